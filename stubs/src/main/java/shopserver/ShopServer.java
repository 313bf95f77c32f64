/*
 * Serves the app's shop endpoints over HTTP on the loopback address. The data is read anew at each
 * start from shopdata.json, or from the file named by the shop.data property, so stopping the
 * server discards every change. handle serves images/<name>.png from resources. Any other first
 * path segment must be a key of PATH, and body fields merge with path segments, the path winning.
 * dispatch runs under the instance lock, so the four pool threads never change stock or orders at
 * the same time, and a RuntimeException thrown there becomes a 500. Order dates are rebuilt from
 * day offsets against today.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the store's shop server, written from the apps' calls (their code under
 * src/main/java/com/example) and shared/SERVER.md; the real server can't be had.
 *
 * <p>It keeps stores, products, users and orders, loaded afresh from {@code shopdata.json} at every
 * {@link #start}, and computes every answer from them. Endpoints are {@code /<name>} with a JSON body
 * and {@code /<name>/<p1>/<p2>/...}; a request may carry both (a present path parameter wins). Every
 * answer is compact JSON whose values are all strings.
 */
public final class ShopServer {
    public static final int DEFAULT_PORT = 8181;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** Path parameters of each endpoint, in their order in the URL (SERVER.md's table). */
    private static final Map<String, List<String>> PATH = Map.ofEntries(
            Map.entry("selectVerifiedUser", List.of("StoreID", "DeviceID")),
            Map.entry("insertUser", List.of()),
            Map.entry("selectProductReady", List.of("StoreID")),
            Map.entry("selectProductPO", List.of("StoreID")),
            Map.entry("getProductReadyByStoreCategoryIDLite", List.of("StoreID", "CategoryID")),
            Map.entry("getProductPOByStoreCategoryIDLite", List.of("StoreID", "CategoryID")),
            Map.entry("insertOrder", List.of("DeviceID", "StoreID", "ProductID", "OrderColor", "OrderQuantity", "ClientComment")),
            Map.entry("selectOrder", List.of("DeviceID", "StoreID", "isPaid")),
            Map.entry("updateOrderShippingMethod", List.of("OrderID", "ShippingMethod")),
            Map.entry("updateOrderConfirm", List.of("OrderID", "TransferBank", "TransferAmount", "TransferName", "TransferDate")),
            Map.entry("selectResi", List.of("DeviceID", "StoreID")),
            Map.entry("getResi", List.of("StoreID", "ResiID", "level")),
            Map.entry("selectBiodata", List.of("DeviceID", "StoreID")),
            Map.entry("updateBiodataByDeviceIDAndStoreID", List.of("DeviceID", "StoreID", "UserPINBB", "UserName", "UserAddress", "UserPhone")),
            Map.entry("getStoreContact", List.of("StoreID")));

    // ---- the data, as shopdata.json holds it ----
    static final class Data { List<Store> stores = new ArrayList<>(); }
    static final class Store {
        String StoreID, StoreName, StoreAddress, StoreEmail, StoreBank;
        Map<String, String> categories = new LinkedHashMap<>();
        List<Product> products = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
    }
    static final class Product {
        String ProductID, type, categoryID, ProductName, ProductDescription, ProductPrice, image, MinimumBuy, ProductColor, ProductStock;
    }
    static final class User { String DeviceID, verified, UserName, UserPINBB, UserPhone, UserAddress, UserEmail; }
    static final class Order {
        String OrderID, DeviceID, time, Ongkir, Resi, isPaid, isConfirm, ShippingMethod, AdminComment,
                TransferBank, TransferName, TransferAmount, TransferDate;
        int day;                 // day offset from today in the file: 0 today, -1 yesterday
        Integer transferDay;     // the transfer's day offset, if confirmed in the file
        List<Line> lines = new ArrayList<>();
        transient LocalDateTime date;
    }
    static final class Line { String OrderDetailID, ProductID, OrderColor, OrderQuantity, ProductPrice, ClientComment; }

    private final Data data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private int nextOrderId, nextLineId;

    private ShopServer(Data data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        LocalDate today = LocalDate.now();
        for (Store s : data.stores) {
            for (Order o : s.orders) {
                o.date = today.plusDays(o.day).atTime(LocalTime.parse(o.time));
                if (o.transferDay != null) o.TransferDate = today.plusDays(o.transferDay).toString();
                nextOrderId = Math.max(nextOrderId, Integer.parseInt(o.OrderID));
                for (Line l : o.lines) l.OrderDetailID = String.valueOf(++nextLineId);
            }
        }
    }

    /** The port: system property shop.port, else environment SHOP_PORT, else 8181. */
    public static int port() {
        String p = System.getProperty("shop.port");
        if (p == null || p.isBlank()) p = System.getenv("SHOP_PORT");
        return p == null || p.isBlank() ? DEFAULT_PORT : Integer.parseInt(p.trim());
    }

    /** Loads the data file afresh and serves it on localhost at that port. */
    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer(load(), port);
        s.server.start();
        return s;
    }

