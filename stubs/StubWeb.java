// Stand-in for the app's other servers (not part of the app): the JSON API (imapi.market.example,
// ResultCode/Message/Data envelope), the image upload hosts, the image hosts, the tracker hosts and
// the web pages the WebViews load. Answers are computed from the request and StubStore's data.
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;

class StubWeb extends Stub {
    static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8", XML = "text/xml; charset=utf-8",
            IMG = "http://image.shop.example/";
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    static Res json(Req r, StubStore st) {
        Map<String, String> q = r.params();
        Map<String, String> me = st.memberOf(r);
        Object data;
        try {
            switch (r.path.toLowerCase()) {
                case "/api/mobileapp/getusedappinfo": data = appInfo(st, q); break;
                case "/api/usedmarket/getauctionusedhomemain": data = home(st, me, q); break;
                case "/api/usedmarket/getrealtimeuseditemlist": data = realtime(st, q); break;
                case "/api/search/getrecommendsearchkeywordlist": data = recommend(st, q); break;
                case "/api/usedmarket/getavailablegroupexlist":
                case "/api/category/getgroupexlist": // the category menu's lists: the same groups and children
                    data = st.children("").stream().map(g -> category(st, g, true)).collect(Collectors.toList()); break;
                case "/api/usedmarket/getavailablecategorylist":
                case "/api/category/getcategorylist": {
                    String id = q.getOrDefault("id", "");
                    if (!st.categories.containsKey(id)) throw new Refused(1, "no such category: " + id);
                    data = st.children(id).stream().map(c -> category(st, c, false)).collect(Collectors.toList());
                    break;
                }
                case "/api/usedmarket/getpurchaseorder": data = order(st, me, q.get("orderNo")); break;
                // the sell screen's purchase-link banner: linked once the member has a purchase order
                case "/used/api/getmemberownitemslinkyn.ashx":
                    data = me != null && st.orders.values().stream().anyMatch(o -> me.get("Id").equals(o.get("Buyer"))); break;
                default: return envelope(404, -1, "unknown API " + r.path, null);
            }
        } catch (Refused e) {
            return envelope(200, e.code, e.getMessage(), null);
        }
        return envelope(200, 0, "", data);
    }

    static Res envelope(int status, int code, String message, Object data) {
        Res res = new Res(status, JSON, js(obj("ResultCode", code, "Message", message, "Data", data)));
        res.note = code == 0 ? "" : "ResultCode " + code + " " + message;
        return res;
    }

    static Object appInfo(StubStore st, Map<String, String> q) {
        String platform = q.get("platform");
        if (platform == null || platform.isEmpty()) throw new Refused(1, "no platform");
        Map<String, String> a = st.app;
        return obj("Platform", platform,
                "AppUpdateInfo", obj("Version", a.get("Version"), "DownloadUrl", a.get("DownloadUrl"), "Comment", a.get("Comment"),
                        "UpdateType", a.get("UpdateType")),
                "PopUpNotice", obj("Seq", Integer.parseInt(a.getOrDefault("NoticeSeq", "0")), "Url", a.get("NoticeUrl")),
                "AllowedDomain", st.hosts.stream().filter(h -> h.contains(".")).distinct().collect(Collectors.toList()));
    }

    static int size(Map<String, String> q, String name, int def, int min) {
        long n = q.containsKey(name) ? num(q.get(name)) : def;
        if (n < min || n > 100) throw new Refused(1, name + " out of range: " + q.get(name));
        return (int) n;
    }

    static List<Object> page(List<Map<String, String>> items, int index, int size) {
        return items.stream().skip((long) index * size).limit(size).map(StubWeb::auctionItem).collect(Collectors.toList());
    }

