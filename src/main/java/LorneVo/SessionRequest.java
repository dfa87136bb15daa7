package LorneVo;

/**
 * A request a SecureSessionEngine sends: text, and for a keyed one order, key, init vector.
 */
public class SessionRequest {

	final int ordered;
	final String key, initvector, text;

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
