// Stand-in server data (not part of the app): members, tickets, items, categories, catalogs,
// keywords, wish lists, orders and uploaded images, held in memory and seeded from stubs/seed.txt.
// A record is a map of the field names the replies use (ItemID, Name, Price, ...).
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

class StubStore extends Stub {
    static final String IMAGE_BASE = "http://image.shop.example/itemimage", WEB_BASE = "https://mobile.market.example";

    /** A ticket the stand-in issued: an application ticket (member null) or a member's. */
    static class Session {
        final String ticket = token(), auth = token(), cguid = token(), pguid = token(), member;
        Session(String member) { this.member = member; }
    }

    final List<String> hosts;
    final Path dir;
    final String signinMember;
    final Map<String, Map<String, String>> members = new LinkedHashMap<>(), categories = new LinkedHashMap<>(),
            catalogs = new LinkedHashMap<>(), items = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
    final List<Map<String, String>> wishes = new ArrayList<>(), wishKeywords = new ArrayList<>(), keywords = new ArrayList<>(),
            issues = new ArrayList<>();
    final Map<String, String> app = new LinkedHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    long nextItem = 1000000001L;

    StubStore(Path seed, List<String> hosts, Path dir) throws IOException {
        this.hosts = hosts;
        this.dir = dir;
        String signin = "";
        for (String line : Files.readAllLines(seed)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.strip().split("\\|");
            Map<String, String> m = new LinkedHashMap<>();
            for (int i = 1; i < f.length; i++) m.put(f[i].substring(0, f[i].indexOf('=')), f[i].substring(f[i].indexOf('=') + 1));
            switch (f[0]) {
                case "member": members.put(m.get("Id"), m); break;
                case "signin": signin = m.get("Member"); break;
                case "category": categories.put(m.get("Id"), m); break;
                case "catalog": catalogs.put(m.get("Id"), m); break;
                case "item":
                    long start = System.currentTimeMillis() - Long.parseLong(m.remove("Age")) * 3600_000L;
                    m.put("StartTime", date(start));
                    m.put("Ends", date(start + days(m) * 86400_000L));
                    items.put(m.get("ItemID"), m);
                    nextItem = Math.max(nextItem, Long.parseLong(m.get("ItemID")) + 1);
                    break;
                case "order": orders.put(m.get("OrderNo"), m); break;
                case "wish": wishes.add(m); break;
                case "wishkeyword": wishKeywords.add(m); break;
                case "keyword": keywords.add(m); break;
                case "issue": issues.add(m); break;
                case "app": app.putAll(m); break;
                default: throw new IOException("seed: unknown record " + f[0]);
            }
        }
        signinMember = signin;
        if (!members.containsKey(signinMember)) throw new IOException("seed: no member " + signinMember);
    }

    /** Selling period: Day3/Day5/Day7 for an auction, 30 days for a fixed price. */
    static int days(Map<String, String> item) {
        String p = item.getOrDefault("EndTime", "");
        return p.matches("Day\\d+") ? Integer.parseInt(p.substring(3)) : 30;
    }

    static String imageUrl(String code) { return code == null ? "" : code.startsWith("http") ? code : IMAGE_BASE + code; }

    /** The picture code of an image address: the part Util.buildItemImageUrl puts after .../itemimage. */
    static String code(String url) { return url.startsWith(IMAGE_BASE) ? url.substring(IMAGE_BASE.length()) : url; }

    static List<String> pictures(Map<String, String> item) {
        String p = item.getOrDefault("Pictures", "").trim();
        return p.isEmpty() ? List.of() : Arrays.asList(p.split("\\s+"));
    }

    static String firstPicture(Map<String, String> item) { return imageUrl(pictures(item).stream().findFirst().orElse(null)); }

    Session newSession(String member) {
        Session s = new Session(member);
        sessions.put(s.ticket, s);
        sessions.put(s.auth, s);
        return s;
    }

    Map<String, String> member(Session s) { return s == null || s.member == null ? null : members.get(s.member); }

    /** The member whose ticket or "auction" cookie value stands in any header of a request. */
    Map<String, String> memberOf(Req r) {
        for (String value : r.headers.values())
            for (String tok : value.split("[;,=\\s]+")) {
                Map<String, String> m = member(sessions.get(tok));
                if (m != null) return m;
            }
        return null;
    }

    String categoryName(String id) { return v(categories.get(id), "Name"); }

    List<Map<String, String>> children(String parent) {
        return categories.values().stream().filter(c -> parent.equals(c.getOrDefault("Parent", ""))).collect(Collectors.toList());
    }

    int level(String id) {
        int n = 0;
        for (Map<String, String> c = categories.get(id); c != null; c = categories.get(c.getOrDefault("Parent", ""))) n++;
        return n;
    }

    static boolean live(Map<String, String> item) { return time(item.get("Ends")) > System.currentTimeMillis(); }

    static boolean auction(Map<String, String> item) { return !"FixedPrice".equals(item.get("SellingType")); }

    static boolean matches(Map<String, String> item, String keyword) {
        return item.getOrDefault("Name", "").toLowerCase().contains(keyword.toLowerCase().trim());
    }

    /** Items on sale by list type: new (latest first) or end (auctions ending first). */
    synchronized List<Map<String, String>> feed(String listType) {
        Comparator<Map<String, String>> order;
        switch (listType) {
            case "new": order = Comparator.comparing((Map<String, String> i) -> i.get("StartTime")).reversed(); break;
            case "end": order = Comparator.comparing(i -> i.get("Ends")); break;
            default: throw new Refused(1, "unknown listType " + listType);
        }
        return items.values().stream().filter(StubStore::live).filter(i -> !listType.equals("end") || auction(i))
                .sorted(order).collect(Collectors.toList());
    }

    synchronized String add(Map<String, String> item) {
        String no = String.valueOf(nextItem++);
        long now = System.currentTimeMillis();
        item.put("ItemID", no);
        item.put("StartTime", date(now));
        item.put("Ends", date(now + days(item) * 86400_000L));
        item.putIfAbsent("BidderCount", "0");
        items.put(no, item);
        return no;
    }

    synchronized String storeImage(byte[] bytes) {
        String code = String.format("/up/%07d.jpg", images.size() + 1);
        images.put(code, bytes);
        return IMAGE_BASE + code;
    }

    synchronized void track(String line) throws IOException {
        Files.writeString(dir.resolve("tracking.log"), line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
