package com.meldelia.interfaces

import com.meldelia.model.SharingList

/**
 * A tap on a share option: either the screen builds the text for the option, or the text is
 * handed over as it is.
 */
interface OnShareOption {
    fun onShareClick(content: SharingList, linkString: String)

    fun onShareClick(content: SharingList)
}
