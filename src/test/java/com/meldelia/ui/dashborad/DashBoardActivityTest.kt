/*
 * Drives DashBoardActivity under Robolectric against a server stub and checks what it saves to
 * AdvocatePreference, shows in its binding, toasts and starts. Each test signs in a seeded user or
 * a fresh advocate, builds the activity and then waits for the asynchronous dashboard load before
 * it asserts anything. Expected values are read from the stub's store. Tests also edit the store's
 * companies, accounts and notifications to steer the answers the app gets. Order matters: anything
 * stored through AdvocatePreference after sign-in must be in place before the activity is built,
 * or the first load will not see it.
 */
package com.meldelia.ui.dashborad

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import com.meldelia.StartApp
import com.meldelia.TestSupport
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.model.BonusModel
import com.meldelia.stub.Json
import com.meldelia.stub.Store
import com.meldelia.ui.login.LoginActivity
import com.meldelia.web.WebKeys
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DashBoardActivityTest {
    /**
     * The same stub store serves two purposes: assertions read expected values from it, and tests
     * edit it to shape the responses of later loads.
     */
    private val store = TestSupport.server().store

    /** Signs in and opens the launcher. */
    private fun open(userId: Int, token: String? = null): DashBoardActivity {
        TestSupport.signIn(userId, withDesign = false)
        // The token is saved after signIn and before the activity is built, so the first load
        // starts with it; the session test uses this to pass an expired token.
        token?.let { AdvocatePreference.saveStringValue("token", it) }
        // setup() takes the activity through create, start and resume, so its dashboard load has
        // already begun when it is returned.
        return Robolectric.buildActivity(DashBoardActivity::class.java).setup().get()
    }

    /**
     * A missing key comes back as the default empty string, which assertSessionEnded relies on to
     * see that user_id was cleared.
     */
    private fun pref(key: String) = AdvocatePreference.getStringValue(key, "").toString()

    /**
     * Creates a fresh advocate in the store so a test starts from its own records; any extra
     * fields are spread after the fixed ones, for example "user_is_active", 0, and the new user_id
     * is cast back to Int.
     */
    private fun newAdvocate(vararg fields: Any): Int =
        store.createAccount(Json.map("user_type", "advocate", "firstname", "Ivy", "lastname", "Lane", *fields))["user_id"] as Int

    @Test
    fun advocateLoadFillsPreferencesAndViews() {
        val b = TestSupport.signInThroughDashboard(Store.ADVOCATE_ID).binding
        assertEquals("Sunrise Solar", pref(WebKeys.NAME_IN_APP))
        assertEquals("[\"sms\",\"call\",\"chat\",\"notes\"]", pref("sales_rep_access"))
        assertEquals("true", pref(WebKeys.IS_ALLOW_SHARE_ADVOCATE))
        assertEquals("true", pref(WebKeys.IS_ALLOW_SHARE_REFEERAL))
        val company = store.companies[Store.COMPANY_CODE]!!
        assertEquals(company["share_referral_message"], pref(WebKeys.SHARE_REFERRAL_MESSAGE))
        // The invite code is built from the advocate's id, so an advocate with id 7 would get
        // INV7.
        assertEquals("INV${Store.ADVOCATE_ID}", pref("addadvocator"))
        assertEquals(company["terms_and_conditions"], pref("terms_and_conditions"))
        assertEquals("Sunrise Solar", b.tvDashboardAppName.text.toString())
        // The seeded advocate has three referrals, and one of them has reached installed.
        assertEquals("Referrals: 3 (1 installed)", b.ilReferralBonus.tvBonusReferrals.text.toString())
        assertEquals("Earned: $250.00", b.ilReferralBonus.tvBonusEarned.text.toString())
        assertEquals("Pending: $500.00", b.ilReferralBonus.tvBonusPending.text.toString())
        // The legend shows one row per stage, with the count of referrals in that stage.
        assertEquals(listOf("New 1", "Contacted 1", "Installed 1"), StartApp.rows(b.rvLegend))
        assertEquals(listOf("Share & Earn", "My Profile", "Change Password"), StartApp.rows(b.rvMainDashboardMenu))
        // The menu label is also saved in the local database under the company code, not only
        // shown in the list.
        assertEquals("Share & Earn", DBHelper.getTitleName("left_share", Store.COMPANY_CODE, "Share"))
        assertEquals(2, StartApp.rows(b.ilOldDesign.rvOldDashboardNotifications).size)
    }

    @Test
    fun salesRepLoadShowsTeamAndTrialBanner() {
        val b = open(Store.SALES_REP_ID).binding
        // The trial banner arrives with an asynchronous load, so its visibility is the signal that
        // the sales rep data has finished loading.
        TestSupport.waitUntil { b.clReferralMessageDisplay.visibility == View.VISIBLE }
        assertEquals("sales_rep", pref("user_type"))
        assertEquals("1001", pref("company_code"))
        assertEquals("Advocates: ${store.advocatesOf(Store.SALES_REP_ID).size}", b.ilReferralBonus.tvBonusReferrals.text.toString())
        assertEquals(listOf("New 1", "Contacted 0", "Installed 1"), StartApp.rows(b.rvLegend))
        // The chart filter stays hidden for a sales rep, while the advocate chart test expects it
        // to be visible.
        assertEquals(View.GONE, b.clPieChartFilter.visibility)
        // The server's banner has no closing period; the app adds one.
        assertEquals("Your free trial of the sales rep app ends in 12 days.", b.tvUserReferralMessageDisplay.text.toString())
        assertEquals(true, AdvocatePreference.getBooleanValue("TRIAL_ACTIVE_KEY", false))
    }

    /**
     * Opens the field's date picker, sets a date that many days before today and confirms it.
     * monthValue runs from 1 to 12 but DatePickerDialog months start at 0, so March (3) is passed
     * as 2.
     */
    private fun pickDaysAgo(field: View, days: Long) {
        field.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        val date = LocalDate.now().minusDays(days)
        dialog.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun theChartFilterCountsAPeriodARangeAndThenAllTime() {
        // the seeded referrals: New 3 days ago, Contacted 20 days ago, Installed 200 days ago
        val b = TestSupport.signInThroughDashboard(Store.ADVOCATE_ID).binding
        assertEquals(View.VISIBLE, b.clPieChartFilter.visibility)

        // One month covers the referrals from 3 and 20 days ago but not the one from 200 days ago.
        b.tvFilterOneMonth.performClick()
        TestSupport.waitUntil { StartApp.rows(b.rvLegend) == listOf("New 1", "Contacted 1", "Installed 0") }
        assertTrue(b.tvFilterOneMonth.isSelected)

        // The range from 250 to 100 days ago holds only the installed referral from 200 days ago.
        pickDaysAgo(b.clFromDate, 250)
        pickDaysAgo(b.clToDate, 100)
        TestSupport.waitUntil { StartApp.rows(b.rvLegend) == listOf("New 0", "Contacted 0", "Installed 1") }
        // Choosing a custom range deselects the preset period.
        assertFalse(b.tvFilterOneMonth.isSelected)

        // Clearing the dates returns the counts to all time and empties the date message.
        b.tvClearDates!!.performClick()
        TestSupport.waitUntil { StartApp.rows(b.rvLegend) == listOf("New 1", "Contacted 1", "Installed 1") }
        assertEquals("", b.tvFromDateMessage.text.toString())
    }

    @Test
    fun tappingAnUnreadNotificationMarksItRead() {
        // A fresh advocate has no other notifications, so the list holds exactly the one added
        // here.
        val userId = newAdvocate()
        val notification = store.addNotification(userId, "Bonus paid", "Your bonus was paid.")
        val b = open(userId).binding
        val list = b.ilOldDesign.rvOldDashboardNotifications
        // A legend adapter being set is used as the sign that the dashboard load is done before
        // the rows are read.
        TestSupport.waitUntil { b.rvLegend.adapter != null }
        // An unread row carries a leading marker character, and the row text loses it once the
        // notification is read.
        assertEquals(listOf("\u25CF Bonus paid Your bonus was paid."), StartApp.rows(list))
        assertEquals("1", b.textAppBarBadgeCount.text.toString())

        StartApp.row(list, 0).itemView.performClick()
        TestSupport.waitUntil { StartApp.rows(list) == listOf("Bonus paid Your bonus was paid.") }
        // The tap must reach the server stub: the store's own record now holds "1".
        assertEquals("1", notification["is_read"])
        assertEquals("Notification marked as read", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, b.textAppBarBadgeCount.visibility)
    }

    @Test
    fun aRefreshShowsTheBonusOnceAndABrokenLoadSaysSo() {
        val activity = TestSupport.signInThroughDashboard(Store.ADVOCATE_ID)
        var shown = 0
        // Kotlin interface delegation forwards every OnDashboardView call to the activity except
        // onBonusResponse, which only counts how often it is called.
        activity.mPresenter = DashBoardPresenter(object : OnDashboardView by activity {
            override fun onBonusResponse(bonusModel: BonusModel) { shown++ }
        }, activity.mCustomDialog)
        activity.binding.tvRefreshDashboardButton.performClick()
        TestSupport.waitUntil { !activity.mCustomDialog.isShowing }
        // One refresh must deliver the bonus exactly once.
        assertEquals(1, shown)

        // a stored company id that is no number stops the load before the bonus call
        AdvocatePreference.saveStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key, "")
        activity.binding.tvRefreshDashboardButton.performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "Opps! Something went wrong" }
        // The loading dialog must not stay open after the failed load.
        assertFalse(activity.mCustomDialog.isShowing)
    }

    /**
     * A session counts as ended when the activity finishes, LoginActivity is the next screen
     * started and the stored user_id reads empty.
     */
    private fun assertSessionEnded(activity: DashBoardActivity) {
        TestSupport.waitUntil { activity.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("", pref("user_id"))
    }

    @Test
    fun inactiveUserOrCompanyAndUnauthorizedDesignEndTheSession() {
        // An account created with user_is_active set to 0 is turned away with the inactive-account
        // toast.
        assertSessionEnded(open(newAdvocate("user_is_active", 0)))
        assertEquals("Your account is inactive. Please contact your sales rep.", ShadowToast.getTextOfLatestToast())

        assertSessionEnded(open(Store.ADVOCATE_ID, token = "expired-token"))
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast())

        // A company marked inactive is added under code 2002, and a fresh advocate is moved into
        // it.
        store.companies["2002"] = Json.map("company_id", 8, "company_code", "2002", "name", "Dormant Co", "active", false)
        val member = newAdvocate()
        store.accounts[member]!!["company_code"] = "2002"
        assertSessionEnded(open(member))
        // Besides ending the session, an inactive company leaves a flag in the preferences.
        assertTrue(AdvocatePreference.getBooleanValue("show_inactive_company", false))
    }
}
