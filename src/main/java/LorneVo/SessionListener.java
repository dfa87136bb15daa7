/*
 * Declares eight on methods, one per SessionEvents fire method with identical parameters, so each
 * fired event maps to one call here.
 */
package LorneVo;

/**
 * Receives the session events a SecureSessionAdapter passes on.
 */
public interface SessionListener {
	void onStatus(int events, String text);
	void onWarning(int events, String text);
	void onFailure(int events, String text);
	void onHeader(String header, boolean[] headerValue);
	/**
	 * Carries six parameters, the most of any session event.
	 */
	void onHandshake(String entropy, String pubKey, String version, String cipher, String hmacAlgorithm, boolean allowExpressionConvertion);
	void onChallenge(byte[] sig, String chall, String idKey, String retKey, boolean[] commst);
	void onResponse(String resp);
	void onTransfer(int method, long contentLength, int statusCode, byte[] headerValue);
}
