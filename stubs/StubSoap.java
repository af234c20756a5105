// Stand-in for the app's SOAP API hosts (api.market.example and the others; not part of the app).
// The operation is the first element inside the SOAP Body, whatever the path. The request is read
// with a tolerant scan, not a namespace-aware parser: before a ticket exists the app sends a bare
// <soap12:Body> with an unbound prefix. Each operation answers with the tags the app's parser reads,
// computed from the request and StubStore's data; a refused request gets a SOAP fault.
import java.util.*;
import java.util.regex.*;

class StubSoap extends Stub {
    static final Pattern BODY = Pattern.compile("<(?:[\\w.-]+:)?Body\\b[^>]*>\\s*<(?:[\\w.-]+:)?([\\w.-]+)([^>]*)>");
    static final Pattern TICKET = Pattern.compile("<(?:[\\w.-]+:)?(?:Value|Ticket)\\b[^>]*>([^<]+)<");
    static final Pattern ATTR = Pattern.compile("([\\w:.-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");
    static final Pattern PICTURE = Pattern.compile("<(?:[\\w.-]+:)?Picture(\\d+)\\s[^>]*?Uri\\s*=\\s*\"([^\"]*)\"|\\sPictureUrl(\\d+)\\s*=\\s*\"([^\"]*)\"");
    static final Map<String, String> TERMS = Map.of("ThreeDays", "Day3", "FiveDays", "Day5", "SevenDays", "Day7");
    static final String RECEIVE = "Received|Etiquette|NotReceived";

    final String xml;
    final StubStore st;
    StubStore.Session session;
    final Map<String, String> me;

    /** The operation's part of the request (from opStart on), and the member whose ticket it carries. */
    StubSoap(String request, int opStart, StubStore st) {
        xml = request.substring(opStart);
        this.st = st;
        for (Matcher t = TICKET.matcher(request); t.find(); ) {
            StubStore.Session s = st.sessions.get(t.group(1).trim());
            if (s != null && (session == null || session.member == null)) session = s;
        }
        me = st.member(session);
    }

    static Res handle(Req r, StubStore st) {
        String xml = r.text();
        Matcher m = BODY.matcher(xml);
        m.find();
        String op = m.group(1), note = op, inner;
        Matcher n = Pattern.compile("xmlns\\s*=\\s*\"([^\"]*)\"").matcher(m.group(2));
        String ns = n.find() ? n.group(1) : "http://www.market.example/ServiceInterfaces";
        boolean soap11 = xml.contains("http://schemas.xmlsoap.org/soap/envelope/");
        int status = 200;
        try {
            inner = "<" + op + "Response xmlns=\"" + esc(ns) + "\">" + new StubSoap(xml, m.start(), st).answer(op) + "</" + op + "Response>";
        } catch (Refused e) {
            // Every fault goes out with status 500, as SOAP 1.1 does for all faults. The SOAP 1.2
            // HTTP binding instead sends a Sender fault with 400.
            status = 500;
            note += " refused: " + e.getMessage();
            boolean client = e.code < 500;
            inner = soap11 ? "<soap:Fault><faultcode>soap:" + (client ? "Client" : "Server") + "</faultcode><faultstring>" + esc(e.getMessage())
                    + "</faultstring></soap:Fault>"
                    : "<soap:Fault><soap:Code><soap:Value>soap:" + (client ? "Sender" : "Receiver") + "</soap:Value></soap:Code><soap:Reason>"
                    + "<soap:Text xml:lang=\"en\">" + esc(e.getMessage()) + "</soap:Text></soap:Reason><soap:Detail><ErrorCode>" + e.code
                    + "</ErrorCode></soap:Detail></soap:Fault>";
        }
        Res res = new Res(status, soap11 ? "text/xml; charset=utf-8" : "application/soap+xml; charset=utf-8",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                + (soap11 ? "http://schemas.xmlsoap.org/soap/envelope/" : "http://www.w3.org/2003/05/soap-envelope")
                + "\"><soap:Body>"
                + inner + "</soap:Body></soap:Envelope>");
        res.note = note;
        return res;
    }

