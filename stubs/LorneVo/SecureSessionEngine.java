/*
 * Keeps every engine setting in one map by name, and the string setters reject null through set.
 * Submit reads back Entropy, PublicKey, Cipher, HmacAlgorithm and ConvertExpressions for the
 * handshake. It picks the JCE Mac named Hmac plus HmacAlgorithm, upper-cased and without dashes.
 * It counts requests in sent, so only the first request fires the handshake.
 */
package LorneVo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the outside secure session engine: keeps its settings; a request fires a handshake
 * (first only), a challenge with the HMAC of initvector + text (keyed only), transfer, response
 * (transformText: Base64) and status. Null settings or text and an empty key are rejected.
 */
class SecureSessionEngine {

	private final SessionEvents events;
	/** On while the owner sets defaults. */
	boolean initializing;
	private final Map<String, Object> settings = new HashMap<>();
	private int sent;

	SecureSessionEngine(SessionEvents events, Object eventTarget) {
		this.events = events;
	}

	private void set(String name, Object value) throws EngineException {
		if(value == null) {
			throw new EngineException(name + " is null");
		}
		settings.put(name, value);
	}

	void setConvertExpressions(boolean v) { settings.put("ConvertExpressions", v); }
	void setEntropy(String v) throws EngineException { set("Entropy", v); }
	void setCompressPackets(boolean v) { settings.put("CompressPackets", v); }
	void setProxyServer(String v) throws EngineException { set("ProxyServer", v); }
	void setProxyPort(String v) throws EngineException { set("ProxyPort", v); }
	void setProxyUser(String v) throws EngineException { set("ProxyUser", v); }
	void setProxyPassword(String v) throws EngineException { set("ProxyPassword", v); }
	void setCipher(String v) throws EngineException { set("Cipher", v); }
	void setPublicKey(String v) throws EngineException { set("PublicKey", v); }
	void setPrivateKey(String v) throws EngineException { set("PrivateKey", v); }
	void setClientType(int v) { settings.put("ClientType", v); }
	void setClientAppName(String v) throws EngineException { set("ClientAppName", v); }
	void setClientAppVersion(String v) throws EngineException { set("ClientAppVersion", v); }
	void setClientAppVendor(String v) throws EngineException { set("ClientAppVendor", v); }
	void setClientAppUrl(String v) throws EngineException { set("ClientAppUrl", v); }
	void setClientAppPlatform(String v) throws EngineException { set("ClientAppPlatform", v); }
	void setClientAppLocale(String v) throws EngineException { set("ClientAppLocale", v); }
	void setClientAppLogonName(String v) throws EngineException { set("ClientAppLogonName", v); }
	void setClientAppLogonPassword(String v) throws EngineException { set("ClientAppLogonPassword", v); }
	void setClientAppId(String v) throws EngineException { set("ClientAppId", v); }
	void setClientAppRegion(String v) throws EngineException { set("ClientAppRegion", v); }
	void setPeerCipher(String v) throws EngineException { set("PeerCipher", v); }
	void setPassportCertificateLogin(boolean v) { settings.put("PassportCertificateLogin", v); }
	void setPeerPublicKey(String v) throws EngineException { set("PeerPublicKey", v); }
	void setPassportProject(String v) throws EngineException { set("PassportProject", v); }
	void setPassportEndpoint(String v) throws EngineException { set("PassportEndpoint", v); }
	void setPassportMembership(String v) throws EngineException { set("PassportMembership", v); }
	void setPassportPassword(String v) throws EngineException { set("PassportPassword", v); }
	void setPassportUser(String v) throws EngineException { set("PassportUser", v); }
	void setNormalClientType(String v) throws EngineException { set("NormalClientType", v); }
	void setAutoSignBackIn(boolean v) { settings.put("AutoSignBackIn", v); }
	void setIgnoreHandshakeFailures(boolean v) { settings.put("IgnoreHandshakeFailures", v); }
	void setSessionPreferenceListener(String v) throws EngineException { set("SessionPreferenceListener", v); }
	void setUpdateListener(String v) throws EngineException { set("UpdateListener", v); }
	void setGetThreadsListener(String v) throws EngineException { set("GetThreadsListener", v); }
	void setPreloadThreads(boolean v) { settings.put("PreloadThreads", v); }
	void setGetSettingsListener(String v) throws EngineException { set("GetSettingsListener", v); }
	void setHmacAlgorithm(String v) throws EngineException { set("HmacAlgorithm", v); }
	void setPeerClientType(int v) { settings.put("PeerClientType", v); }
	void setP2pPublicKey(String v) throws EngineException { set("P2pPublicKey", v); }
	void setP2pPrivateKey(String v) throws EngineException { set("P2pPrivateKey", v); }
	void setPeerRefreshMinutes(int v) { settings.put("PeerRefreshMinutes", v); }
	void setPeerAppName(String v) throws EngineException { set("PeerAppName", v); }
	void setPeerAppVendor(String v) throws EngineException { set("PeerAppVendor", v); }
	void setPeerAppVersion(String v) throws EngineException { set("PeerAppVersion", v); }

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
