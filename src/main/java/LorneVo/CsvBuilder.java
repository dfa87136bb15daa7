package LorneVo;

import java.util.List;

/**
 * Builds CSV text: a header line from the first row's column names, then one line per row. Every
 * field is quoted, an embedded quote is doubled and lines end with CRLF.
 */
public class CsvBuilder {
  private final StringBuilder text = new StringBuilder();
  private boolean hasHeader;

  public void addRow(List names, List values) {
    if (!hasHeader) {
      appendLine(names);
      hasHeader = true;
    }
    appendLine(values);
  }

  private void appendLine(List fields) {
    for (int i = 0; i < fields.size(); i++) {
      if (i > 0) {
        text.append(',');
      }
      Object field = fields.get(i);
      text.append('"').append(field == null ? "" : field.toString().replace("\"", "\"\"")).append('"');
    }
    text.append("\r\n");
  }

  public String build() {
    return text.toString();
  }
}
