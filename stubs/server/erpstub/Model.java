// Part of the test stand-in for the Oracle Fusion Cloud ERP REST API (see ErpRestStandIn).
// Resource definitions read from the data files, the in-memory rows, and the describe documents
// built from those definitions.
package erpstub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

final class Model {

    /** A refused request: HTTP status, error code and message for the o:errorDetails body. */
    static final class ApiError extends RuntimeException {
        final int status; final String code;
        ApiError(int status, String code, String msg) { super(msg); this.status = status; this.code = code; }
    }

    static ApiError bad(String code, String msg) { return new ApiError(400, code, msg); }

    static final class Attr {
        String name, type, description; boolean updatable, mandatory, queryable; Integer maxLength;
    }

    /** A finder bind variable: compared against the row attribute {@code attribute} with {@code op}. */
    static final class Bind { String name, type, attribute, op; }

    static final class Finder { String name, description; List<Bind> binds = new ArrayList<>(); }

    static final class Subtype { String value, title; List<Attr> attrs = new ArrayList<>(); List<Res> children = new ArrayList<>(); }

    static final class Res {
        String name, title, description, key, area, visibility;
        boolean finderRequired;                    // a query without a finder is refused (400)
        boolean itemOnly;                          // read by its item path only: a collection GET is refused (405)
        Res parent;
        List<Attr> attrs = new ArrayList<>();
        List<Finder> finders = new ArrayList<>();
        List<Res> children = new ArrayList<>();
        String discriminator;                      // polymorphic resources only
        List<Subtype> subtypes = new ArrayList<>();
        List<Map<String, Object>> rows;            // root resources only; child rows sit inside parent rows

        boolean polymorphic() { return discriminator != null; }

        Subtype subtypeOf(Map<String, Object> row) {
            if (!polymorphic() || row == null) return null;
            Object v = row.get(discriminator);
            for (Subtype s : subtypes) if (s.value.equals(String.valueOf(v))) return s;
            return null;
        }

        Subtype subtype(String value) {
            for (Subtype s : subtypes) if (s.value.equalsIgnoreCase(value)) return s;
            return null;
        }

        /** Attributes a row carries: the base ones plus those of its subtype (all subtypes when row is null). */
        List<Attr> attrsFor(Map<String, Object> row) {
            List<Attr> l = new ArrayList<>(attrs);
            Subtype st = subtypeOf(row);
            if (st != null) l.addAll(st.attrs);
            else if (row == null) for (Subtype s : subtypes) l.addAll(s.attrs);
            return l;
        }

        List<Res> childrenFor(Map<String, Object> row) {
            List<Res> l = new ArrayList<>(children);
            Subtype st = subtypeOf(row);
            if (st != null) l.addAll(st.children);
            else if (row == null) for (Subtype s : subtypes) l.addAll(s.children);
            return l;
        }

        Attr attr(String n, Map<String, Object> row) {
            for (Attr a : attrsFor(row)) if (a.name.equalsIgnoreCase(n)) return a;
            return null;
        }

        Res child(String n, Map<String, Object> row) {
            for (Res c : childrenFor(row)) if (c.name.equalsIgnoreCase(n)) return c;
            return null;
        }

        Attr keyAttr() { return attr(key, null); }

        Finder finder(String n) {
            if ("PrimaryKey".equals(n)) {
                Finder f = new Finder(); f.name = "PrimaryKey"; f.description = "Finds the " + title + " row by its primary key.";
                Bind b = new Bind(); b.name = key; b.attribute = key; b.op = "="; b.type = keyAttr().type;
                f.binds.add(b);
                return f;
            }
            for (Finder f : finders) if (f.name.equals(n)) return f;
            return null;
        }

        List<Finder> allFinders() {
            List<Finder> l = new ArrayList<>();
            l.add(finder("PrimaryKey"));
            l.addAll(finders);
            return l;
        }

        /** Dotted path from the root resource, e.g. invoices.invoiceLines. */
        String apiPath() { return parent == null ? name : parent.apiPath() + "." + name; }
    }

