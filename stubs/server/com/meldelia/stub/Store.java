package com.meldelia.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub backend's in-memory state: companies and accounts, seeded with one company, an
 * advocate, and a sales rep with two advocates under him. Every account is a map of its fields,
 * under the names the app's requests and preferences use.
 */
public final class Store {
    public static final int COMPANY_ID = 7;
    public static final String COMPANY_CODE = "1001";
    public static final int ADVOCATE_ID = 42;
    public static final int SALES_REP_ID = 50;

    public final Map<String, Map<String, Object>> companies = new LinkedHashMap<>();
    public final Map<Integer, Map<String, Object>> accounts = new LinkedHashMap<>();
    private int nextUserId = 100;

    public Store() {
        companies.put(COMPANY_CODE, Json.map(
                "company_id", COMPANY_ID,
                "company_code", COMPANY_CODE,
                "name", "Sunrise Solar",
                "active", true,
                "app_button_color", "#1E5AA8",
                "app_button_text_color", "#FFFFFF",
                "app_text_color", "#212121",
                "app_checkbox_color", "#1E5AA8",
                "app_tab_color", "#E3ECF7",
                "app_tab_text_color", "#1E5AA8",
                "app_toolbar_text_color", "#FFFFFF",
                "email", "info@sunrise-solar.example",
                "address", "1 Solar Way, Austin, TX",
                "phone", "5550001000",
                "share_referral_message", "Go solar with Sunrise Solar and save on every bill.",
                "becomeadvocate", "Become a Sunrise Solar advocate and earn a bonus for every referral.",
                "suggested_calendar_link_text", "Book a call with me: https://calendar.example",
                "terms_and_conditions", "Referral bonuses are paid once a referred system is installed.",
                "privacy_policy", "Sunrise Solar keeps your details to run the referral program only.",
                "advocate_stages", "1",
                "can_contact_referrals", true,
                "pie_chart_show", "1",
                "allow_share_advocate", true,
                "allow_share_referral", true));
        addAccount(ADVOCATE_ID, "advocate", "Ava", "Stone", "ava@example.com", "secret1", "5551230001", 0);
        addAccount(SALES_REP_ID, "sales_rep", "Sam", "Reed", "sam@example.com", "secret2", "5551230002", 0);
        addAccount(61, "advocate", "Noah", "Park", "noah@example.com", "secret3", "5551230061", SALES_REP_ID);
        addAccount(62, "advocate", "Mia", "Cruz", "mia@example.com", "secret4", "5551230062", SALES_REP_ID);
        accounts.get(SALES_REP_ID).put("calendar_link", "https://calendar.example/sam-reed");
    }

    private void addAccount(int id, String type, String first, String last, String email, String password, String phone, int parentId) {
        Map<String, Object> account = Json.map(
                "user_id", id,
                "user_type", type,
                "firstname", first,
                "lastname", last,
                "email", email,
                "password", password,
                "phone", phone,
                "country_code", "1",
                "street1", id + " Main St",
                "street2", "",
                "city", "Austin",
                "state", "TX",
                "zip", "78701",
                "company_id", COMPANY_ID,
                "company_code", COMPANY_CODE,
                "token", "token-" + id,
                "parent_id", parentId,
                "addadvocator", "INV" + id);
        // a sales rep is also an advocate in the company's tree, under his own id
        if (type.equals("sales_rep")) account.put("advocate_id", id);
        accounts.put(id, account);
    }

    /** A new account with the given fields; its id is the next free one. */
    public Map<String, Object> createAccount(Map<String, Object> fields) {
        int id = nextUserId++;
        Map<String, Object> account = new LinkedHashMap<>(fields);
        account.put("user_id", id);
        account.put("company_id", COMPANY_ID);
        account.put("company_code", COMPANY_CODE);
        account.put("token", "token-" + id);
        account.putIfAbsent("addadvocator", "INV" + id);
        accounts.put(id, account);
        return account;
    }

