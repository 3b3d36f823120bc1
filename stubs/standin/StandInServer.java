package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortario.android.model.EncryptedParameter;
import com.nortario.android.util.EncryptManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the two servers the app calls, which can't be had here. It listens on 127.0.0.1
 * at the port of http.proxyPort, so the app's fixed URLs reach it through the JVM's proxy setting.
 *
 * www.courses.example (client/course_list, client/course, client/userinfo) answers from
 * data.json beside this file and serves the images under img/. passport.accounts.example
 * (login_jsonp_active.do, reg_api.do, phoneSendcode.do, logout.do) is a plain sign-in stand-in:
 * it knows the users of data.json and those registered since it started, and hands out tokens.
 * Both read the request's parameter as EncryptedParameter writes it.
 *
 * Like a real sign-in service, it takes credentials and phone numbers (login, register, SMS code)
 * only over HTTPS. HTTPS requests reach it through the JVM's https proxy (https.proxyPort): it
 * answers CONNECT and hands the tunnel to its TLS side, whose key the build generates into the
 * test JVM's trust store (javax.net.ssl.trustStore).
 */
public class StandInServer {

    static final long TOKEN_LIFETIME = 7L * 24 * 60 * 60 * 1000;

    private static StandInServer instance;

    final File dir;
    final JsonArray courses;
    final JsonArray users;
    /** SMS codes sent, by phone number. */
    final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Random random = new Random();

    StandInServer(File dir) throws IOException {
        this.dir = dir;
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        courses = data.getAsJsonArray("courses");
        users = data.getAsJsonArray("users");
    }

