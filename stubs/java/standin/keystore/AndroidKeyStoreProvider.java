/*
 * Stand-in for the Android Keystore's JCA provider "AndroidKeyStore" (a device service; the JVM
 * under Robolectric has none): KeyPairGenerator "RSA" initialised with a
 * android.security.KeyPairGeneratorSpec makes an RSA key pair (key size from the spec, 2048 when
 * unset) and keeps it under the spec's alias; KeyStore "AndroidKeyStore" finds it by alias
 * (private key by getKey, public key by getCertificate). Keys live in memory for the life of the
 * process. install() registers the provider; call it once at app start before SecureData is used.
 */
package standin.keystore;

import android.security.KeyPairGeneratorSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String PROVIDER_NAME = "AndroidKeyStore";
    private static final int DEFAULT_RSA_KEY_SIZE = 2048;

    // alias -> 鍵エントリ（KeyPairGenerator が書き、KeyStore が読む）
    private static final Map<String, Entry> ENTRIES = Collections.synchronizedMap(new LinkedHashMap<>());

    @SuppressWarnings("deprecation")
    public AndroidKeyStoreProvider() {
        super(PROVIDER_NAME, 1.0, "In-memory stand-in for the Android Keystore");
        put("KeyStore." + PROVIDER_NAME, KeyStoreImpl.class.getName());
        put("KeyPairGenerator.RSA", RsaKeyPairGenerator.class.getName());
    }

    /**
     * Registers the provider (idempotent). A provider of the same name from another class loader
     * (another Robolectric sandbox) is replaced.
     */
    public static synchronized void install() {
        Provider installed = Security.getProvider(PROVIDER_NAME);
        if (installed != null && installed.getClass() == AndroidKeyStoreProvider.class) {
            return;
        }
        if (installed != null) {
            Security.removeProvider(PROVIDER_NAME);
        }
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    private static final class Entry {
        final KeyPair mKeyPair;
        final Certificate mCertificate;
        final Date mCreationDate = new Date();

        Entry(KeyPair keyPair) {
            mKeyPair = keyPair;
            mCertificate = new KeyCertificate(keyPair.getPublic());
        }
    }

    /**
     * 公開鍵を運ぶだけの証明書（自己署名 X.509 の代わり）
     */
    private static final class KeyCertificate extends Certificate {
        private final PublicKey mPublicKey;

        KeyCertificate(PublicKey publicKey) {
            super(PROVIDER_NAME);
            mPublicKey = publicKey;
        }

        @Override
        public byte[] getEncoded() {
            return mPublicKey.getEncoded();
        }

        @Override
        public void verify(PublicKey key) {
            // This certificate always throws on verify, whereas the device's Android Keystore
            // returns a self-signed X.509 certificate that verifies with its own public key.
            throw new UnsupportedOperationException("not signed");
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
            throw new UnsupportedOperationException("not signed");
        }

        @Override
        public String toString() {
            return "KeyCertificate[" + mPublicKey.getAlgorithm() + "]";
        }

        @Override
        public PublicKey getPublicKey() {
            return mPublicKey;
        }
    }

    public static final class RsaKeyPairGenerator extends java.security.KeyPairGeneratorSpi {
        private KeyPairGeneratorSpec mSpec;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new InvalidParameterException("use a KeyPairGeneratorSpec naming the alias");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyPairGeneratorSpec)) {
                throw new InvalidAlgorithmParameterException("KeyPairGeneratorSpec required");
            }
            mSpec = (KeyPairGeneratorSpec) params;
        }

        @Override
        public KeyPair generateKeyPair() {
            if (mSpec == null) {
                throw new IllegalStateException("not initialized");
            }
            int keySize = mSpec.getKeySize() > 0 ? mSpec.getKeySize() : DEFAULT_RSA_KEY_SIZE;
            KeyPairGenerator generator = softwareRsaGenerator();
            generator.initialize(keySize);
            KeyPair keyPair = generator.generateKeyPair();
            ENTRIES.put(mSpec.getKeystoreAlias(), new Entry(keyPair));
            return keyPair;
        }

        // 鍵の生成そのものは他のプロバイダ（JDK / Conscrypt）の RSA に任せる
        private static KeyPairGenerator softwareRsaGenerator() {
            for (Provider provider : Security.getProviders("KeyPairGenerator.RSA")) {
                if (!PROVIDER_NAME.equals(provider.getName())) {
                    try {
                        return KeyPairGenerator.getInstance("RSA", provider);
                    } catch (NoSuchAlgorithmException ignored) {
                        // 次のプロバイダを試す
                    }
                }
            }
            throw new IllegalStateException("no RSA key pair generator");
        }
    }

    public static final class KeyStoreImpl extends KeyStoreSpi {

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = ENTRIES.get(alias);
            // The private key returned here is an ordinary software key whose material can be
            // exported; the device's Android Keystore hands back a key whose getEncoded gives
            // null.
            return entry != null ? entry.mKeyPair.getPrivate() : null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry != null ? new Certificate[]{entry.mCertificate} : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry != null ? entry.mCertificate : null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry != null ? new Date(entry.mCreationDate.getTime()) : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            // From API 23 the device keystore also accepts imported keys through setEntry with a
            // KeyProtection; this stub refuses every import.
            throw new KeyStoreException("keys are made by KeyPairGenerator \"RSA\" of this provider");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("keys are made by KeyPairGenerator \"RSA\" of this provider");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("certificate entries are not supported");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (ENTRIES) {
                return Collections.enumeration(new java.util.ArrayList<>(ENTRIES.keySet()));
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            // This always gives false, since no certificate entries can be stored here; the device
            // keystore can hold trusted-certificate entries set with setCertificateEntry.
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            synchronized (ENTRIES) {
                for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
                    if (e.getValue().mCertificate.equals(cert)) {
                        return e.getKey();
                    }
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the Android Keystore cannot be written to a stream");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            // 端末のキーストアと同じく load(null) で使える（中身はメモリ上）
            if (stream != null) {
                throw new IllegalArgumentException("InputStream not supported");
            }
        }
    }
}
