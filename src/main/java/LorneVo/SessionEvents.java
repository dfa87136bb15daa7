/*
 * Lists eight fire methods that mirror SessionListener's eight on methods one for one, with the
 * same parameter lists in the same order.
 */
package LorneVo;

/**
 * The events a SecureSessionEngine fires to its owner while it sends requests.
 */
public interface SessionEvents {
	void fireStatus(int events, String text);
	void fireWarning(int events, String text);
	void fireFailure(int events, String text);
	void fireHeader(String header, boolean[] headerValue);
	void fireHandshake(String entropy, String pubKey, String version, String cipher, String hmacAlgorithm, boolean allowExpressionConvertion);
	void fireChallenge(byte[] sig, String chall, String idKey, String retKey, boolean[] commst);
	void fireResponse(String resp);
	/**
	 * contentLength is a long, the only long among these events.
	 */
	void fireTransfer(int method, long contentLength, int statusCode, byte[] headerValue);
}
