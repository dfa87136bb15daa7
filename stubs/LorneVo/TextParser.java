/*
 * Decodes text line by line in a single pass, so a name resolves only on lines after its
 * definition, and definitions are forgotten between decode calls; the handler hears each
 * definition, reference and decoded line in order, then onEnd once.
 */
package LorneVo;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the outside text parser: "name=value" lines define names, other lines are returned
 * with "&name;" replaced. An undefined reference stays (onDiagnostic) or, when strict, is rejected,
 * as is null text. Locations: basePath + sourceName + ":" + line from startLine.
 */
class TextParser {
  private static final Pattern REFERENCE = Pattern.compile("&(\\w+);");
  private static final Pattern DEFINITION = Pattern.compile("(\\w+)=(.*)");

  private final ParserEventHandler handler;
  /** On while the owner sets defaults. */
  boolean configuring;
  private boolean strict;
  private int startLine;
  private String sourceName = "";
  private String basePath = "";

  TextParser(ParserEventHandler handler, Object owner) {
    this.handler = handler;
  }

  void setStrict(boolean strict) throws TextParserException { this.strict = strict; }
  void setStartLine(int startLine) throws TextParserException { this.startLine = startLine; }
  void setSourceName(String sourceName) throws TextParserException { this.sourceName = sourceName; }
  void setBasePath(String basePath) throws TextParserException { this.basePath = basePath; }

  String decode(String text) throws TextParserException {
    if (text == null)
      throw new TextParserException("no text to decode");
    Map<String, String> defined = new HashMap<>();
    StringJoiner out = new StringJoiner("\n");
    String[] lines = text.split("\n", -1);
    for (int i = 0; i < lines.length; i++) {
      String location = basePath + sourceName + ":" + (startLine + i);
      Matcher definition = DEFINITION.matcher(lines[i]);
      if (definition.matches()) {
        defined.put(definition.group(1), definition.group(2));
        handler.onDefinition(definition.group(1), definition.group(2), location);
        continue;
      }
      StringBuilder decoded = new StringBuilder();
      Matcher reference = REFERENCE.matcher(lines[i]);
      while (reference.find()) {
        String name = reference.group(1);
        String value = defined.get(name);
        if (value == null) {
          if (strict)
            throw new TextParserException("undefined reference " + reference.group() + " at " + location);
          handler.onDiagnostic(1, name, reference.start(), location, "undefined reference", lines[i], "", 0);
          value = reference.group();
        } else
          handler.onReference(name, value, reference.start(), location);
        reference.appendReplacement(decoded, Matcher.quoteReplacement(value));
      }
      reference.appendTail(decoded);
      handler.onText(decoded.toString());
      out.add(decoded);
    }
    handler.onEnd();
    return out.toString();
  }
}
