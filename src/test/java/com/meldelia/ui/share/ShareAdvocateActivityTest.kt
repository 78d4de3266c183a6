/*
 * Robolectric tests of ShareAdvocateActivity that sign in a new stub advocate before each test and
 * seed the share preferences: both share permissions "true", a referral message, an invite message
 * and the invite code "INV7". Each test then opens the activity and reads what its views and
 * adapter show. Sharing is checked through the intents the item clicks start, read back from
 * Robolectric's shadow, so no other app is launched. The expected texts join a message, a blank
 * line and either a referral link or ShareFeature.getInviteUrl of the invite code. Some tests
 * overwrite the seeded preferences before opening, because setUp runs again before every test.
 */
package com.meldelia.ui.share

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.TestSupport
import com.meldelia.constants.AdvocatePreference
import com.meldelia.stub.Store
import com.meldelia.ui.qrcode.QRCodeActivity
import com.meldelia.utils.ShareFeature
import com.meldelia.web.WebKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareAdvocateActivityTest {
    /**
     * The Store of the stub server that TestSupport provides; tests add accounts and share
     * exclusions to it directly.
     */
    private val store = TestSupport.server().store
    /**
     * The referral link prefix the tests expect: the server address from the "meldelia.server"
     * property followed by "refer/". For user 61 the email test then expects
     * "<server>refer/LIA61?via=email".
     */
    private val link = "${System.getProperty("meldelia.server")}refer/"

    @Before
    fun setUp() {
        TestSupport.signIn(newAdvocate())
        // Both permissions are "true", so both forms and the switch between them are expected. The
        // "addadvocator" value "INV7" is the invite code the tests pass to
        // ShareFeature.getInviteUrl.
        AdvocatePreference.saveStringValue(WebKeys.IS_ALLOW_SHARE_ADVOCATE, "true")
        AdvocatePreference.saveStringValue(WebKeys.IS_ALLOW_SHARE_REFEERAL, "true")
        AdvocatePreference.saveStringValue(WebKeys.SHARE_REFERRAL_MESSAGE, "Go solar with me")
        AdvocatePreference.saveStringValue("becomeadvocate", "Earn as an advocate")
        AdvocatePreference.saveStringValue("addadvocator", "INV7")
    }

    /** A fresh advocate in the stub, so other tests' changes to the Store do not matter. */
    private fun newAdvocate(): Int {
        val account = store.createAccount(mutableMapOf<String, Any>("user_type" to "advocate", "firstname" to "Lia"))
        val id = account["user_id"] as Int
        // "LIA" plus the new id is the refer code that the expected referral links end with.
        account["refer_your_code"] = "LIA$id"
        return id
    }

    private fun open(intent: Intent? = null): ShareAdvocateActivity {
        val activity = Robolectric.buildActivity(ShareAdvocateActivity::class.java, intent).setup().get()
        // Waits until the options list has items or the error layout is visible, so every test
        // asserts on one of those two end states.
        TestSupport.waitUntil { options(activity).isNotEmpty() || activity.findViewById<View>(R.id.il_error_message).visibility == View.VISIBLE }
        return activity
    }

    /** The options the list shows, by their names, as bound item views. */
    private fun items(activity: ShareAdvocateActivity): Map<String, View> {
        val rv = activity.findViewById<RecyclerView>(R.id.rv_share_referral_link_divided)
        // With no adapter set the map is empty, which the wait in open reads as not loaded yet.
        val adapter = rv.adapter ?: return emptyMap()
        // Each position gets a fresh holder created and bound through the adapter, so every item
        // is present whatever the RecyclerView has laid out. The option name keys the map, and
        // associate keeps list order, which the order checks rely on. Two items with the same name
        // would leave only the later one.
        return (0 until adapter.itemCount).associate { position ->
            val holder = adapter.createViewHolder(rv, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView.findViewById<TextView>(R.id.tv_share_option_name).text.toString() to holder.itemView
        }
    }

    private fun options(activity: ShareAdvocateActivity) = items(activity).keys.toList()

    private fun message(activity: ShareAdvocateActivity) =
        activity.findViewById<EditText>(R.id.ed_my_down_tier_suggest_message).text.toString()

    private fun title(activity: ShareAdvocateActivity) =
        activity.findViewById<TextView>(R.id.tv_share_referral_form_title).text.toString()

    private fun smsSent(activity: ShareAdvocateActivity): String {
        // The !! fails the test when no "Sms" option is listed.
        items(activity)["Sms"]!!.performClick()
        // nextStartedActivity removes the intent from Robolectric's queue, so each call reads the
        // intent that this click started.
        return shadowOf(activity).nextStartedActivity.getStringExtra("sms_body")!!
    }

    @Test
    fun theOptionsShowAndEmailSendsTheReferralMessageWithTheLink() {
        val activity = open()
        // The id is read back from the preferences because setUp does not keep newAdvocate's
        // return value.
        val userId = AdvocatePreference.getStringValue("user_id", "")
        // With both permissions on, all eight channels are expected in this order, with Qr code
        // last.
        assertEquals(listOf("Sms", "Email", "Whatsapp", "Facebook", "X", "Nextdoor", "Clipboard", "Qr code"), options(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cl_share_switch_button_wrapper).visibility)
        assertEquals("Go solar with me", message(activity))

        items(activity)["Email"]!!.performClick()
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        assertEquals("mailto:", sent.dataString)
        // The referral message, a blank line, then the link ending in the refer code and the
        // channel, here "?via=email".
        assertEquals("Go solar with me\n\n${link}LIA$userId?via=email", sent.getStringExtra(Intent.EXTRA_TEXT))

        items(activity)["Qr code"]!!.performClick()
        val qr = shadowOf(activity).nextStartedActivity
        // Qr code opens QRCodeActivity with fromShare set to true instead of a share intent.
        assertEquals(QRCodeActivity::class.java.name, qr.component!!.className)
        assertTrue(qr.getBooleanExtra("fromShare", false))
    }

    @Test
    fun aSalesRepSharesWithWhatHisDashboardLoadStored() {
        // Blanks the five seeded preferences, so whatever the screen shows must come from what
        // signing in through the dashboard stored for the sales rep.
        for (key in listOf(WebKeys.IS_ALLOW_SHARE_ADVOCATE, WebKeys.IS_ALLOW_SHARE_REFEERAL, WebKeys.SHARE_REFERRAL_MESSAGE, "becomeadvocate", "addadvocator")) {
            AdvocatePreference.saveStringValue(key, "")
        }
        TestSupport.signInThroughDashboard(Store.SALES_REP_ID)
        val company = store.companies[Store.COMPANY_CODE]!!
        val activity = open()
        assertEquals(listOf("Sms", "Email", "Whatsapp", "Facebook", "X", "Nextdoor", "Clipboard", "Qr code"), options(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cl_share_switch_button_wrapper).visibility)
        // The expected sales-rep refer code is "ADV" plus his id, and the message comes from the
        // stub company rather than the preferences.
        assertEquals("${company["share_referral_message"]}\n\n${link}ADV${Store.SALES_REP_ID}?via=sms", smsSent(activity))

        activity.findViewById<View>(R.id.btn_become_advocate_suggest_post).performClick()
        // The invite message is followed by a space before the blank line, unlike the referral
        // message. The expected invite code is "INV" plus the sales rep's id.
        assertEquals("${company["becomeadvocate"]} \n\n" + ShareFeature.getInviteUrl("INV${Store.SALES_REP_ID}"), smsSent(activity))
    }

    @Test
    fun theInviteToggleChangesTheTextAndDropsTheQrOption() {
        val activity = open()
        activity.findViewById<View>(R.id.btn_become_advocate_suggest_post).performClick()

        assertEquals("Earn as an advocate", message(activity))
        assertEquals(activity.getString(R.string.invite_advocates_form_title), title(activity))
        // The invite form lists the same channels as the referral form, without Qr code.
        assertEquals(listOf("Sms", "Email", "Whatsapp", "Facebook", "X", "Nextdoor", "Clipboard"), options(activity))
        assertEquals("Earn as an advocate \n\n" + ShareFeature.getInviteUrl("INV7"), smsSent(activity))

        // back to the referral: the QR option returns
        activity.findViewById<View>(R.id.btn_referral_suggest_post).performClick()
        assertEquals("Go solar with me", message(activity))
        assertTrue("Qr code" in options(activity))
    }

    @Test
    fun withOneMessageTheScreenShowsAndSharesItsForm() {
        AdvocatePreference.saveStringValue(WebKeys.SHARE_REFERRAL_MESSAGE, "")
        val invite = open()
        assertEquals(invite.getString(R.string.invite_advocates_form_title), title(invite))
        assertEquals("Earn as an advocate", message(invite))
        assertEquals("Earn as an advocate \n\n" + ShareFeature.getInviteUrl("INV7"), smsSent(invite))

        AdvocatePreference.saveStringValue(WebKeys.SHARE_REFERRAL_MESSAGE, "Go solar with me")
        AdvocatePreference.saveStringValue("becomeadvocate", "")
        val referral = open()
        assertEquals(referral.getString(R.string.share_referral_form_title), title(referral))
        assertEquals("Go solar with me", message(referral))
    }

    @Test
    fun anEmptyListShowsNoShareOption() {
        val userId = AdvocatePreference.getStringValue("user_id", "")!!.toInt()
        // Excludes every channel of the advocate's company for this user, so the list comes back
        // empty.
        store.shareExclusions[userId] = store.shareChannels[store.accounts[userId]!!["company_code"]]!!.toSet()
        val activity = open()

        assertEquals("No Share option available", activity.findViewById<TextView>(R.id.tv_error_message).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rv_share_referral_link_divided).visibility)
    }

    @Test
    fun noPermissionShowsThePermissionMessage() {
        // With both permissions "false", the test expects the permission error, with the list, the
        // switch and the message box all gone.
        AdvocatePreference.saveStringValue(WebKeys.IS_ALLOW_SHARE_ADVOCATE, "false")
        AdvocatePreference.saveStringValue(WebKeys.IS_ALLOW_SHARE_REFEERAL, "false")
        val activity = open()
        TestSupport.waitUntil { activity.findViewById<View>(R.id.il_error_message).visibility == View.VISIBLE }

        assertEquals(activity.getString(R.string.share_permission_error_message),
            activity.findViewById<TextView>(R.id.tv_error_message).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rv_share_referral_link_divided).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cl_share_switch_button_wrapper).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cl_my_down_tier_suggest_message).visibility)
    }

    @Test
    fun theSingleFormModeShowsOnlyTheFormTheSourceAsksFor() {
        // With tcpa_selected "2" and the source "peer_shared", the test expects a single referral
        // form under the add_a_referral title and no switch.
        AdvocatePreference.saveStringValue("tcpa_selected", "2")
        val activity = open(Intent().putExtra("source", "peer_shared"))

        assertEquals(activity.getString(R.string.add_a_referral), activity.findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cl_share_switch_button_wrapper).visibility)
        assertEquals("Go solar with me", message(activity))

        // any other source gets the invite form, and the invite is what it sends
        val invite = open()
        assertEquals("Earn as an advocate", message(invite))
        assertEquals("Earn as an advocate \n\n" + ShareFeature.getInviteUrl("INV7"), smsSent(invite))
    }

    @Test
    fun aServerRefusalIsShownAsAToast() {
        // a user the company does not hold
        AdvocatePreference.saveStringValue("user_id", "99999")
        // Built directly rather than through open, because a refusal need not fill the list or
        // show the error layout; the test waits for any toast instead.
        Robolectric.buildActivity(ShareAdvocateActivity::class.java).setup()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("User not found", ShadowToast.getTextOfLatestToast())
    }
}
