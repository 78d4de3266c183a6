/*
 * Lets a signed-in user change their password, or set a new one with a verification code when the
 * "passwordType" extra is "reset" or "walletReset". init labels and themes the screen for the
 * chosen flow and registers this activity as focus listener on the three fields. Leaving a field
 * validates it and stores the pass/fail result in validationPassword. The submit button reruns all
 * three checks when online and, if none failed, sends either user_id/oldPass/newPass/device token
 * or code/password through ChangePasswordPresenter. Results return through onSuccessMessage or
 * onErrorMessaage, and Retry(0) repeats the request.
 */
package com.meldelia.ui.changepassword

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ReferPro.referpro.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.interfaces.InternetConnection
import com.meldelia.ui.forgotpassword.onForgotPasswordView
import com.meldelia.ui.login.LoginActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys
import kotlinx.android.synthetic.main.activity_chanage_password.*

class ChangePasswordActivity : BaseActivity(), View.OnFocusChangeListener, onForgotPasswordView, InternetConnection {

    // Created in init, so any validator or request before init would throw on this lateinit
    // property.
    private lateinit var changePasswordPresenter: ChangePasswordPresenter

    // Maps "current", "newPassword" and "confirmPassword" to whether that field last passed its
    // check. init seeds all three with false, so a field the user never touched still blocks
    // submission until changePasswordRequest revalidates it.
    private val validationPassword = HashMap<String,Boolean>()
    // Field label used in the current-field messages, for example "Enter Current Password". init
    // sets it to the verification code text in reset flows.
    private lateinit var hintMessage:String

    // Both labels are read from string resources in applyScreenTheme, which init calls before any
    // listener can fire a validator that reads them.
    private lateinit var newPasswordMessage:String
    private lateinit var confirmPasswordMessage:String

    override fun init() {
        validationPassword["current"] = false
        validationPassword["newPassword"] = false
        validationPassword["confirmPassword"] = false
        // The activity is passed as the onForgotPasswordView that receives the presenter's success
        // and error callbacks.
        changePasswordPresenter = ChangePasswordPresenter(this,mCustomDialog)

        applyScreenTheme()
        nl_change_password.findViewById<TextView>(com.meldelia.R.id.textRight).visibility=View.GONE
        // reset flows ask for a verification code instead of the current password
        if (intent.getStringExtra("passwordType")=="reset" || intent.getStringExtra("passwordType")=="walletReset") {
            nl_change_password.findViewById<TextView>(com.meldelia.R.id.textTitle).text = "Reset Password"
            btn_reset_password.text = "Reset Password"
            til_change_password_current_password.hint= resources.getText(com.meldelia.R.string.verification_code)
            hintMessage = resources.getString(com.meldelia.R.string.verification_code)
        }else{
            nl_change_password.findViewById<TextView>(com.meldelia.R.id.textTitle).text = DBHelper.getTitleName("scr_title_change_password",mCompanyCode,"Change Password")
            til_change_password_current_password.hint = "Enter Current Password"
            // Only the change flow masks the first field, so a verification code typed in a reset
            // flow stays visible.
            ed_change_password_current_password.transformationMethod = PasswordTransformationMethod.getInstance()
            btn_reset_password.text = "Submit"
            val ivAddReferral = nl_change_password.findViewById<TextView>(com.meldelia.R.id.ivAddReferral)
            AppConstants.addReferralFromAllScreen(ivAddReferral,this,mCustomDialog)
            hintMessage = "Current Password"

        }

        nl_change_password.findViewById<ImageView>(com.meldelia.R.id.imgBack).setOnClickListener {
                finish()
        }



        // All three fields share this listener, and onFocusChange routes each one by view id.
        ed_change_password_current_password.onFocusChangeListener = this
        ed_change_password_confirm_password.onFocusChangeListener = this
        ed_change_password_new_password.onFocusChangeListener = this

    }

        private fun applyScreenTheme() {
            ComponentColor.setNavigationBarTheme(nl_change_password,1,this,img_reset_main)
            ComponentColor.setNavigationRightSideView(nl_change_password,true)
            ComponentColor.loadToolbarLogo(this,nl_change_password.findViewById<ImageView>(com.meldelia.R.id.imgLogo))
            ComponentColor.setButtonBorderDrawable(btn_reset_password)
            ComponentColor.setTextColor(btn_reset_password, AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "")!!)
            newPasswordMessage = getString(com.meldelia.R.string.new_password)
            confirmPasswordMessage = getString(com.meldelia.R.string.confirm_new_password)
            til_change_password_confirm_password.hint = confirmPasswordMessage
            til_change_password_new_password.hint = newPasswordMessage
            ComponentColor.setInputTextLayoutAndInputEditLayout(ed_change_password_current_password,til_change_password_current_password)
            ComponentColor.setInputTextLayoutAndInputEditLayout(ed_change_password_new_password,til_change_password_new_password)
            ComponentColor.setInputTextLayoutAndInputEditLayout(ed_change_password_confirm_password,til_change_password_confirm_password)

