package LorneVo;

/**
 * A failure the remote service reported, with its state, code and status message.
 */
public class ServiceException extends Exception {
  private final String state;
  private final int code;
  private final String statusMessage;

  public ServiceException(String state, int code, String statusMessage) {
    super(statusMessage);
    this.state = state;
    this.code = code;
    this.statusMessage = statusMessage;
  }

  public String getState() {
    return state;
  }

  public int getCode() {
    return code;
  }

  public String getStatusMessage() {
    return statusMessage;
  }
}
