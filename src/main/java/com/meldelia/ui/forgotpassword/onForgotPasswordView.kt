/*
 * The outcome of a forgot-password request: an error text or an untyped success body.
 */
package com.meldelia.ui.forgotpassword

interface onForgotPasswordView {
    fun onErrorMessaage(errorMessage: String)
    fun onSuccessMessage(body: Any)
}
