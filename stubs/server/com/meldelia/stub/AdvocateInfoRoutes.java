/*
 * Part of the backend stand-in (see StubServer): the advocate-info calls. A sales rep edits an
 * advocate under him and reads the advocate's notes.
 */
package com.meldelia.stub;

import java.util.List;
import java.util.Map;

final class AdvocateInfoRoutes {
    private AdvocateInfoRoutes() {
    }

    /** The request fields of an update and the account fields they change. */
    private static final String[][] UPDATE_FIELDS = {
            {"u_firstname", "firstname"}, {"u_lastname", "lastname"}, {"u_phone", "phone"},
            {"street1", "street1"}, {"street2", "street2"}, {"city", "city"},
            {"zip", "zip"}, {"state", "state"}};

    static void register(StubServer server) {
        Store store = server.store;

        // POST /api/v2/advocate/update/<id>: the fields above, plus a note added to the advocate's notes
        server.route("POST", "/api/v2/advocate/update/", request -> {
            Map<String, Object> advocate = advocate(store, request.pathParam);
            if (advocate == null) return Json.map("success", "0", "message", "Advocate not found");
            for (String[] field : UPDATE_FIELDS) {
                if (request.params.containsKey(field[0])) advocate.put(field[1], request.param(field[0]));
            }
            if (!request.param("note").isEmpty()) {
                store.addAdvocateNote((Integer) advocate.get("user_id"), request.param("note"));
            }
            return Json.map("success", "1", "message", "Advocate updated");
        });

        // GET /api/v2/advocate/notes/<id>
        server.route("GET", "/api/v2/advocate/notes/", request -> {
            Map<String, Object> advocate = advocate(store, request.pathParam);
            if (advocate == null) return Json.map("success", "0", "message", "Advocate not found");
            List<Map<String, Object>> notes = store.advocateNotes.getOrDefault(advocate.get("user_id"), List.of());
            return Json.map("success", "1", "message", "", "result", notes);
        });
    }

    /** An advocate account by its id ("61" or "61.0"). */
    private static Map<String, Object> advocate(Store store, String id) {
        Map<String, Object> account = store.account(id);
        return account != null && "advocate".equals(account.get("user_type")) ? account : null;
    }
}
