/*
 * Tests `CreateAccountActivity` in its "create" and "update" modes against the shared stub server.
 * Each test opens the screen with an `accountType` extra and waits until the company's form fields
 * appear. It then fills fields through view IDs and clicks submit. It checks the account the
 * server stored, the saved preferences, toasts, dialogs and the next screen started. Tests that
 * change shared server data, such as a profile or a field setting, restore it in `finally`.
 */
package com.meldelia.ui.createaccount

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.canhub.cropper.CropImageActivity
import com.google.android.material.textfield.TextInputLayout
import com.meldelia.R
import com.meldelia.TestSupport
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.SelectedSales
import com.meldelia.stub.Store
import com.meldelia.ui.dashborad.DashBoardActivity
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.web.WebKeys
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateAccountActivityTest {
    /**
     * A getter, so each use reaches whatever the shared server currently holds.
     */
    private val store get() = TestSupport.server().store
    private lateinit var activity: CreateAccountActivity

    /**
     * Runs before each test: starts the server and stores the company a sign-up belongs to.
     */
    @Before
    fun companyDesignLoaded() {
        TestSupport.server()
        AdvocatePreference.saveStringValue("company_code", Store.COMPANY_CODE)
        AdvocatePreference.saveStringValue("company_id", Store.COMPANY_ID.toString())
        // The sales rep id is given as a decimal string, the form Gson's untyped numbers take; the
        // sign-up must still link to that id.
        WebKeys.selectedSales = SelectedSales("${Store.SALES_REP_ID}.0")
    }

    private fun open(accountType: String) {
        val intent = Intent().putExtra("accountType", accountType)
        activity = Robolectric.buildActivity(CreateAccountActivity::class.java, intent).setup().get()
        // The form fields show only after the company's field settings arrive, so typing before
        // this wait could hit hidden fields.
        TestSupport.waitUntil { view<View>(R.id.til_createAccount_firstName).visibility == View.VISIBLE }
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    private fun fillNewAccount(email: String) {
        type(R.id.ed_createAccount_firstName, "Lena")
        type(R.id.ed_createAccount_lastName, "Holt")
        type(R.id.ed_createAccount_emailAddress, email)
        type(R.id.ed_createAccount_password, "pass123")
        type(R.id.ed_createAccount_confirmPassword, "pass123")
        type(R.id.ed_createAccount_city, "Denver")
    }

    private fun submit() {
        view<View>(R.id.create_account_button).performClick()
    }

    /**
     * `nextStartedActivity` removes what it returns, so while polling, screens of other classes
     * started earlier are skipped.
     */
    private fun awaitNext(screen: Class<*> = DashBoardActivity::class.java) = TestSupport.waitUntil {
        shadowOf(activity).nextStartedActivity?.component?.className == screen.name
    }

    @Test
    fun newAdvocateSignsUpAndIsSignedInOnTheDashboard() {
        open("create")
        val email = "lena${System.nanoTime()}@example.com"
        fillNewAccount(email)
        view<CheckBox>(R.id.chk_terms).isChecked = true
        submit()
        awaitNext()
        // The server stored the account under the typed e-mail; the asserts below compare it with
        // what the app saved.
        val account = store.accountByEmail(email)!!
        assertEquals(Store.SALES_REP_ID, account["parent_id"])
        assertEquals("Lena", account["firstname"])
        assertEquals(account["user_id"].toString(), AdvocatePreference.getStringValue("user_id", ""))
        assertEquals(account["token"], AdvocatePreference.getStringValue("token", ""))
        assertEquals("advocate", AdvocatePreference.getStringValue("user_type", ""))
        assertTrue(activity.isFinishing)

        // the same e-mail again is refused with the server's message
        open("create")
        fillNewAccount(email)
        view<CheckBox>(R.id.chk_terms).isChecked = true
        submit()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "This e-mail is already registered" }
        // A refused sign-up starts no screen.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun salesRepOnATabletAddsAnAdvocateWithNoteAndParent() {
        // Signing in through the dashboard lets its load store the sales rep's settings, which
        // show the note field and hide the terms.
        TestSupport.signInThroughDashboard(Store.SALES_REP_ID)
        open("create")
        assertEquals(View.VISIBLE, view<View>(R.id.til_createAccount_note).visibility)
        // The terms row is hidden here, so no checkbox is ticked before submitting.
        assertEquals(View.GONE, view<View>(R.id.rel_allow_treams_conditions).visibility)
        val email = "lead${System.nanoTime()}@example.com"
        fillNewAccount(email)
        type(R.id.ed_createAccount_note, "Met at the fair")
        submit()
        // On this tablet run, the sales rep's add-advocate path leads to `FragmentViewActivity`,
        // not the dashboard.
        awaitNext(FragmentViewActivity::class.java)
        val advocate = store.accountByEmail(email)!!
        assertEquals(Store.SALES_REP_ID, advocate["parent_id"])
        assertEquals("Met at the fair", advocate["note"])
        assertEquals(Store.SALES_REP_ID.toString(), advocate["parent_advocate_id"])
        assertEquals("Lena", advocate["firstname"])
        // The stored id is read as `Double` and then `Int`, because it may be kept in the "N.0"
        // form; the sales rep stays signed in.
        assertEquals(Store.SALES_REP_ID, AdvocatePreference.getStringValue("user_id", "")!!.toDouble().toInt())
    }

    @Test
    fun updateChangesTheStoredProfileAndAnEmailChangeRefreshesItNextTime() {
        TestSupport.signIn(Store.ADVOCATE_ID)
        open("update")
        val account = store.accounts[Store.ADVOCATE_ID]!!
        // The profile is copied first and put back in `finally`, so later tests see the seeded
        // advocate unchanged.
        val before = HashMap(account)
        assertEquals("Ava", view<EditText>(R.id.ed_createAccount_firstName).text.toString())
        try {
            type(R.id.ed_createAccount_city, "Houston")
            type(R.id.ed_createAccount_emailAddress, "ava.new@example.com")
            submit()
            awaitNext()
            assertEquals("Houston", account["city"])
            assertEquals("ava.new@example.com", account["email"])
            // The flag records that the update changed the e-mail.
            assertTrue(AdvocatePreference.getBooleanValue("profile_email_changed", false))

            // Changed directly in the store, so reopening shows whether the form reloads from the
            // server and clears the flag.
            account["city"] = "Plano"
            open("update")
            assertEquals("Plano", view<EditText>(R.id.ed_createAccount_city).text.toString())
            assertFalse(AdvocatePreference.getBooleanValue("profile_email_changed", true))
        } finally {
            account.putAll(before)
        }
    }

    @Test
    fun anEmptyRequiredFieldAndUncheckedTermsEachBlock() {
        open("create")
        fillNewAccount("block${System.nanoTime()}@example.com")
        // Every other field is filled, so only the emptied first name can raise the error.
        type(R.id.ed_createAccount_firstName, "")
        view<CheckBox>(R.id.chk_terms).isChecked = true
        submit()
        assertEquals("Please enter First Name", view<TextInputLayout>(R.id.til_createAccount_firstName).error)

        type(R.id.ed_createAccount_firstName, "Lena")
        view<CheckBox>(R.id.chk_terms).isChecked = false
        submit()
        // Every field is valid, so the unticked terms alone block the request.
        assertEquals(activity.getString(R.string.terms_conditions_alert), ShadowToast.getTextOfLatestToast())
        TestSupport.waitUntil { true }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aNewSignUpVerifiesItsMandatoryPhoneBeforeItIsSent() {
        // Makes phone mandatory for the test company in the store, and resets it to "0"
        // afterwards.
        val phoneField = store.fieldSettings[Store.COMPANY_CODE]!!.first { it["field_code"] == "phone" }
        phoneField["is_mandatory"] = "1"
        try {
            open("create")
            val email = "phone${System.nanoTime()}@example.com"
            fillNewAccount(email)
            view<CheckBox>(R.id.chk_terms).isChecked = true
            // Built to be unique and at least 10 digits long: 42 as the remainder gives "55542",
            // padded to "5554200000".
            val phone = "555${System.nanoTime() % 10_000_000}".padEnd(10, '0')
            type(R.id.ed_createAccount_phone, phone)
            // Calls the focus handler directly to act as leaving the phone field, which starts the
            // code request.
            activity.onFocusChange(view(R.id.ed_createAccount_phone), false)
            val countryCode = view<com.hbb20.CountryCodePicker>(R.id.ccp_countryCode).selectedCountryCode
            var dialog = awaitCodeDialog(null)
            // The store keys issued codes by country code followed by phone.
            val issued = store.phoneCodes[countryCode + phone]!!

            // Picks a code that cannot equal the issued one.
            dialog.findViewById<EditText>(R.id.ed_otp_code).setText(if (issued == "000000") "111111" else "000000")
            dialog.findViewById<View>(R.id.btn_otp_verify).performClick()
            TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "The code is not valid" }
            assertTrue(dialog.isShowing)
            // After a wrong code the dialog stays open and the phone can still be edited.
            assertTrue(view<View>(R.id.ed_createAccount_phone).isEnabled)

            // an unverified phone holds the sign-up
            submit()
            // Submitting with the phone still unverified shows a fresh code dialog instead of
            // sending the form.
            dialog = awaitCodeDialog(dialog)
            assertNull(shadowOf(activity).nextStartedActivity)

            // Resend closes the current dialog, and a new one follows with a new code.
            dialog.findViewById<View>(R.id.tv_otp_resend).performClick()
            assertFalse(dialog.isShowing)
            dialog = awaitCodeDialog(dialog)
            dialog.findViewById<EditText>(R.id.ed_otp_code).setText(store.phoneCodes[countryCode + phone])
            dialog.findViewById<View>(R.id.btn_otp_verify).performClick()
            // A verified phone is locked, which is the signal that verification succeeded.
            TestSupport.waitUntil { !view<View>(R.id.ed_createAccount_phone).isEnabled }
            assertFalse(dialog.isShowing)

            submit()
            awaitNext()
            assertEquals(phone, store.accountByEmail(email)!!["phone"])
        } finally {
            phoneField["is_mandatory"] = "0"
        }
    }

    private fun awaitCodeDialog(previous: Dialog?): Dialog {
        TestSupport.waitUntil {
            // Compares by identity with the previous dialog so that only a new code dialog ends
            // the wait.
            ShadowDialog.getLatestDialog().let { it !== previous && it?.findViewById<View>(R.id.ed_otp_code) != null }
        }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun aCroppedDocumentIsShownAndMarkedSelected() {
        open("create")
        val picked = File(activity.cacheDir, "picked.png")
        // Writes a real 60 by 30 PNG so the crop screen has an image to decode.
        ImageIO.write(BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB), "png", picked)

        view<View>(R.id.tv_createAccount_add_attachment).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(CropImageActivity::class.java.name, crop.component!!.className)
        // Creates the crop screen just far enough to read its result, which is then handed back to
        // the sign-up.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop).create().get()
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)

        assertTrue(activity.isDocumentPhotoSelected)
        assertEquals(View.VISIBLE, view<View>(R.id.iv_createAccount_show_attach_document).visibility)

        // the sign-up uploads it
        val email = "doc${System.nanoTime()}@example.com"
        fillNewAccount(email)
        view<CheckBox>(R.id.chk_terms).isChecked = true
        submit()
        awaitNext()
        // The server saves the upload under the new user's id with a fixed file name.
        assertEquals("/uploads/${AdvocatePreference.getStringValue("user_id", "")}/utility_image.jpg", store.accountByEmail(email)!!["utility_image"])
    }

    @Test
    fun aSalesRepSharesHisCalendarLinkWithTheCompanysTextAndSavesHisProfile() {
        TestSupport.signInThroughDashboard(Store.SALES_REP_ID)
        open("update")
        val til = view<TextInputLayout>(R.id.til_createAccount_calendar_link)
        assertEquals(View.VISIBLE, til.visibility)
        // The calendar field's end icon opens the share menu.
        til.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_qrcode_share_clipboard).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val link = store.accounts[Store.SALES_REP_ID]!!["calendar_link"]
        // The company's text and the link are joined with two spaces.
        assertEquals("Book a call with me:  $link", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(link, AdvocatePreference.getStringValue("CALENDAR_LINK_TEMP", ""))

        // the dashboard stored his ids as "50.0" and "7.0"; the update still finds him
        submit()
        awaitNext()
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anEmailValidationCompanyOffersTheCodeButtonOnSignUp() {
        AdvocatePreference.saveStringValue("email_validation", "1")
        activity = Robolectric.buildActivity(CreateAccountActivity::class.java, Intent().putExtra("accountType", "create")).setup().get()
        TestSupport.waitUntil { view<View>(R.id.til_createAccount_emailAddress).visibility == View.VISIBLE }
        // With e-mail validation on, the send-code button shows while other fields such as the
        // first name stay hidden.
        assertEquals(View.VISIBLE, view<View>(R.id.btnSendOtp).visibility)
        assertEquals(View.GONE, view<View>(R.id.til_createAccount_firstName).visibility)
    }
}
