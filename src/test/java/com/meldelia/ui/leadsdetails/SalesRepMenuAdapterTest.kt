/*
 * Tests SalesRepMenuAdapter by binding a single ReferralBottomButton into a view holder whose
 * parent RecyclerView lives in a real Robolectric activity, then tapping its views. A recording
 * listener collects the taps the adapter passes on, and its follow-up overload hands the option
 * back through the callback. On a phone the host is AdvocateReferralActivity, and started intents
 * are read from its shadow. In tablet mode the button is bound inside FragmentViewActivity, and
 * the nav controller's destination and arguments are checked instead. setUp signs in the sales
 * rep, selects advocate 61, sets a selected lead and grants can_contact_referrals; some tests then
 * revoke that grant to see buttons disabled.
 */
package com.meldelia.ui.leadsdetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.TestSupport
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.onReferralMenuClickListener
import com.meldelia.model.Lead
import com.meldelia.model.ReferralBottomButton
import com.meldelia.stub.Store
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.ui.salesRep.AdvocateReferralActivity
import com.meldelia.ui.salesRep.AdvocateTreeFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.meldelia.web.WebKeys

@RunWith(RobolectricTestRunner::class)
class SalesRepMenuAdapterTest {

    /** Records the taps the adapter reports; a follow-up tap is answered with its option. */
    private val taps = ArrayList<String>()
    private val listener = object : onReferralMenuClickListener {
        // The extra-button overload records the key, the type and whether the view it was given is
        // the extra icon.
        override fun onMenuSelection(position: Int, selectionKey: ReferralBottomButton, type: Int, view: TextView, callback: ((Boolean) -> Unit)?) {
            taps.add("${selectionKey.key} extra $type ${view.id == R.id.tv_extra_button_icon}")
        }

        override fun onMenuSelection(position: Int, selectionKey: ReferralBottomButton, callback: ((ReferralBottomButton) -> Unit)?) {
            taps.add(selectionKey.key)
            // Invoking the callback with the same option is what lets the follow-up button return
            // to its normal title.
            callback?.invoke(selectionKey)
        }
    }

    /**
     * Set in setUp; it is the default host, and started intents are read from it.
     */
    private lateinit var phone: Activity
    /**
     * The full name of advocate 61, which tree screens should receive as the "userName" argument.
     */
    private lateinit var userName: String

    @Before
    fun setUp() {
        TestSupport.signIn(Store.SALES_REP_ID)
        val advocate = AdvocateTreeFixture.select(61)
        userName = "${advocate["firstname"]} ${advocate["lastname"]}"
        // The lead's number is what the call_lead button should dial.
        WebKeys.selectedLead = Lead("5550009999")
        // Contact rights are granted by default; tests that revoke them expect disabled buttons.
        AdvocatePreference.saveStringValue("can_contact_referrals", "true")
        phone = Robolectric.buildActivity(AdvocateReferralActivity::class.java).setup().get()
    }

    /** One button bound by the adapter inside [host]. */
    private fun button(key: String, host: Activity = phone, tablet: Boolean = false): View {
        // The title and the key are both set to key here. The follow-up test builds its own button
        // with a different title to tell the two apart.
        val adapter = SalesRepMenuAdapter(arrayListOf(ReferralBottomButton("", key, R.drawable.ic_notes_view, key)), listener, tablet)
        // The host is the parent's context, so any screen the button starts or navigates to goes
        // through that activity.
        val holder = adapter.onCreateViewHolder(RecyclerView(host), 0)
        adapter.onBindViewHolder(holder, 0)
        return holder.itemView
    }

    private fun View.tap(id: Int = R.id.ll_referral_sales_rep_btn) = findViewById<View>(id).performClick()

    private fun View.title() = findViewById<TextView>(R.id.tv_referral_sales_rep_btn_title).text.toString()

    /**
     * Robolectric removes the intent it returns, so each call sees the next screen started after
     * the previous call.
     */
    private fun started(): Intent? = shadowOf(phone).nextStartedActivity

