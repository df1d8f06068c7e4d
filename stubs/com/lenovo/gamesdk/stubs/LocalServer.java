/*
 * The local stand-in server: one HTTP server on 127.0.0.1 at a free port that plays the outside hosts the
 * SDK talks to (ad server, pay server, push servers). start() also points the JVM's
 * http.proxyHost/http.proxyPort at it, so every plain-http request of the SDK arrives here with its
 * absolute URL; requests are routed by Host and path. A second, https listener on 127.0.0.1 serves
 * the push servers, whose addresses are the push settings (https://localhost:<httpsPort()>/...); its
 * certificate (stubs/stand-in-server.p12, for localhost) is trusted through the test trust store.
 * It keeps each request it gets.
 */
package com.lenovo.gamesdk.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LocalServer {

    /** One request as the server got it. */
    public static final class Request {
        public final String host;
        public final String path;
        public final Map<String, String> headers;
        public final String body;
        /** Query and form fields. */
        public final Map<String, String> form;

        Request(String host, String path, Map<String, String> headers, String body, Map<String, String> form) {
            this.host = host;
            this.path = path;
            this.headers = headers;
            this.body = body;
            this.form = form;
        }
    }

    /** A reply: status, content type and bytes. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        public static Reply text(String type, String text) {
            return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers the requests of one host and path. */
    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private static LocalServer instance;

    private final HttpServer server;
    private final HttpsServer httpsServer;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());

    private LocalServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        char[] password = "stand-in".toCharArray();
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stand-in.keystore", "stubs/stand-in-server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        httpsServer.createContext("/", this::serve);
        httpsServer.start();
    }

    /** Starts the server once, with every stand-in host on it, and points the JVM's http proxy at it. */
    public static synchronized LocalServer start() throws IOException {
        if (instance == null) {
            try {
                instance = new LocalServer();
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            AdServer.register(instance);
            PayServer.register(instance);
            PushServer.register(instance);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The https listener's address, for the settings that point the SDK at it. */
    public String httpsBase() {
        return "https://localhost:" + httpsServer.getAddress().getPort() + "/";
    }

    /** Serves requests to host (without port) whose path starts with pathPrefix. */
    public void route(String host, String pathPrefix, Route route) {
        routes.put(host + pathPrefix, route);
    }

    /** The requests received so far at a path on any host, oldest first. */
    public List<Request> received(String path) {
        List<Request> found = new ArrayList<>();
        synchronized (received) {
            for (Request request : received) {
                if (request.path.equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        String type = headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, form);
        }
        Request request = new Request(host, path, headers, body, form);

        Route route = null;
        int longest = -1;
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String key = entry.getKey();
            if ((host + path).startsWith(key) && key.length() > longest) {
                route = entry.getValue();
                longest = key.length();
            }
        }
        Reply reply;
        try {
            reply = route == null ? new Reply(404, "text/plain", new byte[0]) : route.handle(request);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        received.add(request);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
