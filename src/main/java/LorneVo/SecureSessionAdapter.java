/*
 * Wraps a SecureSessionEngine. The constructor creates it with this adapter as event sink, and
 * also as listener unless one is given. It then sets a long list of defaults while initializing is
 * true, and clears the flag afterwards. sendRequest, sendKeyedRequest and transformText delegate
 * to the session and rethrow EngineException unchecked. Each fire method forwards to the optional
 * SessionListener and does nothing when none was supplied.
 */
package LorneVo;

public class SecureSessionAdapter implements SessionEvents {

	private SecureSessionEngine session = null;
	private SessionListener listener = null;

	public SecureSessionAdapter() {
		this(null);
	}

	public SecureSessionAdapter(SessionListener listener) {
		this(listener, null);
	}
	
	public SecureSessionAdapter(SessionListener listener, Object 
		eventListener) {

		this.listener = listener;

		try { 
			// A null eventListener falls back to this adapter.
			session = new SecureSessionEngine(this, (eventListener == null) ? this : eventListener);
			{

			// Initialize the session with default values
		
			session.initializing = true;
			// Most defaults are empty strings or false. The exceptions are cipher "AES", HMAC
			// algorithm "sha-256", peer refresh of 60 minutes, and client types 0.
			session.setConvertExpressions(false);
			session.setEntropy("");
			session.setCompressPackets(false);
			session.setProxyServer("");
			session.setProxyPort("");
			session.setProxyUser("");
			session.setProxyPassword("");
			session.setCipher("AES");
			session.setPublicKey("");
			session.setPrivateKey("");
			session.setClientType(0);
			session.setClientAppName("");
			session.setClientAppVersion("");
			session.setClientAppVendor("");
			session.setClientAppUrl("");
			session.setClientAppPlatform("");
			session.setClientAppLocale("");
			session.setClientAppLogonName("");
			session.setClientAppLogonPassword("");
			session.setClientAppId("");
			session.setClientAppRegion("");
			session.setPeerCipher("");
			session.setPassportCertificateLogin(false);
			session.setPeerPublicKey("");
			session.setPassportProject("");
			session.setPassportEndpoint("");
			session.setPassportMembership("");
			session.setPassportPassword("");
			session.setPassportUser("");
			session.setNormalClientType("");
			session.setAutoSignBackIn(false);
			session.setIgnoreHandshakeFailures(false);
			session.setSessionPreferenceListener("");
			session.setUpdateListener("");
			session.setGetThreadsListener("");
			session.setPreloadThreads(false);
			session.setGetSettingsListener("");
			session.setHmacAlgorithm("sha-256");
			session.setPeerClientType(0);
			session.setP2pPublicKey("");
			session.setP2pPrivateKey("");
			session.setPeerRefreshMinutes(60);
			session.setPeerAppName("");
			session.setPeerAppVendor("");
			session.setPeerAppVersion("");

			}

		} catch(EngineException e) {
		}

		// Reached even if a setter above threw, since EngineException is caught; the defaults
		// after a failing setter then remain unset.
		session.initializing = false;
	}

	public void sendRequest(String text) {
		try {
			session.submit(new SessionRequest(text));
		} catch(EngineException e) {
			throw new EngineRuntimeException(e);
		}
	}

	
	public void sendKeyedRequest(int ordered, String key, String initvector, String text) {
		try { 
			// The arguments go to SessionRequest in the order ordered, key, init vector, text.
			session.submit(new SessionRequest(ordered, key, initvector, text));
		} catch(EngineException e) {
			throw new EngineRuntimeException(e);
		}
	}

	public String transformText(String text) {
		try {
			// Checked EngineException becomes EngineRuntimeException, as in both send methods.
			return session.transformText(text);
		} catch(EngineException e) {
			throw new EngineRuntimeException(e);
		}
	}

	@Override
	public void fireStatus(int events, String text) {
		if(listener != null) {
			listener.onStatus(events, text);
		}
	}

	@Override
	public void fireWarning(int events, String text) {
		if(listener != null) {
			listener.onWarning(events, text);
		}
	}

	@Override
	public void fireFailure(int events, String text) {
		if(listener != null) {
			listener.onFailure(events, text);
		}
	}

	@Override
	public void fireHeader(String header, boolean[] headerValue) {
		if(listener != null) {
			// The boolean array is passed by reference, so anything the listener writes into it is
			// visible to the caller.
			listener.onHeader(header, headerValue);
		}
	}

	@Override
	public void fireHandshake(String entropy, String pubKey, String version, String cipher, String hmacAlgorithm, boolean allowExpressionConvertion) {
		if(listener != null) {
			listener.onHandshake(entropy, pubKey, version, cipher, hmacAlgorithm, allowExpressionConvertion);
		}
	}

	@Override
	public void fireChallenge(byte[] sig, String chall, String idKey, String retKey, boolean[] commst) {
		if(listener != null) {
			// commst is the same array object the caller passed, so listener writes to it reach
			// the caller.
			listener.onChallenge(sig, chall, idKey, retKey, commst);
		}
	}

	@Override
	public void fireResponse(String resp) {
		if(listener != null) {
			listener.onResponse(resp);
		}
	}

	@Override
	public void fireTransfer(int method, long contentLength, int statusCode, byte[] headerValue) {
		if(listener != null) {
			listener.onTransfer(method, contentLength, statusCode, headerValue);
		}
	}
}
