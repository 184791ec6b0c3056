package core;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the app keeps in preferences and in the users table (user name, password,
 * PIN, playlist URL). The key is derived from the package name, so every install of the app reads
 * what it wrote. Output is Base64 without line breaks; the same input always gives the same
 * output, so stored values can be compared.
 */
public final class StringCipher {

    public final SecretKeySpec key;

    public StringCipher(Context context) {
        SecretKeySpec spec;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = new byte[16];
            System.arraycopy(digest, 0, keyBytes, 0, 16);
            spec = new SecretKeySpec(keyBytes, "AES");
        } catch (Exception e) {
            spec = new SecretKeySpec(new byte[16], "AES");
        }
        this.key = spec;
    }

    public String encrypt(String value) {
        if (value == null) return "";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    // An empty or unreadable value gives "".
    public String decrypt(String value) {
        if (value == null || value.isEmpty()) return "";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
