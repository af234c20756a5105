/*
 * Lets a seller edit an existing listing. The caller's extras choose a fixed-price or auction
 * loader, whose result fills the form, and each listing photo is downloaded into a local file by
 * its own task. Form state lives in shared fields that the editor results, the price watcher and
 * the background tasks all read and write: photoPaths holds slot file paths, photoFileNames holds
 * slots replaced in this session, sellItem is the model sent to the server, and sellType is the
 * pricing mode. Submitting validates the form, copies field values into sellItem, uploads the
 * replaced photos, then posts the revision and opens the seller's listing page when it succeeds. A
 * Volley queue checks whether purchase history is linked and is stopped in onDestroy.
 */
package com.ebay.kr.auction.used.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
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

import com.android.volley.AuthFailureError;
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
import com.ebay.kr.auction.used.common.RemoteImageHelper;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.model.ItemDetail2;
import com.ebay.kr.auction.used.net.AppUtil;
import com.ebay.kr.auction.used.net.MobileUrls;
import com.ebay.kr.auction.used.view.photoedit.ImageEditActivity;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Edit screen built on the register layout. Most price-type and period controls are disabled in
 * initFormLayout, so only the fields the loaded listing type allows can be changed.
 */
public class UpdateActivity extends AUBaseActivity implements View.OnClickListener {

    private final int typeNone = 0;

    // startActivityForResult 요청 코드
    private final int requestPhoto = 1000;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to route each
     * returned Intent to its handler.
     */
    private final int requestCategory = 1001;
    private final int requestCatalog = 1002;
    private final int requestBuyInfo = 1003;

    /**
     * Pricing modes stored in sellType. They select which price fields are shown, validated and
     * collected, which image upload endpoint is used, and which revise call submits the item.
     */
    private final int priceTypeFixed = 1;
    private final int priceTypeBin = 2;
    private final int priceTypeAuction = 3;

    /**
     * Bundle keys shared by the launching Intent and by the category and catalog picker results
     * read in onActivityResult.
     */
    private final String keyItemName = "item_name";
    private final String keyItemCode = "item_code";
    private final String keyOrderCode = "order_code";
    private final String keyCategoryId = "category_id";
    private final String keyCategoryName = "category_name";
    private final String keyCatalogId = "catalog_id";
    private final String keyCatalogName = "catalog_name";
    private final String keyAuctionType = "auction_type";

    /**
     * Current pricing mode, one of the priceType constants. It starts as priceTypeFixed and is
     * reset by the load tasks from the listing's sellingType.
     */
    private int sellType;
    /**
     * Last text each price watcher wrote into its field. Comparing the incoming text against it
     * lets the watcher ignore the change event caused by its own setText.
     */
    private String lastFixedPrice;
    private String lastBinPrice;
    private String lastAuctionBinStartPrice;
    private String lastAuctionStartPrice;
    private String lastDeliveryCost;

    /**
     * Padding in pixels applied when an input box is given a disabled background. The
     * constructor's value of 10 is replaced in onCreate by 10dp converted to pixels.
     */
    private int padding;


    /**
     * Horizontal strip of photo slots, backed by photoAdapter, which is set up in setupPhotoList.
     */
    @ViewInject(viewId = R.id.mAUHorizontalList, clickMethod = "this")
    AUHorizontalListView mAUHorizontalList;

    @ViewInject(viewId = R.id.rlRegisterCategoryInfoWrapper, clickMethod = "this")
    RelativeLayout rlRegisterCategoryInfoWrapper;
    @ViewInject(viewId = R.id.btnRegister, clickMethod = "this")
    Button btnRegister;
    @ViewInject(viewId = R.id.btnRegisterCancel, clickMethod = "this")
    Button btnRegisterCancel;
    @ViewInject(viewId = R.id.ibMyActivity, clickMethod = "this")
    ImageButton ibMyActivity;
    @ViewInject(viewId = R.id.ibSearch, clickMethod = "this")
    ImageButton ibSearch;
    @ViewInject(viewId = R.id.ibBackwardButton, clickMethod = "this")
    ImageButton ibBackwardButton;
    @ViewInject(viewId = R.id.tvHeaderTitle)
    TextView tvHeaderTitle;
    @ViewInject(viewId = R.id.svRegisterInfoScroll, clickMethod = "this")
    ScrollView svRegisterInfoScroll;
    @ViewInject(viewId = R.id.ibRegisterPhotoTip, clickMethod = "this")
    ImageButton ibRegisterPhotoTip;
    @ViewInject(viewId = R.id.ibRegisterProductInfo, clickMethod = "this")
    ImageButton ibRegisterProductInfo;
    @ViewInject(viewId = R.id.etRegisterGoodsName, clickMethod = "this")
    EditText etRegisterGoodsName;
    @ViewInject(viewId = R.id.ibRegisterCategorySelect, clickMethod = "this")
    ImageButton ibRegisterCategorySelect;
    @ViewInject(viewId = R.id.tvRegisterCategorySelectTitle, clickMethod = "this")
    TextView tvRegisterCategorySelectTitle;
    @ViewInject(viewId = R.id.etRegisterGoodsDesc, clickMethod = "this")
    EditText etRegisterGoodsDesc;
    @ViewInject(viewId = R.id.rgRegisterAuctionPriceGroup, clickMethod = "this")
    RadioGroup rgRegisterAuctionPriceGroup;
    @ViewInject(viewId = R.id.rgRegisterBinPriceGroup)
    RadioGroup rgRegisterBinPriceGroup;
    @ViewInject(viewId = R.id.btnRegisterDeliveryFree, clickMethod = "this")
    Button btnRegisterDeliveryFree;
    @ViewInject(viewId = R.id.btnRegisterDeliveryCost, clickMethod = "this")
    Button btnRegisterDeliveryCost;
    @ViewInject(viewId = R.id.btnRegisterFixedPrice, clickMethod = "this")
    Button btnRegisterFixedPrice;
    @ViewInject(viewId = R.id.btnRegisterBinPrice, clickMethod = "this")
    Button btnRegisterBinPrice;
    @ViewInject(viewId = R.id.btnRegisterAuctionPrice, clickMethod = "this")
    Button btnRegisterAuctionPrice;
    @ViewInject(viewId = R.id.etRegisterFixedPrice, clickMethod = "this")
    EditText etRegisterFixedPrice;
    @ViewInject(viewId = R.id.etRegisterBinPrice, clickMethod = "this")
    EditText etRegisterBinPrice;

    @ViewInject(viewId = R.id.etRegisterAuctionBinStartPrice, clickMethod = "this")
    EditText etRegisterAuctionBinStartPrice;
    @ViewInject(viewId = R.id.etRegisterAuctionStartPrice, clickMethod = "this")
    EditText etRegisterAuctionStartPrice;
    @ViewInject(viewId = R.id.etRegisterDeliveryCost, clickMethod = "this")
    EditText etRegisterDeliveryCost;
    @ViewInject(viewId = R.id.llRegisterDeliveryWrapper, clickMethod = "this")
    LinearLayout llRegisterDeliveryWrapper;
    @ViewInject(viewId = R.id.llRegisterDeliveryCostPriceWrapper, clickMethod = "this")
    LinearLayout llRegisterDeliveryCostPriceWrapper;
    @ViewInject(viewId = R.id.llRegisterPriceWrapper, clickMethod = "this")
    LinearLayout llRegisterPriceWrapper;
    @ViewInject(viewId = R.id.llRegisterAuctionPriceWrapper, clickMethod = "this")
    LinearLayout llRegisterAuctionPriceWrapper;
    @ViewInject(viewId = R.id.llRegisterBinPriceWrapper, clickMethod = "this")
    LinearLayout llRegisterBinPriceWrapper;
    @ViewInject(viewId = R.id.llRegisterAuctionBinPriceWrapper, clickMethod = "this")
    LinearLayout llRegisterAuctionBinPriceWrapper;
    @ViewInject(viewId = R.id.llRegisterFixedPriceWrapper, clickMethod = "this")
    LinearLayout llRegisterFixedPriceWrapper;
    @ViewInject(viewId = R.id.rbRegisterBinPricePeriod3D, clickMethod = "this")
    RadioButton rbRegisterBinPricePeriod3D;
    @ViewInject(viewId = R.id.rbRegisterBinPricePeriod5D, clickMethod = "this")
    RadioButton rbRegisterBinPricePeriod5D;
    @ViewInject(viewId = R.id.rbRegisterBinPricePeriod7D, clickMethod = "this")
    RadioButton rbRegisterBinPricePeriod7D;
    @ViewInject(viewId = R.id.rbRegisterAuctionPricePeriod3D, clickMethod = "this")
    RadioButton rbRegisterAuctionPricePeriod3D;
    @ViewInject(viewId = R.id.rbRegisterAuctionPricePeriod5D, clickMethod = "this")
    RadioButton rbRegisterAuctionPricePeriod5D;
    @ViewInject(viewId = R.id.rbRegisterAuctionPricePeriod7D, clickMethod = "this")
    RadioButton rbRegisterAuctionPricePeriod7D;
    @ViewInject(viewId = R.id.tvRegisterCategoryInfo, clickMethod = "this")
    TextView tvRegisterCategoryInfo;
    @ViewInject(viewId = R.id.tvRegisterBinPriceGuide, clickMethod = "this")
    TextView tvRegisterBinPriceGuide;
    @ViewInject(viewId = R.id.tvRegisterGuide1)
    TextView tvRegisterGuide1;
    @ViewInject(viewId = R.id.tvRegisterGuide2)
    TextView tvRegisterGuide2;
    @ViewInject(viewId = R.id.tvRegisterGuideMore, clickMethod = "this")
    TextView tvRegisterGuideMore;
    @ViewInject(viewId = R.id.ibRegisterCategoryInfoClose, clickMethod = "this")
    ImageButton ibRegisterCategoryInfoClose;

