/*
 * Makes two calls on the V2 API and reports through AdvocateInfoView. updateAdvocate shows a
 * loading dialog, sends the fields for the advocate id, and calls onAdvocateSaved only when the
 * body's success is "1". getAdvocateNotes follows the same test without a dialog and passes an
 * empty list when result is null. Any other answer or a failure goes to onErrorMessage.
 */
package com.meldelia.ui.salesRep

import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebApi
import com.meldelia.web.WebRetroFitHelper
import com.meldelia.web.enqueueOnMain

/**
 * Saves an advocate's edited fields and loads the advocate's notes for the advocate-info screen.
 */
class AdvocateInfoPresenter(private val view: AdvocateInfoView, private val dialog: LoadingDialog) {

    /**
     * Null when no V2 Retrofit instance exists; both methods then return without calling the view.
     */
    private val webApi: WebApi? = WebRetroFitHelper.getRetrofitApiV2Instance()?.create(WebApi::class.java)

    /** The phone screen passes a HashMap, the tablet one a MutableMap. */
    fun updateAdvocate(params: Map<String, String>, advocateId: String) {
        // The call is built before the dialog shows, so a missing API never leaves the dialog
        // open.
        val call = webApi?.updateAdvocate(advocateId, params) ?: return
        dialog.setDialogTitle("Saving advocate...")
        dialog.show()
        call.enqueueOnMain({ response ->
            dialog.hide()
            val body = response.body()
            if (body != null && body.success == "1") {
                view.onAdvocateSaved()
            } else {
                // With no body, as on an error status, the HTTP status message is shown instead.
                view.onErrorMessage(body?.message ?: response.message())
            }
        }, { t ->
            dialog.hide()
            view.onErrorMessage(t.message.toString())
        })
    }

    fun getAdvocateNotes(advocateId: String) {
        val call = webApi?.getAdvocateNotes(advocateId) ?: return
        call.enqueueOnMain({ response ->
            val body = response.body()
            if (body != null && body.success == "1") {
                view.onAdvocateNotesLoad(body.result ?: emptyList())
            } else {
                view.onErrorMessage(body?.message ?: response.message())
            }
        }, { t ->
            view.onErrorMessage(t.message.toString())
        })
    }
}
