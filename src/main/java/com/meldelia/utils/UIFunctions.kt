package com.meldelia.utils

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.meldelia.R

object UIFunctions {

    /**
     * Greys out a sales-rep menu button: the card is dimmed and disabled, its click target takes
     * no taps, and the title and icons take [textColor] faded.
     */
    fun disableButton(card: CardView, itemView: View, textColor: String) {
        card.isEnabled = false
        card.isClickable = false
        card.cardElevation = 0F
        card.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#D6D6D6")))
        itemView.findViewById<LinearLayout>(R.id.ll_referral_sales_rep_btn)?.let {
            it.setOnClickListener(null)
            it.isClickable = false
            it.isEnabled = false
        }
        ComponentColor.setButtonElementsColor(ComponentColor.getGradientColor(textColor, "65"), itemView)
    }
}
