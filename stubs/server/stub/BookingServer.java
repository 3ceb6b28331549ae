package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * Stand-in for the booking server (a replacement, not the real one): a small HTTP server on
 * 127.0.0.1 that answers every call of app.api.ApiHelper. Its data starts from server-data.json
 * and everything after that (sessions, accounts, bookings, seats, payments) is computed from the
 * requests. Times are the server's, UTC+7.
 */
public class BookingServer {

    private static final TimeZone ZONE = TimeZone.getTimeZone("Etc/GMT-7");
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, Integer> booked = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;

    public BookingServer() {
        InputStream in = BookingServer.class.getResourceAsStream("/server-data.json");
        data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        data.add("bookings", new JsonArray());
    }

    /** The server's state: the data file's records and the bookings made since the start. */
    public JsonObject data() {
        return data;
    }

    public BookingServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::handle);
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---------------------------------------------------------------------------------------
    // Plumbing

    static class Reply extends RuntimeException {
        final int status;

        Reply(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Request {
        String method, path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        JsonObject json = new JsonObject();
        Map<String, String> headers = new LinkedHashMap<>();

        String param(String name) {
            String v = query.get(name);
            return v == null ? form.get(name) : v;
        }

        Integer intParam(String name) {
            String v = param(name);
            return v == null || v.isEmpty() ? null : Integer.valueOf(v);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request req = new Request();
        req.method = exchange.getRequestMethod();
        req.path = exchange.getRequestURI().getPath().substring("/api/".length());
        parse(exchange.getRequestURI().getRawQuery(), req.query);
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, req.form);
        } else if (!body.isEmpty()) {
            JsonElement parsed = new JsonParser().parse(body);
            if (parsed.isJsonObject()) req.json = parsed.getAsJsonObject();
        }
        int status = 200;
        byte[] bytes;
        String contentType = "application/json; charset=UTF-8";
        try {
            Object result;
            synchronized (this) {
                result = route(req);
            }
            if (result instanceof byte[]) {
                bytes = (byte[]) result;
                contentType = "image/png";
            } else if (result instanceof String) {
                bytes = ((String) result).getBytes(StandardCharsets.UTF_8);
                contentType = "text/html; charset=UTF-8";
            } else {
                bytes = new Gson().toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Reply reply) {
            status = reply.status;
            JsonObject error = new JsonObject();
            error.addProperty("status", status);
            error.addProperty("message", reply.getMessage());
            bytes = error.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        for (Map.Entry<String, String> h : req.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private Object route(Request r) {
        String p = r.path;
        String m = r.method;
        if (m.equals("POST") && p.equals("auth/login")) return login(r);
        if (m.equals("POST") && p.equals("auth/register")) return register(r);
        if (m.equals("POST") && p.equals("auth/forgot")) return forgot(r);
        if (m.equals("GET") && p.equals("main/version")) return data.get("version");
        if (m.equals("GET") && p.equals("main/snk")) return data.get("snk").getAsString();
        if (m.equals("GET") && p.equals("main/notice")) return data.get("notice").getAsString();
        if (m.equals("GET") && p.equals("promos")) return data.get("promos");
        if (m.equals("GET") && p.equals("locations")) return sorted(array("locations"), r.param("sort"));
        if (m.equals("GET") && p.equals("pass-categories")) return sorted(array("passcategories"), r.param("sort"));
        if (m.equals("GET") && p.equals("pass-classes")) return byCategory("passclasses", r.intParam("idpasscategory"));
        if (m.equals("GET") && p.equals("pass-types")) return byCategory("passtypes", r.intParam("idpasscategory"));
        if (m.equals("GET") && p.equals("pass-groups")) return byCategory("passgroups", r.intParam("idpasscategory"));
        if (m.equals("GET") && p.equals("schedules")) return searchSchedules(r);
        if (m.equals("GET") && p.equals("news")) return page(r, array("news"), 10);
        if (m.equals("GET") && p.equals("units")) return units(r);
        if (m.equals("GET") && p.startsWith("bookings/code/")) return bookingByCode(p.substring("bookings/code/".length()));
        if (m.equals("GET") && p.startsWith("payments/page/")) return paymentPage(p.substring("payments/page/".length()));
        if (m.equals("GET") && p.startsWith("payments/qris/")) return qrisImage(p.substring("payments/qris/".length()));
        JsonObject account = session(r);
        if (m.equals("PUT") && p.startsWith("users/")) return updateUser(account, Integer.parseInt(p.substring("users/".length())), r);
        if (m.equals("POST") && p.equals("users/token")) return deviceToken(account, r);
        if (m.equals("GET") && p.equals("banks")) return array("banks");
        if (m.equals("GET") && p.equals("profiles")) return profiles(account);
        if (m.equals("GET") && p.equals("tax")) return tax(r);
        if (m.equals("POST") && p.equals("bookings/prepare")) return prepare(r);
        if (m.equals("POST") && p.equals("bookings")) return createBooking(account, r);
        if (m.equals("GET") && p.equals("bookings")) return bookings(account, r);
        if (m.equals("POST") && p.equals("payments/ovo")) return payOvo(r);
        throw new Reply(404, "Halaman tidak ditemukan");
    }

    // ---------------------------------------------------------------------------------------
    // Records

    private JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    private JsonObject find(String name, String key, Object value) {
        if (value == null) return null;
        for (JsonElement e : array(name)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) return e.getAsJsonObject();
        }
        return null;
    }

    private static int num(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    private static Integer optInt(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? null : v.getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private JsonArray sorted(JsonArray list, String field) {
        List<JsonElement> items = new ArrayList<>();
        list.forEach(items::add);
        if (field != null) items.sort((a, b) -> String.valueOf(str(a.getAsJsonObject(), field)).compareToIgnoreCase(String.valueOf(str(b.getAsJsonObject(), field))));
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    private JsonArray byCategory(String name, Integer category) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(name)) {
            JsonObject o = e.getAsJsonObject();
            if (category == null || category == 0 || o.getAsJsonArray("categories").contains(new Gson().toJsonTree(category))) {
                out.add(clean(o));
            }
        }
        return out;
    }

    private JsonArray page(Request r, JsonArray list, int defaultPerPage) {
        Integer perPage = r.intParam("per-page");
        int size = perPage == null ? defaultPerPage : perPage;
        Integer pageParam = r.intParam("page");
        int page = pageParam == null ? 1 : pageParam;
        int pages = Math.max(1, (list.size() + size - 1) / size);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) out.add(list.get(i));
        r.headers.put("X-Pagination-Page-Count", String.valueOf(pages));
        r.headers.put("X-Pagination-Total-Count", String.valueOf(list.size()));
        r.headers.put("X-Pagination-Current-Page", String.valueOf(page));
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // Accounts

    private JsonObject session(Request r) {
        String token = r.query.get("access-token");
        JsonObject account = token == null ? null : sessions.get(token);
        if (account == null) throw new Reply(401, "Sesi Anda tidak valid, silakan masuk kembali.");
        return account;
    }

    private JsonObject publicAccount(JsonObject account) {
        JsonObject out = account.deepCopy();
        out.remove("password");
        out.remove("devicetoken");
        return out;
    }

    private JsonObject login(Request r) {
        JsonObject account = find("accounts", "username", r.param("username"));
        if (account == null || !str(account, "password").equals(r.param("password"))) {
            throw new Reply(422, "Username atau password salah.");
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, account);
        account.addProperty("lastlogin", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JsonObject out = publicAccount(account);
        out.addProperty("accessToken", token);
        out.addProperty("authKey", Integer.toHexString(token.hashCode()));
        return out;
    }

    private JsonObject register(Request r) {
        String username = str(r.json, "username");
        String password = str(r.json, "password");
        JsonObject profile = r.json.getAsJsonObject("profile");
        if (username == null || username.trim().isEmpty() || password == null || password.length() < 6 || profile == null
                || str(profile, "name") == null || str(profile, "email") == null) {
            throw new Reply(422, "Data pendaftaran belum lengkap.");
        }
        if (find("accounts", "username", username) != null) throw new Reply(422, "Username " + username + " sudah terdaftar.");
        JsonObject account = new JsonObject();
        int id = 1;
        for (JsonElement e : array("accounts")) id = Math.max(id, num(e.getAsJsonObject(), "idaccount") + 1);
        account.addProperty("idaccount", id);
        account.addProperty("idrole", 3);
        account.addProperty("status", 1);
        account.addProperty("username", username);
        account.addProperty("password", password);
        account.add("profile", profile);
        array("accounts").add(account);
        return publicAccount(account);
    }

    private JsonObject forgot(Request r) {
        JsonObject account = find("accounts", "username", r.param("username"));
        if (account == null) throw new Reply(404, "Username " + r.param("username") + " tidak ditemukan.");
        String email = str(account.getAsJsonObject("profile"), "email");
        JsonObject out = new JsonObject();
        out.addProperty("username", str(account, "username"));
        out.addProperty("message", "Petunjuk reset password telah dikirim ke " + email.charAt(0) + "***" + email.substring(email.indexOf('@')));
        return out;
    }

    private JsonObject updateUser(JsonObject account, int id, Request r) {
        if (num(account, "idaccount") != id) throw new Reply(403, "Anda tidak boleh mengubah akun lain.");
        String password = str(r.json, "password");
        if (password != null) {
            if (password.length() < 6) throw new Reply(422, "Password minimal 6 karakter.");
            account.addProperty("password", password);
        }
        return publicAccount(account);
    }

    private JsonObject deviceToken(JsonObject account, Request r) {
        account.addProperty("devicetoken", str(r.json, "token"));
        account.addProperty("imei", str(r.json, "imei"));
        return publicAccount(account);
    }

    private JsonArray profiles(JsonObject account) {
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        for (JsonElement e : array("bookings")) {
            JsonObject booking = e.getAsJsonObject();
            if (num(booking, "idaccount") != num(account, "idaccount")) continue;
            for (JsonElement t : booking.getAsJsonArray("vwtickets")) {
                JsonObject ticket = t.getAsJsonObject();
                List<JsonObject> people = new ArrayList<>();
                if (num(ticket.getAsJsonObject("passcategory"), "isVehicle") == 0 && num(ticket.getAsJsonObject("passcategory"), "isRoom") == 0) people.add(ticket);
                if (ticket.has("passangers")) ticket.getAsJsonArray("passangers").forEach(x -> people.add(x.getAsJsonObject()));
                for (JsonObject person : people) {
                    JsonObject profile = new JsonObject();
                    for (String key : new String[]{"name", "idpass", "gender", "dob", "city", "address"}) profile.add(key, person.get(key));
                    if (str(person, "name") != null) byName.put(str(person, "name"), profile);
                }
            }
        }
        JsonArray out = new JsonArray();
        byName.values().forEach(out::add);
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // Schedules, fares and tax

    private static String format(Date date, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(ZONE);
        return f.format(date);
    }

    private Date departure(JsonObject schedule) {
        Calendar cal = Calendar.getInstance(ZONE);
        String[] time = str(schedule, "time").split(":");
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, num(schedule, "day"));
        return cal.getTime();
    }

    private JsonObject scheduleSummary(JsonObject schedule) {
        JsonObject from = find("locations", "idlocation", num(schedule, "from"));
        JsonObject to = find("locations", "idlocation", num(schedule, "to"));
        JsonObject ship = find("ships", "idship", num(schedule, "idship"));
        Date start = departure(schedule);
        JsonObject out = new JsonObject();
        out.addProperty("idschedule", str(schedule, "idschedule"));
        out.addProperty("idship", str(ship, "idship"));
        out.addProperty("shipname", str(ship, "name"));
        out.addProperty("startdate", format(start, "yyyy-MM-dd HH:mm:ss"));
        out.addProperty("enddate", format(new Date(start.getTime() + num(schedule, "hours") * 3600000L), "yyyy-MM-dd HH:mm:ss"));
        out.addProperty("locfromname", str(from, "name"));
        out.addProperty("locfromtz", str(from, "tz"));
        out.addProperty("loctoname", str(to, "name"));
        out.addProperty("loctotz", str(to, "tz"));
        out.addProperty("routename", str(from, "city") + " - " + str(to, "city"));
        out.addProperty("status", start.after(new Date()) ? str(schedule, "status") : "0");
        return out;
    }

    private boolean onRoute(JsonObject fare, JsonObject schedule) {
        JsonArray route = fare.getAsJsonArray("route");
        int from = num(schedule, "from"), to = num(schedule, "to");
        return (route.get(0).getAsInt() == from && route.get(1).getAsInt() == to) || (route.get(0).getAsInt() == to && route.get(1).getAsInt() == from);
    }

    private int remaining(JsonObject schedule, JsonObject fare) {
        Integer taken = booked.get(str(schedule, "idschedule") + "-" + str(fare, "idfare"));
        return num(fare, "seats") - (taken == null ? 0 : taken);
    }

    private JsonObject category(JsonObject passType) {
        return find("passcategories", "idpasscategory", passType.getAsJsonArray("categories").get(0).getAsInt());
    }

    private JsonObject clean(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("categories");
        return copy;
    }

    private JsonArray searchSchedules(Request r) {
        Integer category = r.intParam("idpasscategory"), from = r.intParam("from"), to = r.intParam("to");
        Integer passClass = r.intParam("idpassclass"), passType = r.intParam("idpasstype");
        String start = r.param("start"), end = r.param("end");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array("schedules")) {
            JsonObject schedule = e.getAsJsonObject();
            String day = format(departure(schedule), "yyyy-MM-dd");
            if (num(schedule, "from") != from || num(schedule, "to") != to) continue;
            if ((start != null && day.compareTo(start) < 0) || (end != null && day.compareTo(end) > 0)) continue;
            found.add(schedule);
        }
        found.sort((a, b) -> departure(a).compareTo(departure(b)));
        JsonArray out = new JsonArray();
        for (JsonObject schedule : found) {
            for (JsonElement f : array("fares")) {
                JsonObject fare = f.getAsJsonObject();
                JsonObject type = find("passtypes", "idpasstype", num(fare, "idpasstype"));
                JsonObject cat = category(type);
                if (!onRoute(fare, schedule)) continue;
                if (category != null && category != 0 && num(cat, "idpasscategory") != category) continue;
                if (passClass != null && passClass != 0 && num(fare, "idpassclass") != passClass) continue;
                if (passType != null && passType != 0 && num(fare, "idpasstype") != passType) continue;
                out.add(scheduleRow(schedule, fare));
            }
        }
        return out;
    }

    private JsonObject scheduleRow(JsonObject schedule, JsonObject fare) {
        JsonObject type = find("passtypes", "idpasstype", num(fare, "idpasstype"));
        JsonObject cls = find("passclasses", "idpassclass", num(fare, "idpassclass"));
        JsonObject group = find("passgroups", "idpassgroup", num(fare, "idpassgroup"));
        JsonObject row = scheduleSummary(schedule);
        int left = Math.max(0, remaining(schedule, fare));
        row.addProperty("idfare", str(fare, "idfare"));
        row.addProperty("idpasstype", str(type, "idpasstype"));
        row.addProperty("passtype", str(type, "type"));
        row.addProperty("passtypename", str(type, "name"));
        row.add("passcategory", category(type));
        row.add("passclass", clean(cls));
        row.addProperty("idpassclass", str(cls, "idpassclass"));
        row.addProperty("passclassname", str(cls, "name"));
        row.addProperty("idpassgroup", str(group, "idpassgroup"));
        row.addProperty("passgroupname", str(group, "name"));
        row.addProperty("fare", str(fare, "val"));
        row.addProperty("fareload", str(fare, "valload"));
        row.addProperty("quota", String.valueOf(left));
        row.addProperty("free", String.valueOf(left));
        row.addProperty("entry", String.valueOf(num(fare, "seats") - left));
        row.addProperty("approval", String.valueOf(num(cls, "approval")));
        row.addProperty("type", str(type, "type"));
        return row;
    }

    private JsonObject findFare(JsonObject schedule, Integer passType, Integer passClass, Integer passGroup) {
        for (JsonElement f : array("fares")) {
            JsonObject fare = f.getAsJsonObject();
            if (onRoute(fare, schedule) && num(fare, "idpasstype") == passType
                    && (passClass == null || num(fare, "idpassclass") == passClass)
                    && (passGroup == null || num(fare, "idpassgroup") == passGroup)) return fare;
        }
        throw new Reply(422, "Tarif tidak tersedia untuk jadwal ini.");
    }

    private JsonObject schedule(Object id) {
        JsonObject schedule = find("schedules", "idschedule", id);
        if (schedule == null) throw new Reply(404, "Jadwal tidak ditemukan.");
        return schedule;
    }

    /** Port tax of the departure port and the pass type's own fee; groups without tax pay none. */
    private int computeTax(Integer passType, Integer passGroup, JsonObject schedule) {
        JsonObject group = find("passgroups", "idpassgroup", passGroup);
        if (group != null && num(group, "istax") == 0) return 0;
        JsonObject type = find("passtypes", "idpasstype", passType);
        return num(type, "tax") + num(find("locations", "idlocation", num(schedule, "from")), "porttax");
    }

    private JsonObject tax(Request r) {
        JsonObject out = new JsonObject();
        out.addProperty("tax", computeTax(r.intParam("idpasstype"), r.intParam("idpassgroup"), schedule(r.param("idschedule"))));
        String back = r.param("idschedulereturn");
        if (back != null && !back.isEmpty()) out.addProperty("taxreturn", computeTax(r.intParam("idpasstype"), r.intParam("idpassgroup"), schedule(back)));
        return out;
    }

    private JsonObject fareModel(JsonObject fare, JsonObject schedule) {
        JsonObject out = new JsonObject();
        out.addProperty("idfare", str(fare, "idfare"));
        out.addProperty("idpasstype", str(fare, "idpasstype"));
        out.addProperty("idpassclass", str(fare, "idpassclass"));
        out.addProperty("idpassgroup", str(fare, "idpassgroup"));
        out.addProperty("idship", str(schedule, "idship"));
        out.addProperty("locationfrom", str(schedule, "from"));
        out.addProperty("locationto", str(schedule, "to"));
        out.addProperty("val", str(fare, "val"));
        out.addProperty("valload", str(fare, "valload"));
        return out;
    }

    private JsonObject prepare(Request r) {
        JsonObject schedule = schedule(str(r.json, "idschedule"));
        if (!"1".equals(str(scheduleSummary(schedule), "status"))) throw new Reply(422, "Jadwal sudah ditutup.");
        JsonArray bookings = new JsonArray();
        JsonArray categories = new JsonArray();
        int total = 0, pass = 0, load = 0, amount = 0, approval = 0;
        for (JsonElement e : r.json.getAsJsonArray("bookings")) {
            JsonObject asked = e.getAsJsonObject();
            Integer typeId = optInt(asked, "idpasstype");
            JsonObject fare = findFare(schedule, typeId, optInt(asked, "idpassclass"), optInt(asked, "idpassgroup"));
            JsonObject type = find("passtypes", "idpasstype", typeId);
            JsonObject cls = find("passclasses", "idpassclass", num(fare, "idpassclass"));
            JsonObject cat = category(type);
            int count = Math.max(0, Math.min(num(asked, "total"), remaining(schedule, fare)));
            JsonObject booking = new JsonObject();
            booking.addProperty("type", num(type, "type"));
            booking.addProperty("total", count);
            booking.addProperty("idpasstype", typeId);
            booking.add("passtype", clean(type));
            booking.addProperty("idpassclass", num(fare, "idpassclass"));
            booking.add("passclass", clean(cls));
            booking.addProperty("idpassgroup", num(fare, "idpassgroup"));
            booking.add("passgroup", clean(find("passgroups", "idpassgroup", num(fare, "idpassgroup"))));
            booking.add("fare", fareModel(fare, schedule));
            booking.addProperty("tax", computeTax(typeId, num(fare, "idpassgroup"), schedule));
            booking.add("passcategory", cat);
            bookings.add(booking);
            if (!categories.contains(cat)) categories.add(cat);
            total += count;
            if (num(cat, "isVehicle") == 1) load += count; else pass += count;
            amount += count * num(fare, "val");
            approval = Math.max(approval, num(cls, "approval"));
        }
        JsonObject out = new JsonObject();
        out.add("schedule", scheduleSummary(schedule));
        out.add("passcategory", categories);
        out.addProperty("approval", approval);
        out.addProperty("approvalnote", approval == 1 ? "Kelas ini memerlukan persetujuan petugas sebelum tiket terbit. " : "");
        out.addProperty("duration", data.get("fillDuration").getAsInt());
        out.addProperty("pass", pass);
        out.addProperty("load", load);
        out.addProperty("info", "");
        out.add("bookings", bookings);
        out.addProperty("total", total);
        out.addProperty("message", "Total tarif " + amount);
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // Bookings and payments

    private String newCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append(letters.charAt(random.nextInt(letters.length())));
            if (find("bookings", "code", code) == null) return code.toString();
        }
    }

    /** Prices each ticket from the server's own fares, books its seat and returns the sum. */
    private int priceTickets(JsonArray tickets, JsonObject schedule, JsonArray viewTickets) {
        int sum = 0;
        for (JsonElement t : tickets) {
            JsonObject ticket = t.getAsJsonObject();
            Integer typeId = optInt(ticket, "idpasstype");
            JsonObject fare = findFare(schedule, typeId, optInt(ticket, "idpassclass"), optInt(ticket, "idpassgroup"));
            if (remaining(schedule, fare) < 1) throw new Reply(422, "Kursi " + str(find("passtypes", "idpasstype", typeId), "name") + " sudah habis.");
            booked.merge(str(schedule, "idschedule") + "-" + str(fare, "idfare"), 1, Integer::sum);
            boolean loaded = num(ticket, "isload") == 1 && fare.has("valload");
            int price = loaded ? num(fare, "valload") : num(fare, "val");
            JsonObject type = find("passtypes", "idpasstype", typeId);
            JsonObject view = ticket.deepCopy();
            view.add("passcategory", category(type));
            view.addProperty("passtype", str(type, "name"));
            view.addProperty("fare", price);
            int tax = 0;
            JsonArray guests = new JsonArray();
            if (ticket.has("passanger") && ticket.get("passanger").isJsonArray()) {
                for (JsonElement g : ticket.getAsJsonArray("passanger")) {
                    JsonObject guest = g.getAsJsonObject().deepCopy();
                    Integer group = optInt(guest, "idpassgroup");
                    tax += computeTax(typeId, group, schedule);
                    guest.addProperty("passtype", str(find("passgroups", "idpassgroup", group), "name"));
                    guests.add(guest);
                }
            } else {
                tax = computeTax(typeId, optInt(ticket, "idpassgroup"), schedule);
            }
            view.remove("passanger");
            view.add("passangers", guests);
            view.addProperty("tax", tax);
            viewTickets.add(view);
            sum += price + tax;
        }
        return sum;
    }

    private JsonObject newBooking(JsonObject account, JsonArray tickets, JsonObject buyer) {
        if (tickets == null || tickets.size() == 0) throw new Reply(422, "Tiket belum dipilih.");
        JsonObject schedule = schedule(str(tickets.get(0).getAsJsonObject(), "idschedule"));
        JsonObject booking = new JsonObject();
        booking.addProperty("code", newCode());
        booking.addProperty("status", 6);
        booking.addProperty("idaccount", num(account, "idaccount"));
        booking.add("buyer", buyer);
        booking.add("schedule", scheduleSummary(schedule));
        booking.add("tickets", tickets);
        JsonArray view = new JsonArray();
        booking.addProperty("subtotal", priceTickets(tickets, schedule, view));
        booking.add("vwtickets", view);
        return booking;
    }

    private JsonObject createBooking(JsonObject account, Request r) {
        JsonObject buyer = r.json.getAsJsonObject("booking");
        if (buyer == null || str(buyer, "name") == null || str(buyer, "email") == null || str(buyer, "phone") == null) {
            throw new Reply(422, "Data pemesan belum lengkap.");
        }
        JsonObject bank = find("banks", "idbank", optInt(buyer, "idbank"));
        if (bank == null || num(bank, "status") != 1) throw new Reply(422, "Metode pembayaran tidak tersedia.");
        Map<String, Integer> seatsBefore = new HashMap<>(booked);
        JsonObject booking, back = null;
        try {
            booking = newBooking(account, r.json.getAsJsonArray("tickets"), buyer);
            if (r.json.has("ticketsreturn")) back = newBooking(account, r.json.getAsJsonArray("ticketsreturn"), buyer);
        } catch (Reply reply) {
            booked.clear();
            booked.putAll(seatsBefore);
            throw reply;
        }
        int subtotal = num(booking, "subtotal") + (back == null ? 0 : num(back, "subtotal"));
        int fee = Integer.parseInt(str(bank, "paymentfee"));
        JsonObject payment = new JsonObject();
        payment.addProperty("idpayment", array("bookings").size() + 1);
        payment.addProperty("type", num(bank, "paymenttype"));
        payment.addProperty("code", "PAY" + str(booking, "code"));
        payment.addProperty("date", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        payment.addProperty("expired", format(new Date(System.currentTimeMillis() + data.get("payMinutes").getAsInt() * 60000L), "yyyy-MM-dd HH:mm:ss"));
        payment.addProperty("status", 6);
        payment.addProperty("subtotal", subtotal);
        payment.addProperty("fee", fee);
        payment.addProperty("total", subtotal + fee);
        payment.addProperty("name", str(buyer, "name"));
        payment.addProperty("email", str(buyer, "email"));
        int type = num(bank, "paymenttype");
        if (type == 0) payment.addProperty("va", str(bank, "code") + String.format("%010d", Math.abs(str(booking, "code").hashCode()) % 1000000000L));
        if (type == 1) payment.addProperty("ovophone", str(buyer, "phone"));
        // QRIS (type 3) pays by an image of its code; the others by a web page
        if (type >= 2 || "shopee-payment".equals(str(bank, "chanelname"))) payment.addProperty("url", url() + (type == 3 ? "payments/qris/" : "payments/page/") + str(booking, "code"));
        payment.add("bank", bank);
        JsonArray payments = new JsonArray();
        payments.add(payment);
        booking.add("payments", payments);
        array("bookings").add(booking);
        if (back != null) {
            back.add("payments", payments);
            booking.addProperty("booking2", str(back, "code"));
            back.addProperty("booking2", str(booking, "code"));
            array("bookings").add(back);
        }
        JsonObject info = new JsonObject();
        info.addProperty("code", str(booking, "code"));
        info.addProperty("status", 6);
        JsonObject out = new JsonObject();
        out.add("booking", info);
        out.addProperty("note", "Pesanan " + str(booking, "code") + " menunggu pembayaran.");
        out.add("payment", payment);
        return out;
    }

    private JsonObject listItem(JsonObject booking, boolean withLinked) {
        JsonObject out = booking.deepCopy();
        out.remove("booking2");
        out.remove("buyer");
        if (withLinked && booking.has("booking2")) out.add("booking2", listItem(find("bookings", "code", str(booking, "booking2")), false));
        return out;
    }

    private JsonArray bookings(JsonObject account, Request r) {
        boolean active = "active".equals(r.param("status"));
        JsonArray mine = new JsonArray();
        JsonArray all = array("bookings");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject booking = all.get(i).getAsJsonObject();
            if (num(booking, "idaccount") == num(account, "idaccount") && (!active || num(booking, "status") == 6)) mine.add(listItem(booking, true));
        }
        return page(r, mine, 20);
    }

    private JsonArray bookingByCode(String code) {
        JsonArray out = new JsonArray();
        JsonObject booking = find("bookings", "code", code.trim().toUpperCase(Locale.US));
        if (booking != null) out.add(listItem(booking, true));
        return out;
    }

    private JsonObject payment(String bookingCode) {
        JsonObject booking = find("bookings", "code", bookingCode);
        if (booking == null) throw new Reply(404, "Pembayaran tidak ditemukan.");
        return booking.getAsJsonArray("payments").get(0).getAsJsonObject();
    }

    private String paymentPage(String code) {
        JsonObject payment = payment(code);
        return "<html><body><h3>Pembayaran " + str(payment, "code") + "</h3><p>Total: " + str(payment, "total") + "</p></body></html>";
    }

    /** The payment's QR code as a PNG image, black modules on white. */
    private byte[] qrisImage(String code) {
        String paymentCode = str(payment(code), "code");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(paymentCode, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new Reply(500, e.getMessage());
        }
    }

    private JsonObject payOvo(Request r) {
        String code = str(r.json, "code");
        JsonObject result = new JsonObject();
        JsonObject payment = null;
        List<JsonObject> paid = new ArrayList<>();
        for (JsonElement e : array("bookings")) {
            JsonObject p = e.getAsJsonObject().getAsJsonArray("payments").get(0).getAsJsonObject();
            if (p.get("code").getAsString().equals(code)) {
                payment = p;
                paid.add(e.getAsJsonObject());
            }
        }
        if (payment == null) throw new Reply(404, "Pembayaran " + code + " tidak ditemukan.");
        String failure = null;
        if (!"ovo-payment".equals(str(payment.getAsJsonObject("bank"), "chanelname"))) failure = "Pembayaran ini bukan pembayaran OVO.";
        else if (num(payment, "status") != 6) failure = "Pembayaran sudah diproses.";
        else if (format(new Date(), "yyyy-MM-dd HH:mm:ss").compareTo(str(payment, "expired")) > 0) failure = "Waktu pembayaran sudah habis.";
        if (failure != null) {
            result.addProperty("success", 0);
            result.addProperty("message", failure);
            return result;
        }
        payment.addProperty("status", 3);
        payment.addProperty("ntb", "OVO" + (100000 + random.nextInt(900000)));
        for (JsonObject booking : paid) booking.addProperty("status", 3);
        result.addProperty("success", 1);
        result.addProperty("message", "Pembayaran OVO berhasil, tiket telah terbit.");
        return result;
    }

    private JsonArray units(Request r) {
        Integer type = r.intParam("type"), branch = r.intParam("idparent");
        String keyword = r.param("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array("units")) {
            JsonObject unit = e.getAsJsonObject();
            if (type != null && num(unit, "type") != type) continue;
            if (branch != null && num(unit, "idunit") != branch && num(unit, "idparent") != branch) continue;
            if (keyword != null && !(str(unit, "name") + " " + str(unit, "address")).toLowerCase(Locale.US).contains(keyword.toLowerCase(Locale.US))) continue;
            found.add(unit);
        }
        found.sort((a, b) -> num(a, "type") != num(b, "type") ? num(a, "type") - num(b, "type") : num(a, "idunit") - num(b, "idunit"));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return page(r, out, 20);
    }

    public static void main(String[] args) throws IOException {
        BookingServer server = new BookingServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Booking server at " + server.url());
    }
}
