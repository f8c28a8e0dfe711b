/*
 * Stands in for the app's REST server (the v1/v2 calls the app makes; the README tells how to start it) for runs and tests on this machine.
 *
 * It keeps its state in memory, starting from stubs/server/seed.json on the class path, and computes every answer from
 * that state: sessions and tokens, paging, search, likes, views, reports, uploads, visits, subscriptions, calendar keys,
 * devices and contact opens. Images and files named in the data are served by the same server.
 *
 * Start it alone: java -cp target/classes:<jackson-databind, -core, -annotations jars> stubs.server.StubServer
 * (-Dstub.port=8080 picks the port, -Dstub.tokenLifetime=<seconds> overrides the token lifetime of the seed).
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's server on 127.0.0.1. Seed keys starting with "_" are server-side state and never sent; "{base}" in a text
 * becomes {@link #getBaseUrl()}; "-1d10:00" / "+3d" are turned at load time into an instant N days from today at that local time
 * / a local yyyy-MM-dd date.
 */
public class StubServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Pattern RELATIVE = Pattern.compile("([+-]?\\d+)d(?:(\\d\\d):(\\d\\d))?");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** One request as the server received it. The path has no leading slash, as the app's Retrofit paths. */
    public static final class Recorded {
        private final String method;
        private final String path;
        private final String query;
        private final Map<String, String> queryParams;
        private final Map<String, String> headers;
        private final String body;

        Recorded(String method, String path, String query, Map<String, String> queryParams, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.queryParams = Collections.unmodifiableMap(queryParams);
            this.headers = Collections.unmodifiableMap(headers);
            this.body = body;
        }

        public String getMethod() { return method; }

        public String getPath() { return path; }

        /** The raw (still encoded) query string, or null when there is none. */
        public String getQuery() { return query; }

        /** The decoded query parameters. */
        public Map<String, String> getQueryParams() { return queryParams; }

        /** Request headers by name, case-insensitive; repeated values are joined with ", ". */
        public Map<String, String> getHeaders() { return headers; }

        public String getHeader(String name) { return headers.get(name); }

        /** The body as UTF-8 text ("" when there is none). */
        public String getBody() { return body; }

        @Override
        public String toString() { return method + " " + path + (query == null ? "" : "?" + query) + " " + body; }
    }

    /** An answer with an error body and its HTTP status. */
    private static final class ApiError extends Exception {
        final int status;
        final String key;

        ApiError(int status, String key, String message) {
            super(message);
            this.status = status;
            this.key = key;
        }
    }

    private static final class Session {
        final long userId;
        final String token = UUID.randomUUID().toString();
        final String refreshToken = UUID.randomUUID().toString();
        final Instant tokenExp;
        final Instant refreshExp;

        Session(long userId, long tokenLifetime, long refreshLifetime) {
            this.userId = userId;
            this.tokenExp = Instant.now().plusSeconds(tokenLifetime);
            this.refreshExp = Instant.now().plusSeconds(refreshLifetime);
        }
    }

    private static final class Part {
        final String fileName;
        final String type;
        final byte[] bytes;

        Part(String fileName, String type, byte[] bytes) {
            this.fileName = fileName;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** What a handler sees of a request. */
    private final class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> headers;
        final byte[] body;
        Matcher match;
        Session session;
        ObjectNode user;

        Call(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        long id() { return Long.parseLong(match.group(1)); }

        long schoolId() { return user.path("_schoolId").asLong(); }

        ObjectNode json() throws ApiError {
            if (body.length == 0) return MAPPER.createObjectNode();
            try {
                JsonNode n = MAPPER.readTree(body);
                if (n instanceof ObjectNode) return (ObjectNode) n;
            } catch (IOException ignored) {
                // answered below
            }
            throw new ApiError(400, null, "Body must be a JSON object");
        }

        int intParam(String name, int fallback) throws ApiError {
            String v = query.get(name);
            try {
                int i = v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
                if (i < 0) throw new NumberFormatException();
                return i;
            } catch (NumberFormatException e) {
                throw new ApiError(400, name, name + " must be a number >= 0");
            }
        }
    }

    private interface Handler {
        Object handle(Call c) throws ApiError, IOException;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.open = open;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> refreshSessions = new HashMap<>();
    private final Map<String, ObjectNode> devices = new LinkedHashMap<>();
    private final List<ObjectNode> reports = new ArrayList<>();
    private final Map<String, Part> uploads = new HashMap<>();
    private final ArrayNode schools, users, categories, notifications, events, photos, newsletters, links, contacts;
    private final long tokenLifetime, refreshLifetime;
    private HttpServer server;

    public StubServer() {
        ObjectNode seed;
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/server/seed.json")) {
            if (in == null) throw new IllegalStateException("stubs/server/seed.json is not on the class path");
            seed = (ObjectNode) MAPPER.readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        resolveDates(seed);
        schools = (ArrayNode) seed.get("schools");
        users = (ArrayNode) seed.get("users");
        categories = (ArrayNode) seed.get("categories");
        notifications = (ArrayNode) seed.get("notifications");
        events = (ArrayNode) seed.get("events");
        photos = (ArrayNode) seed.get("photos");
        newsletters = (ArrayNode) seed.get("newsletters");
        links = (ArrayNode) seed.get("links");
        contacts = (ArrayNode) seed.get("contacts");
        tokenLifetime = Long.getLong("stub.tokenLifetime", seed.path("tokenLifetimeSeconds").asLong(3600));
        refreshLifetime = seed.path("refreshTokenLifetimeSeconds").asLong(30L * 24 * 3600);
        addRoutes();
    }

    /** Binds 127.0.0.1 on the port of -Dstub.port (0, any free port, by default). */
    public StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.getInteger("stub.port", 0)), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String getBaseUrl() {
        if (server == null) throw new IllegalStateException("not started");
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Every request received so far, oldest first. */
    public List<Recorded> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = new StubServer().start();
        System.out.println(stub.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---- routes

    private void addRoutes() {
        // Users and sessions
        route("PATCH", "v1/users/password", false, this::changePassword);
        route("POST", "v1/users/guests", true, this::guestAuth);
        route("PUT", "v1/users/auth", true, this::refresh);
        route("POST", "v1/users/auth", true, this::login);
        route("DELETE", "v1/users/auth", false, c -> {
            sessions.remove(c.session.token);
            refreshSessions.remove(c.session.refreshToken);
            return ok(null);
        });
        route("POST", "v1/users/password/email", true, this::forgotPassword);
        route("PUT", "v1/devices", true, this::device);
        // Schools
        route("GET", "v1/schools", true, c -> {
            String q = c.query.get("q");
            return page(c, list(schools, s -> q == null || s.path("name").asText().toLowerCase().contains(q.toLowerCase()), this::out));
        });
        route("GET", "v1/schools/me", false, c -> ok(out(find(schools, c.schoolId(), -1, "School"))));
        // Notifications and categories
        route("GET", "v1/notifications/app", false, c -> {
            // The home feed shows what the user is subscribed to, and notifications without a category
            ArrayNode subs = (ArrayNode) c.user.get("_subscriptions");
            return page(c, sortedDesc(list(notifications, n -> n.path("schoolId").asLong() == c.schoolId()
                    && (n.path("_categoryIds").size() == 0 || anyIn(n.path("_categoryIds"), subs)), this::notification), "sentAt"));
        });
        route("GET", "v1/notifications/history/app", false, c -> {
            Instant from = localDateTime(c, "fromDate"), to = localDateTime(c, "toDate");
            return page(c, sortedDesc(list(notifications, n -> n.path("schoolId").asLong() == c.schoolId()
                    && (from == null || !instant(n, "sentAt").isBefore(from)) && (to == null || !instant(n, "sentAt").isAfter(to)),
                    this::notification), "sentAt"));
        });
        route("GET", "v1/notifications/categories/app", false, c -> page(c, list(categories,
                k -> k.path("schoolId").asLong() == c.schoolId(), k -> out(k).put("subscription", contains(c.user.get("_subscriptions"), k.path("id").asLong())))));
        route("POST", "v1/notifications/categories/(\\d+)", false, c -> {
            long id = find(categories, c.id(), c.schoolId(), "Category").path("id").asLong();
            ArrayNode subs = (ArrayNode) c.user.get("_subscriptions");
            JsonNode want = c.json().get("subscribe");
            // A missing value toggles
            boolean subscribe = want == null || want.isNull() ? !contains(subs, id) : want.asBoolean();
            remove(subs, null, id);
            if (subscribe) subs.add(id);
            return ok(null);
        });
        // Calendar
        route("GET", "v2/events/app", false, c -> {
            List<ObjectNode> list = list(events, e -> e.path("schoolId").asLong() == c.schoolId(), this::out);
            list.sort(Comparator.comparing(e -> e.path("date").asText() + "T" + e.path("startTime").asText()));
            return page(c, list);
        });
        route("POST", "v2/events/(\\d+)/app", false, c -> {
            ObjectNode event = find(events, c.id(), c.schoolId(), "Event");
            String key = required(c.json(), "calendarId");
            ArrayNode keys = (ArrayNode) event.get("calendarId");
            if (!containsText(keys, key)) keys.add(key);
            return ok(null);
        });
        route("DELETE", "v2/events/(\\d+)/app", false, c -> {
            ObjectNode event = find(events, c.id(), c.schoolId(), "Event");
            String key = c.query.get("calendarId");
            if (key == null || key.isEmpty()) throw new ApiError(422, "calendarId", "calendarId is required");
            remove((ArrayNode) event.get("calendarId"), TextNode.valueOf(key), Long.MIN_VALUE);
            return ok(null);
        });
        // Photos
        route("GET", "v1/photos/app", false, c -> page(c, sortedDesc(list(photos,
                p -> p.path("schoolId").asLong() == c.schoolId(), p -> photo(p, c.user)), "createdAt")));
        route("POST", "v1/photos/app", false, this::upload);
        route("POST", "v1/photos/(\\d+)/likes", false, c -> {
            ObjectNode p = find(photos, c.id(), c.schoolId(), "Photo");
            ArrayNode likes = (ArrayNode) p.get("_likes");
            long uid = c.user.path("id").asLong();
            if (contains(likes, uid)) remove(likes, null, uid);
            else likes.add(uid);
            return ok(photo(p, c.user));
        });
        route("POST", "v1/photos/(\\d+)/views", false, c -> {
            ObjectNode p = find(photos, c.id(), c.schoolId(), "Photo");
            p.put("countViews", p.path("countViews").asLong() + 1);
            return ok(null);
        });
        route("POST", "v1/photos/(\\d+)/reports", false, c -> {
            ObjectNode p = find(photos, c.id(), c.schoolId(), "Photo");
            ObjectNode b = c.json();
            int reason = b.path("reason").asInt(0);
            if (reason < 1 || reason > 3) throw new ApiError(422, "reason", "Reason must be 1, 2 or 3");
            ObjectNode report = MAPPER.createObjectNode().put("photoId", p.path("id").asLong()).put("userId", c.user.path("id").asLong())
                    .put("reason", reason).put("comment", text(b, "comment")).put("createdAt", now());
            reports.add(report);
            return ok(null);
        });
        // Newsletters and quick links
        route("GET", "v1/newsletters/app", false, c -> page(c, sortedDesc(list(newsletters,
                n -> n.path("schoolId").asLong() == c.schoolId(), this::out), "createdAt")));
        route("GET", "v1/newsletters/(\\d+)", false, c -> ok(out(find(newsletters, c.id(), c.schoolId(), "Newsletter"))));
        route("GET", "v2/links", false, c -> page(c, list(links, l -> l.path("schoolId").asLong() == c.schoolId(), this::out)));
        route("PATCH", "v2/links/(\\d+)", false, c -> {
            ObjectNode l = find(links, c.id(), c.schoolId(), "Link");
            l.put("numberVisitors", l.path("numberVisitors").asLong() + 1);
            return ok(null);
        });
        // Contacts
        route("GET", "v1/staff/admins/titles", false, c -> {
            Set<String> titles = new LinkedHashSet<>();
            for (JsonNode k : contacts) {
                if (k.path("schoolId").asLong() == c.schoolId() && k.hasNonNull("title")) titles.add(k.get("title").asText());
            }
            List<JsonNode> list = new ArrayList<>();
            for (String t : titles) list.add(TextNode.valueOf(t));
            return page(c, list);
        });
        route("GET", "v1/staff/admins/app", false, c -> {
            String title = c.query.get("title");
            return page(c, list(contacts, k -> k.path("schoolId").asLong() == c.schoolId() && k.path("title").asText().equals(title), this::out));
        });
        route("POST", "v1/contacts/(\\d+)", false, c -> {
            ObjectNode k = find(contacts, c.id(), c.schoolId(), "Contact");
            k.put("_opens", k.path("_opens").asLong() + 1);
            return ok(null);
        });
        // Images and files that the data links to
        route("GET", "images/([^/]+)", true, c -> {
            String name = c.match.group(1);
            Part up = uploads.get(name);
            return up != null ? up : new Part(name, name.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "image/png", image(name));
        });
        route("GET", "files/([^/]+\\.pdf)", true, c -> new Part(c.match.group(1), "application/pdf", pdf()));
    }

    private void route(String method, String path, boolean open, Handler handler) {
        routes.add(new Route(method, path, open, handler));
    }

    // ---- users and sessions

    private Object login(Call c) throws ApiError {
        ObjectNode b = c.json();
        String email = required(b, "email"), password = required(b, "password");
        ObjectNode u = userByEmail(email);
        if (u == null || !password.equals(text(u, "_password"))) throw new ApiError(422, "password", "Wrong email or password");
        return sessionAnswer(u, true);
    }

    private Object guestAuth(Call c) throws ApiError {
        ObjectNode b = c.json();
        String guestToken = required(b, "guestToken");
        long schoolId = b.path("schoolId").asLong(-1);
        int role = b.path("role").asInt(0);
        if (findOrNull(schools, schoolId) == null) throw new ApiError(422, "schoolId", "School not found");
        if (role != 3 && role != 4) throw new ApiError(422, "role", "Role must be 3 (parent) or 4 (student)");
        ObjectNode u = null;
        for (JsonNode x : users) {
            if (guestToken.equals(text(x, "_guestToken"))) u = (ObjectNode) x;
        }
        if (u == null) {
            u = users.addObject().put("id", nextId(users)).putNull("firstName").putNull("lastName").putNull("email")
                    .put("createdAt", now()).putNull("firstLoginAt").put("_guestToken", guestToken);
        }
        if (u.path("_schoolId").asLong(-1) != schoolId) {
            // A guest of a new school starts subscribed to all of its categories
            ArrayNode subs = u.putArray("_subscriptions");
            for (JsonNode k : categories) {
                if (k.path("schoolId").asLong() == schoolId) subs.add(k.path("id").asLong());
            }
        }
        u.put("role", role).put("_schoolId", schoolId).put("updatedAt", now());
        return sessionAnswer(u, true);
    }

    private Object refresh(Call c) throws ApiError {
        Session old = refreshSessions.get(text(c.json(), "refreshToken"));
        if (old == null || old.refreshExp.isBefore(Instant.now())) throw new ApiError(401, "refreshToken", "Invalid or expired refresh token");
        sessions.remove(old.token);
        refreshSessions.remove(old.refreshToken);
        return sessionAnswer(findOrNull(users, old.userId), false);
    }

    private Object changePassword(Call c) throws ApiError {
        ObjectNode b = c.json();
        String password = text(b, "password"), newPassword = required(b, "newPassword");
        if (password == null || !password.equals(text(c.user, "_password"))) throw new ApiError(422, "password", "Wrong password");
        c.user.put("_password", newPassword).put("updatedAt", now());
        // The new session replaces the one that asked
        sessions.remove(c.session.token);
        refreshSessions.remove(c.session.refreshToken);
        return sessionAnswer(c.user, false);
    }

    private Object forgotPassword(Call c) throws ApiError {
        ObjectNode u = userByEmail(required(c.json(), "email"));
        if (u == null) throw new ApiError(404, "email", "No user with this email");
        // Knowing an email gives no session: the reset link goes by mail
        return ok(userBean(u, null));
    }

    private Object device(Call c) throws ApiError {
        ObjectNode b = c.json();
        Session s = session(c);
        String token = text(b, "token");
        String key = token != null ? token : "user:" + (s == null ? "anonymous" : s.userId);
        ObjectNode d = MAPPER.createObjectNode().put("token", token).put("type", b.path("type").asInt()).put("locale", text(b, "locale"));
        if (s != null) d.put("userId", s.userId);
        devices.put(key, d.put("updatedAt", now()));
        return ok(null);
    }

    private ObjectNode sessionAnswer(ObjectNode u, boolean login) {
        Session s = new Session(u.path("id").asLong(), tokenLifetime, refreshLifetime);
        sessions.put(s.token, s);
        refreshSessions.put(s.refreshToken, s);
        ObjectNode answer = ok(userBean(u, s));
        // The first login answers firstLoginAt null; later ones see when it was
        if (login && !u.hasNonNull("firstLoginAt")) u.put("firstLoginAt", now());
        return answer;
    }

    private ObjectNode userBean(ObjectNode u, Session s) {
        ObjectNode o = out(u);
        if (s == null) {
            o.putNull("session");
        } else {
            o.putObject("session").put("token", s.token).put("tokenExpA", ISO.format(s.tokenExp))
                    .put("refreshToken", s.refreshToken).put("refreshTokenExpAt", ISO.format(s.refreshExp));
        }
        return o;
    }

    private ObjectNode userByEmail(String email) {
        for (JsonNode u : users) {
            if (u.hasNonNull("email") && u.get("email").asText().equalsIgnoreCase(email.trim())) return (ObjectNode) u;
        }
        return null;
    }

    private Session session(Call c) {
        String auth = c.headers.get("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        return sessions.get(auth.substring(7).trim());
    }

    // ---- photos

    private Object upload(Call c) throws ApiError {
        Map<String, Part> parts = multipart(c.headers.get("Content-Type"), c.body);
        Part file = parts.get("schoolPhoto");
        if (file == null || file.bytes.length == 0) throw new ApiError(422, "schoolPhoto", "A photo file is required");
        long id = nextId(photos);
        String ext = file.fileName != null && file.fileName.matches(".*\\.\\w+") ? file.fileName.substring(file.fileName.lastIndexOf('.') + 1) : "jpg";
        String name = "upload-" + id + "." + ext.toLowerCase();
        uploads.put(name, new Part(name, ext.equalsIgnoreCase("png") ? "image/png" : "image/jpeg", file.bytes));
        ObjectNode p = photos.insertObject(0).put("id", id).put("userId", c.user.path("id").asLong()).put("schoolId", c.schoolId())
                .put("title", partText(parts.get("title"))).put("description", partText(parts.get("description")))
                .put("photo", "{base}images/" + name).put("status", 1).put("createdAt", now()).put("updatedAt", now()).put("countViews", 0);
        p.putArray("_likes");
        return ok(photo(p, c.user));
    }

    private ObjectNode photo(JsonNode p, JsonNode user) {
        JsonNode likes = p.path("_likes");
        return out(p).put("countlikes", likes.size()).put("like", contains(likes, user.path("id").asLong()));
    }

    private ObjectNode notification(JsonNode n) {
        ObjectNode o = out(n);
        ArrayNode cats = o.putArray("categories");
        for (JsonNode id : n.path("_categoryIds")) {
            JsonNode k = findOrNull(categories, id.asLong());
            if (k != null) cats.add(out(k));
        }
        return o;
    }

    private static String partText(Part p) {
        return p == null ? null : new String(p.bytes, StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body into its parts by name. */
    private static Map<String, Part> multipart(String contentType, byte[] body) throws ApiError {
        String ct = contentType == null ? "" : contentType;
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!ct.startsWith("multipart/") || !b.find()) throw new ApiError(400, "schoolPhoto", "Expected multipart/form-data");
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            if (name.find()) {
                parts.put(name.group(1), new Part(file.find() ? file.group(1) : null, type.find() ? type.group(1) : null,
                        Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2))));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A small solid-colour image, its colour taken from the name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, name.matches("(?i).*\\.jpe?g") ? "jpg" : "png", bytes);
        return bytes.toByteArray();
    }

    /** A one-page blank PDF for newsletter attachments. */
    private static byte[] pdf() {
        return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
                .getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String rawQuery = ex.getRequestURI().getRawQuery();
            Map<String, String> query = parseQuery(rawQuery);
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, String.join(", ", v)));
            requests.add(new Recorded(method, path, rawQuery, query, headers, new String(body, StandardCharsets.UTF_8)));
            Object result;
            int status = 200;
            try {
                synchronized (this) {
                    result = dispatch(new Call(method, path, query, headers, body));
                }
            } catch (ApiError e) {
                status = e.status;
                result = error(e);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                result = error(new ApiError(500, null, String.valueOf(e)));
            }
            byte[] bytes;
            if (result instanceof Part) {
                ex.getResponseHeaders().set("Content-Type", ((Part) result).type);
                bytes = ((Part) result).bytes;
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                bytes = MAPPER.writeValueAsBytes(result);
            }
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Call c) throws ApiError, IOException {
        for (Route r : routes) {
            Matcher m = r.path.matcher(c.path);
            if (!r.method.equals(c.method) || !m.matches()) continue;
            c.match = m;
            if (!r.open) {
                String auth = c.headers.get("Authorization");
                c.session = session(c);
                if (c.session == null) {
                    throw new ApiError(401, "token", auth == null ? "Authorization token is missing" : "Invalid token");
                }
                if (c.session.tokenExp.isBefore(Instant.now())) throw new ApiError(401, "token", "Token expired");
                c.user = findOrNull(users, c.session.userId);
            }
            return r.handler.handle(c);
        }
        throw new ApiError(404, null, "No route for " + c.method + " " + c.path);
    }

    private static ObjectNode ok(JsonNode data) {
        ObjectNode env = MAPPER.createObjectNode().put("__v", "1");
        env.set("data", data);
        env.putNull("pagination");
        return env;
    }

    /** One page of a list, chosen by the limit and offset query values (no limit: the rest of the list). */
    private static ObjectNode page(Call c, List<? extends JsonNode> all) throws ApiError {
        int total = all.size();
        int offset = c.intParam("offset", 0), limit = c.intParam("limit", Math.max(0, total - offset));
        ArrayNode data = MAPPER.createArrayNode();
        for (int i = offset; i < Math.min(total, offset + limit); i++) data.add(all.get(i));
        ObjectNode env = ok(data);
        ObjectNode pagination = env.putObject("pagination").put("total_count", total);
        if (limit > 0 && offset + limit < total) {
            pagination.put("next_offset", offset + limit).put("next_page", offset / limit + 2);
        } else {
            pagination.putNull("next_offset").putNull("next_page");
        }
        return env;
    }

    private static ObjectNode error(ApiError e) {
        ObjectNode body = MAPPER.createObjectNode().put("__v", "1").put("code", e.status).put("message", e.getMessage());
        body.putArray("errors").addObject().put("code", e.status).put("key", e.key).put("message", e.getMessage());
        return body;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    // ---- data helpers

    /** A copy to send: "_" keys dropped, "{base}" replaced by the base URL. */
    private ObjectNode out(JsonNode n) {
        return (ObjectNode) copy(n);
    }

    private JsonNode copy(JsonNode n) {
        if (n.isObject()) {
            ObjectNode o = MAPPER.createObjectNode();
            n.fields().forEachRemaining(e -> {
                if (!e.getKey().startsWith("_")) o.set(e.getKey(), copy(e.getValue()));
            });
            return o;
        }
        if (n.isArray()) {
            ArrayNode a = MAPPER.createArrayNode();
            for (JsonNode x : n) a.add(copy(x));
            return a;
        }
        return n.isTextual() && n.asText().contains("{base}") ? TextNode.valueOf(n.asText().replace("{base}", getBaseUrl())) : n;
    }

    private interface Mapper {
        ObjectNode map(JsonNode n);
    }

    private static List<ObjectNode> list(ArrayNode all, Predicate<JsonNode> keep, Mapper mapper) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode n : all) {
            if (keep.test(n)) list.add(mapper.map(n));
        }
        return list;
    }

    private static List<ObjectNode> sortedDesc(List<ObjectNode> list, String dateField) {
        list.sort(Comparator.comparing((ObjectNode n) -> instant(n, dateField)).thenComparing(n -> n.path("id").asLong()).reversed());
        return list;
    }

    private static ObjectNode findOrNull(ArrayNode all, long id) {
        for (JsonNode n : all) {
            if (n.path("id").asLong() == id) return (ObjectNode) n;
        }
        return null;
    }

    /** The item with this id; another school's item (schoolId >= 0) counts as not found. */
    private static ObjectNode find(ArrayNode all, long id, long schoolId, String what) throws ApiError {
        ObjectNode n = findOrNull(all, id);
        if (n == null || schoolId >= 0 && n.path("schoolId").asLong() != schoolId) throw new ApiError(404, "id", what + " not found");
        return n;
    }

    private static long nextId(ArrayNode all) {
        long max = 0;
        for (JsonNode n : all) max = Math.max(max, n.path("id").asLong());
        return max + 1;
    }

    private static boolean contains(JsonNode array, long value) {
        for (JsonNode x : array) {
            if (x.asLong() == value) return true;
        }
        return false;
    }

    private static boolean containsText(JsonNode array, String value) {
        for (JsonNode x : array) {
            if (x.asText().equals(value)) return true;
        }
        return false;
    }

    private static boolean anyIn(JsonNode ids, JsonNode set) {
        for (JsonNode id : ids) {
            if (contains(set, id.asLong())) return true;
        }
        return false;
    }

    /** Removes the text entries equal to text, or the number entries equal to number. */
    private static void remove(ArrayNode array, TextNode text, long number) {
        for (int i = array.size() - 1; i >= 0; i--) {
            JsonNode x = array.get(i);
            if (x.isNumber() ? x.asLong() == number : text != null && x.asText().equals(text.asText())) array.remove(i);
        }
    }

    private static String text(JsonNode n, String key) {
        JsonNode v = n.get(key);
        return v == null || v.isNull() ? null : v.asText();
    }

    private static String required(JsonNode n, String key) throws ApiError {
        String v = text(n, key);
        if (v == null || v.trim().isEmpty()) throw new ApiError(422, key, key + " is required");
        return v;
    }

    private static String now() {
        return ISO.format(Instant.now());
    }

    private static Instant instant(JsonNode n, String key) {
        return n.hasNonNull(key) ? Instant.parse(n.get(key).asText()) : Instant.EPOCH;
    }

    /** A yyyy-MM-dd'T'HH:mm:ss query value (this machine's time zone), or null when absent. */
    private static Instant localDateTime(Call c, String name) throws ApiError {
        String v = c.query.get(name);
        if (v == null || v.isEmpty()) return null;
        try {
            return LocalDateTime.parse(v).atZone(ZoneId.systemDefault()).toInstant();
        } catch (DateTimeParseException e) {
            throw new ApiError(422, name, name + " must be yyyy-MM-dd'T'HH:mm:ss");
        }
    }

    /** Turns the seed's relative dates into real ones, so that "today" stays today. */
    private static void resolveDates(JsonNode n) {
        if (n.isArray()) {
            for (JsonNode x : n) resolveDates(x);
        } else if (n.isObject()) {
            List<String> names = new ArrayList<>();
            n.fieldNames().forEachRemaining(names::add);
            for (String name : names) {
                JsonNode v = n.get(name);
                Matcher m = RELATIVE.matcher(v.asText());
                if (v.isTextual() && m.matches()) {
                    LocalDate day = LocalDate.now().plusDays(Integer.parseInt(m.group(1)));
                    ((ObjectNode) n).put(name, m.group(2) == null ? day.toString() : ISO.format(day.atTime(Integer.parseInt(m.group(2)),
                            Integer.parseInt(m.group(3))).atZone(ZoneId.systemDefault()).toInstant()));
                } else {
                    resolveDates(v);
                }
            }
        }
    }
}
