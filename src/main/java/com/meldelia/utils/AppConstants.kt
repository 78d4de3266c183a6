package com.meldelia.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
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
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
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

    // --- advocate info and sales-rep menu (area ai) ---

    /** Whether the company lets its sales reps text and call referrals (pref "can_contact_referrals"). */
    fun canContactReferrals(): Boolean =
        AdvocatePreference.getStringValue("can_contact_referrals", "") == "true"

    /** The tab the referrals screen opens on. */
    fun setCurrentTabSelectPosition(pos: Int) {
        AdvocatePreference.saveStringValue("current_tab_select_position", pos.toString())
    }

    /** The tab the inbox opens on. */
    fun setCurrentChatTabSelectPosition(pos: Int) {
        AdvocatePreference.saveStringValue("current_chat_tab_select_position", pos.toString())
    }

    /** True when some app on the device can handle [intent] (a dialer for ACTION_DIAL). */
    fun canExecuteCallsValidation(context: Context, intent: Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null
}
