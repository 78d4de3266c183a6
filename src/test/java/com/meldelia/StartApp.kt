package com.meldelia

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.stub.Store
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app: the stub server, then the launcher (DashBoardActivity) signed in as the seeded
 * advocate, and prints what its first screen shows. Run it as the README's "Start" says; the
 * name does not end in Test, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        // The Retrofit clients log every request body; the start prints only the screen.
        okHttpLog.level = java.util.logging.Level.OFF
        // What a sign-in stores; the company's design comes from the dashboard's own call.
        val activity = TestSupport.signInThroughDashboard(Store.ADVOCATE_ID)
        println("DashBoardActivity, signed in as advocate ${Store.ADVOCATE_ID}:")
        screenTexts(activity.binding.root).forEach { println("  $it") }
    }

    companion object {
        private val okHttpLog = java.util.logging.Logger.getLogger(okhttp3.OkHttpClient::class.java.name)

        /** Each row of a list as its texts, joined by a space. */
        fun rows(list: RecyclerView): List<String> {
            @Suppress("UNCHECKED_CAST")
            val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            return (0 until adapter.itemCount).map { position -> texts(row(list, position).itemView).joinToString(" ") }
        }

        /** A bound holder of one row of a list. */
        fun row(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
            @Suppress("UNCHECKED_CAST")
            val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            return holder
        }

        private fun texts(view: View): List<String> = when {
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** The texts a screen shows, top to bottom; a list's rows start with "- ". */
        fun screenTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is RecyclerView -> if (view.adapter == null) emptyList() else rows(view).map { "- $it" }
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { screenTexts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
