/*
 * Manages one photo slot of an image editor, tied to a fixed Region supplied by acceptsDrop. A
 * filled slot draws its bitmap through a Matrix, clipped to the region, with a remove button at
 * the top-left. An empty slot draws camera and album buttons instead. Each gesture post-multiplies
 * the matrix and then calls the superclass with the same arguments, so the base item's state moves
 * with the picture. acceptsDrop must run before setBitmap, hitTest or drawing, and removeButton
 * exists only after a filled slot has been drawn.
 */
package com.ebay.kr.auction.used.view.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.ebay.kr.auction.used.R;

public class PhotoImageItem extends ImageEditItem {
	/**
	 * Pixel gap between the region's centre line and each of the stacked camera and album buttons.
	 */
	private final int buttonGap = 15;
	private Bitmap bitmap = null;
	private Bitmap removeButton = null;
	private PointF lastPoint = null;
	private Region region = null;
	private Matrix matrix = null;
	private Paint paint = null;
	private Context context5 = null;
	private ImageEditLayout layout5 = null;
	
	/**
	 * Set only by acceptsDrop with a null bitmap; setBitmap reads these to pick its fit scale.
	 */
	float regionWidth = 0;
	float regionHeight = 0;

	private int cameraWidth = 0;
	private int cameraHeight = 0;
	private int albumWidth = 0;
	private int albumHeight = 0;
	/**
	 * Stays -1 until the first drawWithFlags call, so isInFirstHalf uses the stacked (top/bottom)
	 * test until then.
	 */
	private int orientation = -1;

	public PhotoImageItem(Context context, ImageEditLayout layout, Paint paint) {
		super(context, layout, paint);
		
		context5 = context;
		layout5 = layout;
		mode = 1;
		touchAction = 0;
		lastX = 0;
		lastY = 0;
		center = new PointF(0, 0);
		rect = new RectF(0, 0, 0, 0);
	    matrix = new Matrix();
	    // The same Paint draws the bitmap and the remove button, so setAlpha fades both.
	    this.paint = paint;
	}

	public PhotoImageItem(Context context, int width, int height, int touchX) {
		context5 = context;
		mode = 1;
		touchAction = 0;
		lastX = 0;
		lastY = 0;
		center = new PointF(0, 0);
	    matrix = new Matrix();
	}

	@Override
	public boolean acceptsDrop(Bitmap bmp, float scale, PointF point, Region region) {
		// Any previous bitmap is recycled before it is replaced, so callers must not keep using
		// the old one.
		if (bitmap != null && bitmap.isRecycled() != true)
			bitmap.recycle();
		bitmap = bmp;
		if (bmp != null) {
			rect.right = rect.left + bitmap.getWidth();
			rect.bottom = rect.top + bitmap.getHeight();
		} else {
			rect.left = rect.top = 0;
			regionWidth = region.getBounds().width();
			rect.right = regionWidth;
			regionHeight = region.getBounds().height();
			rect.bottom = regionHeight;
		}
		this.region = region;
		resetCenter();
		updateBounds();

	    scaleAt(scale, point);
	    
	    return true;
	}

