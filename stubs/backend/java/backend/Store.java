/*
 * Backend replacement (stubs/backend): the in-memory store of the stand-in server, loaded from
 * stubs/backend/seed.json, and the JSON shapes the app's Gson models read from it. Not part of the app.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * load() empties every map and list, parses the seed and keeps deep copies of its records keyed by
 * id. It then adds derived data: cities taken from each province's list, session tokens and
 * messenger ids for users, type, brand and subtype ids copied from each vehicle's model, generated
 * photo entries, and dates counted back from the load time. The static readers L, D, S and B turn
 * a missing or JSON-null key into 0, null or false. summary, detail, favorite and the lead
 * builders assemble reply objects from these maps, and next() numbers new photos and leads from
 * one shared counter that load() resets to 100000.
 */
final class Store {

    static final long DAY = 24L * 3600 * 1000;
    /** Attribute types of a listing, with the Spanish labels of the app's AttributeTypeEnum. */
    static final String[][] ATTRIBUTES = {{"BRAND", "Marca"}, {"MODEL", "Modelo"}, {"YEAR", "Año"}, {"PRICE", "Precio"},
            {"MILEAGE", "Recorrido"}, {"CC", "Cilindraje"}, {"SUBTYPE", "Subtipo"}, {"PROVINCE", "Provincia"},
            {"TRANSMISSION", "Transmisión"}, {"FUEL", "Combustible"}, {"DRIVE", "Tracción"}, {"HEATING_SYSTEM", "Sistema de Climatización"},
            {"STEERING", "Dirección"}, {"INTERIOR", "Tapizado"}, {"WINDOW", "Vidrios"}, {"COLOR", "Color"},
            {"LAST_DIGIT", "Ultimo Dígito"}, {"EQUIPMENT", "Equipamiento"}, {"EXTRA", "Extra"}, {"SPECIAL_TYPE", "Tipo Especial"}};

    final Map<Long, JsonObject> types = new LinkedHashMap<>(), subtypes = new LinkedHashMap<>(), brands = new LinkedHashMap<>(),
            models = new LinkedHashMap<>(), provinces = new LinkedHashMap<>(), cities = new LinkedHashMap<>(),
            users = new LinkedHashMap<>(), dealers = new LinkedHashMap<>(), vehicles = new LinkedHashMap<>(),
            newModels = new LinkedHashMap<>();
    final Map<String, JsonArray> catalogs = new LinkedHashMap<>();
    final Map<Long, String> catalogValues = new HashMap<>();
    final List<JsonObject> favorites = new ArrayList<>(), messages = new ArrayList<>(), leads = new ArrayList<>(),
            calls = new ArrayList<>(), planRequests = new ArrayList<>(), newVehicleLeads = new ArrayList<>();
    final Map<String, byte[]> images = new HashMap<>();
    final Set<String> appTokens = new HashSet<>();
    JsonObject seed;
    String timestamp;
    private long seq;

