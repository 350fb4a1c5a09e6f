/*
 * Decodes a hex-encoded X.509 key, verifies a SHA256withECDSA signature over content, and reports
 * any failure as false rather than throwing.
 */
package security;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Checks a config package's ECDSA (P-256, SHA-256) signature against an X.509 public key in hex. */
public final class SignatureVerifier {
    private SignatureVerifier() {
    }

    public static boolean verify(byte[] content, byte[] signature, String keyHex) {
        try {
            // Two hex digits make one byte, and an odd trailing digit is dropped; a 5-character
            // string yields 2 bytes.
            byte[] key = new byte[keyHex.length() / 2];
            for (int i = 0; i < key.length; i++) {
                // parseInt with radix 16 turns "ff" into 255, and the cast turns that into byte
                // -1.
                key[i] = (byte) Integer.parseInt(keyHex.substring(i * 2, i * 2 + 2), 16);
            }
            PublicKey publicKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(key));
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(publicKey);
            verifier.update(content);
            return verifier.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }
}