    final Map<String, Res> roots = new LinkedHashMap<>();

    // ---------------------------------------------------------------- loading

    static Model load(Path dir) throws IOException {
        Model m = new Model();
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) {
            files = s.filter(p -> p.toString().endsWith(".json")).sorted().toList();
        }
        if (files.isEmpty()) throw new IOException("no data files (*.json) in " + dir.toAbsolutePath());
        for (Path f : files) {
            Map<String, Object> doc = map(Json.parse(Files.readString(f, StandardCharsets.UTF_8)));
            String area = (String) doc.get("area");
            for (Object o : list(doc.get("resources"))) {
                Res r = res(map(o), null);
                r.area = area;
                r.rows = new ArrayList<>();
                for (Object row : list(map(o).get("rows"))) r.rows.add(map(row));
                m.roots.put(r.name, r);
            }
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o == null ? new ArrayList<>() : (List<Object>) o; }

    private static Res res(Map<String, Object> d, Res parent) {
        Res r = new Res();
        r.parent = parent;
        r.name = (String) d.get("name");
        r.title = (String) d.getOrDefault("title", r.name);
        r.description = (String) d.getOrDefault("description", r.title);
        r.key = (String) d.get("key");
        r.visibility = (String) d.getOrDefault("visibility", "public");
        r.finderRequired = Boolean.TRUE.equals(d.get("finderRequired"));
        r.itemOnly = Boolean.TRUE.equals(d.get("itemOnly"));
        r.discriminator = (String) d.get("discriminator");
        for (Object a : list(d.get("attributes"))) r.attrs.add(attr(map(a)));
        for (Object c : list(d.get("children"))) r.children.add(res(map(c), r));
        for (Object fo : list(d.get("finders"))) {
            Map<String, Object> fm = map(fo);
            Finder f = new Finder(); f.name = (String) fm.get("name"); f.description = (String) fm.get("description");
            for (Object bo : list(fm.get("attributes"))) {
                Map<String, Object> bm = map(bo);
                Bind b = new Bind(); b.name = (String) bm.get("name"); b.type = (String) bm.getOrDefault("type", "string");
                b.attribute = (String) bm.get("attribute"); b.op = (String) bm.getOrDefault("op", "=");
                f.binds.add(b);
            }
            r.finders.add(f);
        }
        for (Object so : list(d.get("subtypes"))) {
            Map<String, Object> sm = map(so);
            Subtype s = new Subtype(); s.value = (String) sm.get("value"); s.title = (String) sm.getOrDefault("title", s.value);
            for (Object a : list(sm.get("attributes"))) s.attrs.add(attr(map(a)));
            for (Object c : list(sm.get("children"))) s.children.add(res(map(c), r));
            r.subtypes.add(s);
        }
        if (r.key == null || r.attr(r.key, null) == null) throw new IllegalStateException("resource " + r.name + " lacks its key attribute");
        return r;
    }

    private static Attr attr(Map<String, Object> m) {
        Attr a = new Attr();
        a.name = (String) m.get("name");
        a.type = (String) m.getOrDefault("type", "string");
        a.description = (String) m.getOrDefault("description", a.name);
        a.updatable = !Boolean.FALSE.equals(m.get("updatable"));
        a.mandatory = Boolean.TRUE.equals(m.get("mandatory"));
        a.queryable = !Boolean.FALSE.equals(m.get("queryable"));
        a.maxLength = m.get("maxLength") == null ? null : ((Number) m.get("maxLength")).intValue();
        return a;
    }

    Res root(String name) {
        for (Res r : roots.values()) if (r.name.equalsIgnoreCase(name)) return r;
        return null;
    }

