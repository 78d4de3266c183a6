/*
 * Registers a new account or edits the logged-in user's profile, chosen by the "accountType"
 * intent extra: "create" means registration and any other value means update. init wires the views
 * and asks the presenter for the form field configuration, or for fresh user data after an email
 * change. onFieldConfig then shows the configured fields, fills them from AdvocatePreference in
 * update mode, and records whether a document photo is already stored. When a field loses focus
 * and when the user submits, per-field checks write true or false into the shared
 * AppConstants.viewValidationAll map, and validateAndSubmit sends only when no entry is false.
 * Photos come from the picker or the camera, pass through the crop activity, and are copied into
 * fixed files that become multipart parts for the presenter; in create mode a phone number must
 * also be verified with a one-time code.
 */
package com.meldelia.ui.createaccount

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider

import com.meldelia.R
import com.meldelia.application.AdvocateApp
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.interfaces.IDialogInterface
import com.meldelia.interfaces.IPhoneNumberVerification
import com.meldelia.interfaces.InternetConnection
import com.meldelia.model.MandatoryFieldSetting
import com.meldelia.ui.PrivacyPolicyActivity
import com.meldelia.ui.dashborad.DashBoardActivity
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.utils.ConfirmationDialog
import com.meldelia.utils.ImagePopScreen
import com.meldelia.utils.ImageProgressUpdate
import com.meldelia.utils.ImageUploadProgressDialog
import com.meldelia.utils.MessageAlertDialog
import com.meldelia.utils.OneTimePasswordDialog
import com.meldelia.utils.VaildationManager
import com.meldelia.viewmodel.ItemViewModel
import com.meldelia.web.WebKeys
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_create_account.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The activity is the presenter's view and also listens for focus loss, connectivity retry, dialog
 * buttons, upload progress and phone verification. All these callbacks share the fields below, so
 * state set by one callback decides what another does. For example, requestCodeType set by a click
 * decides the branch taken in onActivityResult, and isPhoneNumberValidate set after verification
 * decides the phone check.
 */
