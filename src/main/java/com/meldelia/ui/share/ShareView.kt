/*
 * Share-screen callbacks; SharePresenter calls onShareAdapter with the loaded options and
 * onErrorMessage on failure.
 */
package com.meldelia.ui.share

import com.meldelia.model.SharingList

interface ShareView {
    fun onErrorMessage(errorMessage: String)

    fun onShowShareOptions()

    fun onShareInformation(sharePermissionResult: Any)

    fun onShareAdapter(list: ArrayList<SharingList>)
}
