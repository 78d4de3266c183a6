package com.meldelia.ui.salesRep

import com.google.gson.Gson
import com.meldelia.TestSupport
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.AdvocatesTree
import com.meldelia.stub.Store
import com.meldelia.utils.AppConstants

/**
 * The advocate tree as the tree screen (not among these files) stores it: the stub's advocates
 * under the seeded sales rep, as JSON in "advocate_tree_json".
 */
object AdvocateTreeFixture {

    /** Stores the tree, selects the node of advocate [advocateId] and returns that account. */
    fun select(advocateId: Int): Map<String, Any> {
        val store = TestSupport.server().store
        val advocates = synchronized(store) { store.advocatesOf(Store.SALES_REP_ID).map { LinkedHashMap(it) } }
        AdvocatePreference.saveStringValue("advocate_tree_json", Gson().toJson(advocates))
        AppConstants.selectedNodeVal = advocates.indexOfFirst { it["user_id"] == advocateId }
        return advocates[AppConstants.selectedNodeVal!!]
    }

    /** The node at selectedNodeVal in the stored tree. */
    fun storedNode(): AdvocatesTree {
        val json = AdvocatePreference.getStringValue("advocate_tree_json", "")
        return Gson().fromJson(json, Array<AdvocatesTree>::class.java)[AppConstants.selectedNodeVal!!]
    }

    fun account(id: Int): Map<String, Any> {
        val store = TestSupport.server().store
        return synchronized(store) { LinkedHashMap(store.accounts[id]!!) }
    }

    fun notes(id: Int): List<String> {
        val store = TestSupport.server().store
        return synchronized(store) { store.advocateNotes[id].orEmpty().map { it["note"].toString() } }
    }
}