    @ViewInject(viewId = R.id.llMyBuyInfoWrapper, clickMethod = "this")
    LinearLayout llMyBuyInfoWrapper;
    @ViewInject(viewId = R.id.ibMyBuyInfoConnect, clickMethod = "this")
    ImageButton ibMyBuyInfoConnect;
    @ViewInject(viewId = R.id.llMyBuyInfoConnectWrapper, clickMethod = "this")
    LinearLayout llMyBuyInfoConnectWrapper;
    @ViewInject(viewId = R.id.llMyBuyInfoDetailWrapper, clickMethod = "this")
    LinearLayout llMyBuyInfoDetailWrapper;
    @ViewInject(viewId = R.id.tvMyBuyInfoDetail, clickMethod = "this")
    TextView tvMyBuyInfoDetail;
    @ViewInject(viewId = R.id.tvMyBuyInfoPrice, clickMethod = "this")
    TextView tvMyBuyInfoPrice;
    @ViewInject(viewId = R.id.tvMyBuyInfoDate, clickMethod = "this")
    TextView tvMyBuyInfoDate;
    @ViewInject(viewId = R.id.btnShowMyBuyInfo, clickMethod = "this")
    Button btnShowMyBuyInfo;

    /**
     * Index of the add slot after the last change, kept as the last index of photoPaths by the
     * photo result and delete handlers.
     */
    private int selectedPosition;
    /**
     * Local file path for each photo slot, in display order. An empty string marks an empty add
     * slot, and the add-slot logic only appends one while the list holds fewer than five entries.
     */
    private ArrayList<String> photoPaths;

    /**
     * Adapter showing photoPaths. It is handed a fresh view of the list through setItems after
     * every change.
     */
    private ImageUploadAdapter photoAdapter;

    /**
     * Toggled by btnShowMyBuyInfo. It only switches that button's check drawable here.
     */
    private boolean buyInfoShown = false;
    /**
     * Maps a slot index, as a string, to the file chosen for that slot in the photo editor. Only
     * slots with an entry are uploaded, so photos downloaded from the listing are sent again only
     * if they were replaced.
     */
    private Map<String, String> photoFileNames;
    /**
     * Model that is revised on the server. The load tasks replace it with the fetched item, and
     * the pickers, delivery selection, collectInput and the upload loop then overwrite its fields
     * in place.
     */
    private ItemDetail2 sellItem;
    /**
     * Remote URLs returned by each successful image upload, appended in upload order.
     */
    private ArrayList<String> uploadedPaths;
    private ProgressDialog loadDialog;
    private ProgressDialog uploadDialog;
    private RequestQueue requestQueue;
    private TextWatcher priceWatcher;
    /**
     * Set by the first back press so that the second one exits. onResume clears it, so the exit
     * confirmation starts over after the screen returns to the foreground.
     */
    private boolean backPressed = false;

    /**
     * Fields are prepared before onCreate so that list and map operations never see null, even if
     * onCreate returns early when the network is unavailable.
     */
    public UpdateActivity() {
        super();

        selectedPosition = 0;
        sellType = priceTypeFixed;

        photoFileNames = new HashMap<String, String>();
        photoPaths = new ArrayList<String>();
        uploadedPaths = new ArrayList<String>();

        sellItem = new ItemDetail2();

        this.padding = 10;
    }

