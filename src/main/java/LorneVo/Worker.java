package LorneVo;

/**
 * One thread of a WorkerPool: takes queued jobs, runs them and reports each to the listener.
 */
public class Worker extends Thread {
  private final WorkerPool pool;

  Worker(WorkerPool pool, String name) {
    super(name);
    this.pool = pool;
  }

  @Override
  public void run() {
    Job job;
    while ((job = pool.take()) != null) {
      pool.runJob(this, job);
    }
  }
}