            // The watermark shows only when the stored LITE_VERSION value is exactly "1". A
            // missing value falls back to "" and hides it.
            if (AdvocatePreference.getStringValue(WebKeys.LITE_VERSION, "") == "1")
                iv_change_watermark.visibility = View.VISIBLE else iv_change_watermark.visibility = View.GONE

        }

    // Only losing focus triggers validation.
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // A null view or an unmatched id falls through the when and does nothing.
        when (view?.id) {
            R.id.ed_change_password_current_password -> {
                if (!hasFocus) {
                    isCurrentPassword()
                }
            }
            R.id.ed_change_password_new_password -> {
                if (!hasFocus) {
                    isNewPasswordValidation()
                }
            }
            R.id.ed_change_password_confirm_password -> {
                if (!hasFocus) {
                    isConfirmPassword()
                }
            }
        }
    }
    // Ignores any view other than btn_reset_password.
    fun onDoneMenuClicked(view: View) {
        if (view.id==R.id.btn_reset_password){
            changePasswordRequest()
        }
   }

    private fun changePasswordRequest() {
        // The activity is passed as the InternetConnection callback with position 0, which Retry
        // checks. When offline, no validation or request happens here.
        if (AppConstants.isInternetConnected(this,this,rel_change_password,0)) {
            // All three validators run with no early exit, so every bad field shows its error at
            // once. For example, empty current, new "abc" and confirm "abd" leave current and
            // confirmPassword false, and no request is sent.
            isCurrentPassword()
            isNewPasswordValidation()
            isConfirmPassword()
            if (!validationPassword.containsValue(false))
                // Both reset variants send the code and new password. Only the change flow sends
                // the old password and user id.
                if (intent.getStringExtra("passwordType")=="reset" || intent.getStringExtra("passwordType")=="walletReset"){
                    sendParams()
                }else{
                    changePasswordParams()
                }
        }
    }

    private fun changePasswordParams() {
        val changePasswordParam = HashMap<String,String>()
        // A missing preference becomes "", and the request is still sent with that value.
        val userId = AdvocatePreference.getStringValue("user_id", "")!!
        val deviceToken = AdvocatePreference.getStringValue("token", "")!!
        changePasswordParam["user_id"] = userId
        changePasswordParam["oldPass"] = ed_change_password_current_password.text.toString().trim()
        changePasswordParam["newPass"] = ed_change_password_new_password.text.toString().trim()
        changePasswordParam[WebKeys.LoginAPIKeys.DEVICETOKEN.key] = deviceToken
        changePasswordPresenter.changePasswordToServer(changePasswordParam)
    }
    
    private fun sendParams() {
        val param = HashMap<String,String>()
        // In reset flows the first field holds the verification code, so its trimmed text goes out
        // as "code".
        param["code"] = ed_change_password_current_password.text.toString().trim()
        param["password"] = ed_change_password_new_password.text.toString().trim()
        changePasswordPresenter.sendNewPasswordToServer(param)
    }
    // A value counts as present only after trimming, so a field holding only spaces fails as
    // empty.
    private fun isCurrentPassword() {
        if (ed_change_password_current_password.text.toString().trim().isEmpty()){
            ComponentColor.setErrorMessages(ed_change_password_current_password,til_change_password_current_password,"Enter $hintMessage","#ff0000")
            validationPassword["current"] = false
        }else {
            ComponentColor.setDefaultColor(ed_change_password_current_password,til_change_password_current_password,hintMessage)
            validationPassword["current"] = true
        }
    }

    private fun isNewPasswordValidation() {
        if(ed_change_password_new_password.text.toString().trim().isEmpty()){
            ComponentColor.setErrorMessages(ed_change_password_new_password,til_change_password_new_password,"Enter $newPasswordMessage","#ff0000")
            validationPassword["newPassword"] = false

        }else{
            ComponentColor.setDefaultColor(ed_change_password_new_password,til_change_password_new_password,newPasswordMessage)

            validationPassword["newPassword"] = true
        }
    }

    private fun isConfirmPassword() {
        if(ed_change_password_confirm_password.text.toString().trim().isEmpty()){
            ComponentColor.setErrorMessages(ed_change_password_confirm_password,til_change_password_confirm_password,"Enter $confirmPasswordMessage","#ff0000")
            validationPassword["confirmPassword"] = false
        }else{
            // The comparison is on trimmed text, so "abc " and "abc" match, and the trimmed value
            // is what gets sent.
            if (ed_change_password_new_password.text.toString().trim() != ed_change_password_confirm_password.text.toString().trim()) {
                ComponentColor.setErrorMessages(ed_change_password_confirm_password,til_change_password_confirm_password,"$confirmPasswordMessage Does Not Match","#ff0000")

                validationPassword["confirmPassword"] = false
            }else {
                ComponentColor.setDefaultColor(ed_change_password_confirm_password,til_change_password_confirm_password,confirmPasswordMessage)

                validationPassword["confirmPassword"] = true
            }
        }
    }

    override fun onErrorMessaage(errorMessage: String) {
        showToast(errorMessage)
    }

    // Only "reset" leads to LoginActivity. "walletReset" and the change flow simply close this
    // screen after the toast.
    override fun onSuccessMessage(body: Any) {
        showToast(body.toString())
        if (intent.getStringExtra("passwordType")=="reset") {
            val intent = Intent(this, LoginActivity::class.java)
            // Assigning CLEAR_TASK first and then OR-ing in NEW_TASK gives the launch both flags,
            // so the old task is cleared and login becomes its root.
            intent.flags =  Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }else{
            finish()
        }
    }

    // BaseActivity inflates this layout, and the synthetic view references used above resolve
    // against it.
    override fun getLayout() = com.meldelia.R.layout.activity_chanage_password

    // Only position 0, the value changePasswordRequest passes to the connectivity check, retries
    // the request. Other positions are ignored.
    override fun Retry(pos: Int) {
        if (pos==0){
            changePasswordRequest()
        }
    }

}
