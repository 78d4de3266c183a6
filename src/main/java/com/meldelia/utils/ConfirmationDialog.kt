/*
 * Builds an alert with two buttons and shows it at once. Each button sends the dialog and passType
 * to the listener, so one listener can tell several confirmations apart.
 */
package com.meldelia.utils

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.meldelia.interfaces.IDialogInterface

/** A yes/no question; the answer goes to [listener] with [passType]. */
class ConfirmationDialog(private val context: Context, private val passType: Int, private val listener: IDialogInterface) {

    fun openDialogForConfirmation(message: String, positive: String, negative: String) {
        // lateinit lets the button lambdas capture the dialog before create() returns it. They
        // only read it on a click, which comes after the assignment.
        lateinit var dialog: Dialog
        dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> listener.onYesClick(dialog, passType) }
            .setNegativeButton(negative) { _, _ -> listener.onNoClick(dialog, passType) }
            .create()
        dialog.show()
    }
}
