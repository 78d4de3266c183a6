/*
 * Shows either the stored terms text or the stored privacy policy on a plain screen, chosen by the
 * intent extra; the back button closes the screen.
 */
package com.meldelia.ui

import android.widget.ImageView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference

/**
 * The company's terms ("is_privacy_policy_value" = "no") or privacy policy, as stored with the
 * company's data.
 */
class PrivacyPolicyActivity : BaseActivity() {

    override fun getLayout() = R.layout.activity_plain_screen

    override fun init() {
        // Any other value, or no extra at all, selects the privacy policy.
        val isTerms = intent.getStringExtra("is_privacy_policy_value") == "no"
        findViewById<TextView>(R.id.textTitle).text = if (isTerms) getString(R.string.privacy_policy_title) else "Privacy Policy"
        // An unset key leaves the content empty.
        findViewById<TextView>(R.id.tv_plain_screen_content).text =
            AdvocatePreference.getStringValue(if (isTerms) "terms_and_conditions" else "privacy_policy", "")
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
    }
}
