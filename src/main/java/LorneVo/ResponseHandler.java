package LorneVo;

/**
 * Turns the answer held in a request's response into the request's rows.
 */
public interface ResponseHandler {
  void handleResponse(ExecutionRequest request) throws DriverException;
}
