/*
 * Holds one built AlertDialog. changeSettings only takes effect if called before
 * openDialogForConfirmation, because the cancelable flag is read while the dialog is built.
 * showDialog does nothing until the dialog has been built.
 */
package com.meldelia.utils

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.meldelia.interfaces.IDialogInterface

/** A message with one or two buttons; built by openDialogForConfirmation, shown by showDialog. */
class MessageAlertDialog(private val context: Context, private val passType: Int, private val listener: IDialogInterface) {
    private var cancelable = true
    private var dialog: Dialog? = null

    /** Only a button closes it. */
    fun changeSettings() {
        cancelable = false
    }

    fun openDialogForConfirmation(message: String, positive: String, negative: String?) {
        lateinit var built: Dialog
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(positive) { _, _ -> listener.onYesClick(built, passType) }
        // A null negative label leaves the dialog with just the positive button.
        if (negative != null) builder.setNegativeButton(negative) { _, _ -> listener.onNoClick(built, passType) }
        // The click lambdas read built only after this assignment has run.
        built = builder.create()
        dialog = built
    }

    fun showDialog() {
        dialog?.show()
    }
}
