// Stand-in for the engine's backend (the maker's ad, campaign and push server), which is not rebuilt here: a plain
// HTTP server on this machine (127.0.0.1, a free port) that answers each request, whatever its method, with the file
// of the folder a run gives it that the request's path names (/notification -> <folder>/notification), or 404 when
// there is none. It keeps each request it received ("METHOD /path body") so a run can see what the app sent.
// Point the app at it with the system property engine.server.url (app.socket.EngineApiController reads it).
package enginestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EngineServerStub implements AutoCloseable {

    private final HttpServer server;
    private final File folder;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private EngineServerStub(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** Starts serving the files of folder on 127.0.0.1 with a free port. */
    public static EngineServerStub start(File folder) throws IOException {
        return new EngineServerStub(folder);
    }

    /** The server's address, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests received so far, each "METHOD /path body". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        File file = new File(folder, path.replaceFirst("^/+", ""));
        byte[] body;
        int code;
        if (!path.contains("..") && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            code = 200;
            // Pictures go as plain bytes: for image/* the JDK's URL.getContent() gives an AWT image source where a
            // phone's gives the stream LoadImage decodes. The rest go as JSON.
            boolean picture = path.endsWith(".jpg") || path.endsWith(".png");
            exchange.getResponseHeaders().set("Content-Type",
                    picture ? "application/octet-stream" : "application/json; charset=utf-8");
        } else {
            body = "{}".getBytes(StandardCharsets.UTF_8);
            code = 404;
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
