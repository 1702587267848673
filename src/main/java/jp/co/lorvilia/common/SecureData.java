/*
 * Stores strings in SharedPreferences encrypted with an RSA key pair held in the Android keystore
 * under the package name as alias. setString and getString each load the keystore and create the
 * pair on first use. setString then encrypts with the certificate's public key and getString
 * decrypts with the private key. Encryption splits the text into chunks that each fit one PKCS#1
 * block and Base64-encodes the joined ciphertext; decryption splits it again by modulus size. The
 * alias and key spec come from the context given to the constructor.
 */
package jp.co.lorvilia.common;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.interfaces.RSAKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

public class SecureData {

    /**
     * PKCS#1 v1.5 padding takes 11 bytes of every RSA block, which fixes the chunk size used in
     * encrypt.
     */
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    /**
     * Static, so every instance uses the context from whichever instance was constructed last.
     */
    private static Context mContext;


    public SecureData(Context context) {
        mContext = context;
    }

    /**
     * Returns true only when the value was encrypted and written; any exception is logged and
     * gives false with nothing stored.
     */
    public boolean setString(String key, String str) {
        boolean ret = false;

        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);

            String alias = getAlias();
            // Generating the pair stores it in the keystore under the alias, which is why the
            // getCertificate lookup below finds it.
            if (!ks.containsAlias(alias)) {
                KeyPair keyPair = createKeyPair();
                if (keyPair == null) {
                    return ret;
                }
            }

            String encString = encrypt(ks.getCertificate(alias).getPublicKey(), str);
            if (encString != null) {
                SharedPreferencesUtil.setString(key, encString);
                ret = true;
            }
        } catch (Exception e) {
            LogUtil.d(SecureData.class.getSimpleName(), "setString:" + e.getMessage());
        }
        return ret;
    }

    public String getString(String key) {
        String ret = "";
        try {
            // A missing entry yields null, which decrypt cannot decode, so it returns null and
            // this method returns the empty default.
            String enc = SharedPreferencesUtil.getString(key, null);
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);

            String alias = getAlias();
            if (!ks.containsAlias(alias)) {
                KeyPair keyPair = createKeyPair();
                if (keyPair == null) {
                    return ret;
                }
            }

            String dec = decrypt(ks.getKey(alias, null), enc);
            if (dec != null) {
                ret = dec;
            }
        } catch (Exception e) {
            LogUtil.d(SecureData.class.getSimpleName(), "getString:" + e.getMessage());
        }

        return ret;
    }


    /**
     * Package name of the stored context, or null when no context has been set.
     */
    private String getAlias() {
        String alias = null;

        if (mContext != null) {
            alias = mContext.getPackageName();
        }
        return alias;
    }

    private KeyPair createKeyPair() {
        KeyPair kp = null;

        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            AlgorithmParameterSpec algo = buildAlgorithmParameterSpec();
            kpg.initialize(algo);

            kp = kpg.generateKeyPair();

        } catch (Exception e) {
            LogUtil.d(SecureData.class.getSimpleName(), "createKeyPair:" + e.getMessage());
        }

        return kp;
    }

    /**
     * Builds the key spec for the alias with a subject of CN=<alias>, serial number 1 and a
     * validity start at the epoch. It returns null without a context, which makes initialize
     * throw, so createKeyPair returns null.
     */
    private AlgorithmParameterSpec buildAlgorithmParameterSpec() {

        KeyPairGeneratorSpec spec = null;
        if (mContext != null) {
            spec = new KeyPairGeneratorSpec.Builder(mContext)
                    .setAlias(getAlias())
                    .setSubject(new X500Principal(String.format("CN=%s", getAlias())))
                    .setSerialNumber(new BigInteger("1"))
                    .setStartDate(new Date(0))
                    .setEndDate(new Date(2461449600000L))
                    .build();
        }
        return spec;
    }

    private String encrypt(Key key, String str) {

        String enc = null;

        try {
            // Encryptサイファの作成
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // 暗号化されたStrの作成（RSAの1ブロックに収まる長さごとに暗号化して連結する）
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] plain = str.getBytes("UTF-8");
            // Maximum plaintext per RSA block is modulus bytes minus 11, e.g. 245 for a 2048-bit
            // key, so a 300-byte value becomes chunks of 245 and 55 bytes and two 256-byte cipher
            // blocks.
            int blockSize = ((RSAKey) key).getModulus().bitLength() / 8 - 11;
            int offset = 0;
            // A do-while, so even zero-length input passes through the cipher once and produces a
            // block.
            do {
                // Each chunk gets a new stream whose close runs doFinal, ending the chunk as its
                // own block and resetting the cipher for the next one; closing the byte-array
                // stream underneath has no effect.
                CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, cipher);
                cipherOutputStream.write(plain, offset, Math.min(blockSize, plain.length - offset));
                cipherOutputStream.close();
                offset += blockSize;
            } while (offset < plain.length);
            byte[] arr = byteArrayOutputStream.toByteArray();
            enc = Base64.encodeToString(arr, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtil.d(SecureData.class.getSimpleName(), "encrypt:" + e.getMessage());
        }

        return enc;
    }

    private String decrypt(Key key, String str) {

        String dec = null;

        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] encrypted = Base64.decode(str, Base64.DEFAULT);
            // Each cipher block is exactly the modulus length in bytes, e.g. 256, matching the
            // blocks that encrypt wrote.
            int blockSize = ((RSAKey) key).getModulus().bitLength() / 8;

            ArrayList<Byte> arr = new ArrayList<>();

            // ブロックごとに復号する
            for (int offset = 0; offset < encrypted.length; offset += blockSize) {
                // Each stream covers one block, and reading it to the end finishes the cipher for
                // that block.
                CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(encrypted, offset, blockSize), cipher);

                int b;
                while (true) {
                    b = cipherInputStream.read();
                    if (b == -1) {
                        break;
                    }
                    arr.add((byte) b);
                }
            }

            // Plaintext bytes from every block are joined before UTF-8 decoding, so a character
            // split across two chunks is rebuilt.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            for (int i = 0; i < arr.size(); i++) {
                baos.write(arr.get(i));
            }

            baos.close();
            dec = baos.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.d(SecureData.class.getSimpleName(), "decrypt:" + e.getMessage());
        }

        return dec;
    }
}