    /** Stops at once and frees the port. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = port();
        start(port);
        System.out.println("Shop server stand-in listening on http://localhost:" + port + "/");
    }

    private static Data load() throws IOException {
        String file = System.getProperty("shop.data");
        try (InputStream in = file != null ? Files.newInputStream(Paths.get(file))
                : ShopServer.class.getResourceAsStream("/shopdata.json")) {
            if (in == null) throw new IOException("shopdata.json is not on the classpath");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return GSON.fromJson(r, Data.class);
            }
        }
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String[] seg = ex.getRequestURI().getRawPath().substring(1).split("/", -1);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (seg[0].equals("images") && seg.length == 2) {
                String name = decode(seg[1]);
                InputStream in = name.matches("[A-Za-z0-9_-]+\\.png")
                        ? ShopServer.class.getResourceAsStream("/images/" + name) : null;
                if (in == null) { send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8)); return; }
                try (in) { send(ex, 200, "image/png", in.readAllBytes()); }
                return;
            }
            List<String> names = PATH.get(seg[0]);
            if (names == null) {
                send(ex, 404, "application/json; charset=utf-8", "{\"reason\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new HashMap<>(bodyParams(body));
            for (int i = 1; i < seg.length && i <= names.size(); i++) p.put(names.get(i - 1), decode(seg[i]));
            JsonElement answer;
            try {
                synchronized (this) { answer = dispatch(seg[0], p); }
            } catch (RuntimeException e) {
                send(ex, 500, "application/json; charset=utf-8", "{\"reason\":\"error\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** A JSON object body as key to string value; anything else gives no parameters. */
    private static Map<String, String> bodyParams(byte[] body) {
        Map<String, String> m = new HashMap<>();
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                    JsonElement v = kv.getValue();
                    if (!v.isJsonNull()) m.put(kv.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: no body parameters
        }
        return m;
    }