    /**
     * 등록초기화, 변수 취합준비
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The request queue is created before the network check so onDestroy can always cancel and
        // stop it. View injection must run before initFormLayout and every later step, because
        // they all use the injected fields. loadFromExtras comes last so the adapter and price
        // watchers already exist when loaded data arrives.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_activity);
        requestQueue = Volley.newRequestQueue(this);
        if (!Util.isNetworkAvailable(this)) {
            return;
        }

        // Converts 10dp into pixels for the current screen density, replacing the constructor's
        // fallback value.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        checkValidSeller();

        ViewInjector.injectViews(this);

        overridePendingTransition(R.anim.activity_push_show_left_in, R.anim.activity_push_show_left_out);

        initFormLayout();

        setupPhotoList();
        setPriceTextWatchers();

        checkPurchaseLinkStatus();

        setTruncatedText(tvMyBuyInfoDetail, "구매모델 상세정보");

        // Touching the scroll area closes the soft keyboard. Returning false leaves the event
        // unconsumed, so the ScrollView still scrolls.
        svRegisterInfoScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        Bundle bundle = getIntent().getExtras();
        loadFromExtras(bundle);
    }

    /**
     * Single click handler for all injected views that register "this" as their click method. It
     * dispatches on view id, and ids without a case do nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ibBackwardButton:
                // The first press only warns and arms backPressed. The second press deletes the
                // local photo copies before finishing, the same way onKeyUp handles the hardware
                // back key.
                if (!backPressed) {
                    Toast.makeText(this, "한번 더 뒤로가기를 누르면 수정을 종료합니다.", Toast.LENGTH_SHORT).show();
                    backPressed = true;
                } else {
                    deleteTempImages();
                    finish();
                }

                break;
            case R.id.btnRegister:
                if (!Util.isNetworkAvailable(this)) {
                    return;
                }
                // Disables the button so repeated taps cannot start a second upload. collectInput,
                // onCancelled and the failure branches of onUploadResult make it clickable again.
                btnRegister.setClickable(false);
                this.collectInput();
                break;
            case R.id.btnRegisterCancel:
                this.showCancelDialog();
                break;
            case R.id.btnRegisterDeliveryFree:
                this.selectDeliveryType(v.getId());
                break;
            case R.id.btnRegisterDeliveryCost:
                this.selectDeliveryType(v.getId());
                break;
            case R.id.ibRegisterPhotoTip: {
                openWebView(UpdateActivity.this, "상품사진 팁", UrlManager.REGISTER_PHOTO_TIP);
            }
            break;
            case R.id.ibRegisterProductInfo:
            case R.id.tvRegisterGuideMore: {
                openWebView(UpdateActivity.this, "상품등록 유의사항", UrlManager.PRODUCT_SELL_INFO);
            }
            break;
            // Flips the flag and swaps the check drawable to match. No other code here reads
            // buyInfoShown.
            case R.id.btnShowMyBuyInfo: {
                buyInfoShown = !buyInfoShown;
                if (buyInfoShown) {
                    btnShowMyBuyInfo.setBackgroundResource(R.drawable.common_check_on);
                } else {
                    btnShowMyBuyInfo.setBackgroundResource(R.drawable.common_check_off);
                }
            }
            break;
            // Opens the purchase-history link page. The return comes back through requestBuyInfo,
            // where the link status is fetched again.
            case R.id.ibMyBuyInfoConnect: {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("track_url", UrlManager.CONFIRM_LINK_ORDER);
                intent.putExtra("headerTitle", "옥션 구매내역 연동");
                startActivityForResult(intent, requestBuyInfo);
            }
            break;
            case R.id.tvMyBuyInfoDetail: {
                // "0" is treated as "no catalog" throughout this class, so the detail page opens
                // only for a real catalog id.
                if (sellItem.catalogId != null && !sellItem.catalogId.equals("0")) {
                    openWebView(UpdateActivity.this, "구매모델 상세정보", String.format(UrlManager.REGISTER_CATALOG_DETAIL, sellItem.catalogId));
                }

            }
            break;
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Applies the reverse slide animation for every finish call, including the finish after a
        // successful update.
        overridePendingTransition(R.anim.activity_push_hide_left_in, R.anim.activity_push_hide_left_out);
    }

    /**
     * Handles results from the photo editor, the category picker, the catalog picker and the
     * purchase-link web view. The first three ignore a null Intent, which happens when the child
     * screen returns no data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestPhoto) {
            if (data == null) {
                return;
            }
            // The editor returns the saved file and the slot index it was opened for. That index
            // must already exist in photoPaths, because set does not grow the list.
            String photoUrl = data.getStringExtra("photo_file_name");
            selectedPosition = data.getIntExtra("position", 0);

            EbayLog.debug("POSITION[" + selectedPosition + "] URL[" + photoUrl + "]");

            photoPaths.set(selectedPosition, photoUrl);

            // Records the slot as replaced in this session, which marks it for upload in
            // uploadImages.
            photoFileNames.put(String.valueOf(selectedPosition), photoUrl);
            // Keeps one empty add slot while there is room. For example, ["a","b",""] with slot 2
            // filled becomes ["a","b","c"], and since its size 3 is below 5 and no "" remains, a
            // new "" is appended. At five entries nothing is appended.
            if (photoPaths.size() < 5) {
                boolean isAddSlot = false;
                for (String str : photoPaths) {
                    if (str.equals("")) {
                        isAddSlot = true;
                    }
                }
                if (!isAddSlot) {
                    photoPaths.add("");
                }
            }

            selectedPosition = photoPaths.size() - 1;

            photoAdapter.setItems(photoPaths);
        }

        if (requestCode == requestCategory) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            String categoryId = bundle.getString(keyCategoryId);
            String categoryName = bundle.getString(keyCategoryName);

            // Only the segment after the last separator tag of the category path is shown. The
            // full id goes into sellItem for validateInput's category check.
            tvRegisterCategorySelectTitle.setText(Util.getTextAfterLastTag(categoryName));

            sellItem.categoryId = categoryId;
        }
        // A catalog result also carries a category. A non-null catalog id additionally sets the
        // catalog on sellItem, fills the goods name with the catalog name, and puts the truncated
        // catalog name on btnRegister.
        if (requestCode == requestCatalog) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            String categoryId = bundle.getString(keyCategoryId);
            String categoryName = bundle.getString(keyCategoryName);
            String catalogId = bundle.getString(keyCatalogId);
            String catalogName = bundle.getString(keyCatalogName);

            EbayLog.debug("[UpdateActivity] - CATALOG ID : " + catalogId + ", CATALOG NAME : " + catalogName);

            tvRegisterCategorySelectTitle.setText(Util.getTextAfterLastTag(categoryName));

            sellItem.categoryId = categoryId;
            if (catalogId != null) {
                this.setTruncatedText(btnRegister, catalogName);
                sellItem.catalogId = catalogId;

                etRegisterGoodsName.setText(catalogName);
            }
        }
        // Refreshes the link status whatever the result code is, so the connect prompt hides once
        // linking succeeds in the web view.
        if (requestCode == requestBuyInfo) {
            if (Util.isNetworkAvailable(this)) {
                checkPurchaseLinkStatus();
            }
        }
    }

    /**
     * The hardware back key follows the same two-press rule as ibBackwardButton. Returning false
     * for KEYCODE_BACK skips the superclass handling of that key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!backPressed) {
                    Toast.makeText(this, "한번 더 뒤로가기를 누르면 수정을 종료합니다.", Toast.LENGTH_SHORT).show();
                    backPressed = true;
                } else {
                    deleteTempImages();
                    finish();
                }
                return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    ////////////////////////////////////////////////////////////////////////
    // View 설정
    ////////////////////////////////////////////////////////////////////////

    /**
     * 레이아웃 공통속성 설정
     */
    private void initFormLayout() {
        // Switches the shared register layout into edit mode: it sets the header and button text,
        // hides the search and activity buttons, and greys out controls that cannot change.
        tvHeaderTitle.setText("상품수정");
        ibSearch.setVisibility(View.GONE);
        ibMyActivity.setVisibility(View.GONE);
        btnRegister.setText("수정");

        // Seeds photoPaths with the first empty add slot. The load tasks rely on this entry when
        // they size the list for downloaded images.
        photoPaths.add("");
        tvRegisterCategorySelectTitle.setTextColor(Color.LTGRAY);
        // Category selection is locked, since the category comes from the loaded listing.
        // Price-type buttons are greyed here, and selectPriceType later colours the active one.
        ibRegisterCategorySelect.setBackgroundResource(R.drawable.common_btn_box_d);
        ibRegisterCategorySelect.setClickable(false);
        btnRegisterFixedPrice.setTextColor(0xffb2b2b2);
        btnRegisterBinPrice.setTextColor(0xffb2b2b2);
        btnRegisterAuctionPrice.setTextColor(0xffb2b2b2);

        // Period radio buttons in both groups are disabled and given the disabled drawable. The
        // load tasks later check the stored period and set the pressed drawable on it, without
        // enabling it.
        for (int i = 0; i < rgRegisterBinPriceGroup.getChildCount(); i++) {
            ((RadioButton) rgRegisterBinPriceGroup.getChildAt(i)).setEnabled(false);
            ((RadioButton) rgRegisterBinPriceGroup.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_radio_d, 0, 0, 0);
        }

        for (int i = 0; i < rgRegisterAuctionPriceGroup.getChildCount(); i++) {
            ((RadioButton) rgRegisterAuctionPriceGroup.getChildAt(i)).setEnabled(false);
            ((RadioButton) rgRegisterAuctionPriceGroup.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_radio_d, 0, 0, 0);
        }

        // The auction start price cannot be edited. Its padding is set again after the background
        // change so the text inset stays at 10dp.
        etRegisterAuctionStartPrice.setBackgroundResource(R.drawable.common_input_box_d);
        etRegisterAuctionStartPrice.setEnabled(false);
        etRegisterAuctionStartPrice.setPadding(padding, padding, padding, padding);
        SpannableStringBuilder guideBuilder1 = new SpannableStringBuilder("옥션 중고장터는 자체 안전결제 시스템을 사용하므로 추가적인 안전결제 수수료는 없으며, 거래 완료가 확인된 후, 고객님이 등록하신 은행 계좌 또는 판매예치금으로 안전하게 판매대금이 입금됩니다.");
        // Span bounds are character offsets into the literal string on the line above, so editing
        // that text means recomputing these offsets or the wrong characters will be coloured.
        guideBuilder1.setSpan(new ForegroundColorSpan(0xff333333), 28, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        guideBuilder1.setSpan(new ForegroundColorSpan(0xff333333), 72, 93, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRegisterGuide1.setText(guideBuilder1);

        SpannableStringBuilder guideBuilder2 = new SpannableStringBuilder("상품판매 금액은 결제 수수료가 공제된 후 입금됩니다. (결제 수수료율은 구매자가 카드 결제 시 3%, 현금 결제 시 1.5% 입니다.)");
        guideBuilder2.setSpan(new ForegroundColorSpan(0xff333333), 9, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        guideBuilder2.setSpan(new ForegroundColorSpan(0xff333333), 53, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        guideBuilder2.setSpan(new ForegroundColorSpan(0xff333333), 65, 69, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRegisterGuide2.setText(guideBuilder2);

        // The orange span covers offsets 15 to 24 of the string resource and must be kept in step
        // with that resource's text.
        Spannable span = new SpannableString(getResources().getString(R.string.commodity_buyitnow_guidance));
        span.setSpan(new ForegroundColorSpan(0xffff6e00), 15, 24,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRegisterBinPriceGuide.setText(span);
    }

    /**
     * One shared watcher reformats all five price fields, and each field is registered with the
     * same instance.
     */
    private void setPriceTextWatchers() {
        priceWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The watcher receives no reference to its field, so it finds the field by
                // comparing the hash code of each field's current text with that of s, checking
                // fields in a fixed order and stopping at the first match.
                int tag = s.hashCode();

                EditText textView = etRegisterFixedPrice;
                // The inequality with lastFixedPrice stops recursion: setText below fires
                // onTextChanged again with the formatted text, which now equals lastFixedPrice, so
                // this branch is skipped.
                if (textView.getText().hashCode() == tag && !s.toString().equals(lastFixedPrice)) {
                    // Commas are removed first, so a value that was already grouped is reformatted
                    // from bare digits rather than having separators stacked.
                    lastFixedPrice = AppUtil.formatNumberString(s.toString().replace(",", ""));
                    etRegisterFixedPrice.setText(lastFixedPrice);
                    // setText moves the cursor, so it is placed back at the end of the formatted
                    // value to let typing continue where it was.
                    Selection.setSelection(etRegisterFixedPrice.getText(), lastFixedPrice.length());
                    return;
                }

                textView = etRegisterBinPrice;
                if (textView.getText().hashCode() == tag && !s.toString().equals(lastBinPrice)) {
                    lastBinPrice = AppUtil.formatNumberString(s.toString().replace(",", ""));
                    etRegisterBinPrice.setText(lastBinPrice);
                    Selection.setSelection(etRegisterBinPrice.getText(), lastBinPrice.length());
                    return;
                }

                textView = etRegisterAuctionBinStartPrice;
                if (textView.getText().hashCode() == tag && !s.toString().equals(lastAuctionBinStartPrice)) {
                    lastAuctionBinStartPrice = AppUtil.formatNumberString(s.toString().replace(",", ""));
                    etRegisterAuctionBinStartPrice.setText(lastAuctionBinStartPrice);
                    Selection.setSelection(etRegisterAuctionBinStartPrice.getText(), lastAuctionBinStartPrice.length());
                    return;
                }

                textView = etRegisterAuctionStartPrice;
                if (textView.getText().hashCode() == tag && !s.toString().equals(lastAuctionStartPrice)) {
                    lastAuctionStartPrice = AppUtil.formatNumberString(s.toString().replace(",", ""));
                    etRegisterAuctionStartPrice.setText(lastAuctionStartPrice);
                    Selection.setSelection(etRegisterAuctionStartPrice.getText(), lastAuctionStartPrice.length());
                    return;
                }

                textView = etRegisterDeliveryCost;
                if (textView.getText().hashCode() == tag && !s.toString().equals(lastDeliveryCost)) {
                    lastDeliveryCost = AppUtil.formatNumberString(s.toString().replace(",", ""));
                    etRegisterDeliveryCost.setText(lastDeliveryCost);
                    Selection.setSelection(etRegisterDeliveryCost.getText(), lastDeliveryCost.length());
                    return;
                }

            }
        };

        etRegisterFixedPrice.addTextChangedListener(priceWatcher);
        etRegisterBinPrice.addTextChangedListener(priceWatcher);
        etRegisterAuctionBinStartPrice.addTextChangedListener(priceWatcher);
        etRegisterAuctionStartPrice.addTextChangedListener(priceWatcher);
        etRegisterDeliveryCost.addTextChangedListener(priceWatcher);
    }

    /**
     * 사진 추가 및 삭제이벤트 설정
     */
    private void setupPhotoList() {
        // Builds the adapter over photoPaths and wires the tap and delete callbacks. The adapter
        // is then attached to the horizontal list.
        photoAdapter = new ImageUploadAdapter(this, photoPaths);
        // Tapping a slot opens the photo editor for that index. The result arrives in
        // onActivityResult under requestPhoto with the same position.
        photoAdapter.setPictureListener(new ImageUploadAdapter.OnPictureClickListener() {
            @Override
            public void onPictureClick(int position) {
                EbayLog.debug("ON SELL PICTURE[" + position + "]");

                Intent cameraIntent = new Intent(UpdateActivity.this, ImageEditActivity.class);
                cameraIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                cameraIntent.putExtra("position", position);
                startActivityForResult(cameraIntent, requestPhoto);
            }
        });
        // Deleting removes the slot's file path and keeps the photoFileNames keys aligned with the
        // shortened list.
        photoAdapter.setDeleteListener(new ImageUploadAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                EbayLog.debug("ON PICTURE DELETE[" + position + "]");
                // Empty add slots cannot be deleted, so the list always keeps its trailing add
                // slot.
                if (!photoPaths.get(position).equals("")) {
                    photoPaths.remove(position);
                    // Removing shifts later photos down one index in photoPaths, so the keys in
                    // photoFileNames above it are renumbered to match.
                    photoFileNames.remove(String.valueOf(position));
                    // The loop bound 5 matches the five-photo limit. For example, with keys
                    // {"0","1","2"}, deleting slot 1 drops "1" and moves "2" to "1".
                    for (int i = position + 1; i < 5; i++) {
                        String name = photoFileNames.remove(String.valueOf(i));
                        if (name != null) {
                            photoFileNames.put(String.valueOf(i - 1), name);
                        }
                    }
                    photoAdapter.setItems(photoPaths);

                    // Deleting from a full list of five photos leaves no empty slot, so one is
                    // appended to restore the add slot.
                    boolean isAddSlot = false;
                    for (String str : photoPaths) {
                        if (str.equals("")) {
                            isAddSlot = true;
                        }
                    }
                    if (!isAddSlot) {
                        photoPaths.add("");
                    }

                    selectedPosition = photoPaths.size() - 1;
                }
            }

        });

        mAUHorizontalList.setAdapter(photoAdapter);
    }

    /**
     * 전달받은 상품 정보 불러오기
     */
    private void loadFromExtras(Bundle bundle) {

        // A null bundle or a missing item code leaves the form empty. The goods name is applied
        // even without an item code, and a load task may overwrite it afterwards.
        if (bundle != null) {
            String goodsName = bundle.getString(keyItemName);
            if (goodsName != null) {
                etRegisterGoodsName.setText(goodsName);
            }

            String itemCode = bundle.getString(keyItemCode);
            if (itemCode != null) {
                String auctionType = bundle.getString(keyAuctionType);
                if (auctionType != null) {
                    // "FI" selects the fixed-price loader. Any other non-null type goes to the
                    // auction and buy-it-now loader, and a null type loads nothing.
                    if (auctionType.equals("FI")) {
                        loadFixedItem(itemCode);
                    } else {
                        loadAuctionItem(itemCode);
                    }
                }
            }
        }
    }

    /**
     * 키보드 숨기기
     */
    private void hideKeyboard() {
        // Hides the keyboard through the window tokens of both text inputs, whichever of them
        // currently holds focus.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(etRegisterGoodsName.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(etRegisterGoodsDesc.getWindowToken(), 0);
    }

    ////////////////////////////////////////////////////////////////////////
    // 이벤트 처리 - 이벤트에서 데이터 검증 및 설정
    ////////////////////////////////////////////////////////////////////////

    /**
     * 입력값 체크 후 판매 등록 내용을 취합하고 사진들을 업로드하여 수정한다.
     */
    private void collectInput() {

        // Called from the submit button, which is already disabled at this point. A validation
        // failure re-enables it here, because no upload task will run to do so.
        if (!this.validateInput()) {
            btnRegister.setClickable(true);
            return;
        }

        // Name and description are HTML-encoded before they are stored in sellItem. The
        // description also goes through convertLineBreaks mode 1, while the load tasks apply mode
        // 2 when filling the field.
        sellItem.itemName = TextUtils.htmlEncode(etRegisterGoodsName.getText().toString());
        String goodsDesc = TextUtils.htmlEncode(etRegisterGoodsDesc.getText().toString());
        sellItem.description = Util.convertLineBreaks(1, goodsDesc);

        // The start price is read from the field that belongs to the current sellType: the
        // auction-only field for auction, and the auction-with-buy-it-now field for bin.
        if (sellType == priceTypeAuction) {
            String price = etRegisterAuctionStartPrice.getText().toString().replace(",", "");
            if (price != null && !price.equals("")) {
                sellItem.startPrice = price;
            }
        }
        if (sellType == priceTypeBin) {
            String price = etRegisterAuctionBinStartPrice.getText().toString().replace(",", "");
            if (price != null && !price.equals("")) {
                sellItem.startPrice = price;
            }
        }
        // Buy-it-now, fixed price and shipping fee are copied from their fields whenever they are
        // non-empty, whatever sellType is. An empty field leaves the value loaded from the server
        // in sellItem.
        if (true) {
            String price = etRegisterBinPrice.getText().toString().replace(",", "");
            if (price != null && !price.equals("")) {
                sellItem.buyItNowPrice = price;
            }
        }
        if (true) {
            String price = etRegisterFixedPrice.getText().toString().replace(",", "");
            if (price != null && !price.equals("")) {
                sellItem.price = price;
            }
        }
        if (true) {
            String price = etRegisterDeliveryCost.getText().toString().replace(",", "");
            if (price != null && !price.equals("")) {
                sellItem.shippingFee = price;
            }
        }

        // All input is in sellItem at this point, and the background task uploads the photos and
        // sends the revision.
        startUpload();
    }

    /**
     * 상품수정 취소
     */
    private void showCancelDialog() {

        // Shows a confirm dialog. Confirming calls onBackPressed, and the negative button's
        // handler does nothing.
        String message = getResources().getString(R.string.title_update_cancel);

        AUDialog dialog = new AUDialog(this, "상품수정 취소", message
                , getResources().getString(R.string.dialog_positive)

                , new AUDialog.OnPositiveButtonClickListener() {
            @Override
            public void onClick(View paramView) {
                onBackPressed();
            }
        }
                , getResources().getString(R.string.dialog_negative)
                , new AUDialog.OnNegativeButtonClickListener() {
            @Override
            public void onClick(View paramView) {

            }
        });
        dialog.show();
    }

    /**
     * 임시 파일로 저장될 이미지 삭제
     */
    private void deleteTempImages() {
        // Asks RemoteImageHelper to delete every slot path, including the empty add slot entries.
        for (int i = 0; i < photoPaths.size(); i++) {
            RemoteImageHelper.deleteFile(photoPaths.get(i).toString());
        }
    }

    /**
     * 입력값 유효성 체크 사진은 선택이고 나머지는 필수이다.
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure, each showing its own toast: category,
        // name length, description length, restricted words, prices for the current sellType, then
        // shipping fee.
        final int sellMinLimit = 1000;
        final String leastPricePostfix = "00";

        // A null category id or "0" counts as no category.
        if (sellItem.categoryId == null || sellItem.categoryId.equals("0")) {
            Toast.makeText(this, "상품 카테고리를 선택해 주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }

        String goodsName = etRegisterGoodsName.getText().toString();
        // Lengths are measured on the raw text before HTML encoding, so a name of 2 to 25
        // characters passes even if encoding later makes it longer.
        if (goodsName.length() < 2 || goodsName.length() > 25) {
            Toast.makeText(this, "상품명을 2자 이상 25자 이하로 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }

        String goodsDesc = etRegisterGoodsDesc.getText().toString();
        if (goodsDesc.length() < 10 || goodsDesc.length() > 3000) {
            Toast.makeText(this, "상품설명을 10자 이상 3000자 이하로 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Restricted words are checked only once both lengths pass.
        if (!checkForbiddenWords(goodsName, goodsDesc)) {
            return false;
        }

        if (sellType == priceTypeFixed) {
            String price = etRegisterFixedPrice.getText().toString().replace(",", "");
            if (price.equals("")) {
                Toast.makeText(this, "판매가를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                return false;
            }
            // The minimum check runs before the tail check, so any price that reaches substring
            // has at least four digits and cutting the last two cannot go out of range.
            if (sellMinLimit > Integer.parseInt(price)) {
                Toast.makeText(this, "판매가는 최소 1,000원 이상 입력하셔야 합니다.", Toast.LENGTH_SHORT).show();
                return false;
            }

            // A price is accepted only in 100-won steps, judged by its last two characters. For
            // example, "1250" ends in "50" and is rejected, while "1200" passes.
            String tailPrice = price.substring(price.length() - leastPricePostfix.length());
            if (!tailPrice.equals(leastPricePostfix)) {
                Toast.makeText(this, "판매가는 100원 단위로만 등록 가능합니다.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (sellType == priceTypeBin) {
            String priceStart = etRegisterAuctionBinStartPrice.getText().toString().replace(",", "");
            String priceBin = etRegisterBinPrice.getText().toString().replace(",", "");

            if (priceStart.equals("")
                    || priceBin.equals("")) {
                Toast.makeText(this, "경매시작가와 즉시구매가를 모두 입력하셔야 합니다.", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Both prices are parsed only after both are known to be non-empty.
            int iPriceStart = Integer.parseInt(priceStart);
            int iPriceBin = Integer.parseInt(priceBin);
            // The 10% margin uses integer division. For example, a start price of 5000 gives 500,
            // so the buy-it-now price must be at least 5500 and 5400 is rejected.
            int iPricePercent = iPriceStart / 10;
            EbayLog.debug("START[" + iPriceStart + "] BUY IT NOW[" + iPriceBin + "] PERCENT[" + iPricePercent + "]");
            EbayLog.debug("START PRICE[" + (iPriceStart + iPricePercent) + "] BOOLEAN[" + (iPriceBin > (iPriceStart + iPricePercent)) + "]");

            if (sellMinLimit > iPriceStart) {
                Toast.makeText(this, "경매시작가는 최소 1,000원 이상 입력하셔야 합니다.", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (iPriceBin < (iPriceStart + iPricePercent)) {
                Toast.makeText(this, "즉시구매가는 경매시작가보다 10% 이상 높게 입력해 주세요.", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Both values passed the 1000 minimum, so each has at least two characters for the
            // tail check.
            if (!priceStart.substring(priceStart.length() - leastPricePostfix.length()).equals(leastPricePostfix)
                    || !priceBin.substring(priceBin.length() - leastPricePostfix.length()).equals(leastPricePostfix)) {
                Toast.makeText(this, "경매시작가와 즉시구매가는 100원 단위로만 등록 가능합니다.", Toast.LENGTH_SHORT).show();
                return false;
            }

        }
        if (sellType == priceTypeAuction) {
            String price = etRegisterAuctionStartPrice.getText().toString().replace(",", "");
            // An empty auction start price fails without a toast, unlike the other price checks.
            if (price.equals("")) {
                return false;
            }
            if (sellMinLimit > Integer.parseInt(price)) {
                Toast.makeText(this, "경매시작가는 최소 1,000원 이상 입력하셔야 합니다.", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (!price.substring(price.length() - leastPricePostfix.length()).equals(leastPricePostfix)) {
                Toast.makeText(this, "경매시작가는 100원 단위로만 등록 가능합니다.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // A shipping fee is required only for these two shipping types. "Free" skips the check
        // because selectDeliveryType already set the fee to "0".
        if (sellItem.shippingType.equals("PayOnArrival") || sellItem.shippingType.equals("Fix")) {
            String price = etRegisterDeliveryCost.getText().toString().replace(",", "");
            if (price.equals("")) {
                Toast.makeText(this, "배송비를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                return false;
            }
            final int deliveryMinLimit = 100;
            // The 100-won minimum also guarantees at least three digits before the "00" tail check
            // below.
            if (deliveryMinLimit > Integer.parseInt(price)) {
                Toast.makeText(this, "배송비를 100원 이상 입력해 주세요.", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (!price.substring(price.length() - leastPricePostfix.length()).equals(leastPricePostfix)) {
                Toast.makeText(this, "배송비는 100원 단위로만 등록 가능합니다.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * 금지어 검사
     */
    private boolean checkForbiddenWords(String goodsName, String goodsDesc) {
        // Each entry in errorStrings is matched as a case-sensitive substring of the name or the
        // description.
        final String[] errorStrings = {"올킬","allkill","ALLKILL", "오늘만특가", "직거", "직접거래", "에눌", "흥정"};

        for (int i = 0; i < errorStrings.length; i++) {
            // The first entry found, in array order, is named in the toast, and checking stops
            // there.
            if (goodsName.indexOf(errorStrings[i]) != -1 || goodsDesc.indexOf(errorStrings[i]) != -1) {
                Toast.makeText(this, "등록하시려는 물품의 '" + errorStrings[i] + "'는(은) 상품명, 상품상세설명에서 사용이 불가한 제한 문구입니다.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * 응답으로 들어온 메시지에서 숫자만 체크해서 결과체크
     */
    private String extractDigits(String sValue) {
        // Keeps only the digit characters. For example, "a1b23" becomes "123", and null becomes an
        // empty string.
        if (sValue == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sValue.length(); i++) {
            if (Character.isDigit(sValue.charAt(i)))
                sb.append(sValue.charAt(i));
        }
        return sb.toString();
    }

    /**
     * 판매유형 선택
     */
    private void selectPriceType(int priceType) {
        // Clears all three selections and hides all three price panels before showing the one for
        // priceType, so a value matching no constant leaves every panel hidden.
        btnRegisterFixedPrice.setSelected(false);
        btnRegisterBinPrice.setSelected(false);
        btnRegisterAuctionPrice.setSelected(false);

        llRegisterFixedPriceWrapper.setVisibility(View.GONE);
        llRegisterBinPriceWrapper.setVisibility(View.GONE);
        llRegisterAuctionPriceWrapper.setVisibility(View.GONE);

        // The active button turns orange and the price wrapper background changes to the drawable
        // for that tab.
        if (priceType == priceTypeFixed) {
            llRegisterPriceWrapper.setBackgroundResource(R.drawable.update_3_1d);
            btnRegisterFixedPrice.setSelected(true);
            btnRegisterFixedPrice.setTextColor(0xffff6e00);
            llRegisterFixedPriceWrapper.setVisibility(View.VISIBLE);

        } else if (priceType == priceTypeBin) {
            llRegisterPriceWrapper.setBackgroundResource(R.drawable.update_3_2d);
            btnRegisterBinPrice.setSelected(true);
            btnRegisterBinPrice.setTextColor(0xffff6e00);
            llRegisterBinPriceWrapper.setVisibility(View.VISIBLE);

        } else if (priceType == priceTypeAuction) {
            llRegisterPriceWrapper.setBackgroundResource(R.drawable.update_3_3d);
            btnRegisterAuctionPrice.setSelected(true);
            btnRegisterAuctionPrice.setTextColor(0xffff6e00);
            llRegisterAuctionPriceWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 배송유형 선택
     */
    private void selectDeliveryType(int deliveryType) {
        // Both buttons are reset and the fee panel is hidden, then the chosen type turns its own
        // controls back on and writes the shipping type into sellItem.
        btnRegisterDeliveryFree.setSelected(false);
        btnRegisterDeliveryCost.setSelected(false);

        llRegisterDeliveryCostPriceWrapper.setVisibility(View.GONE);

        if (deliveryType == R.id.btnRegisterDeliveryFree) {
            llRegisterDeliveryWrapper.setBackgroundResource(R.drawable.sell_2_1s);
            btnRegisterDeliveryFree.setSelected(true);

            // Free shipping stores a fee of "0" directly, so validateInput does not ask for a fee.
            sellItem.shippingType = "Free";
            sellItem.shippingFee = "0";

        } else if (deliveryType == R.id.btnRegisterDeliveryCost) {
            llRegisterDeliveryWrapper.setBackgroundResource(R.drawable.sell_2_2s);
            btnRegisterDeliveryCost.setSelected(true);
            llRegisterDeliveryCostPriceWrapper.setVisibility(View.VISIBLE);

            // For paid shipping the fee is left for collectInput to copy from
            // etRegisterDeliveryCost, and validateInput requires that field.
            sellItem.shippingType = "PayOnArrival";
        }
    }

    /**
     * Asks the server whether the member's purchase history is linked and shows or hides the
     * connect prompt to match. It is called from onCreate and again after the link web view
     * returns.
     */
    public void checkPurchaseLinkStatus() {
        final String url = MobileUrls.getMemberOwnItemsLinkUrl();

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Only a ResultCode of 0 updates the prompt. A missing Data field reads as
                        // false, which shows the connect prompt.
                        int resultCode = response.optInt("ResultCode");
                        if (resultCode == 0) {
                            boolean isLinked = response.optBoolean("Data");

                            if (!isLinked) {
                                llMyBuyInfoConnectWrapper.setVisibility(View.VISIBLE);
                            } else {
                                llMyBuyInfoConnectWrapper.setVisibility(View.GONE);
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors are ignored, so the prompt keeps whatever visibility it had.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Adds the app's User-Agent, a JSON Accept header and the WebView cookies for this
            // URL, which carries the session from the web views into the Volley call. Headers from
            // super are put last, so they win on any shared key.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                Map<String, String> addedHeaders = new HashMap<>();

                addedHeaders.put("User-Agent", AUApplication.getInstance().getUserAgent());
                addedHeaders.put("Accept", "application/json");
                if (url != null && !url.equals("")) {
                    String cookie = CookieManager.getInstance().getCookie(url);
                    addedHeaders.put("Cookie", cookie);
                }
                addedHeaders.putAll(headers);

                return addedHeaders;
            }
        };

        // The "MEMBER" tag is what onDestroy passes to cancelAll to drop this request if it is
        // still pending.
        jsonRequest.setTag("MEMBER");
        requestQueue.add(jsonRequest);
    }

    /**
     * Sets text of at most 20 characters plus "..": a 23-character string shows its first 20
     * characters followed by "..". Null leaves the view unchanged.
     */
    private void setTruncatedText(TextView tv, String text) {
        if (text == null) {
            return;
        }

        int maxLen = 20;

        if (text.length() > maxLen) {
            text = text.substring(0, maxLen) + "..";
        }
        tv.setText(text);
    }

    ////////////////////////////////////////////////////////////////////////
    // Threads - 로딩, 다운로드, 업로드
    ////////////////////////////////////////////////////////////////////////

    /**
     * 옥션(경매, 즉시구매) 상품정보 로드
     */
    private void loadAuctionItem(String itemCode) {

        // Each call builds a new task, whose state is PENDING, so the RUNNING check passes and the
        // load runs on the shared thread pool. Offline, nothing loads and the form stays empty.
        if (Util.isNetworkAvailable(this)) {
            AuctionItemLoadTask task = new AuctionItemLoadTask();

            if (task.getStatus() != AsyncTask.Status.RUNNING) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemCode);
            }
        }
    }

    /**
     * fixed item 상품정보 로드
     */
    private void loadFixedItem(String itemCode) {

        // Same pattern as loadAuctionItem, using the fixed-price loader.
        if (Util.isNetworkAvailable(this)) {
            FixedPriceItemLoadTask task = new FixedPriceItemLoadTask();

            if (task.getStatus() != AsyncTask.Status.RUNNING) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemCode);
            }
        }
    }

    /**
     * 사진 이미지 다운로드 (fixed와 auction 동일)
     */
    private void downloadPhoto(String position, String imageUrl) {
        // Each photo gets its own task on the thread pool, so the downloads can finish in any
        // order. The position string carried with it keeps each file in its own slot.
        if (Util.isNetworkAvailable(this)) {
            DownloadImageTask task = new DownloadImageTask();

            if (task.getStatus() != AsyncTask.Status.RUNNING) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position, imageUrl);
            }
        }
    }

    /**
     * 입력 값 등록 파일 업로드후 최종등록
     */
    private void startUpload() {

        // Runs the upload and revise task off the main thread. Offline, the task does not start
        // and the submit button stays disabled.
        if (Util.isNetworkAvailable(this)) {
            UploadAndUpdateTask task = new UploadAndUpdateTask();
            if (task.getStatus() != AsyncTask.Status.RUNNING) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // 생명주기 이벤트
    ////////////////////////////////////////////////////////////////////////

    /**
     * activity lifecycle 이벤트 추가 처리 불필요
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the first back press, so returning to the screen needs two presses again to exit.
        backPressed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 요청 큐 모두 비우고 캐싱된 결과 모두 삭제한다.
     */
    @Override
    protected void onDestroy() {
        // Cancels the tagged link-status request, empties the Volley cache and stops the queue
        // before the activity is destroyed.
        requestQueue.cancelAll("MEMBER");
        requestQueue.getCache().clear();
        requestQueue.stop();

        super.onDestroy();
    }

    ////////////////////////////////////////////////////////////////////////
    // 내부 클래스
    ////////////////////////////////////////////////////////////////////////

    /**
     * Fixed Price 상품정보 로드
     */
    private class FixedPriceItemLoadTask extends AsyncTask<String, Integer, ItemDetail2> {

        /**
         * Shows a blocking progress dialog that onPostExecute dismisses. The adapter's maxCount is
         * set from sellType before loading starts.
         */
        @Override
        protected void onPreExecute() {
            photoAdapter.maxCount = sellType;
            loadDialog = ProgressDialog.show(UpdateActivity.this, "", "상품정보를 불러오고 있습니다.", true);
        }

        /**
         * Runs on a background thread and returns null when the item cannot be fetched, which
         * onPostExecute reports with a toast.
         */
        @Override
        protected ItemDetail2 doInBackground(String... args) {
            return AuctionUsedOpenAPI.getItemView(args[0]);
        }

        @Override
        protected void onPostExecute(ItemDetail2 itemDetail) {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }

            if (itemDetail != null) {
                // The fetched item becomes the model that is later revised, so every server field
                // not touched by the form is sent back as it was loaded.
                sellItem = itemDetail;

                String itemType = itemDetail.sellingType; // BuyItNow, AuctionItemsOnly, FixedPrice
                EbayLog.debug("SELLING TYPE[" + itemType + "]");

                // Only "FixedPrice" sets the pricing mode here. Any other type leaves sellType at
                // its current value.
                if (itemType.equals("FixedPrice")) {
                    sellType = priceTypeFixed;
                    selectPriceType(sellType);

                    String price = itemDetail.price;
                    if (price != null) {
                        // Prices arrive as decimal strings and are cut to whole numbers:
                        // "15000.00" becomes 15000. The price watcher then reformats the field.
                        int iPrice = (int) Double.parseDouble(price);
                        etRegisterFixedPrice.setText(Integer.toString((iPrice)));
                    }
                }

                String itemName = itemDetail.itemName;
                if (itemName != null) {
                    // Names longer than 25 characters are cut so the field starts within
                    // validateInput's length limit.
                    if (itemName.length() > 25) {
                        itemName = itemName.substring(0, 25);
                    }
                    etRegisterGoodsName.setText(itemName);
                }
                String itemDesc = itemDetail.description;
                if (itemDesc != null) {
                    itemDesc = Util.convertLineBreaks(2, itemDesc);
                    etRegisterGoodsDesc.setText(itemDesc);
                }
                String shippingType = itemDetail.shippingType;
                // Any shipping type other than "Free" is shown as paid shipping, and
                // selectDeliveryType overwrites sellItem.shippingType with "PayOnArrival".
                if (shippingType != null) {
                    if (shippingType.equals("Free")) {
                        selectDeliveryType(R.id.btnRegisterDeliveryFree);
                    } else {
                        selectDeliveryType(R.id.btnRegisterDeliveryCost);

                        String cost = itemDetail.shippingFee;
                        if (cost != null) {
                            int iCost = (int) Double.parseDouble(cost);
                            etRegisterDeliveryCost.setText(Integer.toString(iCost));
                        }
                    }
                }
                String CatalogId = itemDetail.catalogId;
                if (CatalogId != null) {
                    if (!CatalogId.equals("0")) {
                        sellItem.catalogId = CatalogId;
                    }
                }
                // A failure while reading or showing the category is logged and skipped, so the
                // photo download below still runs.
                try {
                    String categoryId = itemDetail.categoryId;
                    String categoryName = itemDetail.categoryName;

                    sellItem.categoryId = categoryId;
                    tvRegisterCategorySelectTitle.setText(Util.getTextAfterLastTag(categoryName));
                } catch (Exception e) {
                    EbayLog.error("[UpdateActivity] - 상품 Category 불러오기 실패 : " + e.getMessage());
                    e.printStackTrace();
                }

                // Null image URLs are skipped, so the list is compact. A listing with only images
                // 1 and 3 gives indexes 0 and 1.
                ArrayList<String> imgUrls = new ArrayList<String>();
                if (itemDetail.imageUrl1 != null) {
                    imgUrls.add(itemDetail.imageUrl1);
                }
                if (itemDetail.imageUrl2 != null) {
                    imgUrls.add(itemDetail.imageUrl2);
                }
                if (itemDetail.imageUrl3 != null) {
                    imgUrls.add(itemDetail.imageUrl3);
                }
                if (itemDetail.imageUrl4 != null) {
                    imgUrls.add(itemDetail.imageUrl4);
                }
                if (itemDetail.imageUrl5 != null) {
                    imgUrls.add(itemDetail.imageUrl5);
                }
                // initFormLayout already added one "" slot. Adding one more for each of the first four
                // images gives at most five entries, so every download position 0 to 4 has a slot
                // to fill.
                for (int i = 0; i < imgUrls.size(); i++) {

                    if (i < 4) {
                        photoPaths.add("");
                    }
                    downloadPhoto(String.valueOf(i), imgUrls.get(i));
                }
            } else {
                // On failure the form stays as initFormLayout left it.
                Toast.makeText(UpdateActivity.this, "상품 정보를 불러오지 못했습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Auction, Bin 상품정보 로드
     */
    private class AuctionItemLoadTask extends AsyncTask<String, Integer, ItemDetail2> {

        /**
         * Loader for auction-only and buy-it-now listings. It follows the same steps as the
         * fixed-price loader and also restores the period and the price field locks.
         */
        @Override
        protected void onPreExecute() {
            loadDialog = ProgressDialog.show(UpdateActivity.this, "", "상품정보를 불러오고 있습니다.", true);
        }

        @Override
        protected ItemDetail2 doInBackground(String... args) {
            return AuctionUsedOpenAPI.getUsedItemView(args[0]);
        }

        @Override
        protected void onPostExecute(ItemDetail2 itemDetail) {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }

            // The model is replaced the same way as in the fixed-price loader, so unchanged server
            // fields are sent back as loaded.
            if (itemDetail != null) {
                sellItem = itemDetail;

                String itemType = itemDetail.sellingType; //BuyItNow, AuctionItemsOnly, FixedPrice
                EbayLog.debug("SELLING TYPE[" + itemType + "]");

                // "AuctionItemsOnly" maps to auction mode, showing its start price and period.
                // "BuyItNow" maps to bin mode, and any other type keeps the current sellType.
                if (itemType.equals("AuctionItemsOnly")) {
                    sellType = priceTypeAuction;
                    selectPriceType(sellType);

                    String startPrice = itemDetail.startPrice;
                    if (startPrice != null) {
                        // The decimal start price is cut to a whole number. The auction start
                        // field stays disabled, as initFormLayout set it.
                        int iStartPrice = (int) Double.parseDouble(startPrice);
                        etRegisterAuctionStartPrice.setText(Integer.toString((iStartPrice)));
                    }

                    String endDate = itemDetail.period;
                    EbayLog.debug("PERIOD[" + endDate + "]");
                    // The period is shown by checking the matching radio button and giving it the
                    // pressed drawable, with no button enabled. A value other than Day3, Day5 or
                    // Day7 checks nothing.
                    if (endDate != null) {
                        if (endDate.equals("Day3")) {
                            rbRegisterAuctionPricePeriod3D.setChecked(true);
                            rbRegisterAuctionPricePeriod3D.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_radio_p, 0, 0, 0);
                        } else if (endDate.equals("Day5")) {
                            rbRegisterAuctionPricePeriod5D.setChecked(true);
                            rbRegisterAuctionPricePeriod5D.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_radio_p, 0, 0, 0);
                        } else if (endDate.equals("Day7")) {
                            rbRegisterAuctionPricePeriod7D.setChecked(true);
                            rbRegisterAuctionPricePeriod7D.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_radio_p, 0, 0, 0);
                        }
                    } else {
                        // Without a stored period, 7 days is shown and also written back into
                        // sellItem, so the revision always carries a period.
                        if (true) {
                            rbRegisterAuctionPricePeriod7D.setChecked(true);
                            rbRegisterAuctionPricePeriod7D.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_radio_p, 0, 0, 0);
                            sellItem.period = "Day7";
                        }
                    }

                } else if (itemType.equals("BuyItNow")) {
                    // The start price field is disabled whether or not there are bids, and the
                    // buy-it-now field is disabled only when bidderCount is not "0".
                    sellType = priceTypeBin;
                    selectPriceType(sellType);

                    // 입찰이 있으면 시작가와 즉시구매가 모두 수정 불가, 없으면 즉시구매가만 수정 가능
                    if (!itemDetail.bidderCount.equals("0")) {

                        etRegisterAuctionBinStartPrice.setBackgroundResource(R.drawable.common_input_box_d);
                        etRegisterAuctionBinStartPrice.setPadding(padding, padding, padding, padding);
                        etRegisterAuctionBinStartPrice.setEnabled(false);
                        etRegisterBinPrice.setBackgroundResource(R.drawable.common_input_box_d);
                        etRegisterBinPrice.setPadding(padding, padding, padding, padding);
                        etRegisterBinPrice.setEnabled(false);

                    } else {
                        etRegisterAuctionBinStartPrice.setBackgroundResource(R.drawable.common_input_box_d);
                        etRegisterAuctionBinStartPrice.setPadding(padding, padding, padding, padding);
                        etRegisterAuctionBinStartPrice.setEnabled(false);
                    }

                    // Both prices are filled after the locks are applied, so the disabled fields
                    // still show the current values.
                    String startPrice = itemDetail.startPrice;
                    if (startPrice != null) {
                        int iStartPrice = (int) Double.parseDouble(startPrice);
                        etRegisterAuctionBinStartPrice.setText(Integer.toString((iStartPrice)));
                    }
                    String price = itemDetail.buyItNowPrice;
                    if (price != null) {
                        int iPrice = (int) Double.parseDouble(price);
                        etRegisterBinPrice.setText(Integer.toString((iPrice)));
                    }

                    // Same period restoration as the auction branch, applied to the buy-it-now
                    // radio group.
                    String endDate = itemDetail.period;
                    if (endDate != null) {
                        if (endDate.equals("Day3")) {
                            rbRegisterBinPricePeriod3D.setChecked(true);
                            rbRegisterBinPricePeriod3D.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_radio_p, 0, 0, 0);
                        } else if (endDate.equals("Day5")) {
                            rbRegisterBinPricePeriod5D.setChecked(true);
                            rbRegisterBinPricePeriod5D.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_radio_p, 0, 0, 0);
                        } else if (endDate.equals("Day7")) {
                            rbRegisterBinPricePeriod7D.setChecked(true);
                            rbRegisterBinPricePeriod7D.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_radio_p, 0, 0, 0);
                        }
                    } else {
                        if (true) {
                            rbRegisterBinPricePeriod7D.setChecked(true);
                            rbRegisterBinPricePeriod7D.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_radio_p, 0, 0, 0);
                            sellItem.period = "Day7";
                        }
                    }
                }
                // The name, description, shipping, catalog, category and image handling below
                // mirrors the fixed-price loader step for step.
                String itemName = itemDetail.itemName;
                if (itemName != null) {
                    if (itemName.length() > 25) {
                        itemName = itemName.substring(0, 25);
                    }
                    etRegisterGoodsName.setText(itemName);
                }
                String itemDesc = itemDetail.description;
                if (itemDesc != null) {
                    itemDesc = Util.convertLineBreaks(2, itemDesc);
                    etRegisterGoodsDesc.setText(itemDesc);
                }
                String shippingType = itemDetail.shippingType;
                if (shippingType != null) {
                    if (shippingType.equals("Free")) {
                        selectDeliveryType(R.id.btnRegisterDeliveryFree);
                    } else {
                        selectDeliveryType(R.id.btnRegisterDeliveryCost);

                        String cost = itemDetail.shippingFee;
                        if (cost != null) {
                            int iCost = (int) Double.parseDouble(cost);
                            etRegisterDeliveryCost.setText(Integer.toString(iCost));
                        }
                    }
                }
                String CatalogId = itemDetail.catalogId;
                if (CatalogId != null) {
                    if (!CatalogId.equals("0")) {
                        sellItem.catalogId = CatalogId;
                    }
                }

                // A category failure is logged so that the image downloads still start.
                try {
                    String categoryId = itemDetail.categoryId;
                    String categoryName = itemDetail.categoryName;

                    sellItem.categoryId = categoryId;
                    tvRegisterCategorySelectTitle.setText(Util.getTextAfterLastTag(categoryName));
                } catch (Exception e) {
                    EbayLog.error("[UpdateActivity] - 상품 Category 불러오기 실패 : " + e.getMessage());
                    e.printStackTrace();
                }

                ArrayList<String> imgUrls = new ArrayList<String>();
                if (itemDetail.imageUrl1 != null) {
                    imgUrls.add(itemDetail.imageUrl1);
                }
                if (itemDetail.imageUrl2 != null) {
                    imgUrls.add(itemDetail.imageUrl2);
                }
                if (itemDetail.imageUrl3 != null) {
                    imgUrls.add(itemDetail.imageUrl3);
                }
                if (itemDetail.imageUrl4 != null) {
                    imgUrls.add(itemDetail.imageUrl4);
                }
                if (itemDetail.imageUrl5 != null) {
                    imgUrls.add(itemDetail.imageUrl5);
                }
                // As in the fixed-price loader, slots are added only for the first four images on
                // top of the initial empty slot, so five images exactly fill indexes 0 to 4.
                for (int i = 0; i < imgUrls.size(); i++) {

                    if (i < 4) {
                        photoPaths.add("");
                    }

                    downloadPhoto(String.valueOf(i), imgUrls.get(i));
                }
            } else {
                Toast.makeText(UpdateActivity.this, "상품정보를 불러오지 못했습니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 이미지 다운로드
     */
    private class DownloadImageTask extends AsyncTask<String, Integer, String> {

        /**
         * Slot index parsed in the background step and read in onPostExecute. Each task has its
         * own copy, so parallel downloads never share it.
         */
        private int position = 0;

        /**
         * Returns the saved local file path, or null when the download fails, in which case the
         * slot stays empty.
         */
        @Override
        protected String doInBackground(String... args) {

            return downloadImage(args);
        }

        @Override
        protected void onPostExecute(String result) {
            onImageDownloaded(result);
        }

        /**
         * Parses the slot index, then saves the remote image to a local file through
         * RemoteImageHelper.
         */
        protected String downloadImage(String... args) {

            position = Integer.valueOf(args[0]);
            String filePath = RemoteImageHelper.downloadAndSaveImage(args[1]);

            return filePath;
        }

        /**
         * Runs on the main thread, so photoPaths and the adapter are changed only there.
         */
        protected void onImageDownloaded(String filePath) {
            if (filePath != null) {
                addDownloadedImage(filePath);
            }
        }

        /**
         * Fills the slot the image was downloaded for, keeps one add slot while there is room, and
         * updates the adapter's filled count.
         */
        private void addDownloadedImage(String filePath) {

            if (filePath != null) {
                photoPaths.set(position, filePath);
                // With five slots no add slot is appended. The load tasks already made room for
                // every download, so this only matters when a list has fewer entries than the
                // photo limit.
                if (photoPaths.size() < 5) {
                    boolean isAddSlot = false;
                    for (String str : photoPaths) {
                        if (str.equals("")) {
                            isAddSlot = true;
                        }
                    }
                    if (!isAddSlot) {
                        photoPaths.add("");
                    }
                }
                photoAdapter.setItems(photoPaths);
                // The filled count excludes a trailing add slot. For example, ["a","b","c",""]
                // gives 3, and five filled slots give 5.
                String lastPath = photoPaths.get(photoPaths.size() - 1);
                if ("".equals(lastPath)) {
                    photoAdapter.filledCount = photoPaths.size() - 1;
                } else {
                    photoAdapter.filledCount = photoPaths.size();
                }
            }

        }
    }

    /**
     * 이미지 파일들 업로드 & 상품 업데이트(Fixed, Auction Item)
     */
    private class UploadAndUpdateTask extends AsyncTask<String, Integer, String> {

        /**
         * Last per-photo progress value. updateProgress uses it for the bar, while progress[0]
         * chooses the message.
         */
        int progress = 0;

        /**
         * Shows the upload dialog before the background work starts. onUploadResult dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress = 0;
            uploadDialog = ProgressDialog.show(UpdateActivity.this, "", "이미지 파일을 업로드 준비 중입니다.", true);
        }

        /**
         * Uploads the photos and sends the revision in one background run, returning the server's
         * message or null.
         */
        @Override
        protected String doInBackground(String... params) {

            return uploadImages(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onUploadResult(result);
        }

        /**
         * Runs on the main thread for each publishProgress call made in uploadImages.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            updateProgress(progress);
        }

        /**
         * Called instead of onPostExecute after a cancel, so the submit button is re-enabled here.
         */
        @Override
        protected void onCancelled() {
            btnRegister.setClickable(true);
            super.onCancelled();
        }

        /**
         * progress[0] is 85 when the revision is about to be sent, 100 when it is done, or a
         * per-photo value otherwise. Only per-photo calls carry the counts that fill the message.
         */
        protected void updateProgress(Integer... progress) {
            super.onProgressUpdate(progress[0]);

            // The 100 call passes a single value, so it is kept out of the branch that reads
            // progress[1] and progress[2].
            if (progress[0] == 85) {
                uploadDialog.setMessage("상품을 등록 중입니다. 잠시만 기다려 주세요.");
            } else if (progress[0] != 100) {
                uploadDialog.setMessage(String.format("(%d/%d) 이미지를 업로드 하고 있습니다.", progress[1], progress[2]));
            }

            uploadDialog.setProgress(this.progress);
        }

        /**
         * Uploads the replaced photos in slot order, then submits sellItem through the revise call
         * for the current sellType. Progress is published after each upload and before and after
         * the revision.
         */
        protected String uploadImages(String... args) {

            // 다음에 업로드할 사진의 순번 (1부터 시작)
            int currentUploadNumber = 1;

            //사진을 업로드 한다.
            int count = photoPaths.size();

            // Stays null when sellType matches no pricing mode, and onUploadResult reports a null
            // result as a failed update.
            String resultMessage = null;

            // 사진 업로드 최대 5장까지 - array의 index 0~ 4
            for (int i = 0; i < 5; i++) {
                // Slots without an entry in photoFileNames were not replaced in this session and
                // are skipped.
                String photoFileName = photoFileNames.get(String.valueOf(i));
                EbayLog.debug("INDEX[" + i + "] IMAGE FILE[" + photoFileName + "]");
                if (photoFileName != "" && photoFileName != null) {
                    // The slot index is used to read photoPaths, which the delete handler keeps
                    // aligned with photoFileNames.
                    String filePath = photoPaths.get(i).toString();

                    if (filePath.equals("")) {
                        continue;
                    }

                    String uploadedURL = "";
                    // The upload endpoint depends on sellType: fixed-price items use one endpoint,
                    // and bin and auction items share the other.
                    switch (sellType) {
                        case priceTypeFixed:
                            // fixed 는 업로드 api가 달라서 나눈것이다.
                            uploadedURL = Util.uploadImageFile("http://upload.shop.example/Member/UploadFeedbackImage.aspx"
                                    , "", filePath);
                            break;
                        case priceTypeBin:
                        case priceTypeAuction:
                            uploadedURL = Util.uploadImageFile("http://upload.shop.example/sell3/uploaditemImage.aspx"
                                    , "", filePath);
                            break;
                        default:
                            break;
                    }

                    // A null URL means the upload failed. That photo is left out of sellItem and
                    // does not advance the counter, and the loop moves on to the next slot.
                    if (uploadedURL != null) {
                        uploadedPaths.add(uploadedURL);

                        sellItem.uploadedImageUrls.add(uploadedURL);
                        sellItem.pictures.put(String.valueOf(i), uploadedURL);

                        // Cancellation is checked only after a successful upload. Returning null
                        // here makes AsyncTask call onCancelled.
                        if (isCancelled()) {
                            return null;
                        }

                        // Scaled against the slot count, including any empty add slot. With four
                        // slots the values are 5, 30, 55 and 80, all below the 85 used for the
                        // revision step.
                        progress = (currentUploadNumber * 100 / count) - 20;  // 100을 넘지 않도록 함.

                        publishProgress(progress, currentUploadNumber, count);

                        currentUploadNumber++;
                    }
                }
            }

            // Switches the dialog to its submitting message before the revise call blocks this
            // thread.
            publishProgress(85, currentUploadNumber, count);

            // Fixed-price items go through reviseItem, and bin and auction items through
            // reviseAuctionItem, matching the split used for the image uploads.
            switch (sellType) {
                case priceTypeFixed:
                    resultMessage = AuctionUsedOpenAPI.reviseItem(sellItem);
                    break;
                case priceTypeBin:
                case priceTypeAuction:
                    resultMessage = AuctionUsedOpenAPI.reviseAuctionItem(sellItem);
                    break;
                default:
                    break;
            }

            // Marks completion. updateProgress leaves the message unchanged for this value.
            publishProgress(100);

            return resultMessage;
        }

        /**
         * Dismisses the dialog and chooses among failure, success and server message from the
         * returned string.
         */
        protected void onUploadResult(String result) {
            super.onPostExecute(result);
            if (uploadDialog != null) {
                uploadDialog.dismiss();
            }
            EbayLog.debug("RESULT[" + result + "]");

            // Success is judged from the digits in the server message: nine or more digits count
            // as an updated listing, so a reply carrying a 10-digit number succeeds.
            String regID = "";
            if (result != null) {
                regID = extractDigits(result);
            }

            // A null result, from a failed or unrecognised revise call, re-enables the button so
            // the seller can try again.
            if (result == null) {
                btnRegister.setClickable(true);
                Toast.makeText(UpdateActivity.this, "상품 수정에 실패했습니다.", Toast.LENGTH_SHORT).show();
            } else if (regID.length() >= 9) {
                EventSender.sendCode4000();
                Toast.makeText(UpdateActivity.this, "상품이 수정되었습니다.", Toast.LENGTH_SHORT).show();

                // On success the local photo copies are deleted, the seller's listing page opens,
                // and this screen finishes.
                deleteTempImages();
                Intent intent = new Intent(UpdateActivity.this, WebViewActivity.class);
                intent.putExtra("track_url", UrlManager.MY_SELL_LIST);
                intent.putExtra("headerTitle", "판매중");
                startActivity(intent);

                finish();
            } else {
                // Otherwise the server's own message is shown as a toast, and the button is
                // re-enabled so the seller can correct the input and retry.
                EbayLog.debug("[UpdateActivity] - Update Fail : " + result.toString());
                Toast.makeText(UpdateActivity.this, result.toString(), Toast.LENGTH_SHORT).show();
                btnRegister.setClickable(true);
            }
        }
    }
}
