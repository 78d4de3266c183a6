package com.meldelia.interfaces

/**
 * What the dashboard's lists hand back to the dashboard presenter.
 */
interface DashboardInterface {
    fun onTriggerRefresh()
    fun onTriggerUpdateFollowUps(leadId: String)
    fun showDialogManual(msg: String)
    fun hideDialogManual()
}
