/*
 * Backend replacement (stubs/backend): publishing (listings, photos, plans and plan requests) and
 * leads (dealer lead config, leads, new-vehicle leads) endpoints of the stand-in server, worked out on
 * the in-memory store. A plan request is answered as requested and unpaid unless BackendServer.paid.
 * Not part of the app.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.L;
import static backend.Store.S;
import static backend.Store.array;
import static backend.Store.obj;

final class PublishApi {

    static final String[] STATUS_NAMES = {"", "Publicados", "No publicados", "Pendientes"};
    /** Body keys of the edit form and the listing attribute each one sets. */
    static final String[][] ATTRIBUTE_KEYS = {{"transmissionId", "TRANSMISSION"}, {"fuelId", "FUEL"}, {"colorId", "COLOR"},
            {"driveId", "DRIVE"}, {"steeringId", "STEERING"}, {"interiorId", "INTERIOR"}, {"windowId", "WINDOW"},
            {"heatingSystemId", "HEATING_SYSTEM"}, {"numberPlateLastDigit", "LAST_DIGIT"}, {"extras", "EQUIPMENT"},
            {"specialExtras", "EXTRA"}, {"specialTypes", "SPECIAL_TYPE"}};
    static final List<String> LEAD_TYPES = Arrays.asList("CALL", "LEAD_FORM", "WHATSAPP", "FACEBOOK");

    private PublishApi() {
    }

    static void routes(BackendServer s, Store st) {
        s.on("POST", "/api/publications", r -> obj("data", save(st, r)));
        s.on("GET", "/api/publications/(\\d+)", r -> {
            JsonObject d = st.detail(st.find(st.vehicles, r.id(1), "el vehículo"), r.base());
            if (!d.has("images")) d.add("images", new JsonArray());
            return obj("data", d);
        });
        s.on("POST", "/api/publications/photos/(\\d+)/(\\d+)", r -> {
            JsonObject v = st.find(st.vehicles, r.id(1), "el vehículo");
            JsonObject p = st.photo(L(v, "id"), r.id(2));
            st.images.put(S(p, "url"), r.file());
            v.getAsJsonArray("photos").add(p);
            sortPhotos(v);
            return obj("data", (int) L(p, "id"));
        });
        s.on("POST", "/api/publications/photos-order/(\\d+)", r -> {
            JsonObject v = st.find(st.vehicles, r.id(1), "el vehículo");
            List<Long> ids = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonArray("imageIds")) ids.add(e.getAsLong());
            for (JsonElement p : v.getAsJsonArray("photos")) {
                int i = ids.indexOf(L(p.getAsJsonObject(), "id"));
                p.getAsJsonObject().addProperty("order", i < 0 ? ids.size() + L(p.getAsJsonObject(), "order") : i);
            }
            sortPhotos(v);
            return obj("data", true);
        });
        s.on("POST", "/api/publications/photos-delete/(\\d+)/(\\d+)", r -> {
            if (!deletePhoto(st.vehicles.get(r.id(1)), r.id(2)))
                throw new BackendServer.Fail(404, "No existe la foto");
            return obj("data", true);
        });
        s.on("PUT", "/api/publications/republish/(\\d+)", r -> {
            JsonObject v = own(st, r.id(1), st.checkToken(r.qLong("userId"), r.q("token")));
            v.addProperty("status", 1);
            v.addProperty("published_at", System.currentTimeMillis());
            return obj("data", true);
        });
        s.on("PUT", "/api/publications/unpublish/(\\d+)", r -> {
            JsonObject v = st.find(st.vehicles, r.id(1), "el vehículo");
            v.addProperty("status", 2);
            v.addProperty("unpublish_reason", r.num("reason"));
            v.addProperty("sold_price", r.num("price"));
            return obj("data", true);
        });
        s.on("PUT", "/api/publications/verify/(\\d+)", r -> {
            st.find(st.vehicles, r.id(1), "el vehículo").addProperty("verified", true);
            return obj("data", true);
        });
        s.on("POST", "/api/publications/highlight/(\\d+)/vehicle/(\\d+)", r -> {
            // Stores what the app shows: any plan other than GOLD becomes GOLD, highlighted; GOLD goes back to STANDAR.
            JsonObject v = st.find(st.vehicles, r.id(2), "el vehículo");
            boolean gold = "GOLD".equals(S(v, "plan"));
            v.addProperty("plan", gold ? "STANDAR" : "GOLD");
            v.addProperty("highlighted", gold ? 0 : 1);
            return obj("data", true);
        });
        s.on("GET", "/api/publications/types-by-status/(\\d+)", r -> obj("data", typesByStatus(st, r.id(1), r.qs("status[]"))));
        s.on("GET", "/api/publications/user/(\\d+)/search", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject v : st.vehicles.values())
                if (L(v, "user_id") == r.id(1) && (r.qs("status[]").isEmpty() || r.qs("status[]").contains(String.valueOf(L(v, "status"))))) mine.add(v);
            return SearchApi.search(st, r, mine);
        });
        s.on("GET", "/api/publications/types-autocomplete/(\\d+)", r -> obj("data", typesAutocomplete(st, r.id(1), r.qLong("userId"))));
        s.on("GET", "/api/publications/(brands|models)/(\\d+)", r -> obj("data", brandsOrModels(st, r)));
        s.on("GET", "/api/publications/year-range", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : st.vehicles.values()) if (L(v, "status") == r.qLong("status")) list.add(v);
            return obj("data", SearchApi.years(st, list, r.q("typeId")));
        });
        s.on("GET", "/api/plans/(\\d+)", r -> obj("data", plans(st, r.id(1))));
        s.on("POST", "/api/plans/request/(\\d+)", r -> obj("data", requestPlan(st, st.find(st.vehicles, r.id(1), "el vehículo"), r)));
        s.on("GET", "/motorlead/dealer-config", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("leadConfigs"))
                if (S(e.getAsJsonObject(), "dealerId").equals(r.q("dealerId"))) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("country", r.q("country"));
                    out.add(c);
                }
            return obj("data", out);
        });
        s.on("POST", "/motorlead/leads", r -> obj("data", S(createLead(st, r), "idLead")));
        s.on("PUT", "/motorlead/leads/(\\w+)", r -> {
            findLead(st, r.p(1)).addProperty("archive", Store.B(r.body, "archive"));
            return obj("data", true);
        });
        s.on("GET", "/motorlead/leads/(interested|contacted)", r -> obj("data", leads(st, r, r.p(1).equals("interested"))));
        s.on("POST", "/motorlead/lead-views", r -> {
            for (JsonElement id : r.body.getAsJsonArray("leadIds"))
                findLead(st, id.getAsString()).getAsJsonArray("views").add(obj("source", r.text("source"), "viewer", r.field("viewer"),
                        "date", System.currentTimeMillis()));
            return obj("data", true);
        });
        s.on("POST", "/api/new-vehicles/leads", r -> obj("data", newVehicleLead(st, r)));
    }

    static JsonObject own(Store st, long vehicleId, JsonObject user) {
        JsonObject v = st.find(st.vehicles, vehicleId, "el vehículo");
        if (L(v, "user_id") != L(user, "id")) throw new BackendServer.Fail(403, "El vehículo no es tuyo");
        return v;
    }

    /** Creates a listing (pending until published with photos) or updates the fields the body carries. */
    static long save(Store st, BackendServer.Req r) {
        JsonObject user = st.checkToken(r.qLong("userId"), r.q("token"));
        long id = r.num("id");
        JsonObject v;
        if (id == 0) {
            id = st.next();
            v = obj("id", id, "user_id", L(user, "id"), "status", 3, "plan", "free", "highlighted", 0, "verified", false, "currency_id", 1,
                    "published_at", System.currentTimeMillis(), "photos", new JsonArray(), "attrs", new JsonObject());
        } else v = own(st, id, user);
        JsonObject model = st.find(st.models, r.field("modelId") != null ? r.num("modelId") : L(v, "model_id"), "el modelo");
        if (r.field("brandId") != null && r.num("brandId") != L(model, "brand_id")) throw new BackendServer.Fail(400, "El modelo no corresponde a la marca");
        if (r.field("cityId") != null) st.find(st.cities, r.num("cityId"), "la ciudad");
        if ((r.field("price") != null && r.num("price") <= 0) || (r.field("builtYear") != null && r.num("builtYear") < 1900))
            throw new BackendServer.Fail(400, "Revisa el precio y el año");
        v.addProperty("model_id", L(model, "id"));
        v.addProperty("brand_id", L(model, "brand_id"));
        v.addProperty("type_id", L(model, "type_id"));
        String[][] fields = {{"subtypeId", "subtype_id"}, {"cityId", "city_id"}, {"builtYear", "year"}, {"mileageTypeId", "mileage_type_id"},
                {"negotiable", "negotiable_id"}, {"mileage", "mileage"}, {"price", "price"}, {"advance", "advance"},
                {"numberQuota", "number_quota"}, {"number_quota", "number_quota"}, {"currencyId", "currency_id"}, {"cc", "cc"}};
        for (String[] f : fields) if (r.field(f[0]) != null) v.addProperty(f[1], r.num(f[0]));
        if (L(v, "subtype_id") == 0) v.addProperty("subtype_id", L(model, "subtype_id"));
        for (String f : new String[]{"description", "version"}) if (r.field(f) != null) v.addProperty(f, r.text(f));
        for (String f : new String[]{"partialPay", "quota"})
            if (r.text(f) != null && !r.text(f).trim().isEmpty()) v.addProperty("quota", Double.parseDouble(r.text(f)));
        JsonObject attrs = v.getAsJsonObject("attrs");
        for (String[] a : ATTRIBUTE_KEYS) {
            JsonElement e = r.field(a[0]);
            if (e != null) attrs.add(a[1], e.isJsonArray() ? e : Store.json(r.num(a[0])));
        }
        st.vehicles.put(id, v);
        return id;
    }

    static void sortPhotos(JsonObject v) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonElement p : v.getAsJsonArray("photos")) photos.add(p.getAsJsonObject());
        Collections.sort(photos, Comparator.comparing((JsonObject p) -> L(p, "order")));
        v.add("photos", array(photos));
    }

    static boolean deletePhoto(JsonObject v, long photoId) {
        if (v == null) return false;
        JsonArray photos = v.getAsJsonArray("photos");
        for (int i = 0; i < photos.size(); i++)
            if (L(photos.get(i).getAsJsonObject(), "id") == photoId) {
                photos.remove(i);
                return true;
            }
        return false;
    }

    /** One entry for the statuses asked, with the user's listings in them counted by type; empty when there are none. */
    static JsonArray typesByStatus(Store st, long userId, List<String> statuses) {
        Map<Long, Integer> byType = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject v : st.vehicles.values())
            if (L(v, "user_id") == userId && (statuses.isEmpty() || statuses.contains(String.valueOf(L(v, "status"))))) {
                byType.merge(L(v, "type_id"), 1, Integer::sum);
                total++;
            }
        JsonArray out = new JsonArray();
        if (total == 0) return out;
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject t : st.types.values())
            if (byType.containsKey(L(t, "id"))) types.add(obj("id", L(t, "id"), "name", S(t, "name"), "count", byType.get(L(t, "id")), "types", new JsonArray()));
        String name = statuses.size() == 1 && statuses.get(0).matches("[123]") ? STATUS_NAMES[Integer.parseInt(statuses.get(0))] : "Publicaciones";
        out.add(obj("name", name, "count", total, "types", array(types)));
        return out;
    }

    static JsonArray typesAutocomplete(Store st, long status, long userId) {
        Map<Long, Integer> byType = new LinkedHashMap<>();
        for (JsonObject v : st.vehicles.values())
            if (L(v, "status") == status && (userId == 0 || L(v, "user_id") == userId)) byType.merge(L(v, "type_id"), 1, Integer::sum);
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, Integer> e : byType.entrySet()) {
            String name = st.name(st.types, e.getKey());
            out.add(obj("id", e.getKey(), "status_id", status, "text", name, "textWithId", name + " (" + e.getValue() + ")",
                    "status", status < STATUS_NAMES.length ? STATUS_NAMES[(int) status] : ""));
        }
        return out;
    }

    /** Brands of a type, or models of a brand, among the user's listings in a status. */
    static JsonArray brandsOrModels(Store st, BackendServer.Req r) {
        boolean brands = r.p(1).equals("brands");
        Map<Long, String> out = new LinkedHashMap<>();
        for (JsonObject v : st.vehicles.values())
            if (L(v, "user_id") == r.qLong("userId") && L(v, "status") == r.qLong("status") && L(v, brands ? "type_id" : "brand_id") == r.id(2)) {
                long id = L(v, brands ? "brand_id" : "model_id");
                out.put(id, st.name(brands ? st.brands : st.models, id));
            }
        JsonArray a = new JsonArray();
        for (Map.Entry<Long, String> e : out.entrySet()) a.add(obj("id", e.getKey(), "name", e.getValue()));
        return a;
    }

    static JsonObject plans(Store st, long typeId) {
        st.find(st.types, typeId, "el tipo");
        JsonObject p = st.seed.getAsJsonObject("plans").getAsJsonObject(String.valueOf(typeId)).deepCopy();
        p.addProperty("canUpgradePlan", p.getAsJsonArray("plans").size() > 1 && p.getAsJsonArray("payment_type").size() > 0);
        return p;
    }

    /**
     * Stores the request; the listing shows the plan as requested, and unpaid unless BackendServer.paid. Refused
     * (false) when the listing already holds that plan or has already requested it.
     */
    static boolean requestPlan(Store st, JsonObject v, BackendServer.Req r) {
        JsonObject plan = null;
        for (JsonElement p : plans(st, L(v, "type_id")).getAsJsonArray("plans"))
            if (String.valueOf(L(p.getAsJsonObject(), "id")).equals(r.text("personalPlanId"))) plan = p.getAsJsonObject();
        if (plan == null) throw new BackendServer.Fail(400, "El plan no existe");
        if (S(plan, "name").equalsIgnoreCase(S(v, "plan")) || S(plan, "name").equals(S(v, "plan_selected_name"))) return false;
        boolean paid = BackendServer.paid;
        String status = paid ? "PAGADO" : "SOLICITADO";
        st.planRequests.add(obj("id", st.next(), "vehicle_id", L(v, "id"), "plan_id", L(plan, "id"), "plan_name", S(plan, "name"),
                "service", r.text("serviceName"), "status", status, "paid", paid, "date", System.currentTimeMillis()));
        v.addProperty("plan_selected_name", S(plan, "name"));
        v.addProperty("plan_selected_status", status);
        if (paid) v.addProperty("plan", S(plan, "name").toUpperCase(java.util.Locale.ROOT));
        return true;
    }

    // ---- leads ----

    static JsonObject findLead(Store st, String id) {
        for (JsonObject l : st.leads) if (S(l, "idLead").equals(id)) return l;
        throw new BackendServer.Fail(404, "No existe el lead " + id);
    }

    static JsonObject createLead(Store st, BackendServer.Req r) {
        String type = r.text("leadType");
        if (!LEAD_TYPES.contains(type)) throw new BackendServer.Fail(400, "Tipo de lead no válido");
        JsonElement vehicle = r.field("vehicle"), owner = r.field("owner"), contact = r.field("contact");
        if (vehicle == null || owner == null || L(vehicle.getAsJsonObject(), "idPtx") == 0 || L(owner.getAsJsonObject(), "idPtx") == 0)
            throw new BackendServer.Fail(400, "Faltan el vehículo o el vendedor");
        if (type.equals("LEAD_FORM") && contact == null) throw new BackendServer.Fail(400, "Faltan los datos de contacto");
        JsonObject lead = st.newLead(type, vehicle.getAsJsonObject(), owner.getAsJsonObject(), contact == null ? null : contact.getAsJsonObject(),
                type.equals("LEAD_FORM") ? r.text("message") : null);
        lead.addProperty("country", r.text("country"));
        lead.add("trackingInfo", r.field("trackingInfo"));
        lead.add("deviceInfo", r.field("deviceInfo"));
        st.leads.add(lead);
        return lead;
    }

    /** The leads the user received (interested) or sent (contacted), archived or not; the hash of the session is checked. */
    static JsonObject leads(Store st, BackendServer.Req r, boolean interested) {
        JsonObject u = st.find(st.users, r.qLong("dealerId"), "el usuario");
        if (!S(u, "hash_query_string").equals(r.q("l"))) throw new BackendServer.Fail(401, "Sesión no válida");
        boolean archived = "true".equals(r.q("archived"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject l : st.leads) {
            JsonObject c = l.get("contact").isJsonNull() ? null : l.getAsJsonObject("contact");
            if (interested ? st.leadOwnerUser(l) == L(u, "id") : c != null && L(c, "idPtx") == L(u, "id")) mine.add(l);
        }
        Collections.sort(mine, Comparator.comparing((JsonObject l) -> -L(l, "date")));
        JsonArray out = new JsonArray();
        int size = (int) (r.qLong("size") > 0 ? r.qLong("size") : 1000);
        for (JsonObject l : mine) {
            if (Store.B(l, "archive") != archived || out.size() == size) continue;
            JsonObject c = l.get("contact").isJsonNull() ? new JsonObject() : l.getAsJsonObject("contact");
            JsonObject o = l.getAsJsonObject("owner"), v = l.getAsJsonObject("vehicle");
            String photo = S(v, "vehiclePhoto");
            out.add(obj("idLead", S(l, "idLead"), "date", Store.date(L(l, "date"), "dd/MM/yyyy HH:mm"), "contactName", Store.nonNull(S(c, "name")),
                    "contactEmail", S(c, "email"), "contactPhone", S(c, "phone"), "ownerName", S(o, "name"), "ownerEmail", S(o, "email"),
                    "ownerPhone", S(o, "phone"), "vehicleBrand", Store.nonNull(S(v, "brand")), "vehicleModel", Store.nonNull(S(v, "model")),
                    "vehicleYear", S(v, "year"), "vehiclePhoto", photo == null || photo.isEmpty() ? r.base() + "/images/v/none.png"
                            : photo.startsWith("/") ? r.base() + photo : photo,
                    "message", S(l, "message"), "groupedType", S(l, "leadType"), "leadType", S(l, "leadType"), "idVehicle", String.valueOf(L(v, "idPtx")),
                    "archive", archived, "isAnonymousUser", l.get("contact").isJsonNull(), "isInterested", interested,
                    "views", l.getAsJsonArray("views").size()));
        }
        return obj("count", out.size(), "totalCount", mine.size(), "leadsGrouped", out);
    }

    /** A request about new-vehicle versions (or a model) from the catalogue form, stored for the dealers. */
    static JsonObject newVehicleLead(Store st, BackendServer.Req r) {
        JsonElement customer = r.field("customer"), ids = r.field("productIds");
        JsonObject c = customer == null ? new JsonObject() : customer.getAsJsonObject();
        if (S(c, "name") == null || (S(c, "email") == null && S(c, "telephone") == null))
            throw new BackendServer.Fail(400, "Faltan los datos de contacto");
        if (ids == null || ids.getAsJsonArray().size() == 0) throw new BackendServer.Fail(400, "Falta el vehículo");
        for (JsonElement id : ids.getAsJsonArray()) {
            boolean known = st.newModels.containsKey(id.getAsLong());
            for (JsonObject nv : st.newModels.values())
                for (JsonElement v : nv.getAsJsonArray("versions")) known |= L(v.getAsJsonObject(), "id") == id.getAsLong();
            if (!known) throw new BackendServer.Fail(400, "No existe el producto " + id);
        }
        JsonObject lead = obj("id", st.next(), "site", r.q("site"), "customer", c, "locationCode", r.field("locationCode"),
                "message", r.text("message"), "productType", r.text("productType"), "productIds", ids, "date", System.currentTimeMillis());
        st.newVehicleLeads.add(lead);
        return obj("id", L(lead, "id"));
    }
}
