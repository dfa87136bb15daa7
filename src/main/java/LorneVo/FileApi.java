package LorneVo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for calls to the service's file REST API (URL/v1/files/...).
 */
public final class FileApi {
  private FileApi() {
  }

  /** Run once the answer is in the request's response. */
  public interface Callback {
    void call() throws DriverException;
  }

  /** The request's parameters (its attributes) in the order named. */
  public static String[] getParameters(ExecutionRequest request, String[] names) {
    String[] values = new String[names.length];
    for (int i = 0; i < names.length; i++) {
      values[i] = String.valueOf(request.getAttribute(names[i]));
    }
    return values;
  }

  /** "files/" and the values joined by "/", each URL-encoded. */
  public static String buildPath(String[] values) {
    StringBuilder path = new StringBuilder("files");
    for (String value : values) {
      path.append('/').append(URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20"));
    }
    return path.toString();
  }

  public static String buildUrl(ConnectionSettings settings, String path) {
    return settings.getString("URL") + xnf.a + "/" + path;
  }

  public static Callback createCallback(ExecutionRequest request, ResponseHandler handler) {
    return () -> handler.handleResponse(request);
  }
}
