/*
 * Tests AdvocateInfoFragment inside the tablet host FragmentViewActivity, which @Before navigates
 * to advocateInfoFragment after signing in the sales rep. The info fields come from fixture node
 * 62. WebKeys.selectedAdvocate is set separately, and its name is expected on the referrals
 * destination. The view property idles the main looper and re-reads the primary navigation
 * fragment on every access, so each lookup sees the destination currently on screen. Tests then
 * tap buttons and check the nav controller's destination, the shown text, the fixture's account
 * and the stored tree node.
 */
package com.meldelia.ui.salesRep

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputEditText
import com.meldelia.R
import com.meldelia.TestSupport
import com.meldelia.model.AdvocatesTree
import com.meldelia.stub.Store
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.web.WebKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdvocateInfoFragmentTest {

    private lateinit var navHost: NavHostFragment
    private lateinit var nav: NavController

    /** The view of the destination on screen. */
    private val view: View
        get() {
            // Idling first lets pending navigation and fragment transactions finish. The view is
            // looked up again on every access, so after a navigation it belongs to the new
            // destination.
            shadowOf(Looper.getMainLooper()).idle()
            return navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        }

    @Before
    fun openOnTablet() {
        TestSupport.signIn(Store.SALES_REP_ID)
        // Clearing the notes list keeps the later wait from passing on notes left by an earlier
        // test.
        WebKeys.advocateNotesList = emptyList()
        AdvocateTreeFixture.select(62)
        // A name of its own, separate from node 62, so the referrals screen can be checked for
        // "Mia Cruz".
        WebKeys.selectedAdvocate = AdvocatesTree(firstname = "Mia", lastname = "Cruz")
        val host = Robolectric.buildActivity(FragmentViewActivity::class.java).setup().get()
        navHost = host.supportFragmentManager.findFragmentById(R.id.fcvMainFrameLayout) as NavHostFragment
        nav = navHost.navController
        nav.navigate(R.id.advocateInfoFragment)
    }

    private fun shown() = view.findViewById<TextView>(R.id.tv_plain_screen_content).text.toString()

    @Test
    fun notesAndReferralsButtonsNavigateToTheirDestinations() {
        assertEquals(AdvocateTreeFixture.account(62)["lastname"],
            view.findViewById<TextView>(R.id.ed_advocate_referral_lastName).text.toString())
        val notes = AdvocateTreeFixture.notes(62)
        // Notes arrive asynchronously; the button is tapped only once they match the fixture.
        TestSupport.waitUntil { WebKeys.advocateNotesList.map { it.note } == notes }
        view.findViewById<Button>(R.id.btn_view_advocate_notes).performClick()
        assertEquals(R.id.accountNotes, nav.currentDestination?.id)
        notes.forEach { assertTrue(shown().contains(it)) }

        // Popping returns to the info destination, and the next view access picks up its view
        // again.
        nav.popBackStack()
        view.findViewById<Button>(R.id.bt_referral_advocate_info).performClick()
        assertEquals(R.id.advocateReferralFragment, nav.currentDestination?.id)
        assertTrue(shown().contains("userName: Mia Cruz"))
    }

    @Test
    fun saveUpdatesTheServerAndTheTreeAndReturnsToTheTree() {
        // The info view is held once because the save navigates away before the assertions.
        val info = view
        info.findViewById<View>(R.id.nl_advocate_info).findViewById<TextView>(R.id.ivEdit).performClick()
        // A street unique to this run keeps the check from passing on data an earlier run left in
        // the store.
        val newStreet = "${System.nanoTime()} Elm St"
        info.findViewById<TextInputEditText>(R.id.ed_advocate_referral_street_top).setText(newStreet)
        info.findViewById<Button>(R.id.btn_edit_advocate).performClick()

        // A successful save returns to the tree destination, after which the server account and
        // the stored node both carry the new street.
        TestSupport.waitUntil { nav.currentDestination?.id == R.id.advocateTreeFragment }
        assertEquals(newStreet, AdvocateTreeFixture.account(62)["street1"])
        assertEquals(newStreet, AdvocateTreeFixture.storedNode().street1)
    }
}
