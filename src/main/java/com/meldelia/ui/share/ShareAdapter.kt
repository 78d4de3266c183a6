package com.meldelia.ui.share

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.R
import com.meldelia.interfaces.OnShareOption
import com.meldelia.model.SharingList

/**
 * One item per share option.
 *
 * @param customViewType 0: a tap lets the listener build the text (onShareClick(content));
 * otherwise the option's link is handed over as it is
 * @param gridView 1 lays an item out as a grid cell (icon above the name), otherwise as a list row
 */
class ShareAdapter(
    private val list: ArrayList<SharingList>,
    private val listener: OnShareOption,
    private val customViewType: Int,
    private val gridView: Int = 0
) : RecyclerView.Adapter<ShareAdapter.ShareViewHolder>() {

    class ShareViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tvIcon: TextView = v.findViewById(R.id.tv_share_option_icon)
        val tvName: TextView = v.findViewById(R.id.tv_share_option_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_share_option, parent, false) as LinearLayout
        if (gridView == 1) {
            view.orientation = LinearLayout.VERTICAL
            view.gravity = Gravity.CENTER
        }
        return ShareViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        val content = list[position]
        holder.tvIcon.text = content.sharingName.take(1).uppercase()
        holder.tvName.text = content.sharingName.replace("_", " ")
        holder.itemView.setOnClickListener {
            if (customViewType == 0) {
                listener.onShareClick(content)
            } else {
                listener.onShareClick(content, content.sharingLink)
            }
        }
    }

    override fun getItemCount(): Int = list.size
}
