/*
 * Turns the URLs received from the portal into an authorization request. It records the login URL
 * on the shared session and lowercases the hotspot name before its first colon. It then encrypts
 * "hotspot_seconds_appId" with the session's secret key and sends the Base64 result, with the
 * hotspot and app id, to the auth URL. The reply is mapped through HotspotResponseParser.
 */
package com.zenrezo.core.data.datasource.tao;

import com.zenrezo.core.data.rest.tao.HotspotResponseParser;
import com.zenrezo.core.data.rest.tao.TaoConnectionClient;

import io.reactivex.functions.Function;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AuthorizationRequestMapper implements Function {

    public final AuthSession session;
    public final String appId;

    public AuthorizationRequestMapper(AuthSession session, String appId) {
        this.session = session;
        this.appId = appId;
    }

    @Override
    public Object apply(Object o) throws Exception {
        final TaoConnectionClient.ConnectionUrls urls = (TaoConnectionClient.ConnectionUrls) o;
        // This must be set before the login step runs, because NetworkLoginMapper reads
        // session.loginUrl instead of receiving it.
        session.loginUrl = urls.loginUrl;
        String tmpHotspot = urls.hotspot;

        // Only the part before the first colon is lowercased, so "AB:CD" becomes "ab:CD". With no
        // colon, indexOf returns -1 and substring(0, -1) throws.
        int colonIndex = tmpHotspot.indexOf(':');
        tmpHotspot = tmpHotspot.substring(0, colonIndex).toLowerCase()
                + tmpHotspot.substring(colonIndex);

        final String hotspot = tmpHotspot;

        // This is whole seconds since the epoch; for example, 12345678 ms gives "12345".
        String currentDateTime = String.valueOf(System.currentTimeMillis() / 1000);
        final TaoConnectionClient taoConnectionClient = session.apiService;

        final String authUrl = urls.authUrl;

        String encString;
        final String appId = this.appId;
        final String passPhrase = session.secretKey;

        final String dataToEncrypt = hotspot + "_" + currentDateTime + "_" + appId;

        Cipher c;
        try {
            c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the raw bytes of the secret key string, so its byte length must be a
            // valid AES key size or init throws InvalidKeyException, which is caught below.
            Key key = new SecretKeySpec(passPhrase.getBytes(), "AES");
            c.init(Cipher.ENCRYPT_MODE, key);
            byte[] progressed = c.doFinal(dataToEncrypt.getBytes());
            encString = org.apache.commons.codec.binary.Base64.encodeBase64String(progressed);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            encString = null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            encString = null;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            encString = null;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            encString = null;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            encString = null;
        }

        return taoConnectionClient.api.askForAuthorization(
                authUrl, encString, hotspot, appId
        ).map(
                new HotspotResponseParser(taoConnectionClient)
        );
    }
}