    /** Empties the store and fills it again from the seed file. */
    void load() {
        for (Map<?, ?> m : new Map<?, ?>[]{types, subtypes, brands, models, provinces, cities, users, dealers, vehicles, newModels,
                catalogs, catalogValues, images}) m.clear();
        for (List<?> l : new List<?>[]{favorites, messages, leads, calls, planRequests, newVehicleLeads}) l.clear();
        appTokens.clear();
        seq = 100000;
        seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        long now = System.currentTimeMillis();
        timestamp = String.valueOf(now);
        index("types", types);
        index("subtypes", subtypes);
        index("brands", brands);
        index("models", models);
        index("provinces", provinces);
        index("users", users);
        index("dealers", dealers);
        index("vehicles", vehicles);
        index("newVehicles", newModels);
        for (JsonObject p : provinces.values())
            for (JsonElement c : p.getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject().deepCopy();
                city.addProperty("province_id", L(p, "id"));
                cities.put(L(city, "id"), city);
            }
        for (JsonElement e : seed.getAsJsonArray("catalogs")) {
            JsonObject c = e.getAsJsonObject();
            catalogs.put(S(c, "catalog_name"), c.getAsJsonArray("values"));
            for (JsonElement v : c.getAsJsonArray("values")) catalogValues.put(L(v.getAsJsonObject(), "id"), S(v.getAsJsonObject(), "value"));
        }
        for (JsonObject u : users.values()) {
            u.add("tokens", new JsonArray());
            u.addProperty("hash_query_string", token());
            u.addProperty("msn_id", "msn-" + L(u, "id"));
            u.addProperty("created_at", now - 400 * DAY + L(u, "id") * DAY / 10);
        }
        int i = 0;
        for (JsonObject v : vehicles.values()) {
            JsonObject model = models.get(L(v, "model_id"));
            v.addProperty("type_id", L(model, "type_id"));
            v.addProperty("brand_id", L(model, "brand_id"));
            v.addProperty("subtype_id", L(model, "subtype_id"));
            v.addProperty("published_at", now - (i++ * 7 + 3) * DAY / 4);
            JsonArray photos = new JsonArray();
            for (int n = 0; n < L(v, "photos"); n++) photos.add(photo(L(v, "id"), n));
            v.add("photos", photos);
        }
        for (JsonElement e : seed.getAsJsonArray("favorites")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("date", now - (favorites.size() + 1) * DAY / 3);
            favorites.add(f);
        }
        for (JsonElement e : seed.getAsJsonArray("leads")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject v = vehicles.get(L(s, "vehicleId"));
            JsonObject contact = s.get("contactUserId").isJsonNull() ? null : contactOf(users.get(L(s, "contactUserId")));
            JsonObject lead = newLead(S(s, "leadType"), leadVehicle(v), ownerOf(v), contact, S(s, "message"));
            lead.addProperty("date", now - L(s, "daysAgo") * DAY);
            leads.add(lead);
        }
    }

