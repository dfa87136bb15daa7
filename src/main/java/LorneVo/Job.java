package LorneVo;

/**
 * A unit of work that a WorkerPool runs on one of its workers.
 */
public abstract class Job {
  private final String id;

  protected Job(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  /** Does the work; an exception makes the pool report the job as failed. */
  public abstract void run() throws Exception;
}
