package LorneVo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A DELETE call to the file REST API. A JSON answer's top-level keys become children of the
 * request's response, named with a capital first letter ("fileName" gives "FileName"); then the
 * callback runs. An error status fails the call with the answer's message and description.
 */
public class FileApiCall {
  private final String url;
  private final FileApi.Callback callback;
  private final ExecutionRequest request;

  public FileApiCall(String url, FileApi.Callback callback, ExecutionRequest request) {
    this.url = url;
    this.callback = callback;
    this.request = request;
  }

  public void execute() throws DriverException {
    int status;
    String body;
    try {
      HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
      connection.setRequestMethod("DELETE");
      status = connection.getResponseCode();
      InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
      body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
    } catch (IOException e) {
      throw new DriverException("ConnectionFailed", Util.getMessage(e), e);
    }
    try {
      JSONObject answer = new JSONObject(body.isEmpty() ? "{}" : body);
      if (status >= 400) {
        String description = answer.optString("description");
        throw new DriverException(Util.intToString(status), answer.optString("message", "HTTP " + status)
            + (description.isEmpty() ? "" : ": " + description));
      }
      for (String key : answer.keySet()) {
        FeedElement child = new FeedElement();
        child.setName(key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1));
        request.getResponse().addChild(child);
      }
    } catch (JSONException e) {
      throw new DriverException(Util.intToString(status), "The answer is not JSON: " + body, e);
    }
    callback.call();
  }
}