    private void index(String key, Map<Long, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) into.put(L(e.getAsJsonObject(), "id"), e.getAsJsonObject().deepCopy());
    }

    private static String readSeed() {
        try {
            Path file = Paths.get("stubs", "backend", "seed.json");
            if (Files.exists(file)) return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            InputStream in = Store.class.getResourceAsStream("/seed.json");
            if (in == null) throw new IllegalStateException("seed.json not found (stubs/backend/seed.json or class path /seed.json)");
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    long next() {
        return ++seq;
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- plain JSON access ----

    static long L(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : (long) e.getAsDouble();
    }

    static double D(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
    }

    static String S(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean B(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equals(e.getAsString()) || "1".equals(e.getAsString()));
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.add((String) keyValues[i], json(keyValues[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        JsonObject holder = new JsonObject();
        if (v instanceof Number) holder.addProperty("v", (Number) v);
        else if (v instanceof Boolean) holder.addProperty("v", (Boolean) v);
        else holder.addProperty("v", v.toString());
        return holder.get("v");
    }

    static JsonArray array(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(json(o));
        return a;
    }

    /** Lower case without accents, for comparing names the way the app sends them (accents stripped). */
    static String norm(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    static String date(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    static String iso(long ms) {
        return date(ms, "yyyy-MM-dd'T'HH:mm:ssZ");
    }

    JsonObject find(Map<Long, JsonObject> m, long id, String what) {
        JsonObject o = m.get(id);
        if (o == null) throw new BackendServer.Fail(404, "No existe " + what + " " + id);
        return o;
    }

    String name(Map<Long, JsonObject> m, long id) {
        JsonObject o = m.get(id);
        return o == null ? null : S(o, "name");
    }

    JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) if (email != null && email.trim().equalsIgnoreCase(S(u, "email"))) return u;
        return null;
    }

    JsonObject dealerOfUser(long userId) {
        for (JsonObject d : dealers.values()) if (L(d, "user_id") == userId) return d;
        return null;
    }

    /** Checks the session token the app sends with a user id (query "token" or body "token"). */
    JsonObject checkToken(long userId, String token) {
        JsonObject u = find(users, userId, "el usuario");
        for (JsonElement t : u.getAsJsonArray("tokens")) if (t.getAsString().equals(token)) return u;
        throw new BackendServer.Fail(401, "Sesión no válida");
    }

    /** A new sign-in of the user: a fresh session token, as the sign-in and sign-up replies carry it. */
    JsonObject session(JsonObject u) {
        String t = token();
        u.getAsJsonArray("tokens").add(t);
        u.addProperty("msn_token", token());
        return obj("user_id", L(u, "id"), "first_name", S(u, "first_name"), "last_name", S(u, "last_name"), "email", S(u, "email"),
                "user_msn_id", S(u, "msn_id"), "user_msn_token", S(u, "msn_token"),
                "hash_query_string", S(u, "hash_query_string"), "token", t);
    }

    // ---- listings ----

    JsonObject photo(long vehicleId, long order) {
        long id = next();
        return obj("id", id, "url", "/images/v/" + vehicleId + "/" + id + ".jpg", "order", order);
    }

    List<String> photoUrls(JsonObject v, String base) {
        List<String> urls = new ArrayList<>();
        for (JsonElement p : v.getAsJsonArray("photos")) urls.add(base + S(p.getAsJsonObject(), "url"));
        return urls;
    }

    String typeName(JsonObject v) {
        return name(types, L(v, "type_id"));
    }

    String cityName(JsonObject v) {
        return name(cities, L(v, "city_id"));
    }

    String provinceName(JsonObject v) {
        JsonObject c = cities.get(L(v, "city_id"));
        return c == null ? null : name(provinces, L(c, "province_id"));
    }

    String currency(JsonObject v, String field) {
        for (JsonElement c : seed.getAsJsonArray("currencies"))
            if (L(c.getAsJsonObject(), "id") == L(v, "currency_id")) return S(c.getAsJsonObject(), field);
        return "$";
    }

    /** The catalogue ids of an attribute of a listing: one id, or a list for EQUIPMENT, EXTRA, SPECIAL_TYPE. */
    List<Long> attrIds(JsonObject v, String type) {
        List<Long> ids = new ArrayList<>();
        JsonElement e = v.getAsJsonObject("attrs").get(type);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) ids.add(x.getAsLong());
        else if (e != null && !e.isJsonNull() && e.getAsLong() > 0) ids.add(e.getAsLong());
        return ids;
    }

    String attrText(JsonObject v, String type) {
        List<Long> ids = attrIds(v, type);
        return ids.isEmpty() ? null : catalogValues.get(ids.get(0));
    }

    double quota(JsonObject v) {
        if (D(v, "quota") > 0) return D(v, "quota");
        long n = L(v, "number_quota");
        return n == 0 ? 0 : Math.round((L(v, "price") - L(v, "advance")) * 100.0 / n) / 100.0;
    }

    JsonObject dealerOf(JsonObject v) {
        return dealerOfUser(L(v, "user_id"));
    }

    int favoriteCount(long vehicleId) {
        int n = 0;
        for (JsonObject f : favorites) if (L(f, "vehicleId") == vehicleId) n++;
        return n;
    }

    JsonObject dealer(JsonObject d, String base) {
        if (d == null) return null;
        String logo = base + "/images/d/" + L(d, "id") + ".png";
        return obj("id", L(d, "id"), "dealer_id", L(d, "id"), "name", S(d, "name"), "email", S(d, "email"), "phone", S(d, "phone"),
                "office_phone", S(d, "phone"), "cell_phone", S(users.get(L(d, "user_id")), "mobile_number"), "address", S(d, "address"),
                "city_id", L(d, "city_id"), "avatar_image", logo, "background_image", logo, "images", array(java.util.Collections.singletonList(logo)),
                "call_tracking_phone", S(d, "call_tracking_phone"), "created_at", iso(L(users.get(L(d, "user_id")), "created_at")));
    }

    JsonObject simpleUser(JsonObject u) {
        return obj("id", L(u, "id"), "first_name", S(u, "first_name"), "last_name", S(u, "last_name"), "photo", S(u, "photo"));
    }

    /**
     * A listing as the search, home and own-listing replies carry it (model.Vehicle and wizard.models.Vehicle).
     * The app reads is_verified as "can still be verified".
     */
    JsonObject summary(JsonObject v, String base) {
        long id = L(v, "id");
        List<String> photos = photoUrls(v, base);
        JsonObject d = dealerOf(v);
        return obj("id", id, "type", typeName(v), "brand", name(brands, L(v, "brand_id")), "model", name(models, L(v, "model_id")),
                "subtype", name(subtypes, L(v, "subtype_id")), "city", cityName(v), "price", L(v, "price"), "mileage", L(v, "mileage"),
                "year", L(v, "year"), "negotiable", negotiable(v),
                "negotiable_id", L(v, "negotiable_id"), "quota", String.valueOf(quota(v)), "advance", String.valueOf(L(v, "advance")),
                "numberQuota", L(v, "number_quota"), "currency_symbol", currency(v, "symbol"), "plan", S(v, "plan"),
                "color", attrText(v, "COLOR"), "highlighted", L(v, "highlighted"), "image_url", photos.isEmpty() ? null : photos.get(0),
                "dealer_id", d == null ? null : L(d, "id"), "published_at", iso(L(v, "published_at")), "confirmed_at", iso(L(v, "published_at")),
                "confirmed_at_string", date(L(v, "published_at"), "dd/MM/yyyy"), "count_photos", photos.size(),
                "mileage_type", mileageType(v), "dealer", dealer(d, base), "user", simpleUser(users.get(L(v, "user_id"))),
                "favoriteCount", favoriteCount(id), "vehicle_link", base + "/vehiculo/" + id, "is_verified", !B(v, "verified"),
                "plan_selected_name", nonNull(S(v, "plan_selected_name")), "plan_selected_status", nonNull(S(v, "plan_selected_status")),
                "status", L(v, "status"), "version", S(v, "version"));
    }

    String negotiable(JsonObject v) {
        for (JsonElement e : catalogs.get("TYPE-PLAN"))
            if (L(e.getAsJsonObject(), "id") == L(v, "negotiable_id")) return S(e.getAsJsonObject(), "value");
        return null;
    }

    String mileageType(JsonObject v) {
        for (JsonElement e : catalogs.get("MILEAGE"))
            if (L(e.getAsJsonObject(), "id") == L(v, "mileage_type_id")) return S(e.getAsJsonObject(), "value");
        return "Km";
    }

    static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** A listing in full, as both detail screens read it (wizard.models.VehicleDetail, and model.Vehicle for the lead data). */
    JsonObject detail(JsonObject v, String base) {
        JsonObject o = summary(v, base);
        JsonObject u = users.get(L(v, "user_id"));
        JsonObject d = dealerOf(v);
        List<String> photos = photoUrls(v, base);
        JsonArray photoObjects = new JsonArray();
        for (JsonElement p : v.getAsJsonArray("photos"))
            photoObjects.add(obj("id", L(p.getAsJsonObject(), "id"), "name", base + S(p.getAsJsonObject(), "url"), "state", 2));
        o.addProperty("description", nonNull(S(v, "description")));
        o.add("attributes", attributes(v));
        JsonArray summary = new JsonArray();
        String[][] shown = {{"Año", "YEAR", String.valueOf(L(v, "year"))}, {"Recorrido", "MILEAGE", L(v, "mileage") + " " + mileageType(v)},
                {"Ciudad", "CITY", cityName(v)}, {"Transmisión", "TRANSMISSION", attrText(v, "TRANSMISSION")},
                {"Combustible", "FUEL", attrText(v, "FUEL")}, {"Color", "COLOR", attrText(v, "COLOR")}};
        for (String[] s : shown)
            if (s[2] != null) summary.add(obj("label", s[0], "type", s[1], "value", array(java.util.Collections.singletonList(s[2]))));
        o.add("summary", summary);
        if (!photos.isEmpty()) {
            o.add("images", array(photos));
            o.add("image_objects", photoObjects);
        }
        o.addProperty("type_id", L(v, "type_id"));
        o.addProperty("quota", quota(v));
        o.addProperty("advance", L(v, "advance"));
        o.addProperty("number_quota", L(v, "number_quota"));
        o.addProperty("currency_id", L(v, "currency_id"));
        o.addProperty("mileage_type_id", L(v, "mileage_type_id"));
        o.addProperty("city_id", L(v, "city_id"));
        o.addProperty("cc", L(v, "cc"));
        o.add("user", obj("id", L(u, "id"), "gender", S(u, "gender"), "first_name", S(u, "first_name"), "last_name", S(u, "last_name"),
                "email", S(u, "email"), "office_phone", S(u, "office_number"), "house_phone", S(u, "house_number"),
                "cell_phone", S(u, "mobile_number"), "photo", S(u, "photo"), "created_at", iso(L(u, "created_at"))));
        o.add("dealer", dealer(d, base));
        return o;
    }

    JsonArray attributes(JsonObject v) {
        JsonArray out = new JsonArray();
        for (String[] a : ATTRIBUTES) {
            JsonArray values = new JsonArray();
            String t = a[0];
            if (t.equals("BRAND")) values.add(obj("id", L(v, "brand_id"), "value", name(brands, L(v, "brand_id"))));
            else if (t.equals("MODEL")) values.add(obj("id", L(v, "model_id"), "value", name(models, L(v, "model_id"))));
            else if (t.equals("SUBTYPE")) values.add(obj("id", L(v, "subtype_id"), "value", name(subtypes, L(v, "subtype_id"))));
            else if (t.equals("PROVINCE")) values.add(obj("id", L(cities.get(L(v, "city_id")), "province_id"), "value", provinceName(v)));
            else if ("YEAR PRICE MILEAGE CC".contains(t)) {
                long n = L(v, t.equals("YEAR") ? "year" : t.toLowerCase(Locale.ROOT));
                values.add(obj("id", n, "value", String.valueOf(n)));
            } else for (long id : attrIds(v, t)) values.add(obj("id", id, "value", catalogValues.get(id)));
            if (values.size() > 0 || !"EQUIPMENT EXTRA SPECIAL_TYPE".contains(t)) out.add(obj("attribute_type", t, "label", a[1], "value", values));
        }
        return out;
    }

    /** The favourite as FavoriteVehicle reads it (its own date format). */
    JsonObject favorite(JsonObject f, String base) {
        JsonObject v = vehicles.get(L(f, "vehicleId"));
        JsonObject s = summary(v, base);
        return obj("vehicle_id", L(v, "id"), "vehicle_year", L(v, "year"), "vehicle_photo", s.get("image_url"),
                "currency_abbreviation", currency(v, "abbreviation"), "date", date(L(f, "date"), "yyyy-MM-dd HH:mm:ss"),
                "status", L(v, "status") == 1 ? "PUBLISHED" : "UNPUBLISHED", "brand", s.get("brand"), "model", s.get("model"),
                "city", s.get("city"), "subtype", s.get("subtype"), "negotiable", s.get("negotiable"), "negotiable_id", L(v, "negotiable_id"),
                "price", L(v, "price"), "mileage", L(v, "mileage"), "quota", s.get("quota"), "currency_symbol", s.get("currency_symbol"),
                "dealer", s.get("dealer"), "user", s.get("user"), "note", S(f, "note"));
    }

    // ---- leads ----

    JsonObject leadVehicle(JsonObject v) {
        List<String> photos = photoUrls(v, "");
        return obj("idPtx", L(v, "id"), "brand", name(brands, L(v, "brand_id")), "model", name(models, L(v, "model_id")),
                "year", String.valueOf(L(v, "year")), "vehiclePhoto", photos.isEmpty() ? null : photos.get(0));
    }

    JsonObject ownerOf(JsonObject v) {
        JsonObject d = dealerOf(v), u = users.get(L(v, "user_id"));
        return d != null ? obj("idPtx", L(d, "id"), "name", S(d, "name"), "phone", S(d, "phone"), "email", S(d, "email"), "ownerType", "DEALER")
                : obj("idPtx", L(u, "id"), "name", S(u, "first_name") + " " + S(u, "last_name"), "phone", S(u, "mobile_number"),
                "email", S(u, "email"), "ownerType", "PARTICULAR");
    }

    static JsonObject contactOf(JsonObject u) {
        return obj("idPtx", L(u, "id"), "name", S(u, "first_name") + " " + S(u, "last_name"), "phone", S(u, "mobile_number"), "email", S(u, "email"));
    }

    JsonObject newLead(String type, JsonObject vehicle, JsonObject owner, JsonObject contact, String message) {
        return obj("idLead", String.valueOf(next()), "date", System.currentTimeMillis(), "leadType", type, "vehicle", vehicle,
                "owner", owner, "contact", contact, "message", message, "archive", false, "views", new JsonArray());
    }

    /** The user who receives a lead: the private seller, or the user who runs the dealer. */
    long leadOwnerUser(JsonObject lead) {
        JsonObject owner = lead.getAsJsonObject("owner");
        if (!"DEALER".equals(S(owner, "ownerType"))) return L(owner, "idPtx");
        JsonObject d = dealers.get(L(owner, "idPtx"));
        return d == null ? 0 : L(d, "user_id");
    }
}
