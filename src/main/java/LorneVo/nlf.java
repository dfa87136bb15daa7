package LorneVo;

import org.json.JSONObject;

/**
 * Builds a JSON request body from paths such as "/json/from": the first part names the root
 * object, the others the nested keys.
 */
public class nlf {
  private final JSONObject root = new JSONObject();

  public nlf() {
  }

  /** Puts the value at the path, as a string (glf.g) or as a literal such as true or 12 (glf.j). */
  public void a(String path, String value, glf type) {
    String[] parts = path.replaceFirst("^/", "").split("/");
    JSONObject parent = root;
    for (int i = 1; i < parts.length - 1; i++) {
      JSONObject child = parent.optJSONObject(parts[i]);
      if (child == null) {
        child = new JSONObject();
        parent.put(parts[i], child);
      }
      parent = child;
    }
    Object json = value == null ? JSONObject.NULL : type == glf.j ? JSONObject.stringToValue(value) : value;
    parent.put(parts[parts.length - 1], json);
  }

  @Override
  public String toString() {
    return root.toString();
  }
}
