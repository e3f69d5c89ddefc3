// Stand-in for the app's shop server (backend), for tests and the local start.
// In-memory state seeded from shop-data.json, and every API method the app calls.
package com.zennolor.shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Store {
    static final int PAGE = 20;
    static final long PAY_WINDOW = 30 * 60_000L;
    static final Set<String> PUBLIC = Set.of("user.login", "user.openLogin", "user.sendSmsCode", "user.reg",
            "index.channel", "goods.getAllCategory", "goods.getGoodsByCategoryId",
            "index.getGoodsByKeyword", "goods.goodsDetail", "goods.getGoodsComment", "goods.contact",
            "software.download");

    record Upload(String name, String filename, byte[] bytes) {}

    record Reply(String code, String en, String cn, Object data) {}

    static final class Fail extends RuntimeException {
        final String code, cn;

        Fail(String code, String en, String cn) {
            super(en);
            this.code = code;
            this.cn = cn;
        }
    }

    static final String AVATAR = "img/avatar.png";

    static class User { long uid; String phone = "", password, nickname, openid, user_img = AVATAR; }
    static class Cat { String id, name, pic; List<Cat> second = new ArrayList<>(); }
    static class Sku { String sid, name, price, pic; int stock; }
    static class Goods { String id, cat_id, name, market_price, content, pic; int sales; boolean on_shelf = true; List<Sku> skus = new ArrayList<>(); }
    static class Address { String id, consignee, phone, province = "", city = "", area = "", detail, is_default = "0"; long uid; }
    static class Coupon { String id, name, money, limit; long uid, end; int days; boolean used; }
    static class Msg { String id, title, content, img; long uid, time; int is_read, hours_ago; }
    static class Card { String card_no, name, amount, phone; long uid; }
    static class Comment { String goods_id, content, describe, service, logistic, is_unknown = "0"; long uid, ut; int hours_ago; List<String> pics = new ArrayList<>(); }
    static class Rush { String rush_id; int start_min, minutes; List<Map<String, String>> goods; }
    static class Section { String section_id, pic; List<Map<String, String>> goods; }
    static class Home { List<Map<String, String>> banner, channel, top, promotion; List<Rush> rush; List<Section> section; }
    static class Seed {
        String contact_phone, tax;
        Map<String, String> version;
        Home home;
        List<User> users; List<Cat> categories; List<Goods> goods; List<Address> addresses;
        List<Coupon> coupons; List<Msg> messages; List<Card> cards; List<Comment> comments;
    }
    static class Line { String sid, goods_id, name, price, pic; int qty; }
    static class Order {
        String id, consignee, phone, address, remark, refundReason;
        long uid, subtotal, discount, money, refundMoney, rt, deadline, received;
        int pay_type, trade, refund;
        boolean deleted;
        Coupon coupon;
        List<Line> lines = new ArrayList<>();
    }
    static class Sms { String taskId, phone, code; long expires; boolean used; }

    final String base;
    final Seed s;
    final long started = System.currentTimeMillis();
    final SecureRandom random = new SecureRandom();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, Sku> skus = new HashMap<>();
    final Map<String, Goods> skuGoods = new HashMap<>();
    final Map<Long, LinkedHashMap<String, Integer>> carts = new HashMap<>();
    final Map<Long, LinkedHashSet<String>> collects = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Sms> sms = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    long seq = 1000;

    Store(String base, String seedJson) {
        this.base = base;
        s = ShopServer.GSON.fromJson(seedJson, Seed.class);
        for (Goods g : s.goods) {
            goods.put(g.id, g);
            for (Sku k : g.skus) {
                skus.put(k.sid, k);
                skuGoods.put(k.sid, g);
            }
        }
        for (Coupon c : s.coupons) c.end = started + c.days * 86_400_000L;
        for (Msg m : s.messages) m.time = started - m.hours_ago * 3_600_000L;
        for (Comment c : s.comments) c.ut = started - c.hours_ago * 3_600_000L;
    }

    synchronized Reply call(String method, Map<String, String> p, List<Upload> files) {
        String name = String.valueOf(method);
        try {
            User u = tokens.get(p.get("token"));
            if (u == null && !PUBLIC.contains(name)) {
                String t = p.get("token");
                if (name.equals("cms.checkCollect") && (t == null || t.isEmpty() || t.equals("null")))
                    throw new Fail("202", "Not logged in", "未登录");
                throw new Fail("3", "Please log in again", "请重新登录");
            }
            expireOrders();
            return switch (name) {
                case "user.login" -> login(p);
                case "user.openLogin" -> openLogin(p);
                case "user.sendSmsCode" -> sendSms(p);
                case "user.reg" -> register(p);
                case "user.loginOut" -> { tokens.remove(p.get("token")); yield ok(null, "Logged out", "已退出登录"); }
                case "user.uploadImg" -> uploadImg(files);
                case "my.modifyUserInfo" -> modifyUser(u, p);
                case "my.editPhone" -> editPhone(u, p);
                case "index.channel" -> ok(home());
                case "index.getCount" -> ok(counts(u));
                case "goods.getAllCategory" -> ok(map(s.categories, c -> cat(c, true)));
                case "goods.getGoodsByCategoryId" -> goodsByCategory(p);
                case "index.getGoodsByKeyword" -> search(p);
                case "goods.goodsDetail" -> ok(goodsDetail(req(p, "id")));
                case "goods.getGoodsComment" -> comments(p);
                case "goods.contact" -> ok(s.contact_phone);
                case "cms.saveCollect" -> saveCollect(u, p);
                case "cms.delCollect" -> delCollect(u, p);
                case "cms.checkCollect" -> ok(m("is_collect", collects(u).contains(req(p, "collect_id")) ? "1" : "0"));
                case "cms.collectList" -> collectList(u, p);
                case "goods.addCartGoods" -> addCart(u, p);
                case "goods.listCartGoods" -> listCart(u);
                case "goods.delCartGoods" -> delCart(u, p);
                case "goods.clearCartGoods" -> { cart(u).keySet().removeIf(sid -> !valid(sid)); yield ok(null, "Invalid goods cleared", "已清除失效商品"); }
                case "order.previewOrder" -> previewOrder(u, p);
                case "order.makeOrder" -> makeOrder(u, p);
                case "pay.pay" -> pay(u, p);
                case "order.getOrderList" -> orderList(u, p);
                case "order.orderDetail" -> ok(orderData(order(u, p)));
                case "order.editOrder" -> editOrder(u, p);
                case "order.refundOrder" -> refund(u, p);
                case "order.cancelRefundOrder" -> cancelRefund(u, p);
                case "order.commentOrderGoods" -> comment(u, p);
                case "my.addressList" -> list(map(addresses(u), this::address), "No address yet", "暂无收货地址");
                case "my.setAddressDefault" -> setDefault(u, p);
                case "my.delAddress" -> delAddress(u, p);
                case "my.saveAddress" -> saveAddress(u, p);
                case "my.getNowAction" -> list(map(coupons(u, Long.MAX_VALUE), this::coupon), "No coupons", "暂无优惠券");
                case "my.inform" -> messages(u, p);
                case "my.informDetail" -> messageDetail(u, p);
                case "my.getCardInfo" -> cardInfo(u);
                case "my.saveCardBinding" -> bindCard(u, p);
                case "software.download" -> ok(m("android_version_code", s.version.get("android_version_code"),
                        "update_explain", s.version.get("update_explain"), "android_url", base + "download/" + s.version.get("apk")));
                default -> throw new Fail("404", "Unknown method: " + name, "未知接口：" + name);
            };
        } catch (Fail f) {
            boolean payError = name.equals("pay.pay") && !f.code.equals("3");
            return new Reply(payError ? "100" : f.code, f.getMessage(), f.cn, null);
        }
    }

    // ---- test hooks

    synchronized String lastSmsCode(String phone) {
        for (int i = sms.size() - 1; i >= 0; i--) if (sms.get(i).phone.equals(phone)) return sms.get(i).code;
        return null;
    }

    synchronized void revokeTokens(String phone) {
        tokens.values().removeIf(u -> u.phone.equals(phone));
    }

    synchronized long addUser(String phone, String password, String nickname) {
        if (byPhone(phone) != null) throw new IllegalArgumentException("phone already registered: " + phone);
        return newUser(phone, password, nickname).uid;
    }

    synchronized void shipOrder(String orderId) {
        Order o = orderById(orderId);
        if (o.trade != 2 || o.refund != 0) throw new IllegalStateException("order " + orderId + " is not waiting for shipping");
        o.trade = 3;
    }

    synchronized void takeOffShelf(String goodsId) {
        goods.get(goodsId).on_shelf = false;
    }

    synchronized void markPaid(String orderId) {
        Order o = orderById(orderId);
        if (o.trade != 1) throw new IllegalStateException("order " + orderId + " is not unpaid");
        o.trade = 2;
    }

    synchronized void sendCouponAndMessage(String phone) {
        Coupon c = new Coupon();
        Msg m = new Msg();
        c.uid = m.uid = byPhone(phone).uid;
        c.id = m.id = String.valueOf(++seq);
        c.name = m.title = "S$3 off orders over S$15";
        c.money = "15";
        c.limit = "3";
        m.time = System.currentTimeMillis();
        c.end = m.time + 86_400_000L;
        m.content = "A new coupon is waiting in your account.";
        s.coupons.add(c);
        s.messages.add(m);
    }

    synchronized byte[] upload(String key) {
        return uploads.get(key);
    }

    synchronized String payPage(String orderId, String gateway) {
        Order o = orders.stream().filter(x -> x.id.equals(orderId)).findFirst().orElse(null);
        return ShopServer.html(gateway, o == null ? "Order not found" : "Order " + o.id + ": " + switch (o.trade) {
            case 1 -> "unpaid, S$" + money(o.money) + " waiting for payment";
            case 5 -> "closed";
            default -> "paid";
        });
    }

    // ---- account

    Reply login(Map<String, String> p) {
        User u = byPhone(req(p, "phone"));
        if (u == null) throw new Fail("1", "This phone number is not registered", "该手机号未注册");
        if (!u.password.equals(req(p, "password"))) throw new Fail("2", "Wrong password", "密码错误");
        return ok(session(u), "Logged in", "登录成功");
    }

    Reply openLogin(Map<String, String> p) {
        if (!"2".equals(p.get("flag"))) throw new Fail("400", "Unsupported login platform", "不支持的登录方式");
        String openid = req(p, "code").split("\\|\\|\\|")[0].trim();
        if (openid.isEmpty()) throw new Fail("400", "WeChat sign-in failed", "微信登录失败");
        User u = s.users.stream().filter(x -> openid.equals(x.openid)).findFirst().orElse(null);
        if (u == null) {
            u = newUser("", null, "WeChat user " + (s.users.size() + 1));
            u.openid = openid;
        }
        return ok(session(u), "Logged in", "登录成功");
    }

    Reply sendSms(Map<String, String> p) {
        String phone = req(p, "phone");
        if (!phone.matches("\\+?[0-9]{6,15}")) throw new Fail("400", "Invalid phone number", "手机号格式不正确");
        Sms m = new Sms();
        m.taskId = String.valueOf(++seq);
        m.phone = phone;
        m.code = String.format("%06d", random.nextInt(1_000_000));
        m.expires = System.currentTimeMillis() + 10 * 60_000L;
        sms.add(m);
        return ok(m("task_id", m.taskId), "Verification code sent", "验证码已发送");
    }

    void checkSms(String phone, Map<String, String> p) {
        String taskId = req(p, "task_id"), code = req(p, "code");
        Sms m = sms.stream().filter(x -> x.taskId.equals(taskId)).findFirst().orElse(null);
        if (m == null || m.used || !m.phone.equals(phone) || !m.code.equals(code) || m.expires < System.currentTimeMillis())
            throw new Fail("400", "Wrong or expired verification code", "验证码错误或已过期");
        m.used = true;
    }

    Reply register(Map<String, String> p) {
        String phone = req(p, "phone"), password = password(p);
        if (byPhone(phone) != null) throw new Fail("409", "This phone number is already registered", "该手机号已注册");
        checkSms(phone, p);
        User u = newUser(phone, password, "User " + phone.substring(Math.max(0, phone.length() - 4)));
        return ok(m("uid", u.uid, "phone", u.phone), "Registered", "注册成功");
    }

    Reply modifyUser(User u, Map<String, String> p) {
        String nick = p.getOrDefault("nickname", "").trim(), img = p.getOrDefault("user_img", "").trim();
        if (nick.isEmpty() && img.isEmpty()) throw new Fail("400", "Missing parameter: nickname", "缺少参数：nickname");
        if (nick.length() > 30) throw new Fail("400", "Nickname is too long", "昵称太长");
        if (!nick.isEmpty()) u.nickname = nick;
        if (!img.isEmpty()) u.user_img = img;
        return ok(userData(u, p.get("token")), "Saved", "修改成功");
    }

    Reply editPhone(User u, Map<String, String> p) {
        String phone = req(p, "phone");
        User other = byPhone(phone);
        if (other != null && other != u) throw new Fail("409", "This phone number is already registered", "该手机号已注册");
        checkSms(phone, p);
        u.phone = phone;
        return ok(userData(u, p.get("token")), "Phone number changed", "手机号已修改");
    }

    Reply uploadImg(List<Upload> files) {
        if (files.isEmpty()) throw new Fail("400", "No picture received", "没有收到图片");
        List<String> urls = new ArrayList<>();
        for (Upload f : files) {
            String key = "u" + (++seq) + (f.bytes().length > 1 && f.bytes()[1] == 'P' ? ".png" : ".jpg");
            uploads.put(key, f.bytes());
            urls.add(base + "uploads/" + key);
        }
        return ok(String.join(",", urls), "Uploaded", "上传成功");
    }

    String password(Map<String, String> p) {
        String pw = req(p, "password");
        if (pw.length() < 6) throw new Fail("400", "The password needs at least 6 characters", "密码至少6位");
        return pw;
    }

    User byPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        return s.users.stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
    }

    User newUser(String phone, String password, String nickname) {
        User u = new User();
        u.uid = s.users.stream().mapToLong(x -> x.uid).max().orElse(0) + 1;
        u.phone = phone;
        u.password = password;
        u.nickname = nickname;
        s.users.add(u);
        return u;
    }

    Map<String, Object> session(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = ShopServer.md5(Base64.getEncoder().encodeToString(b));
        tokens.put(token, u);
        return userData(u, token);
    }

    Map<String, Object> userData(User u, String token) {
        return m("uid", u.uid, "token", token, "nickname", u.nickname, "phone", u.phone,
                "user_img", pic(u.user_img));
    }

    // ---- home and catalogue

    List<Object> home() {
        Home h = s.home;
        List<Object> out = new ArrayList<>();
        out.add(m("itemType", "banner", "info", map(shelved(h.banner, "goods"), b -> m("pic", pic(b.get("pic")), "url", b.get("goods")))));
        out.add(m("itemType", "channel", "info", map(h.channel, c -> m("cat_id", c.get("cat_id"), "name", c.get("name"), "pic", pic(c.get("pic"))))));
        out.add(m("itemType", "rush", "info", map(h.rush, r -> m("rush_id", r.rush_id,
                "st", String.valueOf(started + r.start_min * 60_000L),
                "et", String.valueOf(started + (r.start_min + r.minutes) * 60_000L),
                "goods", map(shelved(r.goods, "id"), x -> homeGoods(x, "rush_price"))))));
        out.add(m("itemType", "section", "info", map(h.section, x -> m("section_id", x.section_id, "pic", pic(x.pic),
                "goods", map(shelved(x.goods, "id"), y -> homeGoods(y, "label"))))));
        out.add(m("itemType", "top", "info", map(shelved(h.top, "id"), t -> m("id", t.get("id"), "pic", pic(goods.get(t.get("id")).pic),
                "main_title", t.get("main_title"), "sub_title", t.get("sub_title")))));
        out.add(m("itemType", "promotion", "info", map(h.promotion, x -> m("cat_id", x.get("cat_id"), "name", x.get("name"),
                "sub_title", x.get("sub_title"), "pic", pic(x.get("pic"))))));
        return out;
    }

    /** The home entries whose goods are on the shelf. */
    List<Map<String, String>> shelved(List<Map<String, String>> refs, String key) {
        return refs.stream().filter(x -> goods.get(x.get(key)).on_shelf).toList();
    }

    Map<String, Object> homeGoods(Map<String, String> ref, String extra) {
        Goods g = goods.get(ref.get("id"));
        return m("id", g.id, "pic", pic(g.pic), "goods_name", g.name, "goods_price", money(minPrice(g)), extra, ref.get(extra));
    }

    Map<String, Object> cat(Cat c, boolean withSecond) {
        return m("id", c.id, "name", c.name, "pic", pic(c.pic), "second", withSecond ? map(c.second, x -> cat(x, false)) : null);
    }

    Reply goodsByCategory(Map<String, String> p) {
        String id = req(p, "id");
        Set<String> ids = new LinkedHashSet<>();
        for (Cat c : s.categories) {
            if (c.id.equals(id)) ids.add(id);
            for (Cat x : c.second) if (c.id.equals(id) || x.id.equals(id)) ids.add(x.id);
        }
        if (ids.isEmpty()) throw new Fail("404", "Category not found", "分类不存在");
        Comparator<Goods> order = switch (num(p, "sort", 0)) {
            case 1 -> Comparator.comparingInt((Goods g) -> -g.sales);
            case 2 -> Comparator.comparingLong(this::minPrice);
            case 3 -> Comparator.comparingLong((Goods g) -> -minPrice(g));
            default -> Comparator.comparingInt((Goods g) -> Integer.parseInt(g.id));
        };
        List<Goods> found = goods.values().stream().filter(g -> g.on_shelf && ids.contains(g.cat_id)).sorted(order).toList();
        return ok(m("goods", map(page(found, p), this::goodsItem)));
    }

    Reply search(Map<String, String> p) {
        String word = req(p, "keyword").toLowerCase();
        List<Goods> found = goods.values().stream().filter(g -> g.on_shelf && g.name.toLowerCase().contains(word)).toList();
        return list(map(page(found, p), this::goodsItem), "No goods found", "没有找到相关商品");
    }

    Map<String, Object> goodsItem(Goods g) {
        String pic = pic(g.pic);
        return m("id", g.id, "goods_name", g.name, "goods_price", money(minPrice(g)), "market_price", g.market_price,
                "pic", pic, "thumb_pic", pic, "sub_pic", pic, "sales", String.valueOf(g.sales), "stock", String.valueOf(stock(g)));
    }

    Map<String, Object> goodsDetail(String id) {
        Goods g = goods.get(id);
        if (g == null || !g.on_shelf) throw new Fail("804", "This item is no longer available", "该商品已下架");
        List<String> pics = List.of(pic(g.pic), pic("img/banner.png"));
        Map<String, Object> info = goodsItem(g);
        info.putAll(m("cat_id", g.cat_id, "content", "<p>" + g.content + "</p>", "pics", pics, "big_pics", pics));
        return m("goods_info", info, "attr_goods", map(g.skus, k -> m("id", k.sid, "sid", k.sid, "goods_id", g.id, "name", k.name,
                "price", k.price, "stock", String.valueOf(k.stock), "pic", pic(k.pic == null ? g.pic : k.pic))));
    }

    Reply comments(Map<String, String> p) {
        String id = req(p, "goods_id");
        List<Comment> found = s.comments.stream().filter(c -> c.goods_id.equals(id))
                .sorted(Comparator.comparingLong((Comment c) -> -c.ut)).toList();
        return list(map(page(found, p), c -> {
            User u = s.users.stream().filter(x -> x.uid == c.uid).findFirst().orElse(new User());
            boolean hide = "1".equals(c.is_unknown);
            return m("nickname", hide ? "***" : u.nickname, "user_img", pic(hide ? AVATAR : u.user_img),
                    "is_unknown", c.is_unknown, "describe", c.describe, "service", c.service, "logistic", c.logistic,
                    "content", c.content, "ut", String.valueOf(c.ut), "pics", map(c.pics, this::pic));
        }), "No reviews yet", "暂无评价");
    }

    // ---- collections

    LinkedHashSet<String> collects(User u) {
        return collects.computeIfAbsent(u.uid, k -> new LinkedHashSet<>());
    }

    Reply saveCollect(User u, Map<String, String> p) {
        String id = req(p, "collect_id");
        if (!goods.containsKey(id)) throw new Fail("404", "Goods not found", "商品不存在");
        collects(u).add(id);
        return ok(null, "Added to favourites", "收藏成功");
    }

    Reply delCollect(User u, Map<String, String> p) {
        for (String id : req(p, "collect_id").split("\\|")) collects(u).remove(id.trim());
        return ok(null, "Removed from favourites", "已取消收藏");
    }

    Reply collectList(User u, Map<String, String> p) {
        List<Goods> list = new ArrayList<>();
        for (String id : collects(u)) list.add(0, goods.get(id));
        return ok(m("list", map(page(list, p), g -> m("id", g.id, "goods_name", g.name, "goods_price", money(minPrice(g)),
                "thumb_pic", pic(g.pic), "sales", String.valueOf(g.sales)))));
    }

    // ---- cart

    LinkedHashMap<String, Integer> cart(User u) {
        return carts.computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
    }

    boolean valid(String sid) {
        Sku k = skus.get(sid);
        return k != null && k.stock > 0 && skuGoods.get(sid).on_shelf;
    }

    Reply addCart(User u, Map<String, String> p) {
        String sid = req(p, "sid");
        int qty = num(p, "quantity", 1);
        Sku k = skus.get(sid);
        if (k == null) throw new Fail("404", "Goods not found", "商品不存在");
        if (qty < 1) throw new Fail("400", "Invalid quantity", "数量不正确");
        if (!valid(sid)) throw new Fail("409", "Sorry, this item is sold out or no longer available", "该商品已售罄或已下架");
        cart(u).put(sid, Math.min(cart(u).getOrDefault(sid, 0) + qty, k.stock));
        return ok(null, "Added to cart", "已加入购物车");
    }

    Reply listCart(User u) {
        List<Object> rows = new ArrayList<>();
        cart(u).forEach((sid, qty) -> {
            Sku k = skus.get(sid);
            Goods g = skuGoods.get(sid);
            boolean ok = valid(sid);
            rows.add(m("sid", sid, "goods_id", g.id, "goods_name", g.name + " " + k.name,
                    "sub_pic", pic(k.pic == null ? g.pic : k.pic), "price", k.price,
                    "quantity", String.valueOf(ok ? Math.min(qty, k.stock) : qty), "stock", String.valueOf(k.stock),
                    "state", ok ? 1 : 0, "checked", true));
        });
        return ok(m("list", rows, "goods", rows));
    }

    Reply delCart(User u, Map<String, String> p) {
        String ids = p.containsKey("sids") ? p.get("sids") : req(p, "sid");
        for (String sid : ids.split("[\\[\\]\",|\\s]+")) cart(u).remove(sid);
        return ok(null, "Deleted", "已删除");
    }

    // ---- checkout, orders, payment

    List<Line> lines(Map<String, String> p, boolean strict) {
        JsonElement sids = json(p, "sids");
        if (!sids.isJsonObject() || sids.getAsJsonObject().size() == 0) throw new Fail("400", "No goods selected", "请选择商品");
        List<Line> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : sids.getAsJsonObject().entrySet()) {
            Sku k = skus.get(e.getKey());
            if (k == null) throw new Fail("404", "Goods not found", "商品不存在");
            Goods g = skuGoods.get(k.sid);
            Line l = new Line();
            l.sid = k.sid;
            l.goods_id = g.id;
            l.name = g.name + " " + k.name;
            l.price = k.price;
            l.pic = k.pic == null ? g.pic : k.pic;
            l.qty = e.getValue().getAsInt();
            if (l.qty < 1) throw new Fail("400", "Invalid quantity", "数量不正确");
            if (strict && (!valid(k.sid) || l.qty > k.stock))
                throw new Fail("409", l.name + " is sold out or not in stock for that quantity", l.name + " 库存不足");
            out.add(l);
        }
        return out;
    }

    Reply previewOrder(User u, Map<String, String> p) {
        List<Line> lines = lines(p, false);
        long subtotal = 0;
        List<Object> detail = new ArrayList<>();
        for (Line l : lines) {
            boolean ok = valid(l.sid) && l.qty <= skus.get(l.sid).stock;
            if (ok) subtotal += cents(l.price) * l.qty;
            Map<String, Object> row = line(l);
            row.put("state", ok ? 1 : 0);
            row.put("checked", true);
            detail.add(row);
        }
        Address a = addresses(u).stream().filter(x -> x.is_default.equals("1")).findFirst().orElse(null);
        return ok(m("order_detail", detail, "address_id", a == null ? "0" : a.id, "consignee", a == null ? "" : a.consignee,
                "phone", a == null ? "" : a.phone, "address", a == null ? "" : fullAddress(a),
                "singapore_money", BigDecimal.valueOf(subtotal, 2), "tax", s.tax, "money", money(subtotal),
                "activity", map(coupons(u, subtotal), this::coupon)));
    }

    Reply makeOrder(User u, Map<String, String> p) {
        int payType = num(p, "pay_type", 0);
        if (!Set.of(1, 3, 5, 6, 7, 8, 9).contains(payType)) throw new Fail("400", "Unsupported payment type", "不支持的支付方式");
        String addressId = req(p, "address_id");
        Address a = addresses(u).stream().filter(x -> x.id.equals(addressId)).findFirst()
                .orElseThrow(() -> new Fail("400", "Please choose a delivery address", "请选择收货地址"));
        Order o = new Order();
        o.lines = lines(p, true);
        for (Line l : o.lines) o.subtotal += cents(l.price) * l.qty;
        String couponId = p.getOrDefault("coupon_id", "");
        if (!couponId.isEmpty() && !couponId.equals("0")) {
            o.coupon = coupons(u, o.subtotal).stream().filter(c -> c.id.equals(couponId)).findFirst()
                    .orElseThrow(() -> new Fail("400", "This coupon can't be used for this order", "该优惠券不可用于此订单"));
            o.discount = Math.min(cents(o.coupon.limit), o.subtotal);
            o.coupon.used = true;
        }
        for (Line l : o.lines) {
            skus.get(l.sid).stock -= l.qty;
            skuGoods.get(l.sid).sales += l.qty;
            cart(u).remove(l.sid);
        }
        o.id = String.valueOf(++seq + 20_000_000L);
        o.uid = u.uid;
        o.money = o.subtotal - o.discount;
        o.consignee = a.consignee;
        o.phone = a.phone;
        o.address = fullAddress(a);
        o.remark = p.getOrDefault("remark", "");
        o.pay_type = payType;
        o.trade = payType == 1 ? 2 : 1;
        o.rt = System.currentTimeMillis();
        o.deadline = o.rt + PAY_WINDOW;
        orders.add(o);
        return ok(m("order_id", o.id), "Order placed", "下单成功");
    }

    Reply pay(User u, Map<String, String> p) {
        Order o = order(u, p);
        if (o.trade != 1 || o.refund != 0) throw new Fail("409", "This order doesn't need payment", "该订单无需支付");
        int type = num(p, "pay_type", 0);
        String amount = money(o.money), now = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> data;
        switch (type) {
            case 3 -> {
                data = m("appid", "wx0000standin", "noncestr", ShopServer.md5(o.id + now).substring(0, 16), "package", "Sign=WXPay",
                        "partnerid", "1900000109", "prepayid", "wx" + now + o.id, "timestamp", now);
                String text = data.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
                // This follows WeChat Pay's MD5 signing for app payment: the fields joined as
                // key=value in key order with "&key=" appended, hashed, then upper-cased. Unlike a
                // real merchant, who signs with its own API key, this stub signs with a fixed key,
                // alongside the fixed appid and partnerid.
                data.put("sign", ShopServer.md5(text + "&key=STAND_IN_WECHAT_KEY").toUpperCase());
            }
            case 5 -> {
                String biz = ShopServer.GSON.toJson(m("out_trade_no", o.id, "total_amount", amount,
                        "subject", "Zennolor order " + o.id, "product_code", "QUICK_MSECURITY_PAY"));
                String params = "app_id=2016000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                        + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), StandardCharsets.UTF_8) + "&version=1.0";
                // The sign differs from Alipay's. Alipay expects sign_type=RSA2 to carry a Base64
                // SHA256withRSA signature made with the merchant's private key. This stub sends
                // the Base64 of an MD5 hex digest of the parameter string, so a real Alipay check
                // would reject it.
                data = m("params", params + "&sign=" + Base64.getEncoder().encodeToString(ShopServer.md5(params).getBytes(StandardCharsets.UTF_8)));
            }
            case 6, 7 -> data = m("order_id", o.id, "url", base + "pay/web?order_id=" + o.id + "&pay_type=" + type);
            case 8 -> {
                Card c = s.cards.stream().filter(x -> x.uid == u.uid).findFirst()
                        .orElseThrow(() -> new Fail("306", "Please bind a cash card first", "请先绑定现金卡"));
                if (cents(c.amount) < o.money) throw new Fail("409", "Not enough balance on the cash card", "现金卡余额不足");
                c.amount = money(cents(c.amount) - o.money);
                o.trade = 2;
                data = m("order_id", o.id, "amount", c.amount);
            }
            case 9 -> data = m("hlstring", "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\""
                    + base + "pay/visa\"><input type=\"hidden\" name=\"order_id\" value=\"" + o.id + "\"></form></body></html>");
            default -> throw new Fail("400", "Unsupported payment type", "不支持的支付方式");
        }
        o.pay_type = type;
        return ok(data);
    }

    void close(Order o) {
        o.trade = 5;
        for (Line l : o.lines) {
            skus.get(l.sid).stock += l.qty;
            skuGoods.get(l.sid).sales -= l.qty;
        }
        if (o.coupon != null) o.coupon.used = false;
    }

    void expireOrders() {
        long now = System.currentTimeMillis();
        for (Order o : orders) if (o.trade == 1 && o.deadline < now) close(o);
    }

    Order orderById(String id) {
        return orders.stream().filter(x -> x.id.equals(id) && !x.deleted).findFirst()
                .orElseThrow(() -> new Fail("404", "Order not found", "订单不存在"));
    }

    Order order(User u, Map<String, String> p) {
        Order o = orderById(req(p, "order_id"));
        if (o.uid != u.uid) throw new Fail("404", "Order not found", "订单不存在");
        return o;
    }

    List<Order> myOrders(User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders) if (o.uid == u.uid && !o.deleted) out.add(0, o);
        return out;
    }

    Map<String, Object> line(Line l) {
        return m("goods_id", l.goods_id, "sid", l.sid, "goods_name", l.name, "price", l.price, "quantity", l.qty, "sub_pic", pic(l.pic));
    }

    Map<String, Object> orderData(Order o) {
        int tax = Integer.parseInt(s.tax.replace("%", "").trim());
        return m("order_id", o.id, "rt", String.valueOf(o.rt),
                "rest_time", o.trade == 1 ? Math.max(0, (o.deadline - System.currentTimeMillis()) / 1000) : 0,
                "receipt_time", o.received == 0 ? "" : String.valueOf(o.received),
                "money", money(o.money), "pre_tax_money", money(Math.round(o.money * 100.0 / (100 + tax))),
                "discount", money(o.discount), "singapore_money", money(o.money),
                "consignee", o.consignee, "phone", o.phone, "address", o.address, "remark", o.remark,
                "pay_type", o.pay_type, "trade_state", o.trade, "refund_state", o.refund,
                "quantity", o.lines.stream().mapToInt(l -> l.qty).sum(), "order_detail", map(o.lines, this::line));
    }

    Reply orderList(User u, Map<String, String> p) {
        int state = num(p, "trade_state", 0);
        List<Order> found = myOrders(u).stream().filter(o -> state == 0 || o.trade == state).toList();
        return list(map(page(found, p), this::orderData), "No orders yet", "暂无订单");
    }

    Reply editOrder(User u, Map<String, String> p) {
        Order o = order(u, p);
        String type = req(p, "type");
        switch (type) {
            case "cancel" -> {
                if (o.refund != 0 || !(o.trade == 1 || o.trade == 2 && o.pay_type == 1))
                    throw new Fail("409", "This order can no longer be cancelled", "该订单不能取消");
                close(o);
                return ok(null, "Order cancelled", "订单已取消");
            }
            case "affirm" -> {
                if (o.trade != 3) throw new Fail("409", "This order hasn't been shipped", "该订单尚未发货");
                o.trade = 4;
                o.received = System.currentTimeMillis();
                return ok(null, "Receipt confirmed", "已确认收货");
            }
            case "del" -> {
                if (!(o.trade >= 4 || o.refund == 3) || o.refund == 1)
                    throw new Fail("409", "This order can't be deleted yet", "该订单暂不能删除");
                o.deleted = true;
                return ok(null, "Order deleted", "订单已删除");
            }
            default -> throw new Fail("400", "Invalid parameter: type", "参数错误：type");
        }
    }

    Reply refund(User u, Map<String, String> p) {
        Order o = order(u, p);
        if (o.trade != 2 || o.pay_type == 1 || o.refund != 0)
            throw new Fail("409", "This order can't be refunded", "该订单不能退款");
        long amount;
        try {
            amount = cents(req(p, "money"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (amount <= 0 || amount > o.money)
            throw new Fail("400", "The refund must be more than 0 and at most S$" + money(o.money), "退款金额须大于0且不超过" + money(o.money));
        o.refundReason = req(p, "reason");
        o.refundMoney = amount;
        o.refund = 1;
        return ok(null, "Refund requested", "退款申请已提交");
    }

    Reply cancelRefund(User u, Map<String, String> p) {
        Order o = order(u, p);
        if (o.refund != 1) throw new Fail("409", "There is no refund in progress", "没有进行中的退款");
        o.refund = 0;
        return ok(null, "Refund cancelled", "已取消退款");
    }

    Reply comment(User u, Map<String, String> p) {
        Order o = order(u, p);
        if (o.trade != 4 && o.trade != 6) throw new Fail("409", "This order can't be reviewed yet", "该订单暂不能评价");
        JsonElement items = json(p, "id_content");
        if (!items.isJsonArray() || items.getAsJsonArray().size() == 0) throw new Fail("400", "Nothing to review", "没有评价内容");
        List<Comment> added = new ArrayList<>();
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject x = e.getAsJsonObject();
            Comment c = new Comment();
            c.goods_id = text(x, "goods_id", "");
            c.content = text(x, "content", "").trim();
            if (o.lines.stream().noneMatch(l -> l.goods_id.equals(c.goods_id)))
                throw new Fail("400", "That item isn't part of this order", "该商品不属于此订单");
            if (c.content.isEmpty()) throw new Fail("400", "Please write a few words", "请填写评价内容");
            c.describe = text(x, "describe", "5");
            c.service = text(x, "service", "5");
            c.logistic = text(x, "logistic", "5");
            c.is_unknown = "1".equals(p.get("is_unknown")) ? "1" : "0";
            c.uid = u.uid;
            c.ut = System.currentTimeMillis();
            JsonElement pics = x.get("pics");
            if (pics != null && !pics.isJsonNull())
                for (String y : pics.toString().replaceAll("[\\[\\]\"]", "").split(",")) if (!y.isBlank()) c.pics.add(y.trim());
            added.add(c);
        }
        s.comments.addAll(added);
        o.trade = 6;
        return ok(null, "Thanks for your review", "评价成功");
    }

    static JsonElement json(Map<String, String> p, String key) {
        String v = req(p, key);
        try {
            return new JsonParser().parse(v);
        } catch (JsonParseException e) {
            throw new Fail("400", "Invalid parameter: " + key, "参数错误：" + key);
        }
    }

    static String text(JsonObject x, String key, String def) {
        JsonElement e = x.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    // ---- personal

    List<Address> addresses(User u) {
        return s.addresses.stream().filter(a -> a.uid == u.uid).toList();
    }

    Address myAddress(User u, Map<String, String> p) {
        String id = req(p, "id");
        return addresses(u).stream().filter(a -> a.id.equals(id)).findFirst()
                .orElseThrow(() -> new Fail("404", "Address not found", "地址不存在"));
    }

    Map<String, Object> address(Address a) {
        return m("id", a.id, "consignee", a.consignee, "phone", a.phone, "province", a.province, "city", a.city,
                "area", a.area, "detail", a.detail, "is_default", a.is_default);
    }

    static String fullAddress(Address a) {
        return String.join(" ", a.province, a.city, a.area, a.detail).trim().replaceAll(" +", " ");
    }

    Reply setDefault(User u, Map<String, String> p) {
        Address a = myAddress(u, p);
        addresses(u).forEach(x -> x.is_default = "0");
        a.is_default = "1";
        return ok(null, "Default address set", "已设为默认地址");
    }

    Reply delAddress(User u, Map<String, String> p) {
        Address a = myAddress(u, p);
        s.addresses.remove(a);
        List<Address> rest = addresses(u);
        if (a.is_default.equals("1") && !rest.isEmpty()) rest.get(0).is_default = "1";
        return ok(null, "Address deleted", "地址已删除");
    }

    Reply saveAddress(User u, Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        Address a;
        if (id.isEmpty() || id.equals("0")) {
            a = new Address();
            a.id = String.valueOf(++seq);
            a.uid = u.uid;
        } else {
            a = myAddress(u, p);
        }
        a.consignee = req(p, "consignee");
        a.phone = req(p, "phone");
        a.detail = req(p, "detail");
        a.province = p.getOrDefault("province", "");
        a.city = p.getOrDefault("city", "");
        a.area = p.getOrDefault("area", "");
        if (!s.addresses.contains(a)) s.addresses.add(a);
        if ("1".equals(p.get("is_default")) || addresses(u).size() == 1) {
            addresses(u).forEach(x -> x.is_default = "0");
            a.is_default = "1";
        }
        return ok(address(a), "Address saved", "地址已保存");
    }

    List<Coupon> coupons(User u, long subtotal) {
        long now = System.currentTimeMillis();
        return s.coupons.stream().filter(c -> c.uid == u.uid && !c.used && c.end > now && cents(c.money) <= subtotal)
                .toList();
    }

    Map<String, Object> coupon(Coupon c) {
        return m("id", c.id, "name", c.name, "message", m("money", c.money, "limit", c.limit), "end_time", String.valueOf(c.end));
    }

    List<Msg> messages(User u) {
        return s.messages.stream().filter(m -> m.uid == u.uid).sorted(Comparator.comparingLong((Msg m) -> -m.time))
                .toList();
    }

    Map<String, Object> message(Msg x) {
        return m("id", x.id, "title", x.title, "content", x.content, "img", x.img == null ? null : pic(x.img),
                "time", String.valueOf(x.time), "is_read", x.is_read);
    }

    Reply messages(User u, Map<String, String> p) {
        return list(map(page(messages(u), p), this::message), "No messages", "暂无消息");
    }

    Reply messageDetail(User u, Map<String, String> p) {
        String id = req(p, "id");
        Msg x = messages(u).stream().filter(m -> m.id.equals(id)).findFirst()
                .orElseThrow(() -> new Fail("404", "Message not found", "消息不存在"));
        x.is_read = 1;
        return ok(message(x));
    }

    Reply cardInfo(User u) {
        Card c = s.cards.stream().filter(x -> x.uid == u.uid).findFirst()
                .orElseThrow(() -> new Fail("306", "No cash card bound yet", "尚未绑定现金卡"));
        return ok(m("amount", c.amount, "nickname", c.name, "name", c.name, "phone", c.phone, "card_no", c.card_no));
    }

    Reply bindCard(User u, Map<String, String> p) {
        String cardNo = req(p, "cardno"), name = req(p, "name"), phone = req(p, "phone");
        Card c = s.cards.stream().filter(x -> x.card_no.equals(cardNo)).findFirst()
                .orElseThrow(() -> new Fail("404", "Card number not found", "卡号不存在"));
        if (!c.name.equalsIgnoreCase(name)) throw new Fail("400", "The card holder's name doesn't match", "持卡人姓名不符");
        if (c.uid != 0 && c.uid != u.uid) throw new Fail("409", "This card is bound to another account", "该卡已被其他账号绑定");
        checkSms(phone, p);
        s.cards.forEach(x -> { if (x.uid == u.uid) x.uid = 0; });
        c.uid = u.uid;
        c.phone = phone;
        return ok(m("card_no", c.card_no, "amount", c.amount), "Card bound", "绑定成功");
    }

    // ---- helpers

    Map<String, Object> counts(User u) {
        List<Order> mine = myOrders(u);
        int[] n = new int[7];
        for (Order o : mine) n[o.trade]++;
        long unread = messages(u).stream().filter(x -> x.is_read == 0).count();
        return m("cart_total", cart(u).size(), "order_total", mine.size(), "order_wait_pay", n[1], "order_wait_send", n[2],
                "order_send_out", n[3], "order_comment", n[4], "order_succeed", n[6], "msg_total", unread);
    }

    long minPrice(Goods g) {
        return g.skus.stream().mapToLong(k -> cents(k.price)).min().orElse(0);
    }

    static int stock(Goods g) {
        return g.skus.stream().mapToInt(k -> k.stock).sum();
    }

    String pic(String path) {
        return path == null || path.startsWith("http") ? path : base + path;
    }

    static long cents(String money) {
        return Math.round(Double.parseDouble(money) * 100);
    }

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static String req(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty() || v.equals("null")) throw new Fail("400", "Missing parameter: " + key, "缺少参数：" + key);
        return v.trim();
    }

    static int num(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail("400", "Invalid parameter: " + key, "参数错误：" + key);
        }
    }

    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int from = (Math.max(1, num(p, "page", 1)) - 1) * PAGE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    static <T> List<Object> map(List<T> list, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T t : list) out.add(f.apply(t));
        return out;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    static Reply ok(Object data) {
        return ok(data, "OK", "成功");
    }

    static Reply ok(Object data, String en, String cn) {
        return new Reply("200", en, cn, data);
    }

    /** A list at the top of "data"; an empty one answers "data":[] with the given message. */
    static Reply list(List<Object> items, String en, String cn) {
        return items.isEmpty() ? ok(items, en, cn) : ok(items);
    }
}
