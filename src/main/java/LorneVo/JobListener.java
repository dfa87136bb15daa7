package LorneVo;

/**
 * Hears from a WorkerPool when each job completes or fails; called on the worker's thread.
 */
public abstract class JobListener {
  private final boolean stopOnFailure;

  /** With stopOnFailure, the first failed job makes the pool drop the jobs still queued. */
  protected JobListener(boolean stopOnFailure) {
    this.stopOnFailure = stopOnFailure;
  }

  boolean stopsOnFailure() {
    return stopOnFailure;
  }

  public abstract void onJobCompleted(Worker worker, Job job);

  public abstract void onJobFailed(Worker worker, Job job, Exception exception);
}
