/*
 * In debug builds, a single background thread runs "logcat -v time", keeps the lines that contain
 * one of FILTER_TAGS and appends them to a file named by time in the given directory. The worker
 * opens the file first and only then clears the stopped flag and enters the read loop. stopLogging
 * sets the flag, closes and clears the shared writer, and interrupts the thread. writeException
 * uses the same writer, so stack traces land in the current log file, or in a newly opened one
 * when none is open.
 */
package com.cyneno.common;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 将包含指定标签的 logcat 日志写入文件，方便查看数据请求
 * 
 */
@SuppressLint("SimpleDateFormat")
public class LogcatWriter {
	private FileWriter writer = null;
	/**
	 * Starts true, and only the worker sets it false; the loop checks it once per logcat line, so
	 * after stopLogging the loop ends on the next line that arrives.
	 */
	private boolean stopped = true;
	private Thread thread = null;
	private static final String[] FILTER_TAGS = { "BaseHttpTask", "BaseUploadTask" };

	public void startLogging(final String dirPath) {
		if (!ChannelUtil.debugFlag)
			return;

		// One worker per instance: a second call is ignored while one exists, and stopLogging
		// clears the field so logging can start again.
		if (thread != null)
			return;
		thread = new Thread("writeFileLog") {
			@Override
			public void run() {
				// Without mounted external storage, the worker exits before opening a file or
				// clearing stopped.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					return;
				openLogFile(dirPath);
				stopped = false;
				readLogcat();
			}
		};
		thread.start();
	}

	private void openLogFile(String dirPath) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return;
		// An open writer is reused, so writeException during logging appends to the same file.
		if (writer != null)
			return;

		File dir = new File(dirPath);
		// A plain file sitting at the directory path is removed so mkdirs can create the
		// directory.
		if (dir.exists() && dir.isFile())
			dir.delete();

		if (!dir.exists())
			dir.mkdirs();

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-(HH.mm.ss)");
		// The file name follows the yyyy-MM-dd-(HH.mm.ss) pattern plus ".log", and the appending
		// FileWriter keeps any content already there.
		File f = new File(dir, format.format(new Date()) + ".log");
		try {
			writer = new FileWriter(f, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeException(Throwable e, String dirPath) {
		try {
			openLogFile(dirPath);
			if (writer != null && e != null) {
				PrintWriter printer = new PrintWriter(writer);
				e.printStackTrace(printer);
				writer.flush();
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private void readLogcat() {
		try {
			if (writer != null) {
				ArrayList<String> lcArg = new ArrayList<String>();
				lcArg.add("logcat");
				lcArg.add("-v");
				lcArg.add("time");
				String[] args = new String[lcArg.size()];
				lcArg.toArray(args);
				Process p = Runtime.getRuntime().exec(args);
				BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
				String line = null;
				while ((line = r.readLine()) != null) {
					if (stopped)
						break;
					// A line is kept when any filter tag occurs anywhere in it as a substring.
					if (line != null && matchesFilter(line)) {
						writer.write(line + "\n");
						writer.flush();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private boolean matchesFilter(String line) {
		for (int i = 0; i < FILTER_TAGS.length; i++) {
			if (line.contains(FILTER_TAGS[i]))
				return true;
		}
		return false;
	}

	public void stopLogging() {
		try {
			stopped = true;
			if (writer != null) {
				writer.flush();
				writer.close();
			}
			// Clearing the writer makes a later writeException open a fresh file named by the
			// time.
			writer = null;
			if (thread != null) {
				thread.interrupt();
				thread = null;
			}
		} catch (IOException e) {
		}
	}

}
