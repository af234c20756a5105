/*
 * Picks storage locations for app data and cache. It prefers external storage when the caller asks
 * for it, the media is mounted and write permission is granted, and falls back to internal paths
 * otherwise. The external helpers create their directories and return null when that fails, which
 * triggers the fallback. It also reads bundled asset files as text.
 */
package com.ebay.kr.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StorageUtils {

	private static final String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

	public static File getAppDataDir(Context context, boolean preferExternal) {
		String externalStorageState = "";
		File targetLocation = null;

		try {
			// If this throws, the state stays empty, so the mounted check below fails and internal
			// storage is used.
			externalStorageState = android.os.Environment.getExternalStorageState();
		} catch (NullPointerException e) {
		}

		// All three conditions must hold; otherwise, or when the directory can't be created, the
		// code falls through to the internal path.
		if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)
				&& hasWritePermission(context)) {
			targetLocation = getExternalDataDir(context);
		}

		if (targetLocation == null) {
			// Fallback path built from the package name; it is not checked or created here.
			String cacheFolder = "/data/data/" + context.getPackageName() + "/";

			targetLocation = new File(cacheFolder);
		}

		return targetLocation;
	}

	public static File getDiskCacheDir(Context context, boolean preferExternal) {
		String externalStorageState = "";

		try {
			externalStorageState = android.os.Environment.getExternalStorageState();
		} catch (NullPointerException e) {
		}

		File appCacheDir = null;

		if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)
				&& hasWritePermission(context)) {
			appCacheDir = getExternalCacheDir(context);
		}

		if (appCacheDir == null) {
			// The platform's internal cache directory.
			appCacheDir = context.getCacheDir();
		}

		if (appCacheDir == null) {
			// Last resort when getCacheDir gives null.
			String cacheFolder = "/data/data/" + context.getPackageName() + "/cache/";
			Log.w("Can't define system cache directory! '%s' will be used.", cacheFolder);
			appCacheDir = new File(cacheFolder);
		}

		return appCacheDir;
	}

	/**
	 * assets 폴더에서 애플리케이션에 번들된 파일을 한 줄씩 읽어 하나의 문자열로 반환합니다.
	 * @param context
	 * @param fileName
	 *            assets 폴더에 번들된 파일의 이름
	 * @return 파일 내용, 읽지 못하면 null
	 */
	public static String readAssetText(Context context, String fileName) {
		BufferedReader reader = null;
		try {
			StringBuilder buf = new StringBuilder();
			InputStream json = context.getAssets().open(fileName);
			reader = new BufferedReader(new InputStreamReader(json, "UTF-8"));

			String str;
			// readLine strips line breaks and they are not re-added, so "a\nb" comes back as "ab".
			while ((str = reader.readLine()) != null) {
				buf.append(str);
			}

			// The finally block still closes the reader after this return.
			return buf.toString();
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		// Reached on any failure, including a missing asset name.
		return null;
	}

	private static boolean hasWritePermission(Context context) {
		// checkCallingOrSelfPermission also counts a calling process's permission during IPC.
		return context.checkCallingOrSelfPermission(WRITE_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
	}

	private static File getExternalDataDir(Context context) {
		File storageDir = Environment.getExternalStorageDirectory();
		// This returns this package's folder under Android/data.
		File appDataDir = new File(new File(new File(storageDir, "Android"), "data"), context.getPackageName());

		if (!appDataDir.exists()) {
			// A failed mkdirs returns null so that getAppDataDir falls back to internal storage.
			if (!appDataDir.mkdirs()) {
				return null;
			}
		}

		return appDataDir;
	}

	/**
	 * Returns the application cache directory on external storage, creating it
	 * with a .nomedia file when missing.
	 * 
	 * @param context
	 *            {@link android.content.Context}
	 * @return Cache {@link java.io.File directory}, or null if it can't be created
	 */
	private static File getExternalCacheDir(Context context) {
		File storageDir = Environment.getExternalStorageDirectory();
		File appDataDir = new File(new File(storageDir, "Android"), "data");
		File appCacheDir = new File(new File(appDataDir, context.getPackageName()), "cache");
		// The .nomedia file, which tells the media scanner to skip the folder, is created only
		// when the directory is new. An existing directory is returned as is.
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				return null;
			}
			try {
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
			}
		}
		return appCacheDir;
	}

}
