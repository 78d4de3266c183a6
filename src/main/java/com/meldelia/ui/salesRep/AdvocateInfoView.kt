package com.meldelia.ui.salesRep

import com.meldelia.model.NoteElement

/** What AdvocateInfoPresenter reports to the advocate-info screen (phone and tablet). */
interface AdvocateInfoView {
    fun onAdvocateSaved()
    fun onAdvocateNotesLoad(list: List<NoteElement>)
    fun onErrorMessage(error: String)
}
