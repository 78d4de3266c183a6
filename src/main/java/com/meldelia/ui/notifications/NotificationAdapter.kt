/*
 * Binds each Result to a two-line row: the title, marked when is_read is not "1", over the
 * message. unreadCount uses the same test, so a count taken from it matches the marked rows. Taps
 * on read rows do nothing. Taps on unread rows show the listener's loading dialog, then call
 * onNotificationRead, which the host sets after construction.
 */
package com.meldelia.ui.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.interfaces.DashboardInterface
import com.meldelia.model.Result

/**
 * The user's notifications, unread ones marked with a dot. Tapping an unread one shows the
 * listener's dialog and hands the notification to onNotificationRead.
 */
class NotificationAdapter(val list: ArrayList<Result>, val listener: DashboardInterface) :
    RecyclerView.Adapter<NotificationAdapter.NotificationHolder>() {

    /**
     * Null until the host assigns it; an unread tap then only shows the dialog.
     */
    var onNotificationRead: ((Result) -> Unit)? = null

    class NotificationHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(android.R.id.text1)
        val message: TextView = v.findViewById(android.R.id.text2)
    }

    /**
     * Any value other than "1" counts as unread.
     */
    fun unreadCount() = list.count { it.is_read != "1" }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NotificationHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: NotificationHolder, position: Int) {
        val item = list[position]
        holder.title.text = if (item.is_read == "1") item.title else "\u25CF ${item.title}"
        holder.message.text = item.message
        // The item is captured when the row is bound; rebinding replaces the listener.
        holder.itemView.setOnClickListener {
            if (item.is_read != "1") {
                listener.showDialogManual("Loading...")
                onNotificationRead?.invoke(item)
            }
        }
    }

    override fun getItemCount() = list.size
}
