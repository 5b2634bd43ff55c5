/*
 * Turns a byte array into its MD5 digest, written as lowercase hex.
 */
package com.renridex.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Des : 加密工具类
 */
public abstract class CipherUtils {

    private CipherUtils() {
    }

    /**
     * MD5摘要，小写十六进制
     *
     * @param data 原始数据
     * @return 32位摘要
     */
    public static String hashWithMD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff treats the byte as unsigned, so -1 prints as "ff". %02x keeps
                // the leading zero, so 10 becomes "0a" and the 16 digest bytes always give 32
                // characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Reached only if the runtime has no MD5 provider.
            return "";
        }
    }
}
