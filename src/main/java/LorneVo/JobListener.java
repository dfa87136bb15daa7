package LorneVo;

/**
 * Hears from a WorkerPool when each job completes or fails; called on the worker's thread.
 */
public abstract class JobListener {
  /** Both listeners of the driver pass false; no pool behaviour depends on the flag. */
  protected JobListener(boolean flag) {
  }

  public abstract void onJobCompleted(Worker worker, Job job);

  public abstract void onJobFailed(Worker worker, Job job, Exception exception);
}