    static Object home(StubStore st, Map<String, String> me, Map<String, String> q) {
        List<Map<String, String>> feed = st.feed(q.getOrDefault("listType", "new"));
        int size = size(q, "pageSize", 30, 1);
        String id = me == null ? "" : me.get("Id");
        List<Object> groups = new ArrayList<>();
        for (Map<String, String> g : st.children(""))
            groups.add(obj("Id", Integer.parseInt(g.get("Id")), "Name", g.get("Name"),
                    "NormalImageUrl", IMG + "category/" + g.get("Id") + ".png",
                    "SelectedImageUrl", IMG + "category/" + g.get("Id") + "_on.png",
                    "SubCategoryList", st.children(g.get("Id")).stream().map(c -> obj("CategoryCode", c.get("Id"), "Name", c.get("Name"),
                            "Url", StubStore.WEB_BASE + "/Used/Search.aspx?category=" + c.get("Id"))).collect(Collectors.toList())));
        List<Object> wishes = new ArrayList<>();
        for (Map<String, String> w : st.wishes) {
            Map<String, String> it = st.items.get(w.get("ItemNo"));
            if (!w.get("Member").equals(id) || it == null) continue;
            boolean auction = StubStore.auction(it);
            wishes.add(obj("ID", w.get("Id"), "CategoryID", it.get("CategoryID"), "ItemNo", it.get("ItemID"),
                    "ImageUrl", StubStore.firstPicture(it), "Keyword", w.get("Keyword"),
                    "Name", it.get("Name"), "RegDate", w.get("RegDate").replace(' ', 'T'), "SellerId", it.get("Seller"), "AuctionType", auction ? 0 : 2,
                    "BinPrice", num(it.getOrDefault("BuyItNowPrice", "0")), "CouponDiscountPrice", 0,
                    "NowPrice", num(it.get(auction ? "StartPrice" : "Price"))));
        }
        List<Map<String, String>> own = feed.stream().filter(i -> id.equals(i.get("Seller"))).collect(Collectors.toList());
        List<Object> ownKeywords = st.wishKeywords.stream()
                .filter(k -> !k.get("Member").equals(id) && own.stream().anyMatch(i -> StubStore.matches(i, k.get("Keyword"))))
                .map(k -> obj("InsDate", k.get("InsDate").replace(' ', 'T'), "Keyword", k.get("Keyword"), "MembId", k.get("Member").replaceAll("(?<=.{3}).", "*")))
                .collect(Collectors.toList());
        List<Object> issues = new ArrayList<>();
        for (Map<String, String> g : st.issues) {
            List<String> words = Arrays.asList(g.get("Keywords").split(","));
            issues.add(obj("BgImageUrl", IMG + "issue/" + g.get("Seqno") + "_bg.png", "GroupName", g.get("GroupName"),
                    "ImageUrl", IMG + "issue/" + g.get("Seqno") + ".png",
                    "InterestKeywordNum", st.wishKeywords.stream().filter(k -> words.contains(k.get("Keyword"))).count(),
                    "ItemNum", feed.stream().filter(i -> words.stream().anyMatch(w -> StubStore.matches(i, w))).count(),
                    "Keywords", g.get("Keywords"), "Seqno", Integer.parseInt(g.get("Seqno")), "ServiceText", g.get("ServiceText")));
        }
        return obj("CategoryGroups", groups,
                "WishItems", obj("Items", wishes, "PageIndex", 0, "PageSize", wishes.size(), "TotalItemCount", wishes.size()),
                "WishKeywordsInOwnItems", ownKeywords, "AllIssueGroupSummary", issues, "Items", page(feed, 0, size),
                "BuyingTotalCount", st.orders.values().stream().filter(o -> o.get("Buyer").equals(id)).count(),
                "SellingTotalCount", own.size());
    }

    static Object realtime(StubStore st, Map<String, String> q) {
        return obj("Items", page(st.feed(q.getOrDefault("listType", "new")), size(q, "pageIndex", 0, 0), size(q, "pageSize", 30, 1)));
    }

