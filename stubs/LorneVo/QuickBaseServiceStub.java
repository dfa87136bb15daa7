/*
 * Serves an in-memory imitation of Quick Base over the JDK HTTP server on a loopback port. It
 * answers three kinds of call: a JSON change feed read from changes, XML API calls that import CSV
 * rows into tables or purge rows from them, and deletes of entries in fileVersions. Test code
 * seeds these maps through recordChange, putRecord and putFileVersion, and reads tables back
 * through records. The XML and file handlers and those methods lock on the same object, while
 * changes sits in a concurrent map; close stops the server at once.
 */
package LorneVo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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
    server.createContext("/db/", this::handleXmlApi);
    server.createContext("/v1/files/", this::handleFileDelete);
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

  // ---- XML API (POST /db/{tableId}, action in QUICKBASE-ACTION) and file versions ----

  private final Map<String, Map<Integer, Map<String, String>>> tables = new HashMap<>();
  private final Map<String, Integer> lastRecordIds = new HashMap<>();
  private final Map<String, String> fileVersions = new HashMap<>();
  private int maxContentLength = 10 * 1024 * 1024;

  /** Adds a record of field id to value to the table and gives its record id. */
  public synchronized int putRecord(String tableId, Map<String, String> fields) {
    int recordId = lastRecordIds.merge(tableId, 1, Integer::sum);
    tables.computeIfAbsent(tableId, t -> new LinkedHashMap<>()).put(recordId, new HashMap<>(fields));
    return recordId;
  }

  /** The table's records by record id, in the order added. */
  public synchronized Map<Integer, Map<String, String>> records(String tableId) {
    return new LinkedHashMap<>(tables.getOrDefault(tableId, Map.of()));
  }

  public synchronized void putFileVersion(String tableId, int recordId, int fieldId, int version, String fileName) {
    fileVersions.put(tableId + "/" + recordId + "/" + fieldId + "/" + version, fileName);
  }

  /** Requests with a longer body are answered "Invalid input." with their length. */
  public synchronized void setMaxContentLength(int bytes) {
    maxContentLength = bytes;
  }

  private synchronized void handleXmlApi(HttpExchange exchange) throws IOException {
    String tableId = exchange.getRequestURI().getPath().substring("/db/".length());
    // Only the action header is read, and no credentials are checked: the real Quick Base XML API
    // requires a user token or ticket with each call, while this stub answers any request without
    // one. The other handlers likewise ignore the QB-Realm-Hostname and Authorization headers that
    // the real service requires.
    String action = exchange.getRequestHeaders().getFirst("QUICKBASE-ACTION");
    byte[] body = exchange.getRequestBody().readAllBytes();
    String result;
    try {
      if (body.length > maxContentLength) {
        throw new IllegalArgumentException(String.valueOf(body.length));
      }
      Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new java.io.ByteArrayInputStream(body)).getDocumentElement();
      if ("API_ImportFromCSV".equals(action)) {
        result = importCsv(tableId, childText(request, "records_csv"));
      } else if ("API_PurgeRecords".equals(action)) {
        result = purge(tableId, childText(request, "query"));
      } else {
        throw new IllegalArgumentException("Unknown action " + action);
      }
    } catch (Exception e) {
      answerXml(exchange, action, "<errcode>400</errcode><errtext>Invalid input.</errtext><errdetail>"
          + escapeXml(e.getMessage()) + "</errdetail>");
      return;
    }
    answerXml(exchange, action, "<errcode>0</errcode><errtext>No error</errtext>" + result);
  }

  private static void answerXml(HttpExchange exchange, String action, String content) throws IOException {
    answer(exchange, 200, "application/xml", "<?xml version=\"1.0\" ?><qdbapi><action>"
        + escapeXml(action) + "</action>" + content + "</qdbapi>");
  }

  private static String childText(Element parent, String name) {
    NodeList found = parent.getElementsByTagName(name);
    return found.getLength() == 0 ? "" : found.item(0).getTextContent();
  }

  private static String escapeXml(String text) {
    return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /** The first CSV line names the field ids; every further line becomes a record. */
  private String importCsv(String tableId, String csv) {
    List<List<String>> lines = parseCsv(csv);
    StringBuilder ids = new StringBuilder();
    for (int i = 1; i < lines.size(); i++) {
      Map<String, String> record = new HashMap<>();
      for (int c = 0; c < lines.get(0).size() && c < lines.get(i).size(); c++) {
        record.put(lines.get(0).get(c), lines.get(i).get(c));
      }
      ids.append("<rid>").append(putRecord(tableId, record)).append("</rid>");
    }
    return "<num_recs_added>" + (Math.max(0, lines.size() - 1)) + "</num_recs_added><rids>" + ids + "</rids>";
  }

  private static List<List<String>> parseCsv(String csv) {
    List<List<String>> lines = new ArrayList<>();
    List<String> line = new ArrayList<>();
    StringBuilder field = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i < csv.length(); i++) {
      char c = csv.charAt(i);
      if (quoted) {
        if (c == '"' && i + 1 < csv.length() && csv.charAt(i + 1) == '"') {
          field.append('"');
          i++;
        } else if (c == '"') {
          quoted = false;
        } else {
          field.append(c);
        }
      } else if (c == '"') {
        quoted = true;
      } else if (c == ',') {
        line.add(field.toString());
        field.setLength(0);
      } else if (c == '\n') {
        line.add(field.toString());
        field.setLength(0);
        lines.add(line);
        line = new ArrayList<>();
      } else if (c != '\r') {
        field.append(c);
      }
    }
    if (field.length() > 0 || !line.isEmpty()) {
      line.add(field.toString());
      lines.add(line);
    }
    return lines;
  }

  /** Deletes the records the query matches (all when it is empty) and answers how many. */
  private String purge(String tableId, String query) {
    Predicate<Map<String, String>> matches = query.isBlank() ? r -> true : new QueryParser(query).parse();
    Map<Integer, Map<String, String>> table = tables.getOrDefault(tableId, new HashMap<>());
    int before = table.size();
    table.values().removeIf(matches);
    return "<num_records_deleted>" + (before - table.size()) + "</num_records_deleted>";
  }

  /** Clauses {'fid'.EX.'value'} or {'fid'.XEX.'value'}, with AND, OR (AND binding first) and parentheses. */
  private static final class QueryParser {
    /**
     * Only EX and XEX clauses are matched. Real Quick Base queries also take other operators such
     * as CT, LT and GT; here they fail to match, so the purge is answered with errcode 400 and
     * Invalid input.
     */
    private static final Pattern CLAUSE = Pattern.compile("\\{'([^']*)'\\.(EX|XEX)\\.'([^']*)'\\}");
    private final String text;
    private int pos;

    QueryParser(String text) {
      this.text = text;
    }

    Predicate<Map<String, String>> parse() {
      Predicate<Map<String, String>> result = or();
      if (pos != text.length()) {
        throw new IllegalArgumentException("Bad query at " + pos);
      }
      return result;
    }

    private boolean take(String token) {
      while (pos < text.length() && text.charAt(pos) == ' ') {
        pos++;
      }
      if (text.startsWith(token, pos)) {
        pos += token.length();
        return true;
      }
      return false;
    }

    private Predicate<Map<String, String>> or() {
      Predicate<Map<String, String>> result = and();
      while (take("OR")) {
        result = result.or(and());
      }
      return result;
    }

    private Predicate<Map<String, String>> and() {
      Predicate<Map<String, String>> result = factor();
      while (take("AND")) {
        result = result.and(factor());
      }
      return result;
    }

    private Predicate<Map<String, String>> factor() {
      if (take("(")) {
        Predicate<Map<String, String>> inner = or();
        if (!take(")")) {
          throw new IllegalArgumentException("Missing ) at " + pos);
        }
        return inner;
      }
      Matcher clause = CLAUSE.matcher(text).region(pos, text.length());
      if (!clause.lookingAt()) {
        throw new IllegalArgumentException("Bad query at " + pos);
      }
      pos = clause.end();
      String fieldId = clause.group(1);
      String value = clause.group(3);
      boolean negate = clause.group(2).equals("XEX");
      return record -> value.equals(record.getOrDefault(fieldId, "")) != negate;
    }
  }

  /** DELETE /v1/files/{tableId}/{recordId}/{fieldId}/{versionNumber} */
  private synchronized void handleFileDelete(HttpExchange exchange) throws IOException {
    String key = exchange.getRequestURI().getPath().substring("/v1/files/".length());
    String[] parts = key.split("/");
    String fileName = "DELETE".equals(exchange.getRequestMethod()) ? fileVersions.remove(key) : null;
    if (fileName == null || parts.length != 4) {
      answer(exchange, 404, "application/json", new JSONObject().put("message", "Not Found")
          .put("description", "No file version " + key + ".").toString());
      return;
    }
    answer(exchange, 200, "application/json", new JSONObject().put("versionNumber", Integer.parseInt(parts[3]))
        .put("fileName", fileName).toString());
  }
}
