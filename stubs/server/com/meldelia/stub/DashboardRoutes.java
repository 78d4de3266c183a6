/*
 * Part of the backend stand-in (see StubServer): the dashboard's calls. Company design by
 * company code, notifications per user and their read state, the menu per company, an
 * advocate's bonus figures and share permissions, a sales rep's dashboard, and the chart of a
 * user's referrals, all worked out from the Store.
 */
package com.meldelia.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DashboardRoutes {
    private static final String[] STAGES = {"New", "Contacted", "Installed"};

    private DashboardRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // Company design, for the signed-in user's own company (token in "Authorization").
        server.route("GET", "/api/v2/company/design/", request -> {
            Map<String, Object> account = store.accountByToken(request.headers.getOrDefault("authorization", ""));
            if (account == null || !request.pathParam.equals(String.valueOf(account.get("company_code")))) {
                return new StubServer.Reply(401, Json.map("success", "0", "message", "Unauthorized"));
            }
            Map<String, Object> company = store.companies.get(request.pathParam);
            if (!Boolean.TRUE.equals(company.get("active"))) {
                return Json.map("success", "0", "message", "Your company account is inactive. Please contact your administrator.");
            }
            Map<String, Object> app = salesRepApp(store, request.pathParam);
            Map<String, Object> companyData = new LinkedHashMap<>();
            for (Map.Entry<String, Object> field : company.entrySet()) {
                if (field.getKey().startsWith("app_")) companyData.put(field.getKey(), field.getValue());
            }
            companyData.put("sales_rep_app_enabled", app.get("sales_rep_app_enabled"));
            companyData.put("sales_rep_access", app.get("sales_rep_access"));
            companyData.put("email", "info@example.com");
            companyData.put("address", "1 Solar Way, Austin, TX");
            companyData.put("phone", "5550001000");
            return Json.map("success", "1", "message", "", "result", Json.map(
                    "company_id", company.get("company_id"),
                    "company_code", request.pathParam,
                    "name_in_app", company.get("name"),
                    "companyData", companyData));
        });

        server.route("GET", "/api/v2/notifications", request -> {
            Map<String, Object> account = store.accountByToken(request.headers.getOrDefault("authorization", ""));
            if (account == null) return new StubServer.Reply(401, Json.map("success", "0", "message", "Unauthorized"));
            return Json.map("success", "1", "message", "", "result", notificationsOf(store, account));
        });

        server.route("POST", "/api/v2/notifications/read", request -> {
            Map<String, Object> account = store.accountByToken(request.headers.getOrDefault("authorization", ""));
            if (account == null) return new StubServer.Reply(401, Json.map("success", "0", "message", "Unauthorized"));
            for (Map<String, Object> notification : notificationsOf(store, account)) {
                if (notification.get("id").equals(request.param("notification_id"))) {
                    notification.put("is_read", "1");
                    return Json.map("success", "1", "message", "Notification marked as read");
                }
            }
            return Json.map("success", "0", "message", "No such notification");
        });

        // The company's menu items for one kind of access ("2": the app).
        server.route("GET", "/api/v2/company/left-menu", request -> {
            List<Map<String, Object>> items = new ArrayList<>();
            try {
                for (Map<String, Object> item : store.leftMenus.getOrDefault((int) Double.parseDouble(request.param("company_id")), new ArrayList<>())) {
                    if (item.get("access").equals(request.param("access"))) {
                        items.add(Json.map("key", item.get("key"), "title", item.get("title")));
                    }
                }
            } catch (NumberFormatException e) {
                return Json.map("success", "0", "message", "Unknown company");
            }
            return Json.map("success", "1", "message", "", "result", items);
        });

        // An advocate's bonus: the figures come from his referrals; inviting other advocates is
        // allowed once one of his referrals is installed.
        server.route("POST", "/api/v2/user/bonus", request -> {
            Map<String, Object> account = store.account(request.param("user_id"));
            if (account == null) return Json.map("success", "0", "message", "No such user");
            boolean active = !Integer.valueOf(0).equals(account.get("user_is_active"));
            Map<String, Integer> stages = stagesOf(store, List.of(account.get("user_id")));
            int earned = 0;
            int pending = 0;
            for (Map<String, Object> referral : store.referrals) {
                if (!referral.get("advocate_id").equals(account.get("user_id"))) continue;
                if ("Installed".equals(referral.get("stage"))) earned += (Integer) referral.get("bonus");
                else pending += (Integer) referral.get("bonus");
            }
            int installed = stages.get("Installed");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("user_id", account.get("user_id"));
            result.put("user_type", account.get("user_type"));
            result.put("firstname", account.get("firstname"));
            result.put("lastname", account.get("lastname"));
            result.put("user_is_active", active ? 1 : 0);
            result.put("user_is_deleted", 0);
            result.put("user_message", active ? "" : "Your account is inactive. Please contact your sales rep.");
            result.put("pie_chart_show", "1");
            result.put("bonus", Json.map(
                    "total_referrals", stages.get("New") + stages.get("Contacted") + installed,
                    "installed_referrals", installed,
                    "bonus_earned", String.format("%d.00", earned),
                    "bonus_pending", String.format("%d.00", pending)));
            result.put("Monlink_data", new ArrayList<>());
            result.put("Ratlink_data", new ArrayList<>());
            result.put("sharing_permission", Json.map(
                    "is_allow_share_advocate", active && installed > 0,
                    "is_allow_share_referral", active));
            result.put("sharing_permission_ordered", List.of("Sms", "Email", "Whatsapp", "Clipboard"));
            return Json.map("success", "1", "message", "", "result", result);
        });

        // The user's referrals counted by stage.
        server.route("POST", "/api/v2/user/chart-data", request -> {
            Map<String, Object> account = store.account(request.param("user_id"));
            if (account == null) return Json.map("success", "0", "message", "No such user");
            return Json.map("success", "1", "result", stagesOf(store, List.of(account.get("user_id"))));
        });

        // A sales rep's dashboard: his team's figures, his unread notifications and the free
        // trial of the company's sales-rep app.
        server.route("GET", "/v2/dashboard/sales-rep/", request -> {
            Map<String, Object> account = store.account(request.pathParam);
            if (account == null) return new StubServer.Reply(404, Json.map("success", "0", "message", "No such user"));
            if (!String.valueOf(account.get("token")).equals(request.param("device_token"))) {
                return new StubServer.Reply(401, Json.map("success", "0", "message", "Unauthorized"));
            }
            String companyCode = String.valueOf(account.get("company_code"));
            Map<String, Object> app = salesRepApp(store, companyCode);
            Map<String, Object> user = new LinkedHashMap<>(account);
            user.remove("password");
            List<Object> team = new ArrayList<>();
            for (Map<String, Object> advocate : store.advocatesOf((Integer) account.get("user_id"))) team.add(advocate.get("user_id"));
            int unread = 0;
            for (Map<String, Object> notification : notificationsOf(store, account)) {
                if ("0".equals(notification.get("is_read"))) unread++;
            }
            int daysLeft = (Integer) app.get("trial_days_left");
            return Json.map(
                    "user", user,
                    "company", Json.map("company_code", companyCode,
                            "name", store.companies.get(companyCode).get("name"),
                            "sales_rep_app_enabled", app.get("sales_rep_app_enabled")),
                    "notifications", Json.map("unread_notifications", unread, "total_notifications", notificationsOf(store, account).size()),
                    "graphic_data", stagesOf(store, team),
                    "sales_rep_app_free_trial", Json.map(
                            "banner_message", "Your free trial of the sales rep app ends in " + daysLeft + " days",
                            "banner_visibility", daysLeft > 0),
                    "sharing_permission", Json.map("is_allow_share_advocate", true, "is_allow_share_referral", true),
                    "advocates_count", team.size());
        });
    }

    private static List<Map<String, Object>> notificationsOf(Store store, Map<String, Object> account) {
        return store.notifications.computeIfAbsent((Integer) account.get("user_id"), id -> new ArrayList<>());
    }

    /** A company's sales-rep app settings; a company without any has the app off. */
    private static Map<String, Object> salesRepApp(Store store, String companyCode) {
        return store.salesRepApps.getOrDefault(companyCode, Json.map("sales_rep_app_enabled", "0",
                "trial_days_left", 0, "sales_rep_access", new ArrayList<>()));
    }

    /** How many referrals of the given advocates are at each stage. */
    private static Map<String, Integer> stagesOf(Store store, List<Object> advocateIds) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String stage : STAGES) counts.put(stage, 0);
        for (Map<String, Object> referral : store.referrals) {
            if (advocateIds.contains(referral.get("advocate_id"))) counts.merge((String) referral.get("stage"), 1, Integer::sum);
        }
        return counts;
    }
}
