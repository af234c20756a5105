/*
 * Models one movable, resizable, rotatable item in a photo editor as an untransformed rectangle
 * plus a Matrix that accumulates every gesture. updateBounds pads rect, stores its four corners
 * and center, and starts a fresh identity transform, so it must run before any move, scale, rotate
 * or draw. Gesture methods append translations, rotations and scales to transform, and translateTo
 * replaces it outright. drawOutline maps the corners into screenCorners, which the hit tests,
 * handle placement and the angle and ratio helpers then read. Each of those therefore sees the
 * shape as last drawn, and the hit tests report no hit before the first draw.
 */
package com.ebay.kr.auction.used.view.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import com.ebay.kr.auction.used.R;

/**
 * Base class for editor items. In particular, this is responsible to hit testing and renderer.
 */
public class ImageEditItem {

    /* 
     * handle modes
     */
    public static final int STATE_IDLE              = 0;
    public static final int STATE_DRAG              = 1;
    public static final int STATE_RESIZE            = 2;
    public static final int STATE_ROTATE            = 3;
    public static final int STATE_SCALE             = 4;
    public static final int STATE_SKEW              = 5;
    public static final int STATE_FLIP              = 6;           
    
    /**
     * Gap in pixels added on every side of rect when updateBounds builds the outline, so a
     * 100-wide rect gives a 110-wide outline.
     */
    private final int boundsPadding = 5;
    private final double pi = 3.141592;

	protected int touchAction;
	
	/**
	 * Current handle mode, one of the STATE_ constants
	 */
	protected int mode;
	
	protected float lastX;
	protected float lastY;
	
	protected Path outlinePath;
	protected Paint borderPaint;

    protected Matrix transform;
    /**
     * Padded corners of rect before any transform, in top-left, top-right, bottom-right,
     * bottom-left order; filled by updateBounds.
     */
    protected PointF boundsCorners[];
    /**
     * The same four corners after transform, as last drawn; entries stay null until drawOutline
     * first runs.
     */
    protected PointF screenCorners[];
    protected RectF rect;
    /**
     * Midpoint of rect in untransformed coordinates; the gesture helpers map it through transform
     * to find it on screen.
     */
    protected PointF center;
    protected RectF paddedBounds;
    private Paint resizeHandlePaint;
    private Paint removeHandlePaint;
    protected Bitmap resizeBitmap;
    protected Bitmap removeBitmap;
    private Context context;
    
    private ImageEditLayout layout;
    
    private boolean handlesVisible;
    /**
     * Chooses the next toggleZoom factor: false doubles, true halves.
     */
    protected boolean zoomedOut;
    protected boolean active;

