/*
 * Downloads images from URLs as Bitmaps, can scale them to fit a box, and keeps copies in an
 * ImageCache built on the shared static cacheDir. Most loaders first ask the cache for the URL. On
 * a miss they open a URLConnection, decode the stream through FlushedInputStream, and store an
 * RGB_565 copy when cacheEnabled is true. The Uncached and OrFallback variants leave out some of
 * these steps. A failure inside a loader is caught and becomes a null result or a try of the
 * fallback URL. saveBitmapToCache and downloadAndSaveImage instead write JPEG files under external
 * storage and return the path, which deleteFile can later remove.
 */
package com.ebay.kr.auction.used.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.ebay.kr.auction.used.net.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * URL에 있는 이미지를 다운로드 받고 다운로드 받은 이미지를 처리하기 위한 용도의 클래스
 *
 */
public class RemoteImageHelper {
	/*
	 * 캐시정보를 저장할 디렉토리부분입니다. null 입력시 캐시폴더가 없음.
	 */
	public static String cacheDir;
	/**
	 * Shared by all loaders, but it gates only writes to the cache: every cached loader still
	 * calls getBitmap whatever its value.
	 */
	public static boolean cacheEnabled = true;
	
	// 캐시 디렉토리 설정
	public static void setCacheDir(String cacheDirectory) {
		// An empty string keeps the previous directory and leaves cacheEnabled alone. Null also
		// keeps the old directory but turns caching off until setCacheEnabled(true) is called.
		if(cacheDirectory != null && !cacheDirectory.equals("")) {
			cacheDir = cacheDirectory;
		} 
		if(cacheDirectory == null) {
			cacheEnabled = false;
		}
	}
	
	// 캐시사용을 설정함.
	public static void setCacheEnabled(boolean enabled) {
		cacheEnabled = enabled;
	}
	
	/*
	 * 다운로드가 제대로 완료되었는지 모르기 때문에 실패해도 크래쉬가 나지 않도록 방어
	 * 이미지 다운로드 실패시 이미지가 null이 될 수 있습니다.
	 */
	public static Bitmap loadImage(Context context, String urlString) {
		Bitmap bitmap = null;
		
		if(urlString == null) {
			return bitmap;
		}
		
		// A new ImageCache is built on every call from the current cacheDir, so a later
		// setCacheDir takes effect on the next load.
		com.ebay.kr.auction.used.common.ImageCache cache = new ImageCache(cacheDir);
		bitmap = cache.getBitmap(urlString);		
		
		if(bitmap != null) {
			return bitmap;
		}
		
		try {
			URL url = new URL(urlString);
			URLConnection conn;
			conn = url.openConnection();
			conn.connect();

	        // The wrapper makes the decoder's skip requests advance by the full amount, since a
	        // single skip on a network stream may return fewer bytes.
	        FlushedInputStream fis = new FlushedInputStream(conn.getInputStream());
	        bitmap = BitmapFactory.decodeStream(fis);
	        fis.close();
	        // The cache gets its own mutable RGB_565 copy, and only that copy is recycled after
	        // saving, so the returned bitmap stays usable. A null decode makes this call throw,
	        // and the catch then returns null.
	        Bitmap cacheBitmap = bitmap.copy(Config.RGB_565, true);
	        
	        if(cacheBitmap != null && cacheEnabled) {
	        	cache.saveBitmap(cacheBitmap,urlString);
	        	cacheBitmap.recycle();	        		        		            	
	        }

		} catch (Exception e) {
			bitmap = null;
		}
		
		return bitmap;
	}
	
