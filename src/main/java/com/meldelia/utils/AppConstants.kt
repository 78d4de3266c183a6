package com.meldelia.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.text.InputFilter
import android.text.Spanned
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.hbb20.CountryCodePicker
import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.constants.AdvocatePreference
import com.meldelia.databinding.BottomMenuQrCodeBinding
import com.meldelia.interfaces.InternetConnection
import com.meldelia.model.MandatoryFieldSetting
import com.meldelia.model.SharingPermission
import com.meldelia.ui.createaccount.CreateAccountActivity
import com.meldelia.web.WebKeys
import java.io.InputStream
import java.io.OutputStream

object AppConstants {

    /** Index of the advocate shown from the stored advocate tree. */
    var selectedNodeVal: Int? = null

    /**
     * True when the device has a network. Otherwise a bar on [view] says so, and its Retry hands
     * [pos] back to [listener].
     */
    fun isInternetConnected(context: Context, listener: InternetConnection, view: View, pos: Int): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivity.activeNetworkInfo?.isConnected == true) {
            return true
        }
        Snackbar.make(view, "No internet connection", Snackbar.LENGTH_INDEFINITE)
            .setAction("Retry") { listener.Retry(pos) }
            .show()
        return false
    }

    /**
     * The nav bar's "+" icon: a sales rep adds an advocate from any screen.
     */
    fun addReferralFromAllScreen(view: TextView, context: Context, dialog: LoadingDialog) {
        setFontAwesomeProperties(view, "\uf067")
        view.visibility = if (isSalesRepUserLogged()) View.VISIBLE else View.GONE
        view.setOnClickListener {
            dialog.hide()
            val intent = Intent(context, CreateAccountActivity::class.java)
            intent.putExtra("accountType", "create")
            context.startActivity(intent)
        }
    }

    fun setFontAwesomeProperties(view: TextView, glyph: String) {
        view.typeface = AdvocateApp.fontAwesome
        view.text = glyph
    }

    /** The signed-in user's role, stored at sign-in as "user_type". */
    fun isSalesRepUserLogged(flag: Boolean = false): Boolean =
        AdvocatePreference.getStringValue("user_type", "") == "sales_rep"

    fun isAdvocateSalesRepLogged(): Boolean =
        AdvocatePreference.getStringValue("user_type", "") == "advocate_sales_rep"

    fun isNormalAdvocateLogged(): Boolean =
        AdvocatePreference.getStringValue("user_type", "") == "advocate"

    fun userHasSession(): Boolean = !AdvocatePreference.getStringValue("user_id", "").isNullOrEmpty()

    /** Numbers that arrive in double form lose their ".0": "42.0" becomes "42". */
    fun cleanFloat(value: String): String = if (value.endsWith(".0")) value.dropLast(2) else value

    // create account

    /**
     * Form keys still to pass before a submit: false until its check passes. Seeded from the
     * field settings by VaildationManager.applyValidationField.
     */
    val viewValidationAll: HashMap<String, Boolean> = HashMap()

    /** The tablet host starts over with an empty local navigation stack. */
    fun initializeLocalStack() {
        WebKeys.localNavStack.clear()
    }

    /** Companies whose sign-up verifies the e-mail first (company design flag "email_validation"). */
    fun isEmailValidationCompany(companyCode: String): Boolean =
        companyCode.isNotEmpty() && AdvocatePreference.getStringValue("email_validation", "0") == "1"

    /** Companies whose postal codes hold letters (company design flag "zip_code_letters"). */
    fun isAllowLetterInZipCode(): Boolean = AdvocatePreference.getStringValue("zip_code_letters", "0") == "1"

    /** Letters, digits, spaces and dashes only, in capitals. */
    fun addEditTextFiltering(ed: EditText) {
        val allowed = InputFilter { source, start, end, _, _, _ ->
            source.subSequence(start, end).filter { it.isLetterOrDigit() || it == ' ' || it == '-' }
        }
        ed.filters = arrayOf(allowed, InputFilter.AllCaps())
    }

    fun hideSoftKeyboard(activity: Activity, view: View?) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow((view ?: activity.window.decorView).windowToken, 0)
    }

    fun copyStream(input: InputStream, output: OutputStream) {
        input.copyTo(output)
    }

    /** The device details the sign-up sends along with the form. */
    fun getDeviceParamsCreate(params: HashMap<String, String>, isTablet: Boolean): HashMap<String, String> {
        params["device_model"] = Build.MODEL
        params["os_version"] = Build.VERSION.RELEASE
        params["is_tablet"] = if (isTablet) "1" else "0"
        return params
    }

    fun setCountryCodeDialogDesign(ccp: CountryCodePicker) {
        ccp.setDialogBackgroundColor(Color.WHITE)
        ccp.setDialogTextColor(designColor(WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key, "#212121"))
    }

    fun setCountryCodeDesign(ccp: CountryCodePicker, title: TextView, line: View) {
        ccp.setContentColor(designColor(WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key, "#212121"))
        title.setTextColor(designColor(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "#1E5AA8"))
        line.setBackgroundColor(designColor(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "#1E5AA8"))
    }

    private fun designColor(key: String, fallback: String): Int {
        val stored = AdvocatePreference.getStringValue(key, "").toString()
        return Color.parseColor(if (stored.startsWith("#")) stored else fallback)
    }

    fun getHtmlMessage(text: String): Spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * The share sheet: its rows send [text] (or the plain form of [html] when [useHtml]) through
     * ShareFeature. The referral row copies the invite link of [referralCode] and shows only with one.
     */
    fun showBottomDialog(activity: Activity, inflater: LayoutInflater, text: String, html: Spanned, useHtml: Boolean, referralCode: String?) {
        val message = if (useHtml) html.toString() else text
        val sheet = BottomSheetDialog(activity)
        val binding = BottomMenuQrCodeBinding.inflate(inflater)
        sheet.setContentView(binding.root)
        binding.llQrcodeShareReferral.visibility = if (referralCode == null) View.GONE else View.VISIBLE
        binding.llQrcodeShareReferral.setOnClickListener {
            ShareFeature.setClipboardText(ShareFeature.getInviteUrl(referralCode!!), activity)
            sheet.dismiss()
        }
        binding.llQrcodeShareSms.setOnClickListener { ShareFeature.sharePostOnSMS(activity, message); sheet.dismiss() }
        binding.llQrcodeShareWhatsapp.setOnClickListener { ShareFeature.sharePostOnWhatsApp(activity, message); sheet.dismiss() }
        binding.llQrcodeShareEmail.setOnClickListener { ShareFeature.sharePostOnEmail(activity, message); sheet.dismiss() }
        binding.llQrcodeShareClipboard.setOnClickListener { ShareFeature.setClipboardText(message, activity); sheet.dismiss() }
        sheet.show()
    }

    private fun fieldError(ed: TextInputEditText, til: TextInputLayout, key: String, message: String) {
        ComponentColor.setErrorMessages(ed, til, message, "#ff0000")
        if (viewValidationAll.containsKey(key)) viewValidationAll[key] = false
    }

    private fun fieldPassed(ed: TextInputEditText, til: TextInputLayout, key: String, cfg: HashMap<String, MandatoryFieldSetting>) {
        ComponentColor.setDefaultColor(ed, til, VaildationManager.loadFieldNameDynamic(cfg, key))
        if (viewValidationAll.containsKey(key)) viewValidationAll[key] = true
    }

    /** A hidden field passes; a shown one fails when it is required and blank, or when [valid] rejects its text. */
    private fun checkField(
        ctx: Context, key: String, ed: TextInputEditText, til: TextInputLayout,
        cfg: HashMap<String, MandatoryFieldSetting>, valid: (String) -> Boolean
    ) {
        if (!VaildationManager.isVisible(key, cfg)) return
        val value = ed.text.toString().trim()
        val name = VaildationManager.getFieldNameDynamic(cfg, key)
        when {
            value.isEmpty() && VaildationManager.isMandatory(key, cfg) ->
                fieldError(ed, til, key, String.format(ctx.getString(R.string.userRequiredValue), name))
            value.isNotEmpty() && !valid(value) ->
                fieldError(ed, til, key, String.format(ctx.getString(R.string.stringInvalid), name))
            else -> fieldPassed(ed, til, key, cfg)
        }
    }

    /** Names hold no digits. */
    fun checkFirstLastNameValidation(ctx: Context, key: String, ed: TextInputEditText, til: TextInputLayout, cfg: HashMap<String, MandatoryFieldSetting>) =
        checkField(ctx, key, ed, til, cfg) { value -> value.none { it.isDigit() } }

    fun checkEmailAddressFieldValidation(ctx: Context, key: String, ed: TextInputEditText, til: TextInputLayout, cfg: HashMap<String, MandatoryFieldSetting>) =
        checkField(ctx, key, ed, til, cfg) { value -> Patterns.EMAIL_ADDRESS.matcher(value).matches() }

    fun checkPasswordValidation(key: String, ed: TextInputEditText, til: TextInputLayout, cfg: HashMap<String, MandatoryFieldSetting>) =
        checkField(AdvocateApp.instance, key, ed, til, cfg) { true }

    /** The confirmation is shown with the password field and must equal it. */
    fun checkConfirmPasswordValidation(key: String, edConfirm: TextInputEditText, edPassword: TextInputEditText, til: TextInputLayout, cfg: HashMap<String, MandatoryFieldSetting>) {
        if (!VaildationManager.isVisible(WebKeys.GetFormFieldCodes.PASSWORD.key, cfg)) return
        if (edConfirm.text.toString().trim() != edPassword.text.toString().trim()) {
            fieldError(edConfirm, til, key, AdvocateApp.instance.getString(R.string.password_mismatch))
        } else {
            ComponentColor.setDefaultColor(edConfirm, til, til.hint.toString())
            if (viewValidationAll.containsKey(key)) viewValidationAll[key] = true
        }
    }

    fun checkAllOtherFieldValidation(ctx: Context, key: String, ed: TextInputEditText, til: TextInputLayout, cfg: HashMap<String, MandatoryFieldSetting>) =
        checkField(ctx, key, ed, til, cfg) { true }

    /** A required document fails until one is picked: its row turns red. */
    fun checkUploadDocumentValidation(key: String, bottomLine: TextView, addAttachment: TextView, message: TextView, isSelected: Boolean, cfg: HashMap<String, MandatoryFieldSetting>) {
        if (VaildationManager.isVisible(key, cfg) && VaildationManager.isMandatory(key, cfg) && !isSelected) {
            val red = Color.parseColor("#ff0000")
            addAttachment.setTextColor(red)
            message.setTextColor(red)
            bottomLine.setBackgroundColor(red)
            if (viewValidationAll.containsKey(key)) viewValidationAll[key] = false
        } else {
            ComponentColor.setUploadDocumentColor(addAttachment, message, bottomLine, 1)
            if (viewValidationAll.containsKey(key)) viewValidationAll[key] = true
        }
    }

    // Dashboard
    /** When the dashboard last started a load or a sales-rep logout (System.currentTimeMillis). */
    var lastExecutionTime: Long = 0L

    /** The server's answer for an inactive company or user says "inactive". */
    fun isInactiveMessage(message: String): Boolean = message.contains("inactive", ignoreCase = true)

    /**
     * Stores the share permissions as "true"/"false" text, as the share screen reads them. The
     * dashboard passes no links.
     */
    fun saveLinksAndPermissions(links: List<Any>?, sharingPermission: SharingPermission) {
        AdvocatePreference.saveStringValue(WebKeys.IS_ALLOW_SHARE_ADVOCATE, sharingPermission.is_allow_share_advocate.toString())
        AdvocatePreference.saveStringValue(WebKeys.IS_ALLOW_SHARE_REFEERAL, sharingPermission.is_allow_share_referral.toString())
    }

    /** The share channels in the company's order, stored as a JSON array. */
    fun saveOrderedLinks(ordered: List<String>) {
        AdvocatePreference.saveStringValue("sharing_permission_ordered", Gson().toJson(ordered))
    }

    // share screen

    /** The company's share mode, stored as "tcpa_selected": 2 is the single-form mode. */
    fun getTCPASelected(): Int =
        cleanFloat(AdvocatePreference.getStringValue("tcpa_selected", "1").toString()).toIntOrNull() ?: 1

    /** Whether the company lets advocates invite other advocates ("advocate_registration_enabled"). */
    fun advocateRegistrationEnabled(): Boolean {
        val value = cleanFloat(AdvocatePreference.getStringValue("advocate_registration_enabled", "1").toString())
        return value != "0" && value != "false"
    }

    fun isGreatSkySolarCompany(context: Context, companyCode: String): Boolean =
        companyCode == context.getString(R.string.great_sky_solar_company_code)

    /** Shows an error include with [message] in its tv_error_message. */
    fun setErrorLayoutVisible(view: View, message: String) {
        view.findViewById<TextView>(R.id.tv_error_message).text = message
        view.visibility = View.VISIBLE
    }

    // advocate info and the sales-rep menu

    /** Whether the company lets its sales reps text and call referrals (pref "can_contact_referrals"). */
    fun canContactReferrals(): Boolean =
        AdvocatePreference.getStringValue("can_contact_referrals", "") == "true"

    /** The tab the referrals screen opens on. */
    fun setCurrentTabSelectPosition(pos: Int) {
        AdvocatePreference.saveStringValue("current_tab_select_position", pos.toString())
    }

    /** The tab the inbox opens on. */
    fun setCurrentChatTabSelectPosition(pos: Int) {
        AdvocatePreference.saveStringValue("current_chat_tab_select_position", pos.toString())
    }

    /** True when some app on the device can handle [intent] (a dialer for ACTION_DIAL). */
    fun canExecuteCallsValidation(context: Context, intent: Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null
}
