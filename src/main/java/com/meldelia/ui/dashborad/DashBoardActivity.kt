package com.meldelia.ui.dashborad

import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity

/**
 * The launcher screen.
 */
class DashBoardActivity : BaseActivity() {

    override fun getLayout() = R.layout.activity_plain_screen

    override fun init() {
        findViewById<TextView>(R.id.textTitle).text = getString(R.string.app_name)
    }
}
