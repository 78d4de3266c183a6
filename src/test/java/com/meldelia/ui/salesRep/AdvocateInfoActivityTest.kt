/*
 * Robolectric tests for AdvocateInfoActivity as seen by a signed-in sales rep. Each test first
 * selects a node through AdvocateTreeFixture and then builds the activity. The assertions compare
 * its fields with the fixture's account and notes, the node stored in the tree preference and the
 * intents it starts. Editing follows one path: ivEdit unlocks the fields and btn_edit_advocate
 * saves them. A successful save finishes the activity with a toast, while a refused one leaves the
 * screen and the stored tree unchanged.
 */
package com.meldelia.ui.salesRep

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.meldelia.R
import com.meldelia.TestSupport
import com.meldelia.constants.AdvocatePreference
import com.meldelia.stub.Store
import com.meldelia.ui.chat.InboxActivity
import com.meldelia.ui.createaccount.AccountNotesActivity
import com.meldelia.ui.leadsdetails.ShowNotesActivity
import com.meldelia.web.WebKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdvocateInfoActivityTest {

    @Before
    fun signIn() {
        TestSupport.signIn(Store.SALES_REP_ID)
        // Clearing the notes list means a later wait on it can only pass once this activity has
        // loaded its own notes, not on data from an earlier test.
        WebKeys.advocateNotesList = emptyList()
    }

    private fun open() = Robolectric.buildActivity(AdvocateInfoActivity::class.java).setup().get()

    private fun AdvocateInfoActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Measures and lays out the menu at 900 pixels wide so its view holders exist. Without layout,
     * findViewHolderForAdapterPosition returns null.
     */
    private fun AdvocateInfoActivity.menuButton(position: Int): LinearLayout {
        val rv = findViewById<RecyclerView>(R.id.rv_sales_rep_advocate_referral_bottom_menu)
        rv.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        rv.layout(0, 0, 900, rv.measuredHeight)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.ll_referral_sales_rep_btn)
    }

    @Test
    fun showsTheSelectedNodeAndListsItsNotes() {
        // The node is selected before the activity is built, so the screen opens on node 62.
        val advocate = AdvocateTreeFixture.select(62)
        val activity = open()
        assertEquals(advocate["firstname"], activity.text(R.id.ed_advocate_referral_firstName))
        assertEquals(advocate["phone"], activity.text(R.id.ed_advocate_referral_phone))
        assertEquals(advocate["email"], activity.text(R.id.ed_advocate_referral_emailAddress))
        assertEquals("Referrals: 0", activity.text(R.id.tv_referrals_stage_info))
        // Fields stay read-only until edit mode is turned on.
        assertFalse(activity.findViewById<TextInputEditText>(R.id.ed_advocate_referral_city).isEnabled)

        val notes = AdvocateTreeFixture.notes(62)
        // Notes load asynchronously, so the button is tapped only once the fetched notes match the
        // fixture.
        TestSupport.waitUntil { WebKeys.advocateNotesList.map { it.note } == notes }
        activity.findViewById<Button>(R.id.btn_view_advocate_notes).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AccountNotesActivity::class.java.name, started.component!!.className)
        // Building the notes screen from the captured intent hands it the same extras the info
        // screen sent.
        val list = Robolectric.buildActivity(AccountNotesActivity::class.java, started).setup().get()
        val shown = list.findViewById<TextView>(R.id.tv_plain_screen_content).text.toString()
        // Passing the shown text as the message puts the whole screen content in any failure
        // report.
        notes.forEach { assertTrue(shown, shown.contains(it)) }
    }

    @Test
    fun editAndSaveUpdatesTheServerAndTheStoredTreeAndCloses() {
        AdvocateTreeFixture.select(61)
        val activity = open()
        activity.findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.ivEdit).performClick()
        val city = activity.findViewById<TextInputEditText>(R.id.ed_advocate_referral_city)
        assertTrue(city.isEnabled)
        // A city unique to this run keeps the assertion from passing on data left in the store by
        // an earlier run.
        val newCity = "Waco " + System.nanoTime()
        city.setText(newCity)
        activity.findViewById<TextInputEditText>(R.id.ed_advocate_note).setText("Asked about batteries")
        activity.findViewById<Button>(R.id.btn_edit_advocate).performClick()

        // A successful save finishes the activity; the checks below run only after that.
        TestSupport.waitUntil { activity.isFinishing }
        // One save updates the server account, adds the note to the node's notes and rewrites the
        // stored tree node.
        assertEquals(newCity, AdvocateTreeFixture.account(61)["city"])
        assertEquals("Asked about batteries", AdvocateTreeFixture.notes(61).last())
        assertEquals(newCity, AdvocateTreeFixture.storedNode().city)
        assertEquals("Advocate was updated correctly", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRefusedSaveLeavesTheTreeAndTheScreen() {
        // The stored tree holds one node with user id 999, and selectedNodeVal 0 points at it; the
        // test expects the server to refuse the save.
        AdvocatePreference.saveStringValue("advocate_tree_json", """[{"user_id":999.0,"firstname":"Gone","city":"Nowhere"}]""")
        com.meldelia.utils.AppConstants.selectedNodeVal = 0
        val activity = open()
        activity.findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.ivEdit).performClick()
        activity.findViewById<TextInputEditText>(R.id.ed_advocate_referral_city).setText("Elsewhere")
        activity.findViewById<Button>(R.id.btn_edit_advocate).performClick()

        // The loading dialog closing marks the end of the refused save.
        TestSupport.waitUntil { !activity.mCustomDialog.isShowing }
        assertFalse(activity.isFinishing)
        // The stored node keeps its old city after the refused save.
        assertEquals("Nowhere", AdvocateTreeFixture.storedNode().city)
    }

    @Test
    fun notesCallAndChatButtonsOpenTheirScreens() {
        val advocate = AdvocateTreeFixture.select(61)
        val activity = open()
        val shadow = shadowOf(activity)

        // The menu positions are 0 for notes, 1 for call and 2 for chat.
        activity.menuButton(0).performClick()
        val notes = shadow.nextStartedActivity
        assertEquals(ShowNotesActivity::class.java.name, notes.component!!.className)
        assertTrue(notes.getBooleanExtra("isAdvocate", false))

        activity.menuButton(1).performClick()
        val dial = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:${advocate["phone"]}", dial.data.toString())

        activity.menuButton(2).performClick()
        val chat = shadow.nextStartedActivity
        assertEquals(InboxActivity::class.java.name, chat.component!!.className)
        // Chat passes the advocate's id as an extra and also stores the chat tab position "1".
        assertEquals("61", chat.getStringExtra("advocate_id"))
        assertEquals("1", AdvocatePreference.getStringValue("current_chat_tab_select_position", ""))
    }

    @Test
    fun callAndChatAreDisabledOnOnesOwnNode() {
        AdvocateTreeFixture.select(61)
        // The id is stored in decimal form, and it still has to be recognised as the selected node
        // 61.
        AdvocatePreference.saveStringValue("advocate_id", "61.0")
        val activity = open()
        // The buttons have no listeners, so clicking them must start nothing.
        for (position in listOf(1, 2)) {
            val button = activity.menuButton(position)
            assertFalse(button.hasOnClickListeners())
            button.performClick()
        }
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
