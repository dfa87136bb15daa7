package LorneVo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns a JSON answer into rows of the context. Paths are like "/json/changes/recordId": the
 * first part names the answer's root. The order list names the root path first and the repeated
 * path last; each element of the repeated path gives one row, holding the mapped columns of the
 * element and the mapped scalars of the whole answer, and the handler is called on it.
 */
public class jlf {
  private final xse context;
  private Hashtable columns = new Hashtable();
  private Hashtable scalars = new Hashtable();
  private ArrayList order = new ArrayList();
  private boolean emitRows;
  private boolean callWhenEmpty;
  private fff handler;

  public jlf(xse context) {
    this.context = context;
  }

  /** Column paths inside the repeated element, mapped to column names. */
  public void a(Hashtable columns) {
    this.columns = columns;
  }

  /** Paths of single values of the answer, mapped to column names; set on every row. */
  public void b(Hashtable scalars) {
    this.scalars = scalars;
  }

  /** When set, each row is emitted after the handler; otherwise the handler emits what it keeps. */
  public void c(boolean emitRows) {
    this.emitRows = emitRows;
  }

  /** When set and the repeated path has no element, one row with only the scalars is made. */
  public void a(boolean callWhenEmpty) {
    this.callWhenEmpty = callWhenEmpty;
  }

  public void a(fff handler) {
    this.handler = handler;
  }

  public void a(ArrayList order) {
    this.order = order;
  }

  /** Reads the answer and makes its rows. */
  public void parse(String json) throws yse {
    Object root;
    try {
      root = new JSONTokener(json).nextValue();
    } catch (JSONException e) {
      throw rmf.c("The service's answer is not JSON: {0}", e.getMessage());
    }
    String rootPath = (String) order.get(0);
    String repeatPath = (String) order.get(order.size() - 1);
    Object repeated = find(root, relative(repeatPath, rootPath));
    JSONArray elements = repeated instanceof JSONArray ? (JSONArray) repeated : new JSONArray();
    if (repeated instanceof JSONObject) {
      elements.put(repeated);
    }
    if (elements.isEmpty() && callWhenEmpty) {
      elements.put(new JSONObject());
    }
    for (Object element : elements) {
      context.clearRow();
      for (Object entry : scalars.entrySet()) {
        Map.Entry scalar = (Map.Entry) entry;
        context.a((String) scalar.getValue(), text(find(root, relative((String) scalar.getKey(), rootPath))));
      }
      for (Object entry : columns.entrySet()) {
        Map.Entry column = (Map.Entry) entry;
        context.a((String) column.getValue(), text(find(element, relative((String) column.getKey(), repeatPath))));
      }
      if (handler != null) {
        handler.b(context);
      }
      if (emitRows) {
        context.f();
      }
    }
    context.clearRow();
  }

  private static String relative(String path, String base) {
    return path.startsWith(base) ? path.substring(base.length()) : path;
  }

  private static Object find(Object node, String path) {
    for (String part : path.split("/")) {
      if (part.isEmpty()) {
        continue;
      }
      node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
    }
    return node;
  }

  private static String text(Object value) {
    return value == null || value == JSONObject.NULL ? null : value.toString();
  }
}
