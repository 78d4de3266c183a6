package com.meldelia.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.web.WebKeys

/**
 * Colours views with the company design stored from the server.
 */
object ComponentColor {

    private fun designColor(key: String, fallback: String): Int {
        val stored = AdvocatePreference.getStringValue(key, "").toString()
        return Color.parseColor(if (stored.startsWith("#")) stored else fallback)
    }

    /** A rectangle with rounded corners, filled with [fill], with an optional outline. */
    private fun roundedShape(radius: Float, fill: Int, strokeWidth: Int = 0, stroke: Int = Color.TRANSPARENT): GradientDrawable {
        val shape = GradientDrawable()
        shape.cornerRadius = radius
        shape.setColor(fill)
        shape.setStroke(strokeWidth, stroke)
        return shape
    }

    private fun buttonColor() = designColor(WebKeys.GetDesignAPIKeys.APP_BUTTON_COLOR.key, "#1E5AA8")

    private fun textColor() = designColor(WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key, "#212121")

    /** The nav bar takes the button colour, its title the toolbar text colour. */
    fun setNavigationBarTheme(navBar: View, mode: Int, context: Context, mainImage: ImageView) {
        navBar.setBackgroundColor(buttonColor())
        val toolbarText = designColor(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key, "#FFFFFF")
        navBar.findViewById<TextView>(R.id.textTitle).setTextColor(toolbarText)
        navBar.findViewById<TextView>(R.id.textRight).setTextColor(toolbarText)
        mainImage.setColorFilter(buttonColor())
    }

    fun setNavigationRightSideView(navBar: View, show: Boolean) {
        navBar.findViewById<TextView>(R.id.textRight).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun loadToolbarLogo(context: Context, logo: ImageView) {
        val url = AdvocatePreference.getStringValue("logo", "").toString()
        if (url.isNotEmpty()) Glide.with(context).load(url).into(logo)
    }

    fun setButtonBorderDrawable(button: Button) {
        button.background = roundedShape(12f, buttonColor())
    }

    fun setTextColor(view: TextView, color: String) {
        if (color.startsWith("#")) view.setTextColor(Color.parseColor(color))
    }

    fun setInputTextLayoutAndInputEditLayout(ed: TextInputEditText, til: TextInputLayout) {
        ed.setTextColor(textColor())
        til.boxStrokeColor = buttonColor()
        til.hintTextColor = ColorStateList.valueOf(buttonColor())
    }

    fun setErrorMessages(ed: TextInputEditText, til: TextInputLayout, message: String, color: String) {
        til.error = message
        til.boxStrokeColor = Color.parseColor(color)
    }

    fun setDefaultColor(ed: TextInputEditText, til: TextInputLayout, label: String) {
        til.error = null
        til.isErrorEnabled = false
        til.hint = label
        setInputTextLayoutAndInputEditLayout(ed, til)
    }

    fun setUploadDocumentColor(addAttachment: TextView, message: TextView, bottomLine: TextView, mode: Int) {
        addAttachment.setTextColor(buttonColor())
        message.setTextColor(textColor())
        bottomLine.setBackgroundColor(buttonColor())
    }

    // create account
    /** A rounded frame in the button colour around the profile photo. */
    fun setProfileImageBorderDrawable(image: ImageView, radiusPx: Int) {
        image.background = roundedShape(radiusPx.toFloat(), Color.TRANSPARENT, 4, buttonColor())
        image.setPadding(4, 4, 4, 4)
    }

    // share screen

    /** A rounded outline in the button colour on a clear background. */
    fun setSelectedButtonBorderDrawable(button: Button) {
        button.background = roundedShape(12f, Color.TRANSPARENT, 3, buttonColor())
    }

    /** The text colour of the sales-rep style labels: the company's text colour. */
    fun getSalesRepTextColor(): String =
        AdvocatePreference.getStringValue(WebKeys.DesignAPIKeys.APP_TEXT_COLOR.key, "").toString()
            .takeIf { it.startsWith("#") } ?: "#212121"

    /** A text size given in scaled pixels (sp), in pixels. */
    fun pxToPxScaled(context: Context, px: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, px, context.resources.displayMetrics)

    /** A white box with rounded corners and a [color] outline. */
    fun setEditTextBoarderLayoutColorRounded(ed: EditText, color: String) {
        ed.background = roundedShape(16f, Color.WHITE, 2, Color.parseColor(color))
    }

    // advocate info and the sales-rep menu

    /** A transparent button with a border in [color]; its text takes the same colour. */
    fun setButtonBorderOnlyDrawable(button: Button, color: String) {
        button.background = roundedShape(12f, Color.TRANSPARENT, 3, Color.parseColor(color))
        button.setTextColor(Color.parseColor(color))
    }

    fun setInputTextLayoutAndInputEditLayoutTypeface(
        ed: TextInputEditText,
        til: TextInputLayout,
        medium: android.graphics.Typeface,
        regular: android.graphics.Typeface
    ) {
        setInputTextLayoutAndInputEditLayout(ed, til)
        ed.typeface = regular
        til.typeface = medium
    }

    /** Colours a sales-rep menu button's title and icons (item_sales_rep_referral_menu_layout). */
    fun setButtonElementsColor(color: String, view: View) {
        val parsed = Color.parseColor(color)
        view.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_title)?.setTextColor(parsed)
        view.findViewById<TextView>(R.id.tv_referral_sales_rep_btn_icon)?.setTextColor(parsed)
        view.findViewById<TextView>(R.id.tv_extra_button_icon)?.setTextColor(parsed)
        view.findViewById<ImageView>(R.id.iv_referral_sales_rep_btn_icon)?.setColorFilter(parsed)
    }

    /** [color] ("#RGB", "#RRGGBB" or "#AARRGGBB") with the alpha [alpha] (two hex digits): "#AARRGGBB". */
    fun getGradientColor(color: String, alpha: String): String {
        var rgb = color.removePrefix("#")
        if (rgb.length == 3) rgb = rgb.map { "$it$it" }.joinToString("")
        if (rgb.length == 8) rgb = rgb.substring(2)
        return "#$alpha$rgb"
    }
}
