/*
 * Backend replacement (stubs/backend): catalogue, used-vehicle search and detail, and the new-vehicle
 * catalogue endpoints of the stand-in server, worked out on the in-memory store. Not part of the app.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static backend.Store.L;
import static backend.Store.S;
import static backend.Store.array;
import static backend.Store.norm;
import static backend.Store.obj;

final class SearchApi {

    /** The filter kinds counted in a search reply (names of the app's AttributeTypeEnum). */
    static final List<String> FILTERS = Arrays.asList("TYPE", "SUBTYPE", "BRAND", "MODEL", "YEAR", "PRICE", "MILEAGE", "CITY",
            "PROVINCE", "TRANSMISSION", "FUEL", "COLOR", "DRIVE", "OWNER_TYPE", "PLAN", "EQUIPMENT", "EXTRA");
    static final List<String> RANGES = Arrays.asList("YEAR", "PRICE", "MILEAGE", "CC");
    static final int PAGE_SIZE = 10, NEW_PAGE_SIZE = 6;

    private SearchApi() {
    }

    static void routes(BackendServer s, Store st) {
        s.on("GET", "/api/types", r -> obj("data", types(st, r)));
        s.on("GET", "/api/types/all", r -> obj("data", array(st.types.values())));
        s.on("GET", "/api/subtypes/(\\d+)", r -> obj("data", subtypes(st, r.id(1), 0)));
        s.on("GET", "/api/brands/(\\d+)", r -> obj("data", brands(st, r.id(1))));
        s.on("GET", "/api/brands/featured", r -> obj("data", featured(st)));
        s.on("GET", "/api/models/(\\d+)", r -> obj("data", models(st, r.id(1), r.qLong("type"))));
        s.on("GET", "/api/currencies", r -> obj("data", st.seed.getAsJsonArray("currencies")));
        s.on("GET", "/api/currency/(\\d+)", r -> obj("data", currency(st, r.id(1))));
        s.on("GET", "/api/year-range", r -> obj("data", years(st, published(st), r.q("type"))));
        s.on("GET", "/api/vehicles/count", r -> obj("data", published(st).size()));
        s.on("GET", "/api/vehicles/(search|open-search)", r -> search(st, r, published(st)));
        s.on("GET", "/api/vehicles/autocomplete", r -> obj("data", autocomplete(st, r.q("fts") != null ? r.q("fts") : r.q("q"))));
        s.on("GET", "/api/vehicles/similar/(\\d+)", r -> obj("data", similar(st, st.find(st.vehicles, r.id(1), "el vehículo"), r.base())));
        s.on("GET", "/api/vehicles/(\\d+)", r -> obj("data", st.detail(st.find(st.vehicles, r.id(1), "el vehículo"), r.base())));
        s.on("GET", "/api/catalog/types/(\\d+)/brands-with-models", r -> obj("data", brandsWithModels(st, r.id(1), r.q("timestamp"))));
        s.on("GET", "/api/catalog/provinces", r -> obj("data", obj("timestamp", st.timestamp,
                "provinces", st.timestamp.equals(r.q("timestamp")) ? new JsonArray() : array(st.provinces.values()))));
        s.on("GET", "/api/catalog/attributes/(\\d+)", r -> obj("data", catalogs(st, r.id(1))));
        s.on("GET", "/api/catalog/subtypes-by-model/(\\d+)/(\\d+)", r -> obj("data", subtypesByModel(st, r.id(1), r.id(2))));
        s.on("GET", "/api/new-vehicles/filters", r -> obj("data", newFilters(st, r)));
        s.on("GET", "/api/new-vehicles/search", r -> newSearch(st, r));
        s.on("GET", "/api/new-vehicles/models/(\\d+)/model-detail-with-schema", r -> obj("data", modelDetail(st, st.find(st.newModels, r.id(1), "el modelo"), r.base())));
        s.on("GET", "/api/new-vehicles/locations", r -> obj("data", locations(st, r.q("q"))));
        s.on("GET", "/catalogo-nuevos", r -> catalogPage(st));
    }

    static List<JsonObject> published(Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : st.vehicles.values()) if (L(v, "status") == 1) out.add(v);
        return out;
    }

    /** All types; with status and userId, the types of that user's listings in that status. */
    static JsonArray types(Store st, BackendServer.Req r) {
        if (r.q("userId") == null) return array(st.types.values());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.types.values())
            for (JsonObject v : st.vehicles.values())
                if (L(v, "type_id") == L(t, "id") && L(v, "user_id") == r.qLong("userId") && L(v, "status") == r.qLong("status")) {
                    out.add(t);
                    break;
                }
        return array(out);
    }

    static JsonArray subtypes(Store st, long typeId, long first) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : st.subtypes.values())
            if (L(s, "type_id") == typeId) {
                JsonObject o = obj("id", L(s, "id"), "name", S(s, "name"), "value", S(s, "name"));
                if (L(s, "id") == first) out.add(0, o);
                else out.add(o);
            }
        return array(out);
    }

    static JsonArray subtypesByModel(Store st, long a, long b) {
        JsonObject model = st.models.containsKey(a) ? st.models.get(a) : st.find(st.models, b, "el modelo");
        return subtypes(st, L(model, "type_id"), L(model, "subtype_id"));
    }

    static boolean brandHasType(Store st, long brandId, long typeId) {
        for (JsonObject m : st.models.values()) if (L(m, "brand_id") == brandId && L(m, "type_id") == typeId) return true;
        return false;
    }

    static List<JsonObject> sortedByName(List<JsonObject> l) {
        Collections.sort(l, Comparator.comparing((JsonObject o) -> norm(S(o, "name"))));
        return l;
    }

    static JsonObject brands(Store st, long typeId) {
        List<JsonObject> top = new ArrayList<>(), all = new ArrayList<>();
        for (JsonObject b : st.brands.values())
            if (brandHasType(st, L(b, "id"), typeId)) {
                JsonObject o = obj("id", L(b, "id"), "name", S(b, "name"));
                all.add(o);
                if (Store.B(b, "top")) top.add(o);
            }
        return obj("top", array(top), "normal", array(sortedByName(all)));
    }

    /** Models of a brand for a type; "top" holds the ones with most published listings. */
    static JsonObject models(Store st, long brandId, long typeId) {
        List<JsonObject> all = new ArrayList<>(), top = new ArrayList<>();
        final Map<Long, Integer> count = new LinkedHashMap<>();
        for (JsonObject m : st.models.values())
            if (L(m, "brand_id") == brandId && (typeId == 0 || L(m, "type_id") == typeId)) {
                all.add(obj("id", L(m, "id"), "name", S(m, "name")));
                int n = 0;
                for (JsonObject v : published(st)) if (L(v, "model_id") == L(m, "id")) n++;
                count.put(L(m, "id"), n);
                if (n > 0) top.add(all.get(all.size() - 1));
            }
        Collections.sort(top, (x, y) -> count.get(L(y, "id")) - count.get(L(x, "id")));
        return obj("top", array(top.subList(0, Math.min(3, top.size()))), "normal", array(sortedByName(all)));
    }

    /** The top brands with published listings of the first type, the type the home screen searches a tapped brand in. */
    static JsonArray featured(Store st) {
        long first = st.types.keySet().iterator().next();
        Set<Long> listed = new HashSet<>();
        for (JsonObject v : published(st)) if (L(v, "type_id") == first) listed.add(L(v, "brand_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : st.brands.values())
            if (Store.B(b, "top") && listed.contains(L(b, "id"))) out.add(obj("id", L(b, "id"), "name", S(b, "name"), "image", "images/brands/" + L(b, "id") + ".png"));
        return array(out);
    }

    static JsonObject currency(Store st, long id) {
        for (JsonElement c : st.seed.getAsJsonArray("currencies")) if (L(c.getAsJsonObject(), "id") == id) return c.getAsJsonObject();
        throw new BackendServer.Fail(404, "No existe la moneda " + id);
    }

    /** The years of the given listings, newest first, for one type (name or id) or all. */
    static JsonArray years(Store st, List<JsonObject> list, String type) {
        TreeMap<Long, Boolean> years = new TreeMap<>(Collections.reverseOrder());
        for (JsonObject v : list)
            if (type == null || type.equals(String.valueOf(L(v, "type_id"))) || norm(type).equals(norm(st.typeName(v)))) years.put(L(v, "year"), true);
        return array(years.keySet());
    }

    /** Brands with their models of one type; none when the timestamp given is the catalog's own (no change since). */
    static JsonObject brandsWithModels(Store st, long typeId, String timestamp) {
        JsonArray out = new JsonArray();
        if (!st.timestamp.equals(timestamp))
            for (JsonObject b : st.brands.values()) {
                List<JsonObject> models = new ArrayList<>();
                for (JsonObject m : st.models.values())
                    if (L(m, "brand_id") == L(b, "id") && L(m, "type_id") == typeId) models.add(obj("id", L(m, "id"), "name", S(m, "name")));
                if (!models.isEmpty()) out.add(obj("id", L(b, "id"), "name", S(b, "name"), "models", array(models)));
            }
        return obj("timestamp", st.timestamp, "brands", out);
    }

    static JsonArray catalogs(Store st, long typeId) {
        st.find(st.types, typeId, "el tipo");
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> c : st.catalogs.entrySet()) out.add(obj("catalog_name", c.getKey(), "values", c.getValue()));
        List<JsonObject> provinces = new ArrayList<>();
        for (JsonObject p : st.provinces.values()) provinces.add(obj("id", L(p, "id"), "value", S(p, "name")));
        out.add(obj("catalog_name", "PROVINCE", "values", array(provinces)));
        return out;
    }

    // ---- search ----

    /** The texts a listing has for a filter kind, as the filter names carry them. */
    static List<String> values(Store st, JsonObject v, String kind) {
        switch (kind) {
            case "TYPE": return one(st.typeName(v));
            case "SUBTYPE": return one(st.name(st.subtypes, L(v, "subtype_id")));
            case "BRAND": return one(st.name(st.brands, L(v, "brand_id")));
            case "MODEL": return one(st.name(st.models, L(v, "model_id")));
            case "CITY": return one(st.cityName(v));
            case "PROVINCE": return one(st.provinceName(v));
            case "YEAR": case "PRICE": case "MILEAGE": case "CC":
                return one(String.valueOf(L(v, kind.equals("YEAR") ? "year" : kind.toLowerCase(Locale.ROOT))));
            case "PLAN": return one(S(v, "plan"));
            case "OWNER_TYPE": return one(st.dealerOf(v) != null ? "Concesionario" : "Particular");
            default:
                List<String> out = new ArrayList<>();
                if (!v.getAsJsonObject("attrs").has(kind)) return out;
                for (long id : st.attrIds(v, kind)) out.add(st.catalogValues.get(id));
                return out;
        }
    }

    static List<String> one(String s) {
        List<String> l = new ArrayList<>();
        if (s != null) l.add(s);
        return l;
    }

    static boolean matches(Store st, JsonObject v, BackendServer.Req r) {
        List<String> types = r.qs("type[]");
        if (!types.isEmpty() && !anyEqual(types, one(st.typeName(v)))) return false;
        for (Map.Entry<String, List<String>> e : r.query.entrySet()) {
            if (!e.getKey().endsWith("[]") || e.getKey().equals("type[]") || e.getKey().equals("status[]")) continue;
            String kind = e.getKey().substring(0, e.getKey().length() - 2).toUpperCase(Locale.ROOT);
            List<String> have = values(st, v, kind);
            if (RANGES.contains(kind)) {
                long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
                for (String s : e.getValue()) {
                    if (!s.matches("-?\\d+(\\.\\d+)?")) continue;
                    min = Math.min(min, (long) Double.parseDouble(s));
                    max = Math.max(max, (long) Double.parseDouble(s));
                }
                long x = Long.parseLong(have.get(0));
                if (min <= max && (x < min || x > max)) return false;
            } else if (!anyEqual(e.getValue(), have)) return false;
        }
        String fts = r.q("fts");
        if (fts != null) {
            StringBuilder all = new StringBuilder();
            for (String k : Arrays.asList("TYPE", "SUBTYPE", "BRAND", "MODEL", "CITY", "PROVINCE", "YEAR", "COLOR", "FUEL"))
                for (String s : values(st, v, k)) all.append(' ').append(s);
            all.append(' ').append(S(v, "version"));
            String text = norm(all.toString());
            // "en" joins a suggestion to its type ("Toyota Corolla en Autos"), as the app sends a picked one.
            for (String word : norm(fts).split("\\s+")) if (!word.equals("en") && !text.contains(word)) return false;
        }
        return true;
    }

    static boolean anyEqual(List<String> wanted, List<String> have) {
        for (String w : wanted) for (String h : have) if (norm(w).equals(norm(h))) return true;
        return false;
    }

    /** order_by as the app sends it: "price,DESC", "year", "published-at,DESC", "PUBLISHED" with "&desc", ... */
    static Comparator<JsonObject> order(final Store st, BackendServer.Req r) {
        String o = r.q("order_by") == null ? "" : r.q("order_by");
        String key = norm(o.split(",")[0]);
        boolean desc = norm(o).endsWith(",desc") || r.query.containsKey("desc");
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject v) -> -L(v, "published_at"));
        Comparator<JsonObject> c;
        if (key.equals("price") || key.equals("year") || key.equals("mileage")) c = Comparator.comparing((JsonObject v) -> L(v, key));
        else if (key.equals("city")) c = Comparator.comparing((JsonObject v) -> norm(st.cityName(v)));
        else if (key.startsWith("published") || key.equals("confirmed_at")) c = Comparator.comparing((JsonObject v) -> L(v, "published_at"));
        else return Comparator.comparing((JsonObject v) -> -L(v, "highlighted")).thenComparing(newest);
        return (desc ? c.reversed() : c).thenComparing(newest);
    }

    /** A page of the listings that match, with the possible filters counted over all the matches. */
    static JsonObject search(Store st, BackendServer.Req r, List<JsonObject> scope) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : scope) if (matches(st, v, r)) found.add(v);
        Collections.sort(found, order(st, r));
        JsonArray filterTypes = new JsonArray();
        for (String kind : FILTERS) {
            Map<String, Long> counts = RANGES.contains(kind) ? new TreeMap<String, Long>(Comparator.comparing(Long::valueOf))
                    : new TreeMap<String, Long>(Comparator.comparing(Store::norm));
            for (JsonObject v : found) for (String s : values(st, v, kind)) counts.merge(s, 1L, Long::sum);
            List<JsonObject> filters = new ArrayList<>();
            for (Map.Entry<String, Long> e : counts.entrySet()) filters.add(obj("name", e.getKey(), "count", e.getValue()));
            if (!filters.isEmpty()) filterTypes.add(obj("name", kind, "filters", array(filters)));
        }
        JsonArray page = new JsonArray();
        int size = (int) (r.qLong("limit") > 0 ? r.qLong("limit") : PAGE_SIZE);
        int n = (int) Math.max(1, r.qLong("page"));
        for (JsonObject v : found.subList(Math.min(found.size(), (n - 1) * size), Math.min(found.size(), n * size)))
            page.add(st.summary(v, r.base()));
        return obj("data", obj("filter_types", filterTypes, "result_set", page),
                "totalPages", (found.size() + size - 1) / size, "totalItems", found.size());
    }

    /** Suggestions for the open search: brands and "brand model" of published listings containing the text. */
    static JsonArray autocomplete(Store st, String text) {
        String t = norm(text);
        Map<String, String> seen = new LinkedHashMap<>();
        for (JsonObject v : published(st)) {
            String brand = st.name(st.brands, L(v, "brand_id"));
            for (String feed : Arrays.asList(brand, brand + " " + st.name(st.models, L(v, "model_id"))))
                if (!t.isEmpty() && norm(feed).contains(t) && !seen.containsKey(feed)) seen.put(feed, st.typeName(v));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> e : seen.entrySet()) {
            if (out.size() == 10) break;
            String feed = e.getKey();
            int at = norm(feed).indexOf(t);
            String highlight = feed.substring(0, at) + "<strong>" + feed.substring(at, at + t.length()) + "</strong>" + feed.substring(at + t.length());
            out.add(obj("feed", feed, "highlight", highlight, "typeValue", e.getValue()));
        }
        return out;
    }

    /** Published listings like the given one: same model first, then same brand, then same type. */
    static JsonArray similar(Store st, JsonObject v, String base) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : published(st)) if (L(o, "id") != L(v, "id") && L(o, "type_id") == L(v, "type_id")) list.add(o);
        Collections.sort(list, Comparator.comparing((JsonObject o) -> L(o, "model_id") != L(v, "model_id"))
                .thenComparing(o -> L(o, "brand_id") != L(v, "brand_id")).thenComparing(o -> Math.abs(L(o, "price") - L(v, "price"))));
        JsonArray out = new JsonArray();
        for (JsonObject o : list.subList(0, Math.min(6, list.size()))) {
            JsonObject s = st.summary(o, base), u = st.users.get(L(o, "user_id")), d = st.dealerOf(o);
            List<String> photos = st.photoUrls(o, base);
            out.add(obj("Id", L(o, "id"), "BrandValue", s.get("brand"), "ModelValue", s.get("model"), "YearValue", L(o, "year"),
                    "PriceValue", L(o, "price"), "tMileageValue", L(o, "mileage"), "MileageTypeValue", s.get("mileage_type"),
                    "Quota", s.get("quota"), "NegotiableName", s.get("negotiable"), "CityValue", s.get("city"),
                    "MainImageUrlMobile", s.get("image_url"), "ImageArray", array(photos), "PlanValue", S(o, "plan"),
                    "DealerId", d == null ? null : L(d, "id"), "DealerName", d == null ? null : S(d, "name"),
                    "DealerLogoListadoURL", d == null ? null : base + "/images/d/" + L(d, "id") + ".png", "UserId", L(u, "id"),
                    "UserFullName", S(u, "first_name") + " " + S(u, "last_name"),
                    "FormattedPriceBySite", s.get("currency_symbol").getAsString() + " " + String.format(Locale.US, "%,d", L(o, "price")),
                    "CurrencySymbolValue", s.get("currency_symbol")));
        }
        return out;
    }

    // ---- new vehicles ----

    static long minPrice(JsonObject nv) {
        long min = Long.MAX_VALUE;
        for (JsonElement v : nv.getAsJsonArray("versions")) min = Math.min(min, L(v.getAsJsonObject(), "price"));
        return min;
    }

    static boolean newMatches(Store st, JsonObject nv, BackendServer.Req r, boolean byBrand, boolean byModel) {
        if (r.q("types") != null && !norm(r.q("types")).equals(norm(st.name(st.types, L(nv, "type_id"))))) return false;
        if (byBrand && r.q("brands") != null && !norm(r.q("brands")).equals(norm(S(nv.getAsJsonObject("brand"), "name")))) return false;
        if (byModel && r.q("models") != null && !norm(r.q("models")).equals(norm(S(nv.getAsJsonObject("model"), "name")))) return false;
        if (r.q("subtypes") != null) {
            boolean any = false;
            for (JsonElement s : nv.getAsJsonArray("subtypes")) any |= norm(s.getAsString()).equals(norm(r.q("subtypes")));
            if (!any) return false;
        }
        return (r.qLong("minPriceRange") == 0 || minPrice(nv) >= r.qLong("minPriceRange"))
                && (r.qLong("maxPriceRange") == 0 || minPrice(nv) <= r.qLong("maxPriceRange"));
    }

    static JsonObject catalog(long id, String name, String icon, String type, Long parent) {
        return obj("id", id, "name", name, "icon", icon, "type", type, "featured", false, "catalogParentId", parent);
    }

    /** Filter entries with the number of new models each holds. */
    static JsonArray counted(Map<String, Object[]> m) {
        JsonArray out = new JsonArray();
        for (Object[] e : m.values()) out.add(obj("count", e[1], "catalog", e[0], "model", null, "year", null));
        return out;
    }

    static void count(Map<String, Object[]> m, JsonObject catalog) {
        Object[] e = m.get(S(catalog, "name"));
        if (e == null) m.put(S(catalog, "name"), new Object[]{catalog, 1});
        else e[1] = (Integer) e[1] + 1;
    }

    static JsonObject newFilters(Store st, BackendServer.Req r) {
        Map<String, Object[]> types = new TreeMap<>(), subtypes = new TreeMap<>(), brands = new TreeMap<>(), models = new TreeMap<>();
        long min = 0, max = 0;
        for (JsonObject nv : st.newModels.values()) {
            JsonObject t = st.types.get(L(nv, "type_id")), b = nv.getAsJsonObject("brand"), m = nv.getAsJsonObject("model");
            count(types, catalog(L(t, "id"), S(t, "name"), S(t, "icon"), "TYPE", null));
            if (!newMatches(st, nv, r, false, false)) continue;
            for (JsonElement s : nv.getAsJsonArray("subtypes")) {
                long id = 0;
                for (JsonObject sub : st.subtypes.values()) if (S(sub, "name").equals(s.getAsString())) id = L(sub, "id");
                count(subtypes, catalog(id, s.getAsString(), null, "SUBTYPE", L(t, "id")));
            }
            count(brands, catalog(L(b, "id"), S(b, "name"), null, "BRAND", L(t, "id")));
            if (newMatches(st, nv, r, true, false)) count(models, catalog(L(m, "id"), S(m, "name"), null, "MODEL", L(b, "id")));
            min = min == 0 ? minPrice(nv) : Math.min(min, minPrice(nv));
            max = Math.max(max, minPrice(nv));
        }
        return obj("types", counted(types), "subTypes", counted(subtypes), "brands", counted(brands), "models", counted(models),
                "minPriceRange", min, "maxPriceRange", max);
    }

    static JsonObject newSearch(Store st, BackendServer.Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject nv : st.newModels.values()) if (newMatches(st, nv, r, true, true)) found.add(nv);
        String o = r.q("order-by") == null ? "" : r.q("order-by");
        Comparator<JsonObject> c = o.startsWith("versionRaws.price") ? Comparator.comparing(SearchApi::minPrice)
                : o.startsWith("versionRaws.subtype") ? Comparator.comparing((JsonObject nv) -> norm(nv.getAsJsonArray("subtypes").get(0).getAsString()))
                : Comparator.comparing((JsonObject nv) -> norm(S(nv.getAsJsonObject("brand"), "name")));
        c = c.thenComparing(nv -> norm(S(nv.getAsJsonObject("model"), "name")));
        Collections.sort(found, o.toUpperCase(Locale.ROOT).endsWith(",DESC") ? c.reversed() : c);
        int size = (int) (r.qLong("limit") > 0 ? r.qLong("limit") : NEW_PAGE_SIZE);
        int n = (int) Math.max(1, r.qLong("page"));
        JsonArray page = new JsonArray();
        for (JsonObject nv : found.subList(Math.min(found.size(), (n - 1) * size), Math.min(found.size(), n * size)))
            page.add(obj("brand", S(nv.getAsJsonObject("brand"), "name"), "model", S(nv.getAsJsonObject("model"), "name"),
                    "modelId", L(nv, "id"), "price", minPrice(nv), "photo", mediaUrl(nv, 0, r.base()), "year", L(nv, "year"),
                    "countVersion", nv.getAsJsonArray("versions").size(), "countMedia", L(nv, "medias"),
                    "currencyId", L(nv, "currency_id"), "subtypes", nv.getAsJsonArray("subtypes")));
        return obj("data", page, "totalPages", (found.size() + size - 1) / size, "totalItems", found.size());
    }

    static String mediaUrl(JsonObject nv, int i, String base) {
        return base + "/images/nv/" + L(nv, "id") + "/[SIZE_PLACEHOLDER]/" + i + ".jpg";
    }

    /** The model card: versions, prices and every spec category by version name. */
    static JsonObject modelDetail(Store st, JsonObject nv, String base) {
        JsonArray medias = new JsonArray(), raws = new JsonArray(), schema = new JsonArray();
        for (int i = 0; i < L(nv, "medias"); i++)
            medias.add(obj("mediaType", "IMAGE", "tagType", i == 0 ? "MAIN" : "GALLERY", "url", mediaUrl(nv, i, base).replace("[SIZE_PLACEHOLDER]/", ""),
                    "treatedUrl", mediaUrl(nv, i, base)));
        JsonObject prices = new JsonObject(), names = new JsonObject();
        Map<String, Map<String, JsonObject>> categories = new LinkedHashMap<>();
        for (JsonElement e : nv.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            String name = S(v, "name");
            raws.add(obj("id", L(v, "id"), "name", name, "price", L(v, "price")));
            prices.add(name, array(Collections.singletonList(String.valueOf(L(v, "price")))));
            names.add(name, array(Collections.singletonList(name)));
            for (Map.Entry<String, JsonElement> cat : v.getAsJsonObject("specs").entrySet())
                for (Map.Entry<String, JsonElement> attr : cat.getValue().getAsJsonObject().entrySet()) {
                    Map<String, JsonObject> attrs = categories.computeIfAbsent(cat.getKey(), k -> new LinkedHashMap<>());
                    attrs.computeIfAbsent(attr.getKey(), k -> new JsonObject()).add(name, attr.getValue());
                }
        }
        schema.add(obj("categoryName", "Precio", "attributes", array(Collections.singletonList(obj("attributeName", "Precio", "versionValues", prices)))));
        schema.add(obj("categoryName", "versionNames", "attributes", array(Collections.singletonList(obj("attributeName", "Versión", "versionValues", names)))));
        for (Map.Entry<String, Map<String, JsonObject>> cat : categories.entrySet()) {
            List<JsonObject> attrs = new ArrayList<>();
            for (Map.Entry<String, JsonObject> a : cat.getValue().entrySet()) attrs.add(obj("attributeName", a.getKey(), "versionValues", a.getValue()));
            schema.add(obj("categoryName", cat.getKey(), "attributes", array(attrs)));
        }
        JsonObject brand = nv.getAsJsonObject("brand"), model = nv.getAsJsonObject("model");
        return obj("id", L(nv, "id"), "modelId", L(nv, "id"), "brand", catalog(L(brand, "id"), S(brand, "name"), null, "BRAND", null),
                "model", catalog(L(model, "id"), S(model, "name"), null, "MODEL", L(brand, "id")), "year", L(nv, "year"),
                "summary", S(nv, "summary"), "minVersionPrice", minPrice(nv), "medias", medias, "schemaVersions", schema, "versionRaws", raws);
    }

    /** The web catalogue page (WebViewActivity): brand, model and lowest version price of each new-vehicle model. */
    static BackendServer.Raw catalogPage(Store st) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Catálogo de nuevos</title></head><body>"
                + "<h1>Catálogo de nuevos</h1><table><tr><th>Marca</th><th>Modelo</th><th>Desde</th></tr>");
        for (JsonObject nv : st.newModels.values())
            html.append("<tr><td>").append(S(nv.getAsJsonObject("brand"), "name")).append("</td><td>").append(S(nv.getAsJsonObject("model"), "name"))
                    .append("</td><td>").append(st.currency(nv, "symbol")).append(' ').append(String.format(Locale.US, "%,d", minPrice(nv))).append("</td></tr>");
        return new BackendServer.Raw("text/html; charset=utf-8", html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    static JsonArray locations(Store st, String q) {
        JsonArray out = new JsonArray();
        for (JsonElement l : st.seed.getAsJsonArray("locations"))
            if (norm(S(l.getAsJsonObject(), "longName")).contains(norm(q))) out.add(l);
        return out;
    }
}