    static Object auctionItem(Map<String, String> it) {
        boolean auction = StubStore.auction(it);
        long left = Math.max(0, time(it.get("Ends")) - System.currentTimeMillis()) / 60000;
        String ship = it.getOrDefault("PaymentType", "Free");
        return obj("AuctionType", auction ? 0 : 2, "BidCount", num(it.getOrDefault("BidderCount", "0")),
                "BidderCount", num(it.getOrDefault("BidderCount", "0")),
                "ItemSellFormat", auction ? (it.containsKey("BuyItNowPrice") ? 2 : 1) : 0,
                "BinPrice", money(it.get("BuyItNowPrice")), "CategoryID", it.get("CategoryID"),
                "ImageUrl", StubStore.firstPicture(it), "ItemNo", it.get("ItemID"),
                "LinkUrl", StubStore.WEB_BASE + "/Used/ViewItem.aspx?Itemno=" + it.get("ItemID"), "Name", it.get("Name"),
                "Price", money(it.get(auction ? "StartPrice" : "Price")),
                "Remains", left >= 1440 ? left / 1440 + "일 " + left % 1440 / 60 + "시간" : left / 60 + "시간 " + left % 60 + "분",
                "Shipping", ship.equals("Free") ? "무료배송" : ship.equals("PayOnArrival") ? "착불" : money(it.get("fee")) + "원",
                "Starts", it.get("StartTime"), "Ends", it.get("Ends"), "IsAdult", false,
                "IsC2C", !"false".equals(it.get("IsC2C")), "IsUsed", true);
    }

    /** Keywords containing what was typed, ranked by how many items on sale they find. */
    static Object recommend(StubStore st, Map<String, String> q) {
        String typed = q.getOrDefault("Keyword", "").trim().toLowerCase();
        if (typed.isEmpty()) throw new Refused(1, "no Keyword");
        List<Map<String, String>> live = st.feed("new");
        Set<String> words = new LinkedHashSet<>();
        st.keywords.forEach(k -> words.add(k.get("Keyword")));
        st.wishKeywords.forEach(k -> words.add(k.get("Keyword")));
        live.forEach(i -> words.addAll(Arrays.asList(i.get("Name").split("\\s+"))));
        List<Object> out = new ArrayList<>();
        words.stream().filter(w -> w.toLowerCase().contains(typed))
                .map(w -> Map.entry(w, live.stream().filter(i -> StubStore.matches(i, w)).collect(Collectors.toList())))
                .filter(e -> !e.getValue().isEmpty())
                .sorted(Comparator.comparing((Map.Entry<String, List<Map<String, String>>> e) -> -e.getValue().size()).thenComparing(Map.Entry::getKey))
                .limit(10)
                .forEach(e -> out.add(obj("Keyword", e.getKey(), "Priority", String.valueOf(e.getValue().size()),
                        "Hint", st.categoryName(e.getValue().get(0).get("CategoryID")))));
        return obj("RecommendKeyword", out);
    }

    static Object category(StubStore st, Map<String, String> c, boolean withChildren) {
        List<Map<String, String>> kids = st.children(c.get("Id"));
        Map<String, Object> o = obj("ImageUrl", IMG + "category/" + c.get("Id") + ".png", "Id", c.get("Id"),
                "Name", c.get("Name"), "Leaf", kids.isEmpty(), "Level", String.valueOf(st.level(c.get("Id"))),
                "Type", kids.isEmpty() ? "Category" : "Group", "TargetUrl", "", "TargetTitle", "");
        if (withChildren) o.put("childs", kids.stream().map(k -> category(st, k, false)).collect(Collectors.toList()));
        return o;
    }

