package LorneVo;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the text parser, an outside engine that can't be had here. decode reads lines: a
 * line "name=value" defines name (onDefinition); any other line is text whose "&name;" references
 * are replaced by their definitions (onReference each, then onText) and returned, lines joined by
 * line feeds. An undefined reference stays as written and fires onDiagnostic, or is rejected when
 * strict; null text is rejected. onEnd closes each run. Locations are basePath + sourceName + ":"
 * + line, lines counted from the start line.
 */
class TextParser
{
  private static final Pattern REFERENCE = Pattern.compile("&(\\w+);");
  private static final Pattern DEFINITION = Pattern.compile("(\\w+)=(.*)");

  private final ParserEventHandler handler;
  private final Object owner;
  /** Set by the owner while it applies its defaults. */
  boolean configuring;
  private boolean strict;
  private int startLine;
  private String sourceName = "";
  private String basePath = "";

  TextParser(ParserEventHandler handler, Object owner)
  {
    this.handler = handler;
    this.owner = owner;
  }

  void setStrict(boolean strict) throws TextParserException
  {
    this.strict = strict;
  }

  void setStartLine(int startLine) throws TextParserException
  {
    this.startLine = startLine;
  }

  void setSourceName(String sourceName) throws TextParserException
  {
    this.sourceName = given(sourceName);
  }

  void setBasePath(String basePath) throws TextParserException
  {
    this.basePath = given(basePath);
  }

  private static String given(String value) throws TextParserException
  {
    if (value == null)
      throw new TextParserException("a setting is null");
    return value;
  }

  String decode(String text) throws TextParserException
  {
    if (text == null)
      throw new TextParserException("no text to decode");
    Map<String, String> defined = new HashMap<>();
    StringJoiner out = new StringJoiner("\n");
    String[] lines = text.split("\n", -1);
    for (int i = 0; i < lines.length; i++)
    {
      String location = basePath + sourceName + ":" + (startLine + i);
      Matcher definition = DEFINITION.matcher(lines[i]);
      if (definition.matches())
      {
        defined.put(definition.group(1), definition.group(2));
        handler.onDefinition(definition.group(1), definition.group(2), location);
        continue;
      }
      StringBuilder decoded = new StringBuilder();
      Matcher reference = REFERENCE.matcher(lines[i]);
      while (reference.find())
      {
        String name = reference.group(1);
        String value = defined.get(name);
        if (value == null)
        {
          if (strict)
            throw new TextParserException("undefined reference " + reference.group() + " at " + location);
          handler.onDiagnostic(1, name, reference.start(), location, "undefined reference", lines[i], "", 0);
          value = reference.group();
        }
        else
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
