package LorneVo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Uploads one batch of CSV rows: posts the item's "postdata" to the service's XML API
 * (URL/db/TableId, action API_ImportFromCSV) and fills each row, in order, with Success,
 * Record_Id_ and AffectedRows from the record ids of the answer. An error answer
 * (errcode other than 0) fails the job with the message "[errcode] errtext errdetail".
 */
public class BatchUploadJob extends Job {
  protected final ResultRow itemRequest;
  protected final Vector rows;
  private final int batchNumber;
  private final int timeoutSeconds;
  private final int connectTimeoutSeconds;

  /** The request is the statement's own; the item request holds URL, TableId and postdata. */
  public BatchUploadJob(ExecutionRequest request, ResultRow itemRequest, Vector rows, int batchNumber,
      int timeoutSeconds, int connectTimeoutSeconds) {
    super(Util.intToString(batchNumber));
    this.itemRequest = itemRequest;
    this.rows = rows;
    this.batchNumber = batchNumber;
    this.timeoutSeconds = timeoutSeconds;
    this.connectTimeoutSeconds = connectTimeoutSeconds;
  }

  public int getBatchNumber() {
    return batchNumber;
  }

  public Vector getRows() {
    return rows;
  }

  protected String getAction() {
    return "API_ImportFromCSV";
  }

  @Override
  public void run() throws Exception {
    fillRows(post());
  }

  protected void fillRows(Element answer) throws DataException {
    NodeList ids = answer.getElementsByTagName("rid");
    for (int i = 0; i < rows.size() && i < ids.getLength(); i++) {
      ResultRow row = (ResultRow)rows.get(i);
      row.set("Success", "true");
      row.set("Record_Id_", ids.item(i).getTextContent());
      row.set("AffectedRows", "1");
    }
  }

  /** Posts the postdata and gives the answer's qdbapi element. */
  protected Element post() throws Exception {
    URL url = new URL(itemRequest.get("URL") + "/db/" + itemRequest.get("TableId"));
    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
    connection.setConnectTimeout(connectTimeoutSeconds * 1000);
    connection.setReadTimeout(timeoutSeconds * 1000);
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
    connection.setRequestProperty("QUICKBASE-ACTION", getAction());
    try (OutputStream out = connection.getOutputStream()) {
      out.write(itemRequest.get("postdata").getBytes(StandardCharsets.UTF_8));
    }
    int status = connection.getResponseCode();
    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
    byte[] body = in == null ? new byte[0] : in.readAllBytes();
    if (status >= 400) {
      throw new DriverException(Util.intToString(status),
          "[" + status + "] " + new String(body, StandardCharsets.UTF_8).trim());
    }
    Element answer = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(body)).getDocumentElement();
    String code = text(answer, "errcode");
    if (!Util.isEmpty(code) && !"0".equals(code)) {
      String detail = text(answer, "errdetail");
      throw new DriverException(code, "[" + code + "] " + text(answer, "errtext")
          + (Util.isEmpty(detail) ? "" : " " + detail));
    }
    return answer;
  }

  protected static String text(Element parent, String name) {
    NodeList found = parent.getElementsByTagName(name);
    return found.getLength() == 0 ? null : found.item(0).getTextContent().trim();
  }
}
