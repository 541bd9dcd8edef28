// Stand-in for the app's backend server: the state it keeps (users, coins, call history, pushes
// waiting for FCM) and what each endpoint does with it. BackendServer puts it on HTTP.
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class BackendState {

    /** Every key a user has; the public lists leave out PRIVATE ones. */
    static final List<String> USER_KEYS = Arrays.asList("user_id", "firebase_id", "login_with", "email",
            "mobile_no", "notification_token", "refer_by", "display_name", "profile_pic", "gender", "dob", "bio",
            "city", "country", "country_code", "curr_latitude", "curr_logitude", "user_type", "video_url", "status",
            "is_busy", "coins", "is_subscription", "subscription_id", "is_notify", "tags", "custom_data",
            "created_at", "updated_at", "last_signin");
    static final List<String> PRIVATE = Arrays.asList("firebase_id", "email", "mobile_no", "notification_token",
            "refer_by", "is_notify");
    static final List<String> PROFILE_FIELDS = Arrays.asList("display_name", "gender", "city", "country",
            "country_code", "dob", "bio");
    static final int PAGE = 20;

    final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /** Rows: owner, caller_id, other_id, call_duration, date_time. Kept in insertion order. */
    final List<Map<String, String>> history = new ArrayList<>();
    final Map<String, List<Map<String, String>>> outbox = new HashMap<>();
    final Map<String, byte[]> pictures = new HashMap<>();
    final Set<String> downloads = new HashSet<>();
    final Map<String, String> settings = new HashMap<>();
    final Random random = new Random();
    int nextUserId = 1;

    /** Reads the seed: one record a line, a kind then tab-separated key=value fields; # starts a comment. */
    void load(BufferedReader reader) throws IOException {
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\t");
            Map<String, String> fields = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0) fields.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1));
            }
            if (parts[0].equals("setting")) {
                settings.putAll(fields);
            } else if (parts[0].equals("user")) {
                Map<String, String> user = newUser(fields.get("user_id"));
                user.putAll(fields);
                nextUserId = Math.max(nextUserId, Integer.parseInt(user.get("user_id")) + 1);
            } else if (parts[0].equals("history")) {
                addHistory(fields.get("owner"), fields.get("caller_id"), fields.get("other_id"),
                        fields.get("call_duration"), fields.get("date_time"));
            }
        }
    }

    Map<String, String> newUser(String userId) {
        Map<String, String> user = new LinkedHashMap<>();
        for (String key : USER_KEYS) user.put(key, "");
        String now = now();
        user.put("user_id", userId);
        user.put("user_type", "human");
        user.put("status", "Online");
        user.put("is_busy", "0");
        user.put("coins", settings.containsKey("new_user_coins") ? settings.get("new_user_coins") : "0");
        user.put("is_subscription", "0");
        user.put("is_notify", "true");
        user.put("created_at", now);
        user.put("updated_at", now);
        user.put("last_signin", now);
        users.put(userId, user);
        return user;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** Answers one endpoint as JSON, or null when there is no such endpoint. base ends in "/". */
    synchronized String call(String endpoint, Map<String, String> p, String base) {
        Map<String, String> me = users.get(p(p, "user_id"));
        switch (endpoint) {
            case "login": {
                String firebaseId = p(p, "firebase_id");
                if (firebaseId.isEmpty()) return fail("firebase_id is required");
                Map<String, String> user = null;
                for (Map<String, String> u : users.values()) {
                    if (u.get("firebase_id").equals(firebaseId)) user = u;
                }
                if (user == null) {
                    user = newUser(String.valueOf(nextUserId++));
                    user.put("firebase_id", firebaseId);
                    user.put("refer_by", p(p, "refer_by"));
                }
                for (String key : new String[]{"login_with", "email", "mobile_no", "notification_token"}) {
                    if (!p(p, key).isEmpty()) user.put(key, p(p, key));
                }
                user.put("last_signin", now());
                user.put("status", "Online");
                return ok(profile(user, base, true));
            }
            case "get_coin": {
                if (me == null) return fail("User not found");
                Map<String, Object> msg = new LinkedHashMap<>();
                msg.put("coin", me.get("coins"));
                return ok(msg);
            }
            case "updateprofile": {
                if (me == null) return fail("User not found");
                for (String key : PROFILE_FIELDS) {
                    if (p.containsKey(key)) me.put(key, p(p, key));
                }
                String picture = p(p, "profile_pic");
                if (!picture.isEmpty()) {
                    String name = "pics/" + me.get("user_id") + "_" + (pictures.size() + 1) + ".jpg";
                    pictures.put(name, Base64.getMimeDecoder().decode(picture));
                    me.put("profile_pic", name);
                }
                me.put("updated_at", now());
                return ok(profile(me, base, true));
            }
            case "fcmtoken_update":
                if (me == null) return fail("User not found");
                me.put("notification_token", p(p, "notification_token"));
                return ok("Token updated");
            case "set_notification_indicate":
                if (me == null) return fail("User not found");
                me.put("is_notify", p(p, "is_notification"));
                return ok("Notification setting saved");
            case "hot": {
                List<Map<String, String>> list = others(me);
                Collections.sort(list, Comparator.comparing((Map<String, String> u) -> -callsReceived(u.get("user_id"))));
                return ok(page(list, p, base));
            }
            case "near_by": {
                // Nearby without coordinates: users of the caller's country first.
                final String country = me == null ? "" : me.get("country");
                List<Map<String, String>> list = others(me);
                Collections.sort(list, Comparator.comparing((Map<String, String> u) -> country.isEmpty() || !country.equals(u.get("country"))));
                return ok(page(list, p, base));
            }
            case "recommended": {
                final double lat = number(p(p, "latitude")), lon = number(p(p, "longitude"));
                final String gender = me == null ? "" : me.get("gender");
                List<Map<String, String>> list = others(me);
                if (lat != 0 || lon != 0) {
                    // Closest first; users without a location last.
                    Collections.sort(list, Comparator.comparing((Map<String, String> u) -> u.get("curr_latitude").isEmpty()
                            ? Double.MAX_VALUE : Math.hypot(number(u.get("curr_latitude")) - lat, number(u.get("curr_logitude")) - lon)));
                } else {
                    // Without a location: the other gender first.
                    Collections.sort(list, Comparator.comparing((Map<String, String> u) -> gender.isEmpty() || gender.equalsIgnoreCase(u.get("gender"))));
                }
                return ok(page(list, p, base));
            }
            case "randomcall": {
                // "bot" asks for bots; otherwise other humans, or bots when there is no other human.
                List<Map<String, String>> bots = new ArrayList<>(), humans = new ArrayList<>();
                for (Map<String, String> u : others(me)) {
                    (u.get("user_type").equalsIgnoreCase("bot") ? bots : humans).add(u);
                }
                List<Map<String, String>> list = p(p, "user_type").equalsIgnoreCase("bot") || humans.isEmpty() ? bots : humans;
                Collections.shuffle(list, random);
                return ok(publicList(list, base));
            }
            case "insertCallHistory": {
                if (me == null) return fail("User not found");
                addHistory(me.get("user_id"), me.get("user_id"), p(p, "callee_id"), p(p, "duration"), now());
                charge(me);
                return ok("Call history saved");
            }
            case "call_history": {
                if (me == null) return fail("User not found");
                // Newest first, counted back from till_date: the first page (page 0) includes
                // till_date itself, later pages start just before it (the last row already shown).
                String till = p(p, "till_date");
                boolean first = p(p, "page").isEmpty() || p(p, "page").equals("0");
                List<Map<String, String>> rows = new ArrayList<>(history);
                Collections.reverse(rows);
                Collections.sort(rows, Comparator.comparing((Map<String, String> r) -> r.get("date_time")).reversed());
                List<Object> msg = new ArrayList<>();
                for (Map<String, String> r : rows) {
                    int c = till.isEmpty() ? -1 : r.get("date_time").compareTo(till);
                    if (!r.get("owner").equals(me.get("user_id")) || c > 0 || (c == 0 && !first)) continue;
                    if (msg.size() == PAGE) break;
                    Map<String, String> other = users.get(r.get("other_id"));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("date_time", r.get("date_time"));
                    row.put("caller_id", r.get("caller_id"));
                    row.put("call_duration", r.get("call_duration"));
                    row.put("reciver_img", other == null ? "" : url(other.get("profile_pic"), base));
                    row.put("reciver_display_name", other == null ? "" : other.get("display_name"));
                    row.put("reciver_id", r.get("other_id"));
                    msg.add(row);
                }
                return ok(msg);
            }
            case "sendcall": {
                Map<String, String> callee = users.get(p(p, "reciver_user_id"));
                if (callee == null) return fail("User not found");
                Map<String, String> caller = users.get(p(p, "caller_user_id"));
                push(callee.get("user_id"), "Video_calling_Activity",
                        name(p, caller) + " is calling you", callExtra(p, caller, base));
                return ok("Call request sent");
            }
            case "callaccept": {
                // The caller is told; caller_name and caller_profile_url here are the accepting side's.
                Map<String, String> caller = users.get(p(p, "caller_user_id"));
                Map<String, String> callee = users.get(p(p, "reciver_user_id"));
                if (caller == null) return fail("User not found");
                if (p(p, "isNotify").equals("true")) {
                    push(caller.get("user_id"), "Accept_call_Activity",
                            name(p, callee) + " accepted your call", callExtra(p, callee, base));
                }
                return ok("Call accepted");
            }
            case "endcall": {
                // call_type "outgoing": the caller ends (AppUtils.endOutgoingCall); otherwise the callee (AppUtils.endIncomingCall).
                Map<String, String> caller = users.get(p(p, "caller_user_id"));
                Map<String, String> callee = users.get(p(p, "reciver_user_id"));
                if (caller == null || callee == null) return fail("User not found");
                boolean outgoing = p(p, "call_type").equals("outgoing");
                Map<String, String> ender = outgoing ? caller : callee, other = outgoing ? callee : caller;
                addHistory(ender.get("user_id"), caller.get("user_id"), other.get("user_id"), p(p, "duration"), now());
                if (outgoing) charge(caller);
                if (p(p, "isNotify").equals("true")) {
                    Map<String, String> q = new HashMap<>(p);
                    q.remove("caller_name");
                    q.remove("caller_profile_url");
                    push(other.get("user_id"), "Reject_call_Activity", "Call ended", callExtra(q, caller, base));
                }
                return ok("Call ended");
            }
            case "download_count": {
                String device = p(p, "device_id");
                if (device.isEmpty()) return fail("device_id is required");
                downloads.add(device);
                return ok("success");
            }
            default:
                return null;
        }
    }

    static String p(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void addHistory(String owner, String callerId, String otherId, String duration, String dateTime) {
        Map<String, String> row = new HashMap<>();
        row.put("owner", owner);
        row.put("caller_id", callerId == null ? owner : callerId);
        row.put("other_id", otherId == null ? "" : otherId);
        row.put("call_duration", duration == null ? "0" : duration);
        row.put("date_time", dateTime);
        history.add(row);
    }

    int callsReceived(String userId) {
        int n = 0;
        for (Map<String, String> r : history) {
            if (r.get("owner").equals(r.get("caller_id")) && r.get("other_id").equals(userId)) n++;
        }
        return n;
    }

    /** Takes the per-call price (setting per_call_coin) from the user's coins. */
    void charge(Map<String, String> user) {
        int price = (int) number(settings.get("per_call_coin"));
        user.put("coins", String.valueOf((int) number(user.get("coins")) - price));
    }

    /** Everyone but the asking user, most recently signed in first. */
    List<Map<String, String>> others(Map<String, String> me) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> u : users.values()) {
            if (u != me) list.add(u);
        }
        Collections.sort(list, Comparator.comparing((Map<String, String> u) -> u.get("last_signin")).reversed());
        return list;
    }

    List<Object> page(List<Map<String, String>> list, Map<String, String> p, String base) {
        int page = Math.max(1, (int) number(p(p, "page")));
        int from = Math.min(list.size(), (page - 1) * PAGE);
        return publicList(list.subList(from, Math.min(list.size(), from + PAGE)), base);
    }

    List<Object> publicList(List<Map<String, String>> list, String base) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> u : list) out.add(profile(u, base, false));
        return out;
    }

    /** A user as the app's UserProfile JSON reads it; "id" is the one number. */
    static Map<String, Object> profile(Map<String, String> user, String base, boolean withPrivate) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", (int) number(user.get("user_id")));
        for (Map.Entry<String, String> e : user.entrySet()) {
            if (!withPrivate && PRIVATE.contains(e.getKey())) continue;
            boolean link = e.getKey().equals("profile_pic") || e.getKey().equals("video_url");
            out.put(e.getKey(), link ? url(e.getValue(), base) : e.getValue());
        }
        return out;
    }

    /** Paths the server serves (pics/..., clip/...) are stored relative and answered absolute. */
    static String url(String value, String base) {
        return value.isEmpty() || value.contains("://") ? value : base + value;
    }

    /** caller_name as sent, else the display name of the user the push speaks for. */
    static String name(Map<String, String> p, Map<String, String> sender) {
        return !p(p, "caller_name").isEmpty() || sender == null ? p(p, "caller_name") : sender.get("display_name");
    }

    /** extra_text as MyFirebaseMessagingService and VideoCallRecievedActivity read it. */
    static Map<String, Object> callExtra(Map<String, String> p, Map<String, String> sender, String base) {
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("roomurl", p(p, "roomurl"));
        extra.put("caller_user_id", p(p, "caller_user_id"));
        extra.put("reciver_user_id", p(p, "reciver_user_id"));
        extra.put("caller_name", name(p, sender));
        String picture = p(p, "caller_profile_url");
        extra.put("caller_profile_url", !picture.isEmpty() || sender == null ? picture : url(sender.get("profile_pic"), base));
        return extra;
    }

    /** Queues the data fields FCM would deliver to the user's device. */
    void push(String userId, String title, String body, Map<String, Object> extra) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", title);
        data.put("body", body);
        data.put("extra_text", Json.write(extra));
        data.put("icon", String.valueOf(extra.get("caller_profile_url")));
        if (!outbox.containsKey(userId)) outbox.put(userId, new ArrayList<Map<String, String>>());
        outbox.get(userId).add(data);
    }

    synchronized List<Map<String, String>> takePushes(String userId) {
        List<Map<String, String>> taken = outbox.remove(userId);
        return taken == null ? new ArrayList<Map<String, String>>() : taken;
    }

    synchronized byte[] picture(String path) {
        return pictures.get(path);
    }

    static String ok(Object msg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", "true");
        out.put("msg", msg);
        return Json.write(out);
    }

    static String fail(String msg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", "false");
        out.put("msg", msg);
        return Json.write(out);
    }
}
