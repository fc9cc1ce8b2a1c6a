/*
 * Declares the home presenter's entry points: view initialisation and starting sync.
 */
package com.garrobex.stratuscheckin.main.home

interface HomePresenter {

    fun onViewInitialized()

    fun startSync()

}
