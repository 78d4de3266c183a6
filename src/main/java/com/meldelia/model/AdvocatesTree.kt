package com.meldelia.model

/**
 * One advocate of the stored advocate tree (preference "advocate_tree_json", a JSON array).
 * Numbers from the server arrive as doubles, so user_id is a Double ("61.0" as text).
 */
class AdvocatesTree(
    var user_id: Double? = null,
    var firstname: String? = null,
    var lastname: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var street1: String? = null,
    var street2: String? = null,
    var city: String? = null,
    var state: String? = null,
    var zip: String? = null,
    var project_name: String? = null,
    var project_stage: String? = null,
    var utility_image: String? = null,
    var leads: List<Any> = ArrayList(),
    var leads_count: Int? = 0,
    var project_stages_count: Int? = 0
) {
    /** The name other screens show for the advocate; not part of the stored JSON. */
    val fullName: String?
        get() = listOfNotNull(firstname, lastname).joinToString(" ")
}
