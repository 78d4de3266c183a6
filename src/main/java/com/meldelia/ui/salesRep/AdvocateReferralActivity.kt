/*
 * A plain referrals screen. The body names the advocate from the userName extra, or reads "My
 * referrals" when the extra is missing or empty. Back finishes it.
 */
package com.meldelia.ui.salesRep

import android.widget.ImageView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity

/** The referrals of an advocate: shows whose referrals the caller asked for ("userName"). */
class AdvocateReferralActivity : BaseActivity() {

    override fun getLayout() = R.layout.activity_plain_screen

    override fun init() {
        findViewById<TextView>(R.id.textTitle).text = "Referrals"
        val userName = intent.getStringExtra("userName")
        findViewById<TextView>(R.id.tv_plain_screen_content).text =
            if (userName.isNullOrEmpty()) "My referrals" else "Referrals of $userName"
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
    }
}
