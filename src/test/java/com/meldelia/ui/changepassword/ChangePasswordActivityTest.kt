/*
 * Drives `ChangePasswordActivity` through Robolectric against the shared stub server. Most tests
 * create their own account with a unique e-mail and sign in as it. They open the screen with an
 * optional `passwordType` extra, fill the three fields and click submit. Results are read from the
 * account map that the stub server changes, from the latest toast, and from whether the screen
 * finished or started another.
 */
package com.meldelia.ui.changepassword

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.meldelia.R
import com.meldelia.TestSupport
import com.meldelia.stub.Json
import com.meldelia.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChangePasswordActivityTest {
    /**
     * The same store the server answers from, so a password it changes shows up in the account map
     * the test holds.
     */
    private val store = TestSupport.server().store

    /**
     * With no extra the screen changes a signed-in password; "reset" and "walletReset" are the two
     * reset modes.
     */
    private fun open(passwordType: String? = null): ChangePasswordActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity::class.java)
        if (passwordType != null) intent.putExtra("passwordType", passwordType)
        return Robolectric.buildActivity(ChangePasswordActivity::class.java, intent).setup().get()
    }

    /**
     * Field checks run during the click, but any request is answered later through the main
     * looper.
     */
    private fun ChangePasswordActivity.submit(current: String, new: String, confirm: String) {
        findViewById<EditText>(R.id.ed_change_password_current_password).setText(current)
        findViewById<EditText>(R.id.ed_change_password_new_password).setText(new)
        findViewById<EditText>(R.id.ed_change_password_confirm_password).setText(confirm)
        findViewById<Button>(R.id.btn_reset_password).performClick()
    }

    private fun newAccount(): MutableMap<String, Any> {
        // `nanoTime` in the e-mail keeps each test's account separate on the shared server.
        val account = store.createAccount(Json.map("user_type", "advocate", "password", "old-pass", "email", "cp${System.nanoTime()}@example.com"))
        TestSupport.signIn(account["user_id"] as Int)
        return account
    }

    @Test
    fun signedInChangeStoresTheNewPasswordAndCloses() {
        val account = newAccount()
        val activity = open()
        activity.submit("old-pass", "new-pass", "new-pass")
        // The screen finishes only after the server's reply is handled, so the wait must come
        // before the asserts.
        TestSupport.waitUntil { activity.isFinishing }
        assertEquals("new-pass", account["password"])
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wrongCurrentPasswordShowsTheServersMessage() {
        val account = newAccount()
        val activity = open()
        activity.submit("not-it", "new-pass", "new-pass")
        // Waits for any toast, then checks it carries the server's text and that the password is
        // unchanged.
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Current password is incorrect", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals("old-pass", account["password"])
    }

    @Test
    fun emptyOrMismatchedFieldsSendNothingAndShowTheirErrors() {
        val account = newAccount()
        val activity = open()
        // All three fields are empty, so all three errors appear from one click.
        activity.submit("", "", "")
        assertEquals("Enter Current Password", activity.findViewById<TextInputLayout>(R.id.til_change_password_current_password).error)
        assertEquals("Enter New Password", activity.findViewById<TextInputLayout>(R.id.til_change_password_new_password).error)
        assertEquals("Enter Confirm New Password", activity.findViewById<TextInputLayout>(R.id.til_change_password_confirm_password).error)

        activity.submit("old-pass", "new-pass", "other-pass")
        // The second submit clears the first field's error now that it has text.
        assertNull(activity.findViewById<TextInputLayout>(R.id.til_change_password_current_password).error)
        assertEquals("Confirm New Password Does Not Match", activity.findViewById<TextInputLayout>(R.id.til_change_password_confirm_password).error)
        // The sleep and the idle together give any request that was sent time to answer. The null
        // toast afterwards shows that nothing reached the server.
        Thread.sleep(300)
        TestSupport.waitUntil { true }
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals("old-pass", account["password"])
    }

    @Test
    fun resetOpensLoginAndWalletResetJustCloses() {
        val account = store.createAccount(Json.map("password", "forgotten"))
        val reset = open("reset")
        // In reset mode the first field carries the code the store issued instead of a current
        // password.
        reset.submit(store.issueResetCode(account["user_id"] as Int), "fresh-pass", "fresh-pass")
        TestSupport.waitUntil { reset.isFinishing }
        assertEquals("fresh-pass", account["password"])
        val next = shadowOf(reset).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // `FLAG_ACTIVITY_CLEAR_TASK` is tested as a bit inside the intent's flags.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        val walletReset = open("walletReset")
        walletReset.submit(store.issueResetCode(account["user_id"] as Int), "wallet-pass", "wallet-pass")
        TestSupport.waitUntil { walletReset.isFinishing }
        assertEquals("wallet-pass", account["password"])
        // The wallet reset changes the password too, but starts no next screen.
        assertNull(shadowOf(walletReset).nextStartedActivity)
    }

    @Test
    fun aWrongResetCodeIsRefused() {
        val account = store.createAccount(Json.map("password", "forgotten"))
        store.issueResetCode(account["user_id"] as Int)
        val activity = open("reset")
        // A fixed code is sent instead of the one just issued, and the server is expected to
        // refuse it.
        activity.submit("000000", "fresh-pass", "fresh-pass")
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid verification code", ShadowToast.getTextOfLatestToast())
        assertEquals("forgotten", account["password"])
    }
}
