// Back-end stand-in (test server, not app code): the app's REST API, the SDKs' APIs and the hotspot portal on loopback.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    public static final int DEFAULT_PORT = 18080;
    /** The base that seed.json and stored URLs use; answers carry the base the client reached instead. */
    public static final String SEED_BASE = "http://127.0.0.1:18080/";
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    public static class Reply {
        public int code;
        public String type;
        public byte[] body;

        public Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown by a handler to answer with an HTTP error and a JSON {"error": message}. */
    public static class HttpError extends RuntimeException {
        public final int code;

        public HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Route {
        public String method;
        public Pattern pattern;
        public List<String> names = new ArrayList<>();
        public Handler handler;
    }

    public static BackendServer shared;

    public final Store store;
    public final List<Route> routes = new ArrayList<>();
    public HttpServer server;
    /** The same routes over TLS, with the stand-in's own certificate. */
    public HttpsServer secure;
    /** The port clients reach: it hands plain HTTP on to the server, and TLS to the secure one. */
    public ServerSocket front;
    public final java.util.Set<Socket> clients = java.util.concurrent.ConcurrentHashMap.newKeySet();
    public ExecutorService executor;
    public int port;

    public BackendServer(Store store) {
        this.store = store;
        AppApi.register(this);
        SdkApi.register(this);
        TaoPortal.register(this);
    }

    public BackendServer() {
        this(Store.load());
    }

    /** template: a path where {name} matches one segment, e.g. "/api/user/{id}". */
    public void route(String method, String template, Handler handler) {
        Route route = new Route();
        route.method = method;
        route.handler = handler;
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
            route.names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(template.substring(last))).append("/?");
        route.pattern = Pattern.compile(regex.toString());
        routes.add(route);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. Returns the port bound. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        server.start();
        try {
            secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        secure.setExecutor(executor);
        secure.createContext("/", this::dispatch);
        secure.start();
        front = new ServerSocket();
        front.setReuseAddress(true);
        for (int attempt = 0; ; attempt++) {
            try {
                front.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
                break;
            } catch (java.net.BindException e) {
                // the server of the test before may still be letting the port go
                if (attempt == 40) {
                    throw e;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
        this.port = front.getLocalPort();
        executor.execute(this::accept);
        return this.port;
    }

    public void accept() {
        ServerSocket socket = front;
        while (socket != null && !socket.isClosed()) {
            try {
                Socket client = socket.accept();
                clients.add(client);
                executor.execute(() -> relay(client));
            } catch (IOException | RuntimeException e) {
                return;
            }
        }
    }

    /**
     * Plain HTTP goes on to the server; a TLS handshake (first byte 0x16, as when the app asks for
     * an https:// image here) to the secure server.
     */
    public void relay(Socket client) {
        try {
            PushbackInputStream in = new PushbackInputStream(client.getInputStream());
            int first = in.read();
            if (first < 0) {
                client.close();
                return;
            }
            in.unread(first);
            Socket inner = new Socket(InetAddress.getLoopbackAddress(), (first == 0x16 ? secure : server).getAddress().getPort());
            executor.execute(() -> pipe(in, inner, inner));
            pipe(inner.getInputStream(), client, inner);
        } catch (IOException | RuntimeException e) {
            close(client);
        }
    }

    public static void pipe(InputStream from, Socket to, Socket other) {
        byte[] buffer = new byte[16384];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = from.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            close(to);
            close(other);
        }
    }

    public static void close(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public void stop() {
        if (this == shared) {
            shared = null;
            System.getProperties().remove("backend.server");
        }
        if (front != null) {
            close(front);
            front = null;
        }
        // the connections it accepted hold the port too: a new server must be able to bind it at once
        for (Socket client : clients) {
            close(client);
        }
        clients.clear();
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (secure != null) {
            secure.stop(0);
            secure = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * The stand-in's certificate (for 127.0.0.1 and localhost) and key: the key store named by the
     * system property backend.keystore, else stubs/backend/backend.p12.
     */
    public static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "stubs/backend/backend.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    /**
     * The server of this JVM on the default port, started once. A server left running by another
     * class loader (another Robolectric sandbox) is stopped first, so the port is free.
     */
    public static synchronized BackendServer startShared() throws IOException {
        if (shared == null) {
            Object previous = System.getProperties().get("backend.server");
            if (previous instanceof Closeable) {
                close((Closeable) previous);
            }
            BackendServer backend = new BackendServer();
            backend.start(DEFAULT_PORT);
            System.getProperties().put("backend.server", (Closeable) backend::stop);
            shared = backend;
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = new Req(exchange);
            reply = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(req.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals(req.method)) continue;
                for (int i = 0; i < route.names.size(); i++) {
                    req.pathParams.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                }
                synchronized (store) {
                    reply = route.handler.handle(req);
                }
                break;
            }
            if (reply == null) {
                reply = error(pathKnown ? 405 : 404, pathKnown ? "method not allowed" : "no such path");
            }
        } catch (HttpError e) {
            reply = error(e.code, e.getMessage());
        } catch (IllegalArgumentException | com.google.gson.JsonParseException e) {
            reply = error(400, String.valueOf(e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, String.valueOf(e.getMessage()));
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && reply.type.startsWith("application/json") && !SEED_BASE.equals("http://" + host + "/")) {
            reply.body = new String(reply.body, StandardCharsets.UTF_8).replace(SEED_BASE, "http://" + host + "/").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.code == 204 || reply.body.length == 0) {
            exchange.sendResponseHeaders(reply.code, -1);
        } else {
            exchange.sendResponseHeaders(reply.code, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    public static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply ok(JsonElement body) {
        return json(200, body);
    }

    /** The answer of calls whose callers read no body (Completable). */
    public static Reply done() {
        JsonObject body = new JsonObject();
        body.addProperty("result", "ok");
        return json(200, body);
    }

    public static Reply error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return json(code, body);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer backend = new BackendServer();
        backend.start(port);
        System.out.println("Back-end stand-in listening on " + backend.baseUrl());
    }
}
