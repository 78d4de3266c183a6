package com.meldelia.model

/** One note kept on an advocate's account. */
data class NoteElement(val note: String?, val created_at: String?)
