/*
 * Runs the screen where a seller lists an item for sale. It collects photos, name, description,
 * category, one of three price types and a delivery option into the shared sellItemData, checks
 * them in validateInput, and then PhotoUploadTask uploads each photo and calls the fixed-price or
 * auction add API. On start the form can be prefilled from intent extras, either from an existing
 * item (FixedItemLoadTask or AuctionItemLoadTask) or from a purchase order fetched over Volley,
 * and that order's thumbnail falls back to a catalog lookup when its download fails. photoUrls
 * holds the shared photo state: local paths in slot order, with blank entries for free slots, read
 * by the adapter, the upload task and the loaders. Child screens report back through
 * onActivityResult by request code, each Volley request carries the tag "MEMBER" or "SEND" so
 * onDestroy can cancel it, and leaving by back needs two presses.
 */
package com.ebay.kr.auction.used.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ebay.kr.auction.used.AUApplication;
import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.adapter.ImageUploadAdapter;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.cache.EventSender;
import com.ebay.kr.auction.used.common.AUDialog;
import com.ebay.kr.auction.used.common.AUHorizontalListView;
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI;
import com.ebay.kr.auction.used.common.EbayLog;
import com.ebay.kr.auction.used.common.IMApiHTTPHeader;
import com.ebay.kr.auction.used.common.RemoteImageHelper;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.model.ApiRecordI;
import com.ebay.kr.auction.used.model.ItemDetail2;
import com.ebay.kr.auction.used.model.SearchOption;
import com.ebay.kr.auction.used.net.AppUtil;
import com.ebay.kr.auction.used.net.MobileUrls;
import com.ebay.kr.auction.used.view.photoedit.ImageEditActivity;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 상품등록 액티비티 클래스
 */
public class RegisterActivity extends AUBaseActivity implements View.OnClickListener {

	/**
	 * The view fields are filled by ViewInjector.injectViews in onCreate from the id in their
	 * annotation, and the setup methods called after it read them directly.
	 */
	@ViewInject(viewId = R.id.tvHeaderTitle) TextView tvHeaderTitle;
    @ViewInject(viewId = R.id.svRegisterInfoScroll, clickMethod = "this") ScrollView svRegisterInfoScroll;
	@ViewInject(viewId = R.id.etRegisterGoodsName, clickMethod = "this") EditText etRegisterGoodsName;
	@ViewInject(viewId = R.id.etRegisterGoodsDesc, clickMethod = "this") EditText etRegisterGoodsDesc;
	@ViewInject(viewId = R.id.ibRegisterProductInfo, clickMethod = "this") ImageButton ibRegisterProductInfo;
	@ViewInject(viewId = R.id.ibRegisterPhotoTip, clickMethod = "this") ImageButton ibRegisterPhotoTip;
	@ViewInject(viewId = R.id.etRegisterFixedPrice, clickMethod = "this") EditText etRegisterFixedPrice;
	@ViewInject(viewId = R.id.etRegisterAuctionBinStartPrice, clickMethod = "this") EditText etRegisterAuctionBinStartPrice;
	@ViewInject(viewId = R.id.etRegisterBinPrice, clickMethod = "this") EditText etRegisterBinPrice;
	@ViewInject(viewId = R.id.etRegisterAuctionStartPrice, clickMethod = "this") EditText etRegisterAuctionStartPrice;
	@ViewInject(viewId = R.id.etRegisterDeliveryCost, clickMethod = "this") EditText etRegisterDeliveryCost;
	@ViewInject(viewId = R.id.tvRegisterCategorySelectTitle, clickMethod = "this") TextView tvRegisterCategorySelectTitle;
	@ViewInject(viewId = R.id.ibRegisterCategorySelect, clickMethod = "this") ImageButton ibRegisterCategorySelect;
	@ViewInject(viewId = R.id.ibRegisterCategoryInfoClose, clickMethod = "this") ImageButton ibRegisterCategoryInfoClose;
	@ViewInject(viewId = R.id.rlRegisterCategoryInfoWrapper, clickMethod = "this") RelativeLayout rlRegisterCategoryInfoWrapper;
	@ViewInject(viewId = R.id.tvRegisterCategoryInfo, clickMethod = "this") TextView tvRegisterCategoryInfo;
	@ViewInject(viewId = R.id.btnRegisterFixedPrice, clickMethod = "this") Button btnRegisterFixedPrice;
	@ViewInject(viewId = R.id.btnRegisterBinPrice, clickMethod = "this") Button btnRegisterBinPrice;
	@ViewInject(viewId = R.id.btnRegisterAuctionPrice, clickMethod = "this") Button btnRegisterAuctionPrice;
	@ViewInject(viewId = R.id.llRegisterFixedPriceWrapper, clickMethod = "this") LinearLayout llRegisterFixedPriceWrapper;
	@ViewInject(viewId = R.id.llRegisterBinPriceWrapper, clickMethod = "this") LinearLayout llRegisterBinPriceWrapper;
	@ViewInject(viewId = R.id.llRegisterAuctionPriceWrapper, clickMethod = "this") LinearLayout llRegisterAuctionPriceWrapper;
	@ViewInject(viewId = R.id.llRegisterPriceWrapper, clickMethod = "this") LinearLayout llRegisterPriceWrapper;
	@ViewInject(viewId = R.id.llRegisterAuctionBinPriceWrapper, clickMethod = "this") LinearLayout llRegisterAuctionBinPriceWrapper;
	@ViewInject(viewId = R.id.llRegisterDeliveryWrapper, clickMethod = "this") LinearLayout llRegisterDeliveryWrapper;
	/**
	 * Unlike the auction group below, this group has no clickMethod, so its period changes arrive
	 * only through the listener set in setPriceGroupListeners.
	 */
	@ViewInject(viewId = R.id.rgRegisterBinPriceGroup) RadioGroup rgRegisterBinPriceGroup;
	@ViewInject(viewId = R.id.rgRegisterAuctionPriceGroup, clickMethod = "this") RadioGroup rgRegisterAuctionPriceGroup;
	@ViewInject(viewId = R.id.rbRegisterBinPricePeriod3D, clickMethod = "this") RadioButton rbRegisterBinPricePeriod3D;
	@ViewInject(viewId = R.id.rbRegisterBinPricePeriod5D, clickMethod = "this") RadioButton rbRegisterBinPricePeriod5D;
	@ViewInject(viewId = R.id.rbRegisterBinPricePeriod7D, clickMethod = "this") RadioButton rbRegisterBinPricePeriod7D;
	@ViewInject(viewId = R.id.rbRegisterAuctionPricePeriod3D, clickMethod = "this") RadioButton rbRegisterAuctionPricePeriod3D;
	@ViewInject(viewId = R.id.rbRegisterAuctionPricePeriod5D, clickMethod = "this") RadioButton rbRegisterAuctionPricePeriod5D;
	@ViewInject(viewId = R.id.rbRegisterAuctionPricePeriod7D, clickMethod = "this") RadioButton rbRegisterAuctionPricePeriod7D;
	@ViewInject(viewId = R.id.llRegisterDeliveryCostPriceWrapper, clickMethod = "this") LinearLayout llRegisterDeliveryCostPriceWrapper;
	@ViewInject(viewId = R.id.btnRegisterDeliveryFree, clickMethod = "this") Button btnRegisterDeliveryFree;
	@ViewInject(viewId = R.id.btnRegisterDeliveryCost, clickMethod = "this") Button btnRegisterDeliveryCost;
	@ViewInject(viewId = R.id.tvRegisterGuideMore, clickMethod = "this") TextView tvRegisterGuideMore;
	@ViewInject(viewId = R.id.tvRegisterGuide1) TextView tvRegisterGuide1;
    @ViewInject(viewId = R.id.tvRegisterGuide2) TextView tvRegisterGuide2;
	@ViewInject(viewId = R.id.tvRegisterBinPriceGuide, clickMethod = "this") TextView tvRegisterBinPriceGuide;
	@ViewInject(viewId = R.id.btnRegister, clickMethod = "this") Button btnRegister;
	@ViewInject(viewId = R.id.btnRegisterCancel, clickMethod = "this") Button btnRegisterCancel;
	@ViewInject(viewId = R.id.mAUHorizontalList, clickMethod = "this") AUHorizontalListView mAUHorizontalList;
	@ViewInject(viewId = R.id.ibBackwardButton, clickMethod = "this") ImageButton ibBackwardButton;
	@ViewInject(viewId = R.id.ibSearch, clickMethod = "this") ImageButton ibSearch;
	@ViewInject(viewId = R.id.ibMyActivity, clickMethod = "this") ImageButton ibMyActivity;
	
	// 구매모델 정보
	@ViewInject(viewId = R.id.llMyBuyInfoWrapper, clickMethod = "this") LinearLayout llMyBuyInfoWrapper;								// 구매모델 컨테이너
	@ViewInject(viewId = R.id.tvMyBuyInfoDate, clickMethod = "this") TextView tvMyBuyInfoDate;												// 구매날짜
	@ViewInject(viewId = R.id.tvMyBuyInfoPrice, clickMethod = "this") TextView tvMyBuyInfoPrice;												// 구매가격
	@ViewInject(viewId = R.id.tvMyBuyInfoDetail, clickMethod = "this") TextView tvMyBuyInfoDetail;											// 구매모델 정보
	@ViewInject(viewId = R.id.btnShowMyBuyInfo, clickMethod = "this") Button btnShowMyBuyInfo;												// 구매정보 표시 체크박스
	@ViewInject(viewId = R.id.llMyBuyInfoConnectWrapper, clickMethod = "this") LinearLayout llMyBuyInfoConnectWrapper;						// 구매정보 연동 컨테이너
	@ViewInject(viewId = R.id.llMyBuyInfoDetailWrapper, clickMethod = "this") LinearLayout llMyBuyInfoDetailWrapper;							// 구매정보 정보 컨테이너
	@ViewInject(viewId = R.id.ibMyBuyInfoConnect, clickMethod = "this") ImageButton ibMyBuyInfoConnect;									// 구매정보 연동 버튼
	
	/**
	 * Request codes for startActivityForResult, each tested in its own block of onActivityResult,
	 * so they must stay distinct; requestLogin is protected and so is visible to subclasses.
	 */
	private final int requestNone = 0;
	private final int requestPhoto = 1000;
    private final int requestCategory = 1001;
    private final int requestCatalog = 1002;
	private final int requestWebView = 1003;
	private final int requestUnused = 1004;
	protected final int requestLogin = 1005;

	/**
	 * Values of priceType. They decide which price fields submitRegister copies and validateInput
	 * checks, which endpoint PhotoUploadTask posts to, and whether addUsedItem (priceFixed) or
	 * addAuctionItem (priceBin, priceAuction) registers the listing.
	 */
	private final int priceFixed = 1;
	private final int priceBin = 2;
	private final int priceAuction = 3;
	/**
	 * Keys read from the launching intent in loadFromExtras; keyCatalogId and keyCatalogName are
	 * also read from a catalog result in onActivityResult.
	 */
	private final String keyItemName = "item_name";
	private final String keyItemCode = "item_code";
	private final String keyOrderCode = "order_code";
    private final String keyCatalogId = "catalog_id";
    private final String keyCatalogName = "catalog_name";
	private final String keyAuctionType = "auction_type";
	
