package app.http.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request bodies and decrypts replies: AES/CBC/PKCS5Padding with the key and IV below,
 * the cipher text carried as Base64 without line breaks. The three servers share this one key.
 */
public final class RequestEncryptor {
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final byte[] KEY = "k7Qm2xR9vLp4Tw8Z".getBytes(StandardCharsets.UTF_8);
    public static final byte[] IV = "3nF6hJ1cY8dW0sBe".getBytes(StandardCharsets.UTF_8);

    /**
     * Returns "" when the text cannot be encrypted (null included).
     */
    public static String encrypt(String plainText) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns "" when the text is not Base64 of a cipher text made with this key.
     */
    public static String decrypt(String cipherText) {
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(cipherText.trim(), Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
