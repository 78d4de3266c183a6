package com.meldelia.interfaces

import android.app.Dialog

/** The buttons of the one-time-password dialog. */
interface IPhoneNumberVerification {
    fun onReSendCode(oTPDialog: Dialog)
    fun onVerifyCode(code: String, oTPDialog: Dialog)
    fun onClose(oTPDialog: Dialog)
}
