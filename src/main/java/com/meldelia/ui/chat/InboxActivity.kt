package com.meldelia.ui.chat

import android.widget.ImageView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity

/** The chat inbox, opened on the conversation with the advocate handed in "advocate_id". */
class InboxActivity : BaseActivity() {

    override fun getLayout() = R.layout.activity_plain_screen

    override fun init() {
        findViewById<TextView>(R.id.textTitle).text = "Inbox"
        findViewById<TextView>(R.id.tv_plain_screen_content).text =
            "Chat with advocate ${intent.getStringExtra("advocate_id")}"
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
    }
}
