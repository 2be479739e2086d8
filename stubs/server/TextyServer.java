package server;

// Stand-in for the app's web server, the <name>.php scripts at R.string.localAddress that the
// gallery (ShowImages), chat (ChatBox), Feedback and HomeScreen (live users, update check) talk to.
// JDK only; state is kept in memory, uploaded images and feedback in the data folder.
// Run: java stubs/server/TextyServer.java [port 8089] [data folder texty-data] [latest 1.0] [minimum 1.0]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextyServer implements HttpHandler {
    static final Charset UTF8 = Charset.forName("UTF-8"), LATIN1 = Charset.forName("ISO-8859-1");
    static final String[] COLORS = {"#e91e63", "#3f51b5", "#009688", "#ff5722", "#795548", "#673ab7", "#4caf50"};
    static final long LIVE_MS = 5 * 60 * 1000;
    static final int CHAT_LAST = 50, PAGE = 10;

    static class Post { int id, likes, shares; String image, name, msg; }
    static class Chat { int id; String userid, name, color, msg; }

    private final HttpServer http;
    private final File dataDir, imageDir;
    private final String latestVersion, minVersion;
    private final List<Post> posts = new ArrayList<Post>();
    private final List<Chat> chats = new ArrayList<Chat>();
    private final Map<String, String[]> users = new HashMap<String, String[]>(); // userid -> {name, color}
    private final Map<String, Long> visits = new HashMap<String, Long>(); // client address -> last visit
    private int lastPostId;

    private TextyServer(int port, File dataDir, String latestVersion, String minVersion) throws IOException {
        this.dataDir = dataDir;
        this.imageDir = new File(dataDir, "userpostimagedata");
        imageDir.mkdirs();
        this.latestVersion = latestVersion;
        this.minVersion = minVersion;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
    }

    /** Starts serving on 127.0.0.1:port; versions are versionName strings such as "1.0". */
    public static TextyServer start(int port, File dataDir, String latestVersion, String minVersion) throws IOException {
        TextyServer server = new TextyServer(port, dataDir, latestVersion, minVersion);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "texty-data");
        start(port, dir, args.length > 2 ? args[2] : "1.0", args.length > 3 ? args[3] : "1.0");
        System.out.println("Texty server on http://127.0.0.1:" + port + "/, data in " + dir.getAbsolutePath());
    }

    /** Adds a gallery post with no likes or shares; image is a file name in userpostimagedata/. */
    public synchronized int addPost(String image, String name, String msg) {
        Post post = new Post();
        post.id = ++lastPostId;
        post.image = image;
        post.name = name;
        post.msg = msg;
        posts.add(post);
        return post.id;
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int code = 200;
        byte[] out;
        try {
            if (path.startsWith("userpostimagedata/")) {
                File file = new File(imageDir, path.substring("userpostimagedata/".length()));
                if (file.isFile() && imageDir.equals(file.getParentFile())) {
                    exchange.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(file.getName()));
                    out = Files.readAllBytes(file.toPath());
                } else {
                    code = 404;
                    out = "not found".getBytes(UTF8);
                }
            } else {
                String reply = reply(path, exchange);
                if (reply == null) {
                    code = 404;
                    reply = "not found";
                } else exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                out = reply.getBytes(UTF8);
            }
        } catch (Exception e) {
            code = 500;
            out = e.toString().getBytes(UTF8);
        }
        exchange.sendResponseHeaders(code, out.length > 0 ? out.length : -1);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    String reply(String path, HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data"))
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]*).*", "$1"), p, files);
        else p.putAll(form(new String(body, UTF8)));
        String success = "{\"status\":\"success\"}", fail = "{\"status\":\"fail\"}";
        long now = System.currentTimeMillis();

        if (path.equals("uploadrequest.php")) {
            visits.put(exchange.getRemoteAddress().getAddress().getHostAddress(), now);
            return success;
        } else if (path.equals("getliveusers.php")) {
            int online = 0;
            for (long seen : visits.values()) if (seen > now - LIVE_MS) online++;
            return "{\"status\":\"success\",\"result\":[{\"online\":" + online + "}]}";
        } else if (path.equals("checkforproupdate.php")) {
            String appv = p.containsKey("appv") ? p.get("appv") : "";
            String status = compareVersions(appv, minVersion) < 0 ? "updatenow" : compareVersions(appv, latestVersion) < 0 ? "yes" : "no";
            return "{\"status\":\"" + status + "\"}";
        } else if (path.equals("getpublicimages.php")) {
            int maxid = intParam(p, "maxid", -1);
            StringBuilder result = new StringBuilder();
            for (int i = posts.size() - 1, n = 0; i >= 0 && n < PAGE; i--) {
                Post post = posts.get(i);
                if (maxid >= 1 && post.id >= maxid) continue;
                result.append(n++ > 0 ? "," : "").append("{\"image\":").append(quote(post.image)).append(",\"msg\":").append(quote(post.msg))
                        .append(",\"name\":").append(quote(post.name)).append(",\"id\":").append(post.id)
                        .append(",\"likes\":").append(post.likes).append(",\"shares\":").append(post.shares).append("}");
            }
            return "{\"status\":\"success\",\"result\":[" + result + "]}";
        } else if (path.equals("getlikesharedata.php")) {
            Post post = findPost(p);
            return post == null ? fail : "{\"status\":\"success\",\"result\":[{\"likes\":" + post.likes + ",\"shares\":" + post.shares + "}]}";
        } else if (path.equals("uploadlike.php") || path.equals("uploadshare.php")) {
            Post post = findPost(p);
            if (post == null) return fail;
            if (path.equals("uploadlike.php")) post.likes++;
            else post.shares++;
            return success;
        } else if (path.equals("uploaduser.php")) {
            String name = p.get("name");
            if (name == null || name.trim().isEmpty()) return fail;
            String userid = UUID.randomUUID().toString();
            users.put(userid, new String[]{name, COLORS[users.size() % COLORS.length]});
            return "{\"status\":\"success\",\"result\":[{\"userid\":" + quote(userid) + "}]}";
        } else if (path.equals("uploadchat.php")) {
            String userid = p.get("userid");
            String[] user = userid == null ? null : users.get(userid);
            if (user == null) return "{\"status\":\"needuser\"}";
            // the app URL-encodes msg before form-encoding the body, so it is decoded once more
            String msg = p.get("msg") == null ? "" : URLDecoder.decode(p.get("msg"), "UTF-8");
            if (msg.trim().isEmpty()) return fail;
            Chat chat = new Chat();
            chat.id = chats.size() + 1;
            chat.userid = userid;
            chat.name = user[0];
            chat.color = user[1];
            chat.msg = msg;
            chats.add(chat);
            return success;
        } else if (path.equals("getchats.php")) {
            int maxid = intParam(p, "maxid", -1);
            StringBuilder result = new StringBuilder();
            for (Chat chat : maxid <= -1 ? chats.subList(Math.max(0, chats.size() - CHAT_LAST), chats.size()) : chats) {
                if (chat.id <= maxid) continue;
                result.append(result.length() > 0 ? "," : "").append("{\"name\":").append(quote(chat.name)).append(",\"id\":").append(chat.id)
                        .append(",\"msg\":").append(quote(chat.msg)).append(",\"userid\":").append(quote(chat.userid))
                        .append(",\"color\":").append(quote(chat.color)).append("}");
            }
            return "{\"status\":\"success\",\"result\":[" + result + "]}";
        } else if (path.equals("uploadfeedback.php")) {
            String feedback = p.get("feedback");
            if (feedback == null || feedback.trim().isEmpty()) return fail;
            Files.write(new File(dataDir, "feedback.txt").toPath(), (feedback + "\n").getBytes(UTF8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return success;
        } else if (path.equals("uploadimage.php")) {
            byte[] image = files.get("image");
            // a form-urlencoded upload carries the image base64-encoded
            if (image == null && p.get("image") != null) image = Base64.getMimeDecoder().decode(p.get("image"));
            if (image == null || image.length == 0) return fail;
            String fileName = (lastPostId + 1) + (image.length > 1 && image[0] == (byte) 0x89 && image[1] == 'P' ? ".png" : ".jpg");
            Files.write(new File(imageDir, fileName).toPath(), image);
            addPost(fileName, p.get("name") == null ? "" : p.get("name"), p.get("msg") == null ? "" : p.get("msg"));
            return success;
        }
        return null;
    }

    Post findPost(Map<String, String> p) {
        int id = intParam(p, "id", 0);
        for (Post post : posts) if (post.id == id) return post;
        return null;
    }

    /** Compares dotted version names part by part as numbers ("1.10" is above "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = versionPart(x, i) - versionPart(y, i);
            if (d != 0) return d;
        }
        return 0;
    }

    static int versionPart(String[] parts, int i) {
        try {
            return Integer.parseInt(parts[i].trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static int intParam(Map<String, String> p, String key, int missing) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (Exception e) {
            return missing;
        }
    }

    /**
     * A JSON string. Besides quotes, backslashes and control characters, '%', '+' and all non-ASCII
     * characters are written as \\uXXXX, so the app's URLDecoder.decode of the whole reply leaves it as is.
     */
    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e || c == '%' || c == '+') b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<String, String>();
        if (s != null) for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** Splits a multipart/form-data body: file parts into files, the other parts into fields. */
    static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(LATIN1), headEnd = "\r\n\r\n".getBytes(LATIN1);
        Pattern name = Pattern.compile("[\\s;]name=\"([^\"]*)\"");
        int pos = indexOf(b, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            int head = indexOf(b, headEnd, start);
            int next = head < 0 ? -1 : indexOf(b, delimiter, head + 4);
            if (next < 0) break;
            String headers = new String(b, start, head - start, LATIN1);
            byte[] value = Arrays.copyOfRange(b, head + 4, next);
            Matcher m = name.matcher(headers);
            if (m.find()) {
                if (headers.contains("filename=")) files.put(m.group(1), value);
                else fields.put(m.group(1), new String(value, UTF8));
            }
            pos = next;
        }
    }

    static int indexOf(byte[] b, byte[] sought, int from) {
        outer:
        for (int i = from; i <= b.length - sought.length; i++) {
            for (int j = 0; j < sought.length; j++) if (b[i + j] != sought[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
