/*
 * STAND-IN for the Oracle Fusion Cloud ERP REST API (fscmRestApi), for tests only. It is not the real
 * service: a small HTTP server (JDK com.sun.net.httpserver, no other dependency) answering the requests
 * the driver's code makes, from a small data set of its own held in memory (data/*.json, one file per
 * product area: Financials, Procurement, ProjectManagement). Changes (POST/PATCH/DELETE) live as long
 * as the server instance.
 *
 * START
 *   command line: java -cp target/test-classes erpstub.ErpRestStandIn <port> <user> <password> [<bearer-token>] [<data-dir>]
 *                 (port 0 = a free port; prints "listening on 127.0.0.1:PORT")
 *   JUnit:        ErpRestStandIn s = ErpRestStandIn.start(0, "user", "pass", "token");   // token may be null
 *                 String url = s.baseUrl();   // http://127.0.0.1:PORT  (the driver's Url property)
 *                 int port = s.port(); ... s.stop();
 *                 start(port, user, password, token, dataDir) takes an explicit data directory.
 *   Data directory: the argument, else system property erpstub.data, else stubs/server/erpstub/data
 *   relative to the working directory (tests run from the repo root), else the same path found upward
 *   from the class's code source (target/test-classes).
 *
 * AUTH  every request needs "Authorization: Basic base64(user:password)" or, when a token was given,
 *       "Authorization: Bearer <token>"; otherwise 401.
 *
 * PROXY a request sent to it as to an HTTP proxy (absolute URI in the request line, e.g. the driver's URL=http://erp.invalid
 *       with ProxyServer or FirewallServer set to this server) is answered the same way, by its path and query.
 *
 * URLS  (prefix /fscmRestApi/resources/{version}, version = latest or digits like 11.13.18.05; the
 *       prefix /fscmRestApi/resources without a version is accepted too)
 *   GET  /describe[?metadataMode=minimal|list|full&include=all|public|unlisted]   catalog: {"Resources":{name:{..}}}
 *   GET  /{res}/describe                                   {"Resources":{res:{attributes,collection.finders,item.links,children,subtypes,links}}}
 *   GET  /{res}/describe?polymorphicType={res}:{value}     the subtype's description, unwrapped (attributes, item.links, children)
 *   GET  /{res}/{id}/child/{child}/describe                 {"Resources":{child:{..}}} (ids are not checked)
 *   GET  /{res}[/{id}/child/{child}]*                       collection: items,count,hasMore,limit,offset[,totalResults],links
 *        params: q, finder=Name;Bind=V,Bind2=V2, orderBy=A:asc,B:desc, limit (default 25, max 500), offset,
 *        totalResults=true, expand=all|child,child.grandchild, fields=A,B[;child:C,D] (or child.C), onlyData=true
 *   GET  /{res}/{id}[/child/{child}/{id}]*                 one item (fields, expand, onlyData apply)
 *   POST   on a collection: creates a row (nested child arrays create child rows); 201 + the item
 *   PATCH  on an item (or POST with X-HTTP-Method-Override: PATCH): changes attributes (nested child
 *          arrays update-or-create by key); 200 + the item
 *   DELETE on an item: 204
 * Items carry "@context":{"key":..} always and "links" (self, canonical, child) unless onlyData=true;
 * expanded child collections always carry their own links/count/hasMore/offset/limit and page with the
 * request's limit. Resource, child, attribute and finder-bind names are matched ignoring case.
 * effectiveDate is accepted (checked to be a date) but the data is not date-effective; other unknown
 * parameters are ignored.
 *
 * ERRORS  HTTP status with {"title","status":"<code>","o:errorCode","detail","o:errorDetails":[{"detail","o:errorCode"}]}
 *   401 bad/missing credentials, 404 unknown resource/child/item id, 400 bad q/finder/orderBy/fields/expand/
 *   limit/offset, unknown or read-only attribute, missing mandatory attribute, bad value type, duplicate key,
 *   malformed JSON, a collection query without a finder on a resource marked "finderRequired" in its data file
 *   ("A finder must be specified to retrieve data"); 405 other methods, and a collection GET of a resource marked
 *   "itemOnly" in its data file. Error codes are this stand-in's own.
 */
package erpstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import erpstub.Model.ApiError;
import erpstub.Model.Attr;
import erpstub.Model.Res;

public final class ErpRestStandIn {
    private final HttpServer server;
    private final Model model;
    private final String basic, bearer;

    private ErpRestStandIn(HttpServer server, Model model, String user, String password, String token) {
        this.server = server; this.model = model;
        this.basic = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        this.bearer = token == null || token.isEmpty() ? null : "Bearer " + token;
    }

    public static ErpRestStandIn start(int port, String user, String password, String token) throws IOException {
        return start(port, user, password, token, null);
    }

    public static ErpRestStandIn start(int port, String user, String password, String token, Path dataDir) throws IOException {
        Model model = Model.load(dataDir != null ? dataDir : defaultDataDir());
        // Only the loopback address is bound, over plain HTTP with no TLS, whereas the real
        // service is reached over HTTPS. With port 0 the system picks a free port, which port()
        // reads back from the bound address.
        HttpServer hs = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ErpRestStandIn s = new ErpRestStandIn(hs, model, user, password, token);
        hs.createContext("/", s::handle);
        hs.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "erpstub"); t.setDaemon(true); return t; }));
        hs.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { server.stop(0); ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow(); }

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: ErpRestStandIn <port> <user> <password> [<bearer-token>] [<data-dir>]");
            System.exit(2);
        }
        ErpRestStandIn s = start(Integer.parseInt(args[0]), args[1], args[2], args.length > 3 ? args[3] : null,
                args.length > 4 ? Paths.get(args[4]) : null);
        System.out.println("listening on 127.0.0.1:" + s.port());
        System.out.flush();
    }

    private static Path defaultDataDir() {
        String prop = System.getProperty("erpstub.data");
        if (prop != null) return Paths.get(prop);
        Path rel = Paths.get("stubs", "server", "erpstub", "data");
        if (Files.isDirectory(rel)) return rel;
        try {
            Path p = Paths.get(ErpRestStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) if (Files.isDirectory(p.resolve(rel))) return p.resolve(rel);
        } catch (Exception ignored) { }
        return rel;
    }

    // ================================================================== request handling

    private static final class Answer {
        final int status; final Object body; final String type;
        Answer(int status, Object body, String type) { this.status = status; this.body = body; this.type = type; }
    }

    private static final String ITEM = "application/vnd.oracle.adf.resourceitem+json",
            COLL = "application/vnd.oracle.adf.resourcecollection+json", DESC = "application/json",
            ERR = "application/vnd.oracle.adf.error+json";

    private void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // The expected headers are built once from the given user, password and token, and the
            // whole header is compared as an exact string. A scheme written other than "Basic" or
            // "Bearer", or extra spaces, therefore gets 401, although HTTP treats the scheme name
            // as case-insensitive.
            if (auth == null || !(auth.equals(basic) || (bearer != null && auth.equals(bearer)))) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"fscmRestApi\"");
                throw new ApiError(401, "27001", auth == null ? "Authentication is required." : "The credentials supplied are not valid.");
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Routing and every read or change of the in-memory rows run under one lock on the
            // model. Requests are therefore answered one at a time, and concurrent writes from a
            // test never interleave.
            synchronized (model) { a = route(ex, body); }
        } catch (ApiError e) {
            a = error(e.status, e.code, e.getMessage());
        } catch (RuntimeException e) {
            a = error(500, "27099", "Internal error in the stand-in: " + e);
        }
        byte[] out = a.body == null ? new byte[0] : Json.write(a.body).getBytes(StandardCharsets.UTF_8);
        // Only Content-Type and a fixed REST-Framework-Version of 9 are set. The request's own
        // REST-Framework-Version header is never read, and no ETag is sent or checked. The real
        // service honours that request header and versions items with ETags.
        ex.getResponseHeaders().set("Content-Type", a.type);
        ex.getResponseHeaders().set("REST-Framework-Version", "9");
        ex.sendResponseHeaders(a.status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
    }

    private static Answer error(int status, String code, String detail) {
        String title = status == 401 ? "Unauthorized" : status == 404 ? "Not Found" : status == 405 ? "Method Not Allowed"
                : status == 500 ? "Internal Server Error" : "Bad Request";
        return new Answer(status, Json.obj("title", title, "status", String.valueOf(status), "o:errorCode", code, "detail", detail,
                "o:errorDetails", List.of(Json.obj("detail", detail, "o:errorCode", code))), ERR);
    }

    private static ApiError notFound(String what) { return new ApiError(404, "27040", what); }

    private Answer route(HttpExchange ex, String body) {
        String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        String method = (override != null && ex.getRequestMethod().equalsIgnoreCase("POST") ? override : ex.getRequestMethod()).toUpperCase();
        Map<String, String> qp = params(ex.getRequestURI().getRawQuery());
        String eff = qp.get("effectiveDate");
        if (eff != null && !eff.matches("\\d{4}-\\d{2}-\\d{2}.*")) throw Model.bad("27081", "The effectiveDate parameter must be a date (yyyy-MM-dd), not '" + eff + "'.");
        List<String> segs = new ArrayList<>();
        for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) segs.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        if (segs.size() < 2 || !segs.get(0).equals("fscmRestApi") || !segs.get(1).equals("resources"))
            throw notFound("The URL must start with /fscmRestApi/resources/{version}/.");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/fscmRestApi/resources";
        int k = 2;
        if (segs.size() > 2 && segs.get(2).matches("latest|\\d+(\\.\\d+)*")) { base += "/" + segs.get(2); k = 3; }
        List<String> path = segs.subList(k, segs.size());
        if (path.isEmpty()) throw notFound("Name a resource after the version.");

        if (path.get(path.size() - 1).equals("describe")) {
            if (!method.equals("GET")) throw new ApiError(405, "27041", "Only GET is allowed on describe.");
            return describe(path.subList(0, path.size() - 1), qp, base);
        }
        // walk: res [/id [/child/name/id]*] [/child/name]
        Res res = model.root(path.get(0));
        if (res == null) throw notFound("The resource '" + path.get(0) + "' does not exist.");
        List<Map<String, Object>> coll = res.rows;
        Map<String, Object> row = null;
        StringBuilder href = new StringBuilder(base).append('/').append(res.name);
        for (int i = 1; i < path.size(); i++) {
            if (row == null) {
                row = find(res, coll, path.get(i));
                href.append('/').append(path.get(i));
            } else {
                if (!path.get(i).equals("child") || i + 1 >= path.size())
                    throw notFound("Expected /child/{name} after an item id, found '" + path.get(i) + "'.");
                Res c = res.child(path.get(++i), row);
                if (c == null) throw notFound("The child collection '" + path.get(i) + "' does not exist for this " + res.name + " item.");
                res = c;
                List<Object> l = Model.list(row.get(c.name));
                if (!row.containsKey(c.name)) row.put(c.name, l);
                coll = castRows(l);
                row = null;
                href.append("/child/").append(c.name);
            }
        }
        if (row == null) {
            switch (method) {
                case "GET": return new Answer(200, collection(res, coll, qp, href.toString(), shape(res, qp)), COLL);
                case "POST": {
                    Map<String, Object> created = create(res, coll, jsonObject(body));
                    Shape sh = shape(res, Map.of("onlyData", qp.getOrDefault("onlyData", "false")));
                    if (res.childrenFor(created).stream().anyMatch(c -> created.containsKey(c.name))) expandAll(res, sh);   // show created child rows
                    return new Answer(201, item(res, created, href + "/" + keyOf(res, created), sh), ITEM);
                }
                default: throw new ApiError(405, "27042", "Method " + method + " is not allowed on a collection.");
            }
        }
        switch (method) {
            case "GET": return new Answer(200, item(res, row, href.toString(), shape(res, qp)), ITEM);
            case "PATCH": {
                update(res, row, jsonObject(body));
                return new Answer(200, item(res, row, href.toString(), shape(res, Map.of("onlyData", qp.getOrDefault("onlyData", "false")))), ITEM);
            }
            case "DELETE": coll.remove(row); return new Answer(204, null, ITEM);
            default: throw new ApiError(405, "27042", "Method " + method + " is not allowed on an item.");
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> castRows(List<Object> l) { return (List<Map<String, Object>>) (List<?>) l; }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int eq = p.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), StandardCharsets.UTF_8);
            m.put(k, eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Map<String, Object> jsonObject(String body) {
        Object o;
        try { o = Json.parse(body); } catch (IllegalArgumentException e) { throw Model.bad("27050", e.getMessage()); }
        if (!(o instanceof Map)) throw Model.bad("27050", "The request body must be a JSON object.");
        return Model.map(o);
    }

    private static Map<String, Object> find(Res res, List<Map<String, Object>> coll, String id) {
        for (Map<String, Object> r : coll) if (String.valueOf(keyOf(res, r)).equals(id)) return r;
        throw notFound("The " + res.name + " item with key '" + id + "' does not exist.");
    }

    private static Object keyOf(Res res, Map<String, Object> row) { return row.get(res.keyAttr().name); }

    // ================================================================== describe

    private Answer describe(List<String> path, Map<String, String> qp, String base) {
        String mode = qp.getOrDefault("metadataMode", "full").toLowerCase();
        if (!mode.matches("minimal|list|full|all")) throw Model.bad("27060", "metadataMode must be minimal, list or full.");
        if (path.isEmpty()) {
            String include = qp.getOrDefault("include", "all").toLowerCase();
            if (!include.matches("all|public|unlisted")) throw Model.bad("27061", "include must be all, public or unlisted.");
            Map<String, Object> rs = new LinkedHashMap<>();
            for (Res r : model.roots.values())
                if (include.equals("all") || include.equals(r.visibility)) rs.put(r.name, Model.describe(r, null, base, r.name, mode));
            return new Answer(200, Json.obj("Resources", rs), DESC);
        }
        Res res = model.root(path.get(0));
        if (res == null) throw notFound("The resource '" + path.get(0) + "' does not exist.");
        StringBuilder tpl = new StringBuilder(res.name);
        for (int i = 1; i < path.size(); i++) {
            if (path.get(i).equals("child") && i + 1 < path.size()) {
                Res c = res.child(path.get(++i), null);
                if (c == null) throw notFound("The child collection '" + path.get(i) + "' does not exist in " + res.name + ".");
                res = c;
                tpl.append("/{id}/child/").append(c.name);
            }
        }
        String poly = qp.get("polymorphicType");
        if (poly != null) {
            int colon = poly.lastIndexOf(':');
            if (colon < 0) throw Model.bad("27062", "polymorphicType must be written {resourcePath}:{subtype}.");
            Res pr = model.root(poly.substring(0, colon).split("\\.")[0]);
            String[] parts = poly.substring(0, colon).split("\\.");
            for (int i = 1; pr != null && i < parts.length; i++) pr = pr.child(parts[i], null);
            if (pr == null || !pr.polymorphic()) throw Model.bad("27063", "'" + poly.substring(0, colon) + "' is not a polymorphic resource.");
            Model.Subtype st = pr.subtype(poly.substring(colon + 1));
            if (st == null) throw Model.bad("27064", "'" + poly.substring(colon + 1) + "' is not a subtype of " + pr.name + ".");
            String ptpl = pr.apiPath().replace(".", "/{id}/child/");
            return new Answer(200, Model.describe(pr, st, base, ptpl, mode), DESC);
        }
        return new Answer(200, Json.obj("Resources", Json.obj(res.name, Model.describe(res, null, base, tpl.toString(), mode))), DESC);
    }

    // ================================================================== reading

    /** What an answer's items show: attribute names (null = all), expanded children, onlyData, child page size. */
    private static final class Shape {
        java.util.Set<String> fields; final Map<String, Shape> expand = new LinkedHashMap<>(); boolean onlyData; int limit = 25;
    }

    private static Shape shape(Res res, Map<String, String> qp) {
        Shape sh = new Shape();
        sh.onlyData = "true".equalsIgnoreCase(qp.get("onlyData"));
        sh.limit = intParam(qp, "limit", 25);
        String exp = qp.get("expand");
        if (exp != null && !exp.isBlank()) {
            for (String e : exp.split(",")) {
                e = e.trim();
                if (e.isEmpty()) continue;
                if (e.equalsIgnoreCase("all")) expandAll(res, sh);
                else expandPath(res, sh, e.split("\\."), 0);
            }
        }
        String fl = qp.get("fields");
        if (fl != null && !fl.isBlank()) {
            List<String> groups = Query.splitTop(fl, ';');
            for (int g = 0; g < groups.size(); g++) {
                String grp = groups.get(g);
                Shape target = sh; Res r = res;
                if (g > 0) {
                    int colon = grp.indexOf(':');
                    if (colon < 0) throw Model.bad("27070", "fields groups after ';' must be written child:Attr,Attr.");
                    String[] cp = grp.substring(0, colon).trim().split("\\.");
                    expandPath(res, sh, cp, 0);
                    for (String c : cp) { r = r.child(c, null); target = target.expand.get(r.name.toLowerCase()); }
                    grp = grp.substring(colon + 1);
                }
                for (String f : grp.split(",")) {
                    f = f.trim();
                    if (f.isEmpty()) continue;
                    String[] fp = f.split("\\.");
                    Shape t = target; Res rr = r;
                    if (fp.length > 1) {
                        expandPath(r, target, java.util.Arrays.copyOf(fp, fp.length - 1), 0);
                        for (int i = 0; i < fp.length - 1; i++) { rr = rr.child(fp[i], null); t = t.expand.get(rr.name.toLowerCase()); }
                    }
                    Attr a = rr.attr(fp[fp.length - 1], null);
                    if (a == null) throw Model.bad("27071", "The fields parameter names an unknown attribute '" + f + "' of " + rr.name + ".");
                    if (t.fields == null) t.fields = new java.util.HashSet<>();
                    t.fields.add(a.name);
                }
            }
        }
        return sh;
    }

    private static void expandAll(Res res, Shape sh) {
        for (Res c : res.childrenFor(null)) {
            Shape cs = sh.expand.computeIfAbsent(c.name.toLowerCase(), n -> new Shape());
            cs.onlyData = sh.onlyData; cs.limit = sh.limit;
            expandAll(c, cs);
        }
    }

    private static void expandPath(Res res, Shape sh, String[] names, int i) {
        if (i >= names.length) return;
        Res c = res.child(names[i].trim(), null);
        if (c == null) throw Model.bad("27072", "The expand parameter names an unknown child '" + names[i] + "' of " + res.name + ".");
        Shape cs = sh.expand.computeIfAbsent(c.name.toLowerCase(), n -> new Shape());
        cs.onlyData = sh.onlyData; cs.limit = sh.limit;
        expandPath(c, cs, names, i + 1);
    }

    private static int intParam(Map<String, String> qp, String name, int dflt) {
        String v = qp.get(name);
        if (v == null || v.isEmpty()) return dflt;
        try {
            int n = Integer.parseInt(v.trim());
            if (n < 0) throw new NumberFormatException();
            return n;
        } catch (NumberFormatException e) {
            throw Model.bad("27080", "The " + name + " parameter must be a whole number of zero or more, not '" + v + "'.");
        }
    }

    private Map<String, Object> collection(Res res, List<Map<String, Object>> rows, Map<String, String> qp, String href, Shape sh) {
        Predicate<Map<String, Object>> keep = r -> true;
        if (res.itemOnly) throw new ApiError(405, "27043", "The resource " + res.name + " is read by its item path only: " + res.name + "/{" + res.key + "}.");
        if (res.finderRequired && !qp.containsKey("finder")) throw Model.bad("27023", "A finder must be specified to retrieve data");
        if (qp.containsKey("finder")) keep = keep.and(Query.finder(qp.get("finder"), res));
        if (qp.containsKey("q") && !qp.get("q").isBlank()) keep = keep.and(Query.parseQ(qp.get("q"), res));
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> r : rows) if (keep.test(r)) hits.add(r);
        if (qp.containsKey("orderBy") && !qp.get("orderBy").isBlank()) {
            Comparator<Map<String, Object>> c = Query.orderBy(qp.get("orderBy"), res);
            if (c != null) hits.sort(c);
        }
        int limit = Math.min(intParam(qp, "limit", 25), 500), offset = intParam(qp, "offset", 0);
        Map<String, Object> out = page(res, hits, href, sh, offset, limit);
        if ("true".equalsIgnoreCase(qp.get("totalResults"))) {
            Map<String, Object> o2 = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : out.entrySet()) { o2.put(e.getKey(), e.getValue()); if (e.getKey().equals("offset")) o2.put("totalResults", (long) hits.size()); }
            out = o2;
        }
        return out;
    }

    private Map<String, Object> page(Res res, List<Map<String, Object>> hits, String href, Shape sh, int offset, int limit) {
        List<Object> items = new ArrayList<>();
        for (int i = offset; i < hits.size() && i < (long) offset + limit; i++)
            items.add(item(res, hits.get(i), href + "/" + keyOf(res, hits.get(i)), sh));
        return Json.obj("items", items, "count", (long) items.size(), "hasMore", (long) offset + items.size() < hits.size(),
                "limit", (long) limit, "offset", (long) offset,
                "links", List.of(Model.link("self", href, res.name, "collection")));
    }

    private Map<String, Object> item(Res res, Map<String, Object> row, String href, Shape sh) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Attr a : res.attrsFor(row)) if (sh.fields == null || sh.fields.contains(a.name)) out.put(a.name, row.get(a.name));
        for (Res c : res.childrenFor(row)) {
            Shape cs = sh.expand.get(c.name.toLowerCase());
            if (cs != null) out.put(c.name, page(c, castRows(Model.list(row.get(c.name))), href + "/child/" + c.name, cs, 0, cs.limit));
        }
        if (!sh.onlyData) {
            List<Object> links = new ArrayList<>();
            links.add(Model.link("self", href, res.name, "item"));
            links.add(Model.link("canonical", href, res.name, "item"));
            for (Res c : res.childrenFor(row)) links.add(Model.link("child", href + "/child/" + c.name, c.name, "collection"));
            out.put("links", links);
        }
        out.put("@context", Json.obj("key", String.valueOf(keyOf(res, row))));
        return out;
    }

    // ================================================================== writing

    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'+00:00'");

    private static String now() { return LocalDateTime.now(ZoneOffset.UTC).format(TS); }

    private Map<String, Object> create(Res res, List<Map<String, Object>> coll, Map<String, Object> body) {
        Map<String, Object> row = new LinkedHashMap<>();
        if (res.polymorphic()) {
            Object d = null;
            for (String k : body.keySet()) if (k.equalsIgnoreCase(res.discriminator)) d = body.get(k);
            if (d == null || res.subtype(String.valueOf(d)) == null)
                throw Model.bad("27090", "The attribute " + res.discriminator + " must name one of the subtypes of " + res.name + ".");
            row.put(res.discriminator, res.subtype(String.valueOf(d)).value);
        }
        Map<String, Object> children = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : body.entrySet()) {
            Attr a = res.attr(e.getKey(), row.isEmpty() ? null : row);
            if (a != null) {
                if (a.name.equals(res.discriminator)) continue;
                row.put(a.name, Query.typed(a.type, e.getValue(), a.name));
                continue;
            }
            Res c = res.child(e.getKey(), row.isEmpty() ? null : row);
            if (c == null || !(e.getValue() instanceof List))
                throw Model.bad("27091", "The attribute '" + e.getKey() + "' is not defined for " + res.name + (c == null ? "." : " as a child collection."));
            children.put(c.name, e.getValue());
        }
        Attr key = res.keyAttr();
        // A missing integer key is filled with one more than the largest numeric key among the
        // rows Model.allRows returns for the resource. With no numeric keys the new row gets 1.
        // The real service instead assigns its own system-generated identifiers. A key of any
        // other type must be supplied in the body.
        if (row.get(key.name) == null) {
            if (!key.type.equals("integer")) throw Model.bad("27092", "The key attribute " + key.name + " is required.");
            long max = 0;
            for (Map<String, Object> r : Model.allRows(res)) if (r.get(key.name) instanceof Number) max = Math.max(max, ((Number) r.get(key.name)).longValue());
            row.put(key.name, max + 1);
        }
        for (Map<String, Object> r : coll)
            if (Query.compare(key.type, keyOf(res, r), row.get(key.name)) == 0)
                throw Model.bad("27093", "A " + res.name + " row with key " + row.get(key.name) + " already exists.");
        for (Attr a : res.attrsFor(row)) {
            if (a.mandatory && row.get(a.name) == null) throw Model.bad("27094", "The attribute " + a.name + " is required.");
            if (a.maxLength != null && row.get(a.name) instanceof String && ((String) row.get(a.name)).length() > a.maxLength)
                throw Model.bad("27095", "The value of " + a.name + " is longer than " + a.maxLength + " characters.");
            // Only datetime attributes named CreationDate or LastUpdateDate are stamped, with the
            // UTC time and a fixed +00:00 offset. No user attributes such as CreatedBy are filled
            // in, although the real service records the user itself.
            if (a.type.equals("datetime") && (a.name.equals("CreationDate") || a.name.equals("LastUpdateDate"))) row.put(a.name, now());
        }
        coll.add(row);
        for (Map.Entry<String, Object> e : children.entrySet()) {
            Res c = res.child(e.getKey(), row);
            List<Object> kids = new ArrayList<>();
            row.put(c.name, kids);
            for (Object o : Model.list(e.getValue())) {
                if (!(o instanceof Map)) throw Model.bad("27091", "Rows of " + c.name + " must be JSON objects.");
                create(c, castRows(kids), Model.map(o));
            }
        }
        return row;
    }

    private void update(Res res, Map<String, Object> row, Map<String, Object> body) {
        Map<String, Object> changes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : body.entrySet()) {
            Attr a = res.attr(e.getKey(), row);
            if (a != null) {
                Object v = Query.typed(a.type, e.getValue(), a.name);
                boolean same = Query.compare(a.type, v, row.get(a.name)) == 0 && (v == null) == (row.get(a.name) == null);
                if (!a.updatable && !same) throw Model.bad("27096", "The attribute " + a.name + " cannot be updated.");
                if (a.mandatory && v == null) throw Model.bad("27094", "The attribute " + a.name + " is required.");
                if (a.maxLength != null && v instanceof String && ((String) v).length() > a.maxLength)
                    throw Model.bad("27095", "The value of " + a.name + " is longer than " + a.maxLength + " characters.");
                changes.put(a.name, v);
                continue;
            }
            Res c = res.child(e.getKey(), row);
            if (c == null || !(e.getValue() instanceof List))
                throw Model.bad("27091", "The attribute '" + e.getKey() + "' is not defined for " + res.name + (c == null ? "." : " as a child collection."));
        }
        row.putAll(changes);
        Attr lu = res.attr("LastUpdateDate", row);
        if (lu != null && lu.type.equals("datetime")) row.put(lu.name, now());
        for (Map.Entry<String, Object> e : body.entrySet()) {
            Res c = res.child(e.getKey(), row);
            if (c == null || res.attr(e.getKey(), row) != null) continue;
            List<Object> kids = Model.list(row.get(c.name));
            row.put(c.name, kids);
            for (Object o : Model.list(e.getValue())) {
                if (!(o instanceof Map)) throw Model.bad("27091", "Rows of " + c.name + " must be JSON objects.");
                Map<String, Object> cb = Model.map(o);
                Object k = null;
                for (String n : cb.keySet()) if (n.equalsIgnoreCase(c.key)) k = cb.get(n);
                Map<String, Object> existing = null;
                for (Object r : kids) if (k != null && Query.compare(c.keyAttr().type, keyOf(c, Model.map(r)), Query.typed(c.keyAttr().type, k, c.key)) == 0) existing = Model.map(r);
                if (existing != null) update(c, existing, cb); else create(c, castRows(kids), cb);
            }
        }
    }
}
