package com.meldelia.ui.createaccount

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.MandatoryFieldSetting
import com.meldelia.utils.ImageProgressUpdate
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebKeys
import com.meldelia.web.WebRetroFitHelper
import com.meldelia.web.enqueueOnMain
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response

/**
 * The create-account screen's calls: the company's form fields, sign-up, a sales rep adding an
 * advocate, the profile update and the phone code. A reply with success "0" goes to onValidation;
 * a failed call goes to onAlert.
 */
class CreateAccountPresenter(private val view: CreateAccountView, private val mCustomDialog: LoadingDialog) {
    private val webApi = WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)
    private val smsApi = WebRetroFitHelper.retrofitSMSVerificationInstance.create(WebApi::class.java)
    private val progress = view as? ImageProgressUpdate.UpdateProgress

    /** The modal dialog keeps the form untouched until the field settings are in. */
    fun loadMandatoryField() {
        val companyCode = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "").toString()
        send(webApi!!.getFormFieldSettings(companyCode), false) { result, _ ->
            val fields = HashMap<String, MandatoryFieldSetting>()
            for (field in result.getAsJsonArray("fields")) {
                val setting = Gson().fromJson(field, MandatoryFieldSetting::class.java)
                fields[setting.field_code] = setting
            }
            view.onFieldConfig(fields, result.get("country_code_validation").asInt)
        }
    }

    /** Reloads the stored profile after an e-mail change, then the field settings. */
    fun refreshUserData() {
        send(webApi!!.getUserProfile(AdvocatePreference.getStringValue("user_id", "").toString()), false) { result, _ ->
            saveFields(result)
            AdvocatePreference.saveBooleanValue("profile_email_changed", false)
            view.updateProfileEmail(result.get("email").asString)
            loadMandatoryField()
        }
    }

    /** A new advocate signs up; the account the server returns becomes the session. */
    fun registerMeldelia(params: HashMap<String, String>, document: MultipartBody.Part, isDocumentSelected: Boolean) {
        val documentPart = if (isDocumentSelected) tracked(document) else null
        send(webApi!!.registerUser(textParts(params), documentPart), documentPart != null) { result, message ->
            saveFields(result)
            view.onNewUserCreation(message)
        }
    }

    /** A signed-in sales rep adds an advocate under him; his own session stays. */
    fun createAdvocate(params: HashMap<String, String>, document: MultipartBody.Part, isDocumentSelected: Boolean) {
        val documentPart = if (isDocumentSelected) tracked(document) else null
        send(webApi!!.createAdvocate(textParts(params), documentPart), documentPart != null) { _, message ->
            view.onNewUserCreation(message)
        }
    }

    /** Only a new photo or document is sent; the parts built from the logo URL are placeholders. */
    fun updateAdvocateProfile(
        params: HashMap<String, String>, image: MultipartBody.Part, isPhotoUpdated: Boolean,
        isDocumentSelected: Boolean, document: MultipartBody.Part, headers: HashMap<String, String>
    ) {
        val imagePart = if (isPhotoUpdated) tracked(image) else null
        val documentPart = if (isDocumentSelected) tracked(document) else null
        val call = webApi!!.updateProfile(headers, textParts(params), imagePart, documentPart)
        send(call, imagePart != null || documentPart != null) { result, message ->
            saveFields(result)
            view.onNewUserCreation(message)
        }
    }

    fun sendCode(phone: String, countryCode: String) {
        send(smsApi.sendPhoneCode(phone, countryCode), false) { _, _ -> view.onPhoneNumberValidation() }
    }

    fun verifyPhoneNumberWithPhone(code: String, phone: String, countryCode: String) {
        send(smsApi.verifyPhoneCode(code, phone, countryCode), false) { _, _ -> view.onPhoneNoValidationSuccessfull() }
    }

    private fun textParts(params: HashMap<String, String>): HashMap<String, RequestBody> {
        val parts = HashMap<String, RequestBody>()
        for ((key, value) in params) parts[key] = RequestBody.create(MediaType.parse("text/plain"), value)
        return parts
    }

    /** The part's body reports its upload progress to the screen. */
    private fun tracked(part: MultipartBody.Part): MultipartBody.Part {
        val listener = progress ?: return part
        return MultipartBody.Part.create(part.headers(), ImageProgressUpdate(part.body(), listener))
    }

    /** Every profile field of the reply's result is stored as text under its own name. */
    private fun saveFields(result: JsonObject) {
        for ((key, value) in result.entrySet()) {
            if (value.isJsonPrimitive) AdvocatePreference.saveStringValue(key, value.asString)
        }
    }

    /**
     * Runs the call; on success "1" hands the reply's result and message to [onSuccess].
     * With [uploading] the screen's upload dialog shows instead of the loading dialog.
     */
    private fun send(call: Call<JsonObject>, uploading: Boolean, onSuccess: (JsonObject, String) -> Unit) {
        if (uploading) progress?.startUploading() else mCustomDialog.show()
        call.enqueueOnMain({ response: Response<JsonObject> ->
            if (uploading) progress?.onFinish() else mCustomDialog.hide()
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                view.onAlert(response.message())
            } else if (body.get("success").asString != "1") {
                view.onValidation(body.get("message").asString)
            } else {
                val result = if (body.has("result") && body.get("result").isJsonObject) body.getAsJsonObject("result") else JsonObject()
                onSuccess(result, body.get("message").asString)
            }
        }, { t ->
            if (uploading) progress?.uploadingError() else mCustomDialog.hide()
            view.onAlert(t.message ?: "Request failed")
        })
    }
}
