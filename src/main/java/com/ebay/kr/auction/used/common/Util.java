/*
 * Static and instance helpers used across the app's screens. They cover connectivity checks and
 * app launching, turning server timestamp strings into display text, bitmap bounds and
 * power-of-two sample sizes, and string masking and truncation. Others make blocking HTTP fetches
 * that turn text and XML feeds into model lists, send multipart image uploads, scale sizes for the
 * screen, handle URLs and query strings, check hosts against an allow-list and compare dotted
 * versions. Most methods are independent and keep nothing between calls; scaleForScreen is the
 * exception, reading the public static screen width and height fields, which must hold real values
 * before it scales anything. The network and file helpers block the calling thread, and many of
 * them swallow failures and return null or false, so callers must check those results. Some
 * helpers, such as formatNumber, truncateText, fetchUsedAppInfo and the banner fetches, are
 * instance methods and need a Util object.
 */
package com.ebay.kr.auction.used.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.model.ItemImages;
import com.ebay.kr.auction.used.model.Notice;
import com.ebay.kr.auction.used.model.AppInfo;
import com.ebay.kr.auction.used.model.Banner;
import com.ebay.kr.auction.used.model.TodaysItem;
import com.ebay.kr.auction.used.net.MobileUrls;
import com.ebay.kr.auction.used.net.DebugLog;
import com.ebay.kr.auction.used.settings.SettingHelper;
import com.ebay.kr.auction.used.settings.SettingsHelper;
import com.ebay.kr.base.context.AppServices;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Util {

	/**
	 * Screen height in pixels read by scaleForScreen; with the default of 1 no resolution tier
	 * matches, so every size passes through unscaled until a real value is stored.
	 */
	public static int screenHeight = 1;

	/**
	 * Screen width in pixels, paired with screenHeight in scaleForScreen's tier checks; both must
	 * be set for any tier to apply.
	 */
	public static int screenWidth = 1;

	public static float density;

	public static Bitmap logoBitmap;

	public static Bitmap iconBitmap;

	public static String userAgent;

	/**
	 * Reports whether Wi-Fi, mobile or WiMax is connected, checking each type on its own because
	 * getNetworkInfo returns null for types the device lacks. A null context returns false with no
	 * message.
	 */
	public static boolean isNetworkAvailable(final Context context) {
		if(context==null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean wifiAvailable = false;
		NetworkInfo wifiNInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNInfo != null) {
			wifiAvailable = wifiNInfo.isConnected();
		}
		boolean mobileAvailable = false;
		NetworkInfo mobileNInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNInfo != null) {
			mobileAvailable = mobileNInfo.isConnected();
		}
		// WiMax 확인
		boolean wimaxAvailable = false;
		NetworkInfo wimaxNInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		if (wimaxNInfo != null) {
			wimaxAvailable = wimaxNInfo.isConnected();
		}
		// When nothing is connected and the context is an Activity, a short toast tells the user;
		// posting it through runOnUiThread lets this method be called from a worker thread, since
		// a toast must be shown from the UI thread. Other contexts just get false.
		if (wifiAvailable || mobileAvailable || wimaxAvailable) {
			return true;
		} else {
			if ((context instanceof Activity)) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, context.getString(R.string.internet_wifi_mobile_false), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		return false;
	}

	/**
	 * BitmapFactory returns null when the resource cannot be decoded as an image, so callers
	 * should check the result before use.
	 */
	public static Bitmap loadBitmapResource(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	/**
	 * Starts the installed app with this package name, or else opens a store page: marketUrl when
	 * it is non-empty, otherwise a market search for pkgName. One intent is overwritten in order,
	 * so the installed-app check, which runs last, wins over both store targets.
	 */
	public static void launchAppOrMarket(Context context, String pkgName, String marketUrl) {
		PackageManager manager = context.getPackageManager();
		List<ApplicationInfo> pkgInfoList = manager.getInstalledApplications(PackageManager.GET_META_DATA);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + pkgName));
		if (marketUrl != null && !marketUrl.equals("")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
		}
		// 설치한 앱이 있으면 해당앱 실행
		for (ApplicationInfo info : pkgInfoList) {
			if (pkgName.equals(info.packageName)) {
				intent = new Intent(manager.getLaunchIntentForPackage(info.packageName));
			}
		}
		context.startActivity(intent);
	}

	/**
	 * Same as launchAppOrMarket without the custom store link: an installed app is launched,
	 * otherwise a market search for pkgName opens.
	 */
	public static void launchInstalledApp(Context context, String pkgName) {
		PackageManager manager = context.getPackageManager();
		List<ApplicationInfo> pkgInfoList = manager.getInstalledApplications(PackageManager.GET_META_DATA);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + pkgName));
		// 설치한 앱이 있으면 해당앱 실행
		for (ApplicationInfo info : pkgInfoList) {
			if (pkgName.equals(info.packageName)) {
				intent = new Intent(manager.getLaunchIntentForPackage(info.packageName));
			}
		}
		context.startActivity(intent);
	}
	
	/**
	 * Reads a server timestamp of the form yyyy-MM-ddTHH:mm:ss.fffffff+hh:mm by keeping only its
	 * first 19 characters, so fractional seconds and any zone offset are dropped and the time is
	 * read in the device's default zone. A parse failure prints the trace and returns null; a
	 * string shorter than 19 characters throws StringIndexOutOfBoundsException.
	 */
	public static Date parseDate(String strDate) {
		String dateStr = strDate.substring(0, 19);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (ParseException ignore) {
			ignore.printStackTrace();
		}
		return date;
	}

	/**
	 * Same 19-character parse as parseDate, then renders year, month, day, hour and minute with
	 * Korean unit words and no zero padding, so 09:07 comes out as 9시 7분.
	 */
	public static String formatKoreanDateTime(String strDate) {
		String dateStr = strDate.substring(0, 19);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (ParseException ignore) {
			ignore.printStackTrace();
		}
		// A parse failure leaves date null, and the getters below then throw NullPointerException
		// instead of returning text.
		String strDateTime = "";
		strDateTime += date.getYear() + 1900 + "년";
		strDateTime += (date.getMonth() + 1) + "월";
		strDateTime += date.getDate() + "일 ";
		strDateTime += date.getHours() + "시 ";
		strDateTime += date.getMinutes() + "분 ";
		strDateTime = String.format("%d년 %d월 %d일 %d시 %d분", date.getYear() + 1900, date.getMonth() + 1, date.getDate(), date.getHours(), date.getMinutes());
		return strDateTime;
	}

	/**
	 * Re-renders the same 19-character timestamp as yyyy-MM-dd HH:mm:ss, with each field after the
	 * year passed through padTwoDigits, so a minute of 7 becomes 07. As in the other formatters, a
	 * parse failure leaves date null and the first getter throws.
	 */
	public static String formatDateTime(String strDate) {
		String dateStr = strDate.substring(0, 19);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (ParseException ignore) {
			ignore.printStackTrace();
		}

		String strDateTime = "";
		strDateTime += (date.getYear() + 1900) + "-";
		strDateTime += padTwoDigits(date.getMonth() + 1) + "-";
		strDateTime += padTwoDigits(date.getDate()) + " ";
		strDateTime += padTwoDigits(date.getHours()) + ":";
		strDateTime += padTwoDigits(date.getMinutes()) + ":";
		strDateTime += padTwoDigits(date.getSeconds());
		return strDateTime;
	}

	/**
	 * Adds a leading zero only to values up to 9: 5 gives 05, while 12 and wider values pass
	 * through unchanged.
	 */
	private static String padTwoDigits(int value) {
		if (value <= 9) {
			return ("0" + value);
		} else {
			return ("" + value);
		}
	}

	/**
	 * Month-to-second rendering with Korean units, no year and no zero padding; a time of 09:07:02
	 * ends as 9시 7분 2초.
	 */
	public static String formatKoreanDateTimeWithSeconds(String strDate) {
		String dateStr = strDate.substring(0, 19);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (ParseException ignore) {
			ignore.printStackTrace();
		}

		String strDateTime = "";
		strDateTime += (date.getMonth() + 1) + "월";
		strDateTime += date.getDate() + "일 ";
		strDateTime += date.getHours() + "시 ";
		strDateTime += date.getMinutes() + "분 ";
		strDateTime += date.getSeconds() + "초";
		return strDateTime;
	}

	/**
	 * Same as formatKoreanDateTimeWithSeconds without the seconds; the result keeps the trailing
	 * space after the minute unit, so callers appending text should not add another.
	 */
	public static String formatKoreanDateTimeNoSeconds(String strDate) {
		String dateStr = strDate.substring(0, 19);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (ParseException ignore) {
			ignore.printStackTrace();
		}

		String strDateTime = "";
		strDateTime += (date.getMonth() + 1) + "월";
		strDateTime += date.getDate() + "일 ";
		strDateTime += date.getHours() + "시 ";
		strDateTime += date.getMinutes() + "분 ";
		return strDateTime;
	}

	/**
	 * Slices Time.toString(), whose leading characters are YYYYMMDDTHHMMSS: offsets 0–4, 4–6 and
	 * 6–8 give the date, offset 8 (the T) is skipped, and 9–11, 11–13 and 13–15 give the time. The
	 * result looks like YYYY-MM-DD일 HH:MM:SS초, with the fields already zero-padded by toString.
	 */
	public static String formatTimeKorean(Time time) {
		String dateStr = time.year + "-" + time.month + "-" + time.monthDay + "T" + time.hour + ":" + time.minute + ":" + time.second;
		String strDate = time.toString();
		String strDateTime = (String) (strDate.subSequence(0, 4)) + "-";
		strDateTime += (String) (strDate.subSequence(4, 6)) + "-";
		strDateTime += (String) (strDate.subSequence(6, 8)) + "일 ";
		strDateTime += (String) (strDate.subSequence(9, 11)) + ":";
		strDateTime += (String) (strDate.subSequence(11, 13)) + ":";
		strDateTime += (String) (strDate.subSequence(13, 15));
		strDateTime += "초";
		return strDateTime;
	}

	/**
	 * Keeps only the date slices of Time.toString(), giving YYYY-MM-DD일 followed by a space.
	 */
	public static String formatTimeDateOnly(Time time) {
		String dateStr = time.year + "-" + time.month + "-" + time.monthDay + "T" + time.hour + ":" + time.minute + ":" + time.second;
		String strDate = time.toString();
		String strDateTime = (String) (strDate.subSequence(0, 4)) + "-";
		strDateTime += (String) (strDate.subSequence(4, 6)) + "-";
		strDateTime += (String) (strDate.subSequence(6, 8)) + "일 ";
		return strDateTime;
	}

	// yyyy-MM-ddTHH:mm:ss.0000000+09:00
	public static String formatTimeIsoWithOffset(Time time) {
		// Builds the form shown above from the Time's own fields via toString(), then appends a
		// constant fraction and a +09:00 offset; the suffix is not taken from the Time's timezone,
		// so the text names +09:00 whatever zone the Time was in.
		String dateStr = time.year + "-" + time.month + "-" + time.monthDay + "T" + time.hour + ":" + time.minute + ":" + time.second;
		String strDate = time.toString();
		String strDateTime = (String) (strDate.subSequence(0, 4)) + "-";
		strDateTime += (String) (strDate.subSequence(4, 6)) + "-";
		strDateTime += (String) (strDate.subSequence(6, 8)) + "T";
		strDateTime += (String) (strDate.subSequence(9, 11)) + ":";
		strDateTime += (String) (strDate.subSequence(11, 13)) + ":";
		strDateTime += (String) (strDate.subSequence(13, 15));
		strDateTime += ".0000000+09:00";
		return strDateTime;
	}

	/**
	 * Returns a countdown from now to date as its two largest units, or 입찰 종료 when date is not
	 * after the current time; that ended check compares raw milliseconds before any offset
	 * correction.
	 */
	public static String formatRemainingTime(Date date) {
		Time returnTime = new Time();
		Time baseTime = new Time();

		baseTime.setToNow();

		Time offset = new Time();

		Calendar cal = Calendar.getInstance();
		// offset은 밀리 세컨드로 저장된다
		int offset_from_utc = cal.get(Calendar.ZONE_OFFSET) // timezone으로의 보정치(KOREA = 9 * 60 * 60 * 1000 )
				+ cal.get(Calendar.DST_OFFSET); // daylight saving에 대한 보정치 (1시간 = 1 * 60 * 60 * 1000 )

		// 이미 종료된 경우
		if (date.getTime() - baseTime.toMillis(true) <= 0) {
			return "입찰 종료";
		}

		// The two corrections largely cancel: a fresh Time starts at the epoch in the default
		// zone, so offset.toMillis(true) is minus the zone offset, while offset_from_utc is the
		// zone plus daylight offset; with no daylight saving the value is date minus now. Time
		// keeps whole seconds, so set followed by toMillis drops the sub-second part.
		returnTime.set(date.getTime() - offset_from_utc - baseTime.toMillis(true) - offset.toMillis(true));

		// The int cast holds gaps up to about 24.8 days (2^31 ms); longer gaps wrap. The split
		// uses whole-unit division, e.g. 90,061,000 ms gives dd 1, hh 1, mi 1 and ss 1.
		int millis = (int) returnTime.toMillis(true);
		int dd = millis / (24 * 60 * 60 * 1000);
		int hh = (millis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
		int mi = (millis % (60 * 60 * 1000)) / (60 * 1000);
		int ss = (millis % (60 * 1000)) / 1000;
		String strTime = "";
		// Only the largest nonzero unit and the one after it are shown: the example above yields
		// 1일 1시간, and 125,000 ms yields 2분 5초.
		if (dd != 0) {
			strTime = dd + "일 " + hh + "시간";
		} else {
			if (hh != 0) {
				strTime = hh + "시간 " + mi + "분";
			} else {
				if (mi != 0) {
					strTime = mi + "분 " + ss + "초";
				} else {
					if (ss != 0) {
						strTime = ss + "초";
					} else {
						// Reached only when less than a second remains, so every field is zero and
						// the text reads 0일 0시간 0분 0초.
						strTime = dd + "일 " + hh + "시간 " + mi + "분 " + ss + "초";
					}
				}
			}
		}
		return strTime;
	}

	/**
	 * Unlike formatRemainingTime, this prints all four units, zeros included: 3,723,000 ms gives
	 * 0일 1시간 2분 3초. Negative durations give negative fields, because Java's division and remainder
	 * keep the sign.
	 */
	public static String formatDuration(int duration) {
		String strFormattedDuration = "";

		int millis = duration;
		int dd = millis / (24 * 60 * 60 * 1000);
		int hh = (millis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
		int mi = (millis % (60 * 60 * 1000)) / (60 * 1000);
		int ss = (millis % (60 * 1000)) / 1000;

		strFormattedDuration = dd + "일 " + hh + "시간 " + mi + "분 " + ss + "초";

		return strFormattedDuration;
	}

	/**
	 * @return {width, height}
	 */
	public static int[] getImageSizeFromFile(String fileName) {
		int[] size = {0, 0};
		if (fileName == null)
			return size;
		if (fileName.equals(""))
			return size;
		if (fileName.contains("http://"))
			return size;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);

		size[0] = options.outWidth;
		size[1] = options.outHeight;

		return size;
	}

	/**
	 * Header-only decode of an in-memory image; a null array throws NullPointerException when its
	 * length is read, and undecodable bytes give -1 for both sides.
	 */
	public static int[] getImageSizeFromBytes(byte[] imageByteArray) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length, options);
		int[] size = {options.outWidth, options.outHeight};
		return size;
	}

	/**
	 * Header-only decode that consumes bytes from the stream, so the caller needs a new or reset
	 * stream before decoding the pixels.
	 */
	public static int[] getImageSizeFromStream(InputStream is) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		int[] size = {options.outWidth, options.outHeight};
		return size;
	}

	/**
	 * Picks a BitmapFactory inSampleSize that brings the longer side near 500 px: each side is
	 * integer-divided by 500, the larger ratio is kept and roundToPowerOfTwo rounds it down. For
	 * 3000x2000 the ratios are 6 and 4, 6 rounds to 4, and the image decodes at 750x500.
	 */
	public static int getSampleSize500FromFile(String fileName) {
		int[] size = getImageSizeFromFile(fileName);
		int max_size = 500;
		int sampleSize = 1;
		if (size[0] == 0 || size[1] == 0) {
			return 1;
		}
		int width_ratio = size[0] / max_size;
		int height_ratio = size[1] / max_size;
		sampleSize = (width_ratio > height_ratio) ? width_ratio : height_ratio;
		sampleSize = roundToPowerOfTwo(sampleSize);
		return sampleSize;
	}

	/**
	 * Same steps with a 720 px target: 4000x3000 gives ratios 5 and 4, 5 rounds down to 4, and the
	 * image decodes at 1000x750.
	 */
	public static int getSampleSize720FromFile(String fileName) {
		int[] size = getImageSizeFromFile(fileName);
		int max_size = 720;
		int sampleSize = 1;
		if (size[0] == 0 || size[1] == 0) {
			return 1;
		}
		int width_ratio = size[0] / max_size;
		int height_ratio = size[1] / max_size;
		sampleSize = (width_ratio > height_ratio) ? width_ratio : height_ratio;
		sampleSize = roundToPowerOfTwo(sampleSize);
		return sampleSize;
	}

	/**
	 * 500 px sample size for an in-memory image; 1200x900 gives ratios 2 and 1, so the sample size
	 * is 2.
	 */
	public static int getSampleSize500FromBytes(byte[] imageByteArray) {
		int[] size = getImageSizeFromBytes(imageByteArray);
		int max_size = 500;
		int sampleSize = 1;
		if (size[0] == 0 || size[1] == 0) {
			return 1;
		}
		int width_ratio = size[0] / max_size;
		int height_ratio = size[1] / max_size;
		sampleSize = (width_ratio > height_ratio) ? width_ratio : height_ratio;
		sampleSize = roundToPowerOfTwo(sampleSize);
		return sampleSize;
	}

	/**
	 * 500 px sample size from a stream; the bounds read consumes the stream, so the pixels must be
	 * decoded from a fresh stream afterwards.
	 */
	public static int getSampleSize500FromStream(InputStream is) {
		int[] size = getImageSizeFromStream(is);
		int max_size = 500;
		int sampleSize = 1;
		if (size[0] == 0 || size[1] == 0) {
			return 1;
		}
		int width_ratio = size[0] / max_size;
		int height_ratio = size[1] / max_size;
		sampleSize = (width_ratio > height_ratio) ? width_ratio : height_ratio;
		sampleSize = roundToPowerOfTwo(sampleSize);
		return sampleSize;
	}

	/**
	 * Returns the largest power of two not above i, capped at 1024; anything below 2, including 0
	 * and negatives, gives 1. The loop halves i until it drops below 2, counting halvings in j: 6
	 * goes 3 then 1, stopping at j 2 for 4; 1023 stops at j 9 for 512; any value from 1024 up runs
	 * the loop out at j 10 for 1024.
	 */
	private static int roundToPowerOfTwo(int i) {
		if (i < 2) {
			return 1;
		} else {
			// 2 4 8 16 32 64 128 256 512 1024 2048
			int j = 1;
			for (; j < 10; j++) {
				i = i / 2;
				if (i < 2)
					break;
			}
			return (int) Math.pow(2, j);
		}
	}

	/**
	 * Signed milliseconds from now until date, using the same offset arithmetic, whole-second
	 * rounding and int cast as formatRemainingTime; there is no ended check, so past dates give a
	 * negative value.
	 */
	public static int getMillisUntil(Date date) {
		Time returnTime = new Time();
		Time baseTime = new Time();
		baseTime.setToNow();

		Time offset = new Time();
		Calendar cal = Calendar.getInstance();
		// offset은 밀리 세컨드로 저장된다
		int offset_from_utc = cal.get(Calendar.ZONE_OFFSET) // timezone으로의 보정치(KOREA = 9 * 60 * 60 * 1000 )
				+ cal.get(Calendar.DST_OFFSET); // daylight saving에 대한 보정치 (1시간 = 1 * 60 * 60 * 1000 )
		returnTime.set(date.getTime() - offset_from_utc - baseTime.toMillis(true) - offset.toMillis(true));
		return (int) returnTime.toMillis(true);
	}

	/**
	 * Today's date in the default zone as yyyy-MM-dd; %02d pads month and day, so month 3 prints
	 * as 03.
	 */
	public static String getTodayDate() {
		Date date = new Date();
		int year, month, day;
		year = date.getYear() + 1900;
		month = date.getMonth() + 1;
		day = date.getDate();
		return String.format("%4d-%02d-%02d", year, month, day);
	}

	/**
	 * Moves dayOffset days back with Calendar, which carries across month and year boundaries,
	 * builds an unpadded y-M-d string, then parses and reformats it so the result is zero-padded
	 * yyyy-MM-dd. A negative offset moves forward instead.
	 */
	public static String getDaysAgoDate(int dayOffset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -dayOffset);
		String strDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(strDate);
		} catch (ParseException ignore) {
			ignore.printStackTrace();
		}
		return (new SimpleDateFormat("yyyy-MM-dd")).format(date);
	}

	/**
	 * Same round trip as getDaysAgoDate but forward by dayOffset days; the result is also written
	 * to the debug log.
	 */
	public static String getDaysAfterDate(int dayOffset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, dayOffset);
		String strDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(strDate);
		} catch (ParseException ignore) {
			ignore.printStackTrace();
		}
		String result = (new SimpleDateFormat("yyyy-MM-dd")).format(date);
		DebugLog.log("DAYS AFTER[" + result + "]");
		return result;
	}

	/**
	 * Adds yearOffset years; Calendar.add keeps the day inside the target month, so a leap day
	 * lands on the 28th in a common year.
	 */
	public static String getYearAfterDate(int yearOffset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, yearOffset);
		String strDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(strDate);
		} catch (ParseException ignore) {
			ignore.printStackTrace();
		}
		String result = (new SimpleDateFormat("yyyy-MM-dd")).format(date);
		DebugLog.log("YEAR AFTER[" + result + "]");
		return result;
	}

	/**
	 * 맨뒤 3자리를 * 문자로 채워서 return. 10자리 이상이면 앞 8자리만 사용한다.
	 */
	public static String maskLastDigits(String str) {
		// Example: a 12-character string is first cut to 8 characters, and abcdefgh then becomes
		// abcde***. Strings of three characters or fewer come back unchanged, and null throws
		// NullPointerException.
		String returnStr = str;
		if (str.length() >= 10) {
			returnStr = str.substring(0, 8);
		}
		if (returnStr.length() > 3) {
			StringBuilder maskStr = new StringBuilder(returnStr);
			// 맨뒤세자리를 *로 만든다
			maskStr.setCharAt(returnStr.length() - 1, '*');
			maskStr.setCharAt(returnStr.length() - 2, '*');
			maskStr.setCharAt(returnStr.length() - 3, '*');
			returnStr = maskStr.toString();
		}
		return returnStr;
	}

	/**
	 * 회원 아이디인지 조사함
	 */
	public static boolean isValidMemberId(String str) {
		// Accepts only a trimmed value of exactly 10 characters, A or a followed by nine ASCII
		// digits, such as A123456789; null throws NullPointerException.
		boolean bValid = true;
		str = str.trim();
		if (str.length() != 10) {
			return false;
		}
		char firstChar = str.charAt(0);
		if ((firstChar != 'A') && (firstChar != 'a')) {
			return false;
		}
		for (int i = 1; i < str.length(); i++) {
			if ((str.charAt(i) < '0') || (str.charAt(i) > '9')) {
				return false;
			}

		}
		return bValid;
	}

	// 3자리마다 콤마 찍어주는 함수
	public String formatNumber(String str) {
		// The text is parsed as an int first, so 1234567 gives 1,234,567 and -1234 gives -1,234,
		// while a decimal point, existing commas or a value outside the int range throw
		// NumberFormatException.
		DecimalFormat df = new DecimalFormat("#,##0");
		return df.format(Integer.parseInt(str));
	}

	// 42글자 이상이면 출력가능하게 42번째 글자 이후 space 넣기
	public String insertSpaceAfter42(String str) {
		// The space goes at index 42, right after the 42nd character; a string of exactly 42
		// characters gets it at the end, and shorter strings come back unchanged.
		String newStr = "";
		if (str.length() >= 42) {
			StringBuffer sb = new StringBuffer();
			sb.append(str);
			sb.insert(42, " ");
			newStr = sb.toString();
		} else {
			newStr = str;
		}
		return newStr;
	}

	// 글자 자를때 한글은 2개로 취급
	public String truncateText(String str, int length) {
		// Each char is appended before the count is checked, and the loop stops with ... as soon
		// as the count passes length minus 3. With length 10, ASCII text is cut after the 8th char
		// and Hangul after the 4th (count 8). A length below 4 returns the input untouched,
		// skipping the space insertion.
		String newString = "";
		if (length < 4) {
			return str;
		}

		// The space added by insertSpaceAfter42 is counted like any other character.
		String orgString = insertSpaceAfter42(str);

		StringBuffer stringBuff = new StringBuffer();
		char oneT;
		int readCount = 0;
		for (int i = 0; i < orgString.length(); i++) {
			oneT = orgString.charAt(i);
			// The test is a plain code-point threshold, so every char from U+AC00 upward, not only
			// Hangul syllables, counts as two.
			if (oneT >= '\uac00') {
				readCount += 2;
			} else {
				readCount += 1;
			}
			stringBuff.append(oneT);
			if (readCount > (length - 3)) {
				stringBuff.append("...");
				break;
			}
		}
		newString = stringBuff.toString();
		return newString;
	}

	/**
	 * Shows a titled alert whose single neutral button cancels it; the context must be able to
	 * host a dialog window, such as an Activity, and the call must run on the UI thread.
	 */
	public void showLoginFailedDialog(String msg, Context context) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle("로그인 실패").setMessage(msg).setNeutralButton("확 인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		}).show();
	}

	/**
	 * Static form of the same one-button alert with a caller-supplied title and the same context
	 * and thread requirements.
	 */
	public static void showAlertDialog(Context context, String title, String message) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(title).setMessage(message).setNeutralButton("확 인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		}).show();
	}

	/**
	 * 텍스트뷰에 텍스트를 집어넣되, 텍스트뷰의 width를 넘어가면 글자 크기를 줄여서 width 안에 맞춤
	 */
	public void fitTextToWidth(TextView textView, String text) {
		// Must run after layout, because before it getWidth is 0 and no text size fits. The size
		// starts at 15 sp and drops by one each pass until the measured text fits the view width.
		float width = textView.getWidth();
		int fontSize = 15;
		textView.setText(text);
		textView.setTextSize(fontSize);
		// setTextSize updates the view's paint, so each pass measures the text at the newly set
		// size.
		while (textView.getPaint().measureText(text) > width) {
			textView.setTextSize(--fontSize);
		}
	}

	/**
	 * Reads versionName of this app's own package; returns null if the package manager cannot find
	 * it.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = null;
		try {
			PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = i.versionName;
		} catch (PackageManager.NameNotFoundException ignore) {
			return null;
		}
		return versionName;
	}

	/**
	 * Blocking GET of the app-info XML under MobileUrls' base URL, parsed into an AppInfo.
	 * bDownTest adds a 3-second connect timeout; otherwise the client defaults apply. Transport
	 * and parse errors return null, while a document without the known tags yields an AppInfo
	 * whose fields keep their defaults.
	 */
	public AppInfo fetchUsedAppInfo(boolean bDownTest) {

		final HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		if (bDownTest) {
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		}

		HttpClient client = new DefaultHttpClient(httpParameters);
		String baseUrl = MobileUrls.getBaseUrl();
		String url = baseUrl + "/MobileApp/UsedAppInfo.aspx?platform=UsedAndroid";
		HttpGet httpget = new HttpGet(url);
		HttpResponse execute = null;
		try {
			execute = client.execute(httpget);
		} catch (ClientProtocolException ignore) {
			ignore.printStackTrace();
			return null;
		} catch (IOException ignore) {
			ignore.printStackTrace();
			return null;
		}
		if (execute == null) {
			return null;
		}
		HttpEntity entity = execute.getEntity();
		InputStream inputStream = null;
		try {
			inputStream = entity.getContent();
		} catch (IllegalStateException ignore) {
			ignore.printStackTrace();
			return null;
		} catch (IOException ignore) {
			ignore.printStackTrace();
			return null;
		}

		AppInfo appinfo = new AppInfo();

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// The body is read as UTF-8 regardless of any charset the server declares.
			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			String tagName = null;
			boolean setting = false;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT :
						break;
					case XmlPullParser.START_TAG :
						tagName = parser.getName();
						setting = true;
						break;
					case XmlPullParser.END_TAG :
						setting = false;
						break;
					// Text is copied only right after a START_TAG: setting is cleared after the
					// first text chunk and on every END_TAG, so whitespace between elements and
					// text following a child element are ignored. The text goes to the AppInfo
					// field named by the enclosing tag, so <Version>text</Version> sets version,
					// and unknown tags are skipped.
					case XmlPullParser.TEXT :
						String text = parser.getText();
						if (setting) {
							if (tagName.equals("Platform")) {
								appinfo.platform = text;
							}
							if (tagName.equals("Version")) {
								appinfo.version = text;
							}
							if (tagName.equals("DownloadUrl")) {
								appinfo.downloadUrl = text;
							}
							if (tagName.equals("Comment")) {
								appinfo.comment = text;
							}
							if (tagName.equals("UpdateType")) {
								appinfo.updateType = text;
							}
							if (tagName.equals("IntroAndroidUrl")) {
								appinfo.introAndroidUrl = text;
							}
							if (tagName.equals("CategoryFileUrl")) {
								appinfo.categoryFileUrl = text;
							}
							if (tagName.equals("PopupNoticeSeq")) {
								appinfo.popupNoticeSeq = text;
							}
							if (tagName.equals("PopupNoticeUrl")) {
								// Only this value is trimmed; the other fields keep any
								// surrounding whitespace as sent.
								appinfo.popupNoticeUrl = text.trim();
							}
						}
						setting = false;
						break;
				}
				// An IOException while advancing discards everything parsed so far and returns
				// null.
				try {
					eventType = parser.next();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		} catch (XmlPullParserException ignore) {
			ignore.printStackTrace();
			return null;
		}
		return appinfo;
	}
	
	/**
	 * Returns null for a null or empty path; otherwise reads the whole UTF-8 body and splits it
	 * into lines. split drops trailing empty strings, so blank lines at the end vanish, and an
	 * empty body yields one empty string. Malformed URLs and read errors propagate as IOException.
	 */
	public static String[] readLinesFromUrl(String path) throws IOException {
		String result = null;
		if(path==null || path.equals("")) {
			return null;
		}

		URL url = new URL(path);
		InputStream is = url.openStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = br.readLine()) != null) {
			sb.append(line);
			sb.append("\n");
		}
		result = sb.toString();
		return result.split("\n");
	}
	
	/**
	 * Copies a text resource line by line, decoding and re-encoding it as EUC-KR and ending each
	 * line with CRLF whatever the source used. A null or empty url returns false; errors opening
	 * the URL throw, while errors writing the file return false.
	 */
	public static boolean downloadTextToFile(String url, String fileName) throws IOException  {
		String result = null;
		if(url==null || url.equals("")) {
			return false;
		}

		URL target = new URL(url); 
		InputStream is = target.openStream(); 
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "euc-kr"), 8); 
		FileOutputStream fos = null; 

		String line = null; 
		try { 
			fos = new FileOutputStream(fileName); 
			while((line = br.readLine()) != null) { 
				fos.write(line.getBytes("euc-kr")); 
				fos.write("\r\n".getBytes("euc-kr"));
			} 
			fos.flush(); 
			fos.close(); 
		} catch(Exception e) {
			return false;
		}	
		return true;
	}
	
	/**
	 * Copies the raw response bytes into fileName: bytes are read one at a time through a
	 * BufferedInputStream into a growing ByteArrayBuffer and written in one call, so the whole
	 * body is held in memory. Opening errors throw; write errors return false.
	 */
	public static boolean downloadBinaryToFile(String url, String fileName) throws IOException  {
		String result = null;
		if(url==null || url.equals("")) {
			return false;
		}

		URL target = new URL(url); 
		InputStream is = target.openStream(); 
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "euc-kr"), 8); 
		FileOutputStream fos = null; 

		try { 
			fos = new FileOutputStream(fileName);
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(1024);
			int current = 0;
			
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}

			fos.write(baf.toByteArray());
			
			fos.close(); 
		} catch(Exception e) {
			return false;
		}	
		return true;
	}
	
	public static String getHostFromUrl(String url) {
		String host = "";
		host = url.toLowerCase();
		host = host.replace("https://", "");
		host = host.replace("http://", "");
		int firstPos = host.indexOf("/");
		if(firstPos == -1) {
			firstPos = host.length();
		}
		host = host.substring(0, firstPos);
		return host;
	}

	/**
	 * Reads the stream to its end as UTF-8 and ends every line with \n, so CRLF endings are
	 * normalized and non-empty input always ends with a newline.
	 */
	public String readStreamAsString(InputStream inputStream) throws IOException {
		// convert response to string
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = bufferedReader.readLine()) != null) {
			sb.append(line);
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * Returns the text after the first occurrence of patternBefore up to the next semicolon or the
	 * end: NotiID=12;bShow=TRUE with bShow= gives TRUE. The search is a plain substring match, so
	 * Url= would also match inside LinkUrl=.
	 */
	public static String extractValueUntilSemicolon(String str, String patternBefore) {
		if(patternBefore.length() > str.length()) {
			return null;
		}
		
		// When the pattern is absent indexOf gives -1, so firstPos equals the pattern length minus
		// one and the check below returns null.
		int firstPos = str.indexOf(patternBefore) + patternBefore.length();
		if(firstPos == patternBefore.length() - 1) {
			return null;
		}
		int endPos = str.indexOf(";", firstPos);
		if(endPos == -1) {
			endPos = str.length();
		}
		return str.substring(firstPos, endPos);
	}
	
	/**
	 * Same search as extractValueUntilSemicolon, but the value ends at the next &: a=1&b=2 with b=
	 * gives 2.
	 */
	public static String extractQueryValue(String str, String patternBefore) {
		if(patternBefore.length() > str.length()) {
			return null;
		}
		
		int firstPos = str.indexOf(patternBefore) + patternBefore.length();
		if(firstPos == patternBefore.length() - 1) {
			return null;
		}
		int endPos = str.indexOf("&", firstPos);
		if(endPos == -1) {
			endPos = str.length();
		}
		return str.substring(firstPos, endPos);
	}
	
	/**
	 * Like extractValueUntilSemicolon, but only when str begins with patternBefore, otherwise
	 * null; id=7;x=1 with id= gives 7.
	 */
	public static String extractValueAtStart(String str, String patternBefore) {
		int ignore = str.indexOf(patternBefore);
		int firstPos = str.indexOf(patternBefore) + patternBefore.length();
		if(ignore != 0) {
			return null;
		}
		if(firstPos == patternBefore.length() - 1) {
			return null;
		}
		int endPos = str.indexOf(";", firstPos);
		if(endPos == -1) {
			endPos = str.length();
		}
		return str.substring(firstPos, endPos);
	}
	
	/**
	 * Blocking read of a UTF-8 notice list from a fixed URL, one notice per line as
	 * semicolon-separated key=value pairs. A line becomes a Notice only when it has NotiID= and
	 * its bShow= value equals TRUE in any case, and each new notice starts unread. Network errors
	 * propagate as IOException.
	 */
	public ArrayList<Notice> fetchNotices() throws IOException {
		
		String path = "http://mw.shop.example/OutLink/VersionInfo.txt";
		URL url = new URL(path);
		
		InputStream is = url.openStream();
		
		if(is==null) {
			return null;
		}
    	
    	BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
    	StringBuilder sb = new StringBuilder();
    	String line = null;
    	while ((line = br.readLine()) != null) {
    	    sb.append(line);
    	    sb.append("\n");
    	}
    	String returnString = sb.toString();
		
		String[] lines = returnString.split("\n");
		
    	ArrayList<Notice> noticeList = new ArrayList<Notice>();
		
    	for(String l : lines) {
    		if(l != null) {
    			Notice n = new Notice();
    			String part = extractValueUntilSemicolon(l, "NotiID=");
    			String bShow = extractValueUntilSemicolon(l, "bShow=");
    			// Any line carrying NotiID= must also carry bShow=, because bShow is dereferenced
    			// once part is non-null; NotiID must also be a decimal int, or parseInt throws
    			// NumberFormatException.
    			if(part != null && bShow.equalsIgnoreCase("TRUE")) {
    				n.id = Integer.parseInt(part);
    				n.message = extractValueUntilSemicolon(l, "Message=");
    				n.linkUrl = extractValueUntilSemicolon(l, "LinkUrl=");
    				n.insDate = extractValueUntilSemicolon(l, "InsDate=");
    				n.read = false;
    				noticeList.add(n);
    			}
    		}
    	}
    	return noticeList;
	}
	
	/**
	 * Downloads the banner XML with a blocking GET and turns each Event element inside XMLData
	 * into a Banner. BasicResponseHandler returns the body as a string and throws for status codes
	 * of 300 and above, which ends here as null.
	 */
	public ArrayList<Banner> fetchBannerList() {
		final HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);

		HttpClient client = new DefaultHttpClient(httpParameters);

		String url = "http://mw.shop.example/GW/app/app_banner_used_A.xml";

		HttpGet httpget = new HttpGet(url);

		BasicResponseHandler basicHandler = new BasicResponseHandler();
		String returnString;

		try {
			returnString = client.execute(httpget, basicHandler);
		} catch (ClientProtocolException ignore) {
			ignore.printStackTrace();
			return null;
		} catch (IOException ignore) {
			ignore.printStackTrace();
			return null;
		}

		if (returnString == null) {
			return null;
		}

		StringReader stringReader = new StringReader(returnString);

		ArrayList<Banner> bannerList = new ArrayList<Banner>();
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(stringReader);
			int eventType = parser.getEventType();
			boolean inBanners = false;
			int EventCount = 0;
			int slideInterval = 0;
			int rotatingOnly = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_DOCUMENT : {
						break;
					}
					case XmlPullParser.START_TAG : {

						String name = parser.getName();
						// XMLData's first three attributes are read by position, not by name, as
						// event count, slide interval and rotating-only flag, so the feed must
						// keep that order; a non-integer value throws NumberFormatException, which
						// is not caught here.
						if (name.equals("XMLData")) {
							// name = XMLData
							EventCount = Integer.parseInt(parser.getAttributeValue(0));
							slideInterval = Integer.parseInt(parser.getAttributeValue(1));
							rotatingOnly = Integer.parseInt(parser.getAttributeValue(2));
							inBanners = true;
						}
						// Event elements count only between XMLData's start and end tags; each
						// copies the three shared XMLData values and reads its own attributes by
						// name.
						if (inBanners == true) {
							if (name.equals("Event")) {
								Banner banner = new Banner();
								banner.eventCount = EventCount;
								banner.slideInterval = slideInterval;
								banner.rotatingOnly = rotatingOnly;
								banner.eventName = parser.getAttributeValue(null, "EventNM");
								banner.eventUrl = parser.getAttributeValue(null, "EventURL");
								banner.bannerUrl = parser.getAttributeValue(null, "BannerURL");
								// BannerWidth and BannerHeight must be present integers; parseInt
								// on null or non-numeric text throws NumberFormatException out of
								// the method.
								banner.bannerWidth = Integer.parseInt(parser.getAttributeValue(null, "BannerWidth"));
								banner.bannerHeight = Integer.parseInt(parser.getAttributeValue(null, "BannerHeight"));

								bannerList.add(banner);
							}
						}
						break;
					}
					case XmlPullParser.TEXT : {
						break;
					}
					case XmlPullParser.END_TAG : {
						String name = parser.getName();
						// Closing XMLData stops collection, so any Event after it is ignored.
						if (inBanners == true) {
							if (name.equals("XMLData")) {
								inBanners = false;
							}
						}
						break;
					}
					default : {
						break;
					}
				}
				// An I/O error while advancing discards the partial list and returns null.
				try {
					eventType = parser.next();
				} catch (IOException ignore) {
					ignore.printStackTrace();
					return null;
				}
			}
		} catch (XmlPullParserException ignore) {
			ignore.printStackTrace();
			return null;
		}
		return bannerList;
	}
	
	/**
	 * Same banner parsing as fetchBannerList, but the body comes from URL.openStream and is
	 * decoded explicitly as EUC-KR. A bad URL or failed open returns null; an error during reading
	 * propagates as IOException.
	 */
	public ArrayList<Banner> fetchBannerListEucKr() throws IOException {
		
		String path = "http://mw.shop.example/GW/app/app_banner_used_A.xml";
		URL url = null;
		try {
			url = new URL(path);
		} catch (MalformedURLException ignore) {
			ignore.printStackTrace();
			return null;
		}
		
		InputStream is = null;
		try {
			is = url.openStream();
		} catch (IOException ignore) {
			ignore.printStackTrace();
			return null;
		}
		
		if(is==null) {
			return null;
		}
    	
    	BufferedReader br = new BufferedReader(new InputStreamReader(is, "euc-kr"), 8);
    	StringBuilder sb = new StringBuilder();
    	String line = null;
    	while ((line = br.readLine()) != null) {
    	    sb.append(line);
    	    sb.append("\n");
    	}
    	// Line breaks are removed before parsing, so text or attribute values that spanned lines
    	// are joined with no separator.
    	String returnString = sb.toString().replace("\n", "");
		StringReader stringReader = new StringReader(returnString);

		ArrayList<Banner> bannerList = new ArrayList<Banner>();
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(stringReader);
			int eventType = parser.getEventType();
			boolean inBanners = false;
			int EventCount = 0;
			int slideInterval = 0;
			int rotatingOnly = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_DOCUMENT : {
						break;
					}
					case XmlPullParser.START_TAG : {

						String name = parser.getName();
						if (name.equals("XMLData")) {
							// name = XMLData
							EventCount = Integer.parseInt(parser.getAttributeValue(0));
							slideInterval = Integer.parseInt(parser.getAttributeValue(1));
							rotatingOnly = Integer.parseInt(parser.getAttributeValue(2));
							inBanners = true;
						}
						if (inBanners == true) {
							if (name.equals("Event")) {
								Banner banner = new Banner();
								banner.eventCount = EventCount;
								banner.slideInterval = slideInterval;
								banner.rotatingOnly = rotatingOnly;
								banner.eventName = parser.getAttributeValue(null, "EventNM");
								banner.eventUrl = parser.getAttributeValue(null, "EventURL");
								banner.bannerUrl = parser.getAttributeValue(null, "BannerURL");
								banner.bannerWidth = Integer.parseInt(parser.getAttributeValue(null, "BannerWidth"));
								banner.bannerHeight = Integer.parseInt(parser.getAttributeValue(null, "BannerHeight"));
								bannerList.add(banner);
							}
						}
						break;
					}
					case XmlPullParser.TEXT : {
						break;
					}
					case XmlPullParser.END_TAG : {
						String name = parser.getName();
						if (inBanners == true) {
							if (name.equals("XMLData")) {
								inBanners = false;
							}
						}
						break;
					}
					default : {
						break;
					}
				}
				try {
					eventType = parser.next();
				} catch (IOException ignore) {
					ignore.printStackTrace();
					return null;
				}
			}
		} catch (XmlPullParserException ignore) {
			ignore.printStackTrace();
			return null;
		}
		return bannerList;
	}
	
	/**
	 * Static fetch of an EUC-KR item XML in which every item element inside XMLData becomes a
	 * TodaysItem with the prices and image names derived below. Open failures and parser errors
	 * return null, read errors throw IOException, and missing or non-numeric price attributes
	 * throw NumberFormatException.
	 */
	public static ArrayList<TodaysItem> fetchTodaysContents() throws IOException {
		String path = "http://www.shop.example/xml/mobile/TodaysContents.xml";
		URL url = null;
		try {
			url = new URL(path);
		} catch (MalformedURLException ignore) {
			ignore.printStackTrace();
			return null;
		}
		
		InputStream is = null;
		try {
			is = url.openStream();
		} catch (IOException ignore) {
			ignore.printStackTrace();
			return null;
		}
		
		if(is==null) {
			return null;
		}
    	
    	BufferedReader br = new BufferedReader(new InputStreamReader(is, "euc-kr"), 8);
    	StringBuilder sb = new StringBuilder();
    	String line = null;
    	while ((line = br.readLine()) != null) {
    	    sb.append(line);
    	    sb.append("\n");
    	}
    	String returnString = sb.toString().replace("\n", "");
		StringReader stringReader = new StringReader(returnString);

		ArrayList<TodaysItem> todaysList = new ArrayList<TodaysItem>();
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(stringReader);
			int eventType = parser.getEventType();
			boolean inTodays = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_DOCUMENT : {
						break;
					}
					case XmlPullParser.START_TAG : {

						String name = parser.getName();
						if (name.equals("XMLData")) {
							// name = XMLData
							inTodays = true;
						}
						if (inTodays == true) {
							if (name.equals("item")) {
								TodaysItem item = new TodaysItem();
								item.imageUrl = parser.getAttributeValue(null, "ImageUrl");
								
								int couponPrice = Integer.parseInt(parser.getAttributeValue(null, "CouponAppliedPrice"));
								int normalPrice = Integer.parseInt(parser.getAttributeValue(null, "ItemPrice"));
								item.couponPrice = couponPrice;
								// discountPrice is the saving and discountRate its truncated
								// percentage of ItemPrice: 10000 and 7500 give 2500 and 25. With
								// ItemPrice 0 the float division yields infinity or NaN, which the
								// int cast maps to an extreme int or to 0.
								item.discountPrice = normalPrice - couponPrice;
								item.discountRate = (int) ((float)item.discountPrice/(float)normalPrice*100f);
								
								item.itemName = parser.getAttributeValue(null, "ItemName");
								item.smallImage = parser.getAttributeValue(null, "SmallImage");
								// Both names derive from the original SmallImage: every 0.jpg
								// becomes 1.jpg for smallImage and 2.jpg for imageUrl, replacing
								// the ImageUrl attribute read above. replace hits each occurrence,
								// so a name ending in x10.jpg becomes x11.jpg and x12.jpg; without
								// SmallImage, imageUrl keeps the attribute value.
								String smallImage = item.smallImage;
								if(smallImage != null) {
									item.smallImage = smallImage.replace("0.jpg", "1.jpg");
								}
								if(smallImage != null) {
									item.imageUrl = smallImage.replace("0.jpg", "2.jpg");
								}
								item.itemNo = parser.getAttributeValue(null, "ItemNo");
								item.checked = false;
								todaysList.add(item);
							}
						}
						break;
					}
					case XmlPullParser.TEXT : {
						break;
					}
					case XmlPullParser.END_TAG : {
						String name = parser.getName();
						if (inTodays == true) {
							if (name.equals("XMLData")) {
								inTodays = false;
							}
						}
						break;
					}
					default : {
						break;
					}
				}
				try {
					eventType = parser.next();
				} catch (IOException ignore) {
					ignore.printStackTrace();
					return null;
				}
			}
		} catch (XmlPullParserException ignore) {
			ignore.printStackTrace();
			return null;
		}
		return todaysList;
	}
	
	/**
	 * For an 8- or 9-character name, builds a path from its first six characters in pairs followed
	 * by the name itself, under the fixed image prefix; other lengths are appended to the prefix
	 * as given, with no slash or .jpg. Null or empty returns null.
	 */
	public static String buildItemImageUrl(String itemImage) {
		if (itemImage == null || itemImage.equals("")) {
			return null;
		}
		String urlPattern = "http://image.shop.example/itemimage";
		String middlePart = "";
		String backPart = "";
		if(itemImage.length() >= 8 && itemImage.length() <= 9) {
			// A slash goes before characters 0, 2 and 4, and a last slash at index 6 ends the
			// loop, so 12345678 yields /12/34/56/ and, with the 1 added for 8-character names,
			// /12/34/56/123456781.jpg; 123456789 gives /12/34/56/123456789.jpg.
			for (int i=0; i<itemImage.length(); i++) {
				if(i==0) {
					middlePart = middlePart + "/";
				}
				if(i==2) {
					middlePart = middlePart + "/";
				}
				if(i==4) {
					middlePart = middlePart + "/";
				}
				if(i==6) {
					middlePart = middlePart + "/";
					break;
				}
				middlePart = middlePart + itemImage.charAt(i);
			}
			if(itemImage.length() == 8) {
				backPart = middlePart + itemImage + "1";
			} else {
				backPart = middlePart + itemImage;
			}
			return urlPattern + backPart + ".jpg";
		}
		return urlPattern + itemImage;
	}
	
	/**
	 * Posts the file as multipart/form-data, with a part named t holding the text ID, then a part
	 * carrying only a filename and the file's bytes. The whole response is read and decoded with
	 * the platform charset, the uploaded image's URL is cut out of it, and any exception is logged
	 * and gives null.
	 */
	public static String uploadImageFile(String urlString, String keyword, String filePath) {
			try {
				FileInputStream mFileInputStream = new FileInputStream(filePath);

				URL connectUrl = new URL(urlString);
				Log.d("Test", "mFileInputStream  is " + mFileInputStream);
				String lineEnd = "\r\n";
				String twoHyphens = "--";
				String boundary = "------------Ef1GI3ae0gL6Ef1KM7ei4Ij5Ef1GI3";
				// open connection
				HttpURLConnection conn = (HttpURLConnection) connectUrl.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);  
				conn.setRequestMethod("POST");  
				conn.setRequestProperty("Connection", "Keep-Alive");  
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
				
				// write data
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				
				dos.writeBytes(twoHyphens + boundary + lineEnd);
				dos.writeBytes("Content-Disposition: form-data; name=\"t\"" + lineEnd);
				dos.writeBytes(lineEnd);
				dos.writeBytes("ID" + lineEnd);
				
				dos.writeBytes(twoHyphens + boundary + lineEnd);
				dos.writeBytes("Content-Disposition: form-data; filename=\"" + filePath + "\"" + lineEnd);
				dos.writeBytes(lineEnd);
	
				// File bytes are copied in chunks of at most 1024 bytes sized by available(); the
				// loop ends when a read returns 0 or -1, which happens once available() reports
				// nothing left.
				int bytesAvailable = mFileInputStream.available();
				int maxBufferSize = 1024;
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);
	
				byte[] buffer = new byte[bufferSize];
				int bytesRead = mFileInputStream.read(buffer, 0, bufferSize);
	
				Log.d("Test", "image byte is " + bytesRead);
	
				// read image
				while (bytesRead > 0) {
					dos.write(buffer, 0, bufferSize);
					bytesAvailable = mFileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = mFileInputStream.read(buffer, 0, bufferSize);
				}
				// The closing boundary, with its trailing --, ends the multipart body; reading the
				// response through getInputStream then completes the request.
				dos.writeBytes(lineEnd);
				dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
	
				// close streams
				Log.e("Test", "File is written");
				mFileInputStream.close();
				dos.flush();
	
				InputStream is = conn.getInputStream();
	
				// retrieve the response from server
				ByteArrayBuffer baf = new ByteArrayBuffer(1024);
				byte[] b = new byte[1024];
				int n;
				while ((n = is.read(b, 0, b.length)) != -1) {
					baf.append(b, 0, n);
				}
				String result = new String(baf.toByteArray());
				DebugLog.log("RESULT[" + result + "]");
	
				dos.close();
				
				// The returned URL is the text between the first url=" and the following double
				// quote in the response.
				int firstPos = result.indexOf("url=\"") + 5;
				int lastPos = result.indexOf("\"", firstPos);
				if(firstPos == 5) {
					return null;
				}
				if(lastPos == -1) {
					return null;
				}
				String urlString2 = result.substring(firstPos, lastPos);
				
				return urlString2;
			} catch (Exception e) {
				Log.d("Test", "exception " + e.getMessage());
			}
			return null;
	}

		
	/**
	 * Same request, response reading and url=" extraction as uploadImageFile; only the logging of
	 * the response differs.
	 */
	public static String uploadImageAndGetUrl(String urlString, String keyword, String filePath) {
		try {
			FileInputStream mFileInputStream = new FileInputStream(filePath);

			URL connectUrl = new URL(urlString);
			Log.d("Test", "mFileInputStream  is " + mFileInputStream);
			String lineEnd = "\r\n";
			String twoHyphens = "--";
			String boundary = "------------Ef1GI3ae0gL6Ef1KM7ei4Ij5Ef1GI3";
			// open connection
			HttpURLConnection conn = (HttpURLConnection) connectUrl.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);  
			conn.setRequestMethod("POST");  
			conn.setRequestProperty("Connection", "Keep-Alive");  
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			
			// write data
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			dos.writeBytes(twoHyphens + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: form-data; name=\"t\"" + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes("ID" + lineEnd);
			
			dos.writeBytes(twoHyphens + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: form-data; filename=\"" + filePath + "\"" + lineEnd);
			dos.writeBytes(lineEnd);

			int bytesAvailable = mFileInputStream.available();
			int maxBufferSize = 1024;
			int bufferSize = Math.min(bytesAvailable, maxBufferSize);

			byte[] buffer = new byte[bufferSize];
			int bytesRead = mFileInputStream.read(buffer, 0, bufferSize);

			Log.d("Test", "image byte is " + bytesRead);

			// read image
			while (bytesRead > 0) {
				dos.write(buffer, 0, bufferSize);
				bytesAvailable = mFileInputStream.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				bytesRead = mFileInputStream.read(buffer, 0, bufferSize);
			}
			dos.writeBytes(lineEnd);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

			// close streams
			Log.e("Test", "File is written");
			mFileInputStream.close();
			dos.flush();

			InputStream is = conn.getInputStream();

			// retrieve the response from server
			ByteArrayBuffer baf = new ByteArrayBuffer(1024);
			byte[] b = new byte[1024];
			int n;
			while ((n = is.read(b, 0, b.length)) != -1) {
				baf.append(b, 0, n);
			}
			String result = new String(baf.toByteArray());
			Log.e("Test", "result = " + result);

			dos.close();
			
			int firstPos = result.indexOf("url=\"") + 5;
			int lastPos = result.indexOf("\"", firstPos);
			if(firstPos == 5) {
				return null;
			}
			if(lastPos == -1) {
				return null;
			}
			String urlString2 = result.substring(firstPos, lastPos);
			
			return urlString2;
		} catch (Exception e) {
			Log.d("Test", "exception " + e.getMessage());
		}
		return null;
}	
	
	/**
	 * Posts the file as a single multipart part named uploadedfile, with the file path as
	 * filename, and only logs the server's reply; it returns nothing and logs exceptions, so
	 * callers cannot tell whether the upload succeeded.
	 */
	public static void uploadFileMultipart(String urlString, String keyword, String filePath) {
		    try
		    {
		        FileInputStream mFileInputStream = new FileInputStream(filePath);

		        URL connectUrl = new URL(urlString);
		        Log.d("Test", "mFileInputStream  is " + mFileInputStream);
		        String lineEnd = "\r\n";
		        String twoHyphens = "--";
		        String boundary = "------------Ef1GI3ae0gL6Ef1KM7ei4Ij5Ef1GI3";
		        // open connection
		        HttpURLConnection conn = (HttpURLConnection) connectUrl.openConnection();
		        conn.setDoInput(true);
		        conn.setDoOutput(true);
		        conn.setUseCaches(false);  
		        conn.setRequestMethod("POST");  
		        conn.setRequestProperty("Connection", "Keep-Alive");  
		        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
		        
		        // write data
		        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		        dos.writeBytes(twoHyphens + boundary + lineEnd);
		        dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + filePath + "\"" + lineEnd);
		        dos.writeBytes(lineEnd);

		        int bytesAvailable = mFileInputStream.available();
		        int maxBufferSize = 1024;
		        int bufferSize = Math.min(bytesAvailable, maxBufferSize);

		        byte[] buffer = new byte[bufferSize];
		        int bytesRead = mFileInputStream.read(buffer, 0, bufferSize);

		        Log.d("Test", "image byte is " + bytesRead);

		        // read image
		        while (bytesRead > 0) {
		            dos.write(buffer, 0, bufferSize);
		            bytesAvailable = mFileInputStream.available();
		            bufferSize = Math.min(bytesAvailable, maxBufferSize);
		            bytesRead = mFileInputStream.read(buffer, 0, bufferSize);
		        }
		        dos.writeBytes(lineEnd);
		        dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

		        // close streams
		        Log.e("Test" , "File is written");
		        mFileInputStream.close();
		        dos.flush();

		        InputStream is = conn.getInputStream();

		        // retrieve the response from server
		        StringBuffer sb = new StringBuffer();
		        byte[] b = new byte[1024];
		        while( is.read(b, 0, b.length) != -1)
		        {
		            String line = new String(b);
		            sb.append(line);
		        }
		        String result = sb.toString();
		        Log.e("Test" , "result = " + result);

		        dos.close();
		    }
		    catch (Exception e)
		    {
		        Log.d("Test", "exception " + e.getMessage());
		    }
	}
	
	/**
	 * Scales a size by a factor chosen from the stored screenWidth and screenHeight and truncates
	 * toward zero: width 1184–1280 uses 1.6 at height 800 and 1.5 at height 720, width 928–1024 at
	 * height 600 uses 1.25, and other sizes keep the value. So 25 becomes 40 at 1280x800 and 31 at
	 * 1024x600.
	 */
	public static int scaleForScreen(int i) {
		double param = i;
		// Checked first because 976x600 also falls in the 1.25 range below; this exact size keeps
		// the value unscaled.
		if(screenWidth == 976 && screenHeight == 600) {
			param = param * 1.0d; 
			return (int) param;
		}
		
		// 1280 HD
		if(screenWidth >=  1184 && screenWidth <= 1280 && screenHeight == 800) {
			param = param * 1.6d;
			return (int) param;
		}
		
		if(screenWidth >=  1184 && screenWidth <= 1280 && screenHeight == 720) {
			param = param * 1.5d;
			return (int) param;
		}
		
		if(screenWidth >=  928 && screenWidth <= 1024 && screenHeight == 600) {
			param = param * 1.25d;
			return (int) param;

		}
		
		if(screenWidth >=  704 && screenWidth <= 800 && screenHeight == 480) {
			param = param * 1.0d; 
			return (int) param;

		}
		
		return (int) param;
	}
	
	/**
	 * Adds param, normally in name=value form, to the part before the first #, using ? when that
	 * part has no query yet and & otherwise, then re-attaches the fragments: a?x=1#top with y=2
	 * gives a?x=1&y=2#top. The presence test is a case-insensitive substring check for &param or
	 * ?param, so the same name with a different value is still appended.
	 */
	public static String appendQueryParam(String url, String param) {
		if(url == null) {
			return null;
		}
		String returnUrl = "";
		String[] sharpToken = url.split("#");
		String queryAdd = "";
		boolean hasParam = false;
		if(sharpToken[0].toUpperCase().contains("&" + param.toUpperCase()) || sharpToken[0].toUpperCase().contains("?" + param.toUpperCase())) {
			hasParam = true;
		}
		if(!hasParam) {
			if(sharpToken[0].contains("?")) {
				queryAdd = queryAdd + "&";
			} else {
				queryAdd = queryAdd + "?";				
			}
			queryAdd = queryAdd + param;
		} else {
			queryAdd = "";
		}
		returnUrl = sharpToken[0] + queryAdd;
		// split drops trailing empty strings, so a trailing # with nothing after it is not
		// restored.
		for (int i=1 ; i < sharpToken.length ; i++) {
			returnUrl = returnUrl + "#" + sharpToken[i];
		}
		return returnUrl;
	}
	
	/**
	 * Returns everything after the last slash, the whole string when there is none, and an empty
	 * string when it ends in a slash; any query string stays attached.
	 */
	public static String getLastPathSegment(String baseUrl) {
		return baseUrl.substring(baseUrl.lastIndexOf('/') + 1, baseUrl.length());
	}
	
	/**
	 * Reads the secure ANDROID_ID and falls back to the Settings.System entry when that is null;
	 * lookup exceptions are swallowed. The result is empty if the fallback throws and may still be
	 * null if the fallback returns null.
	 */
	public static String getAndroidId(Context context) {
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception ignore) {
		}
		if(androidId==null) {
			androidId = "";
			try {
				androidId = Settings.System.getString(context.getApplicationContext().getContentResolver(), Settings.System.ANDROID_ID);
			} catch (Exception ignore) {
			}
		}
		return androidId;
	}
	
	/**
	 * True only when Build.MODEL equals one fixed model string exactly, case included.
	 */
	public static boolean isSpecialDevice() {
		if(Build.MODEL.equals("ASN-0716B")) {
			return true;
		}
		return false;
	}
	
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * The context must be an Activity, or the cast throws ClassCastException; the height in pixels
	 * comes from the default display's metrics.
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}
	
	/**
	 * Width counterpart of getScreenHeight, with the same Activity requirement.
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}
	
	/**
	 * Converts dp to pixels as dp × densityDpi / 160, truncated, so 10 dp at 480 dpi gives 30 px;
	 * the context must be an Activity.
	 */
	public static int dpToPx(Context context, float dp){
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    return (int) (dp * (displaymetrics.densityDpi / 160f));
	}
	
	/**
	 * Display width in pixels for an Activity context: Display.getSize from API 13 on, the older
	 * getWidth before it.
	 */
	@SuppressWarnings("deprecation")
	public static int getDisplayWidthCompat(Context context) {  
	    Point size = new Point();  
	    if (Build.VERSION.SDK_INT >= 13) {  
	        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(size);
	    } else {  
	        size.x = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();  
	    }  
	    return size.x;  
	}  
	
	/**
	 * Integer proportion defaultSize × displayWidth / defaultWidth, multiplied before dividing so
	 * small ratios are not lost: 100 on a 720-wide design shown 1080 wide gives 150. A zero
	 * defaultWidth throws ArithmeticException, and large products overflow int.
	 */
	public static int scaleProportion(Context context, int defaultSize, int defaultWidth, int displayWidth) {
		return (defaultSize*displayWidth)/defaultWidth;
	}
	
	/**
	 * Same formula as scaleProportion, without the context parameter.
	 */
	public static int proportionalValue(int defaultSize, int defaultWidth, int displayWidth) {
		return (defaultSize*displayWidth)/defaultWidth;
	}
	
	/**
	 * Inverse of proportionalValue, mapping a display size back to the design width: 150 with 720
	 * and 1080 gives 100.
	 */
	public static int inverseProportion(int defaultSize, int defaultWidth, int displayWidth) {
		return (defaultSize*defaultWidth)/displayWidth;
	}
	
	/**
	 * Deletes the files under the given entries, descending into every directory; directories
	 * themselves are left in place, only emptied, and failed deletes are ignored. Null or empty
	 * arrays and null entries are skipped.
	 */
	public static void deleteFilesRecursively( File[] files) {
		if(files == null || files.length <= 0) {
			return;
		}
		for(File f : files) {
			if(f == null) {
				continue;
			}
			if(f.isDirectory() || f.listFiles() != null) {
				deleteFilesRecursively(f.listFiles());
			} else {
				f.delete();
			}
		}
	}
	
	/**
	 * Stores the adult-certification flag through SettingsHelper; when certifying with
	 * updateTicket, the stored cookie expiry is zeroed before AuctionUsedOpenAPI.getCookie is
	 * called, so that call sees a cleared expiry.
	 */
	public static void setAdultCertification(Context context, boolean certified, boolean updateTicket) {

		if(certified) {
			SettingsHelper.getInstance(context).setAdultCertified(true);
			if(updateTicket) {
				clearCookieExpireTime(context);
				AuctionUsedOpenAPI auctionUsedOpenAPI = AuctionUsedOpenAPI.getInstance();
				auctionUsedOpenAPI.getCookie();
			}
		} else {
			SettingsHelper.getInstance(context).setAdultCertified(false);
			
		}
	}
	
	/**
	 * Writes 0 under COOKIE_EXPIRE_TIME in a private preferences file; commit writes synchronously
	 * before returning.
	 */
	public static void clearCookieExpireTime(Context context) {
		SharedPreferences encryptedTicketPrefs = context.getSharedPreferences("EncrypedTicketPreperence", 0);
		SharedPreferences.Editor ePreference = encryptedTicketPrefs.edit();
		ePreference.putLong("COOKIE_EXPIRE_TIME", 0L);
		ePreference.commit();
	}
	
	/**
	 * Colors only the first occurrence of find with a fixed color span and shows plain origin
	 * otherwise. find must be non-empty, since an empty match would give a zero-length
	 * SPAN_EXCLUSIVE_EXCLUSIVE span, which SpannableStringBuilder rejects.
	 */
	public static void highlightText(TextView v, String origin, String find) {
		if(origin.contains(find)) {
			int firstIndex = origin.indexOf(find);
			int lastIndex = firstIndex + find.length();
			SpannableStringBuilder str = new SpannableStringBuilder(origin);
			str.setSpan(new ForegroundColorSpan(0xFFFF6E00), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			v.setText(str);
		} else {
			v.setText(origin);
		}
	}
	
	/**
	 * The final consonant decides the form: 책 has one and takes the first argument, while 사과 has
	 * none and takes the second. A non-Hangul last character such as a digit or Latin letter gets
	 * the fixed 를 whatever forms were passed, and an empty word throws
	 * StringIndexOutOfBoundsException.
	 */
	public static final String chooseParticle(String originKoreanWord, String eunWithJadchim, String eunWithoutJadchim) {
		char lastChar = originKoreanWord.charAt(originKoreanWord.length()-1); // 맨끝 글자 1개
		int uniCodeVal;
		if(lastChar >= 0xAC00 && lastChar <= 0xD7A3) { // 한글 유니코드 범위 (가~힣)
			uniCodeVal = (lastChar - 0xAC00) % 28; // 받침의 유니 코드 값이 있다면 0보다 큼
			if(uniCodeVal > 0)
				return eunWithJadchim; // 한글이고 받침이 있음
			else
				return eunWithoutJadchim; // 한글이고 받침이 없음
		}
		return "를"; // 한글이 아님
	}
	
	/**
	 * Returns the text after the last >, but split drops trailing empty strings, so input ending
	 * in > gives the last non-empty piece: <b>x</b> returns x</b. Input without > returns itself,
	 * and input made only of > characters throws ArrayIndexOutOfBoundsException.
	 */
	public static final String getTextAfterLastTag(String originHtml) {
		String retry[] = originHtml.split(">");
		return retry[retry.length-1];
	}
	
	/**
	 * Mode 1 turns newlines into the escaped text &lt;br&gt;, mode 2 turns a literal <br> into a
	 * newline, and any other mode returns the text unchanged. The modes are not inverses, since
	 * mode 2 does not match the escaped form that mode 1 writes.
	 */
	public static final String convertLineBreaks(int mode, String idiom) {
		switch(mode) {
			case 1 : {
				return idiom.replace("\n", "&lt;br&gt;");
			}
			case 2 : {
				return idiom.replace("<br>", "\n");
			}
		}
		return idiom;
	}
	
	/**
	 * Decodes the query as UTF-8 through parseUrlQueryParam.
	 */
	public static String getUrlQueryParam(Context context, String url, String param) {
		return parseUrlQueryParam(context, url, param, "UTF-8");
	}
	
	/**
	 * Parses and decodes the query with URLEncodedUtils and returns the value of the first pair
	 * whose lowercased name equals param. Only the name is lowercased, so param must be given in
	 * lowercase to match; an unparseable URI or an absent name gives null.
	 */
	public static String parseUrlQueryParam(Context context, String url, String param, String encoding) {
		List<NameValuePair> params = null;
		try {
			params = URLEncodedUtils.parse(new URI(url), encoding);
		} catch (Exception ignore) {
			ignore.printStackTrace();
			return null;
		}
		for(NameValuePair p : params)
		{
			if(p.getName().toLowerCase().equals(param)) {
				return p.getValue();
			}
		}
		return null;
	}

	/**
	 * Keeps the value of the url's query parameter in the ticket preferences, under the parameter's name.
	 */
	public static void saveUrlParameter(Context context, String url, String param) {
		// The value passed on is null when the URL lacks the parameter or cannot be parsed.
		SettingHelper.getInstance(context).putPref(param, getUrlQueryParam(context, url, param));
	}

	/**
	 * After 200 ms on the shared handler, focuses the field and then asks the input method to show
	 * the keyboard, since showSoftInput acts on the focused view.
	 */
	public static void showKeyboardDelayed(final Context context, final EditText view) {
		Handler handler = AppServices.getInstance().getHandler();
		handler.postDelayed(new Runnable() {
		    public void run() {
    			view.requestFocus();
    			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    			imm.showSoftInput(view, 0);
		    }
		}, 200);
	}
	
	/**
	 * Decodes the URL once as UTF-8, takes its host and allows it when it equals, or is a
	 * subdomain of, the built-in base domain or any domain from SettingsHelper. An empty URL, a
	 * URL without a host or an unmatched host returns false and is logged to Crashlytics; a
	 * malformed percent escape makes URLDecoder throw IllegalArgumentException, which is not
	 * caught here.
	 */
	public static boolean isAllowedDomain(Context context, String url) {
		String originUrl = "";
	
		if (!TextUtils.isEmpty(url)) {
			try {
				originUrl = URLDecoder.decode(url, "UTF-8");
				
				Uri uri = Uri.parse(originUrl);
				String host = uri.getHost();
				ArrayList<String> allowedDomains = new ArrayList<String>();
				allowedDomains.add("shop.example");
				allowedDomains.addAll(SettingsHelper.getInstance(context).getAllowedDomains());
				
				for(String domain : allowedDomains) {
					if (hostMatchesDomain(host, domain)) {
						return true;
					}
				}
			} catch (UnsupportedEncodingException ignore) {
			}
		}

		FirebaseCrashlytics.getInstance().log("Not allowed Domain : " + originUrl);
		
		return false;
	}
	
	/**
	 * Matches case-insensitively, either exactly or as a subdomain; a leading dot on the domain is
	 * ignored and an empty domain matches nothing. Requiring a dot before the domain means x.y.z
	 * matches y.z, while xy.z does not.
	 */
	private static boolean hostMatchesDomain(String host, String domain) {
		if (host == null || domain == null) {
			return false;
		}
		String h = host.toLowerCase(Locale.US);
		String d = domain.trim().toLowerCase(Locale.US);
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		if (d.length() == 0) {
			return false;
		}
		return h.equals(d) || h.endsWith("." + d);
	}
	
	/**
	 * Compares dotted versions part by part as numbers. Missing parts count as zero, and anything
	 * after a part's leading digits is ignored.
	 */
	public static int compareVersions(String a, String b) {
		// The regex reduces each trimmed part to its leading digits without leading zeros, so 007
		// gives 7, 2b gives 2, and 0 or a non-numeric part gives an empty string, the same as a
		// missing part. Parts compare by digit count first and then as text, which orders numbers
		// of any size without parsing: 1.10 beats 1.9 because 10 has more digits, and 1.0 equals
		// 1. Only the sign of the result is meaningful.
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int k = 0; k < Math.max(pa.length, pb.length); k++) {
			String sa = k < pa.length ? pa[k].trim().replaceAll("^0*(\\d*).*$", "$1") : "";
			String sb = k < pb.length ? pb[k].trim().replaceAll("^0*(\\d*).*$", "$1") : "";
			if (sa.length() != sb.length()) {
				return sa.length() - sb.length();
			}
			int c = sa.compareTo(sb);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
	
	public static ItemImages getUnavailableItem(String itemNo) {
		return null;
	}
}
