package com.meldelia.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.meldelia.model.MandatoryFieldSetting
import com.meldelia.web.WebKeys

/**
 * Reads the company's form-field settings: which fields show, which are required, their labels.
 */
object VaildationManager {

    /**
     * Seeds AppConstants.viewValidationAll with every shown, required field, not yet passed. On
     * create a required password brings its confirmation along; on update the password fields are
     * hidden, so the password entry starts as passed.
     */
    fun applyValidationField(cfg: HashMap<String, MandatoryFieldSetting>, accountType: String) {
        val all = AppConstants.viewValidationAll
        all.clear()
        for (key in cfg.keys) {
            if (isVisible(key, cfg) && isMandatory(key, cfg)) all[key] = false
        }
        val password = WebKeys.GetFormFieldCodes.PASSWORD.key
        if (accountType == "create") {
            if (all.containsKey(password)) all["confirm_password"] = false
        } else {
            all[password] = true
        }
    }

    fun isVisible(key: String, cfg: HashMap<String, MandatoryFieldSetting>): Boolean = cfg[key]?.is_visible == "1"

    fun isMandatory(key: String, cfg: HashMap<String, MandatoryFieldSetting>): Boolean = cfg[key]?.is_mandatory == "1"

    /** The label as a hint: a required field's label carries a star. */
    fun loadFieldNameDynamic(cfg: HashMap<String, MandatoryFieldSetting>, key: String): String {
        val name = getFieldNameDynamic(cfg, key)
        return if (isMandatory(key, cfg)) "$name *" else name
    }

    fun getFieldNameDynamic(cfg: HashMap<String, MandatoryFieldSetting>, key: String): String = cfg[key]?.field_name ?: ""

    /** 7 to 15 digits, spaces and dashes aside. */
    fun isValidPhoneNumber(phone: String): Boolean = phone.replace(" ", "").replace("-", "").matches(Regex("\\d{7,15}"))

    /** [message] with its [clickable] part calling [onClick] when tapped. */
    fun getClickableSpannableString(message: String, clickable: String, onClick: View.OnClickListener): CharSequence {
        val span = SpannableString(message)
        val start = message.indexOf(clickable)
        if (start >= 0) {
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick.onClick(widget)
            }, start, start + clickable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return span
    }

    /**
     * Adds a permission not yet granted to [list]. False when it is missing and the user should be
     * told why before it is asked for.
     */
    fun addPermission(list: MutableList<String>, permission: String, context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            list.add(permission)
            val activity = context as? Activity ?: return true
            return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        }
        return true
    }
}
