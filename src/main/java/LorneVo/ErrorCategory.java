package LorneVo;

/**
 * The kind of failure an ErrorChainException stands for, taken from the exception it wraps.
 */
public abstract class ErrorCategory {
  public static class Cancelled extends ErrorCategory {
  }

  public static class Aborted extends ErrorCategory {
  }

  public static class AlreadyExists extends ErrorCategory {
  }

  /** The remote service's own status for the failure. */
  public static class ServiceStatus extends ErrorCategory {
    public String state;
    public int code;
    public String message;
  }
}
