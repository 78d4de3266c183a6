/*
 * Callbacks DashBoardPresenter drives the dashboard through: load results (sales-rep dashboard and
 * chart, bonus, left menu, chart JSON, notifications), messages and errors, reload triggers, and
 * three session-ending calls. DashBoardActivity implements it.
 */
package com.meldelia.ui.dashborad

import com.meldelia.model.BonusModel
import com.meldelia.model.DashboardSalesRepResult
import com.meldelia.model.LeftMenuResult
import com.meldelia.ui.notifications.NotificationAdapter

/**
 * What DashBoardPresenter shows through its screen.
 */
interface OnDashboardView {
    fun onReadNotification(message: String)
    fun onErrorMessage(message: String)
    fun onErrorMessage(message: String, type: Int, httpCode: Int)
    /**
     * The default lets the presenter log out without a message; DashBoardActivity then shows no
     * toast.
     */
    fun triggerLogout(message: String = "")
    fun onSalesRepDashboardResult(result: DashboardSalesRepResult)
    fun onSalesRepChartLoad(result: DashboardSalesRepResult)
    fun onBonusResponse(bonusModel: BonusModel)
    fun triggerRefresh()
    fun onTriggerUpdateFollowUps(leadId: String)
    fun companyDataLoadFinish()
    fun onUserInActive(message: String)
    fun onNotificationView(adapter: NotificationAdapter, state: Int)
    fun onChartData(json: String)
    fun onSetLeftMenu(items: ArrayList<LeftMenuResult>)
    fun killSession(message: String)
}
