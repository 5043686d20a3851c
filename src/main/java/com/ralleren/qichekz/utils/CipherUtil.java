/*
 * Lowercase hex MD5 of a string's UTF-8 bytes.
 */
package com.ralleren.qichekz.utils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CipherUtil {

	/** 字符串的MD5，十六进制 */
	public static String generatePassword(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					s.getBytes(Charset.forName("UTF-8")));
			// %032x left-pads with zeros, so the result is always 32 characters even when leading
			// digest bytes are zero.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
