/*
 * A dialog that cannot be cancelled, with a horizontal bar and a label. Callers pass each reported
 * percent to showCount, which updates both.
 */
package com.meldelia.utils

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.meldelia.R

/** Shows how far a file upload has got, in percent. */
class ImageUploadProgressDialog(private val context: Context) : Dialog(context) {
    private val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val label = TextView(context)

    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(40, 40, 40, 40)
        // A maximum of 100 lets the count map straight onto the bar as a percent, so 40 fills two
        // fifths of it.
        bar.max = 100
        layout.addView(bar)
        layout.addView(label)
        setContentView(layout)
        setCancelable(false)
        // The dialog starts at 0 percent before the first update arrives.
        showCount(0)
    }

    fun showCount(count: Int) {
        bar.progress = count
        label.text = context.getString(R.string.uploading_progress, count)
    }
}
