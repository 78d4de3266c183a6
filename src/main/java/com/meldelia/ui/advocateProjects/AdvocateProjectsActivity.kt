package com.meldelia.ui.advocateProjects

import android.widget.ImageView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity

/** The projects of the advocate open on the advocate-info screen; it is handed nothing. */
class AdvocateProjectsActivity : BaseActivity() {

    override fun getLayout() = R.layout.activity_plain_screen

    override fun init() {
        findViewById<TextView>(R.id.textTitle).text = "Projects"
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
    }
}
