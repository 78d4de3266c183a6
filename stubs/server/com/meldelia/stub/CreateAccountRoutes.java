/*
 * Part of the backend stand-in (see StubServer): the create-account screen's calls. The company's
 * form fields, signing up, a sales rep adding an advocate, updating a profile, and texting and
 * checking a phone code, all on the Store's accounts.
 */
package com.meldelia.stub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class CreateAccountRoutes {
    private static final Random RANDOM = new Random();
    private static final String[] PROFILE = {"firstname", "lastname", "email", "phone", "street1", "street2", "city", "state", "zip"};

    private CreateAccountRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.route("GET", "/api/v2/company/form-fields", request -> {
            List<Map<String, Object>> fields = store.fieldSettings.get(request.param("company_code"));
            if (fields == null) return failure("Unknown company");
            return Json.map("success", "1", "message", "",
                    "result", Json.map("country_code_validation", 1, "fields", fields));
        });
        server.route("GET", "/api/v2/user/profile", request -> {
            Map<String, Object> account = store.account(request.param("user_id"));
            if (account == null) return failure("Unknown user");
            return success("", account);
        });
        server.route("POST", "/api/v2/user/register", request -> {
            Map<String, Object> rep = store.account(request.param("sales_rep_id"));
            if (rep == null || !"sales_rep".equals(rep.get("user_type"))) return failure("Please choose your sales rep");
            if (store.accountByEmail(request.param("email")) != null) return failure("This e-mail is already registered");
            Map<String, Object> fields = newAdvocate(request, (Integer) rep.get("user_id"));
            for (String key : PROFILE) fields.put(key, request.param(key));
            fields.put("refer_code", request.param("refer_code"));
            return success("Your account has been created", saveFiles(request, store.createAccount(fields)));
        });
        server.route("POST", "/api/v2/sales-rep/create-advocate", request -> {
            Map<String, Object> rep = store.account(request.param("sales_rep_id"));
            if (rep == null || !"sales_rep".equals(rep.get("user_type"))) return failure("Only a sales rep can add an advocate");
            if (store.accountByEmail(request.param("email")) != null) return failure("This e-mail is already registered");
            Map<String, Object> fields = newAdvocate(request, (Integer) rep.get("user_id"));
            fields.put("firstname", request.param("u_firstname"));
            fields.put("lastname", request.param("u_lastname"));
            fields.put("phone", request.param("u_phone"));
            for (String key : new String[]{"email", "street1", "street2", "city", "state", "zip", "note", "calendar_link", "parent_advocate_id"}) {
                fields.put(key, request.param(key));
            }
            return success("Advocate added", saveFiles(request, store.createAccount(fields)));
        });
        server.route("POST", "/api/v2/user/update-profile", request -> {
            Map<String, Object> account = store.account(request.headers.getOrDefault("user_id", ""));
            if (account == null) return new StubServer.Reply(401, failure("Unknown user"));
            if (!Store.sameNumber(account.get("company_id"), request.headers.get("company_id"))) return failure("Wrong company");
            Map<String, Object> owner = store.accountByEmail(request.param("email"));
            if (owner != null && owner != account) return failure("This e-mail is already registered");
            for (String key : PROFILE) account.put(key, request.param(key));
            account.put("country_code", request.param("country_code").replace("+", ""));
            if (!request.param("password").isEmpty()) account.put("password", request.param("password"));
            if (request.params.containsKey("calendar_link")) account.put("calendar_link", request.param("calendar_link"));
            return success("Profile updated", saveFiles(request, account));
        });
        server.route("POST", "/sms/send-code", request -> {
            if (request.param("phone").isEmpty()) return failure("Please enter a phone number");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            store.phoneCodes.put(request.param("country_code") + request.param("phone"), code);
            return Json.map("success", "1", "message", "A code was sent to +" + request.param("country_code") + " " + request.param("phone"));
        });
        server.route("POST", "/sms/verify-code", request -> {
            String phone = request.param("country_code") + request.param("phone");
            if (!request.param("code").equals(store.phoneCodes.get(phone))) return failure("The code is not valid");
            store.phoneCodes.remove(phone);
            return Json.map("success", "1", "message", "Phone number verified");
        });
    }

    private static Map<String, Object> newAdvocate(StubServer.Request request, int salesRepId) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("user_type", "advocate");
        fields.put("password", request.param("password"));
        fields.put("country_code", request.param("country_code").replace("+", ""));
        fields.put("parent_id", salesRepId);
        return fields;
    }

    /** An uploaded photo or document is kept by its address on the account. */
    private static Map<String, Object> saveFiles(StubServer.Request request, Map<String, Object> account) {
        if (request.files.containsKey("image")) account.put("logo", "/uploads/" + account.get("user_id") + "/image.jpg");
        if (request.files.containsKey("utility_image")) {
            account.put("utility_image", "/uploads/" + account.get("user_id") + "/utility_image.jpg");
        }
        return account;
    }

    private static Map<String, Object> success(String message, Map<String, Object> account) {
        Map<String, Object> profile = new LinkedHashMap<>(account);
        profile.remove("password");
        return Json.map("success", "1", "message", message, "result", profile);
    }

    private static Map<String, Object> failure(String message) {
        return Json.map("success", "0", "message", message);
    }
}
