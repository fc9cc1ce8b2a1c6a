/*
 * Reads one column's value for the signed-in user by pairing the email saved in preferences with
 * the requested column name.
 */
package com.garrobex.stratuscheckin.domain.employee.repository

import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FoundValueInEmployeeDBUseCase @Inject constructor(
    val employeeRepository: EmployeeRepository,
    val preferenceRepository: PreferenceRepository
) {

    suspend operator fun invoke(columnLookup: String): String? = withContext(Dispatchers.IO) {
        // The saved email is passed on as it is, even if it is empty.
        val savedEmail = preferenceRepository.getSavedEmail()
        employeeRepository.foundValueInEmployeeDB(savedEmail, columnLookup)
    }
}