	public void setBitmap(Bitmap bmp) {
		if (bmp != null) {
			if (bitmap != null && bitmap.isRecycled() != true)
				bitmap.recycle();
			bitmap = bmp;
			rect.left = rect.top = 0;
			rect.right = rect.left + bitmap.getWidth();
			rect.bottom = rect.top + bitmap.getHeight();
		}
	    // Resets the matrix to identity so earlier moves, zooms and rotations do not add to the
	    // new fit.
	    matrix.set(null);

		resetCenter();
		updateBounds();
		
		// Portrait region fits by height, landscape by width, and a square region scales up the
		// bitmap's shorter side. For example, a 300x300 region and a 600x400 bitmap give 300/400 =
		// 0.75, a 450x300 image that covers the region.
		float scale = 1;
		if (!(regionWidth < regionHeight) && 
			(regionWidth != regionHeight || bmp.getWidth() <= bmp.getHeight()))
			scale = regionWidth / bmp.getWidth();
		else
			scale = regionHeight / bmp.getHeight();
		scaleAt(scale, new PointF(region.getBounds().left, region.getBounds().top));
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public PointF getLastPoint() {
		return lastPoint;
	}
	
	public Region getRegion() {
		return region;
	}

	@Override
	public void scaleAt(float scale, PointF point) {
		
		lastPoint = point;

		float[] m1 = new float[]{center.x, center.y};
		matrix.mapPoints(m1);
		float tx = m1[0];
		float ty = m1[1];

	    // Taken together, these three steps equal scaling about the canvas origin, since s(x - tx)
	    // + s·tx = s·x. The result is then shifted by point, so setBitmap places the scaled image
	    // at the region's top-left.
	    matrix.postTranslate(-tx, -ty);
	    matrix.postScale(scale, scale);
	    matrix.postTranslate(scale * tx, scale * ty);

	    matrix.postTranslate(point.x, point.y);

	    super.scaleAt(scale, point);
	}

	@Override	
	public void drawWithFlags(Canvas canvas, boolean red, boolean hideflags, int orientation) {
		this.orientation = orientation;
		if (bitmap != null) {
			removeButton = BitmapFactory.decodeResource(context5.getResources(), R.drawable.ie_remove_bt_default);
			
			Paint paint = new Paint();
			// Fills the whole region with a default Paint before the clipped bitmap is drawn over
			// it.
			canvas.drawRect(region.getBounds(), paint);
			
			// Save, clip and restore keep the bitmap, the button and the superclass drawing inside
			// the region without clipping later items.
			canvas.save();
			canvas.clipRect(region.getBounds());
			canvas.drawBitmap(bitmap, matrix, this.paint);
			if (hideflags != true) {
				canvas.drawBitmap(removeButton, 
						region.getBounds().left + removeButton.getWidth()/2, 
						region.getBounds().top + removeButton.getHeight()/2, 
						this.paint);
			}
			super.drawWithFlags(canvas, red, hideflags, orientation);
			
			canvas.restore();
		} else {
			// orientation 0: camera and album buttons side by side, otherwise stacked
			if (orientation == 0) {
				Bitmap camera = BitmapFactory.decodeResource(context5.getResources(), R.drawable.ie_camera_bt_default);
				Bitmap album = BitmapFactory.decodeResource(context5.getResources(), R.drawable.ie_album_bt_default);
				
				cameraWidth = camera.getWidth();
				cameraHeight = camera.getHeight();
				albumWidth = album.getWidth();
				albumHeight = album.getHeight();

				int startX = (region.getBounds().left + region.getBounds().right)/2;
				int startY = (region.getBounds().top + region.getBounds().bottom)/2;
				canvas.drawBitmap(camera, startX - cameraWidth, startY - cameraHeight/2, new Paint());
				canvas.drawBitmap(album, startX, startY - albumHeight/2, new Paint());
			} else {
				Bitmap camera = BitmapFactory.decodeResource(context5.getResources(), R.drawable.ie_camera_lite_bt_default);
				Bitmap album = BitmapFactory.decodeResource(context5.getResources(), R.drawable.ie_album_lite_bt_default);
				
				cameraWidth = camera.getWidth();
				cameraHeight = camera.getHeight();
				albumWidth = album.getWidth();
				albumHeight = album.getHeight();

				int startX = (region.getBounds().left + region.getBounds().right)/2;
				int startY = (region.getBounds().top + region.getBounds().bottom)/2;
				// Stacked layout: with centre y 300 and camera height 80, the camera spans 205–285
				// and the album starts at 315. The album's x uses the camera's width.
				canvas.drawBitmap(camera, startX - cameraWidth/2, startY - cameraHeight - buttonGap, new Paint());
				canvas.drawBitmap(album, startX - cameraWidth/2, startY + buttonGap, new Paint());
			}
			super.drawWithFlags(canvas, red, hideflags, orientation);
		}
	}

	@Override
	public ImageEditItem hitTest(float x, float y) {
		// Touches outside the slot's region never reach the base hit test.
		if (region.contains((int)x, (int)y) == false)
			return null;
	    return super.hitTest(x, y);
	}

	@Override
	public ImageEditItem hitResizeHandle(float x, float y) { return super.hitResizeHandle(x, y); }

	@Override
	public ImageEditItem hitRemoveHandle(float x, float y) {
		if (removeButton == null)
			return null;

		// Same square the button is drawn in: offset by half its size from the region's top-left.
		int left = region.getBounds().left + removeButton.getWidth()/2;
		int top = region.getBounds().top + removeButton.getHeight()/2;
		RectF rect = new RectF(left, top, left + removeButton.getWidth(), top + removeButton.getHeight());
		return rect.contains(x, y) ? this : null;
	}

	@Override
	public void moveBy(float dx, float dy) {
		if (active != true)
	    	return;

	    matrix.postTranslate(dx, dy);
	    super.moveBy(dx, dy);
	}

	@Override
	public void moveByDelta(float x, float y, float rawX, float rawY, float rawWidth2, float rawHeight2) {
		Rect bound = region.getBounds();
		// getBitmap is read before the active check; an empty slot gives zero sizes.
		int width = getBitmap() != null ? getBitmap().getWidth() : 0;
		int height = getBitmap() != null ? getBitmap().getHeight() : 0;
		
		if (active != true)
	    	return;

		// The default shift is the region's size minus rawWidth2/rawHeight2. It is kept when rawX
		// and rawY are not both non-negative and the region's right and bottom both exceed those
		// values.
		float dx = bound.right - bound.left - (rawWidth2);
		float dy = bound.bottom - bound.top - (rawHeight2);

		if (rawX >= 0 && rawY >= 0) {
			dy = -rawX;
			dx = -rawY;
		} else if (!(bound.right > rawWidth2) || !(bound.bottom > rawHeight2)) {
			if (rawX >= 0 && bound.right > rawWidth2) {
				dy = -rawX;
			} else if (rawY >= 0 && bound.bottom > rawHeight2) {
				dx = -rawY;
			} else if (rawX >= 0) { 
				dy = -rawX;
				dx = 0;
			} else if (rawY >= 0) {
				dx = -rawY;
				dy = 0;
			} else if (bound.right > rawWidth2) {
				dy = 0;
			} else if (bound.bottom > rawHeight2) {
				dx = 0;
			} else {
				dx = x;
				dy = y;
			}
		}

	    matrix.postTranslate(dx, dy);
	    super.moveByDelta(dx, dy, rawX, rawY, rawWidth2, rawHeight2);
	}

	@Override
	public void toggleZoom() {
	    // zoomedOut picks halving, otherwise doubling. Unlike scaleAt, this scales about the
	    // item's centre as mapped through the matrix, so that point stays still.
	    float scale;
	    if (zoomedOut == true)
	        scale = 0.5f;
	    else
	        scale = 2.0f;

	    float[] m1 = new float[]{center.x, center.y};
		matrix.mapPoints(m1);
		float tx = m1[0];
		float ty = m1[1];

	    matrix.postTranslate(-tx, -ty);
	    matrix.postScale(scale, scale);
	    matrix.postTranslate(tx, ty);

	    super.toggleZoom();
	}

	@Override
	public void rotateAndScale(PointF point1, PointF point2) {
		if (active != true) 
			return;
		
		// A zero-length gesture is ignored before any angle or ratio is computed.
		if (point1.x == point2.x && point1.y == point2.y) 
			return;
		
		float angle = rotationAngle(point1, point2);

		float[] m1 = new float[]{center.x, center.y};
		matrix.mapPoints(m1);
		float tx = m1[0];
		float ty = m1[1];

		float scale = scaleRatio(point1, point2);

		matrix.postTranslate(-tx, -ty);
		matrix.postRotate(angle, 0, 0);
	    matrix.postScale(scale, scale);
	    matrix.postTranslate(tx, ty);
		
		super.rotateAndScale(point1, point2);
	}

	@Override
	public void rotateAndScaleByCorners(PointF[] oldCorners, PointF[] newCorners) {
		float dw = (float)screenCorners[1].x - screenCorners[0].x;
		float dh = (float)screenCorners[1].x - screenCorners[0].x;

	 	if (active != true) 
			return;
		
		float angle = cornerRotationAngle(oldCorners, newCorners);

		// The pivot is the midpoint of the first two old corners, used as given without mapping
		// through the matrix. For example, (0,0) and (100,0) pivot at (50,0).
		PointF point = new PointF((oldCorners[0].x + oldCorners[1].x)/2, (oldCorners[0].y + oldCorners[1].y)/2);
		float[] m1 = new float[]{point.x, point.y};
		float tx = m1[0];
		float ty = m1[1];

		float scale = cornerScaleRatio(oldCorners, newCorners);

		matrix.postTranslate(-tx, -ty);
		matrix.postRotate(angle, 0, 0);
	    matrix.postScale(scale, scale);
	    matrix.postTranslate(tx, ty);
		
		super.rotateAndScaleByCorners(oldCorners, newCorners);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}
	
	// true when the point lies in the camera half of the empty region
	public boolean isInFirstHalf(float x, float y) {
		// Side-by-side layout splits at centerX, stacked layout at centerY. A point on the split
		// line counts as the first half because that test runs first. Points outside the region
		// return false.
		if (orientation == 0) {
			if (x >= region.getBounds().left && x <= region.getBounds().centerX() && 
				y >= region.getBounds().top && y <= region.getBounds().bottom)
				return true;
			else if (x >= region.getBounds().centerX() && x <= region.getBounds().right && 
				y >= region.getBounds().top && y <= region.getBounds().bottom)
				return false;
		} else {
			if (x >= region.getBounds().left && x <= region.getBounds().right && 
				y >= region.getBounds().top && y <= region.getBounds().centerY())
				return true;
			else if (x >= region.getBounds().left && x <= region.getBounds().right && 
				y >= region.getBounds().centerY() && y <= region.getBounds().bottom)
				return false;
		}
		
		return false;
	}
}
