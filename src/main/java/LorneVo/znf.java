package LorneVo;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * One POST of a JSON body to the service; the answer goes to the jlf, which makes the rows.
 */
public class znf {
  private final String url;
  private final jlf pipeline;
  private String body = "";

  public znf(String url, jlf pipeline, xse context) {
    this.url = url;
    this.pipeline = pipeline;
  }

  public void B_(String body) {
    this.body = body;
  }

  /** Sends the body and feeds the answer to the jlf; an answer other than 2xx is an error. */
  public void b() throws yse {
    HttpResponse<String> response;
    try {
      HttpRequest request = HttpRequest.newBuilder(URI.create(url))
          .header("Content-Type", "application/json")
          .POST(HttpRequest.BodyPublishers.ofString(body))
          .build();
      response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    } catch (IOException | IllegalArgumentException e) {
      throw rmf.c("The request to {0} failed: {1}", url, Util.getMessage(e));
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw rmf.c("The request to {0} was interrupted.", url);
    }
    if (response.statusCode() / 100 != 2) {
      throw rmf.c("The service answered {0} to {1}: {2}", response.statusCode(), url, response.body());
    }
    pipeline.parse(response.body());
  }
}
