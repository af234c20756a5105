/*
 * Places a dropped bitmap on the edit canvas and keeps one Matrix that maps the bitmap's own
 * pixels to screen positions. acceptsDrop sizes rect to the bitmap, re-centres it and calls
 * scaleAt. Each gesture method (moveBy, scaleAt, toggleZoom, rotateAndScale,
 * rotateAndScaleByCorners) post-multiplies that matrix in screen space and then hands the same
 * arguments to ImageEditItem. The matrix and the superclass geometry therefore stay in step only
 * while both receive the same sequence of calls. draw paints the bitmap through the matrix and
 * then lets the superclass paint over it.
 */
package com.ebay.kr.auction.used.view.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

public class BitmapEditItem extends ImageEditItem
{
	

	/**
	 * Owned by this item: acceptsDrop recycles the previous bitmap when a new one arrives.
	 */
	private Bitmap bitmap=null;
	


	/**
	 * Maps bitmap-local coordinates to the screen and is changed only by post-operations, so each
	 * new gesture applies after all earlier ones.
	 */
	private Matrix matrix=null;


	/**
	 * This is the same Paint object the caller passed in, not a copy, so setAlpha changes it for
	 * every holder.
	 */
	private Paint paint=null;
	

	
	private Context context3=null;


	private ImageEditLayout layout3=null;	
	
	/**
	 * Relies on the implicit no-argument superclass constructor and sets no paint or layout.
	 */
	public BitmapEditItem(Context context,int zTouchX,int zTouchY,int mode2 )
	{
		context3=context;
		mode				= 1;
		mode=1;
		touchAction=0;
		lastX=lastY=0;
		center=new PointF(0,0);
		matrix=new Matrix();
		
	}
	
	public BitmapEditItem(Context context,ImageEditLayout layout,Paint bitmapPaint)
	{
		super(context,layout,bitmapPaint);
		context3=context;
		layout3=layout;
		
		mode=1;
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
		// A null bitmap keeps the old image and rect size, but the bounds are still refreshed and
		// the scale is still applied.
		if (dropBitmap != null) {
			if (bitmap != null&&!bitmap.isRecycled()) bitmap.recycle();
			bitmap = dropBitmap;
			// Takes the rect size from the bitmap's width and height while keeping its left/top,
			// before resetCenter and updateBounds read it.
			rect.right = rect.left + dropBitmap.getWidth();
			rect.bottom = rect.top + dropBitmap.getHeight();
			resetCenter();
		}
		
		
		super.updateBounds();
		scaleAt(dropScale,dropPivot);
		return true;
	}

	public Bitmap getBitmap() { return bitmap; }
	
	

	@Override
	public void scaleAt(float scale,PointF pivot)
	{		
		// The mapped centre moves from (xa, ya) to (xa*scale + pivot.x, ya*scale + pivot.y). For
		// example, a centre at (100, 50) with scale 2 and pivot (10, 20) lands at (210, 120).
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
	
	@Override
	public void toggleZoom()
	{
		// Picks 0.5 or 2 from zoomedOut before super.toggleZoom runs, then scales about the
		// centre's screen position, which stays fixed.
		float scale=zoomedOut?(float) (.5):(float) (2.0);
		float[] mappedCenter={center.x,center.y};
		matrix.mapPoints(mappedCenter);						
		float xa=mappedCenter[0];
		float ya=mappedCenter[1];						
		matrix.postTranslate(-xa, -ya);
		matrix.postScale(scale,scale);		
		matrix.postTranslate(xa, ya);				
		super.toggleZoom();		
	}
	
	@Override
	public void rotateAndScale(PointF touchAnchor,PointF touchPoint)
	{
		// A zero-length drag returns before any angle or ratio is computed, so neither the matrix
		// nor the superclass changes.
		if (touchAnchor.x==touchPoint.x&&touchAnchor.y==touchPoint.y)
			return;
		double rotation=rotationAngle(touchAnchor,touchPoint);
		float[] mappedCenter={center.x,center.y};
		matrix.mapPoints(mappedCenter);						
		float xa=mappedCenter[0];
		float ya=mappedCenter[1];					
		float scale=scaleRatio(touchAnchor,touchPoint);							
		// Moving the centre to the origin first makes the rotation and scale act around it. The
		// final translate puts it back, so the centre holds still on screen.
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
		// The pivot is the midpoint of the first two old corners, used directly as a screen point
		// without mapping through the matrix; corners (0,0) and (100,0) give (50,0).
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
			// The bitmap is drawn before super.draw, so whatever the superclass paints lands above
			// it.
			canvas.drawBitmap(bitmap,matrix,paint);						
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
		// A post-translation moves the bitmap by screen pixels whatever its current rotation or
		// scale.
		matrix.postTranslate(dx, dy);
		
		super.moveBy(dx,dy);
		
	}

}
