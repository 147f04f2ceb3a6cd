/*
 * Each invoke constructs a new CryptoManager, which generates the key only when the alias is
 * missing.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/** Builds the CryptoManager for MainApplication.cryptoProvider on first use. */
public final class CryptoManagerInitializer implements Function0<CryptoManager> {
    @Override
    public CryptoManager invoke() {
        try {
            return new CryptoManager();
        } catch (Exception e) {
            // Function0 cannot throw checked exceptions; an unusable keystore fails the lazy value.
            throw new IllegalStateException("AndroidKeyStore is not available", e);
        }
    }
}
