package LorneVo;

/**
 * A request a SecureSessionEngine sends: its text and, for a keyed request, its order, key and
 * initialization vector.
 */
public class SessionRequest {

	final int ordered;
	final String key;
	final String initvector;
	final String text;

	public SessionRequest(String text) {
		this(0, null, null, text);
	}

	public SessionRequest(int ordered, String key, String initvector, String text) {
		this.ordered = ordered;
		this.key = key;
		this.initvector = initvector;
		this.text = text;
	}
}
