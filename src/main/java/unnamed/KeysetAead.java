/*
 * Provides AEAD over a keyset. encrypt uses the primary key and prepends that key's prefix.
 * decrypt first tries the keys whose prefix matches the first five bytes of the ciphertext, then
 * the keys listed under the raw prefix against the whole ciphertext. It fails with "decryption
 * failed" when no key succeeds. Both loggers always end up as Monitoring.NOOP_LOGGER. Checked
 * exceptions leave decrypt through rethrow even though decrypt declares none.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public final class KeysetAead implements AeadPrimitive {

    public final EntryStore keysetHandle;
    public final MonitoringLogger encryptLogger;
    public final MonitoringLogger decryptLogger;

    public KeysetAead(EntryStore entries) {
        this.keysetHandle = entries;
        // Both branches assign the same NOOP logger. A non-empty annotation list only adds the
        // client lookup, with noopClient as the fallback, and the call to toKeysetInfo.
        if (!((KeysetAnnotations) entries.annotations).entries.isEmpty()) {
            MonitoringClient client = (MonitoringClient) MonitoringRegistry.globalInstance.clientRef.get();
            if (client == null) {
                client = MonitoringRegistry.noopClient;
            }
            Monitoring.toKeysetInfo(entries);
            client.getClass();
            MonitoringLogger logger = Monitoring.NOOP_LOGGER;
            this.encryptLogger = logger;
            this.decryptLogger = logger;
            return;
        }
        MonitoringLogger noopLogger = Monitoring.NOOP_LOGGER;
        this.encryptLogger = noopLogger;
        this.decryptLogger = noopLogger;
    }

    @Override
    public final byte[] encrypt(byte[] bArr, byte[] bArr2) throws GeneralSecurityException {
        // The primary must be a KeyEntry whose primitive is an AeadPrimitive; otherwise the casts
        // throw.
        KeyEntry primary = ((KeyEntry) this.keysetHandle.primary);
        try {
            byte[] prefix = primary.prefix;
            // A non-null prefix is copied before joining; a null prefix is passed on as null.
            byte[] ciphertext = ByteArrays.concat(prefix == null ? null : Arrays.copyOf(prefix, prefix.length), ((AeadPrimitive) primary.primitive).encrypt(bArr, bArr2));
            int keyId = primary.keyId;
            int length = bArr.length;
            this.encryptLogger.getClass();
            return ciphertext;
        } catch (GeneralSecurityException e) {
            this.encryptLogger.getClass();
            throw e;
        }
    }

    @Override
    public final byte[] decrypt(byte[] bArr, byte[] bArr2) {
        try {
            // Only inputs longer than five bytes are tried against prefixed keys. Example: a
            // 30-byte input splits into a 5-byte prefix and 25 bytes, which go to each matching
            // key. Inputs of five bytes or fewer go straight to the raw-prefix keys.
            if (bArr.length > 5) {
                byte[] copyOf = Arrays.copyOf(bArr, 5);
                byte[] copyOfRange = Arrays.copyOfRange(bArr, 5, bArr.length);
                for (KeyEntry entry : (List<KeyEntry>) this.keysetHandle.getEntries(copyOf)) {
                    try {
                        // lets the checked exception be caught although decrypt declares none
                        if (false) {
                            throw (GeneralSecurityException) null;
                        }
                        byte[] plaintext = ((AeadPrimitive) entry.primitive).decrypt(copyOfRange, bArr2);
                        this.decryptLogger.getClass();
                        return plaintext;
                    } catch (GeneralSecurityException e) {
                        // A matching key that fails is logged and the next one is tried, so one
                        // bad key does not end the search.
                        AeadLog.logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e);
                    }
                }
            }
            // Raw-prefix keys receive the full input, first five bytes included. Failures here are
            // skipped without logging.
            for (KeyEntry entry : (List<KeyEntry>) this.keysetHandle.getEntries(Transactions.rawPrefix)) {
                try {
                    if (false) {
                        throw (GeneralSecurityException) null;
                    }
                    byte[] plaintext2 = ((AeadPrimitive) entry.primitive).decrypt(bArr, bArr2);
                    this.decryptLogger.getClass();
                    return plaintext2;
                } catch (GeneralSecurityException unused) {
                }
            }
            this.decryptLogger.getClass();
            throw new GeneralSecurityException("decryption failed");
        } catch (Throwable thrown) {
            // Every throwable, including the final GeneralSecurityException, goes out unchanged.
            // rethrow never returns, so the throw keyword here only ends the block for flow
            // analysis.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and erasure makes the cast do
        // nothing at run time.
        throw (T) thrown;
    }
}
