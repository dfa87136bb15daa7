package LorneVo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One row of a result: column values by name, in the order they were first set.
 */
public class ResultRow {
  private final Map<String, String> values = new LinkedHashMap<String, String>();

  public void set(String name, String value) throws DataException {
    values.put(name, value);
  }

  public String get(String name) {
    return values.get(name);
  }

  public Set<String> names() {
    return values.keySet();
  }
}