	public static Bitmap loadScaledImage(Context context, String urlString, int width, int height) {
		Bitmap bitmap = null;
		
		if(urlString == null) {
			return null;
		}
		
		com.ebay.kr.auction.used.common.ImageCache cache = new ImageCache(cacheDir);
		// A cache hit is returned as it was stored, without being rescaled to the requested width
		// and height.
		bitmap = cache.getBitmap(urlString);		
		
		if(bitmap != null) {
			return bitmap;
		}
		
		try {
			URL url = new URL(urlString);
			URLConnection conn;
			conn = url.openConnection();
			conn.connect();

	        bitmap = BitmapFactory.decodeStream(new FlushedInputStream(conn.getInputStream()));
	        
	        if(bitmap == null) {
	        	return null;
	        }
	        
	        int bitmapWidth = bitmap.getWidth();
	        int bitmapHeight = bitmap.getHeight();
	        
	        float xratio = (float) width / (float) bitmapWidth;
	        float yratio = (float) height / (float) bitmapHeight;
	        
	        // The smaller ratio fits the whole image inside width by height and keeps its aspect.
	        // For example, 800x600 into 400x400 gives xratio 0.5 and yratio about 0.67, so the
	        // ratio is 0.5 and the result is 400x300. Images smaller than the box are scaled up.
	        float ratio = xratio < yratio ? xratio : yratio;
	        
	        Matrix matrix = new Matrix();
	        matrix.postScale(ratio, ratio);
	        
	        // Sizes are truncated toward zero. A resulting width or height of 0, for example from
	        // a requested width of 0, makes createScaledBitmap throw, and the catch returns null.
	        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmapWidth * ratio), (int)(bitmapHeight * ratio), true);
	        
