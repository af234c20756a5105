/*
 * Handles image files for the app. It caches bitmaps under the disk cache directory, naming each
 * file by the MD5 hex of its URL, and creates timestamped JPEG files under DCIM. It also resolves
 * a picked content URI to a file path. Scaled saving runs in three steps: decodeScaledBitmap reads
 * the bounds, calculateSampleSize picks a power-of-two sample size, and the EXIF angle rotates the
 * result before saveJpeg writes it. Downloads stream a URL into an OutputStream, and DownloadTask
 * does this on a background thread, then calls an optional listener.
 */
package com.ebay.kr.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class ImageUtils {

    /**
     * Size of both the input and output buffers used by copyUrlToStream.
     */
    private static final int BUFFER_SIZE = 8 * 1024; // 8k

    /**
     * 캐시 경로에 비트맵을 저장합니다.
     */
    public static boolean saveCachedBitmap(Context context, String url, Bitmap bitmap) {
        // Bitmap.compress ignores the quality hint for PNG, which is lossless.
        return saveCachedBitmap(context, url, bitmap, 100);
    }

    public static boolean saveCachedBitmap(Context context, String url, Bitmap bitmap, int quality) {
        // The path comes from getCachePath, so isCached and this method always agree on the file
        // for a given URL.
        String filePath = ImageUtils.getCachePath(context, url);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(filePath);
            // The file is written as PNG even though its name has no extension.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
        } catch (Exception e) {
            return false;
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {}
        }

        return true;
    }

    /**
     * 지정한 URL의 이미지가 로컬에 캐시되어 있는지 확인합니다.
     */
    public static boolean isCached(Context context, String url) {
        String filePath = ImageUtils.getCachePath(context, url);
        return new File(filePath).exists();
    }

    /**
     * 지정한 URL에 해당하는 캐시 파일의 경로를 반환합니다.
     */
    public static String getCachePath(Context context, String url) {
        String cacheDir = StorageUtils.getDiskCacheDir(context, true).getAbsolutePath();
        // The same URL always maps to the same file name. The directory is external storage when
        // it is mounted and writable, otherwise internal cache.
        return cacheDir + "/" + ImageUtils.md5(url);
    }

    /**
     * DCIM 아래 지정한 폴더에 현재 시간(초)으로 이름 붙인 jpg 파일 객체를 반환합니다.
     */
    public static File createImageFile(String dirName, String filePrefix) {
        String baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File targetDir = new File(String.format("%s/%s/", baseDir, dirName));
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        // The name uses epoch seconds, e.g. prefix "IMG_" at 1234567 ms gives "IMG_1234.jpg". Two
        // calls within the same second return the same file.
        return new File(targetDir, String.format("%s%d.jpg", filePrefix, new Date().getTime() / 1000));
    }

    /**
     * 파일의 물리적 경로를 반환합니다
     */
    public static String getPathFromUri(Context context, Intent intent) {
        String filePath = null;

        Uri fileUri = intent.getData();
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = null;

        try {
            // Queries the intent's content URI and reads the "_data" column of the first row. If
            // there are no rows, the result stays null.
            cursor = resolver.query(Uri.parse(fileUri.toString()), null, null, null, null);
            if (cursor.moveToNext()) filePath = cursor.getString(cursor.getColumnIndex("_data"));
        } finally {
            if (cursor != null) cursor.close();
        }

        return filePath;
    }

    private static String md5(String str) {
        String cacheKey = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] digest = md.digest();
            StringBuffer buff = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns a signed byte into 0..255 before hex conversion, e.g.
                // byte -1 becomes 255, which gives "ff" instead of a sign-extended "ffffffff".
                buff.append(Integer.toHexString(0xFF & digest[i]));
            }
            cacheKey = buff.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return cacheKey;
    }

    public static boolean saveJpeg(File file, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Writes the bitmap as JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveScaledJpeg(File file, String srcPath, int maxSize) {
        Bitmap bitmap = decodeScaledBitmap(srcPath, maxSize);
        // A null decode short-circuits, so nothing is written and the method returns false.
        return bitmap != null && saveJpeg(file, bitmap);
    }

    public static Bitmap decodeScaledBitmap(String srcPath, int maxSize) {
        Bitmap bitmap = null;
        if (srcPath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight; no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);

            int angle = getExifRotation(srcPath);

            // The sample size is chosen from the bounds read above.
            options.inSampleSize = calculateSampleSize(options, maxSize, angle);
            options.inJustDecodeBounds = false;

            // The second pass decodes the pixels, with each dimension divided by inSampleSize.
            bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (angle != 0 && bitmap != null) {
                Matrix matrix = new Matrix();
                // Rotates about the centre; for 90 and 270 degrees the new bitmap has its width
                // and height swapped.
                matrix.setRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                try {
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                            true);
                    // createBitmap can return the same instance. The original is recycled only
                    // when a new bitmap was made, so the bitmap being returned is never recycled.
                    if (bitmap != rotated) {
                        bitmap.recycle();
                        bitmap = rotated;
                    }
                } catch (OutOfMemoryError e) {
                }
            }
        }
        return bitmap;
    }

    public static int getExifRotation(String srcPath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(srcPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (exif != null) {
            // -1 marks a missing tag. Only the three rotate orientations map to an angle; normal,
            // flipped and transposed values all give 0.
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (rotation != -1) {
                if (rotation == ExifInterface.ORIENTATION_ROTATE_180)
                    return 180;
                else if (rotation == ExifInterface.ORIENTATION_ROTATE_90)
                    return 90;
                else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) return 270;
            }
        }

        return 0;
    }

    public static int calculateSampleSize(BitmapFactory.Options options, int maxSize, int angle) {
        final int videoHeight = options.outHeight;
        final int videoWidth = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000x3000 image with maxSize 1024 halves to 2000x1500. 2000/1 > 1024, so the
        // size doubles to 2; then 1000 and 750 fit, so the method returns 2 and the image decodes
        // at about 2000x1500.
        if (videoHeight > maxSize || videoWidth > maxSize) {
            final int halfHeight = videoHeight / 2;
            final int halfWidth = videoWidth / 2;

            // Double inSampleSize until both half dimensions fit within maxSize.
            while ((halfHeight / inSampleSize) > maxSize || (halfWidth / inSampleSize) > maxSize) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static void downloadFile(String url, String path) {
        // Fire-and-forget: no listener is notified.
        downloadFileAsync(url, path, null);
    }

    /**
     * Runs on the thread pool executor, so several downloads can proceed in parallel rather than
     * one after another.
     */
    public static void downloadFileAsync(String url, String path, CompletionListener completionListener) {
        (new DownloadTask(url, path, completionListener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Download the specified bitmap from the Internet and write it directly to
     * the OutputStream.
     *
     * @param urlString             The bitmap source URL.
     * @param out                   The OutputStream to write the bitmap to.
     * @return true if the operation is successful, false otherwise.
     */
    public static boolean copyUrlToStream(String urlString, OutputStream out) {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream outputStream = null;
        BufferedInputStream inputStream = null;

        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            // HttpURLConnection throws IOException here for HTTP error statuses, which ends in a
            // false result.
            inputStream = new BufferedInputStream(urlConnection.getInputStream(), BUFFER_SIZE);
            outputStream = new BufferedOutputStream(out, BUFFER_SIZE);

            int leng = -1;
            // Copies one byte per call; the buffers on both sides keep this from hitting the
            // network or file for every byte.
            while ((leng = inputStream.read()) != -1) {
                outputStream.write(leng);
            }

            // The finally block still runs after this return. Closing the buffered stream flushes
            // the remaining bytes and also closes the caller's out stream.
            return true;
        } catch (final IOException e) {
            Log.e("[GIFLOADER]", "Error in downloadBitmap - " + e);
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
            try {
                if (outputStream != null) outputStream.close();
                if (inputStream != null) inputStream.close();
            } catch (final IOException e) {
            }
        }
        return false;
    }

    /**
     * Called once the download ends, whether it succeeded or not.
     */
    public interface CompletionListener {
        public void onComplete();
    }

    /**
     * Download an specified URL(or URI) to a file.
     *
     */
    protected static class DownloadTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * url, filePath and listener come from the constructor; the task is executed with no
         * params.
         */
        String url;
        String filePath;
        CompletionListener listener;

        public DownloadTask(String url, String filePath, CompletionListener listener) {
            super();
            this.url = url;
            this.filePath = filePath;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            // arg0 is empty because downloadFileAsync passes no params.
            return downloadToFile(arg0);
        }

        protected Boolean downloadToFile(String... arg0) {
            FileOutputStream fOut = null;
            boolean result = false;

            try {
                // Creates or truncates the target file. copyUrlToStream closes fOut itself, so the
                // close in finally covers failures that happen before the copy.
                fOut = new FileOutputStream(filePath);
                result = copyUrlToStream(url, fOut);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                    }
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread after doInBackground returns.
            notifyListener(result);
        }

        protected void notifyListener(Boolean result) {
            super.onPostExecute(result);

            if (listener != null) {
                // The result is not passed on, so the listener cannot tell success from failure.
                listener.onComplete();
            }
        }
    }
}
