/*
 * A dialog that cannot be cancelled, with a spinning ProgressBar beside a text label.
 * setDialogTitle changes that text while the dialog is showing.
 */
package com.meldelia.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The progress dialog a screen shows while a request runs.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    private val titleView = TextView(context)

    init {
        val layout = LinearLayout(context)
        layout.gravity = Gravity.CENTER_VERTICAL
        layout.setPadding(40, 40, 40, 40)
        layout.addView(ProgressBar(context))
        titleView.setPadding(30, 0, 0, 0)
        layout.addView(titleView)
        setContentView(layout)
        // The back key and taps outside cannot close the dialog, so the screen has to dismiss it
        // when the request ends.
        setCancelable(false)
    }

    fun setDialogTitle(title: String) {
        titleView.text = title
    }
}
