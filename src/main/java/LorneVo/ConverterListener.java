/*
 * Mirrors ConverterEvents one for one: each of its twelve void callbacks has the same parameters,
 * in the same order, as the fire method for that event, so arguments can be forwarded unchanged.
 */
package LorneVo;

/**
 * Receives the converter events a ConnectionAdapter passes on.
 */
public interface ConverterListener {
	void onEndElement(String name, String component, int childCount, String attributeString);
	void onComment(String text, String header, String dataTypeBuffer);
	void onText(String text, String header, String dataTypeBuffer);
	void onEndDocument();
	void onStartElement(String name, String component, int childCount, String attributeString);
	void onConversionError(int events, String text);
	void onAttribute(String header, String headerValue);
	void onNamespace(String component, String child, String childCount, String attributeString);
	void onInstruction(String name, String component, String attributeString);
	void onLog(String text);
	void onEntity(String name, String component, String child, String attributeString);
	/**
	 * Its eight values are all strings or ints, so forwarding them out of order would still
	 * compile.
	 */
	void onDiagnostic(int kind, String source, int index, String name, String value, String context, String details, int code);
}
