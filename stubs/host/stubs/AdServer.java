/*
 * Stand-in for the ad server whose base URL the native MakSekure library hides, which can't be had here:
 * a small HTTP server on 127.0.0.1 at a free port. POST getad.php answers the apps of a JSON data file
 * ([{"app_name","package_name","icon"}...]) with app_icon pointing back at this server; GET icons/NAME
 * serves the PNG of the folder icons/ beside the data file; POST updatedownloadcount.php and
 * updatecount.php answer {"success":1}. Every request is recorded with its form fields.
 * The app finds it through the system property "ads.base.url" (see ShadowLoadMakSekure).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdServer {
    private final List<String> paths = new ArrayList<String>();
    private final List<Map<String, String>> fields = new ArrayList<Map<String, String>>();
    private HttpServer server;
    private File dataFile;

    public void start(String dataPath) throws IOException {
        dataFile = new File(dataPath);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The form fields of every request made to path (e.g. "updatecount.php"), oldest first. */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(path)) {
                found.add(fields.get(i));
            }
        }
        return found;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        synchronized (this) {
            paths.add(path);
            fields.add(form);
        }
        byte[] out = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8";
        int status = 200;
        File icon = new File(dataFile.getParentFile(), path);
        if (path.equals("getad.php")) {
            out = ads().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("icons/") && icon.isFile()) {
            out = Files.readAllBytes(icon.toPath());
            type = "image/png";
        } else if (!path.equals("updatedownloadcount.php") && !path.equals("updatecount.php")) {
            out = "{\"success\":0}".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private String ads() throws IOException {
        try {
            JSONArray apps = new JSONArray(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
            JSONArray data = new JSONArray();
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                data.put(new JSONObject()
                        .put("app_name", app.getString("app_name"))
                        .put("package_name", app.getString("package_name"))
                        .put("app_icon", baseUrl() + "icons/" + app.getString("icon")));
            }
            return new JSONObject().put("success", 1).put("data", data).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
