package LorneVo;

import java.util.Hashtable;

/**
 * A connection's settings by name, without regard to case. "URL" holds the service's base
 * address, for example http://127.0.0.1:8080.
 */
public class ConnectionSettings implements DriverConnection {
  private final Hashtable<String, String> values = new Hashtable<String, String>();

  public void set(String name, String value) {
    values.put(name.toLowerCase(), value);
  }

  public String getString(String name) {
    return values.get(name.toLowerCase());
  }

  public int getInt(String name, int fallback) {
    return Util.toInt(getString(name), fallback);
  }

  public int getOption(ConnectionOption option, int fallback) {
    return getInt(option.name(), fallback);
  }

  // The request that result writers commit their rows to; the caller sets it.
  private volatile ExecutionRequest resultTarget;

  public void setResultTarget(ExecutionRequest request) {
    resultTarget = request;
  }

  public ExecutionRequest getResultTarget() {
    return resultTarget;
  }
}
