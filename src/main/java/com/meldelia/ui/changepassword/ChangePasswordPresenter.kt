/*
 * Sends change-password and reset-password requests through the V2 Retrofit API, showing the
 * loading dialog with a per-call title while each request runs. Both requests share send, which
 * hides the dialog in both the response and the error callback and routes the server's message to
 * onSuccessMessage or onErrorMessaage.
 */
package com.meldelia.ui.changepassword

import com.google.gson.JsonObject
import com.meldelia.ui.forgotpassword.onForgotPasswordView
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebRetroFitHelper
import com.meldelia.web.enqueueOnMain
import retrofit2.Call

class ChangePasswordPresenter(private val view: onForgotPasswordView, private val dialog: LoadingDialog) {

    private val webApi = WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)

    fun changePasswordToServer(params: HashMap<String, String>) {
        send(webApi!!.changePassword(params), "Changing password...")
    }

    fun sendNewPasswordToServer(params: HashMap<String, String>) {
        send(webApi!!.resetPassword(params), "Resetting password...")
    }

    // The server answers {"success": "1"|"0", "message": ...}; its message is what the screen shows.
    private fun send(call: Call<JsonObject>, title: String) {
        dialog.setDialogTitle(title)
        dialog.show()
        call.enqueueOnMain({ response ->
            dialog.hide()
            val body = response.body()
            // Falls back to the HTTP status message when the body or its message field is absent,
            // for example on a 500 with no parseable body.
            val message = body?.get("message")?.asString ?: response.message()
            if (body?.get("success")?.asString == "1") view.onSuccessMessage(message) else view.onErrorMessaage(message)
        }, { error ->
            dialog.hide()
            view.onErrorMessaage(error.message.toString())
        })
    }
}
