// Stand-in server of the app's hosts (not part of the app): the request and reply types and the
// small helpers that StubServer, StubStore, StubSoap and StubWeb share (they extend this class).
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Collectors;

abstract class Stub {
    static final Charset UTF8 = StandardCharsets.UTF_8;

    /** One request as read from the socket. */
    static class Req {
        String method, host, path, query = "";
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] body = new byte[0];

        String text() { return new String(body, UTF8); }
        String header(String name) { return headers.getOrDefault(name, ""); }

        /** Query, form and flat JSON body parameters. */
        Map<String, String> params() {
            Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            form(query, p);
            String t = text().trim();
            if (t.startsWith("{"))
                for (Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))").matcher(t); m.find(); )
                    p.put(m.group(1), m.group(2) != null ? unjson(m.group(2)) : m.group(3));
            else if (header("Content-Type").startsWith("application/x-www-form-urlencoded")) form(t, p);
            return p;
        }
    }

    /** A reply. Extra headers keep the case they are given in (the app matches "Set-Cookie" exactly). */
    static class Res {
        final int status;
        final String type;
        final byte[] body;
        final List<String> headers = new ArrayList<>();
        String note = "";

        Res(int status, String type, String body) { this(status, type, body.getBytes(UTF8)); }
        Res(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        Res header(String name, String value) { headers.add(name + ": " + value); return this; }
    }

    /** A request the stand-in refuses, with the code and message its reply carries. */
    static class Refused extends RuntimeException {
        final int code;
        Refused(int code, String message) { super(message); this.code = code; }
    }

    /** A field's value; null for missing, empty or "null" (what the app sends for an unset field). */
    static String v(Map<String, String> m, String key) {
        return v(m == null ? null : m.get(key));
    }

    static String v(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null") ? null : s.trim();
    }

    static boolean flag(Map<String, String> m, String key) { return Boolean.parseBoolean(v(m, key)); }

    static long num(String s) {
        try { return s == null ? -1 : (long) Double.parseDouble(s.replace(",", "")); } catch (NumberFormatException e) { return -1; }
    }

    static String money(String s) { return num(s) < 0 ? "" : String.format("%,d", num(s)); }

    static String token() { return UUID.randomUUID().toString().replace("-", "").toUpperCase(); }

    static String date(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    static long time(String date) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime(); } catch (Exception e) { return 0; }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    static String unescape(String s) {
        Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16))));
        return m.appendTail(b).toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** XML attributes name="value"; null values are left out. */
    static String attrs(Object... kv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null) b.append(' ').append(kv[i]).append("=\"").append(esc(String.valueOf(kv[i + 1]))).append('"');
        return b.toString();
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String js(Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        if (o instanceof Map) return ((Map<?, ?>) o).entrySet().stream().map(e -> js(e.getKey()) + ":" + js(e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
        if (o instanceof Collection) return ((Collection<?>) o).stream().map(Stub::js).collect(Collectors.joining(",", "[", "]"));
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray())
            b.append(c == '"' ? "\\\"" : c == '\\' ? "\\\\" : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    static void form(String s, Map<String, String> into) {
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) into.put(URLDecoder.decode(kv.substring(0, e), UTF8), URLDecoder.decode(kv.substring(e + 1), UTF8));
        }
    }

    static String unjson(String s) {
        Matcher m = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String e = m.group(1);
            m.appendReplacement(b, Matcher.quoteReplacement(e.length() > 1 ? String.valueOf((char) Integer.parseInt(e.substring(1), 16))
                    : e.equals("n") ? "\n" : e.equals("t") ? "\t" : e));
        }
        return m.appendTail(b).toString();
    }
}