class CreateAccountActivity : BaseActivity(), CreateAccountView, View.OnFocusChangeListener, InternetConnection, IDialogInterface,
    ImageProgressUpdate.UpdateProgress,
    IPhoneNumberVerification {
    /**
     * The upload click listeners set this to requestCodeUploadProfile or requestCodeUploadDocument
     * before a picker opens. onActivityResult reads it to decide whether a crop result fills the
     * profile part or the document part, so it must be set before every pick.
     */
    var requestCodeType = 0
    /**
     * getAllPermission fills this through VaildationManager.addPermission. It is then handed to
     * requestPermissions, either directly or from onYesClick after the confirmation dialog.
     */
    var permissionsList = ArrayList<String>()
    /**
     * Starts false, as no number is verified yet; onClose sets it false again and only a successful
     * verification sets it true.
     */
    private var isPhoneNumberValidate = false
    /**
     * Request code passed to every requestPermissions call in this class.
     */
    private val requestCodeAskMultiplePermissions = 124
    private val TAG = "CreateAccountActivity"
    /**
     * This code and requestCodeUploadProfile are only compared with requestCodeType and are never
     * sent to the system, so any two distinct values work.
     */
    private val requestCodeUploadDocument = 1234
    private val requestCodeUploadProfile = 4567
    /**
     * sendDataToUpdateProfile sets this when the typed email differs from the stored one.
     * onNewUserCreation turns it into the persisted "profile_email_changed" flag and clears it
     * again.
     */
    var emailDidChange = false
    /**
     * Becomes true once a cropped profile photo has been copied into mFileTemp. It is passed to
     * updateAdvocateProfile together with multiPart.
     */
    var isPhotoUpdated = false
    /**
     * init reads this once from "profile_email_changed". When it is true, init refreshes the user
     * data instead of loading the field config.
     */
    var profileEmailChanged = false
    /**
     * Field config keyed by field code, assigned only in onFieldConfig. It is lateinit, so the
     * focus and submit checks need onFieldConfig to have run first, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var hashMapFieldValidation: HashMap<String, MandatoryFieldSetting>
    /**
     * When true, validateAndSubmit runs the document check; false means an already stored
     * document satisfies it.
     */
    var isUploadPhotoValidation = false
    /**
     * True while the calendar link text differs from the stored link. While it is true, the share
     * icon does nothing and is tinted grey.
     */
    var disabledButton = false
    /**
     * Stored logo value. A value containing "default-user-image" turns off the full-size preview
     * when the profile picture is tapped.
     */
    lateinit var advocateLogo: String
    /**
     * onVerifyCode assigns this and onPhoneNoValidationSuccessfull dismisses it. A success
     * callback that came before any onVerifyCode call would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var verificationDialog: Dialog
    /**
     * Profile photo part sent with profile updates. updateProfileSetting gives it its first value,
     * and each profile crop replaces it.
     */
    private lateinit var multiPart: MultipartBody.Part
    /**
     * Device token read from preferences in init and sent as DEVICETOKEN when registering.
     */
    private lateinit var refreshedToken: String
    private lateinit var createAccountPresenter: CreateAccountPresenter
    /**
     * The phone TextWatcher sets this true whenever the phone field holds non-blank text, and a
     * successful verification sets it false. While it is true, validateAndSubmit checks the phone
     * even when phone is not a key in viewValidationAll.
     */
    var isMobileNumberChanges = false
    /**
     * onActivityResult matches this code and passes any result under it straight on to the crop
     * activity.
     */
    private val REQUEST_CODE_TAKE_PICTURE = 9665
    /**
     * Destination file for a cropped profile photo; mFileUploadPhoto below is the one for the
     * document photo. Both have fixed names, so each new crop overwrites the previous file.
     */
    private lateinit var mFileTemp: File
    private lateinit var mFileUploadPhoto: File
    /**
     * Document part sent on both create and update. It starts with the value from
     * updateProfileSetting and is replaced after a document crop.
     */
    private lateinit var mpUploadDocument: MultipartBody.Part
    /**
     * Set true only after a document crop has been copied to mFileUploadPhoto. It is passed to the
     * presenter and to checkUploadDocumentValidation.
     */
    var isDocumentPhotoSelected = false
    lateinit var mImageUploadProgressDialog: ImageUploadProgressDialog
    private lateinit var actionMutable: ItemViewModel
    private lateinit var pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var takePhotoLauncher: ActivityResultLauncher<Intent>
    /**
     * Content URI of the file the camera app writes into. It is kept between startPhotoCapture and
     * the takePhotoLauncher callback, because the capture result itself carries no image.
     */
    private var photoURI: Uri? = null

    /**
     * Company code from preferences, defaulting to "0". setMandatoryStar passes it to
     * isEmailValidationCompany, so it must be assigned before onFieldConfig runs.
     */
    private lateinit var companyCode: String

    /**
     * passType selects the action: 1 requests the permissions gathered in permissionsList, 2
     * closes the screen, and any other value does nothing beyond the dismiss. getAllPermission
     * builds its ConfirmationDialog with 1 as the second constructor argument, and onAlert builds
     * its dialog with 2. The dialog is dismissed after the action in every case.
     */
    override fun onYesClick(mDialog: Dialog, passType: Int) {
        when (passType) {
            1 -> {
                // Runtime permissions exist only from API 23, so below that nothing is requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(this, permissionsList.toTypedArray(), requestCodeAskMultiplePermissions)
                }
            }
            2 -> {
                finish()
            }
            else -> {}
        }
        mDialog.dismiss()
    }

    override fun onNoClick(mDialog: Dialog, passType: Int) {
        mDialog.dismiss()
    }

    /**
     * pos is the last argument given to AppConstants.isInternetConnected. Both background requests
     * pass 0, which reruns the field-config load. Submission passes 1, which reruns
     * validateAndSubmit.
     */
    override fun Retry(pos: Int) {
        when (pos) {
            0 -> {
                requestToGetFieldValidation()
            }
            1 -> {
                validateAndSubmit()
            }
        }
    }

    /**
     * Loads the field configuration. The last argument, 0, routes a retry back to this method
     * through Retry.
     */
    private fun requestToGetFieldValidation() {
        if (AppConstants.isInternetConnected(this, this, rel_main_create_account, 0)) {
            createAccountPresenter.loadMandatoryField()
        }
    }

    /**
     * Used instead of requestToGetFieldValidation after an email change. It shares retry position
     * 0, so a retry after a connection failure loads the field config rather than the user data.
     */
    private fun requestToGetUserDetails() {
        if (AppConstants.isInternetConnected(this, this, rel_main_create_account, 0)) {
            createAccountPresenter.refreshUserData()
        }
    }

    /**
     * Hides the upload progress, shows the server message and moves to the main screen. On tablets
     * it first resets "add_lead_from_menu" and the local stack and then opens
     * FragmentViewActivity; otherwise it opens DashBoardActivity.
     */
    override fun onNewUserCreation(successMessage: String) {
        mImageUploadProgressDialog.hide()
        Toast.makeText(this, successMessage, Toast.LENGTH_LONG).show()
        val lastScreenIntent: Intent

        // Fragmented Views
        if (isTablet()) {
            AdvocatePreference.saveBooleanValue("add_lead_from_menu",false)
            AppConstants.initializeLocalStack()
            lastScreenIntent = Intent(this, FragmentViewActivity::class.java)

        } else {
            lastScreenIntent = Intent(this, DashBoardActivity::class.java)
        }

        // Persisting the flag makes the next init of this screen call requestToGetUserDetails. The
        // in-memory flag is cleared so a later success does not persist it again.
        if (emailDidChange) {
            AdvocatePreference.saveBooleanValue("profile_email_changed",true)
            emailDidChange = false
        }

        // CLEAR_TOP removes the activities above an existing instance of the target, and finish()
        // closes this screen, so Back does not lead back to the submitted form.
        lastScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        lastScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(lastScreenIntent)
        finish()
    }

    /**
     * Opens the one-time code dialog for the trimmed phone number, with this activity passed as
     * its listener. Entering a code comes back through onVerifyCode, a resend through
     * onReSendCode, and closing the dialog through onClose.
     */
    override fun onPhoneNumberValidation() {
        OneTimePasswordDialog(this).openDialogView(ed_createAccount_phone.text.toString().trim(), this)
    }

    /**
     * After verification the phone field is locked, so the verified number cannot be edited
     * afterwards. isPhoneNumberValidate makes checkPhoneNumberFieldValidation take its plain
     * success branch on the next submit instead of sending another code.
     */
    override fun onPhoneNoValidationSuccessfull() {
        verificationDialog.dismiss()
        ed_createAccount_phone.isEnabled = false
        isMobileNumberChanges = false
        isPhoneNumberValidate = true
    }

    override fun getLayout(): Int = R.layout.activity_create_account

    override fun updateProfileEmail(email: String) {
    }

    /**
     * Each listed field is validated when it loses focus, never when it gains focus, using the
     * same AppConstants checks that validateAndSubmit runs. Every check reads
     * hashMapFieldValidation and updates that field's entry in viewValidationAll. A field without
     * a branch here, or one that init does not register, gets no check on focus loss.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (view?.id) {
            R.id.ed_createAccount_firstName -> {
                if (!hasFocus) {
                    AppConstants.checkFirstLastNameValidation(
                        this, "first_name", ed_createAccount_firstName,
                        til_createAccount_firstName, hashMapFieldValidation
                    )
                }
            }
            R.id.ed_createAccount_lastName -> {
                if (!hasFocus) {
                    AppConstants.checkFirstLastNameValidation(
                        this, "last_name", ed_createAccount_lastName,
                        til_createAccount_lastName, hashMapFieldValidation
                    )
                }
            }
            R.id.ed_createAccount_emailAddress -> {
                if (!hasFocus) {
                    AppConstants.checkEmailAddressFieldValidation(
                        this, "email", ed_createAccount_emailAddress,
                        til_createAccount_emailAddress, hashMapFieldValidation
                    )
                }
            }
            R.id.ed_createAccount_password -> {
                if (!hasFocus) {
                    AppConstants.checkPasswordValidation(
                        "password", ed_createAccount_password,
                        til_createAccount_userPassword, hashMapFieldValidation
                    )
                }
            }
            R.id.ed_createAccount_confirmPassword -> {
                if (!hasFocus) {
                    AppConstants.checkConfirmPasswordValidation(
                        "confirm_password", ed_createAccount_confirmPassword,
                        ed_createAccount_password, til_createAccount_confirmPassword, hashMapFieldValidation
                    )
                }
            }
            R.id.ed_createAccount_street_top -> {
                if (!hasFocus) {
                    AppConstants.checkAllOtherFieldValidation(
                        this, "street1", ed_createAccount_street_top,
                        til_createAccount_street_top, hashMapFieldValidation
                    )
                }
            }
            R.id.ed_createAccount_street_bottom -> {
                if (!hasFocus) {
                    AppConstants.checkAllOtherFieldValidation(
                        this, "street2", ed_createAccount_street_bottom,
                        til_createAccount_street_bottom, hashMapFieldValidation
                    )
                }
            }
            R.id.ed_createAccount_city -> {
                if (!hasFocus) {
                    AppConstants.checkAllOtherFieldValidation(
                        this, "city", ed_createAccount_city,
                        til_createAccount_city, hashMapFieldValidation
                    )
                }
            }
            // The phone uses this class's own check. In create mode, a valid and unverified number
            // can send a verification code as soon as the field loses focus.
            R.id.ed_createAccount_phone -> {
                if (!hasFocus) {
                    checkPhoneNumberFieldValidation(
                        this, "phone", ed_createAccount_phone,
                        til_createAccount_phone, hashMapFieldValidation
                    )
                }
            }
            R.id.ed_createAccount_state -> {
                if (!hasFocus) {
                    AppConstants.checkAllOtherFieldValidation(
                        this, "state", ed_createAccount_state,
                        til_createAccount_state, hashMapFieldValidation
                    )
                }
            }
            R.id.ed_createAccount_postalCode -> {
                if (!hasFocus) {
                    AppConstants.checkAllOtherFieldValidation(
                        this, "zip", ed_createAccount_postalCode,
                        til_createAccount_postalCode, hashMapFieldValidation
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * A validation failure reported by the presenter: the progress dialog is hidden before the
     * message appears, so the form can be used again.
     */
    override fun onValidation(errorMessage: String) {
        mImageUploadProgressDialog.hide()
        showToast(errorMessage)
    }

    /**
     * Shows the message with a single Close button and no second button.
     */
    override fun onAlert(message: String) {
        val dialog = MessageAlertDialog(this, 2, this)
        dialog.changeSettings()
        dialog.openDialogForConfirmation(message, "Close", null)
        dialog.showDialog()
    }

    /**
     * Stores the config for all later checks; countryCodeValidation is not used here.
     * setMandatoryStar must come after the assignment because it reads hashMapFieldValidation.
     */
    override fun onFieldConfig(hashMapFieldConfig: HashMap<String, MandatoryFieldSetting>, countryCodeValidation: Int) {
        hashMapFieldValidation = hashMapFieldConfig
        setMandatoryStar(hashMapFieldConfig)
    }

    /**
     * Shows the configured fields with labels from the config and sets up the buttons for the
     * current mode. hashMapFieldConfig and hashMapFieldValidation are the same map at this point,
     * because onFieldConfig assigns one to the other just before. This method only ever sets views
     * to VISIBLE, so a field the config hides keeps whatever visibility it already had.
     */
    private fun setMandatoryStar(hashMapFieldConfig: HashMap<String, MandatoryFieldSetting>) {
        // The !! throws NullPointerException if the activity was started without the "accountType"
        // extra.
        VaildationManager.applyValidationField(hashMapFieldValidation,intent.getStringExtra("accountType")!!)

        // For companies where isEmailValidationCompany returns true, only the email field is shown
        // in this step. Every other company gets each configured field in the else branch.
        if (AppConstants.isEmailValidationCompany(companyCode)) {
            if (VaildationManager.isVisible(WebKeys.GetFormFieldCodes.EMAIL.key, hashMapFieldConfig)) {
                til_createAccount_emailAddress.visibility = View.VISIBLE
                til_createAccount_emailAddress.hint =
                    VaildationManager.loadFieldNameDynamic(hashMapFieldConfig, WebKeys.GetFormFieldCodes.EMAIL.key)
            }
        } else {
            if (VaildationManager.isVisible(WebKeys.GetFormFieldCodes.FIRST_NAME.key, hashMapFieldConfig)) {
                til_createAccount_firstName.visibility = View.VISIBLE
                til_createAccount_firstName.hint =
                    VaildationManager.loadFieldNameDynamic(hashMapFieldConfig, WebKeys.GetFormFieldCodes.FIRST_NAME.key)
            }
            if (VaildationManager.isVisible(WebKeys.GetFormFieldCodes.LAST_NAME.key, hashMapFieldConfig)) {
                til_createAccount_lastName.visibility = View.VISIBLE
                til_createAccount_lastName.hint =
                    VaildationManager.loadFieldNameDynamic(hashMapFieldConfig, WebKeys.GetFormFieldCodes.LAST_NAME.key)
            }
            if (VaildationManager.isVisible(WebKeys.GetFormFieldCodes.EMAIL.key, hashMapFieldConfig)) {
                til_createAccount_emailAddress.visibility = View.VISIBLE
                til_createAccount_emailAddress.hint =
                    VaildationManager.loadFieldNameDynamic(hashMapFieldConfig, WebKeys.GetFormFieldCodes.EMAIL.key)
            }
            // Password and confirmation appear only when creating. Both use the password field's
            // label, prefixed with "Enter " and "Confirm ". For example, a label "Password" gives
            // "Enter Password" and "Confirm Password".
            if (intent.getStringExtra("accountType") == "create") {
                if (VaildationManager.isVisible(WebKeys.GetFormFieldCodes.PASSWORD.key, hashMapFieldConfig)) {
                    til_createAccount_userPassword.visibility = View.VISIBLE
                    til_createAccount_userPassword.hint = "Enter " + VaildationManager.loadFieldNameDynamic(hashMapFieldConfig, WebKeys.GetFormFieldCodes.PASSWORD.key)
                }
                if (VaildationManager.isVisible(WebKeys.GetFormFieldCodes.PASSWORD.key, hashMapFieldConfig)) {
                    til_createAccount_confirmPassword.visibility = View.VISIBLE
                    til_createAccount_confirmPassword.hint = "Confirm " + VaildationManager.loadFieldNameDynamic(hashMapFieldConfig, WebKeys.GetFormFieldCodes.PASSWORD.key)
                }
            }
            // The document section takes its label from the config and shows it as the attachment
            // message.
            if (VaildationManager.isVisible(WebKeys.GetFormFieldCodes.UTILITY_IMAGE.key, hashMapFieldValidation)) {
                cl_createAccount_document_uploading.visibility = View.VISIBLE
                tv_createAccount_attachment_message.visibility = View.VISIBLE
                tv_createAccount_attachment_message.text =
                    VaildationManager.loadFieldNameDynamic(hashMapFieldValidation, WebKeys.GetFormFieldCodes.UTILITY_IMAGE.key)
            }

            if (VaildationManager.isVisible(WebKeys.GetFormFieldCodes.PHONE.key, hashMapFieldConfig)) {
                til_createAccount_phone.visibility = View.VISIBLE
                til_createAccount_phone.hint =
                    VaildationManager.loadFieldNameDynamic(hashMapFieldConfig, WebKeys.GetFormFieldCodes.PHONE.key)
            }
            if (VaildationManager.isVisible(WebKeys.GetFormFieldCodes.STREET1.key, hashMapFieldConfig)) {
                til_createAccount_street_top.visibility = View.VISIBLE
                til_createAccount_street_top.hint =
                    VaildationManager.loadFieldNameDynamic(hashMapFieldConfig, WebKeys.GetFormFieldCodes.STREET1.key)
            }
            if (VaildationManager.isVisible(WebKeys.GetFormFieldCodes.STREET2.key, hashMapFieldConfig)) {
                til_createAccount_street_bottom.visibility = View.VISIBLE
                til_createAccount_street_bottom.hint =
                    VaildationManager.loadFieldNameDynamic(hashMapFieldConfig, WebKeys.GetFormFieldCodes.STREET2.key)
            }
            if (VaildationManager.isVisible(WebKeys.GetFormFieldCodes.CITY.key, hashMapFieldConfig)) {
                til_createAccount_city.visibility = View.VISIBLE
                til_createAccount_city.hint =
                    VaildationManager.loadFieldNameDynamic(hashMapFieldConfig, WebKeys.GetFormFieldCodes.CITY.key)
            }
            if (VaildationManager.isVisible(WebKeys.GetFormFieldCodes.STATE.key, hashMapFieldConfig)) {
                til_createAccount_state.visibility = View.VISIBLE
                til_createAccount_state.hint =
                    VaildationManager.loadFieldNameDynamic(hashMapFieldConfig, WebKeys.GetFormFieldCodes.STATE.key)
            }
            if (VaildationManager.isVisible(WebKeys.GetFormFieldCodes.ZIP.key, hashMapFieldConfig)) {
                til_createAccount_postalCode.visibility = View.VISIBLE
                til_createAccount_postalCode.hint =
                    VaildationManager.loadFieldNameDynamic(hashMapFieldConfig, WebKeys.GetFormFieldCodes.ZIP.key)
            }
        }

        // Create mode: email-validation companies get the email message and the send-code button;
        // other companies get the submit button and, except for sales reps, the terms row. Update
        // mode fills the form from preferences and shows the submit button labelled as a profile
        // update.
        if (intent.getStringExtra("accountType") == "create") {
            if (AppConstants.isEmailValidationCompany(companyCode)) {
                tvEmailMessage.visibility = View.VISIBLE
                btnSendOtp.visibility = View.VISIBLE
            } else {
                if (!AppConstants.isSalesRepUserLogged()) {
                    rel_allow_treams_conditions.visibility = View.VISIBLE
                }
                create_account_button.visibility = View.VISIBLE
            }
            if (AppConstants.isSalesRepUserLogged()) {
                create_account_button.text = getString(R.string.create_advocate)
            }
        } else {
            setUserData()
            if (!AppConstants.isNormalAdvocateLogged()) {
                // Only a normal advocate may edit the email during a profile update.
                ed_createAccount_emailAddress.isEnabled = false
            }
            create_account_button.visibility = View.VISIBLE
            create_account_button.text = getString(R.string.update_profile)
        }

        // A stored document counts as an already met requirement: its entry is set true and
        // isUploadPhotoValidation false. validateAndSubmit then skips the document check until a
        // new document crop turns the check back on.
        val photo = AdvocatePreference.getStringValue("utility_image", "")!!

        //Set attach document photo
        if (photo.isNotEmpty()) {
            AppConstants.viewValidationAll["utility_image"] = true
            isUploadPhotoValidation = false

            iv_createAccount_show_attach_document.visibility = View.VISIBLE
            val document = AdvocatePreference.getStringValue("utility_image", "")!!
            setDocumentPhoto(document)
        } else {
            isUploadPhotoValidation = true
        }
    }

    /**
     * Compares the stored and typed emails after lower-casing them with Locale.ROOT and trimming.
     * For example, a stored " Ann " and a typed "ann" both become "ann", so the result is false
     * and no change is reported.
     */
    private fun emailFieldDidChange(): Boolean {
        val email = AdvocatePreference.getStringValue("email", "").toString().lowercase(Locale.ROOT)
        val preEmail = email.trim()
        val currentEmail = ed_createAccount_emailAddress.text.toString().lowercase(Locale.ROOT)
        val postEmail = currentEmail.trim()
        return preEmail != postEmail
    }

    /**
     * Fills the form from AdvocatePreference for update mode. The phone setText fires the phone
     * TextWatcher, so a stored non-blank phone sets isMobileNumberChanges to true.
     */
    private fun setUserData() {
        ed_createAccount_firstName.setText(AdvocatePreference.getStringValue("firstname", "")!!)
        ed_createAccount_lastName.setText(AdvocatePreference.getStringValue("lastname", "")!!)
        ed_createAccount_emailAddress.setText(AdvocatePreference.getStringValue("email", "")!!)
        ed_createAccount_city.setText(AdvocatePreference.getStringValue("city", "")!!)
        ed_createAccount_phone.setText(AdvocatePreference.getStringValue("phone", "")!!)
        val countryCode = AdvocatePreference.getStringValue(WebKeys.GetCreateAccountAPIKeys.COUNTRY_CODE.key, "")!!
        // The country picker needs a number. toInt accepts a leading plus sign, so a stored "+44"
        // gives 44, while any other non-digit text throws NumberFormatException.
        if (countryCode.isNotEmpty()) {
            ccp_countryCode.setCountryForPhoneCode(countryCode.toInt())
        }
        ed_createAccount_street_top.setText(AdvocatePreference.getStringValue("street1", "")!!)
        ed_createAccount_street_bottom.setText(AdvocatePreference.getStringValue("street2", "")!!)
        ed_createAccount_state.setText(AdvocatePreference.getStringValue("state", "")!!)
        ed_createAccount_postalCode.setText(AdvocatePreference.getStringValue("zip", "")!!)
        ed_createAccount_calendar_link?.setText(AdvocatePreference.getStringValue("calendar_link", ""))
    }

    /**
     * The order of setup matters. The progress dialog must exist before any presenter callback
     * hides it, the presenter must exist before the first request, and which request runs depends
     * on the persisted email-change flag.
     */
    public override fun init() {
        mImageUploadProgressDialog = ImageUploadProgressDialog(this)

        refreshedToken = AdvocatePreference.getStringValue("token", "")!!
        applyScreenTheme()
        if (!AppConstants.isSalesRepUserLogged()) {
           setTermsTextView()
        }
        // The presenter receives this activity as its view, plus BaseActivity's mCustomDialog.
        createAccountPresenter = CreateAccountPresenter(this, mCustomDialog)

        profileEmailChanged = AdvocatePreference.getBooleanValue("profile_email_changed", false)

        if (profileEmailChanged) {
            requestToGetUserDetails()
        } else {
            requestToGetFieldValidation()
        }

        companyCode = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "0")!!
        advocateLogo = AdvocatePreference.getStringValue("logo", "")!!

        // initBindings sets click listeners on the profile and attachment buttons that lead to
        // checkAccessPermission. The setOnClickListener calls below replace them, so tapping
        // either button opens showChooserDialog.
        initBindings()
        // Every field that has an onFocusChange branch is registered here. A new branch there also
        // needs a registration here, or its check never runs on focus loss.
        ed_createAccount_firstName.onFocusChangeListener = this
        ed_createAccount_lastName.onFocusChangeListener = this
        ed_createAccount_emailAddress.onFocusChangeListener = this
        ed_createAccount_password.onFocusChangeListener = this
        ed_createAccount_confirmPassword.onFocusChangeListener = this
        ed_createAccount_phone.onFocusChangeListener = this
        ed_createAccount_street_top.onFocusChangeListener = this
        ed_createAccount_street_bottom.onFocusChangeListener = this
        ed_createAccount_state.onFocusChangeListener = this
        ed_createAccount_city.onFocusChangeListener = this
        ed_createAccount_postalCode.onFocusChangeListener = this
        tv_upload_profile_pic.setOnClickListener(View.OnClickListener {
            requestCodeType = requestCodeUploadProfile
            showChooserDialog()
        })
        updateProfileSetting()
        tv_createAccount_add_attachment.setOnClickListener {
            requestCodeType = requestCodeUploadDocument
            showChooserDialog()
        }

        // Tracks whether the phone field holds non-blank text. When the field is cleared, it gets
        // its default look back with the configured label, removing any earlier error colouring.
        ed_createAccount_phone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val stringMessage = s.toString().trim()
                isMobileNumberChanges = stringMessage.isNotEmpty()
                if (!isMobileNumberChanges) {
                    ComponentColor.setDefaultColor(
                        ed_createAccount_phone,
                        til_createAccount_phone,
                        VaildationManager.loadFieldNameDynamic(hashMapFieldValidation, "phone")
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        // Either a filter that allows letters, or a numeric keyboard. With TYPE_NUMBER_FLAG_SIGNED
        // a leading minus sign can be typed.
        if (AppConstants.isAllowLetterInZipCode()) {
            AppConstants.addEditTextFiltering(ed_createAccount_postalCode)
        } else {
            ed_createAccount_postalCode.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        }

        // Shows the calendar link field in update mode or the note field otherwise.
        if (AppConstants.isSalesRepUserLogged(true)) {
            setSalesRepFields()
        }
        actionMutable = ViewModelProvider(this).get(ItemViewModel::class.java)
        // registerForActivityResult throws IllegalStateException if it is called after the
        // activity has started, so setImageListener has to stay on this setup path.
        setImageListener()
    }


    private fun initBindings() {
        iv_update_profile_user_pic.setOnClickListener {
            // Tapping the profile picture shows the stored logo full size, unless the logo is the
            // default image.
            if (!advocateLogo.contains("default-user-image")) {
                val imagePopScreen = ImagePopScreen(this)
                val logo = AdvocatePreference.getStringValue("logo", "")!!
                imagePopScreen.openDialogImageShow(logo)
            }
        }
        // Previews the stored document only when a path is stored. A document just cropped in this
        // session is not saved to that preference here, so tapping opens the previously stored
        // document, or nothing if none is stored.
        iv_createAccount_show_attach_document.setOnClickListener {
            val document = AdvocatePreference.getStringValue("utility_image", "")!!

            if (document.isNotEmpty()) {
                val imagePopScreen = ImagePopScreen(this)
                val doc = AdvocatePreference.getStringValue("utility_image", "")!!
                imagePopScreen.openDialogImageShow(doc)
            }
        }

        tv_upload_profile_pic.setOnClickListener {
            requestCodeType = requestCodeUploadProfile
            checkAccessPermission()
        }
        tv_createAccount_add_attachment.setOnClickListener {
            requestCodeType = requestCodeUploadDocument
            checkAccessPermission()
        }
        til_createAccount_calendar_link.setEndIconOnClickListener {
            if (!disabledButton) {
                // The share text is the stored suggestion cut before its first "http", followed by
                // a space and the current link. For example, a suggestion reading "Book here: "
                // followed by a URL, and a link L, give "Book here:  L" with two spaces, because
                // the cut keeps the trailing space.
                val message = AdvocatePreference.getStringValue("suggested_calendar_link_text", "").toString()
                var calendarLink = ed_createAccount_calendar_link?.text.toString().trim()
                val sharingText = message.substringBefore("http") + " " + calendarLink

                if (calendarLink.isEmpty()) {
                    Toast.makeText(this, resources.getString(R.string.toast_error_no_calendar_link), Toast.LENGTH_SHORT).show()
                } else {
                    val htmlText =  AppConstants.getHtmlMessage(sharingText)
                    // The share source and the link are written to preferences before the bottom
                    // dialog opens.
                    AdvocatePreference.saveStringValue("SHARE_SOURCE_REFERRAL", "profile")
                    AdvocatePreference.saveStringValue("CALENDAR_LINK_TEMP", calendarLink)
                    AppConstants.showBottomDialog(this, layoutInflater, sharingText, htmlText , false, null)
                }
            }
        }
        ed_createAccount_calendar_link.addTextChangedListener(object : TextWatcher {
            // The stored link is read once, when the watcher is created. Any text that differs
            // from it, even only in spaces, disables sharing and greys the icon; typing the exact
            // stored text again re-enables sharing with a black icon.
            val originalCalendarLink: String = AdvocatePreference.getStringValue(WebKeys.GetCreateAccountAPIKeys.CALENDAR_LINK.key, "").toString()
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Material has only a setter for the end-icon tint, so it is called as one.
                disabledButton = if (s.toString() != originalCalendarLink) {
                    til_createAccount_calendar_link.setEndIconTintList(ColorStateList.valueOf(Color.parseColor("#808080")))
                    true
                } else {
                    til_createAccount_calendar_link.setEndIconTintList(ColorStateList.valueOf(Color.parseColor("#000000")))
                    false
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Both launchers hand an image URI to startDialog, which opens the crop activity. The crop
     * result then arrives in onActivityResult, where requestCodeType picks the slot it fills.
     */
    private fun setImageListener() {
        // Initialize ActivityResultLauncher for picking images
        pickImageLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                startDialog(uri)
            } else {
                showErrorDialog("No image selected.")
            }
        }

        // Initialize ActivityResultLauncher for taking photos
        takePhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val imageUri = photoURI
                if (imageUri != null) {
                    startDialog(imageUri)
                } else {
                    showErrorDialog("No photo taken.")
                }
            }
        }
    }

    private fun showErrorDialog(message: String) {
        AlertDialog.Builder(this)
            .setTitle("Error")
            .setMessage(message)
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Creates an empty file, exposes it as a content URI, and lets the camera app write the
     * full-size photo into it through EXTRA_OUTPUT.
     */
    private fun startPhotoCapture() {
        try {
            val photoFile: File = createImageFile()
            // The authority "<package>.provider" must match a FileProvider declared in the
            // manifest with a path that covers the pictures directory. Otherwise getUriForFile
            // throws IllegalArgumentException, and the catch below covers only IOException.
            photoURI = FileProvider.getUriForFile(
                this,
                "$packageName.provider",
                photoFile
            )

            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            }

            takePhotoLauncher.launch(takePictureIntent)

        } catch (e: IOException) {
            showErrorDialog("Error creating file for photo.")
        }
    }

    /**
     * The name follows JPEG_<yyyyMMdd_HHmmss>_<random>.jpg, and createTempFile adds the random
     * part, so two photos taken in the same second still get distinct files. If
     * getExternalFilesDir returns null, createTempFile uses the default temporary directory
     * instead.
     */
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }

    /**
     * Opens the crop activity with guidelines and a fixed aspect ratio. The library returns under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE, and requestCodeType still tells onActivityResult which
     * slot the crop fills.
     */
    private fun startDialog(imageUri: Uri) {
        CropImage.activity(imageUri)
            .setGuidelines(CropImageView.Guidelines.ON)
            .setFixAspectRatio(true)
            .start(this)
    }

    /**
     * Index 0 opens the photo picker, which needs no permission check here. Index 1 goes through
     * openCamera's permission checks first.
     */
    private fun showChooserDialog() {
        val options = arrayOf<CharSequence>("Pick from Gallery", "Take a Photo")
        AlertDialog.Builder(this)
            .setTitle("Choose Source")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> openPhotoPicker()
                    1 -> openCamera()
                }
            }
            .show()
    }

    /**
     * ImageOnly limits the picker to images, so videos cannot be chosen.
     */
    private fun openPhotoPicker() {
        // Launch the photo picker to select an image from the gallery
        pickImageLauncher.launch(
            PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                .build()
        )
    }

    /**
     * Write storage is checked on API 23 to 29 and camera on API 23 and above. If any permission
     * is missing, getAllPermission runs and this method returns, so the capture only happens on a
     * later tap once access is granted. Below API 23 permissions are granted at install, so the
     * capture starts directly.
     */
    private fun openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    getAllPermission()
                    return
                }
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                getAllPermission()
                return
            }
            startPhotoCapture()
        } else {
           startPhotoCapture()
        }
    }

    /**
     * Same checks as openCamera, plus read storage up to API 32 (S_V2). It also ends in
     * startPhotoCapture.
     */
    private fun checkAccessPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    getAllPermission()
                    return
                }
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                getAllPermission()
                return
            }


            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    getAllPermission()
                    return
                }
            }
            startPhotoCapture()
        } else {
            startPhotoCapture()
        }
    }

    /**
     * Picks the two destination files: the app's external pictures directory when storage is
     * mounted, otherwise internal filesDir. The initial parts use the stored logo string as both
     * file name and body, under the form names "image" and "utility_image". onActivityResult
     * replaces a part with a real file part after the matching crop.
     */
    private fun updateProfileSetting() {
        val state = Environment.getExternalStorageState()
        var storeDir: File?
        mFileTemp = if (Environment.MEDIA_MOUNTED == state) {
            storeDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            File(storeDir?.absolutePath, "my_dp.jpg")
        } else {
            File(this.filesDir, "my_dp.jpg")
        }
        mFileUploadPhoto = if (Environment.MEDIA_MOUNTED == state) {
            storeDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            File(storeDir?.absolutePath, "my_dp_update.jpg")
        } else {
            File(filesDir, "my_dp_update.jpg")
        }
        val picUrl = AdvocatePreference.getStringValue("logo", "")!!
        val body = RequestBody.create(MediaType.parse("image/*"), picUrl)
        multiPart = MultipartBody.Part.createFormData("image", picUrl, body)
        mpUploadDocument = MultipartBody.Part.createFormData("utility_image", picUrl, body)
    }

    /**
     * Applies the toolbar, title, colours and fonts. Create mode hides the profile picture block
     * and titles the screen for a new account, or as Create Advocate for sales reps. Update mode
     * shows the profile block, adds the referral button and hides the terms row. DBHelper supplies
     * the titles, falling back to the given text.
     */
    private fun applyScreenTheme() {
        ComponentColor.setNavigationBarTheme(
            nl_create_account,
            1,
            this,
            img_create_acc_main
        )
        ComponentColor.setNavigationRightSideView(
            nl_create_account,
            true
        )

        ComponentColor.loadToolbarLogo(this, nl_create_account.findViewById<ImageView>(R.id.imgLogo))
        val isCreateMode = intent.getStringExtra("accountType") == "create"

        if (isCreateMode) {
            fl_user_profile_view.visibility = View.GONE

            nl_create_account.findViewById<TextView>(R.id.textTitle).text =
                if (AppConstants.isSalesRepUserLogged())
                    getString(R.string.create_advocate)
                else
                    DBHelper.getTitleName("scr_title_create_new_account", mCompanyCode, getString(R.string.create_new_account))

        } else {
            fl_user_profile_view.visibility = View.VISIBLE
            nl_create_account.findViewById<TextView>(R.id.textTitle).text = DBHelper.getTitleName("scr_title_profile", mCompanyCode, "User Profile")

            // Referral setup
            AppConstants.addReferralFromAllScreen(nl_create_account.findViewById<TextView>(R.id.ivAddReferral), this, mCustomDialog)
            rel_allow_treams_conditions.visibility = View.GONE
        }

        // Back hides the keyboard before closing, so it does not stay open over the previous
        // screen.
        nl_create_account.findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            AppConstants.hideSoftKeyboard(this, currentFocus)
            finish()
        }

        ComponentColor.setButtonBorderDrawable(btnSendOtp)
        ComponentColor.setButtonBorderDrawable(create_account_button)
        ComponentColor.setTextColor(
            create_account_button,
            AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "")!!)
        ComponentColor.setTextColor(
            terms_textview,
            AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key, "")!!)
        ComponentColor.setTextColor(
            tvEmailMessage,
            AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key, "")!!)
        ComponentColor.setTextColor(
            btnSendOtp,
            AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_TEXT_COLOR.key, "")!!)
        ComponentColor.setInputTextLayoutAndInputEditLayout(
            ed_createAccount_firstName,
            til_createAccount_firstName
        )
        ComponentColor.setInputTextLayoutAndInputEditLayout(ed_createAccount_lastName, til_createAccount_lastName)

        ComponentColor.setInputTextLayoutAndInputEditLayout(ed_createAccount_emailAddress, til_createAccount_emailAddress)

        ComponentColor.setInputTextLayoutAndInputEditLayout(ed_createAccount_password, til_createAccount_userPassword)

        ComponentColor.setInputTextLayoutAndInputEditLayout(ed_createAccount_confirmPassword, til_createAccount_confirmPassword)

        ComponentColor.setInputTextLayoutAndInputEditLayout(ed_createAccount_phone, til_createAccount_phone)

        ComponentColor.setInputTextLayoutAndInputEditLayout(ed_createAccount_street_top, til_createAccount_street_top)

        ComponentColor.setInputTextLayoutAndInputEditLayout(
            ed_createAccount_street_bottom,
            til_createAccount_street_bottom
        )
        ComponentColor.setInputTextLayoutAndInputEditLayout(ed_createAccount_city, til_createAccount_city)
        ComponentColor.setInputTextLayoutAndInputEditLayout(ed_createAccount_state, til_createAccount_state)
        ComponentColor.setInputTextLayoutAndInputEditLayout(ed_createAccount_postalCode, til_createAccount_postalCode)

        ComponentColor.setInputTextLayoutAndInputEditLayout(ed_createAccount_calendar_link, til_createAccount_calendar_link)
        ComponentColor.setInputTextLayoutAndInputEditLayout(ed_createAccount_note, til_createAccount_note)

        tv_upload_profile_pic.typeface = AdvocateApp.fontAwesome
        ComponentColor.setTextColor(tv_upload_profile_pic, AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "")!!)
        val profile = AdvocatePreference.getStringValue("logo", "")!!
        setProfileImage(profile)
        val checkboxColor = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_CHECKBOX_COLOR.key, "")!!
        // An empty stored colour falls back to white. A malformed non-empty value makes
        // Color.parseColor throw IllegalArgumentException.
        if (checkboxColor.isEmpty()) {
            chk_terms.buttonTintList = ColorStateList.valueOf(Color.parseColor("#ffffff"))
        } else {
            chk_terms.buttonTintList = ColorStateList.valueOf(Color.parseColor(checkboxColor))
        }
        tv_createAccount_add_attachment.typeface = AdvocateApp.fontAwesome
        ComponentColor.setUploadDocumentColor(
            tv_createAccount_add_attachment,
            tv_createAccount_attachment_message,
            tv_createAccount_attachment_bottom_line,
            1
        )
        AppConstants.setCountryCodeDialogDesign(ccp_countryCode)
        AppConstants.setCountryCodeDesign(ccp_countryCode, tv_country_code_title, view_country_code_line)
    }

    /**
     * picture is either the stored logo string or the Uri of a crop result, and Glide loads both.
     * The profile icon shows while loading and on failure, and the border drawable is applied
     * after the load is set up.
     */
    private fun setProfileImage(picture: Any) {
        val options = RequestOptions()
        options.centerCrop()
            .transform(RoundedCorners(resources.getDimensionPixelOffset(R.dimen._70sdp)))
        Glide.with(this)
            .load(picture)
            .apply(options)
            .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_profile_icon))
            .error(ContextCompat.getDrawable(this, R.drawable.ic_profile_icon))
            .apply(RequestOptions.circleCropTransform())
            .into(iv_update_profile_user_pic)
        ComponentColor.setProfileImageBorderDrawable(
            iv_update_profile_user_pic,
            resources.getDimensionPixelOffset(R.dimen._70sdp)
        )
    }

    /**
     * Also makes the preview visible, so a stored document and a fresh crop are displayed the same
     * way.
     */
    private fun setDocumentPhoto(picture: Any) {
        iv_createAccount_show_attach_document.visibility = View.VISIBLE
        Glide.with(this)
            .load(picture)
            .placeholder(ContextCompat.getDrawable(this, R.drawable.manage_profile))
            .error(ContextCompat.getDrawable(this, R.drawable.manage_profile))
            .into(iv_createAccount_show_attach_document)
    }

    /**
     * Builds "<pre text> <link text> of <app name>", where only the link text is clickable.
     * LinkMovementMethod is needed for a ClickableSpan in a TextView to receive taps. Sales reps
     * skip this in init, and setMandatoryStar never shows them the terms row.
     */
    private fun setTermsTextView() {
        val firstText = getString(R.string.terms_pre_text)
        val clickableText = getString(R.string.clickable_link_text)
        val last = "of " + AdvocatePreference.getStringValue(WebKeys.NAME_IN_APP, "")
        val message = "$firstText $clickableText $last"
        val span = VaildationManager.getClickableSpannableString(
            message, clickableText,
            View.OnClickListener {
                openTermsActivity()
            }
        )
        terms_textview.text = span
        terms_textview.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Opens the terms page in its popup form with request code 4.
     */
    private fun openTermsActivity() {
        val mIntent = Intent(this, PrivacyPolicyActivity::class.java)
            .putExtra("is_privacy_policy_value", "no")
            .putExtra("is_terms_and_condition_pop", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityForResult(mIntent, 4)
    }

    /**
     * Public with a single View parameter, the shape a layout's onClick attribute requires. Only
     * the submit button's id leads to submission.
     */
    fun onCreateAccountClicked(view: View) {
        when (view.id) {
            R.id.create_account_button -> {
                validateAndSubmit()
            }
        }
    }

    /**
     * Runs every check whose key is in AppConstants.viewValidationAll; each check writes true or
     * false back into that map. The form is submitted only if no value is false. When offline,
     * retry position 1 brings the user back here through Retry. Each key is visited once and
     * dispatched by name, so a key that is not handled below keeps its current value.
     */
    private fun validateAndSubmit() {
        if (AppConstants.isInternetConnected(this, this, rel_main_create_account, 1)) {
            for (entry in AppConstants.viewValidationAll) {
                if (entry.key == "first_name") {
                    AppConstants.checkFirstLastNameValidation(
                        this,
                        "first_name",
                        ed_createAccount_firstName,
                        til_createAccount_firstName,
                        hashMapFieldValidation
                    )
                }
                if (entry.key == "last_name") {
                    AppConstants.checkFirstLastNameValidation(
                        this,
                        "last_name",
                        ed_createAccount_lastName,
                        til_createAccount_lastName,
                        hashMapFieldValidation
                    )
                }
                if (entry.key == "email") {
                    AppConstants.checkEmailAddressFieldValidation(
                        this,
                        "email",
                        ed_createAccount_emailAddress,
                        til_createAccount_emailAddress,
                        hashMapFieldValidation
                    )
                }
                // Password checks run only when creating. In update mode every loop pass marks
                // password as passed, so a hidden password field cannot block an update.
                if (intent.getStringExtra("accountType") == "create") {
                    if (entry.key == "password") {
                        AppConstants.checkPasswordValidation(
                            "password",
                            ed_createAccount_password,
                            til_createAccount_userPassword,
                            hashMapFieldValidation
                        )
                    }
                    if (entry.key == "confirm_password") {
                        AppConstants.checkConfirmPasswordValidation(
                            "confirm_password",
                            ed_createAccount_confirmPassword,
                            ed_createAccount_password,
                            til_createAccount_confirmPassword,
                            hashMapFieldValidation
                        )
                    }
                } else {
                    AppConstants.viewValidationAll["password"] = true
                }

                if (entry.key == "city") {
                    AppConstants.checkAllOtherFieldValidation(
                        this,
                        "city",
                        ed_createAccount_city,
                        til_createAccount_city,
                        hashMapFieldValidation
                    )
                }

                // Runs only while isUploadPhotoValidation is true. checkUploadDocumentValidation
                // receives isDocumentPhotoSelected, which is true only after a document crop in
                // this session.
                if (isUploadPhotoValidation) {
                    if (entry.key == "utility_image") {
                        AppConstants.checkUploadDocumentValidation(
                            "utility_image",
                            tv_createAccount_attachment_bottom_line,
                            tv_createAccount_add_attachment,
                            tv_createAccount_attachment_message,
                            isDocumentPhotoSelected,
                            hashMapFieldValidation
                        )
                    }
                }
                if (entry.key == "phone") {
                    Log.e(TAG, "Is Mandatory")
                    checkPhoneNumberFieldValidation(
                        this,
                        "phone",
                        ed_createAccount_phone,
                        til_createAccount_phone,
                        hashMapFieldValidation
                    )
                }
                if (entry.key == "street1") {
                    AppConstants.checkAllOtherFieldValidation(
                        this,
                        "street1",
                        ed_createAccount_street_top,
                        til_createAccount_street_top,
                        hashMapFieldValidation
                    )
                }
                if (entry.key == "street2") {
                    AppConstants.checkAllOtherFieldValidation(
                        this,
                        "street2", ed_createAccount_street_bottom,
                        til_createAccount_street_bottom, hashMapFieldValidation
                    )
                }
                if (entry.key == "state") {
                    AppConstants.checkAllOtherFieldValidation(
                        this,
                        "state",
                        ed_createAccount_state,
                        til_createAccount_state,
                        hashMapFieldValidation
                    )
                }
                if (entry.key == "zip") {
                    AppConstants.checkAllOtherFieldValidation(
                        this, "zip",
                        ed_createAccount_postalCode, til_createAccount_postalCode, hashMapFieldValidation
                    )
                }
            }

            // A changed phone that is not a tracked key is still checked, so an invalid optional
            // number shows an error. Because the key is absent, that check cannot change any map
            // entry, so the error does not stop the submission below.
            if (isMobileNumberChanges) {
                if (!AppConstants.viewValidationAll.containsKey("phone")) {
                    Log.e(TAG, "Is Phone number not mandatory")
                    checkPhoneNumberFieldValidation(
                        this,
                        "phone",
                        ed_createAccount_phone,
                        til_createAccount_phone,
                        hashMapFieldValidation
                    )
                }
            }
            // An empty map passes. For example, {first_name=true, phone=false} stops here with the
            // error already shown on the phone field, while {first_name=true, phone=true}
            // continues. Creating also needs the terms box checked, unless a sales rep is logged
            // in.
            if (!AppConstants.viewValidationAll.containsValue(false)) {
                if (intent.getStringExtra("accountType") == "create") {
                    if (!chk_terms.isChecked && !AppConstants.isSalesRepUserLogged()) {
                        showToast(resources.getString(R.string.terms_conditions_alert))
                    } else {
                        sendDataToServer()
                    }
                } else {
                    sendDataToUpdateProfile()
                }
            }
        }
    }

    /**
     * Collects the trimmed form values for the profile update. The country code is sent with a
     * plus sign, so a selected code 44 becomes "+44". Only the key names are logged, never the
     * values.
     */
    private fun sendDataToUpdateProfile() {
        val paramsUserUpdate = HashMap<String, String>()
        paramsUserUpdate["user_id"] = AdvocatePreference.getStringValue("user_id", "")!!

        paramsUserUpdate[WebKeys.GetCreateAccountAPIKeys.FIRSTNAME.key] = ed_createAccount_firstName.text.toString().trim()
        paramsUserUpdate[WebKeys.GetCreateAccountAPIKeys.LASTNAME.key] = ed_createAccount_lastName.text.toString().trim()
        paramsUserUpdate[WebKeys.GetCreateAccountAPIKeys.EMAIL.key] = ed_createAccount_emailAddress.text.toString().trim()
        paramsUserUpdate[WebKeys.GetCreateAccountAPIKeys.PASSWORD.key] = ed_createAccount_password.text.toString().trim()
        paramsUserUpdate[WebKeys.GetCreateAccountAPIKeys.PHONENUMBER.key] = ed_createAccount_phone.text.toString().trim()
        paramsUserUpdate[WebKeys.GetCreateAccountAPIKeys.STREET1.key] = ed_createAccount_street_top.text.toString().trim()
        paramsUserUpdate[WebKeys.GetCreateAccountAPIKeys.STREET2.key] = ed_createAccount_street_bottom.text.toString().trim()
        paramsUserUpdate[WebKeys.GetCreateAccountAPIKeys.CITY.key] = ed_createAccount_city.text.toString().trim()
        paramsUserUpdate[WebKeys.GetCreateAccountAPIKeys.COUNTRY_CODE.key] =
            "+" + ccp_countryCode.selectedCountryCode
        paramsUserUpdate[WebKeys.GetCreateAccountAPIKeys.ZIP.key] = ed_createAccount_postalCode.text.toString().trim()
        paramsUserUpdate[WebKeys.GetCreateAccountAPIKeys.STATE.key] = ed_createAccount_state.text.toString().trim()
        Log.e(TAG, "Update Params: ${paramsUserUpdate.keys}")

        val isSalesRep = AppConstants.isSalesRepUserLogged()
        if (isSalesRep) {
            // Sales reps also send their calendar link with the update.
            paramsUserUpdate[WebKeys.GetCreateAccountAPIKeys.CALENDAR_LINK.key] = ed_createAccount_calendar_link?.text.toString().trim()
        }

        // When the email changed, the untrimmed typed text replaces the trimmed value already
        // stored under the same key. emailDidChange then makes onNewUserCreation persist the
        // change flag.
        if (emailFieldDidChange()) {
            paramsUserUpdate[WebKeys.GetCreateAccountAPIKeys.EMAIL.key] = ed_createAccount_emailAddress.text.toString()
            emailDidChange = true
        }

        // user_id goes both into the body and into the headers map, which also carries the company
        // id.
        val paramsHeaders = HashMap<String, String>()
        paramsHeaders["user_id"] = AdvocatePreference.getStringValue("user_id", "")!!
        paramsHeaders[WebKeys.DesignAPIKeys.COMPANY_ID.key] = AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.COMPANY_ID.key, "")!!
        // Both parts are always passed, together with flags that say whether each one came from a
        // crop in this session.
        createAccountPresenter.updateAdvocateProfile(paramsUserUpdate, multiPart, isPhotoUpdated, isDocumentPhotoSelected, mpUploadDocument, paramsHeaders)
    }

    /**
     * Builds the registration body. Email, password, address, country code and provider fields are
     * common to both cases. Names, phone and sales rep id use different keys when a sales rep
     * creates an advocate than when a user registers themselves.
     */
    private fun sendDataToServer() {
        val paramsExisting: HashMap<String, String> = HashMap()
        paramsExisting[WebKeys.GetCreateAccountAPIKeys.EMAIL.key] = ed_createAccount_emailAddress.text.toString().trim()
        paramsExisting[WebKeys.GetCreateAccountAPIKeys.PASSWORD.key] = ed_createAccount_password.text.toString().trim()
        paramsExisting[WebKeys.GetCreateAccountAPIKeys.STREET1.key] = ed_createAccount_street_top.text.toString().trim()
        paramsExisting[WebKeys.GetCreateAccountAPIKeys.STREET2.key] = ed_createAccount_street_bottom.text.toString().trim()
        paramsExisting[WebKeys.GetCreateAccountAPIKeys.CITY.key] = ed_createAccount_city.text.toString().trim()
        paramsExisting[WebKeys.GetCreateAccountAPIKeys.ZIP.key] = ed_createAccount_postalCode.text.toString().trim()
        paramsExisting[WebKeys.GetCreateAccountAPIKeys.STATE.key] = ed_createAccount_state.text.toString().trim()
        paramsExisting[WebKeys.GetCreateAccountAPIKeys.COUNTRY_CODE.key] = "+" + ccp_countryCode.selectedCountryCode
        paramsExisting[WebKeys.GetCreateAccountAPIKeys.PROVIDER.key] = WebKeys.provider
        paramsExisting[WebKeys.GetCreateAccountAPIKeys.PROVIDE_ID.key] = WebKeys.provider_id

        val isSalesRep = AppConstants.isSalesRepUserLogged(true)
        if (isSalesRep) {
            paramsExisting[WebKeys.GetCreateAccountAPIKeys.U_FIRSTNAME.key] = ed_createAccount_firstName.text.toString().trim()
            paramsExisting[WebKeys.GetCreateAccountAPIKeys.U_LASTNAME.key] = ed_createAccount_lastName.text.toString().trim()
            paramsExisting[WebKeys.GetCreateAccountAPIKeys.PHONE.key] = ed_createAccount_phone.text.toString().trim()
            // The logged-in user's id is sent as SALESREPID, and the new advocate is marked as not
            // a sales rep. The stored advocate id becomes the parent with ".0" removed, so "42.0"
            // becomes "42".
            paramsExisting[WebKeys.GetCreateAccountAPIKeys.SALESREPID.key] = AppConstants.cleanFloat(AdvocatePreference.getStringValue("user_id", "")!!)
            paramsExisting[WebKeys.GetCreateAccountAPIKeys.CALENDAR_LINK.key] = ed_createAccount_calendar_link?.text.toString().trim()
            paramsExisting[WebKeys.GetCreateAccountAPIKeys.ADVOCATE_SALES_REP.key] = "false"
            paramsExisting[WebKeys.GetCreateAccountAPIKeys.PARENT_ADVOCATE_ID.key] =
                AdvocatePreference.getStringValue("advocate_id", "").toString().replace(".0", "")
            paramsExisting[WebKeys.GetCreateAccountAPIKeys.NOTE.key] = ed_createAccount_note?.text.toString().trim()
        } else {
            paramsExisting[WebKeys.GetCreateAccountAPIKeys.FIRSTNAME.key] = ed_createAccount_firstName.text.toString().trim()
            paramsExisting[WebKeys.GetCreateAccountAPIKeys.LASTNAME.key] = ed_createAccount_lastName.text.toString().trim()
            paramsExisting[WebKeys.GetCreateAccountAPIKeys.PHONENUMBER.key] = ed_createAccount_phone.text.toString().trim()
            // selectedSales!! throws NullPointerException if no sales rep was selected before
            // submitting.
            paramsExisting[WebKeys.GetCreateAccountAPIKeys.SALESREPID.key] = AppConstants.cleanFloat(WebKeys.selectedSales!!.user_id)
        }
        paramsExisting[WebKeys.GetCreateAccountAPIKeys.REFER_CODE.key] = WebKeys.refer_code
        paramsExisting[WebKeys.GetCreateAccountAPIKeys.DEVICETOKEN.key] = refreshedToken
        paramsExisting[WebKeys.GetCreateAccountAPIKeys.DEVICETYPE.key] = "Android"
        // getDeviceParamsCreate receives the body and the tablet flag and returns the map that is
        // actually sent.
        val deviceParams = AppConstants.getDeviceParamsCreate(paramsExisting, isTablet())
        Log.e(TAG, "Params: ${deviceParams.keys}")
        // The same sales rep test as above chooses between creating an advocate and
        // self-registration. Both calls carry the document part and its flag.
        if (AppConstants.isSalesRepUserLogged(true)) {
            createAccountPresenter.createAdvocate(deviceParams, mpUploadDocument, isDocumentPhotoSelected)
        } else {
            createAccountPresenter.registerMeldelia(deviceParams, mpUploadDocument, isDocumentPhotoSelected)
        }
    }

    /**
     * Handles crop results and the camera request code. For a crop, requestCodeType decides
     * whether the result fills the profile slot or the document slot.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                // uriContent points at the cropped image, and its bytes are copied into the slot's
                // fixed file.
                val resultUri = result!!.uriContent
                Log.e(TAG, "OnActivity Result")
                if (requestCodeType == requestCodeUploadProfile) {
                    val mediaType = MediaType.parse("image/*")
                    // OkHttp's file body reads the file when the request is written, so building
                    // the part before the copy still sends the copied content.
                    val reqFile = RequestBody.create(mediaType, mFileTemp)
                    Log.e(TAG, "Upload Profile")
                    multiPart = MultipartBody.Part.createFormData("image", mFileTemp.name, reqFile)
                    val inputStream = contentResolver.openInputStream(resultUri!!)
                    val fileOutputStream = FileOutputStream(mFileTemp)
                    AppConstants.copyStream(inputStream!!, fileOutputStream)
                    setProfileImage(resultUri)
                    fileOutputStream.close()
                    inputStream.close()
                    isPhotoUpdated = true
                } else {
                    val mediaType = MediaType.parse("image/*")
                    // Same steps as the profile branch, but with mFileUploadPhoto and the form
                    // name "utility_image".
                    val reqFile = RequestBody.create(mediaType, mFileUploadPhoto)
                    val fileName = mFileUploadPhoto.name
                    Log.e(TAG, "Upload Document")
                    mpUploadDocument = MultipartBody.Part.createFormData("utility_image", fileName, reqFile)
                    val inputStream = contentResolver.openInputStream(resultUri!!)
                    val fileOutputStream = FileOutputStream(mFileUploadPhoto)
                    AppConstants.copyStream(inputStream!!, fileOutputStream)
                    fileOutputStream.close()
                    inputStream.close()
                    setDocumentPhoto(resultUri)
                    // Re-enables the document check in validateAndSubmit. It now passes because
                    // isDocumentPhotoSelected is true.
                    isUploadPhotoValidation = true
                    isDocumentPhotoSelected = true
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // On a crop error the library's exception message is shown in a toast. The !!
                // calls expect the error result to carry an exception.
                val error = result!!.error!!
                Log.e(TAG, "Error for camera " + error.localizedMessage)
                Toast.makeText(this, error.localizedMessage!!, Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            // Results under REQUEST_CODE_TAKE_PICTURE go straight to the cropper, using the URI
            // returned in the data intent.
            val selectedImage: Uri? = data?.data
            Log.e(TAG, "Take Picture:")
            CropImage.activity(selectedImage)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .start(this)
        }
    }

    /**
     * Collects missing permissions by API level: camera from API 23, read storage up to API 32,
     * and write storage up to API 29. Whenever VaildationManager.addPermission returns false, a
     * readable name is kept. If any names exist, a confirmation dialog lists them and its Yes
     * button requests permissionsList through onYesClick; otherwise the request is made at once.
     * For example, Camera and Write External Storage give "You need to grant access to Camera,
     * Write External Storage". Nothing happens while permissionsList is empty.
     */
    fun getAllPermission() {
        val permissionResult = ArrayList<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!VaildationManager.addPermission(
                    permissionsList,
                    Manifest.permission.CAMERA, this
                )
            ) {
                permissionResult.add("Camera")
            }

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                if (!VaildationManager.addPermission(
                        permissionsList,
                        Manifest.permission.READ_EXTERNAL_STORAGE, this
                    )
                ) {
                    permissionResult.add("Read External Storage")
                }
            }

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if (!VaildationManager.addPermission(
                        permissionsList,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, this
                    )
                ) {
                    permissionResult.add("Write External Storage")
                }
            }
            if (permissionsList.size > 0) {
                if (permissionResult.size > 0) {
                    var message = "You need to grant access to " + permissionResult[0]
                    for (i in 1 until permissionResult.size) {
                        message = message + ", " + permissionResult[i]
                    }
                    val confirmationDialog = ConfirmationDialog(this, 1, this)
                    confirmationDialog.openDialogForConfirmation(message, "Ok", "Cancel")
                } else {
                    ActivityCompat.requestPermissions(this, permissionsList.toTypedArray(), requestCodeAskMultiplePermissions)
                }
            }
        }
    }

    /**
     * The upload callbacks drive mImageUploadProgressDialog: it is shown at the start, updated
     * with each count, and hidden on finish or error.
     */
    override fun startUploading() {
        Log.e(TAG, "File Uploading Start")
        mImageUploadProgressDialog.show()
    }

    override fun uploadingError() {
        Log.e(TAG, "File Uploading error")
        mImageUploadProgressDialog.hide()
    }

    override fun progressUpdate(count: Int) {
        Log.e(TAG, "File Uploading $count")
        mImageUploadProgressDialog.showCount(count)
    }

    override fun onFinish() {
        Log.e(TAG, "File Uploading finish")
        mImageUploadProgressDialog.hide()
    }

    /**
     * Nothing runs when the config hides the field. Mandatory: a blank field gives a required
     * error and an invalid number an invalid error, both setting the entry false; a valid number
     * sends a code when creating before verification, otherwise the field gets its default look
     * and its entry becomes true. Optional: only a changed number is checked, with the same
     * invalid error and code sending, but success never sets the entry true. An unchanged optional
     * field just gets its default look.
     */
    private fun checkPhoneNumberFieldValidation(
            mContext: Context, key: String, editText: TextInputEditText, textInputLayout: TextInputLayout,
            hashMapFieldValidation: HashMap<String, MandatoryFieldSetting>
    ) {
        if (VaildationManager.isVisible(key, hashMapFieldValidation)) {
            if (VaildationManager.isMandatory(key, hashMapFieldValidation)) {
                if (editText.text.toString().trim().isBlank()) {
                    val message = String.format(
                            mContext.resources.getString(R.string.userRequiredValue),
                            VaildationManager.getFieldNameDynamic(hashMapFieldValidation, key)
                    )
                    setPhoneNumberErrorMessage(key, editText, textInputLayout, message)
                } else if (!VaildationManager.isValidPhoneNumber(editText.text.toString())) {
                    val message = String.format(
                            mContext.resources.getString(R.string.stringInvalid),
                            VaildationManager.getFieldNameDynamic(hashMapFieldValidation, key)
                    )
                    setPhoneNumberErrorMessage(key, editText, textInputLayout, message)
                } else {
                    // Until the number is verified, creating an account requests a code here. In
                    // that branch the phone entry in viewValidationAll is not set to true, so
                    // submission waits for verification.
                    if (!isPhoneNumberValidate && intent.getStringExtra("accountType") == "create") {
                        // The code is sent for ed_createAccount_phone itself, which every caller
                        // also passes as editText.
                        val phone = ed_createAccount_phone.text.toString().trim()
                        val countryCode = ccp_countryCode.selectedCountryCode
                        createAccountPresenter.sendCode(phone, countryCode)
                    } else {
                        ComponentColor.setDefaultColor(
                                editText, textInputLayout,
                                VaildationManager.loadFieldNameDynamic(hashMapFieldValidation, key)
                        )
                        if (AppConstants.viewValidationAll.containsKey(key)) {
                            AppConstants.viewValidationAll[key] = true
                        }
                    }
                }
            } else if (isMobileNumberChanges) {
                if (!VaildationManager.isValidPhoneNumber(editText.text.toString())) {
                    val message = String.format(
                            mContext.resources.getString(R.string.stringInvalid),
                            VaildationManager.getFieldNameDynamic(hashMapFieldValidation, key)
                    )
                    setPhoneNumberErrorMessage(key, editText, textInputLayout, message)
                } else if (!isPhoneNumberValidate && intent.getStringExtra("accountType") == "create") {
                    val phone = ed_createAccount_phone.text.toString().trim()
                    val countryCode = ccp_countryCode.selectedCountryCode
                    createAccountPresenter.sendCode(phone, countryCode)
                } else {
                    ComponentColor.setDefaultColor(editText, textInputLayout, VaildationManager.getFieldNameDynamic(hashMapFieldValidation, key))
                }
            } else {
                ComponentColor.setDefaultColor(editText, textInputLayout, VaildationManager.getFieldNameDynamic(hashMapFieldValidation, key))
            }
        }
    }

    /**
     * Shows the message in red and marks the key as failed, but only when the key is tracked in
     * viewValidationAll.
     */
    private fun setPhoneNumberErrorMessage(
            key: String, editText: TextInputEditText, textInputLayout: TextInputLayout,
            message: String
    ) {
        ComponentColor.setErrorMessages(editText, textInputLayout, message, "#ff0000")
        if (AppConstants.viewValidationAll.containsKey(key)) {
            AppConstants.viewValidationAll[key] = false
        }
    }

    /**
     * Resend closes the current dialog and sends a new code for the untrimmed field text.
     */
    override fun onReSendCode(oTPDialog: Dialog) {
        oTPDialog.dismiss()
        Log.e("CreateAccountActivity:", "is resend OTP Yes")
        val phone = ed_createAccount_phone.text.toString()
        val countryCode = ccp_countryCode.selectedCountryCode
        createAccountPresenter.sendCode(phone, countryCode)
    }

    /**
     * Keeps the dialog so that onPhoneNoValidationSuccessfull can dismiss it.
     */
    override fun onVerifyCode(code: String, oTPDialog: Dialog) {
        verificationDialog = oTPDialog
        val phone = ed_createAccount_phone.text.toString()
        val countryCode = ccp_countryCode.selectedCountryCode
        createAccountPresenter.verifyPhoneNumberWithPhone(code, phone, countryCode)
    }

    /**
     * Closing without verifying leaves the number unverified, so the next check of a valid number
     * in create mode sends a code again.
     */
    override fun onClose(oTPDialog: Dialog) {
        isPhoneNumberValidate = false
        oTPDialog.dismiss()
    }

    /**
     * "update" shows the calendar link field, and any other accountType, including "create", shows
     * the note field. The safe calls tolerate a layout that lacks either view.
     */
    private fun setSalesRepFields() {
        if (intent.getStringExtra("accountType") == "update") {
            val tilCalendarLink = findViewById<TextInputLayout>(R.id.til_createAccount_calendar_link)
            tilCalendarLink?.visibility = View.VISIBLE
        } else {
            val tilNotes = findViewById<TextInputLayout>(R.id.til_createAccount_note)
            tilNotes?.visibility = View.VISIBLE
        }
    }

    /**
     * True only when the tablet resource flag is set and WebKeys.disableTablet is false.
     */
    private fun isTablet() = resources.getBoolean(R.bool.isTablet) && !WebKeys.disableTablet
}
