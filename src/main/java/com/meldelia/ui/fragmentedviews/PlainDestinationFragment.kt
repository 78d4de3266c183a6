/*
 * Renders a tablet navigation destination as plain text. The title is the current destination's
 * label. The body lists each argument as "key: value", then adds lines from shared state for two
 * destinations: the notes list for accountNotes and the stored chat advocate id for the inbox. The
 * back image pops the navigation stack.
 */
package com.meldelia.ui.fragmentedviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.meldelia.R
import com.meldelia.constants.AdvocatePreference
import com.meldelia.web.WebKeys

/**
 * A tablet destination that only shows what it is handed: its arguments, and for the notes and
 * inbox destinations the notes list and chat target the caller left behind.
 */
class PlainDestinationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.activity_plain_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // May be null, in which case the title is empty and no extra lines are added.
        val destination = findNavController().currentDestination
        view.findViewById<TextView>(R.id.textTitle).text = destination?.label
        val lines = ArrayList<String>()
        // With no arguments Bundle, nothing is listed from it.
        arguments?.keySet()?.forEach { lines.add("$it: ${arguments?.get(it)}") }
        when (destination?.id) {
            // Reads the list as it stands when the view is created; later changes do not show.
            R.id.accountNotes -> WebKeys.advocateNotesList.forEach { lines.add("${it.created_at}: ${it.note}") }
            R.id.inboxFragment -> lines.add("Chat with advocate ${AdvocatePreference.getStringValue("advocate_id_chat", "")}")
        }
        // Lines are joined with newlines, so no lines gives an empty body.
        view.findViewById<TextView>(R.id.tv_plain_screen_content).text = lines.joinToString("\n")
        view.findViewById<ImageView>(R.id.imgBack).setOnClickListener { findNavController().navigateUp() }
    }
}
