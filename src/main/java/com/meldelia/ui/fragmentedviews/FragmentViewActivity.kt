package com.meldelia.ui.fragmentedviews

import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity

/**
 * The tablet host screen.
 */
class FragmentViewActivity : BaseActivity() {

    override fun getLayout() = R.layout.activity_plain_screen

    override fun init() {
        findViewById<TextView>(R.id.textTitle).text = getString(R.string.app_name)
    }
}
