package LorneVo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A row of a result being built: values by column name.
 */
public class cte {
  private final Map<String, String> values = new LinkedHashMap<String, String>();

  public String a(String name) {
    return values.get(name);
  }

  public void a(String name, String value) {
    values.put(name, value);
  }
}
