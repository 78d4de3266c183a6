package com.meldelia.ui.login

import android.widget.ImageView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity

/**
 * The sign-in screen the app returns to when a session ends. Signing in itself is not among
 * this app's screens; it shows where the user landed.
 */
class LoginActivity : BaseActivity() {

    override fun getLayout() = R.layout.activity_plain_screen

    override fun init() {
        findViewById<TextView>(R.id.textTitle).text = "Sign In"
        findViewById<TextView>(R.id.tv_plain_screen_content).text = "Your session has ended. Please sign in again."
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
    }
}
