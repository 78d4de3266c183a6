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
    /** The company settings its design carries beside the app_* colours. */
    private static final String[] COMPANY_DATA = {"email", "address", "phone", "suggested_calendar_link_text",
            "terms_and_conditions", "privacy_policy", "advocate_stages", "can_contact_referrals", "pie_chart_show"};

    private DashboardRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // Company design, for the signed-in user's own company (token in "Authorization").
        server.route("GET", "/api/v2/company/design/", request -> {
            Map<String, Object> account = store.accountByToken(request.headers.getOrDefault("authorization", ""));
            if (account == null || !Store.sameNumber(account.get("company_code"), request.pathParam)) {
                return new StubServer.Reply(401, Json.map("success", "0", "message", "Unauthorized"));
            }
            Map<String, Object> company = store.companies.get(String.valueOf(account.get("company_code")));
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
            for (String key : COMPANY_DATA) {
                if (company.containsKey(key)) companyData.put(key, company.get(key));
            }
            return Json.map("success", "1", "message", "", "result", Json.map(
                    "company_id", company.get("company_id"),
                    "company_code", company.get("company_code"),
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
            Map<String, Integer> stages = stagesOf(store.referrals, List.of(account.get("user_id")));
            int earned = 0;
            int pending = 0;
            for (Map<String, Object> referral : store.referrals) {
                if (!referral.get("advocate_id").equals(account.get("user_id"))) continue;
                if ("Installed".equals(referral.get("stage"))) earned += (Integer) referral.get("bonus");
                else pending += (Integer) referral.get("bonus");
            }
            int installed = stages.get("Installed");
            Map<String, Object> company = store.companies.get(String.valueOf(account.get("company_code")));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("user_id", account.get("user_id"));
            result.put("user_type", account.get("user_type"));
            result.put("firstname", account.get("firstname"));
            result.put("lastname", account.get("lastname"));
            result.put("user_is_active", active ? 1 : 0);
            result.put("user_is_deleted", 0);
            result.put("user_message", active ? "" : "Your account is inactive. Please contact your sales rep.");
            result.put("share_referral_message", company.get("share_referral_message"));
            result.put("becomeadvocate", company.get("becomeadvocate"));
            result.put("addadvocator", account.get("addadvocator"));
            result.put("bonus", Json.map(
                    "total_referrals", stages.get("New") + stages.get("Contacted") + installed,
                    "installed_referrals", installed,
                    "bonus_earned", String.format("%d.00", earned),
                    "bonus_pending", String.format("%d.00", pending)));
            result.put("Monlink_data", new ArrayList<>());
            result.put("Ratlink_data", new ArrayList<>());
            result.put("sharing_permission", Json.map(
                    "is_allow_share_advocate", active && installed > 0 && Boolean.TRUE.equals(company.get("allow_share_advocate")),
                    "is_allow_share_referral", active && Boolean.TRUE.equals(company.get("allow_share_referral"))));
            result.put("sharing_permission_ordered", store.shareChannels.getOrDefault(company.get("company_code"), List.of()));
            return Json.map("success", "1", "message", "", "result", result);
        });

        // The user's referrals counted by stage; with start_date and end_date (yyyy-MM-dd) only
        // those made from the one to the other.
        server.route("POST", "/api/v2/user/chart-data", request -> {
            Map<String, Object> account = store.account(request.param("user_id"));
            if (account == null) return Json.map("success", "0", "message", "No such user");
            String from = request.param("start_date");
            String to = request.param("end_date");
            List<Map<String, Object>> referrals = new ArrayList<>();
            for (Map<String, Object> referral : store.referrals) {
                String made = String.valueOf(referral.get("created_at"));
                if ((from.isEmpty() || made.compareTo(from) >= 0) && (to.isEmpty() || made.compareTo(to) <= 0)) referrals.add(referral);
            }
            return Json.map("success", "1", "result", stagesOf(referrals, List.of(account.get("user_id"))));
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
            Map<String, Object> company = store.companies.get(companyCode);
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
                            "name", company.get("name"),
                            "sales_rep_app_enabled", app.get("sales_rep_app_enabled"),
                            "share_referral_message", company.get("share_referral_message"),
                            "becomeadvocate", company.get("becomeadvocate")),
                    "notifications", Json.map("unread_notifications", unread, "total_notifications", notificationsOf(store, account).size()),
                    "graphic_data", stagesOf(store.referrals, team),
                    "sales_rep_app_free_trial", Json.map(
                            "banner_message", "Your free trial of the sales rep app ends in " + daysLeft + " days",
                            "banner_visibility", daysLeft > 0),
                    "is_allow_share_advocate", company.get("allow_share_advocate"),
                    "is_allow_share_referral", company.get("allow_share_referral"),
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
    private static Map<String, Integer> stagesOf(List<Map<String, Object>> referrals, List<Object> advocateIds) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String stage : STAGES) counts.put(stage, 0);
        for (Map<String, Object> referral : referrals) {
            if (advocateIds.contains(referral.get("advocate_id"))) counts.merge((String) referral.get("stage"), 1, Integer::sum);
        }
        return counts;
    }
}
