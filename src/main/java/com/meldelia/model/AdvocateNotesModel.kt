package com.meldelia.model

/** Reply of the advocate-notes call. */
class AdvocateNotesModel(val success: String, val message: String, val result: List<NoteElement>?)
