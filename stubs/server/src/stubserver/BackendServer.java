// Stand-in for the app's backend (for tests and the start): a small HTTP server on 127.0.0.1
// built on the JDK's HttpServer. It reads form POST bodies, query strings and the app's multipart
// uploads, hands them to Store, and answers JSON as application/json;charset=UTF-8. It also
// serves placeholder PNGs under /api/img/, uploaded files under /api/upload/ and small pages
// under /api/page/.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.codehaus.jackson.map.ObjectMapper;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final String baseUrl;
    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();

    private BackendServer(HttpServer http, ExecutorService executor, Store store, String baseUrl) {
        this.http = http;
        this.executor = executor;
        this.store = store;
        this.baseUrl = baseUrl;
    }

    /** Starts a server with a fresh store from the data file; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            String baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
            String data = System.getProperty("whpd.data", "stubs/server/data.json");
            ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-backend");
                    t.setDaemon(true);
                    return t;
                }
            });
            final BackendServer server = new BackendServer(http, executor, new Store(new File(data), baseUrl), baseUrl);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    server.handle(exchange);
                }
            });
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The text messages (verification codes) sent to phones since the last call, each "phone text". */
    public List<String> takeTexts() {
        return store.takeTexts();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) path = path.substring(4);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path.substring(5)));
            } else if (path.startsWith("/upload/")) {
                byte[] file = store.uploaded(path.substring(8));
                String type = path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g$") ? "image/jpeg" : "application/octet-stream";
                if (file == null) send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type, file);
            } else if (path.startsWith("/page/")) {
                String html = store.html(path.substring(6));
                if (html == null) send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> params = new HashMap<String, String>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Object[] file = {null, null};
                if (type != null && type.toLowerCase().startsWith("multipart/")) parseMultipart(type, body, params, file);
                else parseForm(new String(body, StandardCharsets.UTF_8), params);
                Map<String, Object> result = store.handle(path, params, (String) file[0], (byte[]) file[1]);
                if (result == null) json(ex, 404, "1", "接口不存在：" + path);
                else send(ex, 200, "application/json;charset=UTF-8", mapper.writeValueAsBytes(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, "1", "服务器内部错误");
        } finally {
            ex.close();
        }
    }

    private void json(HttpExchange ex, int code, String status, String data) throws IOException {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", status);
        m.put("data", data);
        send(ex, code, "application/json;charset=UTF-8", mapper.writeValueAsBytes(m));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go into params; the first part with a file name fills file[0] (name) and file[1] (bytes). */
    private static void parseMultipart(String type, byte[] body, Map<String, String> params, Object[] file) {
        Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) return;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2 >= headEnd + 4 ? next - 2 : headEnd + 4; // drop the CRLF before the delimiter
            byte[] content = new byte[contentEnd - (headEnd + 4)];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String disposition = "";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) disposition = line.substring(20);
            }
            Matcher name = NAME.matcher(disposition), fileName = FILE_NAME.matcher(disposition);
            if (fileName.find()) {
                if (file[1] == null) {
                    file[0] = fileName.group(1);
                    file[1] = content;
                }
            } else if (name.find()) {
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A plain placeholder PNG, one colour per image name (size suffixes share the colour). */
    private synchronized byte[] image(String name) throws IOException {
        String key = name.replaceFirst("_\\d+_\\d+(\\.[^.]*)$", "$1");
        byte[] png = images.get(key);
        if (png == null) {
            int h = key.hashCode();
            int rgb = 0x808080 | ((h & 0x7f) << 16) | (((h >> 8) & 0x7f) << 8) | ((h >> 16) & 0x7f);
            BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 90; y++) {
                for (int x = 0; x < 120; x++) img.setRGB(x, y, y >= 70 ? rgb & 0x7f7f7f : rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(key, png);
        }
        return png;
    }
}
