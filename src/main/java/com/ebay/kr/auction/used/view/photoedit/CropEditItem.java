/*
 * Shows a movable, resizable crop rectangle over the edited image and writes the chosen area out
 * as a JPEG. Gestures update one screen-space Matrix the same way the bitmap items do, except that
 * in mode 3 the rotation is forced to zero so the frame stays axis-aligned. draw maps two opposite
 * bounds corners through that matrix, dims the whole screen and punches the rectangle out with
 * DST_OUT. saveCroppedImage is called separately with the full image and its screen offset. It
 * reads the screenCorners kept by the superclass and saves to the file name the layout supplies.
 */
package com.ebay.kr.auction.used.view.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.FileOutputStream;

public class CropEditItem extends ImageEditItem
{
	
	
	private Bitmap bitmap=null;
	


	private Matrix matrix=null;


	private Paint paint=null;
	

	
	private Context context4=null;


	private ImageEditLayout layout4=null;
	
	private float scaleFactor=(float)1.0;
	private float shiftX=0;
	private float shiftY=0;

	/**
	 * Sets mode 1, builds its own anti-aliased, bitmap-filtering Paint and records no layout.
	 */
	public CropEditItem(Context context,int zTouchX,int zTouchY,int mode2 )
	{
		context4=context;
		mode				= 1;
		touchAction=0;
		lastX=lastY=0;
		center=new PointF(0,0);
		matrix=new Matrix();
		paint=new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		
	}
	
	public CropEditItem(Context context,ImageEditLayout layout,Paint bitmapPaint)
	{
		super(context,layout,bitmapPaint);
		context4=context;
		layout4=layout;
		
		mode=3;
		touchAction=0;
		lastX=lastY=0;
		center=new PointF(0,0);
		rect=new RectF(0,0,0,0);
		matrix=new Matrix();
		paint=bitmapPaint;
		
		
		
	}
	  
	@Override
	public boolean acceptsDrop(Bitmap dropBitmap,float dropScale,PointF dropPivot,Region region)
	{
		// With a bitmap, the frame takes the bitmap's size. Without one, it becomes a 300 x 300
		// box from its current left/top, but draw paints no overlay until a bitmap is present.
		if (dropBitmap != null) {
			if (bitmap != null&&!bitmap.isRecycled()) bitmap.recycle();
			bitmap = dropBitmap;
			rect.right = rect.left + dropBitmap.getWidth();
			rect.bottom = rect.top + dropBitmap.getHeight();
			resetCenter();
		}else
		{
			int width = 300;
			rect.right = rect.left + width;
			int height =300;
			rect.bottom = rect.top + height;
			
		}
		
		super.updateBounds();
		scaleAt(dropScale,dropPivot);
		return true;
	}

	public Bitmap getBitmap() { return bitmap; }

	@Override
	public void scaleAt(float scale,PointF pivot)
	{		
		// Uses the same screen-space scale as the bitmap items: the mapped centre ends at
		// (xa*scale + pivot.x, ya*scale + pivot.y).
		float[] mappedCenter={center.x,center.y};
		matrix.mapPoints(mappedCenter);						
		float xa=mappedCenter[0];
		float ya=mappedCenter[1];						
		matrix.postTranslate(-xa, -ya);
		matrix.postScale(scale,scale);
		matrix.postTranslate(xa*scale, ya*scale);
		matrix.postTranslate(pivot.x, pivot.y);					
		super.scaleAt(scale,pivot);
		
	}
	
	
	
	
	/**
	 * Empty override: toggling zoom neither changes the frame's matrix nor reaches the superclass.
	 */
	@Override
	public void toggleZoom()
	{
	}
	
	
	@Override
	public void rotateAndScale(PointF touchAnchor,PointF touchPoint)
	{
		if (touchAnchor.x==touchPoint.x&&touchAnchor.y==touchPoint.y)
			return;
		double rotation=rotationAngle(touchAnchor,touchPoint);
		// the crop frame never rotates
		if (mode==3)
			rotation=0;
		float[] mappedCenter={center.x,center.y};
		matrix.mapPoints(mappedCenter);						
		float xa=mappedCenter[0];
		float ya=mappedCenter[1];					
		float scale=scaleRatio(touchAnchor,touchPoint);							
		matrix.postTranslate(-xa, -ya);							
		matrix.postRotate((float)rotation, 0, 0);
		matrix.postScale(scale,scale);		
		matrix.postTranslate(xa, ya);		
		super.rotateAndScale(touchAnchor,touchPoint);
	}
	
	
	@Override
	public void rotateAndScaleByCorners(PointF[] oldCorners,PointF[] newCorners)
	{						
		double rotation=cornerRotationAngle(oldCorners,newCorners);	
		if (mode==3)
			rotation=0;
		// The pivot is the midpoint of the first two old corners in screen units; with rotation
		// zeroed, only the scale about that point remains.
		PointF center=new PointF((oldCorners[0].x+oldCorners[1].x)/(float)2.0,(oldCorners[0].y+oldCorners[1].y)/(float)2.0);
		float[] mappedCenter={center.x,center.y};
		float xa=mappedCenter[0];
		float ya=mappedCenter[1];					
		float scale=cornerScaleRatio(oldCorners,newCorners);
		matrix.postTranslate(-xa, -ya);				
		matrix.postRotate((float)rotation,0,0);		
		matrix.postScale(scale,scale);		
		matrix.postTranslate(xa, ya);		
		super.rotateAndScaleByCorners(oldCorners,newCorners);
	}
	
