/*
 * Builds a new Account from saved preferences on each read, so preference changes show
 * immediately.
 */
package com.garrobex.stratuscheckin.data

import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import javax.inject.Inject

class AccountProvider @Inject constructor(val preferenceRepository: PreferenceRepository) {

    val account get() = Account(preferenceRepository.getSavedEmail(), preferenceRepository.getSavedOrgID())
}
