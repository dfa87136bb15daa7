/*
 * Declares twelve void callbacks, one per kind of conversion event, so an engine pushes each
 * event's details out as strings and ints and gets nothing back.
 */
package LorneVo;

/**
 * The events a TextConverterEngine fires to its owner while it converts text.
 */
public interface ConverterEvents {
	void fireEndElement(String name, String component, int childCount, String attributeString);
	void fireComment(String text, String header, String dataTypeBuffer);
	void fireText(String text, String header, String dataTypeBuffer);
	void fireEndDocument();
	/**
	 * Takes the same parameters as fireEndElement, in the same order.
	 */
	void fireStartElement(String name, String component, int childCount, String attributeString);
	void fireConversionError(int events, String text);
	void fireAttribute(String header, String headerValue);
	/**
	 * Unlike the element events, childCount arrives here as a String.
	 */
	void fireNamespace(String component, String child, String childCount, String attributeString);
	void fireInstruction(String name, String component, String attributeString);
	void fireLog(String text);
	void fireEntity(String name, String component, String child, String attributeString);
	void fireDiagnostic(int kind, String source, int index, String name, String value, String context, String details, int code);
}
