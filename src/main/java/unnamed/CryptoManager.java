/*
 * Opens the AndroidKeyStore and, on construction, makes sure an AES-GCM key exists under a fixed
 * alias. encrypt fetches that key, lets the cipher choose a fresh IV, and packs the IV and the
 * ciphertext into one Base64 string.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Encrypts user data with an AES key kept in the AndroidKeyStore. The output is
 * Base64(NO_WRAP) of the 12-byte IV followed by the AES-GCM ciphertext with its 128-bit tag, the
 * format MainApplication.decryptUserData reads.
 */
public final class CryptoManager {
    private static final String KEY_ALIAS = "ubob_keystore_key";

    public final KeyStore keyStore;

    public CryptoManager() throws GeneralSecurityException, IOException {
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore has to be loaded, with a null parameter, before any lookup.
        keyStore.load(null);
        // The key is created once and then reused across starts.
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The key can be used only with the block mode and padding declared here, which is why
            // encrypt asks for AES/GCM/NoPadding.
            generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            generator.generateKey();
        }
    }

    public String encrypt(String plainText) throws GeneralSecurityException {
        SecretKey key = ((KeyStore.SecretKeyEntry) keyStore.getEntry(KEY_ALIAS, null)).getSecretKey();
        // A new Cipher is made on each call, since a Cipher holds per-operation state.
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The keystore refuses caller-chosen IVs, so the cipher picks a fresh 12-byte one.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] iv = cipher.getIV();
        // The ciphertext carries the 16-byte tag at its end: "hello" (5 bytes) gives 21 bytes, the
        // payload 12 + 21 = 33 bytes, and the Base64 text 44 characters.
        byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] payload = new byte[iv.length + cipherText.length];
        System.arraycopy(iv, 0, payload, 0, iv.length);
        System.arraycopy(cipherText, 0, payload, iv.length, cipherText.length);
        // Because the IV is new on each call, encrypting the same text twice gives different
        // strings.
        return Base64.encodeToString(payload, Base64.NO_WRAP);
    }
}
