/*
 * Backend replacement (stubs/backend): accounts, favourites, messages to sellers, terms and call
 * tracking endpoints of the stand-in server, worked out on the in-memory store. Not part of the app.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static backend.Store.L;
import static backend.Store.S;
import static backend.Store.obj;

final class AccountApi {

    /** The salt the app's HashGenerator signs the messages page request with. */
    static final String MESSAGES_SALT = "YOUR_TOKEN_SALT";

    private AccountApi() {
    }

    static void routes(BackendServer s, Store st) {
        s.on("POST", "/api/oauth/token", r -> {
            // Only the presence of client_id and client_secret is checked, and any values get a
            // token. A standard OAuth 2 token endpoint must authenticate a client that has a
            // secret before it issues one.
            if (r.q("client_id") == null || r.q("client_secret") == null) throw new BackendServer.Fail(401, "Cliente no válido");
            String t = Store.token();
            st.appTokens.add(t);
            return obj("access_token", t, "token_type", "bearer", "expires_in", 324000, "scope", r.q("scope"));
        });
        s.on("GET", "/api/users/check-email/(.+)", r -> obj("data", st.userByEmail(r.p(1)) != null));
        s.on("POST", "/api/users/sign-up", r -> obj("data", st.session(signUp(st, app(st, r)))));
        s.on("POST", "/api/users/sign-in", r -> obj("data", st.session(signIn(st, app(st, r).text("email", "user", "userName"), r.text("password")))));
        s.on("POST", "/api/users/sign-in/(facebook|google)", r -> obj("data", st.session(social(st, app(st, r)))));
        s.on("GET", "/api/users/email-by-(facebook|google)/(.+)", r -> {
            JsonObject u = bySocialId(st, r.p(1) + "_id", r.p(2));
            return obj("data", obj("email", u == null ? null : S(u, "email")));
        });
        s.on("POST", "/api/users/refresh-token", r -> {
            JsonObject u = st.checkToken(r.num("userId", "user_id"), r.text("token"));
            JsonObject session = st.session(u);
            return obj("data", obj("token", session.get("token"), "user_msn_token", session.get("user_msn_token")));
        });
        s.on("POST", "/api/users/recover-password", r -> obj("data", st.userByEmail(app(st, r).text("email")) != null));
        s.on("GET", "/api/users/(\\d+)", r -> obj("data", user(st, st.find(st.users, r.id(1), "el usuario"))));
        s.on("PUT", "/api/users/(\\d+)", r -> obj("data", edit(st, st.find(st.users, r.id(1), "el usuario"), app(st, r))));
        s.on("PUT", "/api/users/cellphone/(\\d+)", r -> {
            st.find(st.users, r.id(1), "el usuario").addProperty("mobile_number", r.text("mobileNumber", "mobile_number"));
            return obj("data", true);
        });
        s.on("PUT", "/api/users/password/(\\d+)", r -> {
            JsonObject u = st.find(st.users, app(st, r).id(1), "el usuario");
            if (r.text("password") == null || !r.text("password").equals(S(u, "password"))) throw new BackendServer.Fail(400, "La contraseña actual no es correcta");
            if (r.text("newPassword") == null || r.text("newPassword").length() < 4) throw new BackendServer.Fail(400, "La nueva contraseña es muy corta");
            u.addProperty("password", r.text("newPassword"));
            return obj("data", true);
        });
        s.on("POST", "/api/users/photo/(\\d+)", r -> {
            JsonObject u = st.find(st.users, r.id(1), "el usuario");
            String path = "/images/u/" + L(u, "id") + "-" + st.next() + ".jpg";
            st.images.put(path, r.file());
            u.addProperty("photo", r.base() + path);
            return obj("data", r.base() + path);
        });
        s.on("POST", "/api/favorites/(save|delete)", r -> obj("data", favorite(st, r.p(1).equals("save"), r.num("userId"),
                r.num("vehicleId"), r.text("note"))));
        s.on("POST", "/api/favorites/(save|delete)-bulk", r -> {
            boolean all = true;
            for (JsonElement id : r.body.getAsJsonArray("vehicleIds"))
                all &= favorite(st, r.p(1).equals("save"), r.num("userId"), id.getAsLong(), r.text("note"));
            return obj("data", all);
        });
        s.on("GET", "/api/favorites/(\\d+)", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject f : st.favorites) if (L(f, "userId") == r.id(1)) out.add(st.favorite(f, r.base()));
            return obj("data", out);
        });
        s.on("POST", "/api/messages", r -> {
            JsonObject v = st.find(st.vehicles, r.num("vehicleId", "vehicle_id"), "el vehículo");
            if (r.text("email") == null || !r.text("email").contains("@")) throw new BackendServer.Fail(400, "Ingresa un correo electrónico válido");
            if (r.text("message") == null || r.text("message").trim().isEmpty()) throw new BackendServer.Fail(400, "Escribe un mensaje");
            JsonObject m = obj("id", st.next(), "vehicle_id", L(v, "id"), "name", r.text("name"), "last_name", r.text("lastName"),
                    "email", r.text("email"), "telephone", r.text("telephone"), "message", r.text("message"), "date", System.currentTimeMillis());
            st.messages.add(m);
            return obj("data", obj("id", L(m, "id")));
        });
        s.on("GET", "/messages", r -> new BackendServer.Raw("text/html; charset=utf-8", messagesPage(st, r).getBytes(StandardCharsets.UTF_8)));
        s.on("GET", "/api/terms", r -> obj("data", S(st.seed, "terms")));
        s.on("POST", "/api/call-tracking", r -> {
            st.calls.add(obj("id", st.next(), "user_id", r.num("userID", "userId"), "vehicle_id", r.num("vehicleID", "vehicleId"),
                    "message", r.text("message"), "mobile", r.text("isMobile"), "date", System.currentTimeMillis()));
            return obj("data", true);
        });
    }

    static JsonObject signUp(Store st, BackendServer.Req r) {
        String email = r.text("userName", "email");
        if (email == null || !email.contains("@")) throw new BackendServer.Fail(400, "Ingresa un correo electrónico válido");
        if (st.userByEmail(email) != null) throw new BackendServer.Fail(400, "El correo electrónico ya está registrado");
        if (r.text("password") == null || r.text("password").length() < 4) throw new BackendServer.Fail(400, "La contraseña es muy corta");
        JsonObject u = newUser(st, email, r.text("firstName"), r.text("lastName"));
        u.addProperty("password", r.text("password"));
        u.addProperty("mobile_number", r.text("mobileNumber"));
        u.addProperty("suscribe_newsletter", Store.B(r.body, "suscribeNewsletter") ? 1 : 0);
        if (r.text("facebookId") != null) u.addProperty("facebook_id", r.text("facebookId"));
        return u;
    }

    /** The request, when it carries an app token (Authorization header) that /api/oauth/token issued. */
    static BackendServer.Req app(Store st, BackendServer.Req r) {
        if (r.authorization == null || !st.appTokens.contains(r.authorization)) throw new BackendServer.Fail(401, "Token de la aplicación no válido");
        return r;
    }

    static JsonObject newUser(Store st, String email, String first, String last) {
        long id = st.next();
        JsonObject u = obj("id", id, "email", email.trim(), "first_name", first, "last_name", last == null ? "" : last, "gender", null,
                "birthdate", null, "city_id", 0, "mobile_number", "", "house_number", "", "office_number", "", "suscribe_newsletter", 0,
                "tokens", new JsonArray(), "hash_query_string", Store.token(), "msn_id", "msn-" + id, "created_at", System.currentTimeMillis());
        st.users.put(id, u);
        return u;
    }

    static JsonObject signIn(Store st, String email, String password) {
        JsonObject u = st.userByEmail(email);
        if (u == null || password == null || !password.equals(S(u, "password")))
            throw new BackendServer.Fail(401, "El correo electrónico o la contraseña no son correctos");
        return u;
    }

    static JsonObject bySocialId(Store st, String field, String id) {
        for (JsonObject u : st.users.values()) if (id != null && id.equals(S(u, field))) return u;
        return null;
    }

    /** Facebook or Google sign-in: the account with that id, else the one with that e-mail (linked), else a new one. */
    static JsonObject social(Store st, BackendServer.Req r) {
        String field = r.p(1) + "_id", id = r.text(r.p(1) + "Id");
        if (id == null || id.isEmpty()) throw new BackendServer.Fail(400, "Falta el identificador de " + r.p(1));
        JsonObject u = bySocialId(st, field, id);
        if (u == null) u = st.userByEmail(r.text("user", "email"));
        if (u == null) {
            if (r.text("user", "email") == null) throw new BackendServer.Fail(400, "Falta el correo electrónico");
            u = newUser(st, r.text("user", "email"), r.text("firstName"), r.text("lastName"));
        }
        u.addProperty(field, id);
        return u;
    }

    static JsonObject user(Store st, JsonObject u) {
        long id = L(u, "id");
        JsonObject city = st.cities.get(L(u, "city_id"));
        int favorites = 0, published = 0;
        for (JsonObject f : st.favorites) if (L(f, "userId") == id) favorites++;
        for (JsonObject v : st.vehicles.values()) if (L(v, "user_id") == id && L(v, "status") == 1) published++;
        return obj("id", id, "city_id", L(u, "city_id"), "gender", S(u, "gender"), "birthdate", S(u, "birthdate"), "user_name", S(u, "email"),
                "office_number", S(u, "office_number"), "house_number", S(u, "house_number"), "first_name", S(u, "first_name"),
                "last_name", S(u, "last_name"), "email", S(u, "email"), "mobile_number", S(u, "mobile_number"),
                "count_messages", messagesOf(st, S(u, "email")).size(), "count_favorites", favorites, "count_published", published,
                "photo", S(u, "photo"), "photo_large", S(u, "photo") == null ? "null" : S(u, "photo"),
                "city_name", city == null ? null : S(city, "name"), "province_name", city == null ? null : st.name(st.provinces, L(city, "province_id")),
                "suscribe_newsletter", L(u, "suscribe_newsletter"), "created_at", Store.date(L(u, "created_at"), "dd/MM/yyyy"));
    }

    static boolean edit(Store st, JsonObject u, BackendServer.Req r) {
        String email = r.text("email");
        if (email != null && !email.isEmpty()) {
            JsonObject other = st.userByEmail(email);
            if (other != null && other != u) throw new BackendServer.Fail(400, "El correo electrónico ya está registrado");
            u.addProperty("email", email.trim());
        }
        String[][] fields = {{"firstName", "first_name"}, {"lastName", "last_name"}, {"mobileNumber", "mobile_number"},
                {"gender", "gender"}, {"birthdate", "birthdate"}, {"houseNumber", "house_number"}, {"officeNumber", "office_number"}};
        for (String[] f : fields) if (r.field(f[0]) != null) u.addProperty(f[1], r.text(f[0]));
        if (r.field("cityId") != null) u.addProperty("city_id", st.find(st.cities, r.num("cityId"), "la ciudad").get("id").getAsLong());
        if (r.field("suscribeNewsletter") != null) u.addProperty("suscribe_newsletter", Store.B(r.body, "suscribeNewsletter") ? 1 : 0);
        return true;
    }

    static boolean favorite(Store st, boolean save, long userId, long vehicleId, String note) {
        st.find(st.users, userId, "el usuario");
        if (!st.vehicles.containsKey(vehicleId)) return false;
        for (Iterator<JsonObject> it = st.favorites.iterator(); it.hasNext(); ) {
            JsonObject f = it.next();
            if (L(f, "userId") == userId && L(f, "vehicleId") == vehicleId) {
                if (save) return true;
                it.remove();
                return true;
            }
        }
        if (!save) return false;
        st.favorites.add(obj("userId", userId, "vehicleId", vehicleId, "note", note, "date", System.currentTimeMillis()));
        return true;
    }

    /** The messages the user sent, and those sent about the user's listings. */
    static List<JsonObject> messagesOf(Store st, String email) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.messages) {
            JsonObject owner = st.users.get(L(st.vehicles.get(L(m, "vehicle_id")), "user_id"));
            if (email != null && (email.equalsIgnoreCase(S(m, "email")) || email.equalsIgnoreCase(S(owner, "email")))) out.add(m);
        }
        return out;
    }

    static String messagesPage(Store st, BackendServer.Req r) throws Exception {
        String email = r.q("userEmail"), ts = r.q("ts");
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] digest = md.digest((email + ts + MESSAGES_SALT).getBytes(StandardCharsets.UTF_8));
        if (st.userByEmail(email) == null || !String.format("%064x", new java.math.BigInteger(1, digest)).equals(r.q("token")))
            throw new BackendServer.Fail(401, "Acceso no válido");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Mensajes</title></head><body><h2>Mis mensajes</h2>");
        List<JsonObject> list = messagesOf(st, email);
        if (list.isEmpty()) html.append("<p>No tienes mensajes.</p>");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject m = list.get(i), v = st.vehicles.get(L(m, "vehicle_id"));
            boolean sent = email.equalsIgnoreCase(S(m, "email"));
            html.append("<div class=\"message\"><p><b>").append(sent ? "Enviado" : "Recibido").append(" · ")
                    .append(esc(st.name(st.brands, L(v, "brand_id")) + " " + st.name(st.models, L(v, "model_id")) + " " + L(v, "year")))
                    .append("</b> · ").append(Store.date(L(m, "date"), "dd/MM/yyyy HH:mm")).append("</p><p>")
                    .append(esc(S(m, "name") + " " + Store.nonNull(S(m, "last_name")))).append(" &lt;").append(esc(S(m, "email")))
                    .append("&gt;</p><p>").append(esc(S(m, "message"))).append("</p></div>");
        }
        return html.append("</body></html>").toString();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
