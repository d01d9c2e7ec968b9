// Stand-in for the app's backend (https://api.example/multi-service-v1/public/api/), which can't be had here.
// A small in-memory server, JDK only, bound to 127.0.0.1:  java stubs/server/StubServer.java 8089
// Every answer is computed from the request and the data below (seed accounts, addresses, products, coupons);
// payment providers are not reachable, so their paths answer unpaid (result "0"). Only a test's own call may
// change that: the line "paid" on the server's stdin makes user/online/make-payment answer paid from then on.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;

public class StubServer {
    static final String BASE = "/multi-service-v1/public/api/";

    static class Account {
        int id, countryId;
        String type, first, last, email, code, phone, token;
        double wallet;
        List<Map<String, Object>> addresses = new ArrayList<>(), cards = new ArrayList<>();
    }

    static final List<Account> accounts = new ArrayList<>();
    // the countries of stubs/app_config.json: {id, phone code, ISO code, max digits}
    static final Object[][] COUNTRIES = {{1, "91", "IN", 10}, {2, "1", "US", 10}};
    static int nextId = 1;
    static volatile boolean paid;

    static Account account(String type, String first, String last, String email, int countryId, String phone, String token, double wallet) {
        Account a = new Account();
        a.id = nextId++; a.type = type; a.first = first; a.last = last; a.email = email; a.countryId = countryId;
        a.code = (String) country(countryId)[1]; a.phone = phone; a.token = token; a.wallet = wallet;
        accounts.add(a);
        return a;
    }

    static Object[] country(int id) {
        for (Object[] c : COUNTRIES) if ((int) c[0] == id) return c;
        return null;
    }

    static void seed() {
        Account asha = account("USER", "Asha", "Rao", "asha@example.com", 1, "9876543210", "tok-asha", 500);
        addAddress(asha, "Rose Villa", "2", "Block A", "12 MG Road, Bengaluru", 12.9716, 77.5946);
        addAddress(asha, "Tech Park", "5", "Tower B", "45 Outer Ring Road, Bengaluru", 12.9352, 77.6245);
        Account ben = account("USER", "Ben", "Carter", "ben@example.com", 2, "2025550123", "tok-ben", 50);
        addAddress(ben, "", "", "", "1600 Pennsylvania Ave NW, Washington", 38.8977, -77.0365);
        account("DRIVER", "Dev", "Kumar", "dev@example.com", 1, "9123456780", "tok-dev", 120);
    }

    static Map<String, Object> addAddress(Account a, String house, String floor, String building, String address, double lat, double lng) {
        Map<String, Object> m = map("id", a.addresses.size() + 1, "house_name", house, "floor", floor, "building", building,
                "address", address, "latitude", lat, "longitude", lng);
        a.addresses.add(m);
        return m;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        seed();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("stub backend on http://127.0.0.1:" + port + BASE);
        new Scanner(System.in).forEachRemaining(word -> {
            if (word.equals("paid")) {
                paid = true;
                System.out.println("paid: make-payment answers paid");
            }
        });
    }

    // ---- request handling ----
    static class Req {
        String method, path, auth;
        Map<String, String> f = new LinkedHashMap<>();
        Map<String, String> files = new LinkedHashMap<>(); // part name -> "filename (bytes)"
        String get(String k) { String v = f.get(k); return v == null ? "" : v.trim(); }
    }

    static class Answer { int status = 200; String result, message; Object data; }

