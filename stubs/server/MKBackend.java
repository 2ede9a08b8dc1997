// Stand-in for the game's backend server: its state in memory (guest devices, accounts, uuid/token
// sessions, email codes, binds, orders, deletion requests) and the answer to every path.
//
// Answers: {"error": int, "msg": String, "data": ...}, error 0 = ok ("data" only then).
// Errors: 1 bad/missing field; 2 bad sign (only with settings game.check_sign); 3 uuid/token
//   session unknown, or account deleted; 4 no account with that email; 5 wrong
//   password; 9 account already holds another identity of that type; 10 identity held by
//   another account; 11 locked: limits.wrong_password_limit wrong passwords in a row, then
//   every try answers 11 for limits.lock_seconds or until a change by code; 12 email code
//   expired (limits.code_ttl_seconds); 13 wrong email code, or none sent; 14 send limit
//   (limits.code_sends_per_day per address in 24 h); 20 unknown product/order; 21 wrong
//   order_token; 22 already verified; 23 receipt for another product; 24 not paid;
//   25 not a subscription receipt.
// Screens' shapes (the account paths need uuid + token, else 3):
//   /login/getHwRoleInfo         data.list = settings roles."*" (the same for every account):
//                                [{server_id, server_name, role_id, role_name, role_level,
//                                create_time "yyyy-MM-dd HH:mm:ss"}], maybe empty
//   /login/deleteHwAccount       schedules deletion in limits.delete_wait_seconds (7 days; a
//                                repeat keeps the first time): {is_cancel: 1, cancel_time: s left}
//   /login/cancelDeleteHwAccount withdraws it: {is_cancel: 0, cancel_time: 0}
//   /login/getHwAccountCancelTime {is_cancel: 0|1, cancel_time: seconds left or 0}
//   Once the time is up the account is gone: its sessions answer 3, its identities are free.
//   Email (open_id = address, case-insensitive; 1 if not an address):
//   /v1.4.1/login/hwusernamecheck              {is_exist: 0|1}
//   /v1.4.1/login/hwThirdAccountVerifyCode     {} or 14; logs "code for <email>: <code>"
//   /v1.4.1/login/hwThirdAccountVerifyCodeCheck token = code: {is_exist: 0|1}, 12, 13
//   /v1.4.1/login/hwThirdAccountPasswordModify token = code, password = md5: {}, 4, 12, 13;
//                                              uses up the code, lifts the lock
//   Login type 6 (psd = md5): a known address logs in with psd (5, 11); an unknown one
//   registers with a code in token and psd (4 without a code).
//   Bind type 6: third_token = code adds the address with password = md5; third_token empty
//   proves an existing address by password (4, 5, 11; 10 unless it is this account's).
// Surveys: those of settings "surveys" in their start..end window that the role (server_id,
//   role_id) has not completed ("completed_surveys"); survey_url as in the settings.
// Orders: /v1.4.1/order/hw/add {order_id, order_token} for a product of "game_product";
//   /order/google/pay and /order/google/reportReceipt answer {} or an error.
// Sessions last until the server stops; "suspended" entries match by uuid or device_id.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class MKBackend {

    static final class Account {
        final long uuid;
        String device;                                  // the guest device, if any
        final Map<Integer, String> ids = new TreeMap<>(); // 1 Google, 2 Facebook, 6 email
        String psd;                                     // md5 of the email password
        int wrong;
        long lockedUntil, deleteAt;

        Account(long uuid) {
            this.uuid = uuid;
        }
    }

    static final class Session {
        final long uuid;
        int type;

        Session(long uuid, int type) {
            this.uuid = uuid;
            this.type = type;
        }
    }

    static final class Order {
        String id, token, productId, gameOrderId, roleId;
        boolean paid;
    }

    private static final Map<Integer, String> MESSAGES = new HashMap<>();
    static {
        MESSAGES.put(3, "session no longer valid");
        MESSAGES.put(4, "no account with this email");
        MESSAGES.put(5, "wrong password");
        MESSAGES.put(10, "this identity is bound to another account");
        MESSAGES.put(11, "too many wrong passwords, try later");
        MESSAGES.put(12, "code expired");
        MESSAGES.put(13, "wrong code");
    }
    private static final Set<String> SESSION_PATHS = new HashSet<>(java.util.Arrays.asList("/v1.4.1/login/hw",
            "/v1.4.1/login/hwBindThirdAccount", "/message/hw/bindToken", "/login/getHwRoleInfo", "/login/deleteHwAccount",
            "/login/cancelDeleteHwAccount", "/login/getHwAccountCancelTime", "/order/google/reportReceipt"));

    final JSONObject settings;
    private final long codeTtl, lockMs, deleteWait;
    private final int sendLimit, wrongLimit;
    private final Map<Long, Account> accounts = new HashMap<>();
    private final Map<String, Long> guests = new HashMap<>();      // device_id -> uuid
    private final Map<String, Long> identities = new HashMap<>();  // "type:open_id" -> uuid
    private final Map<String, Session> sessions = new HashMap<>(); // token -> session
    private final Map<String, String[]> codes = new HashMap<>();   // email -> {code, sent at}
    private final Map<String, Deque<Long>> sends = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Set<String> usedReceipts = new HashSet<>();      // purchase tokens paid out
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private long nextUuid = 100001, orderSeq;

    MKBackend(JSONObject settings) {
        this.settings = settings;
        JSONObject l = settings.optJSONObject("limits");
        l = l == null ? new JSONObject() : l;
        codeTtl = l.optLong("code_ttl_seconds", 600) * 1000;
        sendLimit = l.optInt("code_sends_per_day", 5);
        wrongLimit = l.optInt("wrong_password_limit", 5);
        lockMs = l.optLong("lock_seconds", 1800) * 1000;
        deleteWait = l.optLong("delete_wait_seconds", 7 * 86400) * 1000;
    }

    /** The answer for a path, or null for a path this server does not serve. */
    synchronized JSONObject handle(String path, Map<String, String> f) throws JSONException {
        purgeDeleted();
        Account a = session(f);
        if (a == null && SESSION_PATHS.contains(path)) {
            return fail(3);
        }
        switch (path) {
            case "/api/getCurrentTime": return ok(new JSONObject().put("current_time", String.valueOf(now() / 1000)));
            case "/device/active": return ok(new JSONObject());
            case "/login/android/hwinits": return init();
            case "/v1.4.1/login/hwStandAlone": return guestLogin(f);
            case "/v1.4.1/login/hw": return tokenLogin(a, f);
            case "/v1.4.1/login/hwThirdAccount": return thirdLogin(f);
            case "/v1.4.1/login/hwBindThirdAccount": return bind(a, f);
            case "/v1.4.1/login/hwusernamecheck": return emailExists(f);
            case "/v1.4.1/login/hwThirdAccountVerifyCode": return sendCode(f);
            case "/v1.4.1/login/hwThirdAccountVerifyCodeCheck": return checkCode(f);
            case "/v1.4.1/login/hwThirdAccountPasswordModify": return changePassword(f);
            case "/message/hw/bindToken": return pushToken(f);
            case "/login/getHwRoleInfo": return roles();
            case "/login/deleteHwAccount": return deletion(a, 1);
            case "/login/cancelDeleteHwAccount": return deletion(a, -1);
            case "/login/getHwAccountCancelTime": return deletion(a, 0);
            case "/survey/isOpen": return surveyOpen(f);
            case "/survey/getSurvey": return survey(f);
            case "/survey/getOldSurvey": return oldSurvey(f);
            case "/v1.4.1/order/hw/add": return createOrder(f);
            case "/order/google/pay": return verifyOrder(f);
            case "/order/google/reportReceipt": return recoverSubscription(f);
            default: return null;
        }
    }

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("error", 0).put("msg", "ok").put("data", data);
    }

    static JSONObject fail(int error) {
        return fail(error, MESSAGES.getOrDefault(error, "error"));
    }

    static JSONObject fail(int error, String msg) {
        try {
            return new JSONObject().put("error", error).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- device, settings ----

    private JSONObject init() throws JSONException {
        JSONObject cfg = new JSONObject(settings.optJSONObject("game_cfg").toString());
        cfg.put("current_timestamp", now());
        return ok(new JSONObject()
                .put("game_cfg", cfg)
                .put("game_other_cfg", settings.optJSONObject("game_other_cfg"))
                .put("game_community", settings.optJSONArray("game_community"))
                .put("game_product", settings.optJSONArray("game_product")));
    }

    // ---- logins and binds ----

    private JSONObject guestLogin(Map<String, String> f) throws JSONException {
        String device = get(f, "device_id");
        if (device.isEmpty()) {
            return fail(1, "device_id missing");
        }
        Long uuid = guests.get(device);
        Account a = uuid == null ? newAccount() : accounts.get(uuid);
        if (uuid == null) {
            a.device = device;
            guests.put(device, a.uuid);
        }
        return login(a, null, 0, uuid == null, "");
    }

    private JSONObject tokenLogin(Account a, Map<String, String> f) throws JSONException {
        Session s = sessions.get(get(f, "token"));
        return login(a, get(f, "token"), s.type, false, s.type == 0 ? "" : a.ids.get(s.type));
    }

    private JSONObject thirdLogin(Map<String, String> f) throws JSONException {
        int type = type(f);
        String id = openId(f, type);
        if (type == 0 || id == null) {
            return fail(1, "bad type or open_id");
        }
        Long holder = identities.get(type + ":" + id);
        if (type != 6) { // the provider's sign-in proved the identity
            Account a = holder == null ? attach(newAccount(), type, id) : accounts.get(holder);
            return login(a, null, type, holder == null, id);
        }
        String psd = get(f, "psd"), code = get(f, "token");
        if (holder != null) {
            Account a = accounts.get(holder);
            int e = password(a, psd);
            return e != 0 ? fail(e) : login(a, null, 6, false, id);
        }
        if (code.isEmpty()) {
            return fail(4);
        }
        int e = useCode(id, code, true);
        if (e != 0) {
            return fail(e);
        }
        Account a = attach(newAccount(), 6, id);
        a.psd = psd;
        return login(a, null, 6, true, id);
    }

    private JSONObject bind(Account a, Map<String, String> f) throws JSONException {
        int type = type(f);
        String id = openId(f, type);
        if (type == 0 || id == null) {
            return fail(1, "bad type or open_id");
        }
        Long holder = identities.get(type + ":" + id);
        String code = get(f, "third_token"), psd = get(f, "password");
        if (type == 6 && code.isEmpty()) { // proves an existing email account by its password
            if (holder == null) {
                return fail(4);
            }
            int e = password(accounts.get(holder), psd);
            if (e != 0) {
                return fail(e);
            }
        }
        if (holder != null && holder != a.uuid) {
            return fail(10);
        }
        if (holder == null) {
            if (a.ids.containsKey(type)) {
                return fail(9, "this account already has another identity of this type");
            }
            if (type == 6) {
                int e = useCode(id, code, true);
                if (e != 0) {
                    return fail(e);
                }
                a.psd = psd;
            }
            attach(a, type, id);
        }
        sessions.get(get(f, "token")).type = type;
        return login(a, get(f, "token"), type, false, id);
    }

    /** The login answer; token null starts a new session (none for a suspended account). */
    private JSONObject login(Account a, String token, int type, boolean isNew, String identifier) throws JSONException {
        JSONObject suspension = suspension(a);
        if (token == null && suspension == null) {
            token = MKServer.md5(String.valueOf(random.nextLong()));
            sessions.put(token, new Session(a.uuid, type));
        }
        JSONArray types = new JSONArray();
        JSONObject detail = new JSONObject();
        for (Map.Entry<Integer, String> e : a.ids.entrySet()) {
            types.put(e.getKey());
            detail.put(String.valueOf(e.getKey()), e.getValue());
        }
        String name = "MK" + a.uuid;
        JSONObject d = new JSONObject()
                .put("uuid", String.valueOf(a.uuid))
                .put("token", token == null ? "" : token)
                .put("showName", name)
                .put("displayName", type == 0 ? name : identifier)
                .put("third_login_type", type)
                .put("third_identifier", identifier == null ? "" : identifier)
                .put("isNew", isNew ? 1 : 0)
                .put("bind_third_login_type", types)
                .put("bind_third_login_type_detail", detail)
                .put("isSuspend", suspension == null ? 0 : 1);
        if (suspension != null) {
            d.put("suspendTime", suspension.optString("until"))
                    .put("suspendReason", suspension.optString("reason"))
                    .put("note", suspension.optString("note"));
        }
        return ok(d);
    }

    /** The settings' "suspended" entry (by uuid or device_id) still in force, or null. */
    private JSONObject suspension(Account a) {
        JSONArray list = settings.optJSONArray("suspended");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject s = list.optJSONObject(i);
            boolean match = String.valueOf(a.uuid).equals(s.optString("uuid"))
                    || (a.device != null && a.device.equals(s.optString("device_id")));
            if (match && time(s.optString("until")) > now()) {
                return s;
            }
        }
        return null;
    }

    private Account newAccount() {
        Account a = new Account(nextUuid++);
        accounts.put(a.uuid, a);
        return a;
    }

    private Account attach(Account a, int type, String id) {
        a.ids.put(type, id);
        identities.put(type + ":" + id, a.uuid);
        return a;
    }

    /** The account of a live uuid + token session, or null. */
    private Account session(Map<String, String> f) {
        Session s = sessions.get(get(f, "token"));
        if (s == null || !String.valueOf(s.uuid).equals(get(f, "uuid"))) {
            return null;
        }
        return accounts.get(s.uuid);
    }

    private void purgeDeleted() {
        List<Long> gone = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.deleteAt != 0 && a.deleteAt <= now()) {
                gone.add(a.uuid);
            }
        }
        for (Long uuid : gone) {
            Account a = accounts.remove(uuid);
            guests.values().remove(uuid);
            for (Map.Entry<Integer, String> e : a.ids.entrySet()) {
                identities.remove(e.getKey() + ":" + e.getValue());
            }
            sessions.values().removeIf(s -> s.uuid == uuid);
            MKServer.log("account " + uuid + " deleted");
        }
    }

    // ---- email ----

    private JSONObject emailExists(Map<String, String> f) throws JSONException {
        String email = openId(f, 6);
        if (email == null) {
            return fail(1, "not an email address");
        }
        return ok(new JSONObject().put("is_exist", identities.containsKey("6:" + email) ? 1 : 0));
    }

    private JSONObject sendCode(Map<String, String> f) throws JSONException {
        String email = openId(f, 6);
        if (email == null) {
            return fail(1, "not an email address");
        }
        Deque<Long> times = sends.computeIfAbsent(email, k -> new ArrayDeque<>());
        while (!times.isEmpty() && times.peekFirst() < now() - 86400000L) {
            times.removeFirst();
        }
        if (times.size() >= sendLimit) {
            return fail(14, "too many codes sent to this address today");
        }
        times.addLast(now());
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(email, new String[]{code, String.valueOf(now())});
        MKServer.log("code for " + email + ": " + code);
        return ok(new JSONObject());
    }

    private JSONObject checkCode(Map<String, String> f) throws JSONException {
        String email = openId(f, 6);
        int e = email == null ? 1 : useCode(email, get(f, "token"), false);
        return e != 0 ? fail(e) : ok(new JSONObject().put("is_exist", identities.containsKey("6:" + email) ? 1 : 0));
    }

    private JSONObject changePassword(Map<String, String> f) throws JSONException {
        String email = openId(f, 6);
        if (email == null) {
            return fail(1, "not an email address");
        }
        Long holder = identities.get("6:" + email);
        int e = holder == null ? 4 : useCode(email, get(f, "token"), true);
        if (e != 0) {
            return fail(e);
        }
        Account a = accounts.get(holder);
        a.psd = get(f, "password");
        a.wrong = 0;
        a.lockedUntil = 0;
        return ok(new JSONObject());
    }

    /** 0, 12 (expired) or 13 (wrong or none sent); a used code is gone. */
    private int useCode(String email, String given, boolean useUp) {
        String[] c = codes.get(email);
        if (c == null || given.isEmpty()) {
            return 13;
        }
        if (now() - Long.parseLong(c[1]) > codeTtl) {
            return 12;
        }
        if (!c[0].equals(given.trim())) {
            return 13;
        }
        if (useUp) {
            codes.remove(email);
        }
        return 0;
    }

    /** 0, 5 (wrong) or 11 (locked after too many wrong ones). */
    private int password(Account a, String md5) {
        if (a.lockedUntil > now()) {
            return 11;
        }
        if (a.psd != null && a.psd.equalsIgnoreCase(md5.trim())) {
            a.wrong = 0;
            return 0;
        }
        if (++a.wrong >= wrongLimit) {
            a.wrong = 0;
            a.lockedUntil = now() + lockMs;
        }
        return 5;
    }

    // ---- push token, roles, deletion ----

    private JSONObject pushToken(Map<String, String> f) throws JSONException {
        return get(f, "deviceToken").isEmpty() ? fail(1, "deviceToken missing") : ok(new JSONObject());
    }

    /** Every account has the roles of settings roles."*". */
    private JSONObject roles() throws JSONException {
        return ok(new JSONObject().put("list", settings.getJSONObject("roles").getJSONArray("*")));
    }

    /** step 1 requests the deletion, -1 withdraws it, 0 only reads it. */
    private JSONObject deletion(Account a, int step) throws JSONException {
        if (step > 0 && a.deleteAt == 0) {
            a.deleteAt = now() + deleteWait;
        } else if (step < 0) {
            a.deleteAt = 0;
        }
        long left = a.deleteAt == 0 ? 0 : (a.deleteAt - now() + 999) / 1000;
        return ok(new JSONObject().put("is_cancel", a.deleteAt == 0 ? 0 : 1).put("cancel_time", left));
    }

    // ---- surveys ----

    /** Surveys in their time window that this server's role has not completed. */
    private List<JSONObject> openSurveys(Map<String, String> f) {
        List<JSONObject> open = new ArrayList<>();
        JSONArray all = settings.optJSONArray("surveys");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject s = all.optJSONObject(i);
            if (time(s.optString("start")) <= now() && now() < time(s.optString("end"))
                    && completed(s.optString("id"), f) == null) {
                open.add(s);
            }
        }
        return open;
    }

    private JSONObject completed(String surveyId, Map<String, String> f) {
        JSONArray done = settings.optJSONArray("completed_surveys");
        for (int i = 0; done != null && i < done.length(); i++) {
            JSONObject c = done.optJSONObject(i);
            if (surveyId.equals(c.optString("survey_id"))
                    && c.optString("role_id").equals(get(f, "role_id"))
                    && c.optString("server_id").equals(get(f, "server_id"))) {
                return c;
            }
        }
        return null;
    }

    private JSONObject surveyOpen(Map<String, String> f) throws JSONException {
        return ok(new JSONObject().put("is_open", openSurveys(f).isEmpty() ? 0 : 1));
    }

    private JSONObject survey(Map<String, String> f) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject s : openSurveys(f)) {
            out.put(new JSONObject()
                    .put("countdown", String.valueOf((time(s.optString("end")) - now()) / 1000))
                    .put("survey_url", s.optString("survey_url"))
                    .put("gift_content", s.optJSONArray("gift_content")));
        }
        return ok(new JSONObject().put("survey", out));
    }

    private JSONObject oldSurvey(Map<String, String> f) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = settings.optJSONArray("surveys");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject s = all.optJSONObject(i);
            JSONObject c = completed(s.optString("id"), f);
            if (c != null) {
                out.put(new JSONObject()
                        .put("complete_time", c.optString("complete_time"))
                        .put("gift_content", s.optJSONArray("gift_content")));
            }
        }
        return ok(out);
    }

    // ---- orders ----

    private JSONObject product(String productId) {
        JSONArray list = settings.optJSONArray("game_product");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optJSONObject(i).optString("product_id").equals(productId)) {
                return list.optJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject createOrder(Map<String, String> f) throws JSONException {
        if (product(get(f, "product_id")) == null) {
            return fail(20, "unknown product " + get(f, "product_id"));
        }
        Order o = new Order();
        o.id = "MK" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + String.format("%04d", ++orderSeq);
        o.token = MKServer.md5(String.valueOf(random.nextLong()));
        o.productId = get(f, "product_id");
        o.gameOrderId = get(f, "game_order_id");
        o.roleId = get(f, "role_id");
        orders.put(o.id, o);
        return ok(new JSONObject().put("order_id", o.id).put("order_token", o.token));
    }

    /** Accepts the Play receipt of a known order with its order_token, once. */
    private JSONObject verifyOrder(Map<String, String> f) throws JSONException {
        JSONObject r = receipt(f);
        if (r == null) {
            return fail(1, "receipt_data is not a purchase");
        }
        Order o = orders.get(get(f, "order_id"));
        String purchaseToken = r.optString("purchaseToken");
        if (usedReceipts.contains(purchaseToken)) {
            return fail(22, "already verified");
        }
        if (o == null) {
            return fail(20, "unknown order");
        }
        if (!o.token.equals(get(f, "order_token"))) {
            return fail(21, "order_token does not match");
        }
        if (o.paid) {
            return fail(22, "already verified");
        }
        if (!"1".equals(get(f, "status")) || r.optInt("purchaseState", 0) != 0) {
            return fail(24, "not paid");
        }
        if (!productOf(r).equals(o.productId)) {
            return fail(23, "receipt is for another product");
        }
        o.paid = true;
        usedReceipts.add(purchaseToken);
        MKServer.log("order " + o.id + " paid: " + o.productId + " for role " + o.roleId + " game order " + o.gameOrderId);
        return ok(new JSONObject());
    }

    private JSONObject recoverSubscription(Map<String, String> f) throws JSONException {
        JSONObject r = receipt(f);
        if (r == null) {
            return fail(1, "receipt_data is not a purchase");
        }
        JSONObject p = product(productOf(r));
        if (p == null || !"3".equals(p.optString("product_type"))) {
            return fail(25, "not a subscription");
        }
        if (r.optInt("purchaseState", 0) != 0) {
            return fail(24, "not paid");
        }
        return ok(new JSONObject());
    }

    private static JSONObject receipt(Map<String, String> f) {
        try {
            JSONObject r = new JSONObject(get(f, "receipt_data"));
            return r.optString("purchaseToken").isEmpty() ? null : r;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String productOf(JSONObject r) {
        JSONArray ids = r.optJSONArray("productIds");
        return ids != null && ids.length() > 0 ? ids.optString(0) : r.optString("productId");
    }

    // ---- helpers ----

    private static String get(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private static int type(Map<String, String> f) {
        String t = get(f, "type").trim();
        return t.equals("1") || t.equals("2") || t.equals("6") ? Integer.parseInt(t) : 0;
    }

    /** The trimmed open_id (an email lower-cased), or null if empty or not an address for type 6. */
    private static String openId(Map<String, String> f, int type) {
        String id = get(f, "open_id").trim();
        if (type == 6) {
            id = id.toLowerCase();
            return id.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? id : null;
        }
        return id.isEmpty() ? null : id;
    }

    private long time(String text) {
        try {
            return text.isEmpty() ? 0 : timeFormat.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