    /**
     * A disabled button must look disabled and must also have no click listener at all.
     */
    private fun assertDisabled(button: View) {
        assertFalse(button.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background).isEnabled)
        assertFalse(button.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn).hasOnClickListeners())
    }

    @Test
    fun smsReportsBothTapsOnlyWhenReferralsMayBeContacted() {
        val sms = button("sms")
        sms.tap()
        sms.tap(R.id.ll_extra_button_icon)
        // The main tap reports only the key; the extra icon reports type 1 and the icon view.
        assertEquals(listOf("sms", "sms extra 1 true"), taps)

        // With contact rights revoked, an SMS button bound afterwards comes out disabled.
        AdvocatePreference.saveStringValue("can_contact_referrals", "false")
        assertDisabled(button("sms"))
    }

    @Test
    fun smsBindsInTheDefaultColoursBeforeTheDesignIsStored() {
        // Removes the stored button colours straight from the "advocate_preference" shared
        // preferences; commit() writes at once, so the bind below finds them gone.
        phone.getSharedPreferences("advocate_preference", Context.MODE_PRIVATE).edit()
            .remove(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key).remove(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key).commit()
        val sms = button("sms")
        // The fallback colours are a black card and white icon text.
        assertEquals(Color.BLACK, sms.findViewById<CardView>(R.id.cv_referral_sales_rep_btn_background).cardBackgroundColor.defaultColor)
        assertEquals(Color.WHITE, sms.findViewById<TextView>(R.id.tv_extra_button_icon).currentTextColor)
    }

    @Test
    fun followUpShowsRemoveUntilTheListenerHandsTheOptionBack() {
        // Delegates everything to the recording listener but never calls the follow-up callback.
        val silent = object : onReferralMenuClickListener by listener {
            override fun onMenuSelection(position: Int, selectionKey: ReferralBottomButton, callback: ((ReferralBottomButton) -> Unit)?) {}
        }
        val adapter = SalesRepMenuAdapter(arrayListOf(ReferralBottomButton("", "Follow", R.drawable.ic_notes_view, "follow_up")), silent, false)
        val kept = adapter.onCreateViewHolder(RecyclerView(phone), 0).also { adapter.onBindViewHolder(it, 0) }.itemView
        kept.tap()
        // With no option handed back, the title switches to Remove and stays that way.
        assertEquals("Remove", kept.title())

        val restored = button("follow_up")
        restored.tap()
        // The recording listener does call the callback, so the title reads Follow rather than
        // Remove.
        assertEquals("Follow", restored.title())
    }

    @Test
    fun phoneButtonsStartTheirScreens() {
        button("referrals").tap()
        started()!!.let {
            assertEquals(AdvocateReferralActivity::class.java.name, it.component!!.className)
            // The plain referrals screen is started without a userName extra.
            assertNull(it.getStringExtra("userName"))
        }

        button("referrals_tree").tap()
        assertEquals(userName, started()!!.getStringExtra("userName"))
        // Opening the tree also stores the tab position as "0".
        assertEquals("0", AdvocatePreference.getStringValue("current_tab_select_position", ""))

        button("notes").tap()
        started()!!.let {
            assertEquals(ShowNotesActivity::class.java.name, it.component!!.className)
            assertFalse(it.getBooleanExtra("isAdvocate", true))
        }
    }

    @Test
    fun callLeadDialsTheLeadEvenOnOnesOwnNodeButNeedsContactRights() {
        // With advocate_id equal to the selected node, the node is the user's own, yet the call
        // still goes to the lead's number.
        AdvocatePreference.saveStringValue("advocate_id", "61")
        button("call_lead").tap()
        assertEquals("tel:5550009999", started()!!.data.toString())

        AdvocatePreference.saveStringValue("can_contact_referrals", "false")
        assertDisabled(button("call_lead"))
    }

    @Test
    fun tabletButtonsNavigateInTheHost() {
        val tablet = Robolectric.buildActivity(FragmentViewActivity::class.java).setup().get()
        val nav = tablet.findNavController(R.id.fcvMainFrameLayout)
        // Idles the main looper so pending navigation has finished before the destination label is
        // read.
        fun destination(): CharSequence? {
            shadowOf(Looper.getMainLooper()).idle()
            return nav.currentDestination?.label
        }

        button("referrals_tree", tablet, true).tap()
        assertEquals("Referrals", destination())
        assertEquals(userName, nav.currentBackStackEntry!!.arguments!!.getString("userName"))

        button("notes", tablet, true).tap()
        assertEquals("Notes", destination())
        // The argument must be a stored boolean false, not a missing value.
        assertSame(false, nav.currentBackStackEntry!!.arguments!!.get("isAdvocate"))

        button("chat", tablet, true).tap()
        assertEquals("Inbox", destination())
        // Chat stores the selected advocate's id for the inbox instead of passing it as an
        // argument.
        assertEquals("61", AdvocatePreference.getStringValue("advocate_id_chat", ""))
    }
}
