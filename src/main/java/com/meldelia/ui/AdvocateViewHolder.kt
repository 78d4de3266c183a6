package com.meldelia.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder of one sales-rep menu button. */
class AdvocateViewHolder(v: View) : RecyclerView.ViewHolder(v)
