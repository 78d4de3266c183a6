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
                "app_toolbar_text_color", "#FFFFFF"));
        addAccount(ADVOCATE_ID, "advocate", "Ava", "Stone", "ava@example.com", "secret1", "5551230001", 0);
        addAccount(SALES_REP_ID, "sales_rep", "Sam", "Reed", "sam@example.com", "secret2", "5551230002", 0);
        addAccount(61, "advocate", "Noah", "Park", "noah@example.com", "secret3", "5551230061", SALES_REP_ID);
        addAccount(62, "advocate", "Mia", "Cruz", "mia@example.com", "secret4", "5551230062", SALES_REP_ID);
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
                "parent_id", parentId);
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

    // --- advocate notes (area ai) ---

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
