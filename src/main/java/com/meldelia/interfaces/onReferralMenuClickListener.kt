package com.meldelia.interfaces

import android.widget.TextView
import com.meldelia.model.ReferralBottomButton

/**
 * Taps on the sales-rep menu buttons (SalesRepMenuAdapter). The 5-argument form comes from a
 * button's extra icon; the 3-argument one from the button itself, whose callback hands the option
 * back (the follow-up button restores its "Follow" state with it).
 */
interface onReferralMenuClickListener {
    fun onMenuSelection(
        position: Int,
        selectionKey: ReferralBottomButton,
        type: Int,
        view: TextView,
        callback: ((Boolean) -> Unit)?
    )

    fun onMenuSelection(
        position: Int,
        selectionKey: ReferralBottomButton,
        callback: ((ReferralBottomButton) -> Unit)?
    )
}
