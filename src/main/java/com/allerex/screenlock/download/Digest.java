/*
 * Hashes the string's UTF-8 bytes with MD5 and writes each of the 16 bytes as two lowercase hex
 * digits, giving 32 characters. The checked exceptions for a missing algorithm or charset are
 * rethrown as IllegalStateException.
 */
package com.allerex.screenlock.download;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，十六进制，可作文件名
 */
public final class Digest {

	public static String hash(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
