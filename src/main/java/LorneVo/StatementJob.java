package LorneVo;

/**
 * A statement being run: gives its request to the handler.
 */
public class StatementJob {
  private final ExecutionRequest request;

  public StatementJob(ExecutionRequest request) {
    this.request = request;
  }

  public ExecutionRequest getRequest() {
    return request;
  }
}
