package LorneVo;

import java.util.Hashtable;
import java.util.Map;

/**
 * A table's properties by name, such as "other:tableId".
 */
public class xub {
  private final Hashtable<String, String> properties = new Hashtable<String, String>();

  public xub(Map<String, String> properties) {
    this.properties.putAll(properties);
  }

  /** The property's value, or null when the table does not have it. */
  public String a(String name) {
    return properties.get(name);
  }
}
