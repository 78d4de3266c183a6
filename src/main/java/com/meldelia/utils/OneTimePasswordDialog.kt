/*
 * Inflates the one-time-password layout into a dialog that cannot be cancelled. Each button's
 * action goes to the IPhoneNumberVerification listener together with the dialog, so the listener
 * decides when to close it.
 */
package com.meldelia.utils

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.meldelia.R
import com.meldelia.interfaces.IPhoneNumberVerification

/** Asks for the code texted to a phone number: verify it, have it sent again, or close. */
class OneTimePasswordDialog(private val context: Context) {

    fun openDialogView(phone: String, listener: IPhoneNumberVerification) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_one_time_password)
        dialog.setCancelable(false)
        // The message string is formatted with the phone number it was sent to.
        dialog.findViewById<TextView>(R.id.tv_otp_message).text = context.getString(R.string.otp_message, phone)
        val code = dialog.findViewById<EditText>(R.id.ed_otp_code)
        dialog.findViewById<TextView>(R.id.btn_otp_verify).setOnClickListener {
            // The entered code is trimmed of surrounding whitespace and may be empty. Checking it
            // is left to the listener.
            listener.onVerifyCode(code.text.toString().trim(), dialog)
        }
        dialog.findViewById<TextView>(R.id.tv_otp_resend).setOnClickListener { listener.onReSendCode(dialog) }
        dialog.findViewById<TextView>(R.id.tv_otp_close).setOnClickListener { listener.onClose(dialog) }
        dialog.show()
    }
}
