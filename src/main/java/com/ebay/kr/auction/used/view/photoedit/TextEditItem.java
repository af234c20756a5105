/*
 * Draws a background bitmap with user text wrapped inside it, both following one screen-space
 * Matrix. Drops and gestures update the matrix and forward to ImageEditItem as the other items do,
 * and acceptsDrop also records the drop point. draw paints the bitmap and then, for non-empty
 * text, lays the text out with StaticLayout on a canvas-sized layer whose canvas uses the same
 * matrix. The text therefore moves, scales and rotates with the bitmap. textColor and textSize are
 * public and read at each draw, and buildGuidePath builds ruled lines spaced to that size.
 */
package com.ebay.kr.auction.used.view.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextEditItem extends ImageEditItem
{
	
	
	private Bitmap bitmap=null;


	/**
	 * Set with setText; null or empty text draws only the bitmap.
	 */
	private String				text=null;


	/**
	 * Reused by buildGuidePath, which resets it on each call, so a returned Path changes on the
	 * next call.
	 */
	private Path				path=new Path();
	


	private Matrix matrix=null;


	private Paint bitmapPaint=null;
	/**
	 * Takes the text size once, at construction; draw builds its own TextPaint and does not read
	 * this one.
	 */
	private Paint textPaint=null;	

	
	private Context context2=null;


	private ImageEditLayout layout2=null;

	/**
	 * As an ARGB int, -1 is opaque white; draw reads this field fresh each time.
	 */
	public int textColor=-1;
	public int textSize=50;
	private float touchX=0;
	private float touchY=0;
	
	/**
	 * Builds only a white text paint and leaves bitmapPaint and the layout unset.
	 */
	public TextEditItem(Context context,int zTouchX,int zTouchY,int mode2 )
	{
		context2=context;		
		mode				= 2;
		mode=2;
		touchAction=0;
		lastX=lastY=0;
		center=new PointF(0,0);
		matrix=new Matrix();
		textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(0xFFFFFFFF);		
		textPaint.setTextSize(textSize);


	}
	
	public TextEditItem(Context context,ImageEditLayout layout,Paint bitmapPaint2)
	{
		super(context,layout,bitmapPaint2);
		context2=context;
		layout2=layout;
		
		mode=2;
		touchAction=0;
		lastX=lastY=0;
		center=new PointF(0,0);
		rect=new RectF(0,0,0,0);
		matrix=new Matrix();
		bitmapPaint=bitmapPaint2;
		textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(0xFFFFFFFF);	
		textPaint.setAlpha(255);
		textPaint.setTextAlign(Paint.Align.LEFT);	
		textPaint.setTextSize(textSize);
		
		
		
	}
	
	@Override
	public boolean acceptsDrop(Bitmap dropBitmap,float dropScale,PointF dropPivot,Region region)
	{
		
		if (dropBitmap != null) {
			if (bitmap != null&&!bitmap.isRecycled()) bitmap.recycle();
			bitmap = dropBitmap;
			rect.right = rect.left + dropBitmap.getWidth();
			rect.bottom = rect.top + dropBitmap.getHeight();
			resetCenter();
		}
		super.updateBounds();
		// The drop point is kept in touchX/touchY before scaling moves the item.
		touchX=dropPivot.x;
		touchY=dropPivot.y;
		scaleAt(dropScale,dropPivot);
		
		
		return true;
	}

	public Bitmap getBitmap() { return bitmap; }
	
	public void setText(String str)
	{
		text=str;
	}
	
	public String getText()
	{
		return text;
	}

	@Override
	public void scaleAt(float scale,PointF pivot)
	{		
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
		// Picks 0.5 or 2 from zoomedOut before the superclass runs, and scales about the centre's
		// fixed screen position.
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
		// A zero-length drag changes nothing.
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
		// The text layer is also drawn with bitmapPaint, so this alpha fades the text along with
		// the bitmap.
		bitmapPaint.setAlpha(alpha);
	}

	
	@Override
	public void draw(Canvas canvas,boolean hasFocus)
	{

		if (bitmap!=null)
		{
			canvas.drawBitmap(bitmap,matrix,bitmapPaint);
			if (text!=null&&!text.equals(""))
			{
				canvas.save();
				// render the text into a full-canvas layer transformed by the item matrix
				Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(),canvas.getHeight(),Bitmap.Config.ARGB_8888);
				Canvas c1 = new Canvas(bitmap);
				
				TextPaint textPaint = new TextPaint();
				textPaint.setColor(textColor);
				textPaint.setAlpha(255);
				textPaint.setTextAlign(Paint.Align.CENTER);	
				textPaint.setTextSize(textSize);
				textPaint.setAntiAlias(true);
				
	                // The wrap width is the padded bounds width less 30: bounds 330 wide give
	                // lines at most 300 wide.
	                int wids=(int) ((paddedBounds.right-paddedBounds.left)-30);
	                StaticLayout textflowTextArea = new StaticLayout( text,
	                        textPaint,
	                        wids ,
	                        Layout.Alignment.ALIGN_NORMAL,
	                        1,
	                        0,
	                        false );
				
	                c1.setMatrix(matrix);
	                // translate is pre-concatenated with the matrix, so the 150-by-30 shift from
	                // that example is in item units and grows with the item's scale.
	                c1.translate((wids/2), (float)(30.0));
	                textflowTextArea.draw( c1 );
				Matrix m=new Matrix();
				// Uses an identity matrix because the layer already holds the transformed text.
				canvas.drawBitmap(bitmap, m, bitmapPaint);
				canvas.restore();
			}
			
		}		
		
		super.draw(canvas,hasFocus);
	}

	// ruled guide lines across the item, one per text line height
	private Path buildGuidePath()
	{
		// textSize/2 is integer division: size 50 gives a spacing of 75, and size 51 gives 76.
		float nLine=(float)(textSize+(textSize/2));
		// On a 1920-pixel screen with spacing 75, nCount is 25.6; the array holds 25 lines (100
		// floats) and the loop runs ii = 1..25.
		float nCount=(float)(getScreenHeight()/nLine);

		float[] pts=new float[(int) nCount*4];
		int nn=0;
		for(int ii=1;ii<=nCount;ii++)
		{
			pts[nn++]=boundsCorners[0].x+10.0f;
			pts[nn++]=boundsCorners[0].y+(ii*nLine);
			pts[nn++]=boundsCorners[1].x-10.0f;
			pts[nn++]=boundsCorners[1].y+(ii*nLine);

		}						
		// The points are laid out in item-local units and mapped to the screen before the path is
		// built.
		matrix.mapPoints(pts);				
		
		int n=0;
		path.reset();
		path.moveTo(pts[0], pts[1]);
		// The path is one continuous polyline: each pass adds a rule's start and then its end, so
		// each rule's end connects to the next rule's start.
		for(int i=1;i<=nCount;i++)
		{
			path.lineTo(pts[n++], pts[n++]);		
			path.lineTo(pts[n++], pts[n++]);
		}			
		return path;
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
		// Moves the item by screen pixels whatever its rotation or scale.
		matrix.postTranslate(dx, dy);
		
		super.moveBy(dx,dy);
		
	}

}
