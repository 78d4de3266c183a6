package com.meldelia.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.meldelia.application.AdvocateApp
import com.meldelia.constants.AdvocatePreference
import com.meldelia.interfaces.InternetConnection

object AppConstants {

    /** Index of the advocate shown from the stored advocate tree. */
    var selectedNodeVal: Int? = null

    /**
     * True when the device has a network. Otherwise a bar on [view] says so, and its Retry hands
     * [pos] back to [listener].
     */
    fun isInternetConnected(context: Context, listener: InternetConnection, view: View, pos: Int): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivity.activeNetworkInfo?.isConnected == true) {
            return true
        }
        Snackbar.make(view, "No internet connection", Snackbar.LENGTH_INDEFINITE)
            .setAction("Retry") { listener.Retry(pos) }
            .show()
        return false
    }

    /**
     * The nav bar's "+" icon: a sales rep adds an advocate from any screen.
     */
    fun addReferralFromAllScreen(view: TextView, context: Context, dialog: LoadingDialog) {
        setFontAwesomeProperties(view, "\uf067")
        view.visibility = if (isSalesRepUserLogged()) View.VISIBLE else View.GONE
        view.setOnClickListener {
            dialog.hide()
            val intent = Intent().setClassName(context, "com.meldelia.ui.createaccount.CreateAccountActivity")
            intent.putExtra("accountType", "create")
            context.startActivity(intent)
        }
    }

    fun setFontAwesomeProperties(view: TextView, glyph: String) {
        view.typeface = AdvocateApp.fontAwesome
        view.text = glyph
    }

    /** The signed-in user's role, stored at sign-in as "user_type". */
    fun isSalesRepUserLogged(flag: Boolean = false): Boolean =
        AdvocatePreference.getStringValue("user_type", "") == "sales_rep"

    fun isAdvocateSalesRepLogged(): Boolean =
        AdvocatePreference.getStringValue("user_type", "") == "advocate_sales_rep"

    fun isNormalAdvocateLogged(): Boolean =
        AdvocatePreference.getStringValue("user_type", "") == "advocate"

    fun userHasSession(): Boolean = !AdvocatePreference.getStringValue("user_id", "").isNullOrEmpty()

    /** Numbers that arrive in double form lose their ".0": "42.0" becomes "42". */
    fun cleanFloat(value: String): String = if (value.endsWith(".0")) value.dropLast(2) else value

    // Share screen (area sa)

    /** The company's share mode, stored as "tcpa_selected": 2 is the single-form mode. */
    fun getTCPASelected(): Int =
        cleanFloat(AdvocatePreference.getStringValue("tcpa_selected", "1").toString()).toIntOrNull() ?: 1

    /** Whether the company lets advocates invite other advocates ("advocate_registration_enabled"). */
    fun advocateRegistrationEnabled(): Boolean {
        val value = cleanFloat(AdvocatePreference.getStringValue("advocate_registration_enabled", "1").toString())
        return value != "0" && value != "false"
    }

    fun isGreatSkySolarCompany(context: Context, companyCode: String): Boolean =
        companyCode == context.getString(com.meldelia.R.string.great_sky_solar_company_code)

    /** Shows an error include with [message] in its tv_error_message. */
    fun setErrorLayoutVisible(view: View, message: String) {
        view.findViewById<TextView>(com.meldelia.R.id.tv_error_message).text = message
        view.visibility = View.VISIBLE
    }
}
