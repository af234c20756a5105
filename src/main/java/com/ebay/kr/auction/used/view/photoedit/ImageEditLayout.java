/*
 * Composes a square collage in a FrameLayout: a chosen template splits the canvas into photo
 * slots, and background, bitmap, text, crop and frame items are kept as ImageEditItem objects in
 * the items list and drawn in a fixed layer order by drawItems. dispatchTouchEvent hit-tests that
 * list and the handles list of thumbnails to select, drag, rotate, scale, pinch or remove items,
 * and a GestureDetector reached through onTouchEvent sends taps on empty slots to the
 * ImageEditActivity for the camera or the gallery. Seek bars build one ColorMatrix filter on the
 * Paint handed to every item this layout creates, while swatches and size buttons edit the
 * selected text item. A global layout listener shows the text editor above the soft keyboard when
 * it opens. setEditorActivity must supply the available size before setTemplate or
 * loadTemplateButtons lay out the canvas; renderBitmap and saveImage then flatten the scene into a
 * bitmap or a JPEG in the cache directory.
 */
package com.ebay.kr.auction.used.view.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ebay.kr.auction.used.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class ImageEditLayout extends FrameLayout {
	private Paint 	textPaint;
	private ImageView backgroundView;
	private Button addButton;
	private Button addBalloonButton;
	private Button changeTemplateButton;
	private Button changeFrameButton;
	private Button clipButton;
	private Button filterButton;
	
	/**
	 * Set by both constructors; createItem and layoutHandles use it to build items and to read the
	 * display size from the WindowManager.
	 */
	private Context appContext = null;
	private GestureDetector gestureDetector = null;

	/**
	 * Replaced by the window's visible display frame on every global layout pass.
	 */
	public Rect visibleFrame = new Rect();
	/**
	 * True until downX and downY have been taken from the current gesture; reset on up and cancel
	 * so the next gesture starts fresh.
	 */
	boolean firstTouch = true;
	/**
	 * pointsStart is captured only while this is true; it is cleared after the first two-finger
	 * sample and set again when any pointer lifts.
	 */
	boolean pointerStartPending = true;
	/**
	 * Canvas size in pixels, zero until setTemplate runs; renderBitmap passes these to
	 * Bitmap.createBitmap, which rejects a zero size.
	 */
	private int canvasWidth = 0;
	private int canvasHeight = 0;
	/**
	 * Top-left corner of the canvas inside this view; renderBitmap translates by their negatives
	 * so the canvas lands at the bitmap's origin.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	/**
	 * Set by any ACTION_MOVE and by tapping a handle thumbnail; a gesture that ends with it false
	 * counts as a tap for slot picking, cropping and text editing.
	 */
	private boolean moved = false;
	private boolean pendingSelect = false;

	/**
	 * singleTouch and multiTouch record the finger count at the last down; moving means a resize
	 * handle is being dragged and dragging means an item body is.
	 */
	private boolean singleTouch = false;
	private boolean moving = false;
	private boolean dragging = false;
	
	private boolean multiTouch = false;
	private boolean pinching = false;
	
	/**
	 * Written only through setSelectedObject, which moves the old selection into previousItem so a
	 * second tap on the same item can be recognised.
	 */
	private ImageEditItem selectedItem = null;
	private ImageEditItem previousItem = null;
	
	private HorizontalScrollView stickerScroll = null;
	private LinearLayout stickerList = null;
	private HorizontalScrollView balloonScroll = null;
	private LinearLayout balloonList = null;
	private HorizontalScrollView templateScroll = null;
	private LinearLayout templateList = null;
	private HorizontalScrollView frameScroll = null;
	private LinearLayout frameList = null;
	private RelativeLayout tooltipLayout = null;
	
	private boolean sticky = false;
	
	public EditText balloonEditText = null;
	public LinearLayout balloonTextEditLayout = null;
	public ImageView redSwatch = null;
	public ImageView greenSwatch = null;
	public ImageView blueSwatch = null;
	public ImageView blackSwatch = null;
	public ImageView whiteSwatch = null;
	public Button largeButton = null;
	public Button smallButton = null;
	public LinearLayout colorPalette = null;
	public SeekBar chromaBar = null;
	public SeekBar contrastBar = null;
	public SeekBar brightnessBar = null;
	public SeekBar grayBar = null;
	/**
	 * keyboardVisible mirrors the last keyboard check; textEditShown keeps the editor from being
	 * rebuilt on every layout pass while the keyboard stays open.
	 */
	private boolean keyboardVisible = false;
	private boolean textEditShown = false;
	private int textEditHeight = 0;
	private int textMeasuredHeight = 0;
	
	private int spareIndex = 0;
	/**
	 * False while a finger is down or for 500 ms after lifting one off a selected item; while
	 * false drawItems paints frames at alpha 50.
	 */
	private boolean animationDone = false;
	/**
	 * Set at the start of a template click and cleared by a runnable posted to the main looper, so
	 * a second click handled before that runnable runs is ignored.
	 */
	private boolean templateClickLocked = false;
	
	private ImageEditActivity editorActivity = null;
	/**
	 * Size given by setEditorActivity; setTemplate derives the canvas from it, so it must be set
	 * before any template is laid out.
	 */
	private int availableWidth = -1;
	private int availableHeight = -1;
	
	private Handler handler = new Handler();
	/**
	 * Posted 500 ms after a selected item is released to end the frame dimming and redraw.
	 */
	private Runnable delayedRedraw = new Runnable() {
		public void run() {
			animationDone = true;
			invalidate();
		}
	};
	private boolean backgroundSet = false;
	private boolean frameSet = false;
	/**
	 * Guards loadTemplateButtons so the six thumbnails are added to templateList only once.
	 */
	private boolean templatesLoaded = false;
	
	private boolean reserved = false;
	
	/**
	 * This constructor only stores the context: it neither inflates the layout nor builds paints,
	 * matrices or listeners, so those fields stay null.
	 */
	public ImageEditLayout(Context context) {
		super(context);
		// A ViewGroup skips onDraw by default; clearing this flag makes the items and handles in
		// onDraw get painted.
		setWillNotDraw(false);
		appContext = context;
	}
	
	public ImageEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		
		//xml layout
		final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
		             Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching so the returned root is the inflated view, which is then
		// added as this layout's child.
		View view = inflater.inflate(R.layout.image_edit_layout, this, false);
		this.addView(view);
		
		// background view
		this.backgroundView = (ImageView)findViewById(R.id.iv_image_edit_layout_background);
		this.tooltipLayout = (RelativeLayout)findViewById(R.id.image_edit_tooltip_layout);
		// colorMatrix must exist before any seek bar fires, since applyColorMatrix writes into it.
		this.matrix = new Matrix();
		this.colorMatrix = new ColorMatrix();
		
		// buttons
		this.addButton = (Button)findViewById(R.id.btn_add);
		this.addBalloonButton = (Button)findViewById(R.id.btn_add_balloon);
		this.changeTemplateButton = (Button)findViewById(R.id.btn_change_template);
		this.changeFrameButton = (Button)findViewById(R.id.btn_change_frame);
		this.clipButton = (Button)findViewById(R.id.btn_clip);
		this.filterButton = (Button)findViewById(R.id.btn_filter);
		
		// scrollviews
		this.stickerScroll = (HorizontalScrollView)findViewById(R.id.hs_sticker_candidate_scrollview);
		this.stickerList = (LinearLayout)findViewById(R.id.ll_sticker_candidate_list);
		this.balloonScroll = (HorizontalScrollView)findViewById(R.id.hs_balloon_candidate_scrollview);
		this.balloonList = (LinearLayout)findViewById(R.id.ll_balloon_candidate_list);
		this.templateScroll = (HorizontalScrollView)findViewById(R.id.hs_template_candidate_scrollview);
		this.templateList = (LinearLayout)findViewById(R.id.ll_template_candidate_list);
		this.frameScroll = (HorizontalScrollView)findViewById(R.id.hs_frame_candidate_scrollview);
		this.frameList = (LinearLayout)findViewById(R.id.ll_frame_candidate_list);
		
		
		// find seekbars, buttons 
		this.balloonEditText = (EditText)findViewById(R.id.et_balloon_text);
		this.balloonTextEditLayout = (LinearLayout)findViewById(R.id.ll_balloon_text_edit);
		this.redSwatch = (ImageView)findViewById(R.id.iv_red);
		this.greenSwatch = (ImageView)findViewById(R.id.iv_green);
		this.blueSwatch = (ImageView)findViewById(R.id.iv_blue);
		this.blackSwatch = (ImageView)findViewById(R.id.iv_black);
		this.whiteSwatch = (ImageView)findViewById(R.id.iv_white);
		this.largeButton = (Button)findViewById(R.id.btn_large);
		this.smallButton = (Button)findViewById(R.id.btn_small);
		this.colorPalette = (LinearLayout)findViewById(R.id.ll_color_pallet);
		this.chromaBar = (SeekBar)findViewById(R.id.seekbar_chroma);
		this.contrastBar = (SeekBar)findViewById(R.id.seekbar_contrast);
		this.brightnessBar = (SeekBar)findViewById(R.id.seekbar_brightness);
		this.grayBar = (SeekBar)findViewById(R.id.seekbar_gray);
		
		
		this.appContext = context;
		
		// Builds fillPaint and the pointer map; the crop button, createItem and applyColorMatrix
		// all need fillPaint, so this must precede any item creation.
		initPaints(context);
		
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent event) {
				// Only an unfilled photo slot, selected by dispatchTouchEvent before this detector
				// sees the event, on a tap that has not moved, and with an activity set, is
				// handled here.
				if( selectedItem != null 
						&& selectedItem.mode == 6 
						&& moved == false
						&& editorActivity != null ) {
					// a tap on an empty photo slot goes to the activity, by the half that was hit
					PhotoImageItem pi = (PhotoImageItem)selectedItem;
					if( pi.getBitmap() == null ) {
						if( pi.isInFirstHalf(event.getX(0), event.getY(0)) ) {
							editorActivity.requestCamera(pi);
						}
						else {
							editorActivity.pickFromGallery(pi);
						}
					}
				}

				// Returning true from onDown keeps the detector tracking the rest of the gesture.
				return true;
			}
		});
		
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs after every layout pass and infers the soft keyboard from how much of the
				// root view the visible frame leaves out.
				Rect r = new Rect();
				getWindowVisibleDisplayFrame(r);
				
				visibleFrame = r;

				int screenHeight = getRootView().getHeight();
				// For example a root height of 1920 with a visible frame from 63 to 1100 gives
				// 1920 - 1037 = 883.
				int keyboardHeight = screenHeight - (r.bottom - r.top);
				
				// The keyboard counts as open when more than a third of the root height is hidden;
				// 883 > 640 in the example above.
				keyboardVisible = (keyboardHeight > screenHeight / 3);
				
				// Runs once per keyboard opening: the selected text item's text is copied into the
				// editor before the editor is sized and shown.
				if( keyboardVisible && !textEditShown ) {
					
					if( ( selectedItem != null ) && ( selectedItem.mode == 2 ) ) {
						String text = ((TextEditItem) selectedItem).getText();
						if( balloonEditText != null )
							balloonEditText.setText(text);
					}
					
					// Measuring with (0, 0) asks for the unconstrained size, giving the height of
					// one line of the edit text.
					balloonEditText.measure(0, 0);
					textMeasuredHeight = balloonEditText.getMeasuredHeight();
					// The editor panel covers the keyboard plus one edit line, less the status
					// area above r.top; with the example numbers and a 120 px line this is 883 +
					// 120 - 63 = 940.
					textEditHeight = keyboardHeight + textMeasuredHeight - r.top;
					
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							textEditHeight);
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					balloonTextEditLayout.setLayoutParams(lp);
					balloonTextEditLayout.setVisibility(View.VISIBLE);
					textEditShown = true;
					
					if( balloonEditText != null ) {
						// Places the caret after the existing text so typing appends to it.
						balloonEditText.setSelection(balloonEditText.length(), balloonEditText.length());
						balloonEditText.requestFocus();
					}
				}
				// Once the keyboard closes the editor is hidden and the flag cleared, so the next
				// opening rebuilds it.
				if( ! keyboardVisible ) {
					balloonTextEditLayout.setVisibility(View.GONE);
					textEditShown = false;
				}
			}
		});
		
		
		// Every change in the edit text is written straight into the selected text item and
		// redrawn, so the canvas follows typing.
		balloonEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// modify the selected item
				if( selectedItem != null ) {
					if( selectedItem.mode == 2) {
						String newText = balloonEditText.getText().toString();
						((TextEditItem) selectedItem).setText(newText);
						invalidate();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
		});
		
		changeTemplateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		clipButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding a crop box hides the candidate strips first.
				balloonScroll.setVisibility(View.GONE);
				stickerScroll.setVisibility(View.GONE);
				
				// create the crop item
				CropEditItem item = new CropEditItem(appContext, ImageEditLayout.this, fillPaint);
				
				// A blank 300x300 bitmap gives the crop box its size: scale = 200 / 300, so the
				// drop point is (200, 200).
				Bitmap bm = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
				float scale = (float) defaultItemSize / bm.getWidth();
				PointF pt = new PointF(scale * bm.getWidth(), 
									   scale * bm.getHeight());
				item.acceptsDrop(bm, scale, pt, null);
				
				if( selectedItem != null ) {
					selectedItem.setHandlesVisible(false);
				}

				// Added directly rather than through createItem, so the crop box gets no handle
				// thumbnail and is not selected.
				items.add( item );
				
				invalidate();
			}
		});
		
		filterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				balloonScroll.setVisibility(View.GONE);
				stickerScroll.setVisibility(View.GONE);
				
				// Each press flips the palette between shown and gone.
				if( colorPalette.getVisibility() == View.GONE ) {
					colorPalette.setVisibility(View.VISIBLE);
				}
				else {
					colorPalette.setVisibility(View.GONE);
				}
			}
		});
		
		// seekbar listeners
		chromaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
		    @Override
			public void onStopTrackingTouch(SeekBar s) {
				invalidate();
			}
			
		    @Override
			public void onStartTrackingTouch(SeekBar s) {
			}
			
		    @Override
			public void onProgressChanged(SeekBar s, int progress,boolean fromUser) {
		    	// Progress 50 gives saturation 1.0 (unchanged), 0 gives grey and 100 doubles the
		    	// saturation.
		    	chromaMatrix.setSaturation(progress / 50.0f);
				applyColorMatrix();
			}
		}); 

		contrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
		    @Override
			public void onStopTrackingTouch(SeekBar s) {
				invalidate();
			}
			
		    @Override
			public void onStartTrackingTouch(SeekBar s) {
			}
			
		    @Override
			public void onProgressChanged(SeekBar s, int progress,boolean fromUser) {
		    	// Scales red, green and blue by progress / 50: 50 leaves colours unchanged, 100
		    	// doubles them and 0 turns them black.
		    	contrastScale = ((float)progress / 50.0f) * 1.0f;
		    	float[] array = {	contrastScale, 0, 0, 0, 0, 
        				0, contrastScale, 0, 0, 0,
        				0, 0, contrastScale, 0, 0,
        				0,0,0,1,0};
				contrastMatrix.set(array);
				applyColorMatrix();
			}
		}); 

		brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
		    @Override
			public void onStopTrackingTouch(SeekBar s) {
        		invalidate();
			}
			
		    @Override
			public void onStartTrackingTouch(SeekBar s) {
			}
			
		    @Override
			public void onProgressChanged(SeekBar s, int progress,boolean fromUser) {
		    	// Maps 0..100 to an offset of -127..+127 added to each colour channel; progress 50
		    	// adds nothing.
		    	brightnessOffset = ((float)progress - 50.0f) * 2.54f;
		    	float[] array = {	1,  0, 0, 0, brightnessOffset, 
        				0, 1, 0, 0, brightnessOffset,
        				0, 0, 1, 0, brightnessOffset,
        				0,0,0,1,0};
				brightnessMatrix.set(array);
				applyColorMatrix();
			}
		}); 

		grayBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
		    @Override
			public void onStopTrackingTouch(SeekBar s) {
        		invalidate();
			}
			
		    @Override
			public void onStartTrackingTouch(SeekBar s) {
			}
			
		    @Override
			public void onProgressChanged(SeekBar s, int progress,boolean fromUser) {
		    	// setSaturation overwrites the whole matrix, so earlier offsets do not pile up
		    	// across calls.
		    	grayMatrix.setSaturation(0);
		    	
		    	// Progress 80 adds 30 to each channel of the desaturated image; 50 leaves its
		    	// brightness as is.
		    	grayOffset = (float) progress - 50.0f;
		    	
		    	// desaturate first, then apply the brightness
		    	float[] array = {	1,  0, 0, 0, grayOffset, 
        				0, 1, 0, 0, grayOffset,
        				0, 0, 1, 0, grayOffset,
        				0,0,0,1,0};
    			ColorMatrix cmatrix = new ColorMatrix();
    			cmatrix.set(array);
				grayMatrix.postConcat(cmatrix);
				applyColorMatrix();
			}
		}); 

		redSwatch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The colour swatches act only on a selected text item and are ignored otherwise.
				if( selectedItem != null 
						&& selectedItem.mode == 2 ) {
					
					((TextEditItem)selectedItem).textColor = Color.RED;
					invalidate();
				}
			}
		});
		
		greenSwatch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( selectedItem != null 
						&& selectedItem.mode == 2 ) {
					
					((TextEditItem)selectedItem).textColor = Color.GREEN;
					invalidate();
				}
			}
		});
		
		blueSwatch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( selectedItem != null 
						&& selectedItem.mode == 2 ) {
					
					((TextEditItem)selectedItem).textColor = Color.BLUE;
					invalidate();
				}
			}
		});
		
		blackSwatch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( selectedItem != null 
						&& selectedItem.mode == 2 ) {
					
					((TextEditItem)selectedItem).textColor = Color.BLACK;
					invalidate();
				}
			}
		});
		
		whiteSwatch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( selectedItem != null 
						&& selectedItem.mode == 2 ) {
					
					((TextEditItem)selectedItem).textColor = Color.WHITE;
					invalidate();
				}
			}
		});
		
		largeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( selectedItem != null 
						&& selectedItem.mode == 2 ) {
					
					((TextEditItem)selectedItem).textSize += 5;
					if( ((TextEditItem)selectedItem).textSize > 80 )
						((TextEditItem)selectedItem).textSize = 80;
					invalidate();
				}
			}
		});
		
		smallButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( selectedItem != null 
						&& selectedItem.mode == 2 ) {
					
					((TextEditItem)selectedItem).textSize -= 5;
					if( ((TextEditItem)selectedItem).textSize < 20 )
						((TextEditItem)selectedItem).textSize = 20;
					invalidate();
				}
			}
		});
	}
	
	// the slot the camera and album buttons fill: the touched one, else the first empty one, else the first
	public PhotoImageItem getTargetSlot(PhotoImageItem touched) {
		// A touched item that is not one of the current template's slots is ignored; with no slots
		// at all the result is null.
		if( touched != null && templateSlots.contains(touched) )
			return touched;
		for( ImageEditItem item : templateSlots )
			if( ((PhotoImageItem)item).getBitmap() == null )
				return (PhotoImageItem)item;
		return templateSlots.isEmpty() ? null : (PhotoImageItem)templateSlots.get(0);
	}

	/**
	 * Width and height set the area setTemplate fits the square canvas into.
	 */
	public void setEditorActivity(ImageEditActivity activity, int width, int height) {
		editorActivity = activity;
		availableWidth = width;
		availableHeight = height;
	}
	
	/** Saturation, contrast, brightness and gray, in that order, make the photos' filter. */
	private void applyColorMatrix() {
		// The four per-bar matrices are recombined from scratch on each change, so moving any bar
		// keeps the others' settings.
		colorMatrix.set(chromaMatrix);
		colorMatrix.postConcat(contrastMatrix);
		colorMatrix.postConcat(brightnessMatrix);
		colorMatrix.postConcat(grayMatrix);
		// fillPaint is the Paint passed to every item this layout creates, so the new filter
		// reaches whichever of their drawing uses it.
		fillPaint.setColorFilter( new ColorMatrixColorFilter( colorMatrix ) );
	}

	private void initPaints(Context context) {
		// Maps pointer ids to their last known positions for dispatchTouchEvent.
		this.pointers = new SparseArray<PointF>();
		
		// Handed to each item constructor below and carries the colour filter.
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(Color.BLUE);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE );

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(17);
		
		// A 5 px white outline paint; it is not used in the code shown here.
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(5);
	}

	// item modes: 0 background, 1 bitmap, 2 text, 3 crop, 4 handle, 5 frame, 6 photo slot
	private ArrayList<ImageEditItem> items = new ArrayList<ImageEditItem>();
	/**
	 * One thumbnail per item made by createItem other than photo slots, stacked near the
	 * bottom-right corner; each points back to its item.
	 */
	private ArrayList<NestedEditItem> handles = new ArrayList<NestedEditItem>();

	private SparseArray<PointF> pointers;

	/**
	 * Last touch position used for incremental drags; static, so shared by every instance of this
	 * layout.
	 */
	static float downX, downY;
	/**
	 * Current and starting positions of the two pinch fingers, indexed by pointer index and
	 * updated step by step; also static.
	 */
	static PointF[] pointsNow 	= new PointF[2];
	static PointF[] pointsStart = new PointF[2];
	
	private ColorMatrix 	colorMatrix	= null;
	// each bar's own setting, kept so that moving one bar leaves the others' in the filter
	private ColorMatrix 	chromaMatrix = new ColorMatrix(), contrastMatrix = new ColorMatrix(), brightnessMatrix = new ColorMatrix(), grayMatrix = new ColorMatrix();
	private float 	contrastScale 		= 0.0f;
	private float 	brightnessOffset    = 0.0f;
	private float   scaleFactor			= 0.0f;
	private float 	tintAmount          = 0.0f;
	private float 	grayOffset 			= 50.0f;
	private Matrix 	matrix				= null;

	private Paint 	fillPaint = null;
	private Paint 	strokePaint = null;
	
	private int[] 	paletteColors = { Color.BLUE, Color.GREEN, Color.MAGENTA, Color.BLACK, 
									  Color.CYAN, Color.GRAY, Color.RED, Color.DKGRAY,
									  Color.LTGRAY, Color.YELLOW};
	
	private ArrayList<RectF> templateRects = new ArrayList<RectF>();
	/**
	 * Bitmaps lifted out of the old slots when switching templates, to be refilled into the new
	 * ones.
	 */
	private ArrayList<Bitmap> savedPhotos = new ArrayList<Bitmap>();
	/**
	 * The photo slots of the current template in creation order; setTemplate clears and refills
	 * it.
	 */
	private ArrayList<ImageEditItem> templateSlots = new ArrayList<ImageEditItem>();
	
	/**
	 * Target width in pixels for newly dropped bitmap, text and crop items.
	 */
	private final int defaultItemSize = 200;
	private RectF templateRect = null;

	public void setBackgroundBitmap(Bitmap b) {

		// Drops the handle of each current item before clearing the list, so no thumbnail is left
		// pointing at a removed item.
		Iterator<ImageEditItem> iter = items.iterator();
		while( iter.hasNext() ) {
			NestedEditItem item = findHandleFor( iter.next() );
			if( item != null ) {
				handles.remove(item);
			}
		}
		// Clears every item, including photo slots, frames and text, not only the old background.
		items.clear();
		layoutHandles();
		
		// The new background is placed at the canvas offset and scaled to the canvas width by
		// createItem.
		this.createItem(0, b, null);
	}
	
	public void setFrameBitmap( Bitmap b ) {
		Iterator<ImageEditItem> iter = items.iterator();
		while(iter.hasNext()) {
			ImageEditItem item = iter.next();
			// Only the first frame found is replaced; the loop breaks right after removing it
			// because continuing an ArrayList iterator after items.remove throws
			// ConcurrentModificationException.
			if( item.mode == 5 ) {
				NestedEditItem n = findHandleFor(item);
				if( n != null ) {
					handles.remove(n);
					layoutHandles();
				}
				items.remove(item);
				break;
			}
		}
		
		// Adding a frame also sets animationDone, so it shows at full opacity at once.
		this.createItem(5, b, null);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// Items are drawn first and the handle thumbnails over them, so thumbnails stay on top of
		// the scene.
		super.onDraw(canvas);
		
		// draw items
		drawItems(canvas, true, true, false);
		
		// draw handles
		Iterator<NestedEditItem> nestedIter = handles.iterator();
		while( nestedIter.hasNext() ) {
			ImageEditItem item = nestedIter.next();
			item.draw( canvas, false );
		}
	}

	/**
	 * Paints in layers: backgrounds, then photo slots, then all other items in list order, then
	 * frames. With drawHandles false crop boxes are left out; hideRemoveButton and templateIndex
	 * go to each slot's drawWithFlags.
	 */
	private void drawItems(Canvas canvas, boolean drawHandles, boolean renderBackground, boolean hideRemoveButton) {
		
		// draw all full screen backgrounds
		canvas.save();
		// Background items are drawn whatever their list position, so they always sit under the
		// rest.
		Iterator<ImageEditItem> iter = items.iterator();
		while( iter.hasNext() ) {
			ImageEditItem item = iter.next();
			if( item.mode == 0 )
				item.draw( canvas, renderBackground );
		}
		
		// draw the photos
		iter = items.iterator();
		// Photo slots are drawn under the ordinary items, so stickers and text stay above photos.
		while( iter.hasNext() ) {
			ImageEditItem item = iter.next();
			if( item.mode == 6 )
				item.drawWithFlags( canvas, true, hideRemoveButton, templateIndex );
		}
		// Restores the save taken before the background and photo layers.
		canvas.restore();
		
		// draw the usual items in order
		iter = items.iterator();
		// List order is draw order here, which is why touching an item moves it to the end of the
		// list.
		while( iter.hasNext() ) {
			ImageEditItem item = iter.next();
			if( item.mode != 0 
				&& item.mode != 5
				&& item.mode != 6 ) {
				
				// Crop boxes are omitted from exported renders so only their content remains.
				if( drawHandles )
					item.draw( canvas, renderBackground );
				else {
					if( item.mode != 3 )
						item.draw( canvas, renderBackground );
				}
			}
		}
		
		// draw the frame
		if( animationDone ) {
			// Frames come last so they overlay everything else.
			iter = items.iterator();
			while( iter.hasNext() ) {
				ImageEditItem item = iter.next();
				if( item.mode == 5 )
					item.draw( canvas, renderBackground );
			}
		}
		else {
			iter = items.iterator();
			while( iter.hasNext() ) {
				ImageEditItem item = iter.next();
				if( item.mode == 5 ) {
					// While the user is touching, frames are painted at alpha 50 so items under
					// them stay visible, then restored to 255.
					item.setAlpha(50);
					item.draw( canvas, renderBackground );
					item.setAlpha(255);
				}
			}
		}
	}

	/**
	 * Flattens the scene into a canvasWidth x canvasHeight bitmap on a white ground, without crop
	 * boxes and with backgrounds drawn in export mode.
	 */
	public Bitmap renderBitmap(boolean hideRemoveButton) {
		
		// Needs setTemplate to have run first; before that both sizes are zero and
		// Bitmap.createBitmap throws.
		Bitmap image = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		Canvas tmpCanvas = new Canvas(image);
		
		// note the offset
		tmpCanvas.translate(-offsetX, -offsetY);
		
		tmpCanvas.drawARGB(255, 255, 255, 255);

		this.drawItems(tmpCanvas, false, false, hideRemoveButton);
		
		return image;
	}
	
	/**
	 * Render the scene and write to a temp file.
	 * @return The full path of the rendering.
	 */
	public String saveImage() {

		// render the bitmap
		Bitmap image = renderBitmap(true);
		
		String fname = "";
		
		int height = image.getHeight();
		// Renders wider than 720 px are scaled to 720x720; the canvas is square, so the shape is
		// kept.
		if( image.getWidth() > 720 ) {
			image = Bitmap.createScaledBitmap(image, 720, 720, true);
		}
		
		fname = this.getSaveFileName();
		// save file
        try {
        	// Written as JPEG at quality 80; any failure prints the error and returns null instead
        	// of a path.
        	FileOutputStream out = new FileOutputStream(fname);
        	image.compress(Bitmap.CompressFormat.JPEG, 80, out);
        	out.flush();
            out.close();
            image.recycle();
        } catch (Exception e) {
        	System.err.print(e.toString());
        	return null;
        }

		
		return fname;		
	}
	
	/**
	 * Removes every photo slot and its handle; after each removal the loop breaks and the method
	 * calls itself to start a new iterator, until no slot remains.
	 */
	private void removePhotoItems() {
		Iterator<ImageEditItem> iter = items.iterator();
		while( iter.hasNext() ) {
			ImageEditItem item = iter.next();
			if( item.mode == 6 ) {
				NestedEditItem n = findHandleFor(item);
				if( n != null ) {
					handles.remove(n);
					layoutHandles();
				}
				items.remove(item);
				removePhotoItems();
				break;
			}
		}
	}
	
	/**
	 * i must be 0..5, the index into the six template drawables; it also picks which rectangles
	 * become photo slots.
	 */
	public void setTemplate(int i) {
		// draw the template and get the rect(s) where photos can be applied
		
		// remove any existing photo items
		this.removePhotoItems();
		
		// set the size on the imageView
		int margin = dpToPx(20);
		// With a width of 1080 and a density of 3, the 20 dp margin is 60 px, so the canvas is
		// 960x960 starting at x = 60.
		canvasWidth = availableWidth - margin * 2;
		canvasHeight = canvasWidth;
		offsetX = margin;

		// The leftover height divided by 20 is converted to pixels as if it were dp; for a height
		// of 1560 that is 30, then 90 px at density 3.
		int top_margin = ( availableHeight - canvasWidth ) / 20;
		top_margin = dpToPx( top_margin );
		
		offsetY = top_margin;
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				canvasWidth, canvasHeight);
		lp.leftMargin = margin;
		lp.topMargin = top_margin;
		backgroundView.setLayoutParams(lp);

		// set the template image resource id to ImageView
		int[] templates = {
				R.drawable.ie_template_1 ,
				R.drawable.ie_template_2 ,
				R.drawable.ie_template_3 ,
				R.drawable.ie_template_4 ,
				R.drawable.ie_template_5 ,
				R.drawable.ie_template_6
		};
		
		// An index outside 0..5 throws ArrayIndexOutOfBoundsException here, before any slot is
		// made.
		backgroundView.setImageResource( templates[i] );

		// create the full-size rect
		RectF full = new RectF(0, 0, canvasWidth, canvasHeight);
		// create left and right rects
		RectF left = new RectF(0, 0, canvasWidth / 2, canvasHeight );
		RectF right = new RectF(canvasWidth / 2, 0, canvasWidth, canvasHeight );
		// create top and bottom rects
		RectF top = new RectF(0, 0, canvasWidth, canvasHeight / 2);
		RectF bottom = new RectF(0, canvasHeight / 2, canvasWidth, canvasHeight);
		// create the four-quadrants
		RectF topLeft = new RectF( 0, 0, canvasWidth / 2, canvasHeight / 2 );
		RectF bottomLeft = new RectF( 0, canvasHeight / 2, canvasWidth / 2, canvasHeight );
		RectF topRight = new RectF( canvasWidth / 2, 0, canvasWidth, canvasHeight / 2 );		
		RectF bottomRight = new RectF( canvasWidth / 2, canvasHeight / 2, canvasWidth, canvasHeight );
		
		// offset all points by offset amounts
		full.offset( margin, top_margin );
		// Slot rectangles are moved from canvas to view coordinates, matching where backgroundView
		// was placed.
		left.offset( margin, top_margin );
		right.offset( margin, top_margin );
		top.offset( margin, top_margin );
		bottom.offset( margin, top_margin );
		topLeft.offset( margin, top_margin );
		bottomLeft.offset( margin, top_margin );
		topRight.offset( margin, top_margin );
		bottomRight.offset( margin, top_margin );
		
		// add padding
		int pad = 5;
		// The full-canvas slot gets no padding; the others are shrunk by 2.5 px per side to leave
		// a 5 px gutter between neighbours.
		full.inset(0, 0);
		left.inset((float)pad/2, (float)pad/2);
		right.inset((float)pad/2, (float)pad/2);
		top.inset((float)pad/2, (float)pad/2);
		bottom.inset((float)pad/2, (float)pad/2);
		topLeft.inset((float)pad/2, (float)pad/2);
		bottomLeft.inset((float)pad/2, (float)pad/2);
		topRight.inset((float)pad/2, (float)pad/2);
		bottomRight.inset((float)pad/2, (float)pad/2);
		
		// create photo items
		templateSlots.clear();

		// Each case records its rectangles and creates one photo slot per rectangle, cast to an
		// int Region; for example the left half (60, 90, 540, 1050) becomes (62, 92, 537, 1047)
		// after padding.
		switch(i) {
			case 0: {
				templateRects.add(full);
				templateSlots.add(createItem(6, null, new Region(new Rect(
														(int) full.left, (int)full.top,
														(int) full.right, (int) full.bottom))));
				templateRect = full;
				break;
			}
			case 1: {
				templateRects.add(left);
				templateSlots.add(createItem(6, null, new Region(new Rect(
														(int) left.left, (int)left.top,
														(int) left.right, (int)left.bottom))));
				templateRects.add(right);
				templateSlots.add(createItem(6, null, new Region(new Rect(
														(int) right.left, (int)right.top, 
														(int) right.right, (int) right.bottom))));
				templateRect = left;
				break;
			}
			case 2: {
				templateRects.add(top);
				templateSlots.add(createItem(6, null, new Region(new Rect(
														(int)top.left, (int)top.top, 
														(int)top.right, (int)top.bottom))));
				templateRects.add(bottom);
				templateSlots.add(createItem(6, null, new Region(new Rect(
														(int)bottom.left, (int)bottom.top,
														(int)bottom.right, (int)bottom.bottom))));
				templateRect = top;
				break;
			}
			case 3: {
				templateRects.add(left);
				templateSlots.add(createItem(6, null, new Region(new Rect(
						(int) left.left, (int)left.top,
						(int) left.right, (int)left.bottom))));
				templateRects.add(topRight);
				templateSlots.add(createItem(6, null, new Region(new Rect(
						(int) topRight.left, (int)topRight.top,
						(int) topRight.right, (int)topRight.bottom))));
				templateRects.add(bottomRight);
						templateSlots.add(createItem(6, null, new Region(new Rect(
				(int) bottomRight.left, (int)bottomRight.top,
				(int) bottomRight.right, (int)bottomRight.bottom))));
				templateRect = left;
				break;
			}
			case 4: {
				templateRects.add(topLeft);
				templateSlots.add(createItem(6, null, new Region(new Rect(
						(int) topLeft.left, (int)topLeft.top,
						(int) topLeft.right, (int)topLeft.bottom))));
				templateRects.add(bottomLeft);
				templateSlots.add(createItem(6, null, new Region(new Rect(
						(int) bottomLeft.left, (int)bottomLeft.top,
						(int) bottomLeft.right, (int)bottomLeft.bottom))));
				templateRects.add(right);
				templateSlots.add(createItem(6, null, new Region(new Rect(
						(int) right.left, (int)right.top,
						(int) right.right, (int)right.bottom))));
				templateRect = topLeft;
				break;
			}
			case 5: {
				templateRects.add(topLeft);
				templateSlots.add(createItem(6, null, new Region(new Rect(
						(int) topLeft.left, (int)topLeft.top,
						(int) topLeft.right, (int)topLeft.bottom))));
				templateRects.add(bottomLeft);
				templateSlots.add(createItem(6, null, new Region(new Rect(
						(int) bottomLeft.left, (int)bottomLeft.top,
						(int) bottomLeft.right, (int)bottomLeft.bottom))));
				templateRects.add(topRight);
				templateSlots.add(createItem(6, null, new Region(new Rect(
						(int) topRight.left, (int)topRight.top, (int)  topRight.right, (int) topRight.bottom))));
				templateRects.add(bottomRight);
				templateSlots.add(createItem(6, null, new Region(new Rect(
						(int) bottomRight.left, (int)bottomRight.top, (int) bottomRight.right, (int) bottomRight.bottom))));
				templateRect = topLeft;
				break;
			}
		}
		
		// Slots are already drawn empty; callers such as the template click refill them
		// afterwards.
		invalidate();
	}
	
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {	
		// The action index and id are only meaningful for down and up events, which is where they
		// are used.
		int index = event.getActionIndex();
		int id = event.getPointerId(index);
		
		switch( event.getActionMasked() ) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Every new finger is recorded and all gesture flags reset, so each down starts a new
			// interpretation of the gesture.
			PointF p = new PointF();
			p.x = event.getX(index);
			p.y = event.getY(index);
			pointers.put(id, p);
			moved = false;
			moving = false;
			dragging = false;
			singleTouch = false;
			multiTouch = false;
			// Dims frames for as long as a finger is down.
			animationDone = false;
			
			// The pointer count includes the finger just landed: 1 means a new gesture and 2 a
			// second finger for pinching; a third finger is only recorded.
			if( event.getPointerCount() == 1 ) {
				singleTouch = true;

				// find an item and drag it around?
				int pointCount = event.getPointerCount();
				for( int j=0; j<pointCount; ++j ) {
					int pid = event.getPointerId(j);
					PointF pp = pointers.get(pid);
					if( pp == null )
						continue;

					// Taken once per gesture; this is the first reference point for drags and
					// handle rotation.
					if( firstTouch ) {
						downX = event.getX(j);
						downY = event.getY(j);
						firstTouch = false;
					}
					pp.x = event.getX(j);
					pp.y = event.getY(j);

					// determine if a handle is clicked
					NestedEditItem nested = findHandleAt(pp.x, pp.y);
					// Checked first: tapping a handle thumbnail selects its item, shows its
					// handles and moves it to the end of the list so it draws on top.
					if( nested != null ) {
						this.deselectAll();
						ImageEditItem chld = nested.getChildItem();
						chld.setHandlesVisible(true);
						
						// bring to the top
						items.remove(chld);
						items.add(chld);
						
						// Marks the tap as handled so the up event does not treat it as a plain
						// tap on the item.
						moved = true;
						
						// set as the selected item
						setSelectedObject(chld);
					}
					else {
						// Otherwise a hit on the remove button of an item with visible handles
						// removes it, or empties it if it is a photo slot.
						ImageEditItem item = findBodyItemAt(pp.x, pp.y);
						if( item != null ) {
							// clear the photo and drop its handle
							setSelectedObject(item);
							NestedEditItem nn = findHandleFor(item);
							if( nn != null ) {
								handles.remove(nn);
								layoutHandles();
							}

							
							// A photo slot is emptied in place (a null bitmap dropped into its own
							// region and last point); any other item is removed.
							if( item instanceof PhotoImageItem ) {
								PhotoImageItem pi = (PhotoImageItem)selectedItem;
								item.acceptsDrop(null, 1, pi.getLastPoint(), pi.getRegion());
							}
							else
								items.remove(item);

							// decouple
							setSelectedObject(null);
							// The tooltip is shown only while some slot holds a photo, so it is
							// refreshed after a removal.
							updateTooltip();
						}
						else {
							// Next, a resize handle of the selected item starts a rotate-and-scale
							// drag.
							item = findHandleItemAt(pp.x, pp.y);
							if( item != null ) {
								moving = true;
								setSelectedObject(item);
							}
							else {
								// determine if an item is selected and drag it around
								item = findBestItemAt(pp.x, pp.y);
								// Last, a tap on an item body selects it and starts a body drag; a
								// miss clears the selection.
								if( item != null ) {
									dragging = true;
									items.remove( item );
	
									// drag item to front of list
									this.deselectAll();
									item.setHandlesVisible(true);

									// adjust position of background items
									// prevent them from going to the front
									if( item.mode == 0 ) {
										// Backgrounds go back to the front of the list so they
										// never draw over other items.
										items.add(0, item);
									}
									else {
										items.add( item );
									}
									
									setSelectedObject(item );
								}
								else {
									this.deselectAll();
									setSelectedObject(null);
								}
							}
							
						}
						

					}
				}
				invalidate();
				// State is settled before passing the event on, so the gesture detector sees the
				// new selection in onDown.
				return super.dispatchTouchEvent(event);
			}
			else if( event.getPointerCount() == 2 ) {
				multiTouch = true;
				
				// determine the two initial points
				int pointCount = event.getPointerCount();
				for( int j=0; j<pointCount; ++j ) {
					int pid = event.getPointerId(j);
					PointF pp = pointers.get(pid);
					
					if( pp == null )
						continue;
					
					// Start points are taken only on the first two-finger sample of a gesture.
					if( pointerStartPending ) {
						pointsStart[j] = new PointF( event.getX(j), event.getY(j) );
					}
					pointsNow[j] = new PointF( event.getX(j), event.getY(j) );
				}
				pointerStartPending = false;

				// determine if both fingers are on a single object
				pinching = false;
				// A pinch is accepted only when both fingers hit the same item; otherwise the
				// two-finger move changes nothing.
				ImageEditItem item1 = this.findBestItemAt(pointsNow[0].x, pointsNow[0].y);
				ImageEditItem item2 = this.findBestItemAt(pointsNow[1].x, pointsNow[1].y);
				if( item1 != null && item1 == item2 ) {
					pinching = true;
					
					setSelectedObject(item1);
				}
			}
			
			invalidate();
			return super.dispatchTouchEvent(event);

		// Lifting the last finger ends dimming at once, unless a non-background item is selected,
		// in which case delayedRedraw ends it after 500 ms.
		case MotionEvent.ACTION_UP:
			animationDone = true;
			
			if( selectedItem != null  && selectedItem.mode != 0 ) {
				animationDone = false;
				handler.postDelayed(delayedRedraw, 500);
			}
			
			// A tap without movement on a selected crop box crops the rendered scene and makes the
			// result the new background.
			if( selectedItem != null && selectedItem.mode == 3 && !moved ) {
				// create a background based on the cropped image
				
				// render the bitmap without the photos' remove buttons, as saveImage does
				Bitmap tmp = this.renderBitmap(true);
				
				// crop it and save the result
				String fname = ((CropEditItem) selectedItem).saveCroppedImage(tmp, offsetX, offsetY);
				
				// reset selection and load the resulting photo
				this.deselectAll();
				// Removes the crop box, which is still selectedItem since deselectAll only hides
				// handles, and then clears the selection.
				items.remove( this.selectedItem );
				this.setSelectedObject( null );
				
				// reset the background
				setBackgroundBitmap(BitmapFactory.decodeFile(fname));

				invalidate();
			}
			
			// The keyboard opens only when a text item is tapped again without moving: the first
			// tap selects it, the second finds it as previousItem too; any other release hides the
			// keyboard.
			if( selectedItem != null && selectedItem.mode == 2 && !moved && isPreviousItem(selectedItem) ) {
				InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
			}
			else {
				InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindowToken(), 0);
			}

		// ACTION_UP has no break, so it falls through into this reset as well.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			moved = false;
			pointers.remove(id);
			singleTouch = false;
			multiTouch = false;
			moving = false;
			dragging = false;
			// Re-arms the first-touch point and the pinch start points for the next gesture.
			firstTouch = true;
			pointerStartPending = true;
			invalidate();
			return super.dispatchTouchEvent(event);

		case MotionEvent.ACTION_MOVE:
			// Any movement turns the gesture from a tap into a drag, which disables tap actions on
			// release.
			moved = true;
			if( singleTouch ) {
				int pointCount = event.getPointerCount();
				for( int j=0; j<pointCount; ++j ) {
					int pid = event.getPointerId(j);
					PointF pp = pointers.get(pid);
					
					if( pp == null )
						continue;
					
					if( firstTouch ) {
						downX = event.getX(j);
						downY = event.getY(j);
						firstTouch = false;
					}
					pp.x = event.getX(j);
					pp.y = event.getY(j);
					
					// Rotate-and-scale receives the previous point and the current one for this
					// step.
					if( moving ) {
						if( selectedItem != null ) {
							selectedItem.rotateAndScale(new PointF(downX, downY), pp);
						}
					}
					
					if( dragging && selectedItem != null ) {
						// an empty photo slot stays put; any other item moves
						if( !(selectedItem instanceof PhotoImageItem) || ((PhotoImageItem)selectedItem).getBitmap() != null ) {
							// Moves by the step since the last event; for example from (100, 200)
							// to (110, 195) gives moveBy(10, -5).
							selectedItem.moveBy(pp.x - downX, pp.y - downY);
						}
					}
					
					// The reference point advances every step, so movement is applied
					// incrementally, not from the first touch.
					downX = pp.x;
					downY = pp.y;
				}

			}
			// Pinching needs both fingers to have started on the selected item at the second down.
			if( multiTouch && pinching ) {
				if( selectedItem != null ) {
					
					int pointCount = event.getPointerCount();
					for( int j=0; j<pointCount; ++j ) {
						int pid = event.getPointerId(j);
						PointF pp = pointers.get(pid);
						
						if( pp == null )
							continue;
						
						if( pointerStartPending ) {
							pointsStart[j] = new PointF( event.getX(j), event.getY(j) );
						}
						pointsNow[j] = new PointF( event.getX(j), event.getY(j) );
					}
					pointerStartPending = false;

					// take the selected item and resize and rotate it based on
					// the contents of the pointsNow[] and pointsStart[] arrays
					selectedItem.rotateAndScaleByCorners(pointsNow, pointsStart);
					
					// set start point to end point
					pointsStart[0] = new PointF(pointsNow[0].x,pointsNow[0].y);
					// Start becomes current after each step, so each rotate-and-scale call gets
					// only the change since the previous move.
					pointsStart[1] = new PointF(pointsNow[1].x,pointsNow[1].y);
				}
			}
		
			invalidate();
			return super.dispatchTouchEvent(event);
		}
		// Other masked actions are redrawn and passed on unchanged.
		invalidate();
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch reaching this view while the template strip is visible slides it away before
		// the gesture detector sees the event.
		if( getTemplateCandidateList() ) {
			setTemplateCandidateAnimation(false);
			setTemplateCandidateList(false);
		}
		return gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Searches only items with visible handles and returns the first resize-handle hit in list
	 * order, or null.
	 */
	private ImageEditItem findHandleItemAt(float x, float y ) {
		Iterator<ImageEditItem> iter = items.iterator();
		while( iter.hasNext() ) {
			ImageEditItem item = iter.next();
			if( item.isHandlesVisible() ) {
				ImageEditItem ret = item.hitResizeHandle(x, y);
				if( ret != null )
					return ret;
			}
		}
		return null;
	}

	/**
	 * Like findHandleItemAt, but tests each item's remove button.
	 */
	private ImageEditItem findBodyItemAt(float x, float y ) {
		Iterator<ImageEditItem> iter = items.iterator();
		while( iter.hasNext() ) {
			ImageEditItem item = iter.next();
			if( item.isHandlesVisible() ) {
				ImageEditItem ret = item.hitRemoveHandle(x, y);
				if( ret != null )
					return ret;
			}
		}
		return null;
	}
	
	// prefers the topmost non-frame, non-photo item; falls back to a photo slot
	private ImageEditItem findBestItemAt(float x, float y ) {
		// Every item is tested and the last hit kept; since later items draw on top, the topmost
		// ordinary item wins.
		ImageEditItem borderItem = null;

		Iterator<ImageEditItem> iter = items.iterator();
		while( iter.hasNext() ) {
			ImageEditItem item = iter.next();
			ImageEditItem	 ret = item.hitTest(x, y);
			
			// Frames are never picked, and photo slots only when no other item is under the point.
			if( ret != null && ret.mode != 5 && ret.mode != 6 ) {
				borderItem = ret;
			}
		}
		
		if( borderItem == null ) {
			Iterator<ImageEditItem> photoIter = items.iterator();
			while( photoIter.hasNext() ) {
				ImageEditItem item = photoIter.next();
				ImageEditItem ret = item.hitTest(x, y);
				if( ret != null && ret.mode == 6 ) {
					borderItem = ret;
				}
			}
		}
		
		return borderItem;
	}

	/**
	 * Hides every item's handles without changing selectedItem.
	 */
	public void deselectAll() {
		Iterator<ImageEditItem> iter = items.iterator();
		while( iter.hasNext() ) {
			iter.next().setHandlesVisible(false);
		}
	}

	/**
	 * Names the file from the current time in milliseconds inside the app's cache directory, as
	 * GM<millis>.jpg.
	 */
	public String getSaveFileName() {
		File dir = getContext().getCacheDir();
		dir.mkdirs();
		String path = dir.getAbsolutePath();
		Time time = new Time();
		time.setToNow();
		long now = time.toMillis(true);
		return path + "/GM" + String.valueOf(now) + ".jpg";
	}
	
	/**
	 * Returns the first thumbnail whose hit test succeeds and whose mode is 4, or null.
	 */
	private NestedEditItem findHandleAt(float x, float y) {
		
		Iterator<NestedEditItem> iter = handles.iterator();
		while( iter.hasNext() ) {
			ImageEditItem item = iter.next();
			if( item.hitTest(x, y) != null ) {
				if( item.mode == 4 ) {
					return (NestedEditItem) item;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Matches by equals on the thumbnail's child item; null when the item never got a thumbnail.
	 */
	private NestedEditItem findHandleFor(ImageEditItem item) {
		
		Iterator<NestedEditItem> iter = handles.iterator();
		while( iter.hasNext() ) {
			NestedEditItem nested = iter.next();
			ImageEditItem chld = nested.getChildItem();
			if( chld != null ) {
				if( chld.equals(item) )
					return nested;
			}
		}
		
		return null;
	}
	
	/**
	 * Restacks every thumbnail after a removal: the nth sits at x = width - 60, y = height - 100 -
	 * n * 60, so on a 1920 px screen the first is at 1760 and the second at 1700.
	 */
	private void layoutHandles() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)this.appContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		
		int sw = metrics.widthPixels;
		int sh = metrics.heightPixels;
		int count = 0;
		Iterator<NestedEditItem> iter = handles.iterator();
		while( iter.hasNext() ) {
			ImageEditItem item = iter.next();
			item.translateTo( new PointF(sw-60, sh-100-(++count * 60)) );
		}
	}
	
	/**
	 * type must be 0, 1, 2, 3, 5 or 6, and clip must be non-null except for type 6, whose Region r
	 * is used instead.
	 */
	protected ImageEditItem createItem(int type, Bitmap clip, Region r) {
		ImageEditItem item = null;
		switch( type ) {
		case 0:
			item = new BitmapEditItem(appContext, this, fillPaint);
			item.mode = type;
			break;
		case 1:
			item = new BitmapEditItem(appContext, this, fillPaint);
			break;
		case 2:
			item = new TextEditItem(appContext, this, fillPaint);
			break;
		case 3:
			item = new CropEditItem(appContext, this, fillPaint);
			break;
		case 5:
			item = new BitmapEditItem(appContext, this, fillPaint);
			item.mode = type;
			// A new frame is shown at full opacity at once rather than dimmed.
			animationDone = true;
			break;
		case 6:
			// photo slot
			item = new PhotoImageItem(appContext, this, fillPaint);
			item.mode = type;
			break;
		}

		// Photo slots start empty at their region's top-left corner, are added without a thumbnail
		// and skip all scaling below.
		if( type == 6 ) {
			item.acceptsDrop(null, 
						1,
						new PointF(r.getBounds().left, r.getBounds().top),
						r );
			
			items.add( item );
			
			invalidate();
			return item;
		}
		
		
		// Default scale brings the clip to 200 px wide; for a 400x300 clip it is 0.5.
		float scale = (float)this.defaultItemSize / clip.getWidth();
		
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)this.appContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		int sw = metrics.widthPixels;
		int sh = metrics.heightPixels;
		
		// Bitmap, text and crop items get a drop point of the scaled size, (200, 150) in the
		// example above.
		if( type != 0 && type != 5) {
			PointF pt = new PointF(scale * clip.getWidth(), 
								   scale * clip.getHeight());
			item.acceptsDrop(clip, scale, pt, null);
		}
		else if( type == 0 ) {
			// A background is fitted into the canvas by its longer side from the canvas's
			// top-left corner, as a photo is into its slot.
			scale = (float)canvasWidth / Math.max(clip.getWidth(), clip.getHeight());
			// For example a 1200x800 image on a 960 px canvas gets scale 0.8 and covers 960x640.
			item.acceptsDrop(clip, scale, new PointF(offsetX, offsetY), null);
		}
		else {
			// Frames are scaled to the screen width and centred vertically; for example a
			// 1080x1080 image on a 1080x1920 screen is placed at y = 420.
			scale = (float)sw / clip.getWidth();
			PointF pt = new PointF(0, ((float)sh - scale * clip.getHeight()) / 2);
			item.acceptsDrop(clip, scale, pt, null);
		}
		
		// Only the old selection's handles are hidden; the new item is not selected here.
		if( selectedItem != null ) {
			selectedItem.setHandlesVisible(false);
		}
		
		this.items.add( item );

		// create handle
		Bitmap tmp = Bitmap.createScaledBitmap(clip, 50, 50, true);
		
		// create a nested item and add it
		NestedEditItem n = new NestedEditItem(appContext, this, fillPaint);
		// Uses the same formula as layoutHandles with the next free position, so the new thumbnail
		// lands above the existing ones.
		PointF pt = new PointF(sw-60, sh-100-((handles.size()+1) * 60));
		n.acceptsDrop(tmp, 1.0f, pt, null);
		// Mode 4 is what findHandleAt looks for; the thumbnail starts inactive with handles hidden
		// and holds its item as child.
		n.mode = 4;
		n.setHandlesVisible(false);
		n.setActive(false);
		n.setChildItem(item);
		handles.add(n);
		
		invalidate();
		
		return item;
	}
	
	// selection-check method
	private void setSelectedObject( ImageEditItem item ) {
		// Keeps the outgoing selection, even when it equals the new one, so isPreviousItem can
		// detect a repeated tap.
		previousItem = selectedItem;
		selectedItem = item;
	}
	
	/**
	 * Compares by reference with the selection that was replaced last.
	 */
	private boolean isPreviousItem( ImageEditItem item ) {
		return item == previousItem;
	}
	
	/**
	 * Index of the current template, -1 until loadTemplateButtons first sets template 0; drawItems
	 * passes it to each photo slot.
	 */
	private int templateIndex = -1;
	
	/**
	 * 	load template button.
	 */
	public void loadTemplateButtons() {
		
		// Adds six thumbnails once, each tagged with its index 0..5 and opening that template on
		// click, then lays out template 0.
		if( !templatesLoaded ) {
			int[] templateRes = { R.drawable.ie_template_btn_1 ,
					R.drawable.ie_template_btn_2 ,
					R.drawable.ie_template_btn_3 ,
					R.drawable.ie_template_btn_4 ,
					R.drawable.ie_template_btn_5 ,
					R.drawable.ie_template_btn_6 };
			for( int j = 0; j < 6; ++j ) {
				ImageView v = new ImageView( getContext() );
				// Final copy so the click listener can read the tag of this thumbnail.
				final ImageView iv = v;
				v.setImageResource( templateRes[j] );
				int padding = dpToPx(5); 
				v.setPadding(padding, padding, padding, padding);
				v.setTag(Integer.valueOf(j));
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if( templateClickLocked )
							return;
						
						templateClickLocked = true;
						Handler handler = new Handler();
						Runnable r = new Runnable() {
							public void run() {
								templateClickLocked = false;
							}
						};
						// The unlock runs after this handler returns, so only clicks handled
						// before then are dropped.
						handler.postDelayed(r, 0);
						// Before switching, the photos in the current slots are collected in list
						// order; empty slots add nothing.
						if( templateIndex != -1 ) {
							ImageEditLayout.this.savedPhotos.clear();
							Iterator<ImageEditItem> iter = items.iterator();
							while( iter.hasNext() ) {
								ImageEditItem item = iter.next();
								if( item.mode == 6 ) {
									PhotoImageItem pi = (PhotoImageItem)item;
									Bitmap bm = pi.getBitmap();
									if( bm != null )
										savedPhotos.add(bm);
								}
							}
						}
						
						// setTemplate removes the old slots, so the photos must be gathered first.
						templateIndex = (Integer) iv.getTag();
						ImageEditLayout.this.setTemplate((Integer) iv.getTag());
						
						// New slots are filled in order until the saved photos run out; going from
						// four photos to two slots keeps the first two and drops the rest.
						Iterator<ImageEditItem> iter = templateSlots.iterator();
						for( int index = 0; iter.hasNext(); ) {
							
							ImageEditItem item = iter.next();
							if( item.mode == 6 ) {
								if( index >= savedPhotos.size() ) {
									break;
								}
								PhotoImageItem pi = (PhotoImageItem)item;
								Bitmap bm = savedPhotos.get(index++);
								pi.setBitmap(bm);
							}
						}
						invalidate();
					}
				});
				templateList.addView( v );
			}
			// Shows the first template straight after the strip is built.
			templatesLoaded = true;
			templateIndex = 0;
			setTemplate(templateIndex);
		}
	}
	
	/**
	 * true shows both the strip and its list; false hides only the scroll view, leaving the list
	 * to setTemplateCandidateAnimation.
	 */
	public void setTemplateCandidateList(boolean on) {
		if( on ){
			if( templateScroll.getVisibility() != View.VISIBLE ) {
				templateScroll.setVisibility(View.VISIBLE);	
			}
			if( templateList.getVisibility() != View.VISIBLE ) {
				templateList.setVisibility(View.VISIBLE);
			}
		}
		else if( templateScroll.getVisibility() != View.INVISIBLE ) {
			templateScroll.setVisibility(View.INVISIBLE);
		} 
	}

	/**
	 * True only while the template scroll view is VISIBLE.
	 */
	public Boolean getTemplateCandidateList(){
		if(templateScroll.getVisibility() == View.VISIBLE)
			return true;				
		return false;
	}
	
	/**
	 * Shows the tooltip as soon as any photo slot holds a bitmap and hides it when none does.
	 */
	public void updateTooltip() {
		Iterator<ImageEditItem> iter = items.iterator();
		while( iter.hasNext() ) {
			ImageEditItem item = iter.next();
			if( item.mode == 6 ) {
				if( ((PhotoImageItem)item).getBitmap() != null ) {
					if( tooltipLayout.getVisibility() != View.VISIBLE ) {
						tooltipLayout.setVisibility(View.VISIBLE);
					}
					return;
				}
			}
		}
		if( tooltipLayout.getVisibility() != View.GONE ) {
			tooltipLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * True when every photo slot holds a bitmap, and also when there are no slots.
	 */
	public Boolean getTemplateBitmap(){
		Iterator<ImageEditItem> i = items.iterator();

		while(i.hasNext()){
			ImageEditItem item = i.next();
			if(item.mode == 6){
				PhotoImageItem pi = (PhotoImageItem)item;
				if(pi.getBitmap() == null) 
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Converts dp to pixels and truncates; 20 dp at density 2.625 is 52.5, returned as 52.
	 */
	public int dpToPx(int i){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics());
	}
	
	/**
	 * Slides the template strip by its own height over 700 ms, in from below when visible is true
	 * and out downwards otherwise.
	 */
	public void setTemplateCandidateAnimation (final boolean visible) {
		if(templateScroll == null ) { 
			return;
		}
		
		int height = templateScroll.getHeight();
		// Before the strip has been laid out its height is 0, so 152 px is used as its travel.
		if( height <= 0 ) height = 152;
		
		Animation animation; 
		if( visible ) {
			animation = new TranslateAnimation(0, 0, height, 0);
		}
		else {
			animation = new TranslateAnimation(0, 0, 0, height);
		}

		animation.setDuration(700);
		animation.setAnimationListener(new Animation.AnimationListener() {			
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// After a hiding slide ends the list is made invisible too, completing what
				// setTemplateCandidateList(false) began.
				if( !visible )
					if(templateList.getVisibility() != View.INVISIBLE ) {
						templateList.setVisibility(View.INVISIBLE);
					}
			}
		});
		
		templateScroll.startAnimation(animation);
		animation.reset();
	}
}