	/**
	 * Current price type, one of the three values above; initFormLayout starts it at priceFixed,
	 * and selectPriceType or the item loaders change it.
	 */
	private int priceType;
	/**
	 * Slot in photoUrls that ImageDownloadTask writes the next photo into; after each photo change
	 * it moves to the last index, which is the blank slot whenever one was appended.
	 */
	private int selectedPhotoIndex;
	// 구매모델 정보 표시 여부
	private boolean isBuyInfoShown = false;
	
	/**
	 * Set by the first back press from either the key or the header button; a second press while
	 * it is set deletes the local photos and finishes. onResume clears it.
	 */
	private boolean exitArmed = false;

	private Map<String, String> photoIndexMap = new HashMap<>();
	/**
	 * Local photo paths in slot order, handed to pictureAdapter, where an empty string marks a
	 * free slot. Code that fills a slot appends one blank when none remains and the list is below
	 * five entries.
	 */
	private ArrayList<String> photoUrls = new ArrayList<>();
	/**
	 * Server URLs of photos uploaded in the current PhotoUploadTask run; cleared together with
	 * sellItemData.pictureUrls after a failed registration, so a retry uploads again from scratch.
	 */
	private ArrayList<String> uploadedUrls = new ArrayList<>();

	private ImageUploadAdapter pictureAdapter;

	/**
	 * The listing being built: delivery and period choices are written as the user picks them,
	 * while submitRegister copies name, description and prices in just before the upload.
	 */
	private SearchOption sellItemData = new SearchOption();
    
    /**
     * Scratch times for setSellPeriod: nowTime is the reference instant, startTime equals it, and
     * endTime is the end of the chosen period.
     */
    private Time nowTime = new Time();
    private Time startTime = new Time();
    private Time endTime = new Time();
    
    /**
     * One watcher instance serves all five price fields and works out inside onTextChanged which
     * field changed.
     */
    private TextWatcher priceWatcher;
    
    /**
     * Last formatted text written into each price field; comparing against it stops the watcher
     * from reformatting its own setText call again and again.
     */
    private String lastFixedPrice;
    private String lastBinPrice;
    private String lastBinStartPrice;
    private String lastAuctionStartPrice;
    private String lastDeliveryCost;
    
	/**
	 * Queue created in onCreate and stopped in onDestroy; all three JSON requests in this class
	 * are added to it.
	 */
	private RequestQueue requestQueue;

	/**
	 * Shared by loadPurchaseOrder and the item loaders: each one shows a dialog into this field
	 * when it starts, and the result handlers dismiss whatever it holds.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Dialog of PhotoUploadTask, shown in onPreExecute, updated in onProgressUpdate and dismissed
	 * in onPostExecute.
	 */
	private ProgressDialog uploadDialog;
    
	/**
	 * setContentView has to come before view injection, and injection has to come before every
	 * setup step below, because they all read the injected fields.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		// Created before any request is made; checkPurchaseLinkStatus below and the purchase-order
		// loader both add requests to it.
		requestQueue = Volley.newRequestQueue(this);
		
		checkValidSeller();
		
		ViewInjector.injectViews(RegisterActivity.this);

		overridePendingTransition(R.anim.activity_push_show_left_in, R.anim.activity_push_show_left_out);

		// Sets the defaults (fixed price, seven days, free delivery, one blank photo slot) that
		// loadFromExtras may override later.
		initFormLayout();

		// The adapter is built on photoUrls, so it relies on the blank slot that initFormLayout
		// just added.
		setupPhotoList();

		setPriceTextWatchers();
		
		setPriceGroupListeners();

		// Shows or hides the purchase-link section from the server answer; it runs on every start
		// and again when the link page returns.
		checkPurchaseLinkStatus();

		setUnderlinedText(tvMyBuyInfoDetail, "\uad6c\ub9e4\ubaa8\ub378 \uc0c1\uc138\uc815\ubcf4");

		// Any touch on the form's scroll view hides the keyboard; returning false lets the scroll
		// view still handle the touch and scroll.
		svRegisterInfoScroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		
		// Runs last so values from an existing item or a purchase order overwrite the defaults set
		// above, and so the adapter already exists when loaded photos arrive.
		loadFromExtras(getIntent().getExtras());
	}
	
	/**
	 * The exit animation is set right after super.finish so it replaces the default transition and
	 * mirrors the entry animation set in onCreate.
	 */
	@Override
	public void finish() {
		super.finish();
		
		overridePendingTransition(R.anim.activity_push_hide_left_in, R.anim.activity_push_hide_left_out);
	}

	/**
	 * Dispatches clicks from the injected views by id; every case returns, and an id with no case
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibRegisterCategoryInfoClose:

				// The close button toggles the info panel between shown and hidden rather than
				// only hiding it.
				if (rlRegisterCategoryInfoWrapper == null) {
					return;
				}
				
				if (rlRegisterCategoryInfoWrapper.getVisibility() == View.GONE) {
					rlRegisterCategoryInfoWrapper.setVisibility(View.VISIBLE);
				} else {
					rlRegisterCategoryInfoWrapper.setVisibility(View.GONE);
				}
				
				return;
			case R.id.tvRegisterGuideMore:
				openWebView(this, "\uc0c1\ud488\ub4f1\ub85d \uc720\uc758\uc0ac\ud56d", UrlManager.PRODUCT_SELL_INFO);
				return;
			case R.id.ibRegisterPhotoTip:
				openWebView(this, "\uc0c1\ud488\uc0ac\uc9c4 \ud301", UrlManager.REGISTER_PHOTO_TIP);
				return;
			case R.id.ibRegisterProductInfo:
				openWebView(this, "\uc0c1\ud488\ub4f1\ub85d \uc720\uc758\uc0ac\ud56d", UrlManager.PRODUCT_SELL_INFO);
				return;
			case R.id.ibMyBuyInfoConnect:
				{
					// The link page returns as requestWebView, which re-runs
					// checkPurchaseLinkStatus, so the link section can hide once linking has
					// succeeded.
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("track_url", UrlManager.CONFIRM_LINK_ORDER);
					intent.putExtra("headerTitle", "\uc0c8\ubcc4 \uad6c\ub9e4\ub0b4\uc5ed \uc5f0\ub3d9");
					startActivityForResult(intent, requestWebView);
				}
				return;
			case R.id.ibBackwardButton:

				// Same two-press rule as the back key in onKeyUp: the first press only shows a
				// warning and arms, the second deletes the local photos and leaves.
				if (!exitArmed) {
					Toast.makeText(this, "\ud55c\ubc88 \ub354 \ub4a4\ub85c\uac00\uae30\ub97c \ub204\ub974\uba74 \ub4f1\ub85d\uc744 \uc885\ub8cc\ud569\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
					exitArmed = true;
				} else {
					deleteTempPhotos();
					finish();
				}

				return;
			case R.id.btnRegisterAuctionPrice:
			case R.id.btnRegisterBinPrice:
			case R.id.btnRegisterFixedPrice:
				// The three price-type buttons share one handler that shows only the panel of the
				// tapped type.
				selectPriceType(v.getId());
				return;
			case R.id.btnRegisterDeliveryCost:
			case R.id.btnRegisterDeliveryFree:
				selectDeliveryType(v.getId());
				return;
			case R.id.tvRegisterCategorySelectTitle:
			case R.id.ibRegisterCategorySelect:
	            openCategorySelect();
				return;
	    	case R.id.btnRegister:
				// When offline the tap is ignored, and the button stays clickable.
				if (!Util.isNetworkAvailable(this)) {
					return;
				}
				// Disabled to block a second submit while the upload runs; a validation failure,
				// being offline in startUpload, a cancelled task and a failed result each make it
				// clickable again.
				btnRegister.setClickable(false);
				submitRegister();
				return;
	    	case R.id.btnRegisterCancel:
	    		showCancelDialog();
	    		return;
	    	case R.id.btnShowMyBuyInfo:
	    		{
		    		// The flag matters only after a successful registration, where it decides
		    		// whether sendOrderLink ties the new item to the purchase order.
		    		isBuyInfoShown = !isBuyInfoShown;
		    		if (isBuyInfoShown) {
		    			btnShowMyBuyInfo.setBackgroundResource(R.drawable.common_check_on);
		    		} else {
		    			btnShowMyBuyInfo.setBackgroundResource(R.drawable.common_check_off);
		    		}
	    		}
	    		return;
	    	case R.id.tvMyBuyInfoDetail:
	    		// A catalogId of null or "0" means no catalog, so the detail page opens only for a
	    		// real ID, which is formatted into the URL.
	    		if (sellItemData.catalogId != null && !sellItemData.catalogId.equals("0")) {
	    			openWebView(this, "\uad6c\ub9e4\ubaa8\ub378 \uc0c1\uc138\uc815\ubcf4", String.format(UrlManager.REGISTER_CATALOG_DETAIL, sellItemData.catalogId));
	    		}
	    		return;
		}
	}
	
    /**
     * The picked category comes back as requestCategory with category_id and category_name extras.
     */
    private void openCategorySelect() {
    	Intent intent = new Intent(this, RegisterCategoryActivity.class);
    	startActivityForResult(intent, requestCategory);
    }

