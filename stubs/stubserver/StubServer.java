/*
 * Stand-in for the app's server, written for tests and the local start (the real server cannot be
 * had). It answers the calls listed in CONTRACT.md from its own data file (/stubserver/data.json on
 * the classpath) plus what the app sends; orders, cake orders, added retailers, visits and routes
 * are kept in memory until reset().
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StubServer {

    private static final String DATA = "/stubserver/data.json";
    private static final String IMAGES = "/stubserver/images/";

    private static HttpServer server;
    private static String baseUrl;
    private static String basePath = "/";

    /** The data file as loaded; never changed. */
    private static JsonObject seed;
    /** Working state: copies of the data file's lists plus what was stored since the last reset. */
    private static JsonArray users, companies, retailers, routes, categories, items, products, albums, cakes;
    private static List<JsonObject> orders, cakeOrders, visits;
    private static Map<String, JsonArray> chosenRoutes;
    private static long nextOrderNo, nextCakeOrderNo, nextRetailerNo;

    private StubServer() {
    }

    // ------------------------------------------------------------------ public API

    /** Starts the server once (daemon threads) on the port of util.Config.YOUR_SERVER_URL(); returns the base URL. */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        if (seed == null) {
            reset();
        }
        URI uri = URI.create(util.Config.YOUR_SERVER_URL());
        int port = uri.getPort() >= 0 ? uri.getPort() : 80;
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        basePath = path.endsWith("/") ? path : path + "/";
        final HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot bind to port " + port + ": " + e, e);
        }
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        s.setExecutor(pool);
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        // The dispatcher thread inherits the daemon flag of the thread calling start().
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                s.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
        String host = uri.getHost() == null ? "127.0.0.1" : uri.getHost();
        baseUrl = (uri.getScheme() == null ? "http" : uri.getScheme()) + "://" + host + ":"
                + s.getAddress().getPort() + basePath;
        return baseUrl;
    }

    /** Drops everything stored back to the data file's state. */
    public static synchronized void reset() {
        if (seed == null) {
            seed = loadData();
        }
        JsonObject d = seed.deepCopy();
        users = d.getAsJsonArray("users");
        companies = d.getAsJsonArray("companies");
        retailers = d.getAsJsonArray("retailers");
        routes = d.getAsJsonArray("routes");
        categories = d.getAsJsonArray("categories");
        items = d.getAsJsonArray("items");
        products = d.getAsJsonArray("products");
        albums = d.getAsJsonArray("albums");
        cakes = d.getAsJsonArray("cakes");
        orders = new ArrayList<JsonObject>();
        cakeOrders = new ArrayList<JsonObject>();
        visits = new ArrayList<JsonObject>();
        chosenRoutes = new HashMap<String, JsonArray>();
        nextOrderNo = Long.parseLong(str(d, "first_order_no"));
        nextCakeOrderNo = Long.parseLong(str(d, "first_cake_order_no"));
        nextRetailerNo = maxId(retailers, "retailer_id") + 1;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("stub server at " + start());
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ HTTP

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith(basePath) ? path.substring(basePath.length()) : path.substring(1);
            if (path.startsWith("images/")) {
                serveImage(ex, path.substring("images/".length()));
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, fail("only POST is served here").toString());
                return;
            }
            String body = readAll(ex.getRequestBody());
            JsonObject answer = dispatch(path, parseForm(body));
            if (answer == null) {
                send(ex, 404, fail("unknown path: " + path).toString());
            } else {
                send(ex, 200, answer.toString());
            }
        } catch (RuntimeException e) {
            send(ex, 500, fail("server error: " + e).toString());
        } finally {
            ex.close();
        }
    }

    private static void serveImage(HttpExchange ex, String name) throws IOException {
        InputStream in = null;
        if (name.matches("[A-Za-z0-9_.-]+") && !name.contains("..")) {
            in = StubServer.class.getResourceAsStream(IMAGES + name);
        }
        if (in == null) {
            send(ex, 404, fail("no such image: " + name).toString());
            return;
        }
        byte[] bytes;
        try {
            bytes = readBytes(in);
        } finally {
            in.close();
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ------------------------------------------------------------------ dispatch

    /** Answers one call; null for an unknown path. */
    private static synchronized JsonObject dispatch(String path, Map<String, String> p) {
        switch (path) {
            case "login": return login(p);
            case "forgot": return forgot(p);
            case "company/companies": return list(companies, "No companies found");
            case "retailer/retailers": return retailersOf(p.containsKey("comp_id") ? p.get("comp_id") : p.get("dist_id"));
            case "distributor/distributorWiseRetailer": return retailersOf(p.get("dist_id"));
            case "retailer/addretailer": return addRetailer(p);
            case "visit/addvisit": return addVisit(p);
            case "Dealer/getrout": return list(routes, "No routes found");
            case "Rout/addrouts": return addRoutes(p);
            case "categorygroup/categories": return list(categories, "No categories found");
            case "Item_group/categorywiseitem": return membersOf(categories, items, "slcd", p.get("slcd"), "Unknown category: ", "No items in this category");
            case "products/allproducts": return list(products, "No products found");
            case "order/addorder": return addOrder("sale", p.get("slcode"), p);
            case "order/addorderbydist": return addOrder("dist", p.get("dist_id"), p);
            case "order/addorderbyfranch": return addOrder("franch", p.get("franch_id"), p);
            case "order/salesmanorderhistory": return history("sale", p);
            case "order/distorderhistory": return history("dist", p);
            case "order/franchorderhistory": return history("franch", p);
            case "order/salesmanorderhistoryforadmin": return historyAll("sale", null);
            case "order/distorderhistoryforadmin": return historyAll("dist", null);
            case "order/franchorderhistoryforadmin": return historyAll("franch", null);
            case "order/salesmanorderhistoryfordist": return historyForDist(p.get("dist_id"));
            case "order/orderdetails": return orderDetails("sale", p.get("order_id"));
            case "order/distorderdetails": return orderDetails("dist", p.get("order_id"));
            case "order/franchorderdetails": return orderDetails("franch", p.get("order_id"));
            case "product/albums": return list(albums, "No albums found");
            case "product/albumwisecakes": return membersOf(albums, cakes, "album_id", p.get("album_id"), "Unknown album: ", "No cakes in this album");
            case "product/cakes": return list(cakes, "No cakes found");
            case "order/addcakeorderbyfranch": return addCakeOrder(p);
            case "order/franchcakeorderhistory": return cakeHistory(p.get("user_id"));
            case "order/franchcakeorderhistoryforadmin": return cakeHistory(null);
            case "order/franchCakeorderdetails": return cakeDetails(p.get("order_id"));
            default: return null;
        }
    }

    // ------------------------------------------------------------------ users

    private static JsonObject login(Map<String, String> p) {
        String mobile = trim(p.get("mobile"));
        String password = p.get("password") == null ? "" : p.get("password");
        if (mobile.isEmpty() || password.isEmpty()) {
            return fail("Mobile number and password are required");
        }
        JsonObject u = find(users, "mobile", mobile);
        if (u == null || !password.equals(str(u, "password"))) {
            return fail("Invalid mobile number or password");
        }
        JsonObject d = new JsonObject();
        d.addProperty("userid", str(u, "userid"));
        d.addProperty("msg", "Welcome " + str(u, "name"));
        d.addProperty("usertype", str(u, "usertype"));
        return ok(d);
    }

    private static JsonObject forgot(Map<String, String> p) {
        String mobile = trim(p.get("forgot"));
        if (mobile.isEmpty()) {
            return fail("Please enter your mobile number");
        }
        JsonObject u = find(users, "mobile", mobile);
        if (u == null) {
            return fail("This mobile number is not registered");
        }
        return okMsg("Your password has been sent to " + mask(mobile));
    }

    // ------------------------------------------------------------------ retailers, visits, routes

    private static JsonObject retailersOf(String compId) {
        compId = trim(compId);
        if (find(companies, "comp_id", compId) == null) {
            return fail(compId.isEmpty() ? "Please select a distributor" : "Unknown company: " + compId);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : retailers) {
            JsonObject r = e.getAsJsonObject();
            if (!compId.equals(str(r, "comp_id"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("retailer_id", str(r, "retailer_id"));
            o.addProperty("shop_name", str(r, "shop_name"));
            o.addProperty("retailer_name", str(r, "retailer_name"));
            o.addProperty("mobile_no", str(r, "mobile_no"));
            o.addProperty("address", str(r, "address"));
            out.add(o);
        }
        return list(out, "No retailers found for this distributor");
    }

    private static JsonObject addRetailer(Map<String, String> p) {
        String[] keys = {"shop_name", "retailer_name", "mobile_no", "address", "comp_id", "slcode"};
        JsonObject r = new JsonObject();
        r.addProperty("retailer_id", "");
        for (String k : keys) {
            String v = trim(p.get(k));
            if (v.isEmpty()) {
                return fail("Missing " + k);
            }
            r.addProperty(k, v);
        }
        if (!str(r, "mobile_no").matches("\\d{10}")) {
            return fail("Mobile number must have 10 digits");
        }
        if (find(companies, "comp_id", str(r, "comp_id")) == null) {
            return fail("Unknown company: " + str(r, "comp_id"));
        }
        if (find(users, "userid", str(r, "slcode")) == null) {
            return fail("Unknown user: " + str(r, "slcode"));
        }
        r.addProperty("retailer_id", String.valueOf(nextRetailerNo++));
        retailers.add(r);
        return okMsg("Retailer added successfully");
    }

    private static JsonObject addVisit(Map<String, String> p) {
        String retailerId = trim(p.get("retailer_id"));
        String compId = trim(p.get("comp_id"));
        String slcode = trim(p.get("slcode"));
        String remark = trim(p.get("remark"));
        JsonObject r = find(retailers, "retailer_id", retailerId);
        if (r == null) {
            return fail(retailerId.isEmpty() ? "Please select a retailer" : "Unknown retailer: " + retailerId);
        }
        if (!compId.isEmpty() && !compId.equals(str(r, "comp_id"))) {
            return fail(find(companies, "comp_id", compId) == null ? "Unknown company: " + compId
                    : "This retailer does not belong to the selected distributor");
        }
        if (find(users, "userid", slcode) == null) {
            return fail("Unknown user: " + slcode);
        }
        if (remark.isEmpty()) {
            return fail("Please enter a remark");
        }
        JsonObject v = new JsonObject();
        v.addProperty("retailer_id", retailerId);
        v.addProperty("comp_id", str(r, "comp_id"));
        v.addProperty("slcode", slcode);
        v.addProperty("remark", remark);
        v.addProperty("date_added", now());
        visits.add(v);
        return okMsg("Visit saved for " + str(r, "shop_name"));
    }

    private static JsonObject addRoutes(Map<String, String> p) {
        String slcode = trim(p.get("slcode"));
        if (find(users, "userid", slcode) == null) {
            return fail("Unknown user: " + slcode);
        }
        String chosen = trim(p.get("rout_id")).replace("[", "").replace("]", "");
        JsonArray picked = new JsonArray();
        for (String part : chosen.split(",")) {
            String s = part.trim();
            if (s.isEmpty()) {
                continue;
            }
            if (find(routes, "rout", s) == null) {
                return fail("Unknown route: " + s);
            }
            if (!contains(picked, s)) {
                picked.add(s);
            }
        }
        if (picked.size() == 0) {
            return fail("Please select at least one route");
        }
        chosenRoutes.put(slcode, picked);
        return okMsg("Routes updated");
    }

    // ------------------------------------------------------------------ catalogue

    /** The members (items, cakes) of one group (category, album), found by the group's key. */
    private static JsonObject membersOf(JsonArray groups, JsonArray members, String key, String id,
                                        String unknown, String none) {
        id = trim(id);
        if (find(groups, key, id) == null) {
            return fail(unknown + id);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : members) {
            if (id.equals(str(e.getAsJsonObject(), key))) {
                out.add(e.deepCopy());
            }
        }
        return list(out, none);
    }

    // ------------------------------------------------------------------ orders

    private static JsonObject addOrder(String kind, String userId, Map<String, String> p) {
        userId = trim(userId);
        if (!isUser(kind, userId)) {
            return fail("Unknown " + kindName(kind) + ": " + userId);
        }
        JsonObject order = new JsonObject();
        String retailerId = "";
        String compId = "";
        if ("sale".equals(kind)) {
            retailerId = trim(p.get("retailer_id"));
            JsonObject r = find(retailers, "retailer_id", retailerId);
            if (r == null) {
                return fail(retailerId.isEmpty() ? "Please select a retailer" : "Unknown retailer: " + retailerId);
            }
            compId = trim(p.get("comp_id"));
            if (compId.isEmpty()) {
                compId = str(r, "comp_id");
            } else if (find(companies, "comp_id", compId) == null) {
                return fail("Unknown company: " + compId);
            }
        } else if ("dist".equals(kind) && find(companies, "comp_id", userId) != null) {
            compId = userId;
        }
        JsonArray lines = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        JsonArray cart;
        try {
            JsonElement parsed = JsonParser.parseString(p.get("product_list") == null ? "" : p.get("product_list"));
            cart = parsed.isJsonArray() ? parsed.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            cart = null;
        }
        if (cart == null) {
            return fail("product_list is not a list of products");
        }
        if (cart.size() == 0) {
            return fail("Your cart is empty");
        }
        for (JsonElement e : cart) {
            if (!e.isJsonObject()) {
                return fail("product_list is not a list of products");
            }
            JsonObject row = e.getAsJsonObject();
            String product = trim(str(row, "product"));
            BigDecimal rate = num(str(row, "rate"));
            BigDecimal qty = num(str(row, "quantity"));
            BigDecimal grant = num(str(row, "grant_total"));
            BigDecimal cgst = num(str(row, "cgst"));
            if (product.isEmpty() || rate == null || qty == null || grant == null
                    || qty.signum() <= 0 || rate.signum() < 0 || grant.signum() < 0) {
                return fail("Bad product line: " + row);
            }
            JsonObject line = new JsonObject();
            line.addProperty("name", product);
            line.addProperty("qty", plain(qty));
            line.addProperty("rate", plain(rate));
            line.addProperty("sub_total", money(rate.multiply(qty)));
            line.addProperty("gst", plain(cgst == null ? BigDecimal.ZERO : cgst.multiply(BigDecimal.valueOf(2))));
            line.addProperty("amount", money(grant));
            lines.add(line);
            total = total.add(grant);
        }
        String no = String.valueOf(nextOrderNo++);
        order.addProperty("ordno", no);
        order.addProperty("kind", kind);
        order.addProperty("user_id", userId);
        order.addProperty("retailer_id", retailerId);
        order.addProperty("comp_id", compId);
        order.addProperty("trandate", now());
        order.addProperty("amount", money(total));
        order.add("lines", lines);
        orders.add(order);
        JsonObject d = new JsonObject();
        d.addProperty("order_id", no);
        return ok(d);
    }

    private static JsonObject history(String kind, Map<String, String> p) {
        String userId = trim(p.get("user_id"));
        if (!isUser(kind, userId)) {
            return fail("Unknown " + kindName(kind) + ": " + userId);
        }
        String from = trim(p.get("from_date"));
        String to = trim(p.get("to_date"));
        String fromKey = dayKey(from);
        String toKey = dayKey(to);
        if (fromKey == null || toKey == null) {
            return fail("Dates must be dd-MM-yyyy");
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : orders) {
            if (!kind.equals(str(o, "kind")) || !userId.equals(str(o, "user_id"))) {
                continue;
            }
            String day = str(o, "trandate").substring(0, 10);
            if ((!fromKey.isEmpty() && day.compareTo(fromKey) < 0) || (!toKey.isEmpty() && day.compareTo(toKey) > 0)) {
                continue;
            }
            out.add(historyRow(o));
        }
        return list(out, "No orders found");
    }

    private static JsonObject historyAll(String kind, String compId) {
        JsonArray out = new JsonArray();
        for (JsonObject o : orders) {
            if (kind.equals(str(o, "kind")) && (compId == null || compId.equals(str(o, "comp_id")))) {
                out.add(historyRow(o));
            }
        }
        return list(out, "No orders found");
    }

    private static JsonObject historyForDist(String distId) {
        distId = trim(distId);
        if (find(companies, "comp_id", distId) == null) {
            return fail("Unknown distributor: " + distId);
        }
        return historyAll("sale", distId);
    }

    private static JsonObject historyRow(JsonObject o) {
        JsonObject h = new JsonObject();
        JsonObject party = party(o);
        h.addProperty("ordno", str(o, "ordno"));
        h.addProperty("trandate", str(o, "trandate"));
        h.addProperty("amount", str(o, "amount"));
        h.addProperty("retailer_id", str(o, "retailer_id"));
        h.addProperty("shop_name", str(party, "shop_name"));
        h.addProperty("retailer_name", str(party, "retailer_name"));
        return h;
    }

    private static JsonObject orderDetails(String kind, String orderId) {
        orderId = trim(orderId);
        JsonObject o = null;
        for (JsonObject c : orders) {
            if (orderId.equals(str(c, "ordno")) && kind.equals(str(c, "kind"))) {
                o = c;
            }
        }
        if (o == null) {
            return fail(orderId.isEmpty() ? "Order id is missing" : "No such order: " + orderId);
        }
        JsonObject party = party(o);
        JsonObject od = new JsonObject();
        od.addProperty("id", str(o, "ordno"));
        od.addProperty("ordno", str(o, "ordno"));
        od.addProperty("shop_name", str(party, "shop_name"));
        od.addProperty("agency_name", str(party, "agency_name"));
        od.addProperty("address", str(party, "address"));
        od.addProperty("payment_mode", "Cash");
        od.addProperty("slcode", str(o, "user_id"));
        od.addProperty("payed_amount", str(o, "amount"));
        od.addProperty("amount", str(o, "amount"));
        od.addProperty("order_date", str(o, "trandate"));
        od.addProperty("trandate", str(o, "trandate"));
        JsonObject d = new JsonObject();
        d.add("orderdetails", od);
        d.add("product_list", o.getAsJsonArray("lines").deepCopy());
        return ok(d);
    }

    /** shop_name, retailer_name, address and agency_name of an order (retailer, or the ordering user). */
    private static JsonObject party(JsonObject o) {
        JsonObject r = find(retailers, "retailer_id", str(o, "retailer_id"));
        JsonObject c = find(companies, "comp_id", str(o, "comp_id"));
        JsonObject u = find(users, "userid", str(o, "user_id"));
        String userName = u == null ? "" : str(u, "name");
        JsonObject x = new JsonObject();
        x.addProperty("shop_name", r != null ? str(r, "shop_name") : userName);
        x.addProperty("retailer_name", r != null ? str(r, "retailer_name") : userName);
        x.addProperty("address", r != null ? str(r, "address") : c != null ? str(c, "city") : "");
        x.addProperty("agency_name", c != null ? str(c, "comp_name") : userName);
        return x;
    }

    // ------------------------------------------------------------------ cake orders

    private static final String[] CAKE_KEYS = {"cust_name", "cust_address", "cust_mobile_no", "dob", "franch_id",
            "photo_id", "flavour", "shape", "weight", "name_oncake", "cake_delivary_date", "cake_delivary_time",
            "delivery_place", "remark"};

    private static JsonObject addCakeOrder(Map<String, String> p) {
        String franchId = trim(p.get("franch_id"));
        if (!isUser("franch", franchId)) {
            return fail("Unknown franchise: " + franchId);
        }
        JsonObject cake = find(cakes, "photo_id", trim(p.get("photo_id")));
        if (cake == null) {
            return fail("Please select a cake");
        }
        String[] required = {"cust_name", "cust_mobile_no", "weight", "cake_delivary_date"};
        for (String k : required) {
            if (trim(p.get(k)).isEmpty()) {
                return fail("Missing " + k);
            }
        }
        JsonObject o = new JsonObject();
        String id = String.valueOf(nextCakeOrderNo++);
        o.addProperty("order_id", id);
        for (String k : CAKE_KEYS) {
            o.addProperty(k, trim(p.get(k)));
        }
        o.addProperty("photo_name", str(cake, "photo_name"));
        o.addProperty("date_added", now());
        cakeOrders.add(o);
        JsonObject d = new JsonObject();
        d.addProperty("order_id", id);
        return ok(d);
    }

    private static JsonObject cakeHistory(String franchId) {
        if (franchId != null) {
            franchId = trim(franchId);
            if (!isUser("franch", franchId)) {
                return fail("Unknown franchise: " + franchId);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : cakeOrders) {
            if (franchId == null || franchId.equals(str(o, "franch_id"))) {
                out.add(o.deepCopy());
            }
        }
        return list(out, "No cake orders found");
    }

    private static JsonObject cakeDetails(String orderId) {
        orderId = trim(orderId);
        for (JsonObject o : cakeOrders) {
            if (orderId.equals(str(o, "order_id"))) {
                return ok(o.deepCopy());
            }
        }
        return fail(orderId.isEmpty() ? "Order id is missing" : "No such cake order: " + orderId);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.add("data", msg(message));
        return o;
    }

    private static JsonObject msg(String message) {
        JsonObject d = new JsonObject();
        d.addProperty("msg", message);
        return d;
    }

    private static JsonObject okMsg(String message) {
        return ok(msg(message));
    }

    /** A list answer; an empty list answers status false with a msg, which is the callers' own "no data" path. */
    private static JsonObject list(JsonArray a, String emptyMessage) {
        return a.size() == 0 ? fail(emptyMessage) : ok(a.deepCopy());
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** Whether the id is a user of that role. */
    private static boolean isUser(String kind, String userId) {
        JsonObject user = find(users, "userid", userId);
        return user != null && kind.equals(str(user, "usertype"));
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A member as text (strings and numbers alike); "" when absent or not a plain value. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static BigDecimal num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String plain(BigDecimal v) {
        String s = v.stripTrailingZeros().toPlainString();
        return "-0".equals(s) ? "0" : s;
    }

    private static long maxId(JsonArray a, String key) {
        long max = 0;
        for (JsonElement e : a) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), key)));
            } catch (NumberFormatException ignored) {
                // a non-numeric id does not take part in numbering
            }
        }
        return max;
    }

    private static String kindName(String kind) {
        return "sale".equals(kind) ? "salesman" : "dist".equals(kind) ? "distributor" : "franchise";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** dd-MM-yyyy to yyyy-MM-dd; "" stays ""; null when it is not a date. */
    private static String dayKey(String ddMMyyyy) {
        if (ddMMyyyy.isEmpty()) {
            return "";
        }
        SimpleDateFormat in = new SimpleDateFormat("dd-MM-yyyy");
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(ddMMyyyy));
        } catch (ParseException e) {
            return null;
        }
    }

    private static String mask(String mobile) {
        return mobile.length() > 4 ? "******" + mobile.substring(mobile.length() - 4) : mobile;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (body == null || body.isEmpty()) {
            return m;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    private static JsonObject loadData() {
        InputStream in = StubServer.class.getResourceAsStream(DATA);
        if (in == null) {
            throw new IllegalStateException("classpath resource " + DATA + " is missing");
        }
        try {
            Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
            try {
                return JsonParser.parseReader(r).getAsJsonObject();
            } finally {
                r.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA + ": " + e, e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