    static synchronized void handle(HttpExchange ex) {
        Answer a = new Answer();
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.auth = ex.getRequestHeaders().getFirst("Authorization");
            if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), r.f);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/form-data")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
            else form(new String(body, StandardCharsets.UTF_8), r.f);
            route(r.path.startsWith(BASE) ? r.path.substring(BASE.length()) : null, r, a);
        } catch (Exception e) {
            a.status = 500; a.result = "0"; a.message = "Server error: " + e;
        }
        String json = json(map("version", "1.0", "result", a.result, "message", a.message, "data", a.data));
        System.out.println(r.method + " " + r.path + " " + r.f.keySet() + (r.files.isEmpty() ? "" : " files" + r.files)
                + " -> " + a.status + " result=" + a.result + " " + a.message);
        try {
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(a.status, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception ignored) {
        }
        ex.close();
    }

    static void ok(Answer a, String message, Object data) { a.result = "1"; a.message = message; a.data = data; }

    static void no(Answer a, String message) { a.result = "0"; a.message = message; }

    static Account byToken(String auth) {
        if (auth == null) return null;
        String t = auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
        for (Account acc : accounts) if (!t.isEmpty() && t.equals(acc.token)) return acc;
        return null;
    }

    static void route(String p, Req r, Answer a) {
        String provider = unpaidProvider(p == null ? r.path : p);
        if (provider != null && !(paid && "user/online/make-payment".equals(p))) { no(a, provider + " payments can't be made here"); return; }
        if (p == null) { a.status = 404; no(a, "Not found: " + r.path); return; }
        if (p.equals("user/normal-reg")) { signUp(r, a); return; }
        Account me = byToken(r.auth);
        boolean known = p.matches("user/(online/make-payment|UserDetail|check-user|transfer-money|wallet/addMoney|save-card|cards|get-address|save-address|grocery/(checkout|delete-product|apply-coupon|remove-coupon|place-order))");
        if (!known) { a.status = 404; no(a, "Not found: " + r.path); return; }
        if (me == null) { a.status = 401; no(a, "Unauthenticated"); return; }
        switch (p) {
            case "user/online/make-payment": pay(me, r, a); break;
            case "user/UserDetail": ok(a, "User details", userDetails(me)); break;
            case "user/check-user": checkUser(r, a); break;
            case "user/transfer-money": transfer(me, r, a); break;
            case "user/wallet/addMoney": addMoney(me, r, a); break;
            case "user/save-card": saveCard(me, r, a); break;
            case "user/cards": ok(a, me.cards.size() + " saved cards", me.cards); break;
            case "user/get-address": ok(a, me.addresses.size() + " saved addresses", me.addresses); break;
            case "user/save-address": saveAddress(me, r, a); break;
            default: Grocery.route(p.substring("user/grocery/".length()), me, r, a);
        }
    }

    static String unpaidProvider(String p) {
        if (p.toLowerCase(Locale.ROOT).contains("payphone")) return "Payphone";
        String[][] known = {{"user/online/make-payment", "Online"}, {"user/online/payment-status", "Online"},
                {"user/paymaya/", "PayMaya"}, {"user/proxy_pay/", "ProxyPay"}, {"user/momopay/", "MoMoPay"},
                {"user/mpessaAddmoney", "M-Pesa"}, {"user/illicocash/", "IllicoCash"}, {"user/paypal", "PayPal"},
                {"user/paygate/", "PayGate"}, {"ccavenue-config", "CCAvenue"}};
        for (String[] k : known) if (p.startsWith(k[0])) return k[1];
        return null;
    }

    // ---- accounts ----
    static void signUp(Req r, Answer a) {
        for (String k : new String[]{"first_name", "email", "phone", "password"})
            if (r.get(k).isEmpty()) { no(a, k + " is required"); return; }
        if (r.get("questions").matches(".*\"answer\"\\s*:\\s*\"(null)?\".*")) { no(a, "Please answer every security question"); return; }
        int countryId = r.get("country_id").matches("\\d+") ? Integer.parseInt(r.get("country_id")) : 1;
        Object[] c = country(countryId);
        if (c == null) { no(a, "Unknown country_id " + countryId); return; }
        String code = (String) c[1], phone = r.get("phone").replaceAll("\\D", "");
        if (phone.length() > (int) c[3] && phone.startsWith(code)) phone = phone.substring(code.length());
        for (Account acc : accounts) {
            if (acc.type.equals("USER") && acc.code.equals(code) && acc.phone.equals(phone)) { no(a, "The phone number is already registered"); return; }
            if (acc.email.equalsIgnoreCase(r.get("email"))) { no(a, "The email is already registered"); return; }
        }
        byte[] b = new byte[16];
        new SecureRandom().nextBytes(b);
        StringBuilder token = new StringBuilder("tok-");
        for (byte x : b) token.append(String.format("%02x", x));
        Account acc = account("USER", r.get("first_name"), r.get("last_name"), r.get("email"), countryId, phone, token.toString(), 0);
        ok(a, "Registered", map("access_token", acc.token));
    }

    static Map<String, Object> userDetails(Account u) {
        Object[] c = country(u.countryId);
        return map("id", u.id, "first_name", u.first, "last_name", u.last, "email", u.email, "password", "",
                "UserPhone", u.phone, "phone_code", u.code, "UserProfileImage", "", "user_gender", "",
                "smoker_type", "", "allow_other_smoker", "", "UserSignupType", "NORMAL",
                "country_id", String.valueOf(u.countryId), "IsoCode", c[2], "wallet_balance", money(u.wallet));
    }

    static Account find(String type, int id, String fullPhone) {
        for (Account acc : accounts)
            if (acc.type.equals(type) && (acc.id == id || (acc.code + acc.phone).equals(fullPhone))) return acc;
        return null;
    }

    static void checkUser(Req r, Answer a) {
        String type = r.get("type");
        if (!type.equals("USER") && !type.equals("DRIVER")) { no(a, "Please select who you want to transfer money to"); return; }
        Account u = find(type, -1, r.get("search_by").replaceAll("\\D", ""));
        if (u == null) { no(a, "No user found"); return; }
        ok(a, (type.equals("USER") ? "User" : "Driver") + " found",
                map("id", u.id, "first_name", u.first, "last_name", u.last, "email", u.email, "UserPhone", u.phone));
    }

    static double num(String s) { // -1 when not a finite number
        try { double d = Double.parseDouble(s); return Double.isFinite(d) ? d : -1; } catch (NumberFormatException e) { return -1; }
    }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    static void transfer(Account me, Req r, Answer a) {
        double amt = num(r.get("amount"));
        Account to = r.get("receiver_id").matches("\\d+") ? find(r.get("type"), Integer.parseInt(r.get("receiver_id")), null) : null;
        if (amt <= 0) no(a, "Please enter a valid amount");
        else if (to == null) no(a, "No user found");
        else if (to == me) no(a, "You can't transfer money to yourself");
        else if (amt > me.wallet) no(a, "Insufficient wallet balance: " + money(me.wallet));
        else {
            me.wallet -= amt;
            to.wallet += amt;
            ok(a, "Amount transferred: " + money(amt) + " to " + to.first + " " + to.last,
                    map("wallet_balance", money(me.wallet), "receiver_id", to.id));
        }
    }

    static void addMoney(Account me, Req r, Answer a) {
        double amt = num(r.get("amount"));
        if (amt <= 0) { no(a, "Please enter a valid amount"); return; }
        me.wallet += amt;
        ok(a, "Money added to wallet. Balance: " + money(me.wallet), map("wallet_balance", money(me.wallet)));
    }

    static void pay(Account me, Req r, Answer a) {
        double amt = num(r.get("amount"));
        if (amt <= 0) no(a, "Please enter a valid amount");
        else if (r.get("payment_method_id").equals("2") && !hasCard(me, r.get("card_id")))
            no(a, "Unknown card " + r.get("card_id"));
        else ok(a, "Payment of " + money(amt) + " made", map("amount", money(amt)));
    }

    static boolean hasCard(Account me, String id) {
        return me.cards.stream().anyMatch(c -> String.valueOf(c.get("id")).equals(id));
    }

    static void saveCard(Account me, Req r, Answer a) {
        String option = r.get("payment_option"), number = r.get(r.f.containsKey("cc_number") ? "cc_number" : "card_number").replaceAll("\\D", "");
        String token = r.get("token");
        if (option.equalsIgnoreCase("STRIPE")) {
            if (token.isEmpty()) { no(a, "token is required"); return; }
            number = "";
        } else if (option.equalsIgnoreCase("PayGate") || option.equalsIgnoreCase("PAYMAYA")) {
            if (number.length() < 12 || number.length() > 19) { no(a, "Invalid card number"); return; }
            if (!r.get("exp_month").matches("\\d{1,2}") || !r.get("exp_year").matches("\\d{2,4}")) { no(a, "Invalid expiry date"); return; }
        } else { no(a, "Unknown payment option: " + option); return; }
        Map<String, Object> card = map("id", me.cards.size() + 1, "card_number",
                number.isEmpty() ? "Token " + token : "XXXX XXXX XXXX " + number.substring(number.length() - 4),
                "exp_month", r.get("exp_month"), "exp_year", r.get("exp_year"),
                "payment_option", option.toUpperCase(Locale.ROOT), "token", token);
        me.cards.add(card);
        ok(a, "Card saved", card);
    }

    static void saveAddress(Account me, Req r, Answer a) {
        if (r.get("address").isEmpty()) { no(a, "address is required"); return; }
        double lat, lng;
        try { lat = Double.parseDouble(r.get("latitude")); lng = Double.parseDouble(r.get("longitude")); }
        catch (NumberFormatException e) { no(a, "latitude and longitude must be numbers"); return; }
        ok(a, "Address saved", List.of(addAddress(me, r.get("house_name"), r.get("floor"), r.get("building"), r.get("address"), lat, lng)));
    }

    // ---- parsing and JSON ----
    static void form(String s, Map<String, String> into) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1); // byte-for-byte
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), value = part.substring(h + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) continue;
            if (file != null) r.files.put(name, file + " (" + value.length() + " bytes)");
            else r.f.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json(e.getKey()) + ":" + json(e.getValue()));
            return j.toString();
        }
        if (o instanceof Collection) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Object e : (Collection<?>) o) j.add(json(e));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    // ---- grocery: catalogue, carts, coupons, orders (see the README for the seed) ----
    static class Grocery {
        static final Map<Integer, Object[]> PRODUCTS = new LinkedHashMap<>(); // id -> {name, price, stock}
        static final double TAX = 0.10, DELIVERY = 5.00;
        static final List<Cart> carts = new ArrayList<>();
        static int nextCart = 1;

        static {
            Object[][] seed = {{1, "Apples 1kg", 4.00, 20}, {2, "Bananas 6 pcs", 2.50, 30}, {3, "Milk 1L", 1.50, 10},
                    {4, "Bread loaf", 3.20, 5}, {5, "Eggs 12 pcs", 3.80, 2}};
            for (Object[] p : seed) PRODUCTS.put((Integer) p[0], new Object[]{p[1], p[2], p[3]});
        }

        static class Cart {
            int id; Account owner; String segment, coupon = ""; boolean open = true;
            Map<Integer, Integer> items = new LinkedHashMap<>();
        }

        static double discount(String coupon, double total) {
            if (coupon.equals("SAVE10")) return Math.round(total * 10) / 100.0;
            if (coupon.equals("FLAT5")) return Math.min(5, total);
            return -1; // unknown code
        }

        static void route(String p, Account me, Req r, Answer a) {
            Cart cart = null;
            for (Cart c : carts) if (c.open && c.owner == me && String.valueOf(c.id).equals(r.get("cart_id"))) cart = c;
            if (p.equals("checkout") && r.get("cart_id").isEmpty() && !r.get("update").equals("YES")) {
                Map<Integer, Integer> items = new LinkedHashMap<>();
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{[^{}]*}").matcher(r.get("products"));
                while (m.find()) {
                    int id = intField(m.group(), "product_id"), q = intField(m.group(), "quantity");
                    if (!PRODUCTS.containsKey(id)) { no(a, "Unknown product " + id); return; }
                    if (q > 0) items.merge(id, q, Integer::sum);
                }
                if (items.isEmpty()) { no(a, "Add products to the cart first"); return; }
                for (Cart c : carts) if (c.open && c.owner == me && c.segment.equals(r.get("segment_id"))) c.open = false;
                cart = new Cart();
                cart.id = nextCart++; cart.owner = me; cart.segment = r.get("segment_id"); cart.items = items;
                carts.add(cart);
                ok(a, "Cart details", cart(cart));
                return;
            }
            if (cart == null) { no(a, "Unknown cart " + r.get("cart_id")); return; }
            int product = r.get("product_id").matches("\\d+") ? Integer.parseInt(r.get("product_id")) : -1;
            switch (p) {
                case "checkout":
                    if (r.get("update").equals("YES")) {
                        if (!PRODUCTS.containsKey(product)) { no(a, "Unknown product " + r.get("product_id")); return; }
                        int q = r.get("quantity").matches("\\d+") ? Integer.parseInt(r.get("quantity")) : -1;
                        if (q < 0) { no(a, "Invalid quantity"); return; }
                        if (q == 0) cart.items.remove(product); else cart.items.put(product, q);
                    }
                    ok(a, "Cart details", cart(cart));
                    return;
                case "delete-product":
                    if (cart.items.remove(product) == null) { no(a, "Product not in cart"); return; }
                    ok(a, "Product removed", cart(cart));
                    return;
                case "apply-coupon":
                    String code = r.get("promo_code").toUpperCase(Locale.ROOT);
                    if (discount(code, 0) < 0) { no(a, "Invalid coupon code"); return; }
                    cart.coupon = code;
                    ok(a, "Coupon " + code + " applied", cart(cart));
                    return;
                case "remove-coupon":
                    cart.coupon = "";
                    ok(a, "Coupon removed", cart(cart));
                    return;
                default: placeOrder(cart, r, a);
            }
        }

        static int intField(String obj, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*\"?(-?\\d+)").matcher(obj);
            return m.find() ? Integer.parseInt(m.group(1)) : -1;
        }

        static double[] totals(Cart c) { // total, discount, tax, delivery, final
            double total = 0;
            for (Map.Entry<Integer, Integer> e : c.items.entrySet()) total += (double) PRODUCTS.get(e.getKey())[1] * e.getValue();
            double disc = c.coupon.isEmpty() ? 0 : discount(c.coupon, total);
            double tax = Math.round((total - disc) * TAX * 100) / 100.0, delivery = c.items.isEmpty() ? 0 : DELIVERY;
            return new double[]{total, disc, tax, delivery, total - disc + tax + delivery};
        }

        static Map<String, Object> cart(Cart c) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : c.items.entrySet()) {
                Object[] p = PRODUCTS.get(e.getKey());
                list.add(map("product_id", e.getKey(), "name", p[0], "price", money((double) p[1]), "quantity", e.getValue(),
                        "out_of_stock", e.getValue() > (int) p[2]));
            }
            double[] t = totals(c);
            List<String> dates = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                java.time.LocalDate d = java.time.LocalDate.now().plusDays(i);
                dates.add(d.format(java.time.format.DateTimeFormatter.ofPattern("EEE dd MMM", Locale.ENGLISH)) + ","
                        + d.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
            return map("cart_id", c.id, "instant_order", true, "currency", "$", "product_list", list,
                    "receipt", map("currency", "$", "total_amount", money(t[0]), "discount_amount", money(t[1]),
                            "tax_amount", money(t[2]), "delivery_charge", money(t[3]), "time_charges", money(0),
                            "final_amount", money(t[4]), "coupan_applied", !c.coupon.isEmpty()),
                    "payment_method", List.of(method(1, "Cash"), method(2, "Card"), method(4, "PayGate")),
                    "tip_options", List.of("1", "2", "5"), "time_charges_enable", false, "time_charges_label", "Night charges",
                    "delivery_dates", dates, "delivery_times", List.of("09:00 - 12:00", "12:00 - 15:00", "15:00 - 18:00"));
        }

        static Map<String, Object> method(int id, String name) {
            return map("id", id, "name", name, "icon", "", "selected_index", false);
        }

        static void placeOrder(Cart cart, Req r, Answer a) {
            String method = r.get("payment_method_id"), card = r.get("card_id");
            double tip = r.get("tip_amount").isEmpty() ? 0 : num(r.get("tip_amount"));
            if (cart.items.isEmpty()) { no(a, "The cart is empty"); return; }
            for (Map.Entry<Integer, Integer> e : cart.items.entrySet())
                if (e.getValue() > (int) PRODUCTS.get(e.getKey())[2]) { no(a, PRODUCTS.get(e.getKey())[0] + " is out of stock"); return; }
            if (!r.get("promo_code").equalsIgnoreCase(cart.coupon)) { no(a, "Coupon " + r.get("promo_code") + " is not applied to this cart"); return; }
            if (!method.matches("[124]")) { no(a, "Please select a payment method"); return; }
            if (method.equals("2") && card.isEmpty()) { no(a, "Please select a card"); return; }
            if (method.equals("2") && !hasCard(cart.owner, card)) { no(a, "Unknown card " + card); return; }
            if (method.equals("4") && !r.get("payment_status").equals("1")) { no(a, "The PayGate payment was not completed"); return; }
            if (tip < 0) { no(a, "Invalid tip amount"); return; }
            if (r.get("selected_date").matches("\\d+")) { // a scheduled order: one of the offered days (yyyy-MM-dd) and slots
                int day = Integer.parseInt(r.get("selected_date"));
                if (day > 2 || !r.get("delivery_date").equals(java.time.LocalDate.now().plusDays(day + 1).toString())) { no(a, "Invalid delivery date"); return; }
                if (!r.get("selected_time").matches("[0-2]")) { no(a, "Invalid delivery time"); return; }
            }
            for (Map.Entry<Integer, Integer> e : cart.items.entrySet()) PRODUCTS.get(e.getKey())[2] = (int) PRODUCTS.get(e.getKey())[2] - e.getValue();
            cart.open = false;
            ok(a, "Order placed successfully", null);
        }
    }
}
