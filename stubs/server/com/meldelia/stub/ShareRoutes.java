/*
 * Part of the backend stand-in (see StubServer): the share options a company allows for a user,
 * each with the user's referral link for that channel.
 */
package com.meldelia.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShareRoutes {
    private ShareRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // Form fields: company_id, device_type, user_id (the advocate's when a sales rep shares).
        server.route("POST", "/api/v2/share/permission-list", request -> {
            Map<String, Object> user = store.account(request.param("user_id"));
            if (user == null) return Json.map("success", "0", "message", "User not found");
            if (!Store.sameNumber(user.get("company_id"), request.param("company_id"))) {
                return Json.map("success", "0", "message", "The user is not in this company");
            }
            List<String> allowed = store.shareChannels.getOrDefault(String.valueOf(user.get("company_code")), List.of());
            Set<String> excluded = store.shareExclusions.getOrDefault((Integer) user.get("user_id"), Set.of());
            String link = "http://" + request.headers.get("host") + "/refer/" + referralCode(user);
            List<Object> result = new ArrayList<>();
            for (String channel : allowed) {
                if (excluded.contains(channel)) continue;
                result.add(Json.map("sharingName", channel, "sharingLink", link + "?via=" + channel.toLowerCase()));
            }
            return Json.map("success", "1", "message", "", "result", result);
        });
    }

    /** The user's own referral code, or one made from the user id when none was set. */
    private static String referralCode(Map<String, Object> user) {
        Object code = user.get("refer_your_code");
        return code != null ? code.toString() : "ADV" + user.get("user_id");
    }
}
