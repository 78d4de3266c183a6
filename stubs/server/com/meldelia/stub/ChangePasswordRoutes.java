/*
 * Part of the backend stand-in (see StubServer): changing a password with the current one, and
 * resetting it with a verification code held for the account.
 */
package com.meldelia.stub;

import java.util.Map;

final class ChangePasswordRoutes {
    private ChangePasswordRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.route("POST", "/api/v2/user/change-password", request -> {
            Map<String, Object> account = store.account(request.param("user_id"));
            if (account == null || !request.param("device_token").equals(account.get("token"))) {
                return Json.map("success", "0", "message", "Your session has expired");
            }
            if (!request.param("oldPass").equals(account.get("password"))) {
                return Json.map("success", "0", "message", "Current password is incorrect");
            }
            account.put("password", request.param("newPass"));
            return Json.map("success", "1", "message", "Password changed successfully");
        });
        server.route("POST", "/api/v2/user/reset-password", request -> {
            Integer userId = store.resetCodes.remove(request.param("code"));
            if (userId == null) {
                return Json.map("success", "0", "message", "Invalid verification code");
            }
            store.accounts.get(userId).put("password", request.param("password"));
            return Json.map("success", "1", "message", "Password reset successfully");
        });
    }
}
