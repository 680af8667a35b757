/*
 * Turns a Throwable's full stack trace, as printStackTrace would print it, into a String.
 */
package com.solvafen.utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionToString {

	public static String convert(Throwable e) {
		StringWriter sw = null;
		PrintWriter pw = null;
		try {
			sw = new StringWriter();
			pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			// The string is taken before the finally block closes the writers.
			return sw.toString();
		} finally {
			try {
				if (pw != null)
					pw.close();
				if (sw != null)
					sw.close();
			} catch (IOException e2) {
			}
		}
	}
}