    private JsonElement dispatch(String name, Map<String, String> p) {
        Store st = store(p.get("StoreID"));
        switch (name) {
            case "selectVerifiedUser": {
                User u = user(st, p.get("DeviceID"));
                return obj("isVerified", u == null ? "-1" : "1".equals(u.verified) ? "1" : "0");
            }
            case "insertUser": return insertUser(st, p);
            case "selectProductReady": return products(st, "ready", null);
            case "selectProductPO": return products(st, "po", null);
            case "getProductReadyByStoreCategoryIDLite": return products(st, "ready", nz(p.get("CategoryID")));
            case "getProductPOByStoreCategoryIDLite": return products(st, "po", nz(p.get("CategoryID")));
            case "insertOrder": return insertOrder(st, p);
            case "selectOrder": return selectOrder(st, p);
            case "updateOrderShippingMethod": {
                Order o = order(p.get("OrderID"));
                String method = nz(p.get("ShippingMethod")).trim();
                if (o == null || "1".equals(o.isPaid) || method.isEmpty()) return reason("failed");
                o.ShippingMethod = method;
                return reason("success");
            }
            case "updateOrderConfirm": return updateOrderConfirm(p);
            case "selectResi": {
                JsonArray a = new JsonArray();
                ordersOf(st, p.get("DeviceID")).stream().filter(o -> !nz(o.Resi).isEmpty())
                        .sorted(Comparator.comparing((Order o) -> o.date).reversed())
                        .forEach(o -> a.add(obj("OrderDate", MINUTE.format(o.date), "Resi", o.Resi)));
                return a;
            }
            case "getResi": return getResi(st, nz(p.get("ResiID")), nz(p.get("level")));
            case "selectBiodata": {
                User u = user(st, p.get("DeviceID"));
                if (u == null) return reason("failed");
                return obj("UserName", u.UserName, "UserAddress", u.UserAddress, "UserPhone", u.UserPhone,
                        "UserEmail", u.UserEmail, "UserPINBB", u.UserPINBB);
            }
            case "updateBiodataByDeviceIDAndStoreID": {
                User u = user(st, p.get("DeviceID"));
                if (u == null) return reason("failed");
                u.UserName = p.getOrDefault("UserName", u.UserName);
                u.UserPINBB = p.getOrDefault("UserPINBB", u.UserPINBB);
                u.UserPhone = p.getOrDefault("UserPhone", u.UserPhone);
                u.UserAddress = p.getOrDefault("UserAddress", u.UserAddress);
                return reason("success");
            }
            case "getStoreContact":
                if (st == null) return reason("failed");
                return obj("StoreName", st.StoreName, "StoreAddress", st.StoreAddress, "StoreEmail", st.StoreEmail, "StoreBank", st.StoreBank);
            default: throw new IllegalStateException(name);
        }
    }

    // ---- endpoints ----
    private JsonElement insertUser(Store st, Map<String, String> p) {
        String device = nz(p.get("DeviceID"));
        if (st == null || device.isEmpty() || user(st, device) != null) return reason("failed");
        User u = new User();
        u.DeviceID = device;
        u.verified = "0";
        u.UserName = nz(p.get("UserName"));
        u.UserPINBB = nz(p.get("UserPINBB"));
        u.UserPhone = nz(p.get("UserPhone"));
        u.UserAddress = nz(p.get("UserAddress"));
        u.UserEmail = "";
        st.users.add(u);
        return reason("success");
    }

    private JsonArray products(Store st, String type, String category) {
        JsonArray a = new JsonArray();
        if (st == null) return a;
        for (Product pr : st.products) {
            if (!type.equals(pr.type) || category != null && !category.equals(pr.categoryID)) continue;
            String img = "images/" + pr.image + ".png";
            a.add(obj("ProductID", pr.ProductID, "ProductName", pr.ProductName, "ProductDescription", pr.ProductDescription,
                    "ProductPrice", pr.ProductPrice, "ProductImage", base + img,
                    "ProductImageThumb", base + "images/" + pr.image + "_tiny.png", "MinimumBuy", pr.MinimumBuy,
                    "ProductStock", pr.ProductStock, "ProductColor", pr.ProductColor,
                    "ID", pr.ProductID, "N", pr.ProductName, "D", pr.ProductDescription, "P", pr.ProductPrice, "I", img,
                    "M", pr.MinimumBuy, "O", pr.ProductStock, "C", pr.ProductColor));
        }
        return a;
    }