	/**
	 * Each request code has its own block, and a block whose returned intent is null returns at
	 * once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	    EbayLog.debug("[RegisterActivity] - Request Code : " + requestCode);

		// The photo editor returns a file path and the slot position. Example: with ["a", ""] and
		// position 1 returning "b", the slot is set, giving ["a", "b"]; no blank remains and the
		// size 2 is under 5, so one is appended to give ["a", "b", ""], and selectedPhotoIndex
		// becomes 2.
		if (requestCode == requestPhoto) {
			if (data == null) {
				return;
			}
			String photoPath = data.getStringExtra("photo_file_name");
			selectedPhotoIndex = data.getIntExtra("position", 0);

			EbayLog.debug("[RegisterActivity] - Position : " + selectedPhotoIndex + " / URL : " + photoPath);
			
			// A position outside the list leaves the slots unchanged at this step.
			if (selectedPhotoIndex < photoUrls.size()) {
				photoUrls.set(selectedPhotoIndex, photoPath);
			}

			if (photoUrls.size() < 5) {
				boolean existsFlag = false;
				for (String item : photoUrls) {
					if (item.equals("")) {
						existsFlag = true;
					}
				}
				
				if (!existsFlag) {
					photoUrls.add("");
				}
			}
			
			selectedPhotoIndex = photoUrls.size() - 1;
			pictureAdapter.setItems(photoUrls);
		}
		
    	if (requestCode == requestCategory) {
	        if (data == null) {
	            return;
	        }
	        Bundle categoryBundle = data.getExtras();
	        String categoryID = categoryBundle.getString("category_id");
	        String categoryName = categoryBundle.getString("category_name");

	        // The title shows the name passed through Util.getTextAfterLastTag, while categoryCode
	        // gets the raw ID that validateInput checks.
	        tvRegisterCategorySelectTitle.setText(Util.getTextAfterLastTag(categoryName));
	        sellItemData.categoryCode = categoryID;
	    }

		if (requestCode == requestCatalog) {
			if (data == null) {
				return;
			}
			
			Bundle bundle = data.getExtras();
			String categoryID = bundle.getString("category_id");
			String categoryName = bundle.getString("category_name");
			String catalogID = bundle.getString(keyCatalogId);
			String catalogName = bundle.getString(keyCatalogName);

			EbayLog.debug("[RegisterActivity] - catalogID : " + catalogID + " / catalogName : " + catalogName);

			// The category ID "00000000" gets a fixed label; any other non-empty name is cut to
			// its last part after "> ", so "A> B> C" becomes "C".
			if (categoryID.equals("00000000")) {
				categoryName = "\uc804\uccb4";
			} else if (categoryID != null && !categoryID.equals("")) {
				String[] name1 = categoryName.split("> ");
				categoryName = name1[name1.length - 1];
			}

			tvRegisterCategorySelectTitle.setText(Util.getTextAfterLastTag(categoryName));
			sellItemData.categoryCode = categoryID;
			// A catalog ID, when present, goes into catalogId and its name replaces the item name.
			if (catalogID != null) {
				sellItemData.catalogId = catalogID;
				etRegisterGoodsName.setText(catalogName);
			}
		}

		// Coming back from the link page refreshes the link status, but only while the network is
		// up.
		if (requestCode == requestWebView) {
			if (Util.isNetworkAvailable(this)) {
				checkPurchaseLinkStatus();
			}
		}
		
		// A result whose cookie_refresh is true shows a confirmation and re-runs checkValidSeller;
		// a missing intent shows a notice and closes the screen; a result with the flag false
		// changes nothing.
		if (requestCode == requestLogin) {
			
			if (data != null) {
				Bundle bundle = data.getExtras();
				boolean isUpdate = bundle.getBoolean("cookie_refresh");
				
				if (isUpdate) {
					
					Toast.makeText(this, "\ubcf8\uc778\uc778\uc99d \ub418\uc5c8\uc2b5\ub2c8\ub2e4. \uc0c1\ud488\ub4f1\ub85d\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
					
					checkValidSeller();
				}
			} else {
				Toast.makeText(this, "\ubcf8\uc778\uc778\uc99d \ud6c4 \uc0c1\ud488\ub4f1\ub85d\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * The back key never reaches super.onKeyUp, so the default back handling does not run, and
	 * only the second press closes the screen through finish. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if (!exitArmed) {
				Toast.makeText(this, "\ud55c\ubc88 \ub354 \ub4a4\ub85c\uac00\uae30\ub97c \ub204\ub974\uba74 \ub4f1\ub85d\uc744 \uc885\ub8cc\ud569\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
				exitArmed = true;
			} else {
				deleteTempPhotos();
				finish();
			}
			
			return false;
		}

		return super.onKeyUp(keyCode, event);
	}

	private void initFormLayout() {
    	
    	tvHeaderTitle.setText(R.string.register);
    	ibSearch.setVisibility(View.GONE);
    	ibMyActivity.setVisibility(View.GONE);
    	
        // 변수 초기화
	    selectedPhotoIndex = 0;
	    priceType = priceFixed;

        // The photo list starts with a single blank slot; validateInput rejects the form while
        // slot 0 is still blank.
        photoUrls.add("");
 
        // Seven days is the default period; this call also fills endTime, which is read just
        // below.
        setSellPeriod(7);
        // Free delivery is the default, which sets the shipping type fields to "Free" and both fee
        // fields to "0".
        selectDeliveryType(R.id.btnRegisterDeliveryFree);
        btnRegisterFixedPrice.setSelected(true);
        btnRegisterDeliveryFree.setSelected(true);

	    // endTime's hour and minute are stored in endTimeHour and endTimeMinute. They come from the
	    // 7-day default, because setSellPeriod(7) runs just above, and they are not refreshed when
	    // the period changes later.
	    sellItemData.endTimeHour = (short) endTime.hour;
	    sellItemData.endTimeMinute = (short) endTime.minute;
		
	    {
		    SpannableStringBuilder builder = 
		    		new SpannableStringBuilder("\uc0c8\ubcc4 \uc911\uace0\uc7a5\ud130\ub294 \uc790\uccb4 \uc548\uc804\uacb0\uc81c \uc2dc\uc2a4\ud15c\uc744 \uc0ac\uc6a9\ud558\ubbc0\ub85c \ucd94\uac00\uc801\uc778 \uc548\uc804\uacb0\uc81c \uc218\uc218\ub8cc\ub294 \uc5c6\uc73c\uba70, \uac70\ub798 \uc644\ub8cc\uac00 \ud655\uc778\ub41c \ud6c4, \uace0\uac1d\ub2d8\uc774 \ub4f1\ub85d\ud558\uc2e0 \uc740\ud589 \uacc4\uc88c \ub610\ub294 \ud310\ub9e4\uc608\uce58\uae08\uc73c\ub85c \uc548\uc804\ud558\uac8c \ud310\ub9e4\ub300\uae08\uc774 \uc785\uae08\ub429\ub2c8\ub2e4.");
		    // These spans color the character ranges 28 to 46 and 72 to 93 of the literal, end
		    // exclusive; the offsets count UTF-16 chars, so any change to the wording needs new
		    // offsets.
		    builder.setSpan(new ForegroundColorSpan(-13421773), 28, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    builder.setSpan(new ForegroundColorSpan(-13421773), 72, 93, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        tvRegisterGuide1.setText(builder);
	    }

		{
	        SpannableStringBuilder builder = 
	        		new SpannableStringBuilder("\uc0c1\ud488\ud310\ub9e4 \uae08\uc561\uc740 \uacb0\uc81c \uc218\uc218\ub8cc\uac00 \uacf5\uc81c\ub41c \ud6c4 \uc785\uae08\ub429\ub2c8\ub2e4. (\uacb0\uc81c \uc218\uc218\ub8cc\uc728\uc740 \uad6c\ub9e4\uc790\uac00 \uce74\ub4dc \uacb0\uc81c \uc2dc 3%, \ud604\uae08 \uacb0\uc81c \uc2dc 1.5% \uc785\ub2c8\ub2e4.)");
	        // Same span scheme as above: ranges 9 to 25, 53 to 55 and 65 to 69 of this literal are
	        // colored.
	        builder.setSpan(new ForegroundColorSpan(-13421773), 9, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        builder.setSpan(new ForegroundColorSpan(-13421773), 53, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        builder.setSpan(new ForegroundColorSpan(-13421773), 65, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        tvRegisterGuide2.setText(builder);
		}
		
		{
			// The colored range 15 to 24 indexes into the string resource, so editing or
			// translating that resource moves the highlight.
			Spannable text = new SpannableString(getResources().getString(R.string.commodity_buyitnow_guidance));
			text.setSpan(new ForegroundColorSpan(-37376), 15, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvRegisterBinPriceGuide.setText(text);
		}
    }

	/**
	 * Both radio groups write the same sellPeriod and endTime, so whichever group changed last
	 * decides the period; the RadioGroup.check calls in the item loaders also fire these
	 * listeners.
	 */
	private void setPriceGroupListeners() {
		rgRegisterBinPriceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
					case R.id.rbRegisterBinPricePeriod3D:
						setSellPeriod(3);
						break;
					case R.id.rbRegisterBinPricePeriod5D:
						setSellPeriod(5);
						break;
					case R.id.rbRegisterBinPricePeriod7D:
						setSellPeriod(7);
						break;
				}
			}
		});
		
		rgRegisterAuctionPriceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
					case R.id.rbRegisterAuctionPricePeriod3D:
						setSellPeriod(3);
						break;
					case R.id.rbRegisterAuctionPricePeriod5D:
						setSellPeriod(5);
						break;
					case R.id.rbRegisterAuctionPricePeriod7D:
						setSellPeriod(7);
						break;
				}
			}
		});
	}
    
    private void setPriceTextWatchers() {
	    priceWatcher = new TextWatcher() {
	        public void afterTextChanged(Editable s) {
	
	        }
	
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
	        }
	
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	// The changed text is matched to a field by comparing its hashCode with that of
	        	// each field's current text, testing the fields in this order and taking the first
	        	// match.
	        	int enteredHashCode = s.hashCode();
	
	        	// The equals check against the stored value ends the loop: setText calls this
	        	// watcher again with the formatted text, which now equals lastFixedPrice, so no
	        	// branch runs. Commas are stripped before formatting so text that is already
	        	// formatted is formatted from plain digits.
	        	if (etRegisterFixedPrice.getText().hashCode() == enteredHashCode && !s.toString().equals(lastFixedPrice)) {
	        		lastFixedPrice = AppUtil.formatNumberString(s.toString().replace(",", ""));
	        		etRegisterFixedPrice.setText(lastFixedPrice);
	        		// Keeps the cursor at the end of the reformatted text; the other fields below
	        		// repeat the same format, store, set and select steps with their own stored
	        		// value.
	        		Selection.setSelection(etRegisterFixedPrice.getText(), lastFixedPrice.length());
	        	} else if (etRegisterBinPrice.getText().hashCode() == enteredHashCode && !s.toString().equals(lastBinPrice)) {
	        		lastBinPrice = AppUtil.formatNumberString(s.toString().replace(",", ""));
	        		etRegisterBinPrice.setText(lastBinPrice);
	        		Selection.setSelection(etRegisterBinPrice.getText(), lastBinPrice.length());
	        	} else if (etRegisterAuctionBinStartPrice.getText().hashCode() == enteredHashCode && !s.toString().equals(lastBinStartPrice)) {
	        		lastBinStartPrice = AppUtil.formatNumberString(s.toString().replace(",", ""));
	        		etRegisterAuctionBinStartPrice.setText(lastBinStartPrice);
	        		Selection.setSelection(etRegisterAuctionBinStartPrice.getText(), lastBinStartPrice.length());
	        	} else if (etRegisterAuctionStartPrice.getText().hashCode() == enteredHashCode && !s.toString().equals(lastAuctionStartPrice)) {
	        		lastAuctionStartPrice = AppUtil.formatNumberString(s.toString().replace(",", ""));
	        		etRegisterAuctionStartPrice.setText(lastAuctionStartPrice);
	        		Selection.setSelection(etRegisterAuctionStartPrice.getText(), lastAuctionStartPrice.length());
	        	} else if (etRegisterDeliveryCost.getText().hashCode() == enteredHashCode && !s.toString().equals(lastDeliveryCost)) {
	        		lastDeliveryCost = AppUtil.formatNumberString(s.toString().replace(",", ""));
	        		etRegisterDeliveryCost.setText(lastDeliveryCost);
	        		Selection.setSelection(etRegisterDeliveryCost.getText(), lastDeliveryCost.length());
	        	}
	        }
	    };
	    
        // Every watched field shares priceWatcher, so a new price field needs both a listener here
        // and its own branch in onTextChanged.
        etRegisterFixedPrice.addTextChangedListener(priceWatcher);
        etRegisterBinPrice.addTextChangedListener(priceWatcher);
        etRegisterAuctionBinStartPrice.addTextChangedListener(priceWatcher);
        etRegisterAuctionStartPrice.addTextChangedListener(priceWatcher);
        etRegisterDeliveryCost.addTextChangedListener(priceWatcher);

    }
    
    private void setupPhotoList() {
   		// The adapter is built on photoUrls and refreshed with setItems after each change to that
   		// list.
   		pictureAdapter = new ImageUploadAdapter(this, photoUrls);
   		pictureAdapter.setPictureListener(new ImageUploadAdapter.OnPictureClickListener() {
			
			@Override
			public void onPictureClick(int position) {
				EbayLog.debug("ON SELL PICTURE[" + position + "]");
				
				Intent intent = new Intent(RegisterActivity.this, ImageEditActivity.class);
				// The editor sends the position back in its result, and onActivityResult writes
				// the returned path into that slot.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("position", position);
				startActivityForResult(intent, requestPhoto);
			}
		});
   		
   		pictureAdapter.setDeleteListener(new ImageUploadAdapter.OnDeleteListener() {
			
			@Override
			public void onDelete(int position) {
				EbayLog.debug("ON PICTURE DELETE[" + position + "]");
				
				// Deleting a blank slot does nothing. Example: deleting index 1 from
				// ["a","b","c","d","e"] gives ["a","c","d","e"]; no blank is left, so one is
				// appended and selectedPhotoIndex becomes 4.
				if (!photoUrls.get(position).equals("")) {
					photoUrls.remove(position);
					photoIndexMap.remove(String.valueOf(position));
					
					pictureAdapter.setItems(photoUrls);
					
					boolean existsFlag = false;
					for (String item : photoUrls) {
						if (item.equals("")) {
							existsFlag = true;
						}
					}
					
					if (!existsFlag) {
						photoUrls.add("");
					}
					
					selectedPhotoIndex = photoUrls.size() - 1;
				}
			}
		});
   		
    	mAUHorizontalList.setAdapter(pictureAdapter);
    }
    
    private void loadFromExtras(Bundle extras) {
		// 상품정보 불러오기 위한 변수
		if (extras != null) {
			String itemName = extras.getString(keyItemName);
			
			// A passed item name is shown at once; a loader started below may replace it later.
			if (itemName != null) {
				etRegisterGoodsName.setText(itemName);
			}
			
			String itemCode = extras.getString(keyItemCode);
			
			// An item code loads an existing item only when an auction type is given as well: "FI"
			// uses the fixed-price loader and any other value the auction loader.
			if (itemCode != null) {
				String type = extras.getString(keyAuctionType);
				
				if (type != null) {
					if (type.equals("FI")) {
						loadFixedItem(itemCode);
					} else {
						loadAuctionItem(itemCode);
					}
				}
			}
			
			String orderCode = extras.getString(keyOrderCode);
			
			// orderNo is stored even when offline, while the purchase details are only requested
			// with a network; onPostExecute later reads orderNo to link the order.
			if (orderCode != null) {
				sellItemData.orderNo = orderCode;
				
				if (Util.isNetworkAvailable(this)) {
					loadPurchaseOrder(orderCode);
				}
			}
		}
    }

	/**
	 * Called from the scroll view's touch listener; it hides the soft keyboard using the window
	 * tokens of the name and description fields.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etRegisterGoodsName.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etRegisterGoodsDesc.getWindowToken(), 0);
	}

  	private void resetCategory() {
		tvRegisterCategorySelectTitle.setText("\uce74\ud14c\uace0\ub9ac \uc120\ud0dd");
		sellItemData.catalogId = "0";
		sellItemData.categoryCode = "0";
	}
	
	private void submitRegister() {

		// A validation failure makes clickable again the button that onClick disabled.
		if (!validateInput()) {
			btnRegister.setClickable(true);
			return;
		}

		// Name and description are HTML-escaped before being stored, so characters such as < and &
		// are sent as entities.
		sellItemData.itemName = TextUtils
				.htmlEncode(etRegisterGoodsName.getText().toString());

		String desc = etRegisterGoodsDesc.getText().toString();
		desc = TextUtils.htmlEncode(desc);

		// Line breaks are converted with mode 1 here; the item loaders call mode 2 on description
		// text that comes from the server.
		sellItemData.description = Util.convertLineBreaks(1, desc);

		// Only the selected type's start price is copied; the auction and buy-it-now start fields
		// both map to startPrice.
		if (priceType == priceAuction) {
			String auctionValue = etRegisterAuctionStartPrice.getText().toString().replace(",", "");

			if (auctionValue != null && !auctionValue.equals("")) {
				sellItemData.startPrice = Integer.parseInt(auctionValue);
			}
		}

		if (priceType == priceBin) {
			String auctionBinStartValue = etRegisterAuctionBinStartPrice.getText().toString().replace(",", "");

			if (auctionBinStartValue != null && !auctionBinStartValue.equals("")) {
				sellItemData.startPrice = Integer.parseInt(auctionBinStartValue);
			}
		}

		// The buy-it-now and fixed prices are copied whenever their fields hold text, whatever
		// priceType is.
		String binValue = etRegisterBinPrice.getText().toString().replace(",", "");

		if (binValue != null && !binValue.equals("")) {
			sellItemData.buyItNowPrice = Integer.parseInt(binValue);
		}

		String fixValue = etRegisterFixedPrice.getText().toString().replace(",", "");

		if (fixValue != null && !fixValue.equals("")) {
			sellItemData.price = Integer.parseInt(fixValue);
		}

		String deliveryCost = etRegisterDeliveryCost.getText().toString().replace(",", "");

		if (deliveryCost != null && !deliveryCost.equals("")) {
			// The delivery cost is stored in both shippingFee and conditionShippingFee. Free delivery
			// sets both to "0" in selectDeliveryType.
			sellItemData.shippingFee = deliveryCost;
			sellItemData.conditionShippingFee = deliveryCost;
		}

		startUpload();
	}
	
	private void showCancelDialog() {
		
		String message = getResources().getString(R.string.title_register_cancel);
		String positive = getResources().getString(R.string.dialog_positive);
		String negative = getResources().getString(R.string.dialog_negative);
		
		// Confirming calls onBackPressed directly, so the exitArmed two-press check in onKeyUp and
		// onClick does not take part; the negative button does nothing.
		AUDialog dialog = new AUDialog(this, "\uc0c1\ud488\ub4f1\ub85d \ucde8\uc18c", message, positive, new AUDialog.OnPositiveButtonClickListener() {
			
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		}, negative, new AUDialog.OnNegativeButtonClickListener() {
			
			@Override
			public void onClick(View view) {
			}
		});
		
		dialog.show();
	}

	private void deleteTempPhotos() {
		// Passes every slot path to RemoteImageHelper.deleteFile, blank ones included; it runs
		// when leaving by back, after a successful registration and in onDestroy.
		for (int x = 0; x < photoUrls.size(); x ++) {
			RemoteImageHelper.deleteFile(photoUrls.get(x).toString());
		}
	}
	
	/**
	 * Keeps only the characters that Character.isDigit accepts, so null gives "" and "No. 123-45"
	 * gives "12345"; onPostExecute counts these digits to judge the result.
	 */
	private String digitsOnly(String input) {

		if (input == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < input.length(); i++) {

			if (Character.isDigit(input.charAt(i))) {
				sb.append(input.charAt(i));
			}
		}

		return sb.toString();
	}

	/**
	 * Runs the checks in this order and stops at the first failure, which shows its own message
	 * and returns false.
	 */
	private boolean validateInput() {

		// Slot 0 must hold a photo path.
		if (photoUrls.get(0).equals("")) {
			Toast.makeText(this, "\uc0c1\ud488 \uc774\ubbf8\uc9c0\ub97c \ub4f1\ub85d\ud574 \uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();

			return false;
		}

		// sellItemData.categoryCode holds the selected category ID. Both null and "0" mean no
		// category, and "0" is what resetCategory writes.
		if (sellItemData.categoryCode == null || sellItemData.categoryCode.equals("0")) {
			Toast.makeText(this, "\uc0c1\ud488 \uce74\ud14c\uace0\ub9ac\ub97c \uc120\ud0dd\ud574 \uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();

			return false;
		}
		
		// 상품명 길이 확인
		{
			String goodsName = etRegisterGoodsName.getText().toString();
			
			// The name must be 2 to 25 chars long and the description 10 to 3000, counted as
			// String.length.
			if (goodsName.length() < 2 || goodsName.length() > 25) {
				Toast.makeText(this, "\uc0c1\ud488\uba85\uc744 2\uc790 \uc774\uc0c1 25\uc790 \uc774\ud558\ub85c \uc785\ub825\ud574 \uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
				
				return false;
			}

			// 상품설명 길이 확인
			String goodsDesc = etRegisterGoodsDesc.getText().toString();
			
			if (goodsDesc.length() < 10 || goodsDesc.length() > 3000) {
				Toast.makeText(this, "\uc0c1\ud488\uc124\uba85\uc744 10\uc790 \uc774\uc0c1 3000\uc790 \uc774\ud558\ub85c \uc785\ub825\ud574 \uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
				
				return false;
			}
			
			// 금지단어 포함된 상품명 필터링
			if (!checkForbiddenWords(goodsName, goodsDesc)) {
				return false;
			}
		}

		// Fixed price: required, at least 1000, and a multiple of 100, checked through its last
		// two digits. The 1000 minimum guarantees at least four digits, so the substring below
		// cannot start before index 0. Example: "12,300" passes as 12300, while "12,350" fails.
		if (priceType == priceFixed) {
			
			String price = etRegisterFixedPrice.getText().toString().replace(",", "");
			
			if (price.equals("")) {
				Toast.makeText(this, "\ud310\ub9e4\uac00\ub97c \uc785\ub825\ud574 \uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
				
				return false;
			}

			if (1000 > Integer.parseInt(price)) {
				Toast.makeText(this,
						"\ud310\ub9e4\uac00\ub294 \ucd5c\uc18c 1,000\uc6d0 \uc774\uc0c1 \uc785\ub825\ud558\uc154\uc57c \ud569\ub2c8\ub2e4.",
						Toast.LENGTH_SHORT).show();
				
				return false;
			}

			if (!price.substring(price.length() - 2).equals("00")) {
				Toast.makeText(this, "\ud310\ub9e4\uac00\ub294 100\uc6d0 \ub2e8\uc704\ub85c\ub9cc \ub4f1\ub85d \uac00\ub2a5\ud569\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();

				return false;
			}
		}

		if (priceType == priceBin) {
			String auctionStartPrice = etRegisterAuctionBinStartPrice.getText().toString()
					.replace(",", "");

			String binPrice = etRegisterBinPrice.getText().toString().replace(",", "");
			
			if (auctionStartPrice.equals("") || binPrice.equals("")) {
				Toast.makeText(this, "\uacbd\ub9e4\uc2dc\uc791\uac00\uc640 \uc989\uc2dc\uad6c\ub9e4\uac00\ub97c \ubaa8\ub450 \uc785\ub825\ud558\uc154\uc57c \ud569\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
				
				return false;
			}

			int startPrice = Integer.parseInt(auctionStartPrice);
			int buyItNow = Integer.parseInt(binPrice);
			// percent is a tenth of the start price using integer division, and buy-it-now must
			// reach start + percent. Example: start 10000 needs at least 11000; start 1050 gives
			// percent 105 and needs at least 1155.
			int percent = startPrice / 10;
			
			EbayLog.debug("START[" + startPrice + "]" 
					+ " BUY IT NOW[" + buyItNow + "]"
					+ " PERCENT[" + percent + "]");
			
			EbayLog.debug("START PRICE[" + (startPrice + percent) + "] BOOLEAN[" + (buyItNow > startPrice + percent) + "]");
			
			// With the start at least 1000, a buy-it-now that passes the next check is at least
			// 1100, so both strings have four or more digits for the last-two-digit test.
			if (1000 > startPrice) {
				Toast.makeText(this, "\uacbd\ub9e4\uc2dc\uc791\uac00\ub294 \ucd5c\uc18c 1,000\uc6d0 \uc774\uc0c1 \uc785\ub825\ud558\uc154\uc57c \ud569\ub2c8\ub2e4.",
						Toast.LENGTH_SHORT).show();
				
				return false;
			}

			if (buyItNow < startPrice + percent) {
				Toast.makeText(this, "\uc989\uc2dc\uad6c\ub9e4\uac00\ub294 \uacbd\ub9e4\uc2dc\uc791\uac00\ubcf4\ub2e4 10% \uc774\uc0c1 \ub192\uac8c \uc785\ub825\ud574 \uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
				
				return false;
			}

			if (!auctionStartPrice.substring(auctionStartPrice.length() - 2).equals("00") 
					|| !binPrice.substring(binPrice.length() - 2).equals("00")) {
				Toast.makeText(this, "\uacbd\ub9e4\uc2dc\uc791\uac00\uc640 \uc989\uc2dc\uad6c\ub9e4\uac00\ub294 100\uc6d0 \ub2e8\uc704\ub85c\ub9cc \ub4f1\ub85d \uac00\ub2a5\ud569\ub2c8\ub2e4.", 
						Toast.LENGTH_SHORT).show();
				
				return false;
			}
		}
		
		// The auction start price follows the fixed-price rules: required, at least 1000, and in
		// steps of 100.
		if (priceType == priceAuction) {
			
			String auctionStartPrice = etRegisterAuctionStartPrice.getText().toString().replace(",", "");
			
			if (auctionStartPrice.equals("")) {
				Toast.makeText(this, "\uacbd\ub9e4\uc2dc\uc791\uac00\ub97c \uc785\ub825\ud558\uc154\uc57c \ud569\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
				
				return false;
			}
			
			if (1000 > Integer.parseInt(auctionStartPrice)) {
				Toast.makeText(this, "\uacbd\ub9e4\uc2dc\uc791\uac00\ub294 \ucd5c\uc18c 1,000\uc6d0 \uc774\uc0c1 \uc785\ub825\ud558\uc154\uc57c \ud569\ub2c8\ub2e4.",
						Toast.LENGTH_SHORT).show();
				
				return false;
			}
			
			if (!auctionStartPrice.substring(auctionStartPrice.length() - 2).equals("00")) {
				Toast.makeText(this, "\uacbd\ub9e4\uc2dc\uc791\uac00\ub294 100\uc6d0 \ub2e8\uc704\ub85c\ub9cc \ub4f1\ub85d \uac00\ub2a5\ud569\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
				
				return false;
			}
		}

		// 착불 배송일 때 배송비 확인
		if (sellItemData.shippingFeeType.equals("PayOnArrival") || sellItemData.shippingFeeChargeType.equals("Fix")) {
			
			// This block runs for paid delivery as set by selectDeliveryType: the fee must be at
			// least 100 and in steps of 100, and the 100 minimum makes the two-digit substring
			// safe to take. Free delivery skips it.
			String cost = etRegisterDeliveryCost.getText().toString().replace(",", "");
			
			if (cost.equals("")) {
				Toast.makeText(this, "\ubc30\uc1a1\ube44\ub97c \uc785\ub825\ud574 \uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
				
				return false;
			}
			
			if (100 > Integer.parseInt(cost)) {
				Toast.makeText(this, "\ubc30\uc1a1\ube44\ub97c 100\uc6d0 \uc774\uc0c1 \uc785\ub825\ud574 \uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
				
				return false;
			}
			
			if (!cost.substring(cost.length() - 2).equals("00")) {
				Toast.makeText(this, "\ubc30\uc1a1\ube44\ub294 100\uc6d0 \ub2e8\uc704\ub85c\ub9cc \ub4f1\ub85d \uac00\ub2a5\ud569\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
				
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Tests each listed word against title and description with indexOf, which is case-sensitive,
	 * so each spelling to block needs its own entry. The first hit shows a message naming that
	 * word and returns false.
	 */
	private boolean checkForbiddenWords(String title, String description) {

	    // 금지어 찾아서 alert 하기
	    String[] forbiddens = {"\uc62c\ud0ac", "allkill", "ALLKILL", "\uc624\ub298\ub9cc\ud2b9\uac00", "\uc9c1\uac70", "\uc9c1\uc811\uac70\ub798", "\uc5d0\ub20c", "\ud765\uc815"};
	    for(int i=0;i<forbiddens.length;i++) {
	    	if (title.indexOf(forbiddens[i]) != -1 || description.indexOf(forbiddens[i]) != -1) {
		        Toast.makeText(this, "\ub4f1\ub85d\ud558\uc2dc\ub824\ub294 \ubb3c\ud488\uc758 '" + forbiddens[i] + "'\ub294(\uc740)" + " \uc0c1\ud488\uba85, \uc0c1\ud488\uc0c1\uc138\uc124\uba85\uc5d0\uc11c \uc0ac\uc6a9\uc774 \ubd88\uac00\ud55c \uc81c\ud55c \ubb38\uad6c\uc785\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
		    	return false;
	    	}
	    }

	    return true;
	}

	/**
	 * Recomputes the period from the current time. The day offsets use int arithmetic: seven days
	 * is 1000*60*60*24*7 = 604,800,000 ms, within int range, while a period above 24 days would
	 * overflow int before being added to the long time.
	 */
	private void setSellPeriod(int days) {
	    nowTime.setToNow();

	    startTime.set(nowTime.toMillis(true) + (1000 * 0));
	    
	    if (days == 3) {
	    	// The period is sent as the sellPeriod text. A days value other than 3, 5 or 7 changes
	    	// neither the text nor endTime.
	    	sellItemData.sellPeriod = "ThreeDays";
	    	endTime.set(nowTime.toMillis(true) + (1000 * 60 * 60 * 24 * 3));
	    }

	    if (days == 5) {
	    	sellItemData.sellPeriod = "FiveDays";
	    	endTime.set(nowTime.toMillis(true) + (1000 * 60 * 60 * 24 * 5));
	    }

	    if (days == 7) {
	    	sellItemData.sellPeriod = "SevenDays";
	    	endTime.set(nowTime.toMillis(true) + (1000 * 60 * 60 * 24 * 7));
	    }
	}
	
	/**
	 * Text longer than 20 chars is cut to its first 20 with ".." appended, then the whole text is
	 * underlined; null leaves the label as it is.
	 */
	private void setUnderlinedText(TextView label, String text) {
		
		if (text == null) {
			return;
		}
		
		if (text.length() > 20) {
			text = text.substring(0, 20) + "..";
		}
		
		SpannableStringBuilder builder = 
				new SpannableStringBuilder(text);
		builder.setSpan(new UnderlineSpan(), 0, text.length(), 0);
		label.setText(builder);
	}
	
    /**
     * Used for a new listing: clears all three buttons and panels, then selects the tapped one,
     * sets priceType and swaps the row background. An unknown id leaves all three panels hidden
     * and priceType unchanged.
     */
    private void selectPriceType(int tag) {

		btnRegisterFixedPrice.setSelected(false);
		btnRegisterBinPrice.setSelected(false);
		btnRegisterAuctionPrice.setSelected(false);
		llRegisterFixedPriceWrapper.setVisibility(View.GONE);
		llRegisterBinPriceWrapper.setVisibility(View.GONE);
		llRegisterAuctionPriceWrapper.setVisibility(View.GONE);

		if (tag == R.id.btnRegisterFixedPrice) {
			priceType = priceFixed;
			llRegisterPriceWrapper.setBackgroundResource(R.drawable.sell_3_1s);
			btnRegisterFixedPrice.setSelected(true);
			llRegisterFixedPriceWrapper.setVisibility(View.VISIBLE);
		} else if (tag == R.id.btnRegisterBinPrice) {
			priceType = priceBin;
			llRegisterPriceWrapper.setBackgroundResource(R.drawable.sell_3_2s);
			btnRegisterBinPrice.setSelected(true);
			llRegisterBinPriceWrapper.setVisibility(View.VISIBLE);
		} else if (tag == R.id.btnRegisterAuctionPrice) {
			priceType = priceAuction;
			llRegisterPriceWrapper.setBackgroundResource(R.drawable.sell_3_3s);
			btnRegisterAuctionPrice.setSelected(true);
			llRegisterAuctionPriceWrapper.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Used when an existing item is loaded. It takes a priceType value instead of a view id, makes
     * all three buttons unclickable so the loaded type cannot be changed, and uses other
     * backgrounds plus a text color for the chosen button. It does not set priceType, so callers
     * set it first.
     */
    private void applyPriceType(int type) {

		btnRegisterFixedPrice.setSelected(false);
		btnRegisterBinPrice.setSelected(false);
		btnRegisterAuctionPrice.setSelected(false);
		
		btnRegisterFixedPrice.setClickable(false);
		btnRegisterBinPrice.setClickable(false);
		btnRegisterAuctionPrice.setClickable(false);
		
		llRegisterFixedPriceWrapper.setVisibility(View.GONE);
		llRegisterBinPriceWrapper.setVisibility(View.GONE);
		llRegisterAuctionPriceWrapper.setVisibility(View.GONE);

		if (type == priceFixed) {
			llRegisterPriceWrapper.setBackgroundResource(R.drawable.update_3_1d);
			btnRegisterFixedPrice.setSelected(true);
			btnRegisterFixedPrice.setTextColor(-37376);
			llRegisterFixedPriceWrapper.setVisibility(View.VISIBLE);
		} else if (type == priceBin) {
			llRegisterPriceWrapper.setBackgroundResource(R.drawable.update_3_2d);
			btnRegisterBinPrice.setSelected(true);
			btnRegisterBinPrice.setTextColor(-37376);
			llRegisterBinPriceWrapper.setVisibility(View.VISIBLE);
		} else if (type == priceAuction) {
			llRegisterPriceWrapper.setBackgroundResource(R.drawable.update_3_3d);
			btnRegisterAuctionPrice.setSelected(true);
			btnRegisterAuctionPrice.setTextColor(-37376);
			llRegisterAuctionPriceWrapper.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Free delivery sets both fee fields to "0" and hides the fee input; paid delivery shows the
     * input and sets the PayOnArrival and Fix pair that makes validateInput require a fee. The
     * paid branch leaves the fee fields for submitRegister to fill.
     */
    private void selectDeliveryType(int tag) {

    	btnRegisterDeliveryFree.setSelected(false);
    	btnRegisterDeliveryCost.setSelected(false);
    	llRegisterDeliveryCostPriceWrapper.setVisibility(View.GONE);

    	if (tag == R.id.btnRegisterDeliveryFree) {
			llRegisterDeliveryWrapper.setBackgroundResource(R.drawable.sell_2_1s);
    		btnRegisterDeliveryFree.setSelected(true);
    		sellItemData.shippingFeeType = "Free";
    		sellItemData.shippingFeeChargeType = "Free";
    		sellItemData.shippingFee = "0";
    		sellItemData.conditionShippingFee = "0";
            sellItemData.payOnArrival = false;
    	} else if (tag == R.id.btnRegisterDeliveryCost) {
			llRegisterDeliveryWrapper.setBackgroundResource(R.drawable.sell_2_2s);
    		btnRegisterDeliveryCost.setSelected(true);
    		llRegisterDeliveryCostPriceWrapper.setVisibility(View.VISIBLE);
    		sellItemData.shippingFeeType = "PayOnArrival";
    		sellItemData.shippingFeeChargeType = "Fix";
            // payOnArrival follows the delivery type: true for paid delivery and false for free.
            sellItemData.payOnArrival = true;
    	}
    }
    
    /**
     * Asks the server whether purchase history is linked: with ResultCode 0, Data false shows the
     * link section and true hides it. Any other result, or an error, leaves the section as it is.
     */
    public void checkPurchaseLinkStatus() {
    	// 구매내역 연동 여부 확인
    	final String url = MobileUrls.getMemberOwnItemsLinkUrl();
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						
						if (response.optInt("ResultCode") == 0) {

							boolean data = response.optBoolean("Data");

							if (!data) {
								llMyBuyInfoConnectWrapper.setVisibility(View.VISIBLE);
							} else {
								llMyBuyInfoConnectWrapper.setVisibility(View.GONE);
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			// Adds the user agent, a JSON Accept header and the WebView cookies stored for this
			// URL. The parent headers are put in last, so on a key clash they replace the values
			// set here.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map headers = super.getHeaders();
				Map<String, String> params = new HashMap<>();

				params.put("User-Agent", AUApplication.getInstance().getUserAgent());
				params.put("Accept", "application/json");
				if (url != null && !url.equals("")) {
					CookieManager cookieManager = CookieManager.getInstance();
					String cookieString = cookieManager.getCookie(url);
					params.put("Cookie", cookieString);
				}

				params.putAll(headers);

				return params;
			}
		};
		// The tag lets onDestroy cancel this request.
		jsonObjReq.setTag("MEMBER");
		requestQueue.add(jsonObjReq);
    }
    
    /**
     * Shows the shared progress dialog and fetches one purchase order; applyPurchaseInfo fills the
     * form, and the dialog is dismissed after success, a JSON error or a network error.
     */
    public void loadPurchaseOrder(String orderCode) {
    	progressDialog = ProgressDialog.show(this, "", "\uad6c\ub9e4\uc815\ubcf4\ub97c \ubd88\ub7ec\uc624\uace0 \uc788\uc2b5\ub2c8\ub2e4.", true);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				String.format(UrlManager.GET_PURCHASE_ORDER, orderCode), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							applyPurchaseInfo(response);
						} catch (JSONException e) {
							EbayLog.debug("[RegisterActivity] - JSON Exception Error : " + e.getMessage());
				    		Toast.makeText(RegisterActivity.this, "\uad6c\ub9e4\uc815\ubcf4 \ud655\uc778 \uc911 \uc5d0\ub7ec\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				EbayLog.debug("[RegisterActivity] - VolleyError : " + error.getMessage());
	    		Toast.makeText(RegisterActivity.this, "\uad6c\ub9e4\uc815\ubcf4 \ud655\uc778 \uc911 \uc5d0\ub7ec\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();

	    		if (progressDialog != null) {
	    			progressDialog.dismiss();
	    		}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map headers = super.getHeaders();
				// Headers come from IMApiHTTPHeader.buildHeaders, and the parent headers merged in
				// afterwards win on a clash.
				Map<String, String> params = IMApiHTTPHeader.buildHeaders(RegisterActivity.this, "usedmarket.example");

				params.putAll(headers);
				return params;
			}
		};
		jsonObjReq.setTag("SEND");
		// A 10-second timeout with zero retries, so a slow server fails once instead of the
		// request being repeated.
		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// This request uses requestQueue, so the cancel and stop calls in onDestroy reach it.
		requestQueue.add(jsonObjReq);
    }
    
    /**
     * A missing ResultCode throws JSONException, which the caller catches; a non-zero code returns
     * and leaves the form untouched.
     */
    private void applyPurchaseInfo(JSONObject response) throws JSONException {
		
		int resultCode = response.getInt("ResultCode");
		
		if (resultCode != 0) {
			return;
		}
		
		llMyBuyInfoWrapper.setVisibility(View.VISIBLE);
		JSONObject data = response.optJSONObject("Data");
		
		if (data != null) {
			// optString gives an empty string rather than null for a missing key, so absent fields
			// arrive here as "".
			String buyDate = data.optString("BuyDecisionDate");
			
			if (tvMyBuyInfoDate != null && buyDate != null) {
				tvMyBuyInfoDate.setText(AppUtil.formatDateOnly(buyDate));
			}
			
			String buyPrice = data.optString("OrderAmnt");
			
			if (tvMyBuyInfoPrice != null && buyPrice != null) {
				tvMyBuyInfoPrice.setText(AppUtil.formatNumberString(buyPrice) + "\uc6d0");
			}
			
			String catalogID = data.optString("CatalogId");
			
			// "0" means the order has no catalog. Only a real ID sets catalogId and shows the
			// catalog detail row.
			if (!catalogID.equals("0") && catalogID != null) {
				sellItemData.catalogId = catalogID;
				llMyBuyInfoDetailWrapper.setVisibility(View.VISIBLE);
				
				String catalogName = data.optString("CatalogName");
				
				if (catalogName != null) {
					etRegisterGoodsName.setText(catalogName);
				}
			}
			
			// The thumbnail goes into the slot at selectedPhotoIndex; if its download fails,
			// ImageDownloadTask loads catalog data using ItemNo instead.
			String photoID = data.optString("ItemNo");
			String photoURL = data.optString("FixImage400Url");
			
			if (photoURL != null) {
				downloadThumbnail(photoID, photoURL);
			}
			
			// ItemName is applied after CatalogName, so it replaces the catalog name in the field;
			// it is cut to 25 characters, the name limit that validateInput enforces.
			String itemName = data.optString("ItemName");
			
			if (itemName != null) {
				if (itemName.length() > 25) {
					itemName = itemName.substring(0, 25);
				}
				
				etRegisterGoodsName.setText(itemName);
			}
			
			try {
				String categoryID = data.optString("CategoryCode");
				String categoryName = data.optString("CategoryName");
				
				// The order's category code and title replace any category chosen before.
				sellItemData.categoryCode = categoryID;
				tvRegisterCategorySelectTitle.setText(Util.getTextAfterLastTag(categoryName));
			} catch (Exception e) {
				EbayLog.error("[UpdateActivity] - \uc0c1\ud488 Category \ubd88\ub7ec\uc624\uae30 \uc2e4\ud328 : " + e.getMessage());
				e.printStackTrace();
			}
			
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
    
    /**
     * Links a newly registered item to a purchase order and catalog; onPostExecute calls it after
     * a successful registration, and the answer is only logged.
     */
    public void sendOrderLink(String itemNo, String orderCode, String catalogID) {
    	final String url = MobileUrls.buildRegisterMatchingOrderUrl(itemNo, orderCode, catalogID);
    	
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						EbayLog.debug("ON RESPONSE[" + response + "]");
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						EbayLog.debug("ON RESPONSE[" + error + "]");
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map headers = super.getHeaders();
				Map<String, String> params = new HashMap<>();

				params.put("User-Agent", AUApplication.getInstance().getUserAgent());
				params.put("Accept", "application/json");
				if (url != null && !url.equals("")) {
					CookieManager cookieManager = CookieManager.getInstance();
					String cookieString = cookieManager.getCookie(url);
					params.put("Cookie", cookieString);
				}
				
				params.putAll(headers);

				return params;
			}
		};
		jsonObjReq.setTag("MEMBER");
		requestQueue.add(jsonObjReq);
	}

	/**
	 * Uploads every non-blank slot and then registers the listing, all on a worker thread that
	 * reads photoUrls and priceType and fills sellItemData.pictureUrls. The add API's result
	 * string goes to onPostExecute, or null when no photo was uploaded.
	 */
	private class PhotoUploadTask extends AsyncTask<String, Integer, String> {
		
		int uploadProgress = 0;

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			String filename = "";
			String url = "";
			String uploadUrl = "";
			String sendStr = "";

			// total counts the blank slots as well as the photos.
			int total = photoUrls.size();
			int count = 1;

			for (int x = 0; x < photoUrls.size(); x ++) {

				filename = photoUrls.get(x).toString();

				if (filename.equals("")) {
					continue;
				}

				// Fixed-price listings upload to one endpoint, and buy-it-now or auction listings
				// to another; sendStr stays empty for both.
				switch (priceType) {
					case priceFixed:
						url = "https://upload.usedmarket.example/Member/UploadFeedbackImage.aspx";
						uploadUrl = Util.uploadImageFile(url, sendStr, filename);
						break;
					case priceBin:
					case priceAuction:
						url = "https://upload.usedmarket.example/sell3/uploaditemImage.aspx";
						uploadUrl = Util.uploadImageFile(url, sendStr, filename);
						break;
				}

				// A failed upload returns null and is skipped without advancing count;
				// cancellation is only checked after a successful upload.
				if (uploadUrl != null) {
					uploadedUrls.add(uploadUrl);
					// Each uploaded URL is kept in both lists, which are cleared together after a
					// failed registration.
					sellItemData.pictureUrls.add(uploadUrl);

					if (isCancelled()) {
						return null;
					}

					// Upload progress is scaled to leave room for the last steps. Example: with
					// ["a","b",""] total is 3, so the first upload reports 100/3-20 = 13 and the
					// second 200/3-20 = 46; count never exceeds total, so the value stays at or
					// below 80 and cannot clash with the 85 marker.
					uploadProgress = (count * 100 / total) - 20;

					publishProgress(uploadProgress, count, total);
					
					count += 1;
				}

			 }

			// With no successful upload nothing is registered, and the task returns null.
			if (uploadedUrls.size() > 0) {
				// 85 is a marker that switches the dialog message before the add call; the later
				// 100 call carries no count values.
				publishProgress(85, count, total);
				switch (priceType) {
					case priceFixed: {
						result = AuctionUsedOpenAPI.addUsedItem(sellItemData);
						break;
					}
					case priceBin:
					case priceAuction: {
						result = AuctionUsedOpenAPI.addAuctionItem(sellItemData);
						break;
					}
				}

				publishProgress(100);

				return result;
			} else {
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values[0]);

			// Only the 85 marker and the upload steps read values[1] and values[2]; the final 100
			// call carries a single value, so it has to stay out of the else branch.
			if (values[0] == 85) {
				uploadDialog.setMessage("\uc0c1\ud488\uc744 \ub4f1\ub85d \uc911\uc785\ub2c8\ub2e4. \uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.");
			} else if (values[0] != 100) {
				uploadDialog.setMessage(String.format("(%d/%d) \uc774\ubbf8\uc9c0\ub97c \uc5c5\ub85c\ub4dc \ud558\uace0 \uc788\uc2b5\ub2c8\ub2e4.",
						values[1], values[2]));
			}

			uploadDialog.setProgress(uploadProgress);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			uploadProgress = 0;
			uploadDialog = ProgressDialog.show(RegisterActivity.this, "", "\uc774\ubbf8\uc9c0 \ud30c\uc77c\uc744 \uc5c5\ub85c\ub4dc \uc900\ube44 \uc911\uc785\ub2c8\ub2e4.",
					true);
		}

		@Override
		protected void onCancelled() {
			// A cancelled upload makes the register button clickable again.
			btnRegister.setClickable(true);
			super.onCancelled();
		}

		/**
		 * Judges success by the digits in the result: nine or more count as a registered item.
		 * Example: a result containing "1234567890" succeeds, while a message with fewer digits is
		 * shown as a toast and treated as a failure.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (uploadDialog != null) {
				uploadDialog.dismiss();
			}

			EbayLog.debug("Register Result - " + result);
			
			String resultNum = "";
			
			if (result != null) {
				resultNum = digitsOnly(result);
			}

			// A null result, from no upload or no API answer, clears the uploaded URLs so the next
			// attempt uploads again.
			if (result == null) {
				btnRegister.setClickable(true);
				Toast.makeText(RegisterActivity.this, "\uc0c1\ud488 \ub4f1\ub85d\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT)
						.show();
				uploadedUrls.clear();
				sellItemData.pictureUrls.clear();
			} else if (resultNum.length() >= 9) {
				Toast.makeText(RegisterActivity.this, "\uc0c1\ud488\uc774 \ub4f1\ub85d\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT)
						.show();
				
				EventSender.sendCode4000();

				EbayLog.debug("ITEM CODE[" + result.toString() + "] ORDER CODE[" + sellItemData.orderNo + "] CATALOG CODE[" + sellItemData.catalogId + "]");
				
				// 구매정보 연결 진행
				if (isBuyInfoShown && !sellItemData.orderNo.isEmpty()) {
					// The order link needs both the checkbox on and a non-empty orderNo from the
					// launching intent.
					sendOrderLink(result.toString(), sellItemData.orderNo, sellItemData.catalogId);
				}
				// Local copies are deleted before the sell list opens and this screen finishes.
				deleteTempPhotos();

				// After success the seller's sell list opens in a web view, and this screen
				// closes.
				Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
				intent.putExtra("track_url", UrlManager.MY_SELL_LIST);
				intent.putExtra("headerTitle", "\ud310\ub9e4\uc911");
				startActivity(intent);
				finish();
			} else {
				uploadedUrls.clear();
				sellItemData.pictureUrls.clear();

				EbayLog.debug("[RegisterActivity] - Register Fail : " + result.toString());
				Toast.makeText(RegisterActivity.this, result.toString(), Toast.LENGTH_SHORT)
						.show();
				btnRegister.setClickable(true);
			}
		}
		
	}

	/**
	 * Loads catalog data for the given number on the thread pool; ImageDownloadTask calls it when
	 * a purchase thumbnail could not be downloaded.
	 */
	private void loadCatalog(final String itemNo) {
		if (Util.isNetworkAvailable(this)) {
			CatalogLoadTask atask = new CatalogLoadTask();
			atask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemNo);
		}
	}

	/**
	 * The item and photo loaders run on the thread pool, so several of them can run at the same
	 * time.
	 */
	private void loadAuctionItem(final String itemNo) {
		if (Util.isNetworkAvailable(this)) {
			AuctionItemLoadTask atask = new AuctionItemLoadTask();
			if (atask.getStatus() != AsyncTask.Status.RUNNING)
				atask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemNo);
		}
	}

	private void loadFixedItem(final String itemNo) {
		if (Util.isNetworkAvailable(this)) {
			FixedItemLoadTask atask = new FixedItemLoadTask();
			if (atask.getStatus() != AsyncTask.Status.RUNNING)
				atask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemNo);
		}
	}
	
	/**
	 * Downloads one photo to a local file; PhotoLoadTask then writes its path into the slot given
	 * by index.
	 */
	private void loadPhoto(final String index, final String itemNo) {
		if (Util.isNetworkAvailable(this)) {
			PhotoLoadTask atask = new PhotoLoadTask();
			if (atask.getStatus() != AsyncTask.Status.RUNNING)
				atask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, index, itemNo);
		}
	}

	/**
	 * When offline the register button is made clickable again and nothing is sent; otherwise the
	 * task runs with plain execute rather than on the thread pool the loaders use.
	 */
	private void startUpload() {
		if (!Util.isNetworkAvailable(this)) {
			btnRegister.setClickable(true);
			return;
		}
		
		new PhotoUploadTask().execute();
	}

	private void downloadThumbnail(final String itemNo, final String value) {
		if (Util.isNetworkAvailable(this)) {
			ImageDownloadTask atask = new ImageDownloadTask();
			if (atask.getStatus() != AsyncTask.Status.RUNNING)
				atask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemNo, value);
		}
	}

	/**
	 * A warning from an earlier visit does not carry over, so returning to the screen needs two
	 * presses again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		exitArmed = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Local photo files are also removed here, which covers exits other than back and a successful
	 * registration.
	 */
	@Override
	protected void onDestroy() {
		deleteTempPhotos();
		// Only "MEMBER" and "SEND" requests are cancelled. The cache is cleared and the queue stopped so no
		// callback reaches this Activity after destroy.
		requestQueue.cancelAll("MEMBER");
		requestQueue.cancelAll("SEND");
		requestQueue.getCache().clear();
		requestQueue.stop();
		super.onDestroy();
	}
	
	/*
	 * ITEM 정보 로딩
	 */
	
	private class CatalogLoadTask extends AsyncTask<Object, Void, ApiRecordI> {

		/**
		 * Fetches catalog data by number in the background; applyCatalog then fills name, catalog
		 * ID, category and up to three photos.
		 */
		@Override
		protected ApiRecordI doInBackground(Object... params) {
			String catalogID = (String) params[0];
			return AuctionUsedOpenAPI.getShoppingItem(catalogID);
		}

		@Override
		protected void onPostExecute(ApiRecordI result) {
			applyCatalog(result);
		}
		
		protected void applyCatalog(ApiRecordI result) {
			
			// Dismisses whatever dialog the purchase-order flow left in progressDialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			
			if (result != null) {
				String itemName = result.itemName;
				
				if (itemName != null) {
					if (itemName.length() > 25) {
						itemName = itemName.substring(0, 25);
					}
					
					etRegisterGoodsName.setText(itemName);
				}
				
				String catalogID = result.catalogId;
				
				if (catalogID != null) {
					sellItemData.catalogId = catalogID;
				}
				
				try {
					String categoryID = result.categoryId;
					String categoryName = result.categoryName;
					
					// The category from the catalog replaces any category chosen before.
					sellItemData.categoryCode = categoryID;
					tvRegisterCategorySelectTitle.setText(Util.getTextAfterLastTag(categoryName));
				} catch (Exception e) {
					EbayLog.error("[UpdateActivity] - \uc0c1\ud488 Category \ubd88\ub7ec\uc624\uae30 \uc2e4\ud328 : " + e.getMessage());
					e.printStackTrace();
				}
				
				ArrayList<String> loadedPhotos = new ArrayList<>();
				
				if (result.imageUrl1 != null) {
					loadedPhotos.add(result.imageUrl1);
				}
				
				if (result.imageUrl2 != null) {
					loadedPhotos.add(result.imageUrl2);
				}
				
				if (result.imageUrl3 != null) {
					loadedPhotos.add(result.imageUrl3);
				}

				// Each image adds a blank slot and starts a download into slot x. Example: from
				// [""] with two images the list becomes ["","",""], the downloads fill slots 0 and
				// 1, and slot 2 stays blank.
				for (int x = 0; x < loadedPhotos.size(); x ++) {
					photoUrls.add("");
					loadPhoto(String.valueOf(x), loadedPhotos.get(x));
				}
			}
		}
	}
	
	/**
	 * Loads an existing auction or buy-it-now item and fills the whole form from it; onPreExecute
	 * shows the shared dialog that applyAuctionItem dismisses.
	 */
	private class AuctionItemLoadTask extends AsyncTask<Object, Void, ItemDetail2> {

		@Override
		protected ItemDetail2 doInBackground(Object... params) {
			String itemNo = (String) params[0];
			return AuctionUsedOpenAPI.getUsedItemView(itemNo);
		}

		@Override
		protected void onPostExecute(ItemDetail2 result) {
			applyAuctionItem(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(RegisterActivity.this, "",
					"\uc0c1\ud488\uc815\ubcf4\ub97c \ubd88\ub7ec\uc624\uace0 \uc788\uc2b5\ub2c8\ub2e4.", true);
		}
		
		protected void applyAuctionItem(ItemDetail2 result) {
			
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			
			// Any exception inside, such as a null sellingType or an unparsable price, shows the
			// load-failed message, and the fields set before it stay filled.
			try {
				
				if (result != null) {
					String itemName = result.itemName;
					String description = result.description;
					String sellType = result.sellingType;

					EbayLog.debug("SELLING TYPE[" + sellType + "]");
					
					if (itemName != null) {
						if (itemName.length() > 25) {
							itemName = itemName.substring(0, 25);
						}

						etRegisterGoodsName.setText(itemName);
					}
					
					if (description != null) {
						description = Util.convertLineBreaks(2, description);
						
						etRegisterGoodsDesc.setText(description);
					}
					
					// AuctionItemsOnly maps to the auction type and BuyItNow to the buy-it-now
					// type, while any other selling type leaves the price type as it was. Prices
					// arrive as decimal text and are truncated, so "15000.0" becomes 15000, and
					// setText then passes through priceWatcher.
					if (sellType.equals("AuctionItemsOnly")) {	// 경매
						priceType = priceAuction;
						applyPriceType(priceType);
						
						String startPrice = result.startPrice;
						
						if (startPrice != null) {
							int price = (int) Double.parseDouble(startPrice);
							etRegisterAuctionStartPrice.setText(Integer.toString(price));
						}
						
						String period = result.period;
						
						// Day3, Day5 and Day7 set the period and check the matching radio button;
						// any other value keeps the current period.
						if (period != null) {
							if (period.equals("Day3")) {
								setSellPeriod(3);
								rgRegisterAuctionPriceGroup.check(R.id.rbRegisterAuctionPricePeriod3D);
							} else if (period.equals("Day5")) {
								setSellPeriod(5);
								rgRegisterAuctionPriceGroup.check(R.id.rbRegisterAuctionPricePeriod5D);
							} else if (period.equals("Day7")) {
								setSellPeriod(7);
								rgRegisterAuctionPriceGroup.check(R.id.rbRegisterAuctionPricePeriod7D);
							}
						}
					} else if (sellType.equals("BuyItNow")) {	// 경매+즉구
						priceType = priceBin;
						applyPriceType(priceType);
						
						String startPrice = result.startPrice;
						
						if (startPrice != null) {
							int price = (int) Double.parseDouble(startPrice);
							etRegisterAuctionBinStartPrice.setText(Integer.toString(price));
						}
						
						String binPrice = result.buyItNowPrice;
						
						if (binPrice != null) {
							int price = (int) Double.parseDouble(binPrice);
							etRegisterBinPrice.setText(Integer.toString(price));
						}
						
						String period = result.period;
						
						if (period != null) {
							if (period.equals("Day3")) {
								setSellPeriod(3);
								rgRegisterBinPriceGroup.check(R.id.rbRegisterBinPricePeriod3D);
							} else if (period.equals("Day5")) {
								setSellPeriod(5);
								rgRegisterBinPriceGroup.check(R.id.rbRegisterBinPricePeriod5D);
							} else if (period.equals("Day7")) {
								setSellPeriod(7);
								rgRegisterBinPriceGroup.check(R.id.rbRegisterBinPricePeriod7D);
							}
						}
					}
					
					// Any delivery type other than "Free" becomes paid delivery with the loaded
					// fee.
					String deliveryType = result.shippingType;
					
					if (deliveryType != null) {
						if (deliveryType.equals("Free")) {
							selectDeliveryType(R.id.btnRegisterDeliveryFree);
						} else {
							selectDeliveryType(R.id.btnRegisterDeliveryCost);
							
							String price = result.shippingFee;
							
							if (price != null) {
								int delivery = (int) Double.parseDouble(price);
								etRegisterDeliveryCost.setText(Integer.toString(delivery));
							}
						}
					}

					String catalogID = result.catalogId;

					// A catalog ID of "0" is ignored, so any catalog already set is kept.
					if (catalogID != null && !catalogID.equals("0")) {
						sellItemData.catalogId = catalogID;
					}
					
					try {
						String categoryID = result.categoryId;
						String categoryName = result.categoryName;
						
						sellItemData.categoryCode = categoryID;
						tvRegisterCategorySelectTitle.setText(Util.getTextAfterLastTag(categoryName));
					} catch (Exception e) {
						EbayLog.error("[UpdateActivity] - \uc0c1\ud488 Category \ubd88\ub7ec\uc624\uae30 \uc2e4\ud328 : " + e.getMessage());
						e.printStackTrace();
					}

					ArrayList<String> loadedPhotos = new ArrayList<>();

					if (result.imageUrl1 != null) {
						loadedPhotos.add(result.imageUrl1);
					}
					
					if (result.imageUrl2 != null) {
						loadedPhotos.add(result.imageUrl2);
					}
					
					if (result.imageUrl3 != null) {
						loadedPhotos.add(result.imageUrl3);
					}

					if (result.imageUrl4 != null) {
						loadedPhotos.add(result.imageUrl4);
					}

					if (result.imageUrl5 != null) {
						loadedPhotos.add(result.imageUrl5);
					}

					// Up to five images are read, but blanks are added only for the first four
					// because the list starts with one blank. Example: five images give [""] plus
					// four blanks, five slots filled at 0 to 4; two images give three slots, with
					// slot 2 left blank.
					for (int x = 0; x < loadedPhotos.size(); x ++ ) {
						
						if (x < 4) {
							photoUrls.add("");
						}
						
						loadPhoto(String.valueOf(x), loadedPhotos.get(x));
					}
				} else {
					Toast.makeText(RegisterActivity.this, "\uc0c1\ud488 \uc815\ubcf4\ub97c \ubd88\ub7ec\uc624\uc9c0 \ubabb\ud588\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				EbayLog.debug("Exception : " + e.getMessage());
				Toast.makeText(RegisterActivity.this, "\uc0c1\ud488 \uc815\ubcf4\ub97c \ubd88\ub7ec\uc624\uc9c0 \ubabb\ud588\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Same flow as AuctionItemLoadTask for fixed-price items, loaded with getItemView; only the
	 * FixedPrice selling type switches the price type and fills the price.
	 */
	private class FixedItemLoadTask extends AsyncTask<Object, Void, ItemDetail2> {
		@Override
		protected ItemDetail2 doInBackground(Object... params) {
			String itemNo = (String) params[0];
			return AuctionUsedOpenAPI.getItemView(itemNo);
		}

		@Override
		protected void onPostExecute(ItemDetail2 result) {
			applyFixedItem(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(RegisterActivity.this, "",
					"\uc0c1\ud488\uc815\ubcf4\ub97c \ubd88\ub7ec\uc624\uace0 \uc788\uc2b5\ub2c8\ub2e4.", true);
		}
		
		protected void applyFixedItem(ItemDetail2 result) {
			
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			
			try {
				
				if (result != null) {
					String itemName = result.itemName;
					String description = result.description;
					String sellType = result.sellingType;
					
					EbayLog.debug("SELLING TYPE[" + sellType + "]");
					
					if (itemName != null) {
						if (itemName.length() > 25) {
							itemName = itemName.substring(0, 25);
						}
						
						etRegisterGoodsName.setText(itemName);
					}
					
					if (description != null) {
						description = Util.convertLineBreaks(2, description);
						
						etRegisterGoodsDesc.setText(description);
					}
					
					if (sellType.equals("FixedPrice")) {
						priceType = priceFixed;
						applyPriceType(priceType);
						
						String price = result.price;
						
						if (price != null) {
							int fixedPrice = (int) Double.parseDouble(price);
							etRegisterFixedPrice.setText(Integer.toString(fixedPrice));
						}
					}
					
					String deliveryType = result.shippingType;
					
					if (deliveryType != null) {
						if (deliveryType.equals("Free")) {
							selectDeliveryType(R.id.btnRegisterDeliveryFree);
						} else {
							selectDeliveryType(R.id.btnRegisterDeliveryCost);
							
							String price = result.shippingFee;
							
							if (price != null) {
								int delivery = (int) Double.parseDouble(price);
								etRegisterDeliveryCost.setText(Integer.toString(delivery));
							}
						}
					}
					
					String catalogID = result.catalogId;
					
					if (catalogID != null && !catalogID.equals("0")) {
						sellItemData.catalogId = catalogID;
					}
					
					try {
						String categoryID = result.categoryId;
						String categoryName = result.categoryName;
						
						sellItemData.categoryCode = categoryID;
						tvRegisterCategorySelectTitle.setText(Util.getTextAfterLastTag(categoryName));
					} catch (Exception e) {
						EbayLog.error("[UpdateActivity] - \uc0c1\ud488 Category \ubd88\ub7ec\uc624\uae30 \uc2e4\ud328 : " + e.getMessage());
						e.printStackTrace();
					}
					
					ArrayList<String> loadedPhotos = new ArrayList<>();
					
					if (result.imageUrl1 != null) {
						loadedPhotos.add(result.imageUrl1);
					}
					
					if (result.imageUrl2 != null) {
						loadedPhotos.add(result.imageUrl2);
					}
					
					if (result.imageUrl3 != null) {
						loadedPhotos.add(result.imageUrl3);
					}
					
					if (result.imageUrl4 != null) {
						loadedPhotos.add(result.imageUrl4);
					}
					
					if (result.imageUrl5 != null) {
						loadedPhotos.add(result.imageUrl5);
					}
					
					for (int x = 0; x < loadedPhotos.size(); x ++ ) {
						
						if (x < 4) {
							photoUrls.add("");
						}
						
						loadPhoto(String.valueOf(x), loadedPhotos.get(x));
					}
				} else {
					Toast.makeText(RegisterActivity.this, "\uc0c1\ud488 \uc815\ubcf4\ub97c \ubd88\ub7ec\uc624\uc9c0 \ubabb\ud588\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				EbayLog.debug("Exception : " + e.getMessage());
				Toast.makeText(RegisterActivity.this, "\uc0c1\ud488 \uc815\ubcf4\ub97c \ubd88\ub7ec\uc624\uc9c0 \ubabb\ud588\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Downloads one remote photo to a local file and writes its path into the slot given by the
	 * first parameter.
	 */
	private class PhotoLoadTask extends AsyncTask<Object, Void, String> {
		
		private int photoIndex = 0;
		
		@Override
		protected String doInBackground(Object... params) {
			String index = (String) params[0];
			// photoIndex is set on the worker thread and read in onPostExecute, which AsyncTask
			// runs after doInBackground has completed.
			photoIndex = Integer.valueOf(index);
			String photoURL = (String) params[1];
			
			return RemoteImageHelper.downloadAndSaveImage(photoURL);
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			onPhotoFetched(result);
		}
		
		protected void onPhotoFetched(String result) {
			
			if (result != null) {
				placePhoto(result);
			}
		}
		
		private void placePhoto(String path) {
			
			if (path == null) {
				return;
			}

			// An index past the end is ignored; a blank is then appended if none remains and the
			// list has fewer than five entries.
			if (photoIndex < photoUrls.size()) {
				photoUrls.set(photoIndex, path);
			}

			if (photoUrls.size() < 5) {
				boolean exists = false;
				for (String item : photoUrls) {
					if (item.equals("")) {
						exists = true;
					}
				}

				if (!exists) {
					photoUrls.add("");
				}
			}
			
			pictureAdapter.setItems(photoUrls);
		}
	}
	
	/**
	 * Downloads the purchase thumbnail; success places it at selectedPhotoIndex, while failure
	 * with an item number falls back to loadCatalog.
	 */
	private class ImageDownloadTask extends AsyncTask<Object, Void, String> {
		
		String itemNo;
		
		@Override
		protected String doInBackground(Object... params) {

			itemNo = (String) params[0];
			String path = RemoteImageHelper.downloadAndSaveImage((String) params[1]);

			return path;
		}
		
		@Override
		protected void onPostExecute(String result) {

			onImageDownloaded(result);
		}
		
		protected void onImageDownloaded(String result) {
			
			if (result != null) {

				// The dialog is dismissed here only on success; on the catalog path applyCatalog
				// dismisses it.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				addPhotoToList(result);
			} else if (itemNo != null) {
				// 색출한 상품 번호로 카탈로그 정보 로딩
				loadCatalog(itemNo);
			}
		}
		
		private void addPhotoToList(String path) {

			if (path == null) {
				return;
			}

			// Writes into the slot at selectedPhotoIndex, which is 0 on a fresh form. Example:
			// [""] becomes ["p"], a blank is appended because the index is under 4, giving
			// ["p",""], and selectedPhotoIndex moves to 1.
			photoUrls.set(selectedPhotoIndex, path);

			if (selectedPhotoIndex < 4) {
				boolean existsFlag = false;
				
				for (String item : photoUrls) {
					if (item.equals("")) {
						existsFlag = true;
					}
				}
				
				if (!existsFlag) {
					photoUrls.add("");
				}
			}
			
			selectedPhotoIndex = photoUrls.size() - 1;
			pictureAdapter.setItems(photoUrls);
		}
	}

}
