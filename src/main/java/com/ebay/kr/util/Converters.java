/*
 * Converts strings to numbers and booleans, formats numbers for display, and URL-encodes or
 * decodes text in UTF-8. Each parser returns 0 or false instead of throwing, so a caller cannot
 * tell a failed parse from a real zero.
 */
package com.ebay.kr.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 값 형변환을 위한 클래스
 */
public class Converters {

	/**
	 * Float형으로 변환
	 */
	public static float toFloat(String value) {

		float f = 0;

		try {
			// A null, empty or non-numeric string such as "abc" throws here, and the catch turns
			// it into 0.
			f = Float.parseFloat(value);
		} catch (Exception e) {
			f = 0;
		}
		return f;
	}

	/**
	 * Double형으로 변환
	 */
	public static double toDouble(String value) {

		double f = 0;

		try {
			f = Double.parseDouble(value);
		} catch (Exception e) {
			f = 0;
		}
		
		return f;
	}

	/**
	 * integer형으로 변환
	 */
	public static int toInt(String value) {

		int i = 0;

		try {
			// Decimals such as "3.5" and values outside the int range throw NumberFormatException,
			// so both give 0.
			i = Integer.parseInt(value);
		} catch (Exception e) {
			i = 0;
		}
		return i;
	}

	/**
	 * long형으로 변환
	 */
	public static long toLong(String value) {

		long l = 0;

		try {
			l = Long.parseLong(value);
		} catch (Exception e) {
			l = 0;
		}
		return l;
	}

	/**
	 * 금액형태 문자열로 변환
	 */
	public static String formatCount(long value) {

		// Groups thousands with no fraction, e.g. 1234567 becomes "1,234,567" in a locale that
		// uses a comma separator.
		DecimalFormat formatter = new DecimalFormat("#,##0");

		return formatter.format(value);
	}

	/**
	 * 평점형태 문자열로 변환
	 */
	public static String formatDecimal(double value) {

		// Always shows one fractional digit with DecimalFormat's default HALF_EVEN rounding, e.g.
		// 3 becomes "3.0" and 4.25 becomes "4.2".
		DecimalFormat formatter = new DecimalFormat("#,##0.0");

		return formatter.format(value);
	}

	/**
	 * boolean형으로 변환
	 */
    public static boolean toBoolean(String value) {

		boolean b = false;

		try {
			// Calling on the literals means a null value gives false; "TRUE", "1", "y" and "Yes"
			// give true, while "0" or "no" give false.
			b = "true".equalsIgnoreCase(value) || "1".equals(value) || "Y".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value);
		} catch (Exception e) {
			return false;
		}
		return b;
	}

    public static String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public static String urlDecode(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
