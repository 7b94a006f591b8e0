/*
 * Static helpers for reading a whole file or stream as text, deleting a tree, copying bytes and
 * totalling the size of a tree. Errors are printed, not thrown, so each helper keeps what it
 * managed before the failure: partial text, a partial copy or files left undeleted. Where a path
 * string is taken, a blank one is rejected up front through StringUtil.isBlank.
 */
package com.cyneno.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class FileUtils {

	public static final String readFileToString(String filepath) {
		// Returns null for a blank path, a directory or an unreadable file; after a read error it
		// returns whatever text was collected so far.
		if (StringUtil.isBlank(filepath))
			return null;
		File f = new File(filepath);
		if (f.isDirectory() || !f.canRead())
			return null;
		StringWriter sw = new StringWriter();
		try {
			final char[] buffer = new char[1024];
			// FileReader decodes with the platform default charset.
			BufferedReader reader = new BufferedReader(new FileReader(f));
			int n;
			while ((n = reader.read(buffer, 0, buffer.length)) > 0) {
				sw.write(buffer, 0, n);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sw.toString();
	}

	public static final String readStreamToString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			String temp;
			// readLine strips line terminators and nothing is added back, so "a\nb" comes back as
			// "ab".
			while ((temp = br.readLine()) != null) {
				sb.append(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The caller's stream is closed as well, so it cannot be reused after this call.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	public static final void deleteRecursively(String path) {
		if (StringUtil.isBlank(path))
			return;
		File file = new File(path);
		if (!file.exists())
			return;
		if (file.isFile()) {
			file.delete();
			return;
		}
		File[] files = file.listFiles();
		if (files != null) {
			// Children go first because File.delete fails on a directory that still has entries;
			// if listFiles returns null, only the final delete is tried.
			for (File f : files) {
				deleteRecursively(f.getAbsolutePath());
			}
		}
		file.delete();
	}

	public static void copyFile(File sourceFile, File targetFile) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(sourceFile);
			// FileOutputStream truncates an existing target instead of appending to it.
			fos = new FileOutputStream(targetFile);
			byte[] temp = new byte[2048];
			int i = 0;
			while ((i = fis.read(temp)) != -1) {
				fos.write(temp, 0, i);
			}
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static long getDirectorySize(String path) {
		if (StringUtil.isBlank(path))
			return 0;
		File file = new File(path);
		if (!file.exists())
			return 0;
		if (file.isFile()) {
			return file.length();
		}
		// Only regular files add bytes; a directory's total is the sum over its whole tree.
		long result = 0;
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			result += getDirectorySize(files[i].getAbsolutePath());
		}
		return result;
	}

}