    /** Every row of a resource definition, across all parent rows. */
    static List<Map<String, Object>> allRows(Res r) {
        if (r.parent == null) return r.rows;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : allRows(r.parent)) for (Object o : list(p.get(r.name))) out.add(map(o));
        return out;
    }

    // ---------------------------------------------------------------- describe

    /**
     * Describe document of one resource. mode: "minimal" (title and links), "list" (adds
     * discrColumnType and annotations), anything else the full description with attributes, finders,
     * item links and children. base is the versioned resources URL; path the collection path
     * template of r (e.g. invoices/{id}/child/invoiceLines).
     */
    static Map<String, Object> describe(Res r, Subtype st, String base, String path, String mode) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("discrColumnType", r.polymorphic());
        d.put("title", st == null ? r.title : st.title);
        d.put("titlePlural", st == null ? r.title : st.title);
        if (!"minimal".equals(mode)) d.put("annotations", Json.obj("description", r.description));
        if ("minimal".equals(mode) || "list".equals(mode)) {
            d.put("links", List.of(link("self", base + "/" + path + "/describe", "self", "describe")));
            return d;
        }
        List<Object> attrs = new ArrayList<>();
        List<Attr> al = new ArrayList<>(r.attrs);
        if (st != null) al.addAll(st.attrs);
        for (Attr a : al) attrs.add(attrDoc(a));
        d.put("attributes", attrs);
        List<Object> finders = new ArrayList<>();
        for (Finder f : r.allFinders()) {
            List<Object> binds = new ArrayList<>();
            for (Bind b : f.binds) {
                Attr target = r.attr(b.attribute, null);
                binds.add(Json.obj("name", b.name, "type", b.type, "updatable", true, "mandatory", false,
                        "queryable", false, "annotations", Json.obj("description",
                                (target == null ? b.name : target.description) + " (finder bind, operator " + b.op + ")")));
            }
            finders.add(Json.obj("name", f.name, "title", f.name, "attributes", binds,
                    "annotations", Json.obj("description", f.description)));
        }
        String coll = base + "/" + path, item = coll + "/{id}";
        List<Object> collActions = new ArrayList<>(List.of(action("get", "GET"), action("create", "POST")));
        d.put("collection", Json.obj("rangeSize", 25, "finders", finders,
                "links", List.of(link("self", coll, r.name, "collection")), "actions", collActions));
        List<Object> itemLinks = new ArrayList<>();
        itemLinks.add(link("self", item, r.name, "item"));
        itemLinks.add(link("canonical", item, r.name, "item"));
        List<Res> kids = new ArrayList<>(r.children);
        if (st != null) kids.addAll(st.children);
        for (Res c : kids) itemLinks.add(link("child", item + "/child/" + c.name, c.name, "collection"));
        d.put("item", Json.obj("links", itemLinks,
                "actions", List.of(action("get", "GET"), action("update", "PATCH"), action("delete", "DELETE"))));
        Map<String, Object> children = new LinkedHashMap<>();
        for (Res c : kids) children.put(c.name, describe(c, null, base, path + "/{id}/child/" + c.name, mode));
        d.put("children", children);
        if (r.polymorphic() && st == null) {
            List<Object> subs = new ArrayList<>();
            for (Subtype s : r.subtypes)
                subs.add(Json.obj("discriminator", r.discriminator, "discriminatorValue", s.value, "title", s.title,
                        "mapping", Json.obj("$ref", base + "/" + rootOf(r).name + "/describe?polymorphicType=" + r.apiPath())));
            d.put("subtypes", subs);
        }
        d.put("links", List.of(link("self", base + "/" + path + "/describe", "self", "describe")));
        return d;
    }

    static Res rootOf(Res r) { return r.parent == null ? r : rootOf(r.parent); }

    private static Map<String, Object> attrDoc(Attr a) {
        Map<String, Object> m = Json.obj("name", a.name, "type", a.type, "updatable", a.updatable,
                "mandatory", a.mandatory, "queryable", a.queryable, "allowChanges", a.updatable ? "always" : "never");
        if (a.maxLength != null) m.put("maxLength", String.valueOf(a.maxLength));
        m.put("title", a.name);
        m.put("annotations", Json.obj("description", a.description));
        return m;
    }

    static Map<String, Object> link(String rel, String href, String name, String kind) {
        return Json.obj("rel", rel, "href", href, "name", name, "kind", kind);
    }

    private static Map<String, Object> action(String name, String method) {
        return Json.obj("name", name, "method", method);
    }
}
