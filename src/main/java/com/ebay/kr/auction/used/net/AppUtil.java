/*
 * Collects helpers the screens use. They cover a one-second cooldown flag, turning server
 * timestamp strings into short Korean display text, thousands-separated numbers, sized bitmap
 * loading from a URL or a file, and a blocking download and XML parse of the app info document
 * into an AppInfo. The bitmap loaders call calculateSampleSize, which measures the image through
 * getImageSize and rounds the ratio with toPowerOfTwo; they then scale the decoded bitmap to fit
 * the requested box. The only instance state is the cooldown: startCooldown clears ready, and a
 * Handler posts ResetReadyRunnable to set it back one second later.
 */
package com.ebay.kr.auction.used.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;

import com.ebay.kr.auction.used.model.AppInfo;
import com.ebay.kr.auction.used.common.Util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppUtil {
    /**
     * Shared by startCooldown, isReady and ResetReadyRunnable. It starts true, so the first action
     * is allowed.
     */
    private boolean ready = true;

    public void startCooldown() {
        this.ready = false;
        // new Handler() binds to the calling thread's Looper, so startCooldown needs a thread that
        // has one, such as the main thread, and the reset later runs on that same thread.
        Handler handler = new Handler();
        // If startCooldown is called again before the delay ends, another reset is queued, and the
        // first one to fire already sets ready back to true.
        handler.postDelayed(new ResetReadyRunnable() , 1000);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Parses a 'yyyy-MM-dd HH:mm:ss' string and passes the Date to Util.formatRemainingTime. On a
     * parse failure the stack trace is printed and null is returned.
     */
    public static String formatTimestamp(String timestamp) {
        String date = null;
        SimpleDateFormat original_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date mDate = original_format.parse(timestamp);
            date = Util.formatRemainingTime(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatElapsedTime(String timestamp) {
        SimpleDateFormat original_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        long elapsedTime;
        long days;
        long hours;
        long minutes;
        try {
            Date date = original_format.parse(timestamp);
            elapsedTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable string counts as epoch 0, so the elapsed time becomes the whole
            // current time and the result is a large day count rather than an error.
            elapsedTime = 0;
        }
        String formattedTime = "";

        elapsedTime = System.currentTimeMillis() - elapsedTime;
        // Anything up to 60000 ms old, and any time in the future (a negative difference), gives
        // the '방금' label.
        if (elapsedTime <= 1000 * 60) {
            formattedTime = "방금";
            return formattedTime;
        }

        // Shows the two largest units only. For example, 90061000 ms gives days 1 with a remainder
        // of 3661000, so hours 1 and minutes 1, and the result is '1일 1시간' with the minutes
        // dropped. 5400000 ms gives '1시간 30분'.
        days = elapsedTime / (1000 * 60 * 60 * 24);
        hours = (elapsedTime % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        minutes = (((elapsedTime % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60));
        if (days != 0)
            formattedTime = days +"일 "+ hours +"시간";
        else if (hours != 0)
            formattedTime = hours +"시간 "+ minutes +"분";
        else if (minutes != 0)
            formattedTime = minutes +"분";
        else
            formattedTime = days +"일 "+ hours +"시간 "+ minutes +"분";

        return formattedTime;
    }

    public static String formatRemainingTime(String timestamp)
    {
        // Returns the '입찰 종료' label once the end time is not in the future. Otherwise it returns
        // the end time itself as 'MM/dd HH:mm', not a countdown.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat display_format = new SimpleDateFormat("MM/dd HH:mm");

        long endTime = 0;

        try
        {
            Date endDate = dateFormat.parse(timestamp);
            endTime = endDate.getTime();
        }
        catch (ParseException e)
        {
            // On a parse failure endTime stays 0, which lies in the past, so the ended label is
            // returned.
            e.printStackTrace();
        }

        long curTime = System.currentTimeMillis();
        long diffTime = endTime - curTime;

        if (diffTime <= 0)
        {
            return "입찰 종료";
        }

        // DateFormat.format(Object) accepts the long millisecond value as a Number.
        String endTimeFormatted = display_format.format(endTime);

        return endTimeFormatted;
    }

    public static String formatDateOnly(String timestamp)
    {
        SimpleDateFormat original_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");

        Date date=null;

        try
        {
            date = original_format.parse(timestamp);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        String dateOnly = date_format.format(date);

        return dateOnly;
    }

    /**
     * Cuts everything from the first '.' on, without rounding, then groups the digits by
     * thousands, so '1234567.89' becomes '1,234,567'. An empty string gives ''. A non-numeric
     * string makes Long.parseLong throw NumberFormatException to the caller.
     */
    public static String formatNumberString(String i) {
        if (i.length() == 0) return "";
        Long l = Long.parseLong((i.indexOf(".") != -1) ? i.substring(0, i.indexOf(".")) : i);
        //--- 변형 콜롬이 나타나도록 설정한다
        DecimalFormat df = new DecimalFormat("###,###");
        return df.format(l) ;
    }

    public static String formatNumber(int i) {
        // A negative value gives an empty string rather than a signed number.
        if (i < 0) return "";
        //--- 변형 콜롬이 나타나도록 설정한다
        DecimalFormat df = new DecimalFormat("###,###");
        return df.format(i);
    }

    public static int[] getImageSize(String path) {
        if (path == null) return new int[]{0,0};
        if (path.equals("")) return new int[]{ 0,0};
        if (path.contains("http://")) return new int[]{0, 0};
        int[] imageSize = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        imageSize[0] = options.outWidth;
        imageSize[1] = options.outHeight;
        return imageSize;
    }

    /**
     * Takes the larger of width/500 and height/500 (integer division) and rounds it down to a
     * power of two, so the governing side stays at least 500 px after sampling. Example: 3000x2000
     * gives ratios 6 and 4, so 6, which rounds to 4, and the result is 750x500.
     */
    public static int calculateSampleSize(String path) {
        int[] imageSize = getImageSize(path);
        int sampleSize = 1;

        // An unknown size means no downsampling. A failed header read gives -1 sides, which divide
        // to 0 and also end as 1.
        if (imageSize[0] == 0 || imageSize[1] == 0) return toPowerOfTwo(sampleSize);

        int ratioX, ratioY;

        ratioX = imageSize[0] / 500;
        ratioY = imageSize[1] / 500;

        sampleSize = ratioX;

        if (ratioY > ratioX) sampleSize = ratioY;

        return toPowerOfTwo(sampleSize);

    }

    /**
     * Returns the largest power of two not above size, capped at 1024. It halves size until the
     * value drops below 2 and counts the halvings in i. Examples: 1 gives 1; 5 goes 5→2→1 with
     * i=2, giving 4; 8 gives 8; 5000 gives 1024.
     */
    private static int toPowerOfTwo(int size)
    {
        if (size < 2) return 1;
        int i = 1;
        for (; i < 10; ++i) if ((size = size / 2) < 2) break;
           return (int)Math.pow(2, i);
    }

    /**
     * Downloads and decodes the image at src on the calling thread, then scales it to fit inside
     * width x height while keeping its aspect ratio. Returns null for a null src, an undecodable
     * stream or any exception.
     */
    public static Bitmap loadBitmapFromUrl(String src, int width, int height) {

        if ( src == null )
            return null;

        Bitmap img = null;
        URL url = null;

        try {
            url = new URL(src);
            URLConnection conn = url.openConnection();
            conn.connect();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calculateSampleSize(src);
            // RGB_565 stores 2 bytes per pixel and no alpha, half of ARGB_8888. inPurgeable lets
            // older Android versions reclaim the pixel memory.
            options.inPurgeable = true;
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            InputStream is = conn.getInputStream();
            Bitmap bi;
            try {
                // Wrapped because decodeStream may call skip(), and a network stream can skip
                // fewer bytes than asked.
                bi = BitmapFactory.decodeStream(new SkipSafeInputStream(is), null, options);
            } finally {
                try {
                    // Closed in finally, so the connection stream is released even when decoding
                    // throws.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if ( null == bi )
                return null;

            int bWidth = bi.getWidth();
            int bHeight = bi.getHeight();

            // The smaller ratio makes both sides fit. A 1000x500 bitmap into a 300x300 box gives
            // scaleX 0.3 and scaleY 0.6, so scale 0.3 and a 300x150 result. A scale above 1
            // enlarges small images.
            float scaleX = (float) width / (float) bWidth;
            float scaleY = (float) height / (float) bHeight;
            float scale = ((scaleX < scaleY) ? scaleX : scaleY);

            Matrix mat = new Matrix();

            mat.postScale(scale, scale);

            img = Bitmap.createScaledBitmap(bi, (int) (bWidth * scale), (int) (bHeight * scale), true);
            bi.recycle();

        } catch (Exception e) {
            // Any exception, such as MalformedURLException or IOException, is swallowed and
            // reported as null.
            img = null;
        }

        return img;
    }

    /**
     * Runs the same decode, sample and scale sequence as loadBitmapFromUrl, but on a local path,
     * where the real size can be read. For example, a 4000x3000 file gets sample 8 and decodes at
     * 500x375 before scaling.
     */
    public static Bitmap loadBitmapFromFile(String src, int width, int height)
    {

        if (src == null)
            return null;

        Bitmap img = null;

        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calculateSampleSize(src);
            options.inPurgeable = true;
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bi = BitmapFactory.decodeFile(src, options);

            if (null == bi)
                return null;

            int bWidth = bi.getWidth();
            int bHeight = bi.getHeight();
            float scaleX = (float) width / (float) bWidth;
            float scaleY = (float) height / (float) bHeight;

            float scale = ((scaleX < scaleY) ? scaleX : scaleY);

            Matrix mat = new Matrix();

            mat.postScale(scale, scale);

            img = Bitmap.createScaledBitmap(bi, (int) (bWidth * scale), (int) (bHeight * scale), true);
            bi.recycle();

        } catch (Exception e) {
            img = null;
        }

        return img;
    }

    /**
     * A FilterInputStream whose skip keeps going until n bytes are skipped or the stream ends.
     */
    public static class SkipSafeInputStream extends FilterInputStream {

        public SkipSafeInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long n) throws IOException {
            long skipped = 0;
            while (skipped < n) {
                long skippedBytes = in.skip(n - skipped);
                // When the wrapped skip makes no progress, one byte is read to tell a stalled skip
                // from the end of the stream: -1 ends the loop, and any other value counts as one
                // skipped byte. Example: with n=10, skips of 4, 0, 0 and 4 plus two successful
                // reads give 4+1+1+4=10.
                if (skippedBytes == 0) {
                    if (read() < 0)
                        break;
                    skippedBytes = 1;
                }
                skipped += skippedBytes;
            }
            // Returns less than n only when the stream ended.
            return skipped;
        }
    }

    private static final String APP_INFO_URL = "https://mobile.market.example/MobileApp/AppInfo.aspx?platform=Android";

    /**
     * Downloads the app info XML on the calling thread and copies the text of known elements into
     * a new AppInfo. Returns null on any HTTP, stream or XML error. Unknown elements are ignored,
     * and absent ones leave their AppInfo fields untouched.
     */
    public AppInfo fetchAppInfo(boolean timeout) {
        HttpParams params = new BasicHttpParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        // The 7-second limit applies only to establishing the connection, not to reading. With
        // timeout false no limit is set here.
        if (timeout == true) {
            // 연결 시도
            HttpConnectionParams.setConnectionTimeout(params, 7000); // 7초 timeout
        }
        HttpClient client = new DefaultHttpClient(params);
        HttpGet get = new HttpGet(APP_INFO_URL);
        HttpResponse response;
        try {
            response = client.execute(get);
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
            return null;
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }

        if (response == null) {
            return null;
        }

        HttpEntity resEntity = response.getEntity();

        InputStream inputStream = null;
        try {
            inputStream = resEntity.getContent();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        AppInfo appinfo = new AppInfo();
        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser;

            parser = factory.newPullParser();

            parser.setInput(inputStream, "utf-8");

            int parserEvent = parser.getEventType();
            String tag="";
            // Set on START_TAG and cleared on END_TAG, so text that appears after a closing tag is
            // never assigned to the previous element.
            boolean isStartTag = false;

            while (parserEvent != XmlPullParser.END_DOCUMENT) {

                if ( (parserEvent != XmlPullParser.START_DOCUMENT) && (parserEvent !=XmlPullParser.END_DOCUMENT)){

                    switch (parserEvent) {

                        case XmlPullParser.START_TAG: {
                            isStartTag = true;
                            tag = parser.getName();
                        } break;
                        case XmlPullParser.END_TAG: {
                            isStartTag = false;
                        } break;
                        case XmlPullParser.TEXT: {

                            String text = parser.getText();

                            if (isStartTag) {
                                // Each tag name matches at most one branch. A repeated element
                                // overwrites the earlier value, and only PopupNoticeUrl is
                                // trimmed, so other values keep any surrounding whitespace.
                                if (tag.equals("Platform")) {
                                    appinfo.platform =text;
                                }
                                if (tag.equals("Version")) {
                                    appinfo.version =text;
                                }
                                if (tag.equals("DownloadUrl")) {
                                    appinfo.downloadUrl =text;
                                }
                                if (tag.equals("Comment")) {
                                    appinfo.comment =text;
                                }
                                if (tag.equals("UpdateType")) {
                                    appinfo.updateType =text;
                                }
                                if (tag.equals("IntroAndroidUrl")) {
                                    appinfo.introAndroidUrl =text;
                                }
                                if (tag.equals("CategoryFileUrl")) {
                                    appinfo.categoryFileUrl =text;
                                }
                                if (tag.equals("PopupNoticeSeq")) {
                                    appinfo.popupNoticeSeq =text;
                                }
                                if (tag.equals("PopupNoticeUrl")) {
                                    appinfo.popupNoticeUrl =text.trim();
                                }
                            }
                            // 태그의 첫 텍스트만 사용한다
                            isStartTag = false;
                        } break;
                    }
                }

                try {
                    // An IOException while advancing returns null and discards the fields already
                    // parsed.
                    parserEvent = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        return appinfo;
    }

    /**
     * A non-static inner class, so it can write the enclosing instance's ready field.
     */
    private class ResetReadyRunnable implements Runnable {
        public void run() {
            ready = true;
        }
    }
}
