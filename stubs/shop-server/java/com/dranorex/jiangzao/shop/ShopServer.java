// Stand-in for the shop backend: a local HTTP server on 127.0.0.1 that answers the app's form posts
// (/spring/em/api/NAME and /spring/common/outVCode) from the seed data in shop-seed.json and from
// the state that the app's own calls change. Only used by tests and the start.
package com.dranorex.jiangzao.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ShopServer implements HttpHandler {

    private static final String[][] ORDER_STATUS = {{"UNPAID", "待付款"}, {"PAID", "已付款"}, {"PACKED", "已配货"},
            {"DELIVERED", "已出仓"}, {"SENDING", "已发货"}, {"RECEIVED", "已签收"}, {"COMPLETED", "已完成"},
            {"REFUNDING", "退款中"}, {"REFUNDED", "已退款"}, {"DELETED", "已删除"}, {"CANCELED", "已取消"},
            {"BARTERING", "换货中"}, {"BARTERED", "已换货"}, {"DEPOSIT", "待付定金"}, {"RETAINAGE", "待付尾款"}};
    private static final String[][] BOOK_STATUS = {{"APPLICATION", "申请中"}, {"ACCEPT", "已成功"},
            {"CANCELED", "已取消"}, {"COMPLETE", "已完成"}};
    private static final String[][] COUPON_STATUS = {{"UNUSED", "未使用"}, {"USED", "已使用"}, {"EXPIRED", "已过期"}};
    private static final String[][] RETURN_TYPE = {{"RETURNGOODS", "退货退款"}, {"REFUND", "仅退款"}};
    private static final String[][] RETURN_STATUS = {{"APPLY", "申请中"}, {"ACCEPTED", "已同意"}, {"SENDING", "已寄回"},
            {"RECEIVED", "已收货"}, {"COMPLETED", "已完成"}, {"CANCEL", "已取消"}, {"REJECT", "已拒绝"}};
    private static final String[][] RETURN_STEP = {{"APPLY", "提交申请"}, {"ACCEPTED", "审核通过"}, {"SENDING", "寄回商品"},
            {"RECEIVED", "商家收货"}, {"COMPLETED", "退款完成"}, {"CANCEL", "已取消"}, {"REJECT", "审核未通过"}};
    private static final String[][] RETURN_NOTE = {{"APPLY", "退货申请已提交，等待审核"},
            {"ACCEPTED", "审核通过，请将商品寄回以下地址并填写快递单号"}, {"SENDING", "商品已寄出，等待商家收货"},
            {"RECEIVED", "商家已收货，正在退款"}, {"COMPLETED", "退款已完成"}, {"CANCEL", "退货申请已取消"},
            {"REJECT", "退货申请未通过"}};
    private static final List<String> UNPAID = Arrays.asList("UNPAID", "DEPOSIT", "RETAINAGE");
    private static final List<String> UNSEND = Arrays.asList("PAID", "PACKED", "DELIVERED");
    private static final List<String> RETURNABLE = Arrays.asList("PAID", "PACKED", "DELIVERED", "SENDING", "RECEIVED", "COMPLETED");

    /** The form fields of one request. */
    static class Form extends HashMap<String, String> {
        private static final long serialVersionUID = 1L;

        String s(String key) {
            String value = get(key);
            return value == null ? "" : value;
        }
    }

    private final HttpServer server;
    private final Map<String, Method> handlers = new HashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Set<String> failing = new HashSet<>();
    private final Set<String> outVCodeErrors = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private final JsonObject state;

    private ShopServer() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/shop-seed.json");
        state = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        in.close();
        // Every method taking a Form is the handler of the endpoint with its name.
        for (Method method : ShopServer.class.getDeclaredMethods()) {
            if (method.getParameterTypes().length == 1 && method.getParameterTypes()[0] == Form.class) {
                method.setAccessible(true);
                handlers.put(method.getName(), method);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this);
    }

    // ------------------------------------------------------------------ test-facing API

    /** A new server with fresh state from the seed, already listening. */
    public static ShopServer start() throws IOException {
        ShopServer shop = new ShopServer();
        shop.server.start();
        return shop;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last form posted to that endpoint name, or null. */
    public synchronized Map<String, String> lastRequest(String endpoint) {
        return lastRequests.get(endpoint);
    }

    public synchronized int requestCount(String endpoint) {
        Integer count = counts.get(endpoint);
        return count == null ? 0 : count;
    }

    /** The SMS code outVCode last issued for that phone, or null. */
    public synchronized String issuedCode(String phone) {
        return codes.get(phone);
    }

    /** The next call to that endpoint answers HTTP 500. */
    public synchronized void failNext(String endpoint) {
        failing.add(endpoint);
    }

    /** outVCode answers "error" for that type ("ali" or "jg") and issues no code. */
    public synchronized void setOutVCodeError(String type, boolean error) {
        if (error) {
            outVCodeErrors.add(type);
        } else {
            outVCodeErrors.remove(type);
        }
    }

    /**
     * The live state: the seed plus what the calls changed (members, carts, addresses, orders, returns,
     * bookings, memberCoupons, goodsLikes, articleLikes, readMessages, ratings, feedback, shares, payments,
     * and every seed list). A test may read it or change it between requests.
     */
    public synchronized JsonObject state() {
        return state;
    }

    /** The number of cart rows of that member. */
    public synchronized int cartSize(String memberId) {
        return select("carts", "ecMemberId", memberId).size();
    }

    public synchronized String orderStatus(String orderId) {
        JsonObject order = find("orders", "goodsOrderId", orderId);
        return order == null ? null : str(order, "orderStatus");
    }

    public synchronized int addressCount(String memberId) {
        return select("addresses", "ecMemberId", memberId).size();
    }

    // ------------------------------------------------------------------ dispatch

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Form form = new Form();
        parse(exchange.getRequestURI().getRawQuery(), form);
        parse(new String(readAll(exchange.getRequestBody()), "UTF-8"), form);
        lastRequests.put(name, form);
        counts.put(name, requestCount(name) + 1);

        int code = 200;
        String type = "application/json; charset=utf-8";
        String body;
        Method handler = handlers.get(name);
        if (name.endsWith(".apk")) {
            // the update package DownloadService fetches (appVersion.downloadAddress)
            type = "application/vnd.android.package-archive";
            body = "APK";
        } else if (handler == null) {
            code = 404;
            type = "text/plain; charset=utf-8";
            body = "no endpoint " + name;
        } else if (failing.remove(name)) {
            code = 500;
            type = "text/plain; charset=utf-8";
            body = "failNext " + name;
        } else {
            try {
                Object result = handler.invoke(this, form);
                if (result instanceof String) {
                    type = "text/plain; charset=utf-8";
                    body = (String) result;
                } else {
                    body = result.toString();
                }
            } catch (InvocationTargetException | IllegalAccessException | RuntimeException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                StringWriter trace = new StringWriter();
                cause.printStackTrace(new PrintWriter(trace));
                System.err.println("ShopServer " + name + " " + form + "\n" + trace);
                code = 500;
                type = "text/plain; charset=utf-8";
                body = trace.toString();
            }
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parse(String text, Form form) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    // ------------------------------------------------------------------ shared helpers

    private static JsonObject obj(Object... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            object.add((String) keyValues[i], el(keyValues[i + 1]));
        }
        return object;
    }

    private static JsonElement el(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return new JsonPrimitive(value.toString());
    }

    /** The object's value as text; "" for a missing object, key or JSON null. */
    private static String str(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return "";
        }
        JsonElement value = object.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static JsonElement get(JsonObject object, String key) {
        return object != null && object.has(key) ? object.get(key) : JsonNull.INSTANCE;
    }

    private static boolean bool(JsonObject object, String key) {
        return str(object, key).equals("true");
    }

    /** A new object with the given keys of the source. */
    private static JsonObject copy(JsonObject source, String... keys) {
        JsonObject object = new JsonObject();
        for (String key : keys) {
            object.add(key, get(source, key));
        }
        return object;
    }

    private static double num(String text) {
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private static String desc(String[][] table, String key) {
        for (String[] row : table) {
            if (row[0].equals(key)) {
                return row[1];
            }
        }
        return key;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    /** A JSON array string sent by the app ("" counts as empty). */
    private static List<JsonObject> items(String json) {
        return json.trim().isEmpty() ? new ArrayList<JsonObject>() : objects(JsonParser.parseString(json).getAsJsonArray());
    }

    /** Ids sent comma-separated or as a JSON array of strings. */
    private static List<String> ids(String text) {
        List<String> list = new ArrayList<>();
        for (String id : text.replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (!id.isEmpty()) {
                list.add(id);
            }
        }
        return list;
    }

    private static JsonArray strings(Collection<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(new JsonPrimitive(value));
        }
        return array;
    }

    /** Each string of the array wrapped as {key: value}. */
    private static JsonArray wrap(JsonArray values, String key) {
        JsonArray array = new JsonArray();
        for (JsonElement value : values) {
            array.add(obj(key, value));
        }
        return array;
    }

    /** Puts commentImage1..count from an image list ("" where there is none). */
    private static void images(JsonObject target, JsonArray images, int count) {
        for (int i = 0; i < count; i++) {
            target.addProperty("commentImage" + (i + 1), i < images.size() ? images.get(i).getAsString() : "");
        }
    }

    private static JsonObject ok() {
        return obj("status", "success");
    }

    private JsonArray list(String key) {
        return state.getAsJsonArray(key);
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonElement element : list(key)) {
            if (str(element.getAsJsonObject(), field).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> select(String key, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list(key)) {
            if (str(element.getAsJsonObject(), field).equals(value)) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    private void removeWhere(String key, String field, Collection<String> values) {
        JsonArray array = list(key);
        for (int i = array.size() - 1; i >= 0; i--) {
            if (values.contains(str(array.get(i).getAsJsonObject(), field))) {
                array.remove(i);
            }
        }
    }

    /** The array kept under state[mapKey][id], made when missing. */
    private JsonArray setOf(String mapKey, String id) {
        JsonObject map = state.getAsJsonObject(mapKey);
        if (!map.has(id)) {
            map.add(id, new JsonArray());
        }
        return map.getAsJsonArray(id);
    }

    private String nextId(String prefix) {
        int seq = state.get("seq").getAsInt() + 1;
        state.addProperty("seq", seq);
        return prefix + seq;
    }

    private JsonObject member(String id) {
        return find("members", "ecMemberId", id);
    }

    private JsonObject goods(String id) {
        return find("goods", "goodsId", id);
    }

    private JsonObject attr(String attributeId) {
        for (JsonObject goods : objects(list("goods"))) {
            for (JsonObject attr : objects(goods.getAsJsonArray("attributes"))) {
                if (str(attr, "goodsAttributeId").equals(attributeId)) {
                    return attr;
                }
            }
        }
        return null;
    }

    private JsonObject goodsOfAttr(String attributeId) {
        for (JsonObject goods : objects(list("goods"))) {
            for (JsonObject attr : objects(goods.getAsJsonArray("attributes"))) {
                if (str(attr, "goodsAttributeId").equals(attributeId)) {
                    return goods;
                }
            }
        }
        return null;
    }

    private static JsonObject firstAttr(JsonObject goods) {
        return goods.getAsJsonArray("attributes").get(0).getAsJsonObject();
    }

    /** The promotion price when the goods is on promotion and the spec has one, else null. */
    private static JsonElement promo(JsonObject goods, JsonObject attr) {
        return bool(goods, "ifPromotion") && !str(attr, "promotionPrice").isEmpty() ? attr.get("promotionPrice") : JsonNull.INSTANCE;
    }

    /** The unit price a buyer pays. */
    private static String price(JsonObject goods, JsonObject attr) {
        JsonElement promo = promo(goods, attr);
        return promo.isJsonNull() ? str(attr, "attributePrice") : promo.getAsString();
    }

    private double total(List<JsonObject> items) {
        double total = 0;
        for (JsonObject item : items) {
            String attributeId = str(item, "attributeId");
            total += num(price(goodsOfAttr(attributeId), attr(attributeId))) * num(str(item, "buyNumber"));
        }
        return total;
    }

    /** The short goods entry of like lists and result pages. */
    private JsonArray likeGoods() {
        JsonArray array = new JsonArray();
        for (JsonElement id : list("likeGoodsIds")) {
            JsonObject goods = goods(id.getAsString());
            array.add(obj("goodsId", goods.get("goodsId"), "defaultPath", goods.get("defaultPath"),
                    "goodsName", goods.get("goodsName"), "attributePrice", price(goods, firstAttr(goods))));
        }
        return array;
    }

    /** The goods entry of search results and favourites. */
    private static JsonObject goodsSummary(JsonObject goods) {
        JsonObject attr = firstAttr(goods);
        JsonElement promo = promo(goods, attr);
        return obj("goodsId", goods.get("goodsId"), "goodsName", goods.get("goodsName"),
                "goodsSecondaryName", goods.get("goodsSecondaryName"), "defaultPath", goods.get("defaultPath"),
                "goodsStatus", goods.get("goodsStatus"), "ifPromotion", goods.get("ifPromotion"),
                "promotionPrice", promo.isJsonNull() ? null : Double.valueOf(promo.getAsString()),
                "attributePrice", Double.valueOf(str(attr, "attributePrice")),
                "goodsAttributeId", attr.get("goodsAttributeId"), "goodsAttributeValue", attr.get("goodsAttributeValue"));
    }

    /** Deposit sums of a presale goods for num pieces. */
    private static JsonObject expand(JsonObject goods, JsonObject attr, int num) {
        JsonObject expand = goods.getAsJsonObject("expand");
        double price = num(price(goods, attr)) * num;
        double deposit = num(str(expand, "depositAmount")) * num;
        double worth = num(str(expand, "worthAmount")) * num;
        JsonObject sums = copy(expand, "depositExpandId", "buyNumber", "depositEndTime", "retainageStartTime", "retainageEndTime");
        sums.addProperty("depositAmount", money(deposit));
        sums.addProperty("worthAmount", money(worth));
        sums.addProperty("discountAmount", money(worth - deposit));
        sums.addProperty("retainageAmount", money(price - worth));
        sums.addProperty("goodsRetainagealAmount", money(price - deposit));
        return sums;
    }

    private JsonObject defaultAddress(String memberId) {
        JsonObject first = null;
        for (JsonObject address : select("addresses", "ecMemberId", memberId)) {
            if (bool(address, "ifDefault")) {
                return address;
            }
            first = first == null ? address : first;
        }
        return first;
    }

    private JsonObject profile(JsonObject member) {
        return copy(member, "ecMemberId", "memberName", "nickName", "memberPhone", "signature", "headUrl", "birthday");
    }

    private int unread(String memberId) {
        JsonArray read = setOf("readMessages", memberId);
        int count = 0;
        for (JsonObject activity : objects(list("activities"))) {
            if (!str(activity, "articleStatus").equals("EXPIRED") && !read.contains(activity.get("ecGoodsActivityId"))) {
                count++;
            }
        }
        return count;
    }

    // ------------------------------------------------------------------ sign-in

    private Object outVCode(Form f) {
        if (outVCodeErrors.contains(f.s("type"))) {
            return "error";
        }
        codes.put(f.s("phone"), String.valueOf(1000 + random.nextInt(9000)));
        return "{\"status\":\"success\"}";
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    private JsonObject newMember(String phone, String password) {
        String id = nextId("m");
        JsonObject member = obj("ecMemberId", id, "memberPhone", phone, "memberType", "GENERAL", "memberName", null,
                "nickName", null, "signature", null, "headUrl", null, "birthday", null, "selfReferralCode", "JZ" + id.substring(1),
                "referralCode", "", "beautysalonId", "", "loginPassword", password);
        list("members").add(member);
        return member;
    }

    /** A wrong code answers the text "error", which both callers take as a failed login. */
    private Object loginMobile(Form f) {
        if (!codeOk(f.s("memberPhone"), f.s("vCode"))) {
            return "error";
        }
        JsonObject member = find("members", "memberPhone", f.s("memberPhone"));
        if (member == null) {
            member = newMember(f.s("memberPhone"), "");
        }
        return copy(member, "ecMemberId", "memberPhone", "memberType", "selfReferralCode", "beautysalonId", "referralCode");
    }

    private Object ajaxVerify(Form f) {
        if (find("members", "memberPhone", f.s("memberPhone")) != null) {
            return obj("status", "error", "msg", "该手机号已注册");
        }
        return obj("status", "success", "msg", "");
    }

    private Object ajaxRegister(Form f) {
        if (!codeOk(f.s("memberPhone"), f.s("vCode"))) {
            return obj("cMsg", "验证码错误");
        }
        if (find("members", "memberPhone", f.s("memberPhone")) != null) {
            return obj("status", "error", "msg", "该手机号已注册");
        }
        JsonObject member = newMember(f.s("memberPhone"), f.s("loginPassword"));
        return obj("status", "success", "ecMember", obj("ecMemberId", member.get("ecMemberId"),
                "memberPhone", member.get("memberPhone"), "beautysalonId", null, "memberType", member.get("memberType")));
    }

    // ------------------------------------------------------------------ home, activities, app

    private Object getIndexPageData(Form f) {
        return state.get("indexPage");
    }

    private Object getLayerPage(Form f) {
        return state.get("layer");
    }

    private Object saveCouponInfo(Form f) {
        for (String couponId : ids(f.s("couponIds"))) {
            boolean claimed = false;
            for (JsonObject coupon : select("memberCoupons", "ecMemberId", f.s("ecMemberId"))) {
                claimed = claimed || str(coupon, "couponId").equals(couponId);
            }
            if (!claimed) {
                list("memberCoupons").add(obj("memberCouponId", nextId("mc"), "ecMemberId", f.s("ecMemberId"),
                        "couponId", couponId, "couponStatus", "UNUSED"));
            }
        }
        return ok();
    }

    private Object getAppVersion(Form f) {
        return obj("appVersion", state.get("appVersion"));
    }

    private Object getAppSharePage(Form f) {
        return obj("appShare", state.get("appShare"));
    }

    private Object getRandomId(Form f) {
        return obj("randomId", String.valueOf(100000 + random.nextInt(900000)));
    }

    /** Opening an activity marks its message read for the member. */
    private Object getActivityDetail(Form f) {
        JsonArray read = setOf("readMessages", f.s("ecMemberId"));
        JsonPrimitive id = new JsonPrimitive(f.s("ecGoodsActivityId"));
        if (!read.contains(id)) {
            read.add(id);
        }
        return obj("byId", find("activities", "ecGoodsActivityId", f.s("ecGoodsActivityId")));
    }

    private Object getMessageTip(Form f) {
        return obj("notReadCount", String.valueOf(unread(f.s("ecMemberId"))));
    }

    private Object getMessages(Form f) {
        JsonArray read = setOf("readMessages", f.s("ecMemberId"));
        JsonArray messages = new JsonArray();
        for (JsonObject activity : objects(list("activities"))) {
            JsonObject message = activity.deepCopy();
            message.addProperty("ifRead", String.valueOf(read.contains(activity.get("ecGoodsActivityId"))));
            messages.add(message);
        }
        return obj("listActivity", messages);
    }

    private Object getGoodsList(Form f) {
        JsonObject column = state.getAsJsonObject("goodsColumns").getAsJsonObject(f.s("columnId"));
        JsonElement elements = state.getAsJsonObject("indexPage").get(f.s("columnId"));
        JsonObject answer = obj("elementList", elements == null ? new JsonArray() : elements,
                "showHeadGoods", bool(column, "showHeadGoods"));
        if (bool(column, "showHeadGoods")) {
            answer.add("element", column.get("element"));
        }
        return answer;
    }

    private Object getExpandList(Form f) {
        JsonObject answer = state.getAsJsonObject("expandColumns").getAsJsonObject(f.s("columnId")).deepCopy();
        JsonArray goodsList = new JsonArray();
        for (JsonObject goods : objects(list("goods"))) {
            if (goods.has("expand")) {
                JsonObject sums = expand(goods, firstAttr(goods), 1);
                goodsList.add(obj("goodsId", goods.get("goodsId"), "depositExpandId", sums.get("depositExpandId"),
                        "defaultPath", goods.get("defaultPath"), "depositAmount", sums.get("depositAmount"),
                        "worthAmount", sums.get("worthAmount"), "goodsName", goods.get("goodsName"),
                        "goodsSecondaryName", goods.get("goodsSecondaryName"), "attributePrice", price(goods, firstAttr(goods))));
            }
        }
        answer.add("expandGoodsList", goodsList);
        return answer;
    }

    private Object getSearchLable(Form f) {
        JsonArray labels = new JsonArray();
        for (JsonElement label : list("searchLabels")) {
            labels.add(obj("labelId", "l" + labels.size(), "labelContent", label));
        }
        return obj("lableList", labels);
    }

    private Object search(Form f) {
        JsonArray found = new JsonArray();
        for (JsonObject goods : objects(list("goods"))) {
            String text = str(goods, "goodsName") + str(goods, "goodsSecondaryName") + goods.get("labels");
            if (str(goods, "goodsStatus").equals("OPEN") && !f.s("keyWords").isEmpty() && text.contains(f.s("keyWords"))) {
                found.add(goodsSummary(goods));
            }
        }
        return obj("goodsList", found);
    }

    // ------------------------------------------------------------------ community

    private int likeCount(JsonObject article) {
        return Integer.parseInt(str(article, "articleCount")) + setOf("articleLikes", str(article, "articleId")).size();
    }

    private boolean liked(String articleId, String memberId) {
        return setOf("articleLikes", articleId).contains(new JsonPrimitive(memberId));
    }

    private Object getArticles(Form f) {
        JsonArray articles = new JsonArray();
        for (JsonObject article : objects(list("articles"))) {
            JsonObject item = article.deepCopy();
            item.remove("details");
            item.addProperty("ifClick", liked(str(article, "articleId"), f.s("ecMemberId")) ? 1 : 0);
            item.addProperty("articleCount", String.valueOf(likeCount(article)));
            articles.add(item);
        }
        return obj("ecArticleClassList", list("articleClasses"), "ecArticleList", articles);
    }

    private Object getArticleDetails(Form f) {
        JsonObject article = find("articles", "articleId", f.s("articleId"));
        return obj("ecArticle", article, "commentCount", String.valueOf(likeCount(article)),
                "ecArticleComment", String.valueOf(liked(f.s("articleId"), f.s("ecMemberId"))));
    }

    private Object saveArticleClickTimes(Form f) {
        JsonArray likes = setOf("articleLikes", f.s("articleId"));
        JsonPrimitive memberId = new JsonPrimitive(f.s("ecMemberId"));
        if (f.s("flag").equals("true") && !likes.contains(memberId)) {
            likes.add(memberId);
        } else if (f.s("flag").equals("false")) {
            likes.remove(memberId);
        }
        return obj("count", String.valueOf(likeCount(find("articles", "articleId", f.s("articleId")))));
    }

    private Object shareStatics(Form f) {
        list("shares").add(obj("foreignId", f.s("foreignId"), "shareInfoType", f.s("shareInfoType"),
                "ecMemberId", f.s("ecMemberId"), "beautysalonId", f.s("beautysalonId")));
        return ok();
    }

    // ------------------------------------------------------------------ salons and bookings

    private Object getCityList(Form f) {
        JsonArray cities = new JsonArray();
        for (JsonElement city : list("cities")) {
            cities.add(obj("text", city, "value", city));
        }
        return obj("cityInfo", cities);
    }

    private Object getBeautysalons(Form f) {
        JsonArray salons = new JsonArray();
        for (JsonObject salon : select("salons", "city", f.s("city"))) {
            salons.add(obj("text", salon.get("beautysalonName"), "id", salon.get("beautysalonId")));
        }
        return obj("beautysalonData", salons);
    }

    private Object saveBindBeautySalon(Form f) {
        if (find("salons", "beautysalonId", f.s("beautysalonId")) == null) {
            return obj("status", "error", "msg", "门店不存在");
        }
        member(f.s("ecMemberId")).addProperty("beautysalonId", f.s("beautysalonId"));
        return ok();
    }

    private Object getBeautySalonDetails(Form f) {
        JsonObject salon = find("salons", "beautysalonId", f.s("beautysalonId"));
        return obj("ecBeautysalonPicture", wrap(salon.getAsJsonArray("pictures"), "picturePath"),
                "ecLabel", wrap(salon.getAsJsonArray("labels"), "labelName"),
                "beautysalonComment", salon.get("comments"), "ecBeautysalon", salon);
    }

    private Object saveBeautySalonBook(Form f) {
        if (!codeOk(f.s("phone"), f.s("vCode"))) {
            return obj("cMsg", "验证码错误");
        }
        String id = nextId("b");
        list("bookings").add(obj("memberBookId", id, "ecMemberId", f.s("ecMemberId"), "beautysalonId", f.s("beautysalonId"),
                "bookNumber", f.s("bookNumber"), "contactsName", f.s("contactsName"), "phone", f.s("phone"),
                "obligateTime", f.s("obligateTime"), "remark", f.s("remark"), "status", "APPLICATION", "cancelReason", ""));
        return obj("memberBookId", id);
    }

    private JsonObject bookView(JsonObject book) {
        JsonObject salon = find("salons", "beautysalonId", str(book, "beautysalonId"));
        JsonObject view = copy(book, "memberBookId", "obligateTime", "bookNumber", "contactsName", "phone", "remark", "cancelReason");
        view.addProperty("beautysalonName", str(salon, "beautysalonName"));
        view.addProperty("defaultImage", str(salon, "defaultImage"));
        view.addProperty("address", str(salon, "provincial") + str(salon, "city") + str(salon, "county") + str(salon, "address"));
        view.add("obligateStauts", obj("name", str(book, "status"), "desc", desc(BOOK_STATUS, str(book, "status"))));
        return view;
    }

    private Object getBookingDetails(Form f) {
        return obj("memberBook", bookView(find("bookings", "memberBookId", f.s("memberBookId"))),
                "parameterTel", obj("parValue", state.get("servicePhone")));
    }

    private Object getMyServices(Form f) {
        JsonArray books = new JsonArray();
        for (JsonObject book : select("bookings", "ecMemberId", f.s("ecMemberId"))) {
            books.add(bookView(book));
        }
        return obj("ecMemberBookViewList", books);
    }

    private Object updateMemberBook(Form f) {
        JsonObject book = find("bookings", "memberBookId", f.s("memberBookId"));
        if (str(book, "status").equals("CANCELED") || str(book, "status").equals("COMPLETE")) {
            return obj("status", "error", "msg", "该预约" + desc(BOOK_STATUS, str(book, "status")) + "，无法取消");
        }
        book.addProperty("status", "CANCELED");
        book.addProperty("cancelReason", f.s("cancelReason"));
        return ok();
    }

    private Object deleteMemberBook(Form f) {
        removeWhere("bookings", "memberBookId", Arrays.asList(f.s("memberBookId")));
        return ok();
    }

    // ------------------------------------------------------------------ goods

    private JsonArray comments(JsonObject goods) {
        JsonArray comments = goods.getAsJsonArray("comments").deepCopy();
        for (JsonObject rating : select("ratings", "goodsId", str(goods, "goodsId"))) {
            JsonObject member = member(str(rating, "ecMemberId"));
            JsonObject comment = obj("nickName", str(member, "nickName").isEmpty() ? str(member, "memberPhone") : str(member, "nickName"),
                    "orderCommentContent", rating.get("orderCommentContent"), "orderCommentTime", rating.get("orderCommentTime"),
                    "headUrl", str(member, "headUrl"), "goodsAttributeValue", rating.get("goodsAttributeValue"));
            images(comment, rating.getAsJsonArray("images"), 4);
            comments.add(comment);
        }
        return comments;
    }

    private Object getGoodDetails(Form f) {
        JsonObject goods = goods(f.s("goodsId"));
        JsonObject attr = firstAttr(goods);
        JsonArray comments = comments(goods);
        JsonArray firstComments = new JsonArray();
        for (int i = 0; i < comments.size() && i < 3; i++) {
            firstComments.add(comments.get(i));
        }
        JsonObject answer = obj("ecGoodPictures", wrap(goods.getAsJsonArray("pictures"), "picturePath"),
                "ecGoodsAttributeName", goods.get("attributeName"),
                "ecGoods", copy(goods, "goodsId", "goodsName", "goodsSecondaryName", "goodsStatus", "ifPromotion", "ifMaterial",
                        "goodsDetails", "defaultPath"),
                "ecLabels", wrap(goods.getAsJsonArray("labels"), "labelName"),
                "attributePrice", attr.get("attributePrice"), "promotionPrice", promo(goods, attr),
                "ecGoodsParameters", goods.get("parameters"), "ecGoodsAttributes", goods.get("attributes"),
                "ecAllGoodsCommentsSize", comments.size(), "ecGoodsComments", firstComments, "ecProblem", state.get("goodsNotes"),
                "ecGoodsMemberLike", setOf("goodsLikes", f.s("ecMemberId")).contains(goods.get("goodsId")),
                "ifExpandGoods", "false");
        if (f.s("ifExpandGoods").equals("true") && goods.has("expand")) {
            for (Map.Entry<String, JsonElement> entry : expand(goods, attr, 1).entrySet()) {
                answer.add(entry.getKey(), entry.getValue());
            }
            answer.addProperty("ifExpandGoods", "true");
        }
        return answer;
    }

    private Object getGoodComments(Form f) {
        return obj("goodsCommentList", comments(goods(f.s("goodsId"))));
    }

    private Object saveGoodLike(Form f) {
        JsonArray likes = setOf("goodsLikes", f.s("ecMemberId"));
        JsonPrimitive goodsId = new JsonPrimitive(f.s("goodsId"));
        if (f.s("status").equals("true") && !likes.contains(goodsId)) {
            likes.add(goodsId);
        } else if (f.s("status").equals("false")) {
            likes.remove(goodsId);
        }
        return ok();
    }

    private Object getMyCollect(Form f) {
        JsonArray found = new JsonArray();
        for (JsonElement goodsId : setOf("goodsLikes", f.s("ecMemberId"))) {
            found.add(goodsSummary(goods(goodsId.getAsString())));
        }
        return obj("collectList", found);
    }

    private Object queryGoodMaterialDetail(Form f) {
        JsonObject goods = goods(f.s("goodsId"));
        JsonObject member = member(f.s("ecMemberId"));
        JsonArray materials = new JsonArray();
        for (JsonElement image : goods.getAsJsonArray("materials")) {
            materials.add(obj("goodsId", goods.get("goodsId"), "goodsMaterialId", str(goods, "goodsId") + "_" + materials.size(),
                    "imgPath", image, "ifDefault", materials.size() == 0));
        }
        return obj("detailsUrl", "http://127.0.0.1/spring/em/em-good/details?goodsId=" + str(goods, "goodsId"),
                "promotionPrice", Double.valueOf(price(goods, firstAttr(goods))), "goodsId", goods.get("goodsId"),
                "imgPath", goods.get("defaultPath"), "materialList", materials,
                "member", member == null ? null : profile(member),
                "ecGoods", copy(goods, "goodsId", "goodsName", "goodsSecondaryName", "defaultPath", "materialDetails",
                        "goodsStatus", "ifPromotion", "ifMaterial"));
    }

    // ------------------------------------------------------------------ cart and gifts

    private Object getMyCart(Form f) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : select("carts", "ecMemberId", f.s("ecMemberId"))) {
            String attributeId = str(row, "goodsAttributeId");
            JsonObject attr = attr(attributeId);
            JsonObject goods = goodsOfAttr(attributeId);
            rows.add(obj("shoppingCartId", row.get("shoppingCartId"), "goodsId", goods.get("goodsId"),
                    "goodsAttributeId", attributeId, "goodsName", goods.get("goodsName"),
                    "goodsAttributeValue", attr.get("goodsAttributeValue"),
                    "picturePath", str(attr, "picturePath").isEmpty() ? goods.get("defaultPath") : attr.get("picturePath"),
                    "defaultPath", goods.get("defaultPath"), "ifPromotion", goods.get("ifPromotion"),
                    "promotionPrice", promo(goods, attr), "attributePrice", attr.get("attributePrice"),
                    "buyNumber", row.get("buyNumber").getAsInt()));
        }
        return obj("advId", "", "advType", "", "advName", "", "shopCartList", rows, "likeGoodsList", likeGoods());
    }

    private Object addShoppingCart(Form f) {
        for (JsonObject row : select("carts", "ecMemberId", f.s("ecMemberId"))) {
            if (str(row, "goodsAttributeId").equals(f.s("goodsAttributeId"))) {
                row.addProperty("buyNumber", row.get("buyNumber").getAsInt() + Integer.parseInt(f.s("buyNumber")));
                return ok();
            }
        }
        list("carts").add(obj("shoppingCartId", nextId("cart"), "ecMemberId", f.s("ecMemberId"),
                "goodsAttributeId", f.s("goodsAttributeId"), "buyNumber", Integer.parseInt(f.s("buyNumber"))));
        return ok();
    }

    private Object updateMyCart(Form f) {
        JsonObject row = find("carts", "shoppingCartId", f.s("shoppingCartId"));
        int number = row.get("buyNumber").getAsInt() + (f.s("status").equals("true") ? 1 : -1);
        row.addProperty("buyNumber", Math.max(1, number));
        return ok();
    }

    private Object deleteMyCart(Form f) {
        removeWhere("carts", "shoppingCartId", ids(f.s("shoppingCartId")));
        return ok();
    }

    private Object deleteAllMyCart(Form f) {
        removeWhere("carts", "ecMemberId", Arrays.asList(f.s("ecMemberId")));
        return ok();
    }

    private Object verifyGoodsStatus(Form f) {
        String status = "OPEN";
        for (JsonObject item : items(f.s("arrayIds"))) {
            String goodsStatus = str(goodsOfAttr(str(item, "attributeId")), "goodsStatus");
            status = goodsStatus.equals("OPEN") ? status : goodsStatus;
        }
        return obj("goodsStatus", status, "hasAddress", defaultAddress(f.s("ecMemberId")) == null ? "NO" : "YES");
    }

    /** The promotion the total meets (highest) and the next one it does not meet yet. */
    private JsonObject[] promotions(double total) {
        JsonObject min = null;
        JsonObject max = null;
        for (JsonObject promotion : objects(list("promotions"))) {
            double consume = num(str(promotion, "minConsume"));
            if (consume <= total && (min == null || consume > num(str(min, "minConsume")))) {
                min = promotion;
            } else if (consume > total && (max == null || consume < num(str(max, "minConsume")))) {
                max = promotion;
            }
        }
        return new JsonObject[]{min, max};
    }

    private JsonArray gifts(JsonObject promotion) {
        JsonArray gifts = new JsonArray();
        for (JsonElement goodsId : promotion.getAsJsonArray("giftGoodsIds")) {
            JsonObject goods = goods(goodsId.getAsString());
            JsonObject attr = firstAttr(goods);
            JsonArray attributes = new JsonArray();
            for (JsonObject each : objects(goods.getAsJsonArray("attributes"))) {
                JsonObject item = each.deepCopy();
                item.add("goodsId", goods.get("goodsId"));
                item.addProperty("ifDefault", attributes.size() == 0);
                item.addProperty("inventoryNumber", 99);
                item.addProperty("sort", attributes.size());
                attributes.add(item);
            }
            gifts.add(obj("goodsId", goods.get("goodsId"), "goodsName", goods.get("goodsName"),
                    "goodsSecondaryName", goods.get("goodsSecondaryName"), "defaultPath", goods.get("defaultPath"),
                    "goodsStatus", goods.get("goodsStatus"), "ifPromotion", goods.get("ifPromotion"),
                    "promotionPrice", promo(goods, attr), "attributePrice", attr.get("attributePrice"),
                    "goodsAttributeId", attr.get("goodsAttributeId"), "goodsAttributeValue", attr.get("goodsAttributeValue"),
                    "attributeList", attributes));
        }
        return gifts;
    }

    private Object verifyShowGift(Form f) {
        JsonObject min = promotions(total(items(f.s("arrayIds"))))[0];
        return obj("showMin", min != null, "minPromotion", min);
    }

    private Object getGiftList(Form f) {
        double total = total(items(f.s("arrayIds")));
        JsonObject[] promotions = promotions(total);
        return obj("showMin", promotions[0] != null, "minPromotion", promotions[0],
                "showMax", promotions[1] != null, "maxPromotion", promotions[1],
                "minMaxAmount", promotions[1] == null ? "" : money(num(str(promotions[1], "minConsume")) - total),
                "goodsList", promotions[0] == null ? new JsonArray() : gifts(promotions[0]));
    }

    private Object getGiftGoodsList(Form f) {
        JsonObject promotion = find("promotions", "promotionId", f.s("promotionId"));
        return obj("generateNumber", promotion.get("generateNumber"), "promotionName", promotion.get("promotionName"),
                "goodsList", gifts(promotion));
    }

    // ------------------------------------------------------------------ coupons

    private JsonObject couponView(JsonObject memberCoupon) {
        JsonObject view = find("coupons", "couponId", str(memberCoupon, "couponId")).deepCopy();
        view.add("memberCouponId", memberCoupon.get("memberCouponId"));
        String status = str(memberCoupon, "couponStatus");
        view.add("couponStatus", obj("name", status, "desc", desc(COUPON_STATUS, status)));
        return view;
    }

    private List<JsonObject> usableCoupons(String memberId, double total) {
        List<JsonObject> usable = new ArrayList<>();
        for (JsonObject memberCoupon : select("memberCoupons", "ecMemberId", memberId)) {
            JsonObject coupon = couponView(memberCoupon);
            if (str(memberCoupon, "couponStatus").equals("UNUSED") && num(str(coupon, "minimumConsume")) <= total) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    private Object getMyCoupons(Form f) {
        JsonArray coupons = new JsonArray();
        for (JsonObject memberCoupon : select("memberCoupons", "ecMemberId", f.s("ecMemberId"))) {
            if (f.s("couponStatus").isEmpty() || str(memberCoupon, "couponStatus").equals(f.s("couponStatus"))) {
                coupons.add(couponView(memberCoupon));
            }
        }
        return obj("coupons", coupons, "likeGoodsList", likeGoods());
    }

    private Object getUsableCouponList(Form f) {
        JsonArray coupons = new JsonArray();
        for (JsonObject coupon : usableCoupons(f.s("ecMemberId"), total(items(f.s("arrayIds"))))) {
            coupons.add(coupon);
        }
        return obj("couponList", coupons);
    }

    // ------------------------------------------------------------------ orders and payment

    private Object fillOrderData(Form f) {
        List<JsonObject> items = items(f.s("arrayIds"));
        JsonArray cartList = new JsonArray();
        for (JsonObject item : items) {
            JsonObject attr = attr(str(item, "attributeId"));
            JsonObject goods = goodsOfAttr(str(item, "attributeId"));
            cartList.add(obj("goodsName", goods.get("goodsName"), "goodsAttributeValue", attr.get("goodsAttributeValue"),
                    "attributePrice", price(goods, attr), "buyNumber", item.get("buyNumber"),
                    "defaultPath", goods.get("defaultPath"), "ifGiftGoods", false));
        }
        for (JsonObject gift : items(f.s("giftIds"))) {
            JsonObject attr = attr(str(gift, "attributeId"));
            cartList.add(obj("goodsName", goods(str(gift, "goodsId")).get("goodsName"), "goodsAttributeValue", attr.get("goodsAttributeValue"),
                    "attributePrice", attr.get("attributePrice"), "buyNumber", "1",
                    "defaultPath", goods(str(gift, "goodsId")).get("defaultPath"), "ifGiftGoods", true));
        }
        double total = total(items);
        double freight = total >= num(str(state, "freightFree")) ? 0 : num(str(state, "freight"));
        boolean expand = f.s("ifExpandGoods").equals("true");
        List<JsonObject> coupons = usableCoupons(f.s("ecMemberId"), total);
        JsonObject coupon = null;
        for (JsonObject each : coupons) {
            coupon = !expand && (coupon == null || num(str(each, "faceValue")) > num(str(coupon, "faceValue"))) ? each : coupon;
        }
        double face = coupon == null ? 0 : num(str(coupon, "faceValue"));
        JsonObject address = defaultAddress(f.s("ecMemberId"));
        JsonObject answer = obj("cartList", cartList, "totalAmount", money(total), "freight", money(freight),
                "freightCouponName", state.get("freightCouponName"), "couponName", str(coupon, "couponName"),
                "faceValue", money(face), "memberCouponId", str(coupon, "memberCouponId"),
                "payAmount", money(Math.max(0, total + freight - face)),
                "memberAddress", address == null ? obj("memberAddressId", "", "memberName", "", "memberPhone", "",
                        "address", "", "detailAddress", "") : address);
        if (!state.has("freightCouponName")) {
            // a shop with no free-freight offer sends no freight coupon name
            answer.remove("freightCouponName");
        }
        if (expand) {
            JsonObject item = items.get(0);
            JsonObject sums = expand(goodsOfAttr(str(item, "attributeId")), attr(str(item, "attributeId")),
                    Integer.parseInt(str(item, "buyNumber")));
            for (String key : new String[]{"depositAmount", "discountAmount", "retainageAmount", "retainageStartTime", "goodsRetainagealAmount"}) {
                answer.add(key, sums.get(key));
            }
            answer.addProperty("ifExpandGoods", "true");
            answer.addProperty("payAmount", money(num(str(sums, "depositAmount")) + num(str(sums, "retainageAmount")) + freight));
        }
        return answer;
    }

    private JsonObject orderLine(String orderId, int n, String attributeId, String number, boolean gift) {
        JsonObject attr = attr(attributeId);
        JsonObject goods = goodsOfAttr(attributeId);
        return obj("goodOrderDetailId", orderId + "_" + n, "goodsOrderId", orderId, "goodsId", goods.get("goodsId"),
                "goodsName", goods.get("goodsName"), "goodsPath", goods.get("defaultPath"), "goodsAttributeId", attributeId,
                "goodsAttributeValue", attr.get("goodsAttributeValue"), "buyNumber", number,
                "buyPrice", gift ? "0.00" : price(goods, attr), "attributePrice", attr.get("attributePrice"),
                "promotionPrice", str(attr, "promotionPrice"), "ifGiftGoods", gift, "ifReturn", false);
    }

    /** The order made from what the app sent: its lines, its orderInfo sums and address; cart rows go. */
    private Object saveOrder(Form f) {
        JsonObject info = JsonParser.parseString(f.s("orderInfo")).getAsJsonObject();
        boolean expand = str(info, "ifExpandGoods").equals("true");
        String id = nextId("o");
        List<JsonObject> items = items(f.s("arrayIds"));
        JsonArray details = new JsonArray();
        List<String> cartIds = new ArrayList<>();
        for (JsonObject item : items) {
            details.add(orderLine(id, details.size() + 1, str(item, "attributeId"), str(item, "buyNumber"), false));
            cartIds.add(str(item, "cartId"));
        }
        for (JsonObject gift : items(f.s("giftIds"))) {
            details.add(orderLine(id, details.size() + 1, str(gift, "attributeId"), "1", true));
        }
        String couponId = f.s("checkedCouponData").isEmpty() ? str(info, "memberCouponId") : f.s("checkedCouponData");
        JsonObject order = obj("goodsOrderId", id, "ecMemberId", f.s("ecMemberId"),
                "goodsOrderNumber", "JZ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id.substring(1),
                "orderStatus", expand ? "DEPOSIT" : "UNPAID", "ifExpandGoods", expand, "payMode", "",
                "remindDelivery", "NOT_REMINDER", "courierType", "", "courierTypeText", "", "courierNumber", "",
                "orderReturnType", "NO_RETURN", "buyTime", now(), "memberCouponId", couponId, "details", details);
        for (String key : new String[]{"acceptName", "acceptPhone", "acceptCounty", "acceptAddress", "goodsTotal", "freight",
                "discountAmount", "payAmount", "orderSource"}) {
            order.addProperty(key, str(info, key));
        }
        if (expand) {
            JsonObject item = items.get(0);
            JsonObject sums = expand(goodsOfAttr(str(item, "attributeId")), attr(str(item, "attributeId")),
                    Integer.parseInt(str(item, "buyNumber")));
            for (String key : new String[]{"goodsRetainagealAmount", "depositExpandId", "depositEndTime", "retainageStartTime", "retainageEndTime"}) {
                order.add(key, sums.get(key));
            }
            order.addProperty("depositAmount", str(info, "depositAmount"));
            order.addProperty("retainageAmount", str(info, "retainageAmount"));
        }
        JsonObject memberCoupon = find("memberCoupons", "memberCouponId", couponId);
        if (memberCoupon != null) {
            memberCoupon.addProperty("couponStatus", "USED");
        }
        removeWhere("carts", "shoppingCartId", cartIds);
        list("orders").add(order);
        return obj("goodsOrderId", id);
    }

    private JsonObject order(String id) {
        return find("orders", "goodsOrderId", id);
    }

    /** The order without its lines, in the shape the list, details and pay screens read. */
    private static JsonObject orderHead(JsonObject order) {
        JsonObject head = order.deepCopy();
        head.remove("details");
        head.add("remindDelivery", obj("name", str(order, "remindDelivery")));
        head.add("orderReturnType", obj("name", str(order, "orderReturnType")));
        for (String key : new String[]{"depositAmount", "retainageAmount", "depositEndTime", "retainageStartTime", "retainageEndTime"}) {
            head.addProperty(key, str(order, key));
        }
        boolean expand = bool(order, "ifExpandGoods");
        head.add("ifRetainageStart", expand ? el(System.currentTimeMillis() >= millis(str(order, "retainageStartTime"))) : el(""));
        long left = millis(str(order, "depositEndTime")) - System.currentTimeMillis();
        head.addProperty("endMsec", expand && str(order, "orderStatus").equals("DEPOSIT") && left > 0 ? String.valueOf(left) : "");
        return head;
    }

    private Object getOrderLists(Form f) {
        JsonArray orders = new JsonArray();
        JsonArray lines = new JsonArray();
        List<JsonObject> mine = select("orders", "ecMemberId", f.s("ecMemberId"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject order = mine.get(i);
            String status = str(order, "orderStatus");
            String type = f.s("type");
            boolean match = type.isEmpty() ? !status.equals("DELETED") : type.equals("UNPAID") ? UNPAID.contains(status)
                    : type.equals("UNSEND") ? UNSEND.contains(status) : type.equals(status);
            if (match) {
                orders.add(orderHead(order));
                lines.addAll(order.getAsJsonArray("details"));
            }
        }
        return obj("ecGoodsOrders", orders, "ecGoodsOrderDetails", lines);
    }

    private Object getOrderDetails(Form f) {
        JsonObject order = order(f.s("goodsOrderId"));
        int pieces = 0;
        boolean returnable = false;
        for (JsonObject line : objects(order.getAsJsonArray("details"))) {
            pieces += Integer.parseInt(str(line, "buyNumber"));
            returnable = returnable || !bool(line, "ifGiftGoods") && !bool(line, "ifReturn");
        }
        String status = str(order, "orderStatus");
        return obj("ecGoodsOrder", orderHead(order), "ecGoodsOrderStatusPic", "", "ecGoodsOrderStatusChn", desc(ORDER_STATUS, status),
                "ecGoodsOrderDetailsNum", String.valueOf(pieces), "showReturnButton", returnable && RETURNABLE.contains(status),
                "goodsRetainagealAmount", str(order, "goodsRetainagealAmount"), "ecGoodsOrderDetails", order.get("details"));
    }

    private Object getOrderPayInfo(Form f) {
        return obj("goodsOrder", orderHead(order(f.s("goodsOrderId"))));
    }

    private static String dueAmount(JsonObject order) {
        String status = str(order, "orderStatus");
        return status.equals("DEPOSIT") ? str(order, "depositAmount") : status.equals("RETAINAGE") ? str(order, "retainageAmount")
                : str(order, "payAmount");
    }

    /** An order string for the billing stand-in; the order stays unpaid. */
    private Object alipay(Form f) {
        JsonObject order = order(f.s("goodsOrderId"));
        order.addProperty("payChannel", "ALIPAY");
        list("payments").add(obj("goodsOrderId", f.s("goodsOrderId"), "channel", "ALIPAY", "amount", dueAmount(order)));
        String content = obj("out_trade_no", order.get("goodsOrderNumber"), "total_amount", dueAmount(order),
                "subject", "优选商城订单").toString();
        // The sign is the fixed text STANDIN, not an RSA2 signature over the other fields, so
        // Alipay's servers would refuse this order string if the app passed it to the real payment
        // SDK.
        return obj("result", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + content
                + "&sign_type=RSA2&sign=STANDIN");
    }

    private Object wechatPay(Form f) {
        JsonObject order = order(f.s("goodsOrderId"));
        order.addProperty("payChannel", "WECHAT");
        list("payments").add(obj("goodsOrderId", f.s("goodsOrderId"), "channel", "WECHAT", "amount", dueAmount(order)));
        // The sign is a fixed text, not a signature computed over the other fields, so WeChat Pay
        // would refuse these parameters if the app handed them to the real payment SDK.
        return obj("data", obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000000", "prepayid", "wx" + str(order, "goodsOrderNumber"),
                "package", "Sign=WXPay", "noncestr", Long.toHexString(random.nextLong()),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "STANDIN"));
    }

    private Object payResult(Form f) {
        JsonObject order = order(f.s("goodsOrderId"));
        return obj("goodsOrder", order == null ? obj("ifExpandGoods", false, "orderStatus", "", "goodsOrderNumber", "",
                "goodsTotal", "", "payAmount", "") : orderHead(order), "goodsList", likeGoods());
    }

    private Object verifyPayInfo(Form f) {
        return ok();
    }

    /** Cash or card at the salon: the order is paid in that mode. */
    private Object updateOrderForOtherPay(Form f) {
        JsonObject order = order(f.s("goodsOrderId"));
        order.addProperty("orderStatus", "PAID");
        for (String key : new String[]{"payMode", "cashAmount", "posAmount", "payNumber"}) {
            order.addProperty(key, f.s(key));
        }
        return ok();
    }

    private Object updateOrderStatus(Form f) {
        order(f.s("goodsOrderId")).addProperty("orderStatus", f.s("orderStatus"));
        return ok();
    }

    private Object updateRemindDelivery(Form f) {
        order(f.s("goodsOrderId")).addProperty("remindDelivery", "REMINDER");
        return ok();
    }

    private String courierText(String value) {
        JsonObject courier = find("couriers", "value", value);
        return courier == null ? value : str(courier, "text");
    }

    private Object getOrderLogisticsInfo(Form f) {
        return obj("courierTypeText", courierText(f.s("courierType")), "courierNumber", f.s("courierNumber"),
                "success", String.valueOf(!f.s("courierNumber").isEmpty()), "result", obj("list", list("logistics")));
    }

    private Object ifEnablePay(Form f) {
        return obj("pay", state.get("pay"));
    }

    // ------------------------------------------------------------------ reviews

    /** ratings: a JSON array of {goodOrderDetailId or goodsId, orderCommentContent (or content), images [urls]}. */
    private Object saveEvaluate(Form f) {
        JsonObject order = order(f.s("orderId"));
        for (JsonObject rating : items(f.s("ratings"))) {
            JsonObject line = null;
            for (JsonObject each : objects(order.getAsJsonArray("details"))) {
                boolean same = str(each, "goodOrderDetailId").equals(str(rating, "goodOrderDetailId"))
                        || str(rating, "goodOrderDetailId").isEmpty() && str(each, "goodsId").equals(str(rating, "goodsId"));
                line = line == null && same ? each : line;
            }
            list("ratings").add(obj("ecMemberId", f.s("ecMemberId"), "goodsOrderId", f.s("orderId"),
                    "goodOrderDetailId", str(line, "goodOrderDetailId"), "goodsId", str(line, "goodsId"),
                    "goodsAttributeValue", str(line, "goodsAttributeValue"),
                    "orderCommentContent", rating.has("orderCommentContent") ? str(rating, "orderCommentContent") : str(rating, "content"),
                    "orderCommentTime", now(), "images", rating.has("images") ? rating.get("images") : new JsonArray()));
        }
        if (str(order, "orderStatus").equals("RECEIVED")) {
            order.addProperty("orderStatus", "COMPLETED");
        }
        return ok();
    }

    private Object getMyRating(Form f) {
        JsonArray ratings = new JsonArray();
        for (JsonObject rating : select("ratings", "ecMemberId", f.s("ecMemberId"))) {
            JsonObject goods = goods(str(rating, "goodsId"));
            JsonObject item = obj("goodsId", rating.get("goodsId"), "goodsName", str(goods, "goodsName"),
                    "goodsAttributeValue", rating.get("goodsAttributeValue"), "defaultPath", str(goods, "defaultPath"),
                    "orderCommentContent", rating.get("orderCommentContent"));
            images(item, rating.getAsJsonArray("images"), 5);
            ratings.add(item);
        }
        return obj("list", ratings);
    }

    // ------------------------------------------------------------------ returns

    private void markReturned(JsonObject order, List<String> lineIds, boolean returned) {
        int lines = 0;
        int back = 0;
        for (JsonObject line : objects(order.getAsJsonArray("details"))) {
            if (lineIds.contains(str(line, "goodOrderDetailId"))) {
                line.addProperty("ifReturn", returned);
            }
            lines += bool(line, "ifGiftGoods") ? 0 : 1;
            back += !bool(line, "ifGiftGoods") && bool(line, "ifReturn") ? 1 : 0;
        }
        order.addProperty("orderReturnType", back == 0 ? "NO_RETURN" : back == lines ? "ALL_RETURN" : "PART_RETURN");
    }

    private List<String> lineIds(JsonObject goodsReturn) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : goodsReturn.getAsJsonArray("orderItemIds")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    private JsonArray returnLines(JsonObject goodsReturn) {
        JsonArray lines = new JsonArray();
        for (JsonObject line : objects(order(str(goodsReturn, "goodsOrderId")).getAsJsonArray("details"))) {
            if (lineIds(goodsReturn).contains(str(line, "goodOrderDetailId"))) {
                lines.add(obj("goodsId", line.get("goodsId"), "goodsPath", line.get("goodsPath"), "goodsName", line.get("goodsName"),
                        "goodsAttributeValue", line.get("goodsAttributeValue"), "buyNumber", line.get("buyNumber"),
                        "returnPrice", line.get("buyPrice")));
            }
        }
        return lines;
    }

    private void setReturnStatus(JsonObject goodsReturn, String status) {
        goodsReturn.addProperty("returnStatus", status);
        goodsReturn.getAsJsonArray("history").add(obj("status", status, "time", now()));
    }

    private static boolean cancellable(JsonObject goodsReturn) {
        return str(goodsReturn, "returnStatus").equals("APPLY") || str(goodsReturn, "returnStatus").equals("ACCEPTED");
    }

    /** RefundActivity's submit: orderItemIds and images comma-separated or as JSON arrays. */
    private Object saveReturnInfo(Form f) {
        JsonObject order = order(f.s("orderId"));
        List<String> lineIds = ids(f.s("orderItemIds"));
        double amount = 0;
        for (JsonObject line : objects(order.getAsJsonArray("details"))) {
            if (lineIds.contains(str(line, "goodOrderDetailId"))) {
                amount += num(str(line, "buyPrice")) * num(str(line, "buyNumber"));
            }
        }
        String id = nextId("r");
        JsonObject goodsReturn = obj("goodsReturnId", id, "goodsReturnNumber",
                "TH" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id.substring(1), "ecMemberId", f.s("ecMemberId"),
                "goodsOrderId", f.s("orderId"), "orderItemIds", strings(lineIds), "returnType", f.s("returnType"),
                "reason", f.s("reason"), "remark", f.s("remark"), "images", strings(ids(f.s("images"))),
                "returnAmount", money(amount), "returnStatus", "APPLY", "returnTime", now(),
                "courierType", "", "courierText", "", "courierNumber", "", "history", new JsonArray());
        setReturnStatus(goodsReturn, "APPLY");
        markReturned(order, lineIds, true);
        list("returns").add(goodsReturn);
        return obj("goodsReturnId", id);
    }

    private Object queryReturnList(Form f) {
        JsonArray returns = new JsonArray();
        List<JsonObject> mine = select("returns", "ecMemberId", f.s("ecMemberId"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject goodsReturn = mine.get(i);
            JsonArray lines = returnLines(goodsReturn);
            int pieces = 0;
            for (JsonObject line : objects(lines)) {
                pieces += Integer.parseInt(str(line, "buyNumber"));
            }
            JsonObject item = copy(goodsReturn, "goodsReturnId", "goodsReturnNumber", "returnStatus", "returnAmount");
            item.addProperty("returnStatusDesc", desc(RETURN_STATUS, str(goodsReturn, "returnStatus")));
            item.addProperty("returnNumber", String.valueOf(pieces));
            item.addProperty("showCancel", cancellable(goodsReturn));
            item.add("returnDetailList", lines);
            returns.add(item);
        }
        return obj("returnList", returns);
    }

    private Object queryReturnDetail(Form f) {
        JsonObject goodsReturn = find("returns", "goodsReturnId", f.s("goodsReturnId"));
        JsonObject detail = copy(goodsReturn, "goodsReturnId", "returnTime", "goodsReturnNumber", "returnAmount", "returnStatus",
                "reason", "remark");
        detail.addProperty("goodsOrderNumber", str(order(str(goodsReturn, "goodsOrderId")), "goodsOrderNumber"));
        detail.add("returnType", obj("name", str(goodsReturn, "returnType"), "desc", desc(RETURN_TYPE, str(goodsReturn, "returnType"))));
        detail.add("returnDetailList", returnLines(goodsReturn));
        return obj("goodsReturn", detail, "showCancel", cancellable(goodsReturn));
    }

    private Object revokeReturn(Form f) {
        JsonObject goodsReturn = find("returns", "goodsReturnId", f.s("goodsReturnId"));
        if (!cancellable(goodsReturn)) {
            return obj("status", "error", "msg", "该退货申请已无法取消");
        }
        setReturnStatus(goodsReturn, "CANCEL");
        markReturned(order(str(goodsReturn, "goodsOrderId")), lineIds(goodsReturn), false);
        return ok();
    }

    private Object queryReturnStatusDetail(Form f) {
        JsonObject goodsReturn = find("returns", "goodsReturnId", f.s("goodsReturnId"));
        String type = str(goodsReturn, "returnType");
        List<String> steps = type.equals("RETURNGOODS") ? Arrays.asList("APPLY", "ACCEPTED", "SENDING", "RECEIVED", "COMPLETED")
                : Arrays.asList("APPLY", "ACCEPTED", "COMPLETED");
        JsonArray history = goodsReturn.getAsJsonArray("history");
        Set<String> reached = new HashSet<>();
        for (JsonObject step : objects(history)) {
            reached.add(str(step, "status"));
        }
        // Only the step the return stands at is checked: the screen highlights the first checked step.
        String current = "";
        for (String step : steps) {
            current = reached.contains(step) ? step : current;
        }
        JsonArray processList = new JsonArray();
        for (String step : steps) {
            processList.add(obj("statusCode", step, "statusName", desc(RETURN_STEP, step), "isChecked", step.equals(current)));
        }
        JsonArray statusList = new JsonArray();
        JsonObject address = state.getAsJsonObject("returnAddress");
        for (int i = history.size() - 1; i >= 0; i--) {
            JsonObject step = history.get(i).getAsJsonObject();
            JsonObject item = copy(address, "acceptName", "acceptPhone", "acceptCounty", "acceptAddress", "postcode");
            item.add("status", step.get("status"));
            item.addProperty("returnDate", str(step, "time").substring(0, 10));
            item.addProperty("returnTime", str(step, "time").substring(11));
            item.addProperty("statusDesc", desc(RETURN_NOTE, str(step, "status")));
            for (String key : new String[]{"returnStatus", "courierType", "courierText", "courierNumber"}) {
                item.add(key, goodsReturn.get(key));
            }
            statusList.add(item);
        }
        return obj("returnType", type, "processList", processList, "statusList", statusList);
    }

    private Object saveReturnCourier(Form f) {
        JsonObject goodsReturn = find("returns", "goodsReturnId", f.s("goodsReturnId"));
        goodsReturn.addProperty("courierType", f.s("courierType"));
        goodsReturn.addProperty("courierText", courierText(f.s("courierType")));
        goodsReturn.addProperty("courierNumber", f.s("courierNumber"));
        setReturnStatus(goodsReturn, "SENDING");
        return ok();
    }

    private Object queryCourierList(Form f) {
        return obj("courierList", list("couriers"));
    }

    // ------------------------------------------------------------------ my page, settings, addresses

    private Object getPersonalCenter(Form f) {
        int pending = 0;
        for (JsonObject order : select("orders", "ecMemberId", f.s("ecMemberId"))) {
            pending += UNPAID.contains(str(order, "orderStatus")) || UNSEND.contains(str(order, "orderStatus"))
                    || str(order, "orderStatus").equals("SENDING") ? 1 : 0;
        }
        return obj("notReadCount", unread(f.s("ecMemberId")), "listOrder", pending, "ecMember", profile(member(f.s("ecMemberId"))));
    }

    private Object updateMemberInfo(Form f) {
        JsonObject member = member(f.s("ecMemberId"));
        for (String key : new String[]{"nickName", "memberName", "signature", "birthday", "headUrl"}) {
            member.addProperty(key, f.s(key));
        }
        return obj("status", "success", "ecMember", profile(member));
    }

    private Object saveReferralCode(Form f) {
        member(f.s("ecMemberId")).addProperty("referralCode", f.s("referralCode"));
        return ok();
    }

    private Object showReferralCode(Form f) {
        JsonObject staff = find("staff", "referralCode", str(member(f.s("ecMemberId")), "referralCode"));
        return obj("staffName", str(staff, "staffName"), "contactNumber", str(staff, "contactNumber"));
    }

    private Object saveFeedBackInfo(Form f) {
        list("feedback").add(obj("ecMemberId", f.s("ecMemberId"), "opinionContent", f.s("opinionContent"), "time", now()));
        return ok();
    }

    private Object getHelpList(Form f) {
        JsonArray problems = new JsonArray();
        for (JsonObject problem : select("problems", "problemType", "帮助中心")) {
            problems.add(copy(problem, "problemId", "problemName"));
        }
        return obj("ecProblemList", problems);
    }

    private Object getDetailsByType(Form f) {
        JsonObject found = null;
        for (JsonObject problem : select("problems", "problemType", f.s("problemType"))) {
            found = found == null && str(problem, "problemName").equals(f.s("problemName")) ? problem : found;
        }
        return obj("problem", found == null ? obj("problemName", "", "description", "") : found);
    }

    private Object getHelpDetails(Form f) {
        JsonObject found = find("problems", "problemId", f.s("problemId"));
        return obj("problem", found == null ? obj("problemName", "", "description", "") : found);
    }

    private Object getMyAddress(Form f) {
        JsonArray addresses = new JsonArray();
        for (JsonObject address : select("addresses", "ecMemberId", f.s("memberId"))) {
            addresses.add(address);
        }
        return obj("addressList", addresses);
    }

    private Object newAddress(Form f) {
        return obj("ifDefault", String.valueOf(select("addresses", "ecMemberId", f.s("ecMemberId")).isEmpty()));
    }

    private void setDefault(String memberId, JsonObject chosen) {
        for (JsonObject address : select("addresses", "ecMemberId", memberId)) {
            address.addProperty("ifDefault", String.valueOf(address == chosen));
        }
    }

    /** SiteNewActivity's save; an empty addressId adds one. ifDefault "true" makes it the default. */
    private Object saveAddressInfo(Form f) {
        String memberId = f.s("ecMemberId");
        JsonObject address = f.s("addressId").isEmpty() ? null : find("addresses", "memberAddressId", f.s("addressId"));
        if (address == null) {
            address = obj("memberAddressId", nextId("ad"), "ecMemberId", memberId, "ifDefault", "false");
            list("addresses").add(address);
        }
        address.addProperty("memberName", f.s("consignee"));
        address.addProperty("memberPhone", f.s("phone"));
        for (String key : new String[]{"province", "city", "area"}) {
            address.addProperty(key, f.s(key));
        }
        address.addProperty("address", f.s("province") + f.s("city") + f.s("area"));
        address.addProperty("detailAddress", f.s("address"));
        if (f.s("ifDefault").equals("true") || select("addresses", "ecMemberId", memberId).size() == 1) {
            setDefault(memberId, address);
        } else if (bool(address, "ifDefault")) {
            address.addProperty("ifDefault", "false");
        }
        return obj("status", "success", "memberAddressId", address.get("memberAddressId"));
    }

    private Object deleteAddressInfo(Form f) {
        JsonObject address = find("addresses", "memberAddressId", f.s("memberAddressId"));
        removeWhere("addresses", "memberAddressId", Arrays.asList(f.s("memberAddressId")));
        String memberId = str(address, "ecMemberId");
        if (defaultAddress(memberId) != null && !bool(defaultAddress(memberId), "ifDefault")) {
            setDefault(memberId, defaultAddress(memberId));
        }
        return ok();
    }
}
