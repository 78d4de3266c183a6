/*
 * Opens a plain dialog holding a single ImageView that Glide fills from the URL, and tapping the
 * picture dismisses the dialog.
 */
package com.meldelia.utils

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

/** A picture shown full size; a tap closes it. */
class ImagePopScreen(private val context: Context) {

    fun openDialogImageShow(url: String) {
        val dialog = Dialog(context)
        val image = ImageView(context)
        image.adjustViewBounds = true
        image.setOnClickListener { dialog.dismiss() }
        // The image spans the full width, and its height follows the picture's aspect ratio
        // because adjustViewBounds is set.
        dialog.setContentView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        Glide.with(context).load(url).into(image)
        dialog.show()
    }
}