	@Override
	public void setAlpha(int alpha)
	{
		paint.setAlpha(alpha);
	}



	
	@Override
	public void draw(Canvas canvas,boolean hasFocus)
	{

		if (bitmap!=null)
		{
			
			
			// The overlay size comes from the display metrics rather than the canvas. Each
			// ARGB_8888 layer costs 4 bytes per pixel, about 8.3 MB at 1080 x 1920, and two such
			// layers are created on every draw.
			Point screenSize = new Point();
			DisplayMetrics displayMetrics = new DisplayMetrics();
	        ((WindowManager)context4.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
	        screenSize.x = displayMetrics.widthPixels;
	        screenSize.y = displayMetrics.heightPixels;
	        
			// dark overlay over the whole screen
			Bitmap outer = Bitmap.createBitmap(screenSize.x, screenSize.y, Bitmap.Config.ARGB_8888);
			Canvas oc = new Canvas(outer);
			// These locals shadow the paint and rect fields. An alpha of 200 leaves about 22% of
			// the image visible under the dim layer.
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.argb(200,10,10,10));
			final Rect rect=new Rect(0,0,screenSize.x,screenSize.y);
			oc.drawRect(rect,paint);
		
			
			Bitmap output = Bitmap.createBitmap(screenSize.x, screenSize.y, Bitmap.Config.ARGB_8888);
		    Canvas c = new Canvas(output);
		    final Paint paint2 = new Paint();
			paint2.setAntiAlias(true);
			paint2.setARGB(255,255,255,255);
			
			// Only corners 0 and 2 are mapped, and they are used as left/top and right/bottom.
			// This gives the true rectangle only while the matrix carries no rotation, which the
			// zeroed rotation keeps.
			float[] corners1={boundsCorners[0].x,boundsCorners[0].y,boundsCorners[2].x,boundsCorners[2].y};
			
			matrix.mapPoints(corners1);			
			
			final RectF rect2=new RectF(corners1[0],corners1[1],corners1[2],corners1[3]);
			
		    c.drawRect(rect2, paint2);
		    
		    // cut the crop rectangle out of the overlay
		    Paint p = new android.graphics.Paint();
		    p.setFilterBitmap(false);
		    // DST_OUT keeps the overlay only where the source is transparent, so the opaque white
		    // rectangle clears it there and leaves the crop area undimmed.
		    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		    oc.drawBitmap(output,0, 0,p);
		    p.setXfermode(null);
		   
		    // Uses an identity matrix because the overlay is already in screen coordinates.
		    canvas.drawBitmap(outer,new Matrix(),null);

		}		
		
		super.draw(canvas,hasFocus);
		
	}

	
	
	@Override
	public ImageEditItem hitTest(float lastTouchX, float lastTouchY)
	{
		
		return super.hitTest(lastTouchX, lastTouchY);
	}
	
	@Override
	public ImageEditItem hitResizeHandle(float lastTouchX, float lastTouchY)
	{
		return super.hitResizeHandle(lastTouchX, lastTouchY);
	}
	
	@Override
	public ImageEditItem hitRemoveHandle(float lastTouchX, float lastTouchY)
	{
		return super.hitRemoveHandle(lastTouchX, lastTouchY);
	}
	

	@Override
	public void moveBy(float dx, float dy)
	{
		
		
		matrix.postTranslate(dx, dy);
		
		
		super.moveBy(dx,dy);
		
	}
	
	
	/**
	 * Copies the corners box from the given bitmap at the same size; corners are read as screen
	 * pixels, truncated to int and moved by the bitmap's top-left corner on screen (left, top).
	 */
	public String saveCroppedImage(Bitmap bitmap,int left,int top)
		{

			// Left and right come from corners 0 and 2, top and bottom from corners 1 and 3. For
			// example, x 100..400 and y 200..500 with left 50 and top 80 give the source rect (50,
			// 120, 350, 420) in bitmap pixels and a 300 x 300 output.
			Rect source=new Rect((int)screenCorners[0].x,(int)screenCorners[1].y,(int)screenCorners[2].x,(int)screenCorners[3].y);
			source.offset(-left,-top);
			
			RectF destination=new RectF(0,0,screenCorners[2].x - screenCorners[0].x,screenCorners[3].y - screenCorners[1].y);
			
			// The float width and height are truncated when sizing the output, so a box 300.7 wide
			// yields a bitmap 300 pixels wide.
			Bitmap output = Bitmap.createBitmap((int)destination.width(),(int)destination.height(), Bitmap.Config.ARGB_8888);
			
			Canvas canvas = new Canvas(output);
			
			canvas.drawBitmap(bitmap, source,destination, new Paint());
			
			//set the filename and open the outputstream
			String filename=layout4.getSaveFileName();
			FileOutputStream outputStream;
			try
			{
				outputStream=new FileOutputStream(filename);
				// Quality 100 keeps the most JPEG detail, and the file path is whatever the layout
				// returns.
				output.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.flush();
				outputStream.close();
				//recycle the bitmap here 
				output.recycle();
				return filename;
			}
			catch(Exception exc)
			{
				// Any failure, including opening the file, is printed, and the method then returns
				// null instead of a path.
				System.err.print(exc.toString());
			}
			
			return null;
		}

}
