// Stand-in for the maker's utilities (com.welmedor.utility), which no registry serves.
package com.welmedor.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

public class FileUtil {

	public static void mkdir(String sPath) {
		new File(sPath).mkdirs();
	}

	public static byte[] readByte(String sFile) throws IOException {
		InputStream is = new FileInputStream(sFile);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
			return bos.toByteArray();
		} finally {
			is.close();
		}
	}

	/**
	 * 写文件；data为null时抛出异常，原文件不动
	 */
	public static void writeByte(String sFile, byte[] data) throws IOException {
		Files.write(new File(sFile).toPath(), data);
	}

	/**
	 * 以UTF-8读取文本文件
	 */
	public static String readText(String sFile) throws IOException {
		return new String(readByte(sFile), "UTF-8");
	}

	/**
	 * 以UTF-8写文本文件，失败时抛出运行时异常
	 */
	public static void writeText(String sFile, String sText) {
		try {
			writeByte(sFile, sText.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException("写文件失败：" + sFile, e);
		}
	}
}
