/*
 * Fetches the allowed share options with the given params. The list goes to
 * ShareView.onShareAdapter, and any problem goes to onErrorMessage as a text. The dialog is hidden
 * on every reply, whether or not showLoader opened it.
 */
package com.meldelia.ui.share

import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebRetroFitHelper
import com.meldelia.web.enqueueOnMain

/**
 * Loads the share options the company allows for a user.
 *
 * @param showLoader shows the loading dialog while the call runs
 */
class SharePresenter(
    private val view: ShareView,
    private val dialog: LoadingDialog,
    private val showLoader: Boolean
) {
    private val webApi = WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)

    fun getSharePermissionList(params: HashMap<String, String>) {
        if (showLoader) {
            dialog.setDialogTitle("Loading share options...")
            dialog.show()
        }
        // A null result becomes an empty list. Errors use the body's message first, then the HTTP
        // status message.
        webApi!!.getSharePermissionList(params).enqueueOnMain({ response ->
            dialog.hide()
            val body = response.body()
            if (body != null && body.success == "1") {
                view.onShareAdapter(body.result ?: ArrayList())
            } else {
                view.onErrorMessage(body?.message ?: response.message())
            }
        }, { t ->
            dialog.hide()
            // Falls back to a fixed text when the exception carries no message.
            view.onErrorMessage(t.message ?: "Unable to load the share options")
        })
    }
}
