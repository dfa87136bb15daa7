package LorneVo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the secure session engine, an outside engine that can't be had here. It keeps the
 * settings it is given (a null one is rejected) and sends requests in memory: the first request
 * fires a handshake with the entropy, public key, cipher, HMAC algorithm and expression setting; a
 * keyed request fires a challenge holding the HMAC of initvector + text under its key; each request
 * then fires the transfer of its text's bytes, the response (its transformText) and a status
 * counting the requests sent. transformText returns the text in Base64. Null text and an empty key
 * are rejected.
 */
class SecureSessionEngine {

	private final SessionEvents events;
	private final Object eventTarget;
	/** Set by the owner while it applies its defaults. */
	boolean initializing;
	private final Map<String, Object> settings = new HashMap<>();
	private int sent;

	SecureSessionEngine(SessionEvents events, Object eventTarget) {
		this.events = events;
		this.eventTarget = eventTarget;
	}

	private void set(String name, Object value) throws EngineException {
		if(value == null) {
			throw new EngineException(name + " is null");
		}
		settings.put(name, value);
	}

	void setConvertExpressions(boolean value) throws EngineException { set("ConvertExpressions", value); }
	void setEntropy(String value) throws EngineException { set("Entropy", value); }
	void setCompressPackets(boolean value) throws EngineException { set("CompressPackets", value); }
	void setProxyServer(String value) throws EngineException { set("ProxyServer", value); }
	void setProxyPort(String value) throws EngineException { set("ProxyPort", value); }
	void setProxyUser(String value) throws EngineException { set("ProxyUser", value); }
	void setProxyPassword(String value) throws EngineException { set("ProxyPassword", value); }
	void setCipher(String value) throws EngineException { set("Cipher", value); }
	void setPublicKey(String value) throws EngineException { set("PublicKey", value); }
	void setPrivateKey(String value) throws EngineException { set("PrivateKey", value); }
	void setClientType(int value) throws EngineException { set("ClientType", value); }
	void setClientAppName(String value) throws EngineException { set("ClientAppName", value); }
	void setClientAppVersion(String value) throws EngineException { set("ClientAppVersion", value); }
	void setClientAppVendor(String value) throws EngineException { set("ClientAppVendor", value); }
	void setClientAppUrl(String value) throws EngineException { set("ClientAppUrl", value); }
	void setClientAppPlatform(String value) throws EngineException { set("ClientAppPlatform", value); }
	void setClientAppLocale(String value) throws EngineException { set("ClientAppLocale", value); }
	void setClientAppLogonName(String value) throws EngineException { set("ClientAppLogonName", value); }
	void setClientAppLogonPassword(String value) throws EngineException { set("ClientAppLogonPassword", value); }
	void setClientAppId(String value) throws EngineException { set("ClientAppId", value); }
	void setClientAppRegion(String value) throws EngineException { set("ClientAppRegion", value); }
	void setPeerCipher(String value) throws EngineException { set("PeerCipher", value); }
	void setPassportCertificateLogin(boolean value) throws EngineException { set("PassportCertificateLogin", value); }
	void setPeerPublicKey(String value) throws EngineException { set("PeerPublicKey", value); }
	void setPassportProject(String value) throws EngineException { set("PassportProject", value); }
	void setPassportEndpoint(String value) throws EngineException { set("PassportEndpoint", value); }
	void setPassportMembership(String value) throws EngineException { set("PassportMembership", value); }
	void setPassportPassword(String value) throws EngineException { set("PassportPassword", value); }
	void setPassportUser(String value) throws EngineException { set("PassportUser", value); }
	void setNormalClientType(String value) throws EngineException { set("NormalClientType", value); }
	void setAutoSignBackIn(boolean value) throws EngineException { set("AutoSignBackIn", value); }
	void setIgnoreHandshakeFailures(boolean value) throws EngineException { set("IgnoreHandshakeFailures", value); }
	void setSessionPreferenceListener(String value) throws EngineException { set("SessionPreferenceListener", value); }
	void setUpdateListener(String value) throws EngineException { set("UpdateListener", value); }
	void setGetThreadsListener(String value) throws EngineException { set("GetThreadsListener", value); }
	void setPreloadThreads(boolean value) throws EngineException { set("PreloadThreads", value); }
	void setGetSettingsListener(String value) throws EngineException { set("GetSettingsListener", value); }
	void setHmacAlgorithm(String value) throws EngineException { set("HmacAlgorithm", value); }
	void setPeerClientType(int value) throws EngineException { set("PeerClientType", value); }
	void setP2pPublicKey(String value) throws EngineException { set("P2pPublicKey", value); }
	void setP2pPrivateKey(String value) throws EngineException { set("P2pPrivateKey", value); }
	void setPeerRefreshMinutes(int value) throws EngineException { set("PeerRefreshMinutes", value); }
	void setPeerAppName(String value) throws EngineException { set("PeerAppName", value); }
	void setPeerAppVendor(String value) throws EngineException { set("PeerAppVendor", value); }
	void setPeerAppVersion(String value) throws EngineException { set("PeerAppVersion", value); }

	void submit(SessionRequest request) throws EngineException {
		if(request.text == null) {
			throw new EngineException("no request text");
		}
		if(sent == 0) {
			events.fireHandshake((String)settings.get("Entropy"), (String)settings.get("PublicKey"), "1.0", (String)settings.get("Cipher"),
					(String)settings.get("HmacAlgorithm"), Boolean.TRUE.equals(settings.get("ConvertExpressions")));
		}
		if(request.key != null) {
			events.fireChallenge(sign(request.key, request.initvector + request.text), request.text, request.key, request.initvector,
					new boolean[] {request.ordered != 0});
		}
		byte[] body = request.text.getBytes(StandardCharsets.UTF_8);
		sent++;
		events.fireTransfer(request.ordered, body.length, 200, body);
		events.fireResponse(transformText(request.text));
		events.fireStatus(sent, "sent " + body.length + " bytes");
	}

	private byte[] sign(String key, String text) throws EngineException {
		if(key.isEmpty()) {
			throw new EngineException("empty key");
		}
		try {
			// "sha-256" names the JDK's HmacSHA256.
			Mac mac = Mac.getInstance("Hmac" + String.valueOf(settings.get("HmacAlgorithm")).replace("-", "").toUpperCase());
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), mac.getAlgorithm()));
			return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
		} catch(GeneralSecurityException e) {
			throw new EngineException("cannot sign: " + e.getMessage());
		}
	}

	String transformText(String text) throws EngineException {
		if(text == null) {
			throw new EngineException("no text to transform");
		}
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
