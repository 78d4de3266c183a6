package com.meldelia.ui.qrcode

import android.widget.ImageView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity

/**
 * The QR-code screen. The share screen opens it with only the "fromShare" flag.
 */
class QRCodeActivity : BaseActivity() {

    override fun getLayout() = R.layout.activity_plain_screen

    override fun init() {
        findViewById<TextView>(R.id.textTitle).text = "QR Code"
        if (intent.getBooleanExtra("fromShare", false)) {
            findViewById<TextView>(R.id.tv_plain_screen_content).text = "Opened from Share"
        }
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
    }
}
