package LorneVo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Quick Base web service, which can't be had here: a small in-memory server on
 * the JDK's HTTP server, bound to 127.0.0.1 on a free port, answering only the calls the driver
 * makes. Point the connection setting "URL" at baseUrl().
 */
public class QuickBaseServiceStub implements AutoCloseable {
  private final HttpServer server;

  public QuickBaseServiceStub() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/v1/records/modifiedSince", this::modifiedSince);
    server.start();
  }

  /** The service's base address, for example http://127.0.0.1:41234 */
  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @Override
  public void close() {
    server.stop(0);
  }

  // records/modifiedSince: the changes of each table, in the order they were recorded.
  private final Map<String, List<JSONObject>> changes = new ConcurrentHashMap<String, List<JSONObject>>();
  private int deleteLimit = Integer.MAX_VALUE;

  /** Records a change (CREATE, UPDATE or DELETE) of a record of a table at an ISO-8601 UTC time. */
  public void recordChange(String tableId, long recordId, String changeType, String timestamp) {
    JSONObject change = new JSONObject().put("recordId", recordId).put("changeType", changeType)
        .put("timestamp", timestamp);
    changes.computeIfAbsent(tableId, id -> new ArrayList<JSONObject>()).add(change);
  }

  /** The most deletes one answer holds; past it the oldest are kept and deletesTruncated is set. */
  public void setDeleteLimit(int deleteLimit) {
    this.deleteLimit = deleteLimit;
  }

  private void modifiedSince(HttpExchange exchange) throws IOException {
    JSONObject request = new JSONObject(readBody(exchange));
    Instant after = Instant.parse(request.getString("after"));
    JSONArray found = new JSONArray();
    int deletes = 0;
    boolean truncated = false;
    for (JSONObject change : changes.getOrDefault(request.getString("from"), new ArrayList<JSONObject>())) {
      if (Instant.parse(change.getString("timestamp")).isAfter(after)) {
        boolean delete = "DELETE".equals(change.getString("changeType"));
        if (delete && deletes == deleteLimit) {
          truncated = true;
          continue;
        }
        deletes += delete ? 1 : 0;
        found.put(change);
      }
    }
    answer(exchange, 200, "application/json",
        new JSONObject().put("changes", found).put("deletesTruncated", truncated).toString());
  }

  static String readBody(HttpExchange exchange) throws IOException {
    return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
  }

  static void answer(HttpExchange exchange, int status, String contentType, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", contentType);
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    if (bytes.length > 0) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    }
    exchange.close();
  }
}
