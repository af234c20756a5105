// Stand-in for the app's servers (SOAP and JSON APIs, image upload, images, trackers, web pages; not
// part of the app): an HTTP/1.1 server on the loopback, http and https. stubs/run.sh starts it; runs
// point the app's hosts at it with -Djdk.net.hosts.file=stubs/hosts. It is written on plain sockets:
// com.sun.net.httpserver rewrites header names ("Set-cookie"), and the app matches "Set-Cookie".
// Arguments: --http=80 --https=443 --dir=target/stubs
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;

public class StubServer extends Stub {
    static final String PASS = "changeit";
    static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        for (String a : args) {
            int e = a.indexOf('=');
            if (a.startsWith("--") && e > 2) opt.put(a.substring(2, e), a.substring(e + 1));
        }
        Path dir = Paths.get(option(opt, "dir", "target/stubs"));
        Path hosts = Paths.get("stubs/hosts");
        Files.createDirectories(dir);
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(hosts)) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < f.length; i++) names.add(f[i].toLowerCase());
        }
        StubStore store = new StubStore(Paths.get("stubs/seed.txt"), names, dir);
        SSLContext ssl = sslContext(dir, hosts, names);
        InetAddress lo = InetAddress.getLoopbackAddress();
        int http = Integer.parseInt(option(opt, "http", "80")), https = Integer.parseInt(option(opt, "https", "443"));
        serve(new ServerSocket(http, 50, lo), store, "http");
        serve(ssl.getServerSocketFactory().createServerSocket(https, 50, lo), store, "https");
        System.out.println("stubs: listening on " + lo.getHostAddress() + ", http " + http + ", https " + https
                + "; trust store " + dir.resolve("stubs-truststore.p12") + " (password " + PASS + ")");
    }

    static String option(Map<String, String> opt, String name, String def) {
        return opt.getOrDefault(name, def);
    }

    /** Makes (once, or again when the hosts file changes) a self-signed certificate naming every host. */
    static SSLContext sslContext(Path dir, Path hosts, List<String> names) throws Exception {
        Path ks = dir.resolve("stubs-keystore.p12"), ts = dir.resolve("stubs-truststore.p12"), cer = dir.resolve("stubs.cer");
        if (!Files.exists(ts) || Files.getLastModifiedTime(ts).compareTo(Files.getLastModifiedTime(hosts)) < 0) {
            Files.deleteIfExists(ks);
            Files.deleteIfExists(ts);
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String n : names) san.append(",dns:").append(n);
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            keytool(keytool, "-genkeypair", "-alias", "stubs", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stand-in server", "-ext", san.toString(), "-keystore", ks.toString(),
                    "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
            keytool(keytool, "-exportcert", "-rfc", "-alias", "stubs", "-keystore", ks.toString(), "-storepass", PASS, "-file", cer.toString());
            keytool(keytool, "-importcert", "-noprompt", "-alias", "stubs", "-file", cer.toString(), "-keystore", ts.toString(),
                    "-storetype", "PKCS12", "-storepass", PASS);
        }
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) { k.load(in, PASS.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, PASS.toCharArray());
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    static void keytool(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), UTF8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    static void serve(ServerSocket ss, StubStore store, String scheme) {
        new Thread(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    POOL.execute(() -> connection(s, store, scheme));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "stubs-" + scheme).start();
    }

    static void connection(Socket s, StubStore store, String scheme) {
        try (s) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            Req r;
            while ((r = read(in)) != null) {
                Res res;
                try {
                    res = route(r, store);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = new Res(500, "text/plain; charset=utf-8", "stand-in error: " + e);
                }
                // Only an explicit Connection: close ends the connection. An HTTP/1.0 request,
                // which is non-persistent by default, keeps its socket open here until the client
                // closes it or the 30-second timeout fires.
                boolean close = r.header("Connection").equalsIgnoreCase("close");
                write(out, res, r.method.equals("HEAD"), close);
                System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + scheme + " " + r.method
                        + " " + r.host + r.path + " -> " + res.status + " " + res.note);
                if (close) return;
            }
        } catch (SSLException e) {
            if (!String.valueOf(e.getMessage()).contains("terminated the handshake")) System.out.println("stubs: TLS " + e.getMessage());
        } catch (IOException e) {
            // the client closed the connection or it stayed idle
        }
    }

    static Res route(Req r, StubStore st) throws IOException {
        String h = r.host;
        boolean multipart = r.header("Content-Type").startsWith("multipart/");
        if (r.method.equals("POST") && !multipart && StubSoap.BODY.matcher(r.text()).find()) return StubSoap.handle(r, st);
        if (h.startsWith("imapi.") || r.path.endsWith("/GetMemberOwnItemsLinkYN.ashx")) return StubWeb.json(r, st);
        if (h.startsWith("upload.") && r.method.equals("POST")) return StubWeb.upload(r, st);
        if (h.startsWith("image.")) return StubWeb.image(r, st);
        if (h.matches("(pds|uts|collect|events|core|secondary)\\..*")) return StubWeb.tracker(r, st);
        return StubWeb.page(r, st);
    }

    static Req read(InputStream in) throws IOException {
        String line;
        do {
            line = line(in);
            if (line == null) return null;
        } while (line.isEmpty());
        String[] p = line.split(" ");
        if (p.length < 2) throw new IOException("bad request line: " + line);
        Req r = new Req();
        r.method = p[0].toUpperCase();
        String target = p[1].replaceFirst("^https?://[^/]*", "");
        for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
            int c = h.indexOf(':');
            if (c > 0) r.headers.merge(h.substring(0, c).trim(), h.substring(c + 1).trim(), (a, b) -> a + "; " + b);
        }
        int q = target.indexOf('?');
        r.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) r.query = target.substring(q + 1);
        r.host = r.header("Host").replaceAll(":\\d+$", "").toLowerCase();
        if (r.header("Transfer-Encoding").equalsIgnoreCase("chunked")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(String.valueOf(line(in)).replaceAll(";.*", "").trim(), 16)) > 0; line(in)) b.write(in.readNBytes(n));
            for (String t; (t = line(in)) != null && !t.isEmpty(); ) ; // trailers, up to the blank line
            r.body = b.toByteArray();
        } else if (!r.header("Content-Length").isEmpty()) {
            r.body = in.readNBytes(Integer.parseInt(r.header("Content-Length").trim()));
        }
        return r;
    }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    static void write(OutputStream out, Res res, boolean head, boolean close) throws IOException {
        // Statuses other than 200, 404 and 400 get the reason phrase Error rather than the
        // standard one, such as Internal Server Error for 500. HTTP/1.1 lets clients ignore the
        // phrase.
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(res.status)
                .append(res.status == 200 ? " OK" : res.status == 404 ? " Not Found" : res.status == 400 ? " Bad Request" : " Error")
                .append("\r\nContent-Type: ").append(res.type).append("\r\nContent-Length: ").append(res.body.length).append("\r\n");
        if (close) h.append("Connection: close\r\n");
        for (String x : res.headers) h.append(x).append("\r\n");
        out.write(h.append("\r\n").toString().getBytes(UTF8));
        if (!head) out.write(res.body);
        out.flush();
    }
}