    String answer(String op) {
        Map<String, String> req = el("req");
        StubStore.Session s = session;
        String result = "<" + op + "Result";
        switch (op) {
            case "RequestApplicationTicket":
                if (v(req, "DevID") == null || v(req, "AppID") == null) throw new Refused(400, "DevID and AppID are required");
                return text(op + "Result", st.newSession(null).ticket);
            case "GetEncryptedTicketForMobile": {
                // The credentials are RSA-encrypted for the real server; the stand-in does not decrypt
                // them: a well-formed cypherText signs in as the seed's sign-in member.
                String cypher = v(text("cypherText"));
                if (cypher == null || !base64(cypher))
                    throw new Refused(401, "sign-in refused: no credentials");
                return text(op + "Result", st.newSession(st.signinMember).ticket);
            }
            case "IsAdult": return text(op + "Result", flag(me, "Adult"));
            case "IsCertificatedAdultMember": return text(op + "Result", flag(me, "Certified"));
            case "GetAuctionCookieByMobile":
                return result + ">" + cookie("pcid", s != null ? s.pguid : token()) + cookie("cguid", s != null ? s.cguid : token())
                        + (me != null ? cookie("auction", s.auth) : "") + "</" + op + "Result>";
            case "GetMemberTSID":
                // The app logs out on "true" (or on no answer), so a live member ticket reads "false".
                return result + attrs("IsAuthenticated", me == null) + "/>";
            case "IsValidSellerForUsedMarket": {
                String state = me == null ? "NoMember" : me.getOrDefault("Seller", "OK");
                return result + attrs("Result", state.equals("OK"), "ResultCode", state.equals("OK") ? "Success" : state) + "/>";
            }
            case "GetGUIDs":
                return result + attrs("CGUID", s != null ? s.cguid : token(), "PGUID", s != null ? s.pguid : token(), "SGUID", token()) + "/>";
            case "ViewItemForUsedMarket": return result + ">" + itemXml(item(req.get("ItemID"))) + "</" + op + "Result>";
            case "ViewItem": return result + ">" + summary(v(req, "ItemID")) + "</" + op + "Result>";
            case "AddUsedItem": return result + attrs("ItemID", st.add(usedItem())) + "/>";
            case "AddAuctionItem": return result + attrs("ItemID", st.add(auctionItem())) + "/>";
            case "ReviseItemForUsedMarket": return result + attrs("ItemID", revise(false)) + "/>";
            case "ReviseAuctionItemForUsedMarket": return result + attrs("ItemID", revise(true)) + "/>";
            case "SetPushServiceMobileInfo": {
                String fail = me == null ? "not signed in" : v(req, "TokenValue") == null ? "no TokenValue" : null;
                if (fail == null) synchronized (st) {
                    for (String k : List.of("OsType", "TokenValue", "LastLoginDate", "LoginExpireDate", "ServiceType"))
                        me.put("Push." + k, req.getOrDefault(k, ""));
                }
                return result + attrs("Result", fail == null, "FailReason", fail == null ? "" : fail) + "/>";
            }
            case "SetCommunicationReceiveType": {
                String svc = req.getOrDefault("ReceiveType", ""), kw = req.getOrDefault("KeywordReceiveType", ""),
                        resell = req.getOrDefault("ResellReceiveType", "");
                String fail = me == null ? "not signed in" : svc.isEmpty() ? "no ReceiveType"
                        : !kw.matches(RECEIVE) || !resell.matches(RECEIVE) ? "unknown receive type" : null;
                if (fail == null) synchronized (st) {
                    me.put(svc + ".IsReceived", String.valueOf(Boolean.parseBoolean(req.get("IsReceived"))));
                    me.put(svc + ".IsEventReceived", String.valueOf(Boolean.parseBoolean(req.get("IsEventReceived"))));
                    me.put(svc + ".KeywordReceiveType", kw);
                    me.put(svc + ".ResellReceiveType", resell);
                }
                return result + attrs("Result", fail == null, "FailReason", fail == null ? "" : fail) + "/>";
            }
            case "GetCommunicationReceiveTypeByServiceType": {
                Map<String, String> m = member();
                String svc = req.getOrDefault("ServiceType", "UsedMarketApp") + ".";
                return result + attrs("IsReceived", m.getOrDefault(svc + "IsReceived", "true"),
                        "IsEventReceived", m.getOrDefault(svc + "IsEventReceived", "false"),
                        "KeywordReceiveType", m.getOrDefault(svc + "KeywordReceiveType", "Received"),
                        "ResellReceiveType", m.getOrDefault(svc + "ResellReceiveType", "Received")) + "/>";
            }
            default: throw new Refused(400, "unknown operation " + op);
        }
    }