    /** Validates in SERVER.md's order; "failed" is reserved for a quantity above the colour's stock. */
    private JsonElement insertOrder(Store st, Map<String, String> p) {
        Product pr = st == null ? null : st.products.stream()
                .filter(x -> x.ProductID.equals(p.get("ProductID"))).findFirst().orElse(null);
        String reason, orderId = null;
        if (pr == null || !"ready".equals(pr.type)) {
            reason = "product is not ready stock";
        } else {
            String[] colours = pr.ProductColor.split(",", -1), stock = pr.ProductStock.split(",", -1);
            int c = Arrays.asList(colours).indexOf(nz(p.get("OrderColor")));
            Integer qty = whole(p.get("OrderQuantity"));
            String device = nz(p.get("DeviceID"));
            if (c < 0) reason = "unknown colour";
            else if (qty == null || qty < 1) reason = "invalid quantity";
            else if (qty < Integer.parseInt(pr.MinimumBuy)) reason = "below minimum buy";
            else if (qty > Integer.parseInt(stock[c])) reason = "failed";
            else if (device.isEmpty()) reason = "unknown device";
            else {
                stock[c] = String.valueOf(Integer.parseInt(stock[c]) - qty);
                pr.ProductStock = String.join(",", stock);
                LocalDate today = LocalDate.now();
                Order o = st.orders.stream().filter(x -> x.DeviceID.equals(device) && x.date.toLocalDate().equals(today)
                        && "0".equals(x.isPaid) && nz(x.ShippingMethod).isEmpty()).findFirst().orElse(null);
                if (o == null) {
                    o = new Order();
                    o.OrderID = String.valueOf(++nextOrderId);
                    o.DeviceID = device;
                    o.date = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
                    o.Ongkir = o.isPaid = o.isConfirm = "0";
                    st.orders.add(o);
                }
                Line l = new Line();
                l.OrderDetailID = String.valueOf(++nextLineId);
                l.ProductID = pr.ProductID;
                l.OrderColor = colours[c];
                l.OrderQuantity = String.valueOf(qty);
                l.ProductPrice = pr.ProductPrice;
                l.ClientComment = nz(p.get("ClientComment"));
                o.lines.add(l);
                reason = "success";
                orderId = o.OrderID;
            }
        }
        JsonObject a = obj("reason", reason);
        if (orderId != null) a.addProperty("OrderID", orderId);
        a.add("Product", obj("ProductStock", pr == null ? "" : pr.ProductStock, "ProductColor", pr == null ? "" : pr.ProductColor));
        return a;
    }

    /** The device's orders with that isPaid ("" = all); with OrderDate and DayPerView only that window, gaps filled. */
    private JsonElement selectOrder(Store st, Map<String, String> p) {
        String paid = nz(p.get("isPaid"));
        List<Order> orders = new ArrayList<>();
        for (Order o : ordersOf(st, p.get("DeviceID"))) if (paid.isEmpty() || paid.equals(o.isPaid)) orders.add(o);
        List<Map.Entry<LocalDateTime, JsonObject>> out = new ArrayList<>();
        LocalDate end = null;
        Integer days = whole(p.get("DayPerView"));
        try {
            String d = nz(p.get("OrderDate")).trim();
            if (d.length() >= 10) end = LocalDate.parse(d.substring(0, 10));
        } catch (RuntimeException e) {
            end = null;
        }
        if (end != null && days != null && days >= 1 && days <= 366) {
            for (LocalDate day = end.minusDays(days - 1); !day.isAfter(end); day = day.plusDays(1)) {
                boolean any = false;
                for (Order o : orders) {
                    if (o.date.toLocalDate().equals(day)) { out.add(Map.entry(o.date, element(st, o))); any = true; }
                }
                if (!any) out.add(Map.entry(day.atStartOfDay(),
                        obj("OrderDetail", "", "OrderHeader", "", "OrderDate", MINUTE.format(day.atStartOfDay()))));
            }
        } else {
            for (Order o : orders) out.add(Map.entry(o.date, element(st, o)));
        }
        out.sort(Map.Entry.comparingByKey());
        JsonArray all = new JsonArray();
        out.forEach(e -> all.add(e.getValue()));
        JsonObject a = new JsonObject();
        a.add("AllOrder", all);
        return a;
    }

