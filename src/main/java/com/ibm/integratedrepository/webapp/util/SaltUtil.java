/*
 * Hashes a password with PBKDF2-HMAC-SHA256, 10000 iterations and a 256-bit key, and returns the
 * result as lowercase hex. The salt is the SHA-256 digest of the user name's UTF-8 bytes. The same
 * name and password always give the same 64-character string, so a stored hash can be checked by
 * recomputing it.
 */
package com.ibm.integratedrepository.webapp.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * パスワードのソルト付きハッシュを扱うユーティリティクラスです。
 * ソルトはユーザー名から導出するため、同じパスワードとユーザー名からは常に同じ値が得られます。
 */
public final class SaltUtil {

    /** ハッシュの反復回数 */
    private static final int ITERATIONS = 10000;
    /** ハッシュの長さ(ビット) */
    private static final int KEY_LENGTH = 256;

    /**
     * コンストラクタです。
     * 外部からのインスタンス生成を抑止します。
     */
    private SaltUtil() {
    }

    /**
     * ソルト付きのパスワードハッシュを取得します。
     * @param rawPassword 平文のパスワード
     * @param userName ユーザー名(ソルトの導出に使用します)
     * @return 16進文字列のハッシュ(パスワードが{@code null}の場合は{@code null})
     */
    public static String getSaltedPassword(String rawPassword, String userName) {
        // A null password yields null and no hash is computed.
        if (rawPassword == null) {
            return null;
        }
        try {
            // String.valueOf turns a null user name into the text "null", so a null name is salted
            // like the name "null" instead of failing. A different name gives a different salt and
            // hash.
            byte[] salt = MessageDigest.getInstance("SHA-256")
                    .digest(String.valueOf(userName).getBytes(StandardCharsets.UTF_8));
            PBEKeySpec spec = new PBEKeySpec(rawPassword.toCharArray(), salt, ITERATIONS, KEY_LENGTH);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // %02x prints each byte as two lowercase hex digits, counting a negative byte as
                // unsigned: 0x0a gives "0a" and -1 gives "ff". 32 bytes give 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm or a rejected key spec is rethrown as IllegalStateException, so
            // callers handle no checked exception.
            throw new IllegalStateException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
