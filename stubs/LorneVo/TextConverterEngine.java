/*
 * Walks the text with one regular expression, part by part, keeping a stack of open element names
 * to check end tags and to give each start and end event its depth. Only text and entity parts go
 * into the returned string, and an unknown entity is kept as written.
 */
package LorneVo;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the outside text converter engine: reads simple markup, fires an event per part and
 * returns the text, entities resolved. A lone < or & is text; bad nesting
 * fires a conversion error at its offset; null text is rejected.
 */
class TextConverterEngine {

	private static final Pattern PART = Pattern.compile("<!--(.*?)-->|<\\?([\\w:]+)\\s*(.*?)\\?>|</([\\w:]+)\\s*>"
			+ "|<([\\w:]+)((?:\\s+[\\w:]+=\"[^\"]*\")*)\\s*(/?)>|&(\\w+);|([^<&]+|[<&])", Pattern.DOTALL);
	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:]+)=\"([^\"]*)\"");
	private static final Map<String, String> ENTITIES = Map.of("amp", "&", "lt", "<", "gt", ">", "quot", "\"", "apos", "'");

	private final ConverterEvents events;
	/** On while the owner sets defaults. */
	boolean settingDefaults;
	private boolean expressionConversion;
	private boolean multilineOnly;
	private boolean backslashConversion;

	TextConverterEngine(ConverterEvents events, Object eventTarget) {
		this.events = events;
	}

	void setExpressionConversion(boolean value) throws EngineException { expressionConversion = value; }
	void setMultilineOnly(boolean value) throws EngineException { multilineOnly = value; }
	void setBackslashConversion(boolean value) throws EngineException { backslashConversion = value; }

	String convertText(String text) throws EngineException {
		if(text == null) {
			throw new EngineException("no text to convert");
		}
		StringBuilder out = new StringBuilder();
		Deque<String> open = new ArrayDeque<>();
		Matcher part = PART.matcher(text);
		while(part.find()) {
			String parent = open.isEmpty() ? "" : open.peek();
			if(part.group(1) != null) {
				events.fireComment(part.group(1), parent, "");
			} else if(part.group(2) != null) {
				events.fireInstruction(part.group(2), part.group(3), "");
			} else if(part.group(4) != null) {
				if(!part.group(4).equals(parent)) {
					events.fireConversionError(part.start(), "unexpected </" + part.group(4) + ">");
				} else {
					open.pop();
					events.fireEndElement(parent, "", open.size(), "");
				}
			} else if(part.group(5) != null) {
				String attributes = part.group(6).trim();
				events.fireStartElement(part.group(5), "", open.size(), attributes);
				Matcher attribute = ATTRIBUTE.matcher(attributes);
				while(attribute.find()) {
					events.fireAttribute(attribute.group(1), attribute.group(2));
				}
				if(part.group(7).isEmpty()) {
					open.push(part.group(5));
				} else {
					events.fireEndElement(part.group(5), "", open.size(), "");
				}
			} else if(part.group(8) != null) {
				String value = ENTITIES.get(part.group(8));
				if(value == null) {
					events.fireConversionError(part.start(), "unknown entity " + part.group());
					value = part.group();
				} else {
					events.fireEntity(part.group(8), "", value, "");
				}
				out.append(value);
			} else {
				String content = part.group(9);
				events.fireText(content, parent, "");
				out.append(content);
			}
		}
		if(!open.isEmpty()) {
			events.fireConversionError(text.length(), "unclosed <" + open.peek() + ">");
		}
		events.fireEndDocument();
		return out.toString();
	}
}