	        if(cacheEnabled) {
	        	// The scaled image, not the original, is what later cache hits for this URL will
	        	// return.
	        	cache.saveBitmap(resizedBitmap.copy(Config.RGB_565,true),urlString);	        	
	        }	        
	        // createScaledBitmap can return the source itself when the size is unchanged, so the
	        // original is recycled only when a new bitmap was made.
	        if(resizedBitmap != bitmap) bitmap.recycle();
	        bitmap = resizedBitmap;
	                        	        		            	
		} catch (Exception e) {
			bitmap = null;
		}
		
		return bitmap;		
	}
	
	public static Bitmap loadImageWithFallback(Context context, String urlString, String fallbackUrlString) {
		Bitmap bitmap = null;
		
		if(urlString == null) {
			return bitmap;
		}
		
		if(fallbackUrlString == null) {
			return bitmap;
		}
		
		com.ebay.kr.auction.used.common.ImageCache cache = new ImageCache(cacheDir);
		bitmap = cache.getBitmap(urlString);		
		
		if(bitmap != null) {
			return bitmap;
		}
		
		try {
			URL url = new URL(urlString);
			URLConnection conn;
			conn = url.openConnection();
			conn.connect();

	        bitmap = BitmapFactory.decodeStream(new FlushedInputStream(conn.getInputStream()));
	        
	        if(cacheEnabled) {
	        	cache.saveBitmap(bitmap.copy(Config.RGB_565,true),urlString);	        	
	        }
		} catch (Exception e) {
			// Only an exception in the block above leads here. The fallback goes through
			// loadImage, so it can be read from or saved to the cache under its own URL.
			bitmap = loadImage(context, fallbackUrlString);
		}
		
		return bitmap;
	}
	
	/*
	 * 다운로드가 제대로 완료되었는지 모르기 때문에 실패해도 크래쉬가 나지 않도록 방어
	 * 이미지 다운로드 실패시 이미지가 null이 될 수 있습니다.
	 */
	public static Bitmap loadImageOrFallback(Context context, String urlString, String fallbackUrlString) {		
		Bitmap bitmap = null;
		
		if(urlString == null) {
			return bitmap;
		}
		
		if(fallbackUrlString == null) {
			return bitmap;
		}
		
		// The primary URL is never looked up in or saved to the cache. Only the fallback path
		// through loadImage uses the cache.
		try {
			URL url = new URL(urlString);
			URLConnection conn;
			conn = url.openConnection();
			conn.connect();

	        bitmap = BitmapFactory.decodeStream(new FlushedInputStream(conn.getInputStream()));
		} catch (Exception e) {
			bitmap = loadImage(context, fallbackUrlString);
		}
		
		return bitmap;
	}
	
	public static Bitmap loadScaledImageUncached(Context context, String urlString, int width, int height) {
		Bitmap bitmap = null;
		
		if(urlString == null) {
			return null;
		}
		
		// Same fit-inside scaling as loadScaledImage, except that the cache is never read or
		// written.
		try {
			URL url = new URL(urlString);
			URLConnection conn;
			conn = url.openConnection();
			conn.connect();

	        bitmap = BitmapFactory.decodeStream(new FlushedInputStream(conn.getInputStream()));
	        
	        if(bitmap == null) {
	        	return null;
	        }
	        
	        int bitmapWidth = bitmap.getWidth();
	        int bitmapHeight = bitmap.getHeight();
	        
	        float xratio = (float) width / (float) bitmapWidth;
	        float yratio = (float) height / (float) bitmapHeight;
	        
	        float ratio = xratio < yratio ? xratio : yratio;
	        
	        Matrix matrix = new Matrix();
	        matrix.postScale(ratio, ratio);
	        
	        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmapWidth * ratio), (int)(bitmapHeight * ratio), true);
	        
	        if(resizedBitmap != bitmap) bitmap.recycle();
	        bitmap = resizedBitmap;
	                        	        		            	
		} catch (Exception e) {
			bitmap = null;
		}
		
		return bitmap;		
	}	
	
	public static Bitmap loadImageWithBackupUrl(Context context, String urlString, String backupUrlString) {
		Bitmap bitmap = null;
		
		if(urlString == null) {
			return null;
		}
		
		if(backupUrlString == null) {
			return null;
		}
		
		com.ebay.kr.auction.used.common.ImageCache cache = new ImageCache(cacheDir);
		bitmap = cache.getBitmap(urlString);		
		
		if(bitmap != null) {
			return bitmap;
		}
		
		try {
			URL url = new URL(urlString);
			URLConnection conn;
			conn = url.openConnection();
			conn.connect();

	        bitmap = BitmapFactory.decodeStream(new FlushedInputStream(conn.getInputStream()));
	        
	        if(cacheEnabled) {
	        	cache.saveBitmap(bitmap.copy(Config.RGB_565,true),urlString);	        	
	        }

		} catch (Exception e) {
			// The backup URL is fetched here directly, not through loadImage. A successful result
			// is cached under the backup URL, and a second failure returns null.
			try {
				URL backupUrl = new URL(backupUrlString);
				URLConnection backupConn;
				backupConn = backupUrl.openConnection();
				backupConn.connect();
				
		        bitmap = BitmapFactory.decodeStream(new FlushedInputStream(backupConn.getInputStream()));
		        
		        if(cacheEnabled) {
		        	cache.saveBitmap(bitmap.copy(Config.RGB_565,true),backupUrlString);	        	
		        }

			} catch (Exception e2) {
				bitmap = null;
			}
		}
		
		return bitmap;
	}	
	
	// 다운로드 받은 이미지를 저장하고 난 후 파일 이름을 넘겨 줌.
	public static String saveBitmapToCache(Bitmap bitmap, String originFileName) {
		if(bitmap == null || originFileName == null) {
			return null;
		}
		
		String fileName = null;
		// The name must contain a slash; a name without one is refused with null.
		if(originFileName.lastIndexOf("/") == -1) {
			return null;
		}
		
		String cacheDir = null;
		    	
    	File root = Environment.getExternalStorageDirectory();

    	if (root != null) {    		
    		// Files go into a fixed cache folder under the external storage root, and mkdirs
    		// creates that folder when it is missing.
    		File cacheDirFile = new File(root + "/Android/data/com.ebay.kr.auction.used/cache/");    		
    		cacheDirFile.mkdirs();    		    		
    		
    		cacheDir = cacheDirFile.getAbsolutePath();    		
    	}    	
    	
    	if(cacheDir == null) {
    		return null;
    	}
		
		// After a fixed image-host prefix is removed, the remaining slashes become underscores so
		// the whole path is one file name; for example, a/b/c.jpg becomes a_b_c.jpg.
		fileName = cacheDir + "/" + originFileName.replace("http://image.auction.co.kr/itemimage/", "").replace("/", "_");
		
		DebugLog.log("SAVE FILE NAME[" + fileName + "]");
		
		File testCacheFile = new File(fileName);
		// An existing file is reused as it is. In that case the bitmap is neither written nor
		// recycled.
		if(testCacheFile.exists()) {
			return fileName;
		}
		
		try {
			FileOutputStream fos = new FileOutputStream(fileName);
			bitmap.compress(CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();		
			// The bitmap is recycled only after a successful write, so callers check isRecycled
			// before touching it again. The path is returned whether or not the write succeeded.
			bitmap.recycle();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		return fileName;
	}
	
	// 이미지를 다운로드 받아 저장하고 난 후 파일 이름을 넘겨 줌.
	public static String downloadAndSaveImage(String urlString) {		
		String fileName = null;
		
		if(urlString == null) {
			return null;
		}
		
		try {
			URL url = new URL(urlString);
			URLConnection conn = url.openConnection();
			conn.connect();
							
			Bitmap bitmap = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			
			// The sample size comes from Util.getSampleSize720FromFile for this URL. Decoding into
			// RGB_565 uses two bytes per pixel instead of the four that ARGB_8888 uses.
			options.inSampleSize = Util.getSampleSize720FromFile(urlString);
			
			options.inPurgeable = true; // 비트맵을 사용하지 않을 때 메모리에서 참조해제여부.
			options.inDither = true; // 색상 수를 줄일 때 디더링을 적용합니다.
			options.inPreferredConfig = Bitmap.Config.RGB_565;			
			FlushedInputStream fis = new FlushedInputStream(conn.getInputStream());
			bitmap = BitmapFactory.decodeStream(fis, null, options);
			
			if(bitmap == null) {
				return null;
			}
			
			conn.getInputStream().close();
			fis.close();			
			
			// A mutable copy is passed to saveBitmapToCache, which may recycle it, and the
			// isRecycled check keeps it from being recycled twice.
			Bitmap cacheBitmap = bitmap.copy(Config.RGB_565,true);
			
			if(cacheBitmap != null) {				
				fileName = saveBitmapToCache(cacheBitmap, urlString);
				
				if(!cacheBitmap.isRecycled()) {					
					cacheBitmap.recycle();
				}
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Stays null when any step before the save failed. Every exception, and OutOfMemoryError,
		// is only printed.
		return fileName;
	}
		
    /*
     * Deletes the file at the provided file path.  
     */
    public static void deleteFile(String filePath) {
		// A missing file is ignored. A null path throws in the File constructor, and that
		// exception is only printed.
		try{
			File mediaImage = new File(filePath);
			if (mediaImage.exists()) mediaImage.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}    			    	
    }		
		
	// skip()이 0을 돌려주어도 요청한 만큼 건너뛰도록 보정한 스트림
	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}		
		@Override
		public long skip(long n) throws IOException {
			// Loops until n bytes are skipped. When the wrapped stream skips nothing, one byte is
			// read to force progress, and -1 ends the loop. For example, with n=10, a skip of 4
			// followed by a skip of 0 reads one byte (total 5) and then retries; the total falls
			// short of n only at end of stream.
			long totalBytesSkipped = 0L;
			while(totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n-totalBytesSkipped);
				if(bytesSkipped == 0L) {
					int b = read();
					if(b<0) {
						break;
					} else {
						bytesSkipped = 1;
					}					
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	};	
}
