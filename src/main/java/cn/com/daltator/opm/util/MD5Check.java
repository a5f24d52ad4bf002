/*
 * Computes an MD5 digest as 32 lowercase hex characters; the File overload opens the file, hands
 * the stream to the InputStream overload and closes it afterwards.
 */
package cn.com.daltator.opm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算文件内容的MD5值（小写十六进制）。
 */
public class MD5Check {

	public String getFileMD5String(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return getFileMD5String(in);
		}
	}

	public String getFileMD5String(InputStream in) throws IOException {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		byte[] buffer = new byte[8192];
		int n;
		// Reads 8 KB chunks until read returns -1, so input of any size works; the caller owns the
		// stream and closes it.
		while ((n = in.read(buffer)) != -1) {
			md5.update(buffer, 0, n);
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : md5.digest()) {
			// Formats each byte as two hex digits; a negative byte such as -1 prints as ff.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
