package LorneVo;

import java.util.HashMap;
import java.util.Map;

/**
 * One error in an ErrorChainException: the facility, code and source it came from, the code
 * location that raised it, its message, the remote service's own (vendor) code and named values.
 */
public class ErrorEntry {
  private final Facility facility;
  private final int code;
  private final String source;
  private final String location;
  private final String message;
  private final int vendorCode;
  private final Map<String, String> properties;

  /** An entry with no vendor code or values; its message names the facility and code. */
  public ErrorEntry(Facility facility, int code, String source, String location) {
    this(facility, code, source, location, null, 0, new HashMap<>());
  }

  private ErrorEntry(Facility facility, int code, String source, String location,
      String message, int vendorCode, Map<String, String> properties) {
    this.facility = facility;
    this.code = code;
    this.source = source;
    this.location = location;
    this.message = message != null ? message : facility + " error " + code;
    this.vendorCode = vendorCode;
    this.properties = properties;
  }

  /**
   * The code location depth frames above the method that calls this one: 0 is that method,
   * 1 its caller.
   */
  public static String callerLocation(int depth) {
    StackTraceElement[] stack = new Throwable().getStackTrace();
    int index = depth + 1;
    return index < stack.length ? stack[index].toString() : "unknown";
  }

  public Facility getFacility() {
    return facility;
  }

  public int getCode() {
    return code;
  }

  public String getSource() {
    return source;
  }

  public String getLocation() {
    return location;
  }

  public String getMessage() {
    return message;
  }

  /** The remote service's own code, 0 when it gave none. */
  public int getVendorCode() {
    return vendorCode;
  }

  public String getProperty(String key) {
    return properties.get(key);
  }

  /** Writes "FACILITY code: message"; withOrigin adds the source and code location. */
  public void appendTo(StringBuilder out, boolean withOrigin) {
    out.append(facility).append(' ').append(code).append(": ").append(message);
    if (vendorCode != 0) {
      out.append(" (vendor code ").append(vendorCode).append(')');
    }
    if (withOrigin) {
      out.append(" in ").append(source).append(" at ").append(location);
    }
  }

  /** Builds an entry located where the builder was made. */
  public static class Builder {
    private final Facility facility;
    private final int code;
    private final String source;
    private final String location;
    private String message;
    private int vendorCode;
    private final Map<String, String> properties = new HashMap<>();

    public Builder(Facility facility, int code, String source) {
      this.facility = facility;
      this.code = code;
      this.source = source;
      this.location = callerLocation(1);
    }

    public Builder message(String message) {
      this.message = message;
      return this;
    }

    public Builder vendorCode(int vendorCode) {
      this.vendorCode = vendorCode;
      return this;
    }

    public Builder property(String key, String value) {
      properties.put(key, value);
      return this;
    }

    public ErrorEntry build() {
      return new ErrorEntry(facility, code, source, location, message, vendorCode,
          new HashMap<>(properties));
    }
  }
}
