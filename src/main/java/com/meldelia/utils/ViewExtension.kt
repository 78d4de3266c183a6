package com.meldelia.utils

import android.widget.TextView
import com.meldelia.application.AdvocateApp

object ViewExtension {

    /** Draws the view's text (a FontAwesome glyph) with the FontAwesome font. */
    fun setFontAwesome(view: TextView) {
        view.typeface = AdvocateApp.fontAwesome
    }
}
