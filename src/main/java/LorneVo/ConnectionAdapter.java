/*
 * Wraps a TextConverterEngine: convert delegates to it, and each engine callback is relayed to an
 * optional ConverterListener. The constructor creates the engine with this adapter as event sink,
 * and also as event listener unless one is given. It then turns three conversion options off while
 * settingDefaults is true, and clears the flag afterwards. Every fire method does nothing when no
 * listener was supplied.
 */
package LorneVo;

public class ConnectionAdapter implements ConverterEvents {

	private TextConverterEngine engine = null;
	private ConverterListener listener = null;

	public ConnectionAdapter() {
		this(null);
	}

	public ConnectionAdapter(ConverterListener listener) {
		this(listener, null);
	}

	public ConnectionAdapter(ConverterListener listener, Object 
		eventListener) {


		this.listener = listener;

		try { 
			// A null eventListener falls back to this adapter, so the engine always has a listener
			// object.
			engine = new TextConverterEngine(this, (eventListener == null) ? this : eventListener);
			{
		
	
			// Initialize the engine with default values
	
			engine.settingDefaults = true;
			// These setters run while settingDefaults is true. Expression, multiline-only and
			// backslash conversion all start disabled.
			engine.setExpressionConversion(false);
			engine.setMultilineOnly(false);
			engine.setBackslashConversion(false);
		
			}
		} catch(EngineException e) {
		}

		// The flag is reset here even if a setter above failed, because any EngineException is
		// caught before this line.
		engine.settingDefaults = false;
	}

	/**
	 * The checked EngineException is rethrown unchecked as EngineRuntimeException, so callers need
	 * no throws clause.
	 */
	public String convert(String text) {
		try {
			return engine.convertText(text);
		} catch(EngineException e) {
			throw new EngineRuntimeException(e);
		}
	}
	
	@Override
	public void fireEndElement(String name, String component, int childCount, String attributeString) {
		if(listener != null) {
			listener.onEndElement(name, component, childCount, attributeString);
		}
	}

	@Override
	public void fireComment(String text, String header, String dataTypeBuffer) {
		if(listener != null) {
			listener.onComment(text, header, dataTypeBuffer);
		}
	}

	@Override
	public void fireText(String text, String header, String dataTypeBuffer) {
		if(listener != null) {
			listener.onText(text, header, dataTypeBuffer);
		}
	}
	
	@Override
	public void fireEndDocument() {
		if(listener != null) {
			listener.onEndDocument();
		}
	}

	@Override
	public void fireStartElement(String name, String component, int childCount, String attributeString) {
		if(listener != null) {
			listener.onStartElement(name, component, childCount, attributeString);
		}
	}

	@Override
	public void fireConversionError(int events, String text) {
		if(listener != null) {
			listener.onConversionError(events, text);
		}
	}

	@Override
	public void fireAttribute(String header, String headerValue) {
		if(listener != null) {
			listener.onAttribute(header, headerValue);
		}
	}

	@Override
	public void fireNamespace(String component, String child, String childCount, String attributeString) {
		if(listener != null) {
			listener.onNamespace(component, child, childCount, attributeString);
		}
	}

	@Override
	public void fireInstruction(String name, String component, String attributeString) {
		if(listener != null) {
			listener.onInstruction(name, component, attributeString);
		}
	}

	@Override
	public void fireLog(String text) {
		if(listener != null) {
			listener.onLog(text);
		}
	}

	@Override
	public void fireEntity(String name, String component, String child, String attributeString) {
		if(listener != null) {
			listener.onEntity(name, component, child, attributeString);
		}
	}

	@Override
	public void fireDiagnostic(int kind, String source, int index, String name, String value, String context, String details, int code) {
		if(listener != null) {
			listener.onDiagnostic(kind, source, index, name, value, context, details, code);
		}
	}
}
