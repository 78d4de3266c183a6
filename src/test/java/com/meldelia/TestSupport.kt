package com.meldelia

import android.os.Looper
import com.meldelia.constants.AdvocatePreference
import com.meldelia.stub.StubServer
import com.meldelia.stub.Store
import com.meldelia.ui.dashborad.DashBoardActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shared by the tests: the stub backend, a signed-in session and waiting for replies. */
object TestSupport {

    fun server(): StubServer = StubServer.shared()

    /**
     * Stores what a sign-in stores for a seeded account: its profile, company, token and type, and
     * the company's sales-rep flag. With [withDesign], also the company's design the way the
     * company-design call stores it, for screens opened without the dashboard's load.
     */
    fun signIn(userId: Int = Store.ADVOCATE_ID, withDesign: Boolean = true) {
        val store = server().store
        val account = store.accounts[userId]!!
        for (key in listOf("user_id", "user_type", "firstname", "lastname", "email", "phone", "street1", "street2", "city", "state", "zip", "country_code", "company_id", "company_code", "token")) {
            AdvocatePreference.saveStringValue(key, account[key].toString())
        }
        AdvocatePreference.saveStringValue("sales_rep_app_enabled", store.salesRepApps[account["company_code"]]?.get("sales_rep_app_enabled")?.toString() ?: "0")
        if (!withDesign) return
        for ((key, value) in store.companies[account["company_code"]]!!) {
            if (key.startsWith("app_")) AdvocatePreference.saveStringValue(key, value.toString())
        }
    }

    /** Signs in and opens the launcher, whose own load stores the company's and the user's settings. */
    fun signInThroughDashboard(userId: Int): DashBoardActivity {
        signIn(userId, withDesign = false)
        val activity = Robolectric.buildActivity(DashBoardActivity::class.java).setup().get()
        waitUntil { activity.binding.rvLegend.adapter != null }
        return activity
    }

    /** Runs the main looper until [done] holds, while the app's calls reach the stub server. */
    fun waitUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }
}