    /**
     * Starts the server once for this JVM and returns it.
     */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            instance = new StandInServer(new File(System.getProperty("standin.dir", "stubs/standin")));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                    Integer.parseInt(System.getProperty("http.proxyPort", "8765"))), 0);
            server.createContext("/", instance::handle);
            server.start();
            instance.startTls();
        }
        return instance;
    }

    private void startTls() throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The test JVM's trust store also serves as this server's key store: the same PKCS12 file
        // and password must supply the private key, which a client-side trust store does not
        // normally hold.
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (Exception e) {
            throw new IOException("No TLS key for the stand-in server", e);
        }
        https.createContext("/", this::handle);
        https.start();
        ServerSocket proxy = new ServerSocket(Integer.parseInt(System.getProperty("https.proxyPort", "8766")), 50,
                InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    tunnel(proxy.accept(), https.getAddress().getPort());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "stand-in CONNECT");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Answers the client's CONNECT, whatever host it names, and joins the client to the TLS side.
     */
    private static void tunnel(Socket client, int tlsPort) throws IOException {
        InputStream in = client.getInputStream();
        byte[] end = "\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        byte[] last = new byte[4];
        // Unlike a standard proxy, which parses the CONNECT line for its target, this only scans
        // for the blank line that ends the headers, keeping the last four bytes in a sliding
        // window and dropping everything it reads.
        while (!Arrays.equals(last, end)) {
            int b = in.read();
            if (b < 0) {
                client.close();
                return;
            }
            System.arraycopy(last, 1, last, 0, 3);
            last[3] = (byte) b;
        }
        // The 200 goes out before the onward socket is opened, whereas a standard CONNECT proxy
        // answers only after reaching the requested host; if the TLS side can't be reached, the
        // client has already been told that the tunnel stands.
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        Socket server = new Socket("127.0.0.1", tlsPort);
        pipe(in, server.getOutputStream(), server);
        pipe(server.getInputStream(), client.getOutputStream(), client);
    }

    private static void pipe(InputStream from, OutputStream to, Socket closeAtEnd) {
        Thread thread = new Thread(() -> {
            try {
                from.transferTo(to);
            } catch (IOException e) {
                // the other side closed
            }
            try {
                closeAtEnd.close();
            } catch (IOException e) {
                // already closed
            }
        }, "stand-in tunnel");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The SMS code last sent to a phone number: what the user would read on the phone.
     */
    public synchronized String smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        try {
            if (path.startsWith("/img/")) {
                File file = new File(new File(dir, "img"), new File(path).getName());
                reply = file.isFile() ? new Reply(200, Files.readAllBytes(file.toPath()), "image/png")
                        : new Reply(404, "No image " + path);
            } else if (path.matches("/(login_jsonp_active|reg_api|phoneSendcode)\\.do")
                    && !(exchange instanceof HttpsExchange)) {
                reply = new Reply(403, "Use HTTPS");
            } else {
                reply = answer(path, parameter(exchange.getRequestURI().getRawQuery()));
            }
        } catch (Exception e) {
            reply = new Reply(400, "Bad request: " + e.getMessage());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * The request object the app sent: the query parameter, decrypted.
     */
    static JsonObject parameter(String rawQuery) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith(EncryptedParameter.PARAMETER_NAME + "=")) {
                    String json = EncryptManager.getInstance().decode(pair.substring(pair.indexOf('=') + 1));
                    return JsonParser.parseString(json).getAsJsonObject();
                }
            }
        }
        throw new IllegalArgumentException("no " + EncryptedParameter.PARAMETER_NAME + " parameter");
    }

    synchronized Reply answer(String path, JsonObject request) {
        switch (path) {
            case "/client/course_list": {
                JsonArray list = new JsonArray();
                for (JsonElement course : courses) {
                    list.add(summary(course.getAsJsonObject()));
                }
                return data("list", list);
            }
            case "/client/course": {
                int courseId = request.get("courseId").getAsInt();
                JsonObject course = find(courses, "courseId", String.valueOf(courseId));
                if (course == null) {
                    return new Reply(404, "Course " + courseId + " not found");
                }
                course = course.deepCopy();
                JsonObject user = find(users, "userId", string(request, "userId"));
                course.addProperty("isPurchased", user != null && owns(user, courseId) ? 1 : 0);
                return data("course", course);
            }
            case "/client/userinfo": {
                JsonObject user = find(users, "userId", string(request, "userId"));
                if (user == null) {
                    return new Reply(404, "User " + string(request, "userId") + " not found");
                }
                JsonObject info = new JsonObject();
                for (String key : new String[]{"userId", "loginName", "email", "balance", "face"}) {
                    info.add(key, user.get(key));
                }
                JsonArray bought = new JsonArray();
                for (JsonElement course : courses) {
                    if (owns(user, course.getAsJsonObject().get("courseId").getAsInt())) {
                        bought.add(summary(course.getAsJsonObject()));
                    }
                }
                info.add("courseList", bought);
                return data("user", info);
            }
            case "/login_jsonp_active.do":
                return login(string(request, "userName"), string(request, "password"));
            case "/reg_api.do":
                return register(string(request, "name"), string(request, "userName"),
                        string(request, "password"), string(request, "phoneCode"));
            case "/phoneSendcode.do":
                return sendSmsCode(string(request, "phoneNum"));
            case "/logout.do":
                return new Reply(200, "[" + result(true, "Logged out") + "]");
            default:
                return new Reply(404, "Not found: " + path);
        }
    }

    private Reply login(String userName, String password) {
        JsonObject reply = new JsonObject();
        JsonObject user = find(users, "loginName", userName);
        if (userName.isEmpty() || password.isEmpty()) {
            reply.addProperty("msg", "Enter your user name and password");
        } else if (user == null || !password.equals(string(user, "password"))) {
            reply.addProperty("msg", "Wrong user name or password");
        } else {
            String token = URLEncoder.encode(token(user), StandardCharsets.UTF_8);
            reply.addProperty("redirectUrl", "http://www.courses.example/login?TOKEN=" + token);
        }
        reply.addProperty("success", reply.has("redirectUrl"));
        reply.addProperty("result", reply.has("redirectUrl"));
        return new Reply(200, "loginCallback(" + reply + ")");
    }

    private Reply register(String phone, String userName, String password, String phoneCode) {
        String message = null;
        if (userName.isEmpty() || password.isEmpty()) {
            message = "Enter a user name and a password";
        } else if (!phoneCode.equals(smsCodes.get(phone))) {
            message = "Wrong SMS code";
        } else if (find(users, "loginName", userName) != null) {
            message = "The user name " + userName + " is taken";
        }
        if (message != null) {
            return new Reply(200, "regCallback(" + result(false, message) + ")");
        }
        smsCodes.remove(phone);
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u" + (users.size() + 1));
        user.addProperty("loginName", userName);
        user.addProperty("password", password);
        user.addProperty("phone", phone);
        user.addProperty("email", "");
        user.addProperty("balance", 0);
        user.addProperty("face", "http://www.courses.example/img/face.png");
        user.add("courseIds", new JsonArray());
        users.add(user);
        JsonObject reply = result(true, "Registered");
        reply.addProperty("tokenString", token(user));
        return new Reply(200, "regCallback(" + reply + ")");
    }

    private Reply sendSmsCode(String phone) {
        if (!phone.matches("\\+?[0-9]{5,15}")) {
            return new Reply(200, result(false, "Enter a valid phone number").toString());
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        // No text message is sent: the four-digit code, zero-padded so that 42 becomes "0042", is
        // only printed to standard output and kept in smsCodes, where smsCodeFor and register read
        // it.
        System.out.println("[stand-in server] SMS to " + phone + ": your code is " + code);
        return new Reply(200, result(true, "Code sent").toString());
    }

    /**
     * A token for the user as the app's Token reads it: its JSON, encrypted.
     */
    private String token(JsonObject user) {
        JsonObject token = new JsonObject();
        token.addProperty("userId", string(user, "userId"));
        token.addProperty("expireTime", System.currentTimeMillis() + TOKEN_LIFETIME);
        return EncryptManager.getInstance().encrypt(token.toString());
    }

    private static JsonObject summary(JsonObject course) {
        JsonObject summary = course.deepCopy();
        summary.remove("courseChapterList");
        return summary;
    }

    private static boolean owns(JsonObject user, int courseId) {
        for (JsonElement id : user.getAsJsonArray("courseIds")) {
            if (id.getAsInt() == courseId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (string(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject result(boolean result, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        reply.addProperty("message", message);
        return reply;
    }

    private static Reply data(String key, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(key, value);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return new Reply(200, reply.toString());
    }

    static class Reply {
        final int code;
        final byte[] body;
        final String contentType;

        Reply(int code, byte[] body, String contentType) {
            this.code = code;
            this.body = body;
            this.contentType = contentType;
        }

        Reply(int code, String body) {
            this(code, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }
}
