package com.meldelia

import android.os.Looper
import com.meldelia.constants.AdvocatePreference
import com.meldelia.stub.StubServer
import com.meldelia.stub.Store
import org.robolectric.Shadows.shadowOf

/** Shared by the tests: the stub backend, a signed-in session and waiting for replies. */
object TestSupport {

    fun server(): StubServer = StubServer.shared()

    /**
     * Stores what a sign-in stores for a seeded account, and the company's design the way the
     * company-design call stores it.
     */
    fun signIn(userId: Int = Store.ADVOCATE_ID) {
        val account = server().store.accounts[userId]!!
        for (key in listOf("user_id", "user_type", "firstname", "lastname", "email", "phone", "street1", "street2", "city", "state", "zip", "country_code", "company_id", "company_code", "token")) {
            AdvocatePreference.saveStringValue(key, account[key].toString())
        }
        if (account["user_type"] != "advocate") AdvocatePreference.saveStringValue("advocate_id", userId.toString())
        for ((key, value) in server().store.companies[Store.COMPANY_CODE]!!) {
            if (key.startsWith("app_")) AdvocatePreference.saveStringValue(key, value.toString())
        }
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
