/*
 * A plain screen titled Notes whose body only says whether the notes are an advocate's or a
 * lead's, from the isAdvocate extra (missing counts as false). Back finishes it.
 */
package com.meldelia.ui.leadsdetails

import android.widget.ImageView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity

/** Notes of the open advocate ("isAdvocate" true) or of the open lead. */
class ShowNotesActivity : BaseActivity() {

    override fun getLayout() = R.layout.activity_plain_screen

    override fun init() {
        findViewById<TextView>(R.id.textTitle).text = "Notes"
        findViewById<TextView>(R.id.tv_plain_screen_content).text =
            if (intent.getBooleanExtra("isAdvocate", false)) "Advocate notes" else "Lead notes"
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
    }
}
