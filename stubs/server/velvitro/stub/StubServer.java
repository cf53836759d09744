/*
 * Server stand-in (not the real library servers): one small HTTP server on this machine that
 * answers every base URL of the app (R.string.BASE_URL, BASE_CLIENT_URL, LIBRARY_ACTIVATION_URL,
 * BASEURL_NUBEPLAYER, libraryUrl) from in-memory state loaded from stubs/server/data/*.json.
 * Each area registers its routes in its own *Routes class (see registerAll).
 * Run: StubServer.main (port 8089 unless given), or start(port) in-process from the tests.
 */
package velvitro.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

  public static final int DEFAULT_PORT = 8089;
  public static final Gson GSON = new GsonBuilder().serializeNulls().create();

  /** A request as the routes see it: path groups, query and form fields, body, headers. */
  public static class Call {
    public final HttpExchange exchange;
    public final Matcher path;
    public final Map<String, String> query;
    public final byte[] body;
    private Map<String, String> form;

    Call(HttpExchange exchange, Matcher path, byte[] body) {
      this.exchange = exchange;
      this.path = path;
      this.query = fields(exchange.getRequestURI().getRawQuery());
      this.body = body;
    }

    public String group(int i) {
      return path.group(i);
    }

    public String header(String name) {
      return exchange.getRequestHeaders().getFirst(name);
    }

    public String text() {
      return new String(body, StandardCharsets.UTF_8);
    }

    public JsonObject json() {
      return JsonParser.parseString(text()).getAsJsonObject();
    }

    /** A field of a url-encoded form body, else of the query. */
    public String field(String name) {
      if (form == null) form = fields(text());
      return form.containsKey(name) ? form.get(name) : query.get(name);
    }
  }

  /** What a route answers: a status, a content type and the bytes. */
  public static class Reply {
    public final int status;
    public final String type;
    public final byte[] body;

    public Reply(int status, String type, byte[] body) {
      this.status = status;
      this.type = type;
      this.body = body;
    }

    public static Reply json(int status, Object value) {
      String text = value instanceof JsonElement ? value.toString() : GSON.toJson(value);
      return new Reply(status, "application/json", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply json(Object value) {
      return json(200, value);
    }

    public static Reply text(int status, String text) {
      return new Reply(status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String html) {
      return new Reply(200, "text/html", html.getBytes(StandardCharsets.UTF_8));
    }
  }

  public interface Handler {
    Reply handle(Call call) throws Exception;
  }

  private static class Route {
    final String method;
    final Pattern pattern;
    final Handler handler;

    Route(String method, Pattern pattern, Handler handler) {
      this.method = method;
      this.pattern = pattern;
      this.handler = handler;
    }
  }

  private final List<Route> routes = new ArrayList<>();
  private final Map<String, JsonObject> data = new LinkedHashMap<>();
  private HttpServer server;

  /** Registers a route; the path is a regular expression over the request path. */
  public void on(String method, String pathRegex, Handler handler) {
    routes.add(new Route(method, Pattern.compile(pathRegex), handler));
  }

  /** The mutable state of one data file (data/NAME.json), loaded once. */
  public synchronized JsonObject data(String name) {
    return data.computeIfAbsent(name, n -> {
      try (InputStream in = StubServer.class.getResourceAsStream("/data/" + n + ".json")) {
        byte[] bytes = in != null ? in.readAllBytes()
            : Files.readAllBytes(new File(dataFolder(), n + ".json").toPath());
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
      } catch (IOException e) {
        throw new IllegalStateException("no data file " + n, e);
      }
    });
  }

  /** Forgets every change: each data file is read again into the same object (routes may hold it). */
  public synchronized void reset() {
    for (Map.Entry<String, JsonObject> loaded : new ArrayList<>(data.entrySet())) {
      data.remove(loaded.getKey());
      JsonObject live = loaded.getValue();
      for (String key : new ArrayList<>(live.keySet())) live.remove(key);
      for (Map.Entry<String, JsonElement> e : data(loaded.getKey()).entrySet()) live.add(e.getKey(), e.getValue());
      data.put(loaded.getKey(), live);
    }
  }

  private static File dataFolder() {
    File here = new File("stubs/server/data");
    return here.isDirectory() ? here : new File(System.getProperty("stub.data", "data"));
  }

  private void registerAll() {
    MainRoutes.register(this);
    ListsRoutes.register(this);
    LoginRoutes.register(this);
    LibraryRoutes.register(this);
    StatisticsRoutes.register(this);
    AnnotationRoutes.register(this);
    LookupRoutes.register(this);
    AudioRoutes.register(this);
    WebRoutes.register(this);
  }

  public static StubServer start(int port) throws IOException {
    StubServer stub = new StubServer();
    stub.registerAll();
    stub.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    stub.server.createContext("/", stub::serve);
    stub.server.setExecutor(Executors.newFixedThreadPool(4));
    stub.server.start();
    return stub;
  }

  public void stop() {
    server.stop(0);
  }

  private void serve(HttpExchange exchange) throws IOException {
    Reply reply;
    try {
      byte[] body = exchange.getRequestBody().readAllBytes();
      String path = exchange.getRequestURI().getPath();
      reply = Reply.text(404, "no route for " + exchange.getRequestMethod() + " " + path);
      for (Route route : routes) {
        Matcher m = route.pattern.matcher(path);
        if (route.method.equalsIgnoreCase(exchange.getRequestMethod()) && m.matches()) {
          synchronized (this) {
            reply = route.handler.handle(new Call(exchange, m, body));
          }
          break;
        }
      }
    } catch (Exception e) {
      reply = Reply.text(500, String.valueOf(e));
    }
    exchange.getResponseHeaders().set("Content-Type", reply.type);
    exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(reply.body);
    }
  }

  static Map<String, String> fields(String raw) {
    Map<String, String> map = new LinkedHashMap<>();
    if (raw == null || raw.isEmpty()) return map;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
    return map;
  }

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
    start(port);
    System.out.println("server stand-in on http://localhost:" + port + "/");
  }
}
