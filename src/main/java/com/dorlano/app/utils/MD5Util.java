/*
 * Hex MD5 of UTF-8 text, and the double hash used for passwords.
 */
package com.dorlano.app.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * UTF-8 字节的 MD5，32 位十六进制小写
     */
    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The high nibble comes before the low one; masking with 0xf drops sign extension.
                // Example: byte -1 gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 密码送往账号服务的形式：MD5 的 MD5，与登录相同
     */
    public static String passwordHash(String pwd) {
        // The hex text of the first hash is hashed again.
        return getMD5(getMD5(pwd).toLowerCase()).toLowerCase();
    }
}