    private JsonObject element(Store st, Order o) {
        String date = MINUTE.format(o.date);
        JsonObject e = new JsonObject();
        if (o.lines.isEmpty()) {
            e.addProperty("OrderDetail", "");
        } else {
            JsonArray lines = new JsonArray();
            for (Line l : o.lines) {
                Product pr = st.products.stream().filter(x -> x.ProductID.equals(l.ProductID)).findFirst().orElse(null);
                lines.add(obj("OrderDetailID", l.OrderDetailID, "ProductName", pr == null ? "" : pr.ProductName,
                        "ProductDescription", pr == null ? "" : pr.ProductDescription,
                        "ProductImage", pr == null ? "" : base + "images/" + pr.image + ".png",
                        "ProductPrice", l.ProductPrice, "OrderColor", l.OrderColor, "OrderQuantity", l.OrderQuantity));
            }
            e.add("OrderDetail", lines);
        }
        e.add("OrderHeader", obj("OrderID", o.OrderID, "OrderDate", date, "Ongkir", o.Ongkir, "Resi", o.Resi,
                "isPaid", o.isPaid, "isConfirm", o.isConfirm, "ShippingMethod", o.ShippingMethod, "AdminComment", o.AdminComment,
                "TransferBank", o.TransferBank, "TransferName", o.TransferName, "TransferAmount", o.TransferAmount,
                "TransferDate", o.TransferDate));
        e.addProperty("OrderDate", date);
        return e;
    }

    private JsonElement updateOrderConfirm(Map<String, String> p) {
        Order o = order(p.get("OrderID"));
        Integer amount = whole(p.get("TransferAmount"));
        if (o == null || amount == null) return reason("failed");
        o.TransferBank = nz(p.get("TransferBank")).trim();
        o.TransferName = nz(p.get("TransferName")).trim();
        o.TransferAmount = String.valueOf(amount);
        String date = nz(p.get("TransferDate")).trim();
        o.TransferDate = date.isEmpty() ? LocalDate.now().toString() : date;
        o.isConfirm = "1";
        return reason("success");
    }

    /** Pages the store's orders that have a Resi by id: "" the newest, "1" the next older, "-1" the next newer. */
    private JsonElement getResi(Store st, String resiId, String level) {
        List<Order> withResi = new ArrayList<>();
        if (st != null) for (Order o : st.orders) if (!nz(o.Resi).isEmpty()) withResi.add(o);
        withResi.sort(Comparator.comparingInt((Order o) -> Integer.parseInt(o.OrderID)));
        Integer from = whole(resiId);
        Order hit = null;
        if (level.isEmpty()) {
            hit = withResi.isEmpty() ? null : withResi.get(withResi.size() - 1);
        } else if (from != null && level.equals("1")) {
            for (Order o : withResi) if (Integer.parseInt(o.OrderID) < from) hit = o;
        } else if (from != null && level.equals("-1")) {
            for (Order o : withResi) if (Integer.parseInt(o.OrderID) > from) { hit = o; break; }
        }
        if (hit == null) return obj("Resi", "", "ResiID", resiId);
        User u = user(st, hit.DeviceID);
        String html = "<b>Tanggal:</b> " + MINUTE.format(hit.date) + "<br><b>Nama:</b> " + (u == null ? hit.DeviceID : u.UserName)
                + "<br><b>Resi:</b> " + hit.Resi;
        return obj("Resi", html, "ResiID", hit.OrderID);
    }

    // ---- helpers ----
    private Store store(String id) {
        for (Store s : data.stores) if (s.StoreID.equals(id)) return s;
        return null;
    }

    private static User user(Store st, String device) {
        if (st != null) for (User u : st.users) if (u.DeviceID.equals(device)) return u;
        return null;
    }

    private static List<Order> ordersOf(Store st, String device) {
        List<Order> l = new ArrayList<>();
        if (st != null) for (Order o : st.orders) if (o.DeviceID.equals(device)) l.add(o);
        return l;
    }

    private Order order(String id) {
        for (Store s : data.stores) for (Order o : s.orders) if (o.OrderID.equals(id)) return o;
        return null;
    }

    /** A whole number written in digits (surrounding blanks allowed), else null. */
    private static Integer whole(String s) {
        String t = nz(s).trim();
        return t.matches("[0-9]{1,9}") ? Integer.valueOf(t) : null;
    }

    private static String nz(String s) { return s == null ? "" : s; }

    private static JsonObject reason(String r) { return obj("reason", r); }

    /** A JSON object of string values, keys in the given order. */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], nz(kv[i + 1]));
        return o;
    }
}