    static Object order(StubStore st, Map<String, String> me, String no) {
        Map<String, String> o = no == null ? null : st.orders.get(no);
        if (o == null) throw new Refused(1, "no such order: " + no);
        if (me != null && !me.get("Id").equals(o.get("Buyer"))) throw new Refused(2, "not this member's order");
        Map<String, String> cat = st.catalogs.getOrDefault(o.get("CatalogId"), Map.of());
        // the JSON API's dates are ISO (AppUtil.formatDateOnly reads yyyy-MM-dd'T'HH:mm)
        return obj("BuyDecisionDate", o.get("BuyDecisionDate").replace(' ', 'T'), "OrderAmnt", o.get("OrderAmnt"), "CatalogId", o.get("CatalogId"),
                "CatalogName", cat.get("Name"), "ItemNo", o.get("ItemNo"), "FixImage400Url", StubStore.imageUrl(cat.get("Picture")),
                "ItemName", cat.get("Name"), "CategoryCode", cat.get("CategoryID"), "CategoryName", st.categoryName(cat.get("CategoryID")));
    }

    /** Multipart image upload: stores the file part and answers url="..." of the stored image. */
    static Res upload(Req r, StubStore st) {
        String ct = r.header("Content-Type"), boundary = ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int part = body.indexOf("filename=\""), start = part < 0 ? -1 : body.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : body.indexOf("\r\n--" + boundary, start + 4);
        Res res;
        if (!ct.startsWith("multipart/") || end < 0 || end == start + 4) {
            res = new Res(400, XML, "<?xml version=\"1.0\" encoding=\"utf-8\"?><Upload Result=\"false\" Message=\"no file\" />");
        } else {
            String url = st.storeImage(Arrays.copyOfRange(r.body, start + 4, end));
            res = new Res(200, XML, "<?xml version=\"1.0\" encoding=\"utf-8\"?><Upload Result=\"true\" url=\"" + url + "\" />");
            res.note = url;
        }
        return res;
    }

    /** Uploaded images by their address; any other image path gets a small PNG. */
    static Res image(Req r, StubStore st) {
        String p = r.path.startsWith("/itemimage") ? r.path.substring("/itemimage".length()) : r.path;
        byte[] b = st.images.get(p);
        if (b != null) {
            String type = b.length > 3 && (b[0] & 0xff) == 0x89 ? "image/png" : b.length > 3 && b[0] == 'G' ? "image/gif" : "image/jpeg";
            return new Res(200, type, b);
        }
        return p.startsWith("/up/") ? new Res(404, "text/plain", "no such image") : new Res(200, "image/png", PNG);
    }

    /** Tracker hosts: the GUID request sets cguid/pguid/sguid cookies; every request is recorded. */
    static Res tracker(Req r, StubStore st) throws IOException {
        String cookies = r.header("Cookie");
        st.track(date(System.currentTimeMillis()) + " " + r.method + " " + r.host + r.path + (r.query.isEmpty() ? "" : "?" + r.query)
                + (cookies.isEmpty() ? "" : " cookie=" + cookies) + (r.body.length == 0 ? "" : " body=" + r.text()));
        Res res = new Res(200, "text/plain; charset=utf-8", "OK");
        if (r.path.endsWith("/cookiemanager/setguids/1/M1")) {
            String domain = r.host.substring(r.host.indexOf('.'));
            for (String name : List.of("cguid", "pguid", "sguid")) {
                String old = "";
                for (String c : cookies.split("[;,]")) if (c.trim().startsWith(name + "=")) old = c.trim().substring(name.length() + 1);
                String value = old.isEmpty() || name.equals("sguid") ? token() : old;
                res.header("Set-Cookie", name + "=" + value + "; domain=" + domain + "; path=/");
            }
        }
        return res;
    }

    /** Any other page: a plain HTML page (naming the member and the item, where the request names them). */
    static Res page(Req r, StubStore st) {
        Map<String, String> me = st.memberOf(r), it = st.items.get(r.params().getOrDefault("itemno", ""));
        return new Res(200, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(r.host + r.path) + "</title></head><body><h1>"
                + esc(r.host + r.path) + "</h1>" + (me == null ? "" : "<p>" + esc(me.get("Name")) + " (" + me.get("Id") + ")</p>")
                + (it == null ? "" : "<h2>" + esc(it.get("Name")) + "</h2><p>" + esc(it.get("Description")) + "</p>") + "</body></html>");
    }
}
