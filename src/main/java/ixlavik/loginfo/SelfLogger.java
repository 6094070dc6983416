package ixlavik.loginfo;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Prints one line per call: time, level, thread, then every argument in order. Info and warnings
 * go to System.out, errors to System.err.
 */
public class SelfLogger {

	public static void tempParam(Object... params) {
		print(System.out, "INFO", params);
	}

	public static void warn(Object... params) {
		print(System.out, "WARN", params);
	}

	public static void errorInfo(Object... params) {
		print(System.err, "ERROR", params);
	}

	/**
	 * Logs the arguments like errorInfo, followed by the stack trace of e.
	 */
	public static void errorException(Throwable e, Object... params) {
		print(System.err, "ERROR", params);
		e.printStackTrace();
	}

	private static void print(PrintStream out, String level, Object... params) {
		StringBuilder sb = new StringBuilder();
		sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
		sb.append(" [").append(level).append("] [").append(Thread.currentThread().getName()).append("]");
		for (Object param : params) {
			sb.append(' ').append(param);
		}
		out.println(sb);
	}
}
