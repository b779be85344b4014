/*
 * Hashes text for ids. It appends key to text, digests the UTF-8 bytes with the named JDK
 * algorithm and writes each byte as two lowercase hex digits.
 */
package com.draberex.runninghome.emutils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {
	/**
	 * The digest named by algorithm ("md5" is MD5) of the UTF-8 bytes of text + key, as lowercase
	 * hex. The chat login name is encrypt(userNumber, "running", "md5").
	 */
	public static String encrypt(String text, String key, String algorithm) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm.toUpperCase())
					.digest((text + key).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm name surfaces as an unchecked exception that carries the name.
			throw new IllegalArgumentException(algorithm, e);
		}
	}
}
