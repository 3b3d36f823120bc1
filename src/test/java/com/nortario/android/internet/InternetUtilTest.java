/*
 * Runs InternetUtil's calls against an in-process HTTP server that startServer opens on a free
 * loopback port before each test and stopServer closes after it. The server's one handler
 * overwrites the method, Authorization, Content-Type and body fields with each request and replies
 * 201 with "got " plus the method, so each assertion sees only the latest request. Two further
 * tests check the code a refused connection gives and that checkError throws on a reply without
 * data.
 */
package com.nortario.android.internet;

import com.nortario.android.AppTestSupport;
import com.nortario.android.model.RequestResponse;
import com.nortario.android.util.GsonUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InternetUtilTest extends AppTestSupport {

    HttpServer server;
    String url;
    /** What the server received last: method, Authorization header, Content-Type, body. */
    String method;
    String authorization;
    String contentType;
    String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into url once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // The body is read in full before replying; a request without a body leaves "", which
            // the GET check relies on.
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = ("got " + method).getBytes(StandardCharsets.UTF_8);
            // assertReply insists on this 201, so a code that InternetUtil makes up itself, such
            // as the 500 for a refused connection, cannot pass for a server reply.
            exchange.sendResponseHeaders(201, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static class Lesson {
        String name = "Lines";
        int minutes = 15;
    }

    void assertReply(InternetUtil.InternetResponse response, String method) {
        assertEquals(201, response.getResponseCode());
        assertEquals("got " + method, response.getResponseString());
        assertEquals(method, this.method);
    }

    @Test
    public void performCallSendsEachMethodWithItsBodyAndToken() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", "139");
        assertReply(InternetUtil.performCall(url, map, InternetUtil.POST), "POST");
        assertEquals("{\"phone\":\"139\"}", body);
        // The type is lower-cased and matched by prefix, so a trailing charset parameter or a
        // capitalized type still passes.
        assertTrue(contentType, contentType.toLowerCase().startsWith("application/json"));
        assertNull(authorization);

        // The (Object) cast makes the compiler choose the overload whose body is an Object; the
        // expected JSON lists Lesson's fields in declaration order.
        assertReply(InternetUtil.performCall(url, (Object) new Lesson(), InternetUtil.PUT), "PUT");
        assertEquals("{\"name\":\"Lines\",\"minutes\":15}", body);

        assertReply(InternetUtil.performCall(url, "{\"a\":1}", "tok", InternetUtil.PATCH), "PATCH");
        assertEquals("{\"a\":1}", body);
        assertEquals("Bearer tok", authorization);

        assertReply(InternetUtil.performCall(url, "{\"id\":2}", InternetUtil.DELETE), "DELETE");
        assertEquals("{\"id\":2}", body);

        // A GET carries no body even when one is given, while its token is still sent.
        assertReply(InternetUtil.performCall(url, "ignored", "tok", InternetUtil.GET), "GET");
        assertEquals("", body);
        assertEquals("Bearer tok", authorization);
    }

    @Test
    public void multipartCallsSendFileAndFields() throws Exception {
        File file = File.createTempFile("note", ".txt");
        Files.write(file.toPath(), "lesson notes".getBytes(StandardCharsets.UTF_8));
        ArrayList<InternetUtil.FileNameType> files = new ArrayList<>();
        files.add(new InternetUtil.FileNameType("file", file.getPath(), "text/plain"));
        // The "file" key has the same name as the file part, and the test expects that field to be
        // left out while "title" goes through.
        String fields = "{\"title\":\"Notes\",\"file\":\"not a field\"}";

        assertReply(InternetUtil.postMultipart(url, "tok", fields, files), "POST");
        assertTrue(contentType, contentType.startsWith("multipart/form-data"));
        assertEquals("Bearer tok", authorization);
        assertTrue(body, body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(body, body.contains("lesson notes"));
        assertTrue(body, body.contains("name=\"title\""));
        assertTrue(body, body.contains("Notes"));
        assertTrue(body, !body.contains("not a field"));

        // updateMultipart sends PATCH; with a null token no Authorization header arrives.
        assertReply(InternetUtil.updateMultipart(url, null, fields, files), "PATCH");
        assertTrue(body, body.contains("lesson notes"));
        assertNull(authorization);
    }

    @Test
    public void refusedConnectionGivesCode500() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once leaves a port that most likely has no
        // listener, so the call below is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        assertEquals(500, InternetUtil.performCall("http://127.0.0.1:" + port + "/", "", InternetUtil.GET).getResponseCode());
    }

    @Test
    public void replyWithoutDataFailsTheRequest() {
        RequestResponse<?> reply = GsonUtil.getGsonObject().fromJson("{\"result\":false}", RequestResponse.class);
        // The anonymous NetworkOperator subclass gives the test a doRequest that calls checkError,
        // which must throw before getData is reached.
        assertThrows(RequestFailException.class, () -> new NetworkOperator<Object>() {
            Object doRequest() throws RequestFailException {
                checkError(reply);
                return reply.getData();
            }
        }.doRequest());
    }
}
