/*
 * Stand-in for the app's servers (member API, platform API, time endpoint, common-resource bundle,
 * web pages): one small HTTP/1.1 server on localhost, state in memory, seeded from stubs/server/data.
 * Not the real servers. Start: java -cp <gson>:<classes> standin.server.StandinServer
 * (port: -Dstandin.port=18080, data folder: -Dstandin.data=stubs/server/data; also read per request:
 * standin.bundle (bundle folder), standin.bundleVersion, standin.latestVersion, standin.minVersion, standin.uploads,
 * standin.memberFault).
 * A plain socket server is used because com.sun.net.httpserver rewrites header names
 * ("Access-Token" -> "Access-token") and the app matches its header names case-sensitively.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Accepts connections on a localhost socket and parses each request by hand into a Req, with
 * case-insensitive header lookup, the query string, and form or multipart bodies. It routes each
 * request by path prefix to the member, platform or web-page handler, which start builds from the
 * JSON data files. It then writes the Res back with header names as given and closes the
 * connection. start calls stop first, so each start rebuilds that state, and the accept loop and
 * every connection run on one daemon thread pool. Any exception from routing becomes a 500
 * response.
 */
public class StandinServer {

    static final ZoneId JST = ZoneId.of("Asia/Tokyo");

    private static ServerSocket sServerSocket;
    private static ExecutorService sPool;
    static MemberApi sMember;
    static PlatformApi sPlatform;
    static WebPages sWeb;

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("standin.port", 18080);
        start(port);
        System.out.println("stand-in servers on http://localhost:" + port + " (data: " + dataDir().getPath() + ")");
        // サーバのスレッドはデーモンなので、プロセスとして動かすときはここで待ち続ける
        Thread.currentThread().join();
    }

    /** 起動（テストからも呼べる）。状態はデータファイルから作り直す。 */
    public static synchronized void start(int port) throws IOException {
        stop();
        sMember = new MemberApi(readJson("members.json"));
        sPlatform = new PlatformApi(readJson("platform.json"));
        sWeb = new WebPages();
        sServerSocket = new ServerSocket();
        sServerSocket.setReuseAddress(true);
        sServerSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName("localhost"), port), 50);
        sPool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        final ServerSocket ss = sServerSocket;
        final ExecutorService pool = sPool;
        pool.execute(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                    // 停止済み
                }
            }
        });
    }

    public static synchronized void stop() {
        if (sServerSocket != null) {
            try {
                sServerSocket.close();
            } catch (IOException ignored) {
            }
            sServerSocket = null;
        }
        if (sPool != null) {
            sPool.shutdownNow();
            try {
                // 受付スレッドが抜けるまで待つ（それまでソケットは実際には閉じられない）
                sPool.awaitTermination(2, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            sPool = null;
        }
    }

    /** テスト用: 会員APIの顧客状態を設定する（none / pre / member / suspended）。 */
    public static void setCustomerStatus(String cid, String status) {
        sMember.setStatus(cid, status);
    }

    /** テスト用: プラットフォームAPIが受け取ったインストールの最後の位置（"緯度,経度"）。 */
    public static String lastPosition(String installId) {
        return sPlatform.lastPosition(installId);
    }

    // ---------------------------------------------------------------- data

    static File dataDir() {
        return new File(System.getProperty("standin.data", "stubs/server/data"));
    }

    static JsonObject readJson(String name) throws IOException {
        File f = new File(dataDir(), name);
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- HTTP

    /** 受け取ったリクエスト */
    static class Req {
        String path;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] body = new byte[0];
        final Map<String, List<String>> params = new LinkedHashMap<>();
        /** multipart のファイル部分: フィールド名 -> 中身 */
        final Map<String, byte[]> files = new LinkedHashMap<>();

        String p(String name) {
            List<String> v = params.get(name);
            return (v == null || v.isEmpty()) ? null : v.get(0);
        }

        List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? new ArrayList<>() : v;
        }

        String h(String name) {
            return headers.get(name);
        }
    }

    /** 返すレスポンス（ヘッダ名は大文字小文字をそのまま送る） */
    static class Res {
        int status = 200;
        String contentType = "text/plain; charset=utf-8";
        byte[] body = new byte[0];
        final List<String[]> headers = new ArrayList<>();

        static Res of(int status, String contentType, String body) {
            Res r = new Res();
            r.status = status;
            r.contentType = contentType;
            r.body = body.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        Res header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }
    }

    private static void serve(Socket s) {
        try (Socket socket = s) {
            socket.setSoTimeout(15000);
            InputStream in = socket.getInputStream();
            Req req = readRequest(in);
            if (req == null) {
                return;
            }
            Res res;
            try {
                res = route(req);
            } catch (Exception e) {
                e.printStackTrace();
                res = Res.of(500, "text/plain; charset=utf-8", "stand-in error: " + e);
            }
            writeResponse(socket.getOutputStream(), res);
        } catch (IOException e) {
            // client went away
        }
    }

    private static Res route(Req req) throws IOException {
        String path = req.path;
        if (path.startsWith("/member/")) {
            // -Dstandin.memberFault: down = the member API is unreachable (503), html = a maintenance page answers
            String fault = System.getProperty("standin.memberFault");
            if (fault != null) {
                return "down".equals(fault) ? Res.of(503, "text/plain; charset=utf-8", "member API down")
                        : Res.of(200, "text/html; charset=utf-8", "<html><body>maintenance</body></html>");
            }
            return sMember.handle(req, path.substring("/member".length()));
        }
        if (path.equals("/platform/ntp")) {
            String now = java.time.ZonedDateTime.now(JST).format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            return Res.of(200, "application/json; charset=utf-8", "{\"date\":\"" + now + "\"}");
        }
        if (path.equals("/platform/common_resource.zip")) {
            Res r = new Res();
            r.contentType = "application/zip";
            r.body = sPlatform.bundleZip();
            return r;
        }
        if (path.equals("/platform") || path.startsWith("/platform/")) {
            return sPlatform.handle(req);
        }
        if (path.startsWith("/web/")) {
            return sWeb.handle(req, path.substring("/web/".length()));
        }
        return Res.of(404, "text/plain; charset=utf-8", "not found: " + path);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(buf, off, n - off);
            if (r < 0) {
                break;
            }
            off += r;
        }
        return buf;
    }

    private static Req readRequest(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            return null;
        }
        Req req = new Req();
        String target = parts[1];
        int q = target.indexOf('?');
        req.path = q < 0 ? target : target.substring(0, q);
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int c = line.indexOf(':');
            if (c > 0) {
                req.headers.put(line.substring(0, c).trim(), line.substring(c + 1).trim());
            }
        }
        // Only a Content-Length body is read here, whereas an HTTP/1.1 server must parse the
        // chunked transfer coding: a request sent with Transfer-Encoding: chunked gets an empty
        // body and its chunks are left unread.
        if (req.h("Content-Length") != null) {
            req.body = readN(in, Integer.parseInt(req.h("Content-Length")));
        }
        parseParams(q < 0 ? null : target.substring(q + 1), req.params);
        String ct = req.h("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            parseParams(new String(req.body, StandardCharsets.UTF_8), req.params);
        } else if (ct != null && ct.startsWith("multipart/form-data")) {
            parseMultipart(req, ct);
        }
        return req;
    }

    private static void parseParams(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int e = pair.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? pair : pair.substring(0, e), StandardCharsets.UTF_8);
            String v = e < 0 ? "" : URLDecoder.decode(pair.substring(e + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static void parseMultipart(Req req, String ct) {
        String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] body = req.body;
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) {
                    req.files.put(name, content);
                } else {
                    req.params.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int st = i + key.length() + 3;
        return head.substring(st, head.indexOf('"', st));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void writeResponse(OutputStream out, Res res) throws IOException {
        StringBuilder b = new StringBuilder();
        b.append("HTTP/1.1 ").append(res.status).append(' ').append(res.status < 400 ? "OK" : "Error").append("\r\n");
        b.append("Content-Type: ").append(res.contentType).append("\r\n");
        for (String[] h : res.headers) {
            b.append(h[0]).append(": ").append(h[1]).append("\r\n");
        }
        b.append("Content-Length: ").append(res.body.length).append("\r\n");
        b.append("Connection: close\r\n\r\n");
        out.write(b.toString().getBytes(StandardCharsets.UTF_8));
        out.write(res.body);
        out.flush();
    }
}
