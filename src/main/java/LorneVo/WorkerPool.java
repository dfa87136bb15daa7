package LorneVo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs jobs on up to maxThreads worker threads and calls the listener back for each one.
 */
public class WorkerPool {
  private final JobListener listener;
  private final int maxThreads;
  private final List<Worker> workers = new ArrayList<Worker>();
  private final LinkedList<Job> queue = new LinkedList<Job>();
  private boolean daemon;
  private boolean blocking;
  private boolean stopped;
  private int busy;
  private int unfinished;

  public WorkerPool(JobListener listener, int maxThreads) {
    this.listener = listener;
    this.maxThreads = Math.max(1, maxThreads);
  }

  public void setDaemon(boolean daemon) {
    this.daemon = daemon;
  }

  /** When blocking, submit waits until a worker is free to take the job. */
  public void setBlocking(boolean blocking) {
    this.blocking = blocking;
  }

  public synchronized void submit(Job job) {
    while (blocking && !stopped && queue.size() + busy >= maxThreads) {
      waitHere();
    }
    queue.add(job);
    unfinished++;
    if (workers.size() < maxThreads && workers.size() < unfinished) {
      Worker worker = new Worker(this, "worker-" + (workers.size() + 1));
      worker.setDaemon(daemon);
      workers.add(worker);
      worker.start();
    }
    notifyAll();
  }

  /** Waits until every submitted job has completed or failed. */
  public synchronized void awaitCompletion() throws DriverException {
    while (unfinished > 0) {
      try {
        wait();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new DriverException("Interrupted", "Interrupted while waiting for the jobs.", e);
      }
    }
  }

  /** Drops queued jobs and lets the workers end once their current job is done. */
  public synchronized void shutdown() {
    stopped = true;
    unfinished -= queue.size();
    queue.clear();
    notifyAll();
  }

  synchronized Job take() {
    while (queue.isEmpty() && !stopped) {
      waitHere();
    }
    if (queue.isEmpty()) {
      return null;
    }
    busy++;
    return queue.removeFirst();
  }

  void runJob(Worker worker, Job job) {
    Exception failure = null;
    try {
      job.run();
    } catch (Exception e) {
      failure = e;
    }
    try {
      if (failure == null) {
        listener.onJobCompleted(worker, job);
      } else {
        listener.onJobFailed(worker, job, failure);
      }
    } finally {
      synchronized (this) {
        busy--;
        unfinished--;
        notifyAll();
      }
    }
  }

  private void waitHere() {
    try {
      wait();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IllegalStateException("Interrupted while waiting for a worker.", e);
    }
  }
}