    /** The account for an id sent as "42" or "42.0"; null when there is none. */
    public Map<String, Object> account(String id) {
        try {
            return accounts.get((int) Double.parseDouble(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Whether two ids or codes name the same number, as the app sends them ("7", "7.0" or 7). */
    public static boolean sameNumber(Object stored, Object sent) {
        try {
            return Double.parseDouble(String.valueOf(stored)) == Double.parseDouble(String.valueOf(sent));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public Map<String, Object> accountByEmail(String email) {
        for (Map<String, Object> account : accounts.values()) {
            if (email.equalsIgnoreCase(String.valueOf(account.get("email")))) return account;
        }
        return null;
    }

    /** The advocates a sales rep has under him. */
    public List<Map<String, Object>> advocatesOf(int salesRepId) {
        List<Map<String, Object>> advocates = new ArrayList<>();
        for (Map<String, Object> account : accounts.values()) {
            if (Integer.valueOf(salesRepId).equals(account.get("parent_id"))) advocates.add(account);
        }
        return advocates;
    }

    /** Verification codes a password reset waits for, by code: the account they reset. */
    public final Map<String, Integer> resetCodes = new LinkedHashMap<>();

    /** Issues a reset code for an account, as a forgot-password request does. */
    public String issueResetCode(int userId) {
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        resetCodes.put(code, userId);
        return code;
    }

    // create account

    /** The sign-up form's fields per company code, as the company configures them. */
    public final Map<String, List<Map<String, Object>>> fieldSettings = new LinkedHashMap<>();
    /** The last code texted to each phone, under country code + number. */
    public final Map<String, String> phoneCodes = new LinkedHashMap<>();

    {
        List<Map<String, Object>> fields = new ArrayList<>();
        fields.add(field("first_name", "First Name", true, true));
        fields.add(field("last_name", "Last Name", true, true));
        fields.add(field("email", "Email", true, true));
        fields.add(field("password", "Password", true, true));
        fields.add(field("phone", "Phone", true, false));
        fields.add(field("street1", "Street", true, false));
        fields.add(field("street2", "Street 2", false, false));
        fields.add(field("city", "City", true, true));
        fields.add(field("state", "State", true, false));
        fields.add(field("zip", "Zip", true, false));
        fields.add(field("utility_image", "Utility bill photo", true, false));
        fieldSettings.put(COMPANY_CODE, fields);
    }

    private static Map<String, Object> field(String code, String name, boolean visible, boolean mandatory) {
        return Json.map("field_code", code, "field_name", name, "is_visible", visible ? "1" : "0", "is_mandatory", mandatory ? "1" : "0");
    }

    // dashboard: notifications per user, menu items per company id, referrals of the
    // advocates, and each company's sales-rep app settings.
    public final Map<Integer, List<Map<String, Object>>> notifications = new LinkedHashMap<>();
    public final Map<Integer, List<Map<String, Object>>> leftMenus = new LinkedHashMap<>();
    public final List<Map<String, Object>> referrals = new ArrayList<>();
    public final Map<String, Map<String, Object>> salesRepApps = new LinkedHashMap<>();
    private int nextNotificationId = 1;

    {
        addNotification(ADVOCATE_ID, "Referral installed", "Liam Ortiz's system is installed: your bonus is on its way.");
        addNotification(ADVOCATE_ID, "Welcome", "Welcome to the Sunrise Solar referral program.");
        addNotification(SALES_REP_ID, "New advocate", "Mia Cruz joined your team.");
        List<Map<String, Object>> menu = new ArrayList<>();
        menu.add(Json.map("key", "left_share", "title", "Share & Earn", "access", "2"));
        menu.add(Json.map("key", "scr_title_profile", "title", "My Profile", "access", "2"));
        menu.add(Json.map("key", "scr_title_change_password", "title", "Change Password", "access", "2"));
        menu.add(Json.map("key", "web_admin", "title", "Admin", "access", "1"));
        leftMenus.put(COMPANY_ID, menu);
        addReferral(ADVOCATE_ID, "Liam Ortiz", "Installed", 250, 200);
        addReferral(ADVOCATE_ID, "Emma Hale", "Contacted", 250, 20);
        addReferral(ADVOCATE_ID, "Olivia Grant", "New", 250, 3);
        addReferral(61, "Lucas Wright", "Installed", 250, 40);
        addReferral(62, "Zoe Adams", "New", 250, 10);
        salesRepApps.put(COMPANY_CODE, Json.map("sales_rep_app_enabled", "1", "trial_days_left", 12,
                "sales_rep_access", new ArrayList<>(List.of("sms", "call", "chat", "notes"))));
    }

    public Map<String, Object> addNotification(int userId, String title, String message) {
        Map<String, Object> notification = Json.map("id", String.valueOf(nextNotificationId++), "title", title, "message", message, "is_read", "0");
        notifications.computeIfAbsent(userId, id -> new ArrayList<>()).add(notification);
        return notification;
    }

    /** A referral made the given number of days before today ("created_at", as yyyy-MM-dd). */
    public void addReferral(int advocateId, String name, String stage, int bonus, int daysAgo) {
        referrals.add(Json.map("advocate_id", advocateId, "name", name, "stage", stage, "bonus", bonus,
                "created_at", java.time.LocalDate.now().minusDays(daysAgo).toString()));
    }

    /** The account whose token the app sent; null when none has it. */
    public Map<String, Object> accountByToken(String token) {
        for (Map<String, Object> account : accounts.values()) {
            if (String.valueOf(account.get("token")).equals(token)) return account;
        }
        return null;
    }

    // share options

    /** The share channels each company (by code) allows, in the order the app lists them. */
    public final Map<String, List<String>> shareChannels = new LinkedHashMap<>(Map.of(COMPANY_CODE,
            new ArrayList<>(List.of("Sms", "Email", "Whatsapp", "Facebook", "X", "Nextdoor", "Clipboard", "Qr_code"))));
    /** Channels a company withholds from single users, by user id. */
    public final Map<Integer, java.util.Set<String>> shareExclusions = new LinkedHashMap<>();

    // advocate notes

    /** Notes kept on advocates' accounts, by advocate id, oldest first. */
    public final Map<Integer, List<Map<String, Object>>> advocateNotes = seedAdvocateNotes();

    private static Map<Integer, List<Map<String, Object>>> seedAdvocateNotes() {
        Map<Integer, List<Map<String, Object>>> notes = new LinkedHashMap<>();
        notes.put(61, new ArrayList<>(List.of(
                Json.map("note", "Met at the home show", "created_at", "2024-03-02"),
                Json.map("note", "Wants a roof quote for a neighbour", "created_at", "2024-04-11"))));
        notes.put(62, new ArrayList<>(List.of(
                Json.map("note", "Prefers e-mail", "created_at", "2024-05-20"))));
        return notes;
    }

    /** Adds a note to an advocate's account, dated today. */
    public void addAdvocateNote(int advocateId, String note) {
        advocateNotes.computeIfAbsent(advocateId, id -> new ArrayList<>())
                .add(Json.map("note", note, "created_at", java.time.LocalDate.now().toString()));
    }
}
