package LorneVo;

import java.util.Hashtable;

/**
 * A connection to the service: its settings, its logger and the metadata of its tables, which
 * the caller fills.
 */
public class swb {
  /** Handed in: receives the connection's log messages. */
  public interface Logger {
    void a(int level, wgf category, String message);
  }

  private final ConnectionSettings settings;
  private final Logger logger;
  private final Hashtable<String, xub> tables = new Hashtable<String, xub>();
  private final Hashtable<String, yfd> columns = new Hashtable<String, yfd>();

  public swb(ConnectionSettings settings, Logger logger) {
    this.settings = settings;
    this.logger = logger;
  }

  public ConnectionSettings settings() {
    return settings;
  }

  public Logger d() {
    return logger;
  }

  /** Adds a table's properties and columns to the metadata; names are found regardless of case. */
  public void addTable(String name, xub properties, yfd tableColumns) {
    tables.put(name.toLowerCase(), properties);
    columns.put(name.toLowerCase(), tableColumns);
  }

  public xub tableProperties(String name) {
    return tables.get(name.toLowerCase());
  }

  public yfd tableColumns(String name) {
    return columns.get(name.toLowerCase());
  }
}
