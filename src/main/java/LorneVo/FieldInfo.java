package LorneVo;

import java.util.Hashtable;

/**
 * A table field as the service knows it: a column with properties such as "other:fieldId".
 */
public class FieldInfo extends ColumnInfo {
  private final Hashtable<String, String> properties = new Hashtable<String, String>();

  public FieldInfo(String name, String type) {
    super(name, type);
  }

  public void setProperty(String name, String value) {
    properties.put(name, value);
  }

  public String getProperty(String name) {
    return properties.get(name);
  }
}
