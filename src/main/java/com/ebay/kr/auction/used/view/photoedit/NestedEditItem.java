/*
 * Holds a bitmap plus a reference to another ImageEditItem and transforms the bitmap with one
 * screen-space Matrix. Drops, moves, scaling and rotation update the matrix and then forward to
 * ImageEditItem, as the bitmap item does. translateTo instead replaces the matrix with a plain
 * translation. The child item is only stored and returned: no method here moves or draws it.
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

public class NestedEditItem extends ImageEditItem
{
	
	private Bitmap bitmap=null;
	
	/**
	 * Set and read only through setChildItem/getChildItem, and null until set.
	 */
	private ImageEditItem childItem=null;

	private Matrix matrix=null;

	private Paint paint=null;
	

	
	private Context context=null;


	private ImageEditLayout layout=null;
	
	private float scaleFactor=(float)1.0;
	private float shiftX=0;
	private float shiftY=0;

	
	public NestedEditItem(Context context,int zTouchX,int zTouchY,int mode2 )
	{
		this.context=context;
		mode				= 1;
		mode=1;
		touchAction=0;
		lastX=lastY=0;
		center=new PointF(0,0);
		matrix=new Matrix();
		
	}
	
	public NestedEditItem(Context context,ImageEditLayout layout,Paint bitmapPaint)
	{
		super(context,layout,bitmapPaint);
		this.context=context;
		this.layout=layout;
		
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
		// A null bitmap keeps the old image and size, but the bounds refresh and scaling still
		// run.
		if (dropBitmap != null) {
			if (bitmap != null&&!bitmap.isRecycled()) bitmap.recycle();
			bitmap = dropBitmap;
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
		float[] mappedCenter={center.x,center.y};
		matrix.mapPoints(mappedCenter);						
		float xa=mappedCenter[0];
		float ya=mappedCenter[1];						
		matrix.postTranslate(-xa, -ya);
		matrix.postScale(scale,scale);
		// For example, scale 0.5 with the centre on screen at (200, 100) and pivot (0, 0) moves
		// the centre to (100, 50).
		matrix.postTranslate(xa*scale, ya*scale);
		matrix.postTranslate(pivot.x, pivot.y);					
		super.scaleAt(scale,pivot);
		
	}
	
@Override
public void translateTo(PointF pivot)
{		
		// setTranslate discards any earlier scale or rotation, so afterwards the bitmap sits
		// unscaled with its top-left at the pivot.
		matrix.setTranslate(pivot.x,pivot.y);
				
		
		super.translateTo(pivot);
}
	
	/**
	 * Empty override: toggling zoom changes nothing here and skips the superclass.
	 */
	@Override
	public void toggleZoom()
	{
	}
	
	
	@Override
	public void rotateAndScale(PointF touchAnchor,PointF touchPoint)
	{
		// A zero-length drag leaves the matrix and the superclass untouched.
		if (touchAnchor.x==touchPoint.x&&touchAnchor.y==touchPoint.y)
			return;
		double rotation=rotationAngle(touchAnchor,touchPoint);							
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
		// Midpoint of the first two old corners, used as a screen point without mapping; this
		// local shadows the center field.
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
	public void draw(Canvas canvas,boolean hasFocus)
	{

		if (bitmap!=null)
		{
			// Drawn before super.draw, so the superclass output lands on top.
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
	
		
		// Moves the bitmap by screen pixels whatever its current rotation or scale.
		matrix.postTranslate(dx, dy);
		
	
		super.moveBy(dx,dy);
		
	}
	
	public void setChildItem(ImageEditItem child)
	{
		childItem=child;
	}
	
	public ImageEditItem getChildItem()
	{
		return childItem;
	}
	

}
