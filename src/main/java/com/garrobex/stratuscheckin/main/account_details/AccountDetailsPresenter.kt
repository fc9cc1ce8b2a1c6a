/*
 * Actions the account screen triggers: initial display, messages, database download and sync.
 */
package com.garrobex.stratuscheckin.main.account_details

interface AccountDetailsPresenter{
    fun onViewInitialized()
    fun onShowMsg(msg:String)
    fun doDBDownload()
    fun startSync()

}