    public ImageEditItem(Context context, ImageEditLayout layout, Paint stroke) {
    	
    	// transform stays null here and only updateBounds creates it, so no geometry method may
    	// run before that call.
    	transform = null;
		boundsCorners = new PointF[4];
		screenCorners = new PointF[4];
		outlinePath = new Path();
		transform = null;
		resizeHandlePaint = null;
		removeHandlePaint = null;
		resizeBitmap = null;
		removeBitmap = null;
		handlesVisible = true;
		active = true;
		zoomedOut = false;
		
    	this.context = context;
        this.layout = layout;
        
        this.mode = STATE_IDLE;
        this.touchAction = STATE_IDLE;
        this.lastX = 0.0f;
        this.lastY = 0.0f;

        resizeBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ie_resize_bt_default);
        removeBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ie_remove_bt_default);
        


    	center = new PointF(0.0f, 0.0f);
    	rect = new RectF(0, 0, 0, 0);
    	borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(false);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStrokeWidth(3);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
        
        resizeHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        removeHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    	
        // From here on paddedBounds and rect are the same object, so writing one changes the
        // other.
        paddedBounds = rect;
    }

    /**
     * Creates none of rect, center, the paints or the handle bitmaps, and leaves context and
     * layout null; those must be assigned before updateBounds, drawing, hit testing or setAlpha.
     */
    public ImageEditItem() {
 
    	transform = null;
		boundsCorners = new PointF[4];
		screenCorners = new PointF[4];
		outlinePath = new Path();
		transform = null;
		resizeHandlePaint = null;
		removeHandlePaint = null;
		resizeBitmap = null;
		removeBitmap = null;
		handlesVisible = true;
		active = true;
		zoomedOut = false;
		
        context = null;
        layout = null;
    }
    
    /**
     * Update the bounding rectangle boundsCorners
     */
    public void updateBounds() {
		// A new matrix discards every earlier move, scale and rotation, so the item is shown
		// untransformed again.
		this.transform = new Matrix();
		this.paddedBounds = rect;
		// Because paddedBounds is rect, this widens rect itself by boundsPadding on each side;
		// e.g. rect 10,10,110,60 becomes 5,5,115,65.
		paddedBounds.set(new RectF(rect.left - boundsPadding, rect.top - boundsPadding, rect.right + boundsPadding, rect.bottom + boundsPadding));
		boundsCorners[0] = new PointF(paddedBounds.left, paddedBounds.top);
		boundsCorners[1] = new PointF(paddedBounds.right, paddedBounds.top);
		boundsCorners[2] = new PointF(paddedBounds.right, paddedBounds.bottom);
		boundsCorners[3] = new PointF(paddedBounds.left, paddedBounds.bottom);
		// Equal padding on both sides leaves the midpoint unchanged; the int casts drop fractions,
		// so a midpoint of 60.5 becomes 60.
		center.set((int)((rect.left + rect.right) / 2), (int)((rect.top + rect.bottom) / 2));
    }
    
    /**
     * Scale this item by factor around its center, then translate it by point
     *
     */
    public void scaleAt(float factor, PointF point) {

        // Translating back by anchor times factor, not by anchor, makes the three steps equal a
        // plain scale about the canvas origin: with anchor (100,50) and factor 2, x becomes
        // (x-100)*2+200 = 2x. point is then added as a further shift.
        float anchor[] = new float[2];
        anchor[0] = center.x;
        anchor[1] = center.y;
        transform.mapPoints(anchor);
        transform.postTranslate(-anchor[0], -anchor[1]);
        transform.postScale(factor, factor);
        transform.postTranslate(anchor[0] * factor, anchor[1] * factor);

        transform.postTranslate(point.x, point.y);
    }
    
    public void translateTo(PointF point) {
    	// setTranslate replaces the whole matrix, so any scale or rotation applied so far is lost.
    	transform.setTranslate(point.x, point.y);
    }

    /**
     * Render this item for the provided canvas
     * @param canvas the canvas object to paint this item on
     * @param showHandles true if the handles should be drawn, false otherwise
     */
    public void draw(Canvas canvas, boolean showHandles) {
    	
        if (mode == STATE_SCALE || mode == STATE_FLIP) {	// only the outline, no handles
    		drawOutline(canvas);
    	} else {
	        // Outside STATE_SCALE and STATE_FLIP, hidden handles mean nothing is drawn, and
	        // screenCorners keep their values from the last outline drawn.
	        if (showHandles && handlesVisible) {
	        	drawOutline(canvas);
			    // drawOutline has just refreshed screenCorners. The resize handle is centered on
			    // the mapped bottom-right corner and the remove handle on the mapped top-left one,
			    // the same squares the handle hit tests use.
			    canvas.drawBitmap(resizeBitmap, screenCorners[2].x - resizeBitmap.getWidth()/2, 
			    				screenCorners[2].y - resizeBitmap.getHeight()/2, resizeHandlePaint );
			    canvas.drawBitmap(removeBitmap, screenCorners[0].x - removeBitmap.getWidth()/2, 
						screenCorners[0].y - removeBitmap.getHeight()/2, removeHandlePaint );	
	        }
    	}
    }

    
    /**
     * Render the outline of this item for the provided canvas; the flags are not used here
     * @param canvas	the canvas object to paint this item on
     */
    public void drawWithFlags(Canvas canvas, boolean showHandles, boolean justDown, int config) {
    	drawOutline(canvas);
    }
    
    /**
     * @param x the x-coordinate, in canvas coordinates
     * @param y the y-coordinate, in canvas coordinates
     * @return this item if the point lies inside it, null otherwise
     */
    public ImageEditItem hitTest(float x, float y) {  
    
    	// Tests the quadrilateral as last drawn, not the current transform, so null comes back
    	// until the item has been drawn once.
    	if( containsPoint(new PointF(x, y)) ) {
    		return this;
    	} else {
    		return null;
    	}	
    }

    
    /**
     * @param x the x-coordinate, in canvas coordinates
     * @param y the y-coordinate, in canvas coordinates
     * @return this item if its resize handle was hit, null otherwise
     */
    public ImageEditItem hitResizeHandle(float x, float y) {  

    	// drawOutline fills all four screenCorners together, so a non-null first entry means the
    	// others exist.
    	if (screenCorners[0] == null  ) return null;
    		
    	// A box the size of the handle bitmap centered on the corner; halves use integer division,
    	// so a 41-pixel bitmap reaches 20 pixels each way.
    	RectF rc = new RectF(screenCorners[2].x - resizeBitmap.getWidth()/2, 
    							screenCorners[2].y - resizeBitmap.getHeight()/2, 
    							screenCorners[2].x + resizeBitmap.getWidth()/2, 
    							screenCorners[2].y + resizeBitmap.getHeight()/2 );
		if (rc.contains((int)x, (int)y)) return this; 
		return null;
    }

    /**
     * @param x the x-coordinate, in canvas coordinates
     * @param y the y-coordinate, in canvas coordinates
     * @return this item if its remove handle was hit, null otherwise
     */
    public ImageEditItem hitRemoveHandle(float x, float y) {  
    	
    	if (screenCorners[0] == null  ) return null;
    	
		RectF rc = new RectF(screenCorners[0].x - removeBitmap.getWidth()/2, 
							screenCorners[0].y - removeBitmap.getHeight()/2, 
							screenCorners[0].x + removeBitmap.getWidth()/2, 
							screenCorners[0].y + removeBitmap.getHeight()/2 );
		if (rc.contains((int)x, (int)y)) return this; 
		return null;
    }

    public void moveBy(float dx, float dy) {   
    	// rect gets whole-pixel deltas while transform gets the exact floats, so a move of 2.6
    	// shifts rect by 2 and the drawn item by 2.6. center is left alone because it is mapped
    	// through transform when used.
    	rect.offset( (int)dx, (int)dy );
        transform.postTranslate(dx, dy);
    }
    
    public void moveByDelta(float dx, float dy, float lastX, float lastY, float curX, float curY) {   
    	// Unlike moveBy, rect receives the exact float deltas.
    	rect.offset( dx, dy );	
        transform.postTranslate(dx, dy);
    }

    public void toggleZoom() {
    	float ratio;
    	// The first call doubles the size and the next halves it, so two calls restore the earlier
    	// scale.
    	if( zoomedOut ) {
    		ratio = 0.5f;
    	}
    	else {
    		ratio = 2.0f;
    	}

        PointF newCenter = center;
        float anchor[] = new float[2];
        anchor[0] = newCenter.x;
        anchor[1] = newCenter.y;
        transform.mapPoints(anchor);
		// Translating back by the unscaled anchor keeps the mapped center fixed on screen, unlike
		// scaleAt.
		transform.postTranslate(-anchor[0], -anchor[1]);
        transform.postScale(ratio, ratio);
        transform.postTranslate(anchor[0], anchor[1]);
		zoomedOut = !zoomedOut;
    }
    
    /**
     * @param startPt	the starting point of the rotation gesture
     * @param endPt	the endpoint of the rotation gesture
     */
    public void rotateAndScale(PointF startPt, PointF endPt) {
    	// A touch that has not moved changes nothing.
    	if (startPt.x == endPt.x && startPt.y == endPt.y){
    		return;
    	}
    	
    	float ratio;
        float rotationDeg = rotationAngle(startPt, endPt);
        
        // In STATE_ROTATE the angle is dropped, so the gesture only resizes.
        if( mode == STATE_ROTATE ) {
        	rotationDeg = 0.0f;
        }
        
        float anchor[] = new float[2];
        anchor[0] = center.x;	//rotation anchor: center
        anchor[1] = center.y;	
        transform.mapPoints(anchor);
        ratio = scaleRatio(startPt, endPt);
        
		// Moving the mapped center to the origin, rotating and scaling there, then moving back
		// keeps the center in place on screen; ratio 1.5 with angle 0 grows the item by half about
		// its center.
		transform.postTranslate(-anchor[0], -anchor[1]);
        transform.postRotate(rotationDeg, 0, 0);	
        transform.postScale(ratio, ratio);			
        transform.postTranslate(anchor[0], anchor[1]);
    }
    
    /**
     * The ratio and angle turn edge sourceCorners[0..1] into edge targetCorners[0..1]. The anchor
     * comes from targetCorners as given, without mapping through transform.
     */
    public void rotateAndScaleByCorners(PointF[] targetCorners, PointF[] sourceCorners) {

    	float ratio;
        float rotationDeg = cornerRotationAngle(targetCorners, sourceCorners);
        
        if( mode == STATE_ROTATE ) {
        	rotationDeg = 0.0f;
        }
        
        PointF anchor =  new PointF((targetCorners[0].x + targetCorners[1].x)/2, (targetCorners[0].y + targetCorners[1].y)/2);	//rotation anchor: midpoint of the first two corners
        float anchor2[] = new float[2];
        anchor2[0] = anchor.x;	
        anchor2[1] = anchor.y;	
        // Target edge length over source edge length, e.g. 150 over 100 gives 1.5; coincident
        // source corners divide by zero and yield an infinite or NaN ratio.
        ratio = cornerScaleRatio(targetCorners, sourceCorners);
        
		transform.postTranslate(-anchor2[0], -anchor2[1]);
        transform.postRotate(rotationDeg, 0, 0);	
        transform.postScale(ratio, ratio);							
        transform.postTranslate(anchor2[0], anchor2[1]);
    }
    
    /**
     * Same composition as rotateAndScaleByCorners but with the caller's ratio, so only the angle
     * comes from the corners; ratio 1 rotates without resizing.
     */
    public void rotateAndScaleFixed(PointF[] targetCorners, PointF[] sourceCorners, float ratio) {
    	
        float rotationDeg = cornerRotationAngle(targetCorners, sourceCorners);
        
        if( mode == STATE_ROTATE ) {
        	rotationDeg = 0.0f;
        }
        
        PointF anchor =  new PointF((targetCorners[0].x + targetCorners[1].x)/2, (targetCorners[0].y + targetCorners[1].y)/2);	//rotation anchor: midpoint of the first two corners
        float anchor2[] = new float[2];
        anchor2[0] = anchor.x;	
        anchor2[1] = anchor.y;	
        
		transform.postTranslate(-anchor2[0], -anchor2[1]);
        transform.postRotate(rotationDeg, 0, 0);
        transform.postScale(ratio, ratio);							
        transform.postTranslate(anchor2[0], anchor2[1]);
    }
    
    /* 
     * Resize ratio: distance of nextPt from the center divided by the distance of the resize handle from the center
     */
    public float scaleRatio(PointF pressPoint, PointF nextPt) {

        // Compares distances from the mapped center: a touch 150 away with the resize handle 100
        // away gives 1.5. The handle comes from screenCorners, so drawOutline must have run, and
        // each call measures against the handle as last drawn.
        float anchor[] = new float[2];
    	anchor[0] = center.x;
    	anchor[1] = center.y;
        transform.mapPoints(anchor);
        PointF center = new PointF(anchor[0], anchor[1]);
        PointF resizeHandle = new PointF(screenCorners[2].x, screenCorners[2].y);
    	
        double a = Math.sqrt(Math.pow(resizeHandle.x - nextPt.x, 2)+Math.pow(resizeHandle.y - nextPt.y, 2) );
        double b = Math.sqrt(Math.pow(resizeHandle.x - center.x, 2)+Math.pow(resizeHandle.y - center.y, 2) );
        double c = Math.sqrt(Math.pow(nextPt.x - center.x, 2)+Math.pow(nextPt.y - center.y, 2) );
        // A handle sitting on the center makes b zero and the ratio infinite or NaN.
        double ratio = c/b;
    	return (float)ratio;
    }
    
    
    public float cornerScaleRatio(PointF[] targetCorners, PointF[] sourceCorners) {

        double ratio = Math.sqrt(Math.pow( targetCorners[0].x - targetCorners[1].x, 2 ) + Math.pow(targetCorners[0].y - targetCorners[1].y, 2) ) /
        				Math.sqrt(Math.pow( sourceCorners[0].x - sourceCorners[1].x, 2 ) + Math.pow(sourceCorners[0].y - sourceCorners[1].y, 2) );
    	return (float)ratio;
    }
    
    /* 
     * Calculate rotation angle for <pressPoint> to <nextPt>, based on the Law of Cosines
     */
    public float rotationAngle(PointF pressPoint, PointF nextPt) {
        // Finds the angle at the mapped center in the triangle of center, resize handle and touch
        // point, where a, b and c are the sides opposite them. acos yields 0 to 180 degrees and
        // orientation supplies the sign.
        float anchor[] = new float[2];
    	anchor[0] = center.x;	//rotation anchor: center
    	anchor[1] = center.y;	
        transform.mapPoints(anchor);
        PointF center = new PointF(anchor[0], anchor[1]);
        PointF resizeHandle = new PointF(screenCorners[2].x, screenCorners[2].y);
        
    	double a = Math.sqrt(Math.pow(resizeHandle.x - nextPt.x, 2)+Math.pow(resizeHandle.y - nextPt.y, 2) );
        double b = Math.sqrt(Math.pow(resizeHandle.x - center.x, 2)+Math.pow(resizeHandle.y - center.y, 2) );
        double c = Math.sqrt(Math.pow(nextPt.x - center.x, 2)+Math.pow(nextPt.y - center.y, 2) );
        double cosrotation = (Math.pow(b, 2)+Math.pow(c, 2)-Math.pow(a, 2) )/(2*b*c);
        Log.d("TTT", orientation(center, resizeHandle, nextPt) + "");
        // Example: center (0,0), handle (100,0) and touch (0,100) give a 141.4, b and c 100,
        // cosine 0 and sign 1, so 90 degrees.
        return (float)(orientation(center, resizeHandle, nextPt)*Math.toDegrees(Math.acos(cosrotation)) );
    }

    public float cornerRotationAngle(PointF[] targetCorners, PointF[] sourceCorners) {

    	// Shifts the target edge so its first corner lands on sourceCorners[0], then measures the
    	// angle at that shared corner. Example: source (0,0)-(10,0) and target (5,5)-(5,15) give d
    	// (0,10), A and B 10, C 14.14, cosine 0 and sign 1, so 90 degrees, and postRotate(90)
    	// turns direction (10,0) into (0,10).
    	PointF transPt = new PointF(targetCorners[0].x-sourceCorners[0].x, targetCorners[0].y-sourceCorners[0].y);
    	PointF a = new PointF(targetCorners[1].x-transPt.x, targetCorners[1].y-transPt.y);	// remove the translation between the two corner sets
    	PointF b = new PointF(sourceCorners[0].x, sourceCorners[0].y);
    	PointF c = new PointF(sourceCorners[1].x, sourceCorners[1].y);
    	PointF d = new PointF(a.x, a.y);
    	
        double C = Math.sqrt(Math.pow(c.x - d.x, 2)+Math.pow(c.y - d.y, 2) );
        double A = Math.sqrt(Math.pow(c.x - b.x, 2)+Math.pow(c.y - b.y, 2) );
        double B = Math.sqrt(Math.pow(d.x - b.x, 2)+Math.pow(d.y - b.y, 2) );
        double cosrotation = (Math.pow(A, 2)+Math.pow(B, 2)-Math.pow(C, 2) )/(2*A*B);
        double o = orientation(b, c, d);

        
        return (float)(o*Math.toDegrees(Math.acos(cosrotation)));
    }
    
    /**
     * Chooses a sign: first by whether nextPt is above or below p0 in screen y, then by where
     * pressPoint sits relative to p0 or nextPt, with the upper and lower halves mirrored. Whenever
     * nextPt.y equals p0.y the result is 0, and a 0 sign cancels the rotation for that event.
     */
    private int orientation(PointF p0, PointF pressPoint, PointF nextPt) { //counter clockwise
    	
    	if(nextPt.y < p0.y) {
			if(pressPoint.y > p0.y && nextPt.x < p0.x) {
				return 1;
			} else if (pressPoint.y > p0.y && nextPt.x > p0.x) {
					return -1;
			} else if (pressPoint.y == p0.y && nextPt.x < p0.x) {
					return 0;
			} else {
				if (pressPoint.x < nextPt.x) {
					return 1;
				} else if (pressPoint.x > nextPt.x) {
					return -1;
				} else {
					if (pressPoint.x == nextPt.x) {
						if (pressPoint.y < nextPt.y) {
							return 1;
						} else if (pressPoint.y > nextPt.y) {
							return -1;
						} else if (pressPoint.y == nextPt.y) {
							return 0;
						}
					}
				}
			}
		} else if(nextPt.y > p0.y) { 
			if (pressPoint.y < p0.y && nextPt.x < p0.x) {
				return -1;
			} else if (pressPoint.y < p0.y && nextPt.x > p0.x) {
				return 1;
			} else if (pressPoint.y == p0.y && nextPt.x > p0.x) {
				return 0;
			} else {
				if (pressPoint.x < nextPt.x) {
					return -1;
				} else if (pressPoint.x > nextPt.x) {
					return 1;
				} else {
					if (pressPoint.x == nextPt.x) {
						if (pressPoint.y < nextPt.y) {
							return -1;
						} else if (pressPoint.y > nextPt.y) {
							return 1;
						} else if (pressPoint.y == nextPt.y) {
							return 0;
						}
					}
				}
			}
		} else if( nextPt.y == p0.y ) {
			return 0;
		}
    	return 0;
    }
    
	public void drawOutline(Canvas canvas) {

	    // All four corners go through transform in one mapPoints call, packed as x,y pairs.
	    float anchor[] = new float[8];
	    
	    anchor[0] = boundsCorners[0].x;	//top left
	    anchor[1] = boundsCorners[0].y;
	    anchor[2] = boundsCorners[1].x;	//top right
		anchor[3] = boundsCorners[1].y;
	    anchor[4] = boundsCorners[2].x;	//bottom right
		anchor[5] = boundsCorners[2].y;
	    anchor[6] = boundsCorners[3].x;	//bottom left
		anchor[7] = boundsCorners[3].y;

	    transform.mapPoints(anchor);

		outlinePath.reset();
		outlinePath.moveTo(anchor[0], anchor[1]);
	    outlinePath.lineTo(anchor[2], anchor[3]);
	    outlinePath.lineTo(anchor[4], anchor[5]);
	    outlinePath.lineTo(anchor[6], anchor[7]);
	    outlinePath.lineTo(anchor[0], anchor[1]);
		canvas.drawPath(outlinePath, borderPaint);

	    // Cached only after drawing, so hit tests and the ratio and angle helpers work from the
	    // shape as it appears after this draw; new PointF objects replace the old ones each time.
	    screenCorners[0] = new PointF(anchor[0], anchor[1]);
	    screenCorners[1] = new PointF(anchor[2], anchor[3]);
	    screenCorners[2] = new PointF(anchor[4], anchor[5]);
	    screenCorners[3] = new PointF(anchor[6], anchor[7]);
	}
       
    public void resetCenter() {
    		// Takes the midpoint of rect, which the move methods keep shifting, truncated to whole
    		// pixels: left 0 and right 101 give x 50.
    		center.set((int)((rect.left + rect.right) / 2), (int)((rect.top + rect.bottom) / 2));
    }
	
	public float getScreenWidth() {
    	// Edge lengths of the drawn quadrilateral, so rotation leaves them unchanged; they need
    	// screenCorners, which exist only after a draw.
    	return (float)Math.sqrt(Math.pow( screenCorners[0].x - screenCorners[1].x, 2 ) + Math.pow(screenCorners[0].y - screenCorners[1].y, 2) );
    }

	public float getScreenHeight() {
    	return (float)Math.sqrt(Math.pow( screenCorners[0].x - screenCorners[3].x, 2 ) + Math.pow(screenCorners[0].y - screenCorners[3].y, 2) );
    }
	
	public float getBoundsWidth() {
    	// Untransformed padded size: a 100-wide rect gives 110 after updateBounds. Every operation
    	// here scales x and y equally, so getScreenWidth divided by this gives the current scale.
    	return (float)Math.sqrt(Math.pow( boundsCorners[0].x - boundsCorners[1].x, 2 ) + Math.pow(boundsCorners[0].y - boundsCorners[1].y, 2) );
    }

	
    public float getBoundsHeight() {
    	return (float)Math.sqrt(Math.pow( boundsCorners[0].x - boundsCorners[3].x, 2 ) + Math.pow(boundsCorners[0].y - boundsCorners[3].y, 2) );
    }
	
    /* Real-time hit test based on ray casting algorithm (non-intersect)
     */
    public boolean containsPoint(PointF nextPt) {
    	// Even-odd test on the last drawn corners: each edge that spans the point's y and crosses
    	// that line left of the point flips the result, and the span check keeps the denominator
    	// non-zero. For square (0,0),(10,0),(10,10),(0,10) and point (5,5) only the left edge
    	// counts, so true.
    	if( screenCorners[0] == null ) return false;
		// j trails i by one corner, starting at the last, so the pairs walk edges 3-0, 0-1, 1-2
		// and 2-3.
		int j = 3;
		boolean oddNodes = false;  
        
		for(int i = 0; i < 4; i ++) {
            if (   (screenCorners[i].y < nextPt.y && screenCorners[j].y >= nextPt.y   ||   screenCorners[j].y < nextPt.y && screenCorners[i].y >= nextPt.y) 
            		&&  (screenCorners[i].x + (nextPt.y - screenCorners[i].y) / (screenCorners[j].y - screenCorners[i].y) * (screenCorners[j].x - screenCorners[i].x) < nextPt.x)) {
        		oddNodes = !oddNodes; 
            }
        	j = i; 
        } 
		return oddNodes; 
    }

    /**
     * Outside STATE_SCALE and STATE_FLIP, hiding the handles also stops draw from drawing the
     * outline.
     */
    public void setHandlesVisible(boolean handlesVisible) {
        this.handlesVisible = handlesVisible;
    }
    
    public boolean isHandlesVisible() {
        return handlesVisible;
    }
    public void setActive (boolean active) {
    	this.active = active;
    }
    public boolean isActive () {
    	return this.active;
    }
    
    public void setAlpha(int alpha) {
        // Only the handle bitmaps fade; the outline keeps borderPaint's opacity.
        resizeHandlePaint.setAlpha(alpha);
        removeHandlePaint.setAlpha(alpha);
    }
    
    public boolean acceptsDrop(Bitmap f, float where, PointF center, Region r) {
    	// Accepts every drop, whatever the arguments.
    	return true;
    }
}
