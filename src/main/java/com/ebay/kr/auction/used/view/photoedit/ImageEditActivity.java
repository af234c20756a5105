/*
 * Hosts a photo-editing screen: an ImageEditLayout holds photo slots, and this activity fills them
 * from the camera or the gallery and returns the composed image to its caller. A camera or gallery
 * button asks the layout for a target slot, keeps it in editCallback and starts an activity for
 * result. onActivityResult then decodes the returned image with a sample size from the size
 * helpers, scales it, rotates it by its EXIF orientation and writes it as JPEG. It reads that file
 * back into the slot. Back needs two presses within three seconds to close, and the complete
 * button returns the saved image path in the result intent.
 */
package com.ebay.kr.auction.used.view.photoedit;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.net.DebugLog;
import com.ebay.kr.auction.used.view.AUBaseActivity;
import com.ebay.kr.common.permission.PermissionRequester;
import com.ebay.kr.common.permission.PermissionRequester.PermissionCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class ImageEditActivity extends AUBaseActivity implements View.OnClickListener
{
	/**
	 * Static, so the count survives new instances in the same process; each gallery result is
	 * written to a file named with the next index.
	 */
	private static int galleryFileIndex = 0;
	public final String photoFileNameKey = "photo_file_name";
	/**
	 * Request codes tell onActivityResult which branch handles a returned result.
	 */
	private final int galleryRequestCode = 1;
	private final int cameraRequestCode = 2;
	private final String positionKey = "position";

	private Button cameraImageButton = null; 
	private Button openImageButton = null; 
	private Button saveScreenButton = null; 

	private ImageEditLayout editLayout = null;
	/**
	 * captureUri is the URI handed to the camera app, while imageUri is always the plain file URI
	 * of the same file, whose path is later used for decoding.
	 */
	private Uri captureUri = null;
	private Uri imageUri = null;

	/**
	 * Bound used both to choose the decode sample size and to scale camera photos down.
	 */
	private static int maxImageSize = 720;

	/**
	 * Set on the first back press and cleared by a timer, so a second press within the window
	 * finishes the activity.
	 */
	private boolean backPressed=false;

	/**
	 * Slot that receives the next camera or gallery result; it is set before the picker or camera
	 * starts and read in onActivityResult.
	 */
	private PhotoImageItem editCallback = null;

	int orientation = 0;


	private Button backButton;
	private Button templateButton;
	private Button completeButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_edit_activity);

		editLayout = (ImageEditLayout) findViewById(R.id.image_edit_layout);

		cameraImageButton = (Button) findViewById(R.id.btn_camera_image);
		openImageButton = (Button) findViewById(R.id.btn_open_image);
		saveScreenButton = (Button) findViewById(R.id.btn_save_screen);

		backButton = (Button) findViewById(R.id.title_back_button);
		templateButton = (Button) findViewById(R.id.template_button);
		completeButton = (Button) findViewById(R.id.complete_button);

		backButton.setOnClickListener(this);
		templateButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);

		cameraImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The layout chooses which slot the new picture goes into, based on the slot
				// currently held.
				requestCamera(editLayout.getTargetSlot(editCallback));
			}
		});

		openImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickFromGallery(editLayout.getTargetSlot(editCallback));
			}
		});

		saveScreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  // The layout writes the composed image and returns its file path, which the scan
				  // broadcast needs so the gallery picks up the new file.
				  String path = editLayout.saveImage();
                  sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                  showToast("사진이 저장되었습니다.", Toast.LENGTH_SHORT);
                  return;
			}
		});


		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);

		// The layout is given the full display size in pixels.
		editLayout.setEditorActivity(this, dm.widthPixels, dm.heightPixels);
		editLayout.loadTemplateButtons();

		editLayout.setTemplateCandidateAnimation(true);
		editLayout.setTemplateCandidateList(true);

	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event )
	{
		// Back key double-press: the first press deselects and warns, and a second press before
		// the 3000 ms timer fires calls finish().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			editLayout.deselectAll();
			editLayout.invalidate();
		   if(!backPressed)
		   {
			   showToast("한번 더 뒤로가기를 누르면 편집을 종료합니다.", Toast.LENGTH_SHORT);
			   backPressed = true;

			   TimerTask timerTask= new TimerTask() {
				     @Override
				     public void run() {
				    	 backPressed = false;
				     }
			   };
			   // The Timer runs its task on a background thread, which only clears the flag.
			   Timer t = new Timer();
			   t.schedule(timerTask, 3000);
		   }
		   else
		   {
				finish();
		   }
		   // Returning false here keeps the base class from handling the back key.
		   return false;
		  }

		return super.onKeyUp(keyCode, event);
	}

	@SuppressWarnings( "deprecation" )
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult(requestCode, resultCode, data);

		/** 사진앨범 처리 - path정보 킵 */
		if(requestCode==galleryRequestCode)
		{
			if(data==null)
				return;

			String sCopyFilePath = "/sdcard/FromGallery"+galleryFileIndex+".jpg";
		
			String sOriginalFilePath = getFilesDir()+"/FromGallery"+galleryFileIndex+".jpg";
			
			// The index is advanced before any failure can return, so an index can be consumed
			// without a file being written.
			galleryFileIndex++;

			Uri OriginalUri = data.getData();
			if( OriginalUri == null )
				return;
			
			ContentResolver resolver = getContentResolver();
			
			FileInputStream isData = null;
			try
			{
				// The first stream is read only to measure the image and is then closed, so a
				// fresh stream is opened below for the real decode.
				isData = (FileInputStream)resolver.openInputStream( OriginalUri );
				
			}
			catch(FileNotFoundException e1 )
			{
				e1.printStackTrace();
				return;
			}
			int factor = ImageEditActivity.sampleSizeForStream(isData);
			try
			{
				isData.close();
			}
			catch(IOException e1 )
			{
				e1.printStackTrace();
			}

			try
			{
				isData = (FileInputStream)resolver.openInputStream( OriginalUri );
			}
			catch(FileNotFoundException e1 )
			{
				e1.printStackTrace();
				return;
			}
			
			try
			{
				
				FileOutputStream out = new FileOutputStream(sOriginalFilePath);
			
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = factor;
				options.inPurgeable = true;
				options.inDither = true;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				// RGB_565 uses two bytes per pixel, and the sample size keeps the decoded bitmap
				// near maxImageSize.
				Bitmap src = BitmapFactory.decodeStream(isData, null, options);

				Matrix matrix = new Matrix();
				int width = src.getWidth(), height = src.getHeight();
				float sX, sY;
				float w = 0.0f, h = 0.0f;

				// true: scale to the target height, false: scale to the target width
				boolean isHeight = false;
				if (null != editCallback) {
				    w = editCallback.regionWidth;
				    h = editCallback.regionHeight;
					// A tall slot scales to its height and a wide slot scales to its width; a
					// square slot follows the picture, so a portrait picture scales to the height.
					if (w < h)
						isHeight = true;
					else if (w == h)
						isHeight = height > width;
				}

				// One factor is used for both axes to keep the aspect ratio, e.g. a 400-high slot
				// and a 960-high picture give 400/960 ≈ 0.417, so 720x960 becomes 300x400.
				if (isHeight)
					sX = sY = h / height;
				else
					sX = sY = w / width;

				matrix.postScale(sX, sY);

				{
					// The orientation is read from the picked image itself.
					ExifInterface exif = null;
					// The picked image is opened a third time just to read its EXIF data; the
					// stream is closed by try-with-resources.
					try (InputStream in = resolver.openInputStream(OriginalUri)) {
						exif = new ExifInterface(in);
					} catch (IOException e) {
						e.printStackTrace();
					}
					int orientation = ExifInterface.ORIENTATION_NORMAL;
					if (exif != null)
						orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, orientation);
					int exifDegrees = exifToDegrees(orientation);
					// Rotation is added after the scale, and createBitmap shifts the result so the
					// rotated image starts at the origin.
					matrix.postRotate(exifDegrees);
				}

				Bitmap resized = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);


				resized.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
				out.close();
				src.recycle();
				resized.recycle();

			}
			catch( Exception e)
			{
				System.err.print( e.toString() );
				return;
			}

			// The written file is decoded again so the slot gets the scaled, rotated JPEG rather
			// than the in-memory bitmap, which was already recycled.
			Bitmap resizedBitmap = BitmapFactory.decodeFile(Uri.parse(sOriginalFilePath).toString());

			if(editCallback!=null)
				editCallback.setBitmap(resizedBitmap);

			editLayout.updateTooltip();
		}

		else if (resultCode==RESULT_OK && requestCode == cameraRequestCode)
		{
			if(imageUri==null)
				return;

			// The sample size is computed from the file the camera wrote into imageUri's path.
			DebugLog.log("SAMPLEING RATIO["+sampleSizeForPath(imageUri.getPath())+"]");

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSizeForPath(imageUri.getPath());
			options.inPurgeable = true;
			options.inDither = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getPath(), options);

			ExifInterface temp = null;
			try {
				temp = new ExifInterface(imageUri.getPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
			int orientation = ExifInterface.ORIENTATION_NORMAL;
			if (temp != null)
				orientation = temp.getAttributeInt(ExifInterface.TAG_ORIENTATION, orientation);
	        int exifDegrees = exifToDegrees(orientation);

			File cachePath = getCacheDir();
			cachePath.mkdirs();
			String cacheDirPath = cachePath.getAbsolutePath();

			Time t = new Time();
			t.setToNow();
			String timeStamp =  String.valueOf(t.toMillis(true));
			// Each capture gets a millisecond timestamp name in the cache directory, so repeated
			// captures do not overwrite each other.
			String pathString = cacheDirPath+"/AUC"+timeStamp+".jpg";
			int oldwidth = bitmap.getWidth();
			int oldheight = bitmap.getHeight();

			Matrix matrix = new Matrix();

			// The test uses the height, but the factor fits the width to 720; e.g. a 1000x1500
			// bitmap scales by 0.72 to 720x1080, while 1500x700 is left unscaled.
			if(oldheight>maxImageSize)
			{
				float scale = maxImageSize/(float)oldwidth;
				matrix.postScale(scale, scale);
			}

			matrix.postRotate(exifDegrees);

			
			Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);


			FileOutputStream out;
			try {
				out = new FileOutputStream(pathString);
				resized.compress(Bitmap.CompressFormat.JPEG, 80, out);
				// On API 29 and later the resized photo is also stored in the shared MediaStore,
				// because the cache file is private to the app.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
					saveToMediaStore(resized, "AUC" + timeStamp + ".jpg");
				}
				out.flush();
				out.close();
				bitmap.recycle();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			

			// As in the gallery branch, the slot receives the bitmap decoded back from the saved
			// file.
			Bitmap resizedBitmap = BitmapFactory.decodeFile(Uri.parse(pathString).toString());

			if(editCallback!=null)
				editCallback.setBitmap(resizedBitmap);

			editLayout.updateTooltip();
		}
	}

	@RequiresApi(api = 29)
	private void saveToMediaStore(Bitmap bitmap, String fileName) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "DCIM/AuctionUsed");
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);

		ContentResolver resolver = getContentResolver();
		Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);

		try {
			ParcelFileDescriptor pdf = resolver.openFileDescriptor(uri, "w", null);
			if (pdf != null) {

				// The bitmap is encoded by toPngStream and read fully into memory before writing.
				InputStream inputStream = toPngStream(bitmap);

				byte[] strToByte = readAllBytes(inputStream);

				FileOutputStream fos = new FileOutputStream(pdf.getFileDescriptor());
				fos.write(strToByte);
				fos.close();
				inputStream.close();
				pdf.close();
				resolver.update(uri, values, null, null);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//IS_PENDING = 1 으로 업데이트 한경우 다른 곳에서 해당 파일 접근이 불가능하다.
		//파일 저장이 완료된 후 IS_PENDING을 반드시 0으로 업데이트 해줘야 한다.
		values.clear();
		values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
		resolver.update(uri, values, null, null);
	}


	/**
	 * Copies the stream in 1024-byte chunks until read returns -1; the caller must close the
	 * stream.
	 */
	public byte[] readAllBytes(InputStream stream) throws IOException {
		ByteArrayOutputStream o_stream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int hasRead = 0;
		while ((hasRead = stream.read(data)) != -1) {
			o_stream.write(data, 0, hasRead);
		}
		return o_stream.toByteArray();
	}

	private InputStream toPngStream(Bitmap bitmap) {
		// PNG is lossless, so the quality value 100 has no effect on the output.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		byte[] imgBytes = outputStream.toByteArray();

		return new ByteArrayInputStream(imgBytes);
	}

	/**
	 * Creates an empty, timestamp-named JPEG file for the camera to fill and sets imageUri to its
	 * file URI.
	 */
	public Uri createCaptureUri()
	{
		File photoFile = null;

		Time t = new Time();
		t.setToNow();
		String timeStamp =  String.valueOf(t.toMillis(true));

		String imageFileName = "AUC" + timeStamp + ".jpg";			

		// From API 29 the file lives in the app's own external DCIM directory; below that, in an
		// AuctionUsed folder at the storage root.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			getExternalFilesDir(Environment.DIRECTORY_DCIM);
			photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM)+"/AuctionUsed", imageFileName);
		} else {
			photoFile = new File(Environment.getExternalStorageDirectory()+"/AuctionUsed", imageFileName);
		}
		
		try {
			if(!photoFile.exists())
			{
				photoFile.getParentFile().mkdirs();
				photoFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		imageUri = Uri.fromFile(photoFile);

		return ((android.os.Build.VERSION.SDK_INT >= 24) ? FileProvider.getUriForFile(getApplicationContext(), "com.ebay.kr.auction.used.provider", photoFile) : Uri.fromFile(photoFile));

	}

	
	// CALCULATING SCALING FACTOR
	public static int sampleSizeForPath( String pathName )
	{
		int[] size = Util.getImageSizeFromFile(pathName);

		int resizeVal = 1;
		if (0 != size[0] && 0 != size[1])
		{
			int widthScale, heightScale;
			widthScale = (int)(size[0]/maxImageSize);
			heightScale = (int)(size[1]/maxImageSize);
			resizeVal = (widthScale > heightScale) ? widthScale : heightScale;
		}

		return computeSampleSize(resizeVal);
	}
	
	/**
	 * Same computation as sampleSizeForPath, but it consumes the stream to read the size.
	 */
	public static int sampleSizeForStream( InputStream stream )
	{
		int[] size = Util.getImageSizeFromStream(stream);

		int resizeVal = 1;
		if (0 != size[0] && 0 != size[1])
		{
			int widthScale, heightScale;
			widthScale = (int)(size[0]/maxImageSize);
			heightScale = (int)(size[1]/maxImageSize);
			resizeVal = (widthScale > heightScale) ? widthScale : heightScale;
		}

		return computeSampleSize(resizeVal);
	}

	/**
	 * Returns 2 raised to one plus the number of further halvings that stay at 2 or more, capped
	 * at 1024: 3 gives 2, 5 gives 4, 8 gives 8, and anything below 2 gives 1.
	 */
	private static int computeSampleSize(int resizeVal)
	{
		if (resizeVal < 2)
			return 1;
		else
		{
			int size = 1;
			for (; size < 10; size++)
			{
				resizeVal = resizeVal/2;
				if (resizeVal < 2)
					break;
			}
			return (int) Math.pow(2.0, (double)size);
		}
	}

	public void requestCamera(PhotoImageItem item)
	{
		// The target slot and capture file are set only after camera permission is granted; a
		// denial shows a rationale instead.
		requestPermissions(new String[]{ Manifest.permission.CAMERA }, new PermissionCallback() {
            @Override
            public void onGranted(int code) {
				editCallback = item;
				captureUri = createCaptureUri();
				Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
				startActivityForResult(cameraIntent, cameraRequestCode);
            }

            @Override
            public void onDenied(int code, String[] manifest) {
                PermissionRequester.showRationale(ImageEditActivity.this, getString(R.string.app_name) + " 앱을", manifest);
            }
        });
	}

	public void pickFromGallery(PhotoImageItem item)
	{
		// Gallery picks need no permission request here, so the slot is recorded at once.
		editCallback = item;
		Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
		openAlbumIntent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE );
		startActivityForResult(openAlbumIntent, galleryRequestCode);
	}

	public void setDoneEnabled(boolean enable)
	{
		completeButton.setEnabled(enable);
	}

	@Override
	public void onClick(View v)
	{
		if(v.equals(backButton))
		{
			editLayout.deselectAll();
			editLayout.invalidate();
			if(!backPressed)
			{
				showToast("한번 더 뒤로가기를 누르면 편집을 종료합니다.", Toast.LENGTH_SHORT);
				backPressed = true;

				TimerTask timerTask= new TimerTask() {
					@Override
					public void run() {
						backPressed = false;
					}
				};
				Timer t = new Timer();
				t.schedule(timerTask, 3000);
			}
			else
				finish();

		}
		else if(v.equals(templateButton))
		{
			// Both calls read the state before it is changed, so animation and list visibility
			// flip together.
			editLayout.setTemplateCandidateAnimation(!editLayout.getTemplateCandidateList());
			editLayout.setTemplateCandidateList(!editLayout.getTemplateCandidateList());
		}
		else if(v.equals(completeButton))
		{
			// The completion dialog is offered only when the layout reports true; otherwise the
			// user is asked to add a photo.
			if(editLayout.getTemplateBitmap())
			{
				new AlertDialog.Builder(ImageEditActivity.this).setMessage("사진을 저장하고 상품팔기 작성화면으로 돌아갑니다.")
				.setPositiveButton("예", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						String path = editLayout.saveImage();
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
						// The launching intent is reused as the result, so its extras come back
						// together with the saved path.
						Intent intent = getIntent();
						intent.putExtra(photoFileNameKey, path);
						// The caller's position is echoed back, defaulting to 0 if it was absent.
						intent.putExtra(positionKey, intent.getIntExtra(positionKey, 0));
						setResult(RESULT_OK, intent);
						finish();
					}

				}).setNegativeButton("아니오", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).show();
			}
			else
			{
				new AlertDialog.Builder(ImageEditActivity.this).setMessage("완료하시려면 사진을 추가해주세요.")
				.setPositiveButton("확인", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				}).show();	
			}
		}
	}

	@Override
	public void showToast(final String result_msg, final int period)
	{
		// Posting to the UI thread lets this be called from any thread.
		runOnUiThread(new Runnable()
		{
		    public void run()
		    {
		    	Toast.makeText(ImageEditActivity.this, result_msg, period).show();
		    }
		});
	}
	/**
	 * Only the three pure rotations map to degrees; normal, flipped and transposed orientations
	 * all give 0.
	 */
	public int exifToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}
}