    /** Attributes of the first element of that name (any prefix), unescaped; empty if it is absent. */
    Map<String, String> el(String name) {
        Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + name + "((?:\\s[^>]*?)?)/?>").matcher(xml);
        Map<String, String> a = new HashMap<>();
        if (m.find()) for (Matcher x = ATTR.matcher(m.group(1)); x.find(); )
            a.put(x.group(1), unescape(x.group(2) != null ? x.group(2) : x.group(3)));
        return a;
    }

    String text(String name) {
        Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + name + "(?:\\s[^>]*)?>([^<]*)<").matcher(xml);
        return m.find() ? unescape(m.group(1)).trim() : null;
    }

    /** Picture codes by slot: the kept ones, each replaced by the PictureN@Uri element or PictureUrlN attribute of its slot N. */
    String pictures(List<String> kept) {
        TreeMap<Integer, String> slots = new TreeMap<>();
        for (int i = 0; i < kept.size(); i++) slots.put(i + 1, kept.get(i));
        for (Matcher m = PICTURE.matcher(xml); m.find(); ) {
            boolean el = m.group(1) != null;
            String u = unescape(el ? m.group(2) : m.group(4)).trim();
            if (!u.isEmpty() && !u.equals("null")) slots.put(Integer.parseInt(el ? m.group(1) : m.group(3)), StubStore.code(u));
        }
        return String.join(" ", slots.values());
    }

    Map<String, String> member() {
        if (me == null) throw new Refused(401, "not signed in");
        return me;
    }

    Map<String, String> item(String no) {
        Map<String, String> it = no == null ? null : st.items.get(no.trim());
        if (it == null) throw new Refused(404, "no such item: " + no);
        return it;
    }

    String itemXml(Map<String, String> it) {
        StringBuilder b = new StringBuilder("<Item").append(attrs("ItemID", it.get("ItemID"), "Name", it.get("Name"),
                "Description", it.getOrDefault("Description", ""), "Price", it.get("Price"), "StartPrice", it.get("StartPrice"),
                "BuyItNowPrice", it.get("BuyItNowPrice"), "StartTime", it.get("StartTime"), "EndTime", it.get("EndTime"),
                "SellingType", it.get("SellingType"), "BidderCount", it.getOrDefault("BidderCount", "0")));
        b.append("><ShippingFee").append(attrs("fee", it.getOrDefault("fee", "0"))).append("><PaymentType>")
                .append(esc(it.getOrDefault("PaymentType", "Free"))).append("</PaymentType></ShippingFee><ItemPicture>");
        int n = 1;
        for (String p : StubStore.pictures(it)) b.append("<Picture").append(n++).append(attrs("Uri", p)).append("/>");
        String cat = it.getOrDefault("CatalogCode", "0");
        return b.append("</ItemPicture><Catalog").append(attrs("CatalogCode", cat, "CatalogName", v(st.catalogs.get(cat), "Name")))
                .append("/><Category").append(attrs("CategoryID", it.get("CategoryID"), "CategoryName", st.categoryName(it.get("CategoryID"))))
                .append("/></Item>").toString();
    }

    /** ViewItem: the product of a catalog, as the sell form fills itself in from it. */
    String summary(String id) {
        Map<String, String> c = st.catalogs.get(id);
        if (c == null) throw new Refused(404, "no such catalog: " + id);
        String category = c.get("CategoryID"), pic = attrs("Uri", c.get("Picture")) + "/>";
        return "<Item" + attrs("ItemID", id, "Name", c.get("Name"), "CatalogCode", id, "CategoryCode", category) + "><Category"
                + attrs("CategoryID", category, "CategoryName", st.categoryName(category)) + "/><Picture1" + pic + "<ListingPicture" + pic
                + "<FixImage" + pic + "</Item>";
    }

    Map<String, String> usedItem() {
        Map<String, String> a = el("Item"), it = newItem(a, "FixedPrice");
        it.put("Description", unescape(el("ItemContentsHtml").getOrDefault("ItemHtml", "")));
        it.put("Price", price(v(a, "Price"), "Price"));
        if (v(a, "IsC2C") != null) it.put("IsC2C", a.get("IsC2C"));
        // the payment type is ShippingFeeChargeType (Free or Fix); ShippingType is the delivery method (Door2Door)
        return sale(it, v(a, "CategoryCode"), v(a, "CatalogCode"), v(el("ShippingFee"), "ShippingFeeChargeType"), v(el("ConditionLevel1"), "Fee"), v(a, "OrderNo"));
    }

    Map<String, String> auctionItem() {
        Map<String, String> a = el("AuctionItem");
        long bin = num(v(a, "BuyItNowPrice"));
        Map<String, String> it = newItem(a, bin > 0 ? "BuyItNow" : "AuctionItemsOnly");
        it.put("Description", unescape(a.getOrDefault("Description", "")));
        it.put("StartPrice", price(v(a, "StartPrice"), "StartPrice"));
        if (bin > 0) it.put("BuyItNowPrice", binPrice(bin, it.get("StartPrice")));
        String term = TERMS.get(a.getOrDefault("Term", ""));
        if (term == null) throw new Refused(400, "no selling period (Term)");
        it.put("EndTime", term);
        return sale(it, v(a, "CategoryCode"), v(a, "CatalogId"), v(a, "ShippingFeeType"), v(a, "ShippingFee"), v(a, "OrderNo"));
    }

    Map<String, String> newItem(Map<String, String> a, String sellingType) {
        Map<String, String> it = new LinkedHashMap<>();
        it.put("Seller", member().get("Id"));
        it.put("SellingType", sellingType);
        it.put("Name", name(v(a, "Name")));
        return it;
    }

    Map<String, String> sale(Map<String, String> it, String category, String catalog, String payment, String fee, String orderNo) {
        it.put("CategoryID", category(category));
        it.put("CatalogCode", catalog(catalog));
        it.put("PaymentType", payment != null ? payment : "Free");
        it.put("fee", String.valueOf(Math.max(0, num(fee))));
        if (orderNo != null) it.put("OrderNo", orderNo);
        it.put("Pictures", pictures(List.of()));
        if (it.get("Pictures").isEmpty()) throw new Refused(400, "no picture");
        return it;
    }

    String revise(boolean auction) {
        Map<String, String> me = member(), a = el("Item"), it = item(a.get("ItemID")), next = new HashMap<>(it);
        if (!me.get("Id").equals(it.get("Seller"))) throw new Refused(403, "not the seller of this item");
        if (auction != StubStore.auction(it)) throw new Refused(400, auction ? "not an auction item" : "not a fixed-price item");
        if (!StubStore.live(it)) throw new Refused(400, "the sale has ended");
        next.put("Name", name(v(a, "Name")));
        next.put("Description", unescape(a.getOrDefault("Description", "")));
        if (!auction) next.put("Price", price(v(a, "Price"), "Price"));
        if (auction && num(it.get("BidderCount")) <= 0) { // prices stay as they are once someone has bid
            if (v(a, "StartPrice") != null) next.put("StartPrice", price(a.get("StartPrice"), "StartPrice"));
            long bin = num(v(a, "BuyItNowPrice"));
            if (bin > 0 && it.containsKey("BuyItNowPrice")) next.put("BuyItNowPrice", binPrice(bin, next.get("StartPrice")));
        }
        String period = v(a, "EndTime"), fee = v(el("ShippingFee"), "fee"), payment = v(text("PaymentType")), pictures = pictures(StubStore.pictures(it)),
                category = v(el("Category"), "CategoryID"), catalog = v(el("Catalog"), "CatalogCode");
        if (auction && period != null && TERMS.containsValue(period)) {
            next.put("EndTime", period);
            next.put("Ends", date(time(it.get("StartTime")) + StubStore.days(next) * 86400_000L));
        }
        if (fee != null) next.put("fee", String.valueOf(Math.max(0, num(fee))));
        if (payment != null) next.put("PaymentType", payment);
        if (!pictures.isEmpty()) next.put("Pictures", pictures);
        if (catalog != null) next.put("CatalogCode", catalog(catalog));
        if (category != null) next.put("CategoryID", category(category));
        synchronized (st) { it.putAll(next); }
        return it.get("ItemID");
    }

    static String name(String n) {
        if (n == null) throw new Refused(400, "no Name");
        return unescape(n);
    }

    static String price(String s, String what) {
        if (num(s) <= 0) throw new Refused(400, what + " must be a positive number");
        return String.valueOf(num(s));
    }

    static String binPrice(long bin, String start) {
        if (bin <= num(start)) throw new Refused(400, "BuyItNowPrice must be above StartPrice");
        return String.valueOf(bin);
    }

    String category(String id) {
        if (id == null || !st.categories.containsKey(id) || !st.children(id).isEmpty()) throw new Refused(400, "no leaf category");
        return id;
    }

    String catalog(String id) {
        if (id != null && !id.equals("0") && !st.catalogs.containsKey(id)) throw new Refused(400, "no such catalog: " + id);
        return id == null ? "0" : id;
    }

    static boolean base64(String s) {
        try { return Base64.getMimeDecoder().decode(s).length > 0; } catch (IllegalArgumentException e) { return false; }
    }

    static String cookie(String name, String value) { return "<CookieList" + attrs("CookieName", name, "CookieValue", value) + "/>"; }

    static String text(String tag, Object value) { return "<" + tag + ">" + esc(String.valueOf(value)) + "</" + tag + ">"; }
}
