/*
 * Joins the notes list into one text block with one "created_at: note" line per note, or shows "No
 * notes" for an empty list; the list is read once, when init runs.
 */
package com.meldelia.ui.createaccount

import android.widget.ImageView
import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.web.WebKeys

/** Lists the notes the advocate-info screen loaded into WebKeys.advocateNotesList. */
class AccountNotesActivity : BaseActivity() {

    override fun getLayout() = R.layout.activity_plain_screen

    override fun init() {
        findViewById<TextView>(R.id.textTitle).text = "Notes"
        // A null field prints as "null" in its line.
        findViewById<TextView>(R.id.tv_plain_screen_content).text =
            if (WebKeys.advocateNotesList.isEmpty()) "No notes"
            else WebKeys.advocateNotesList.joinToString("\n") { "${it.created_at}: ${it.note}" }
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
    }
}
