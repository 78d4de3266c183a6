/*
 * Yes and no callbacks, each given the dialog and passType.
 */
package com.meldelia.interfaces

import android.app.Dialog

interface IDialogInterface {
    fun onYesClick(mDialog: Dialog, passType: Int)
    fun onNoClick(mDialog: Dialog, passType: Int)
}
