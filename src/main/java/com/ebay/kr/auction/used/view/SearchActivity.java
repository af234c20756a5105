/*
 * Runs the search screen, where the text field decides which of two keyword lists is shown. An
 * empty field shows recent keywords read from KeywordStore. Any other text sends a POST to the
 * recommend-keyword service through Volley and shows the reply. Both lists share one adapter, so
 * each path swaps that adapter's items before it shows its list. Submitting a keyword cleans it,
 * stores it, opens SrpWebViewActivity with an EUC-KR encoded result URL and then finishes this
 * activity.
 */
package com.ebay.kr.auction.used.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ebay.kr.auction.used.KeywordStore;
import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.adapter.SearchKeywordAdapter;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.common.AUDialog;
import com.ebay.kr.auction.used.common.EbayLog;
import com.ebay.kr.auction.used.common.IMApiHTTPHeader;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.model.RecentKeyword;
import com.ebay.kr.auction.used.model.RecentKeywordGroup;
import com.ebay.kr.auction.used.model.RecommendKeyword;
import com.ebay.kr.auction.used.model.RecommendKeywordList;
import com.ebay.kr.base.data.ListPage;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.ui.list.BaseListAdapter3;
import com.ebay.kr.base.ui.list.BaseListCell2;
import com.ebay.kr.search.SearchWordChecker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The switch in onClick below handles the delete, tab and search buttons; the back button and list
 * cells get their own listeners.
 */
public class SearchActivity extends AUBaseActivity implements View.OnClickListener
{


	@ViewInject(viewId = R.id.btnRecentKeywordTab, clickMethod = "this")
	Button btnRecentKeywordTab;
	@ViewInject(viewId = R.id.btnRecommendKeywordTab, clickMethod = "this")
	Button btnRecommendKeywordTab;
	@ViewInject(viewId = R.id.ibBackwardButton)
	ImageButton ibBackwardButton;
	@ViewInject(viewId = R.id.ibSearchButton, clickMethod = "this")
	ImageButton ibSearchButton;
	@ViewInject(viewId = R.id.ibSearchKeywordDeleteButton, clickMethod = "this")
	ImageButton ibSearchKeywordDeleteButton;
	/**
	 * Rebuilt in search() just before the submitted keyword is added.
	 */
	private KeywordStore keywordStore;

	@ViewInject(viewId = R.id.llNoRecentKeywordList, clickMethod = "this")
	LinearLayout llNoRecentKeywordList;
	@ViewInject(viewId = R.id.llNoRecommendSearchList, clickMethod = "this")
	LinearLayout llNoRecommendSearchList;
	@ViewInject(viewId = R.id.rvRecentKeywordList, clickMethod = "this")
	RecyclerView rvRecentKeywordList;
	@ViewInject(viewId = R.id.rvRecommendSearchList)
	RecyclerView rvRecommendSearchList;
	/**
	 * One adapter is set on both recycler views, so whichever list is visible shows the items from
	 * the last setItems call.
	 */
	private SearchKeywordAdapter keywordAdapter;
	/**
	 * Kept in step with the text field by onTextChanged; search() trims it and rewrites it in
	 * place.
	 */
	private String keyword;
	private ArrayList<RecentKeyword> recentKeywords;
	private ArrayList<ListPage> recentItems = new ArrayList<>();
	/**
	 * The mapper's keywords are set before each buildKeywordItems call, so the rows come from
	 * whatever list was assigned last.
	 */
	private RecentKeywordGroup recentMapper = new RecentKeywordGroup();
	private ArrayList<ListPage> recommendItems = new ArrayList();
	private RecommendKeywordList recommendMapper = new RecommendKeywordList();
	private ArrayList<RecommendKeyword> recommendKeywords;

	/**
	 * Tab ids passed to selectTab; any other value only resets the tabs.
	 */
	public static final int tabRecent = 1;
	public static final int tabRecommend = 2;

	@ViewInject(viewId = R.id.tvSearchKeyword)
	AutoCompleteTextView tvSearchKeyword;

	/**
	 * Holds the request in flight so the next call can cancel it; it is cleared only after a
	 * successful reply with ResultCode 0 has been handled.
	 */
	private JsonObjectRequest recommendRequest = null;
	/**
	 * Built on first use and stopped in onDestroy.
	 */
	private RequestQueue recommendQueue = null;


	/**
	 * Picks an action by the id of the clicked view; a click anywhere else on a row searches for
	 * that row's keyword.
	 */
	private BaseListAdapter3.ClickDelegate itemClickListener = new BaseListAdapter3.ClickDelegate()
	{

		@Override
		public void onClick(View view, BaseListCell2 cell)
		{
			if(view.getId() == R.id.ibRemoveRecentKeyword)
			{
				RecentKeyword data = (RecentKeyword) cell.getData();
				if (data == null) {
					return;
				}
				removeRecentKeyword(data.keyword);
			}
			else if(view.getId() == R.id.ivRecommendKeywordInsert)
			{
				// Copying the text into the field fires onTextChanged, which switches to the
				// recommend tab and sends a new request for it.
				TextView tvRecentKeyword = cell.findViewById(R.id.tvRecentKeyword);
				String InputKeyword = tvRecentKeyword.getText().toString();
				tvSearchKeyword.setText(InputKeyword);
				tvSearchKeyword.setSelection(InputKeyword.length());

			}
			else if(view.getId() == R.id.tvDeleteAllRecentKeywords)
			{
				String content = getResources().getString(R.string.title_delete_all_recent_keywords);
				// Only the positive button deletes; the negative listener does nothing, so the
				// dialog just closes.
				showDialog("검색기록 삭제", content, getResources().getString(R.string.dialog_positive),
                        new AUDialog.OnPositiveButtonClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                deleteAllRecentKeywords();
                            }
                        }, getResources().getString(R.string.dialog_negative),
                        new AUDialog.OnNegativeButtonClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {

                            }
                        }
				);

			}
			else
			{
				TextView tvRecentKeyword = cell.findViewById(R.id.tvRecentKeyword);
				// Searches with the tag of the row's text view, not its shown text, so each
				// clickable row needs that tag set.
				keyword = tvRecentKeyword.getTag().toString();
				search();
			}

		}
	};



	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);

		// Must run before any view field is used, because those fields are filled by injection.
		ViewInjector.injectViews(this);
		ibBackwardButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				SearchActivity.this.onBackPressed();
			}
		});

		this.keywordStore = new KeywordStore(this);
		this.keyword = this.tvSearchKeyword.getText().toString();

		this.initRecyclerView(this.rvRecommendSearchList);
		this.initRecyclerView(this.rvRecentKeywordList);
		// Has to come before selectTab, because loading recent keywords writes into
		// keywordAdapter.
		setupAdapters();

		setupSearchInput();
		selectTab(tabRecent);
		// The recommend tab stays unclickable until the field has text.
		btnRecommendKeywordTab.setClickable(false);
		Util.showKeyboardDelayed(this, tvSearchKeyword);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Redraws the shared adapter's current items on return to this screen.
		keywordAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy()
	{
		// Stopping the queue ends its work for this screen, and the null lets a later call build a
		// new queue.
		if (this.recommendQueue != null) {
			this.recommendQueue.stop();
			this.recommendQueue = null;
		}
		super.onDestroy();
	}


	private void loadRecentKeywords() {
		this.recentKeywords = keywordStore.getRecentKeywords();
		this.showRecentKeywords();
	}

	private void removeRecentKeyword(String keyword)
	{
		this.keywordStore.deleteKeyword(keyword);
		// Re-reads the store, so the list shows the store's state after the delete and not an
		// edited local copy.
		this.recentKeywords = keywordStore.getRecentKeywords();
		this.showRecentKeywords();
		if (this.recentKeywords.size() == 0) {
			this.llNoRecentKeywordList.setVisibility(View.VISIBLE);
		}
	}

	private void deleteAllRecentKeywords() {
		this.keywordStore.deleteAllKeywords();
		this.recentKeywords = this.keywordStore.getRecentKeywords();

		this.showRecentKeywords();
		this.llNoRecentKeywordList.setVisibility(View.VISIBLE);
	}

	private void showRecentKeywords() {
		// A null list keeps the mapper's earlier keywords, so the previous rows are built again.
		if (this.recentKeywords != null) {
			this.recentMapper.keywords = this.recentKeywords;
		}
		this.recentItems = this.recentMapper.buildKeywordItems();
		this.keywordAdapter.setItems(this.recentItems);
		this.keywordAdapter.notifyDataSetChanged();
	}

	private void setupSearchInput()
	{
		this.tvSearchKeyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
			{

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
			{
				SearchActivity.this.keyword = charSequence.toString();
				// Clearing the field returns to recent keywords and hides the clear button.
				if (SearchActivity.this.keyword.length() == 0)
				{
					SearchActivity.this.loadRecentKeywords();
					SearchActivity.this.ibSearchKeywordDeleteButton.setVisibility(View.INVISIBLE);
					SearchActivity.this.btnRecommendKeywordTab.setClickable(false);
					SearchActivity.this.selectTab(tabRecent);
				}
				else
				{
					SearchActivity.this.ibSearchKeywordDeleteButton.setVisibility(View.VISIBLE);
					SearchActivity.this.btnRecommendKeywordTab.setClickable(true);
					SearchActivity.this.btnRecentKeywordTab.setClickable(true);
					// Each keystroke that leaves text calls selectTab(tabRecommend), which cancels
					// the earlier request and sends one for the new text.
					SearchActivity.this.selectTab(tabRecommend);
				}

			}

			@Override
			public void afterTextChanged(Editable editable)
			{

			}
		});
		this.tvSearchKeyword.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{

				// Acts on key-up only, so one Enter press starts one search; returning false lets
				// the field's usual key handling go on.
				if ((KeyEvent.ACTION_UP == event.getAction()) && (KeyEvent.KEYCODE_ENTER == keyCode)) {
					SearchActivity.this.search();
				}

				return false;
			}
		});
	}


	private void setupAdapters()
	{
		this.keywordAdapter = new SearchKeywordAdapter(this);
		this.rvRecentKeywordList.setAdapter(this.keywordAdapter);
		this.rvRecommendSearchList.setAdapter(this.keywordAdapter);
		this.keywordAdapter.setClickDelegate(this.itemClickListener);
	}

	private void initRecyclerView(RecyclerView rv) {
		LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

		rv.setLayoutManager(llm);
	}

	public void onClick(View v)
	{
		// The delete button empties the field, then shares the recent-tab branch.
		switch (v.getId()) {
			case R.id.ibSearchKeywordDeleteButton:
				this.tvSearchKeyword.setText("");
				// falls through: after clearing the keyword the recent tab is shown
			case R.id.btnRecentKeywordTab:
				selectTab(tabRecent);
				break;
			case R.id.btnRecommendKeywordTab:
				selectTab(tabRecommend);
				break;
			case R.id.ibSearchButton:
				search();
				break;

		default:
				break;
		}

	}

	public void selectTab(int pos) {
		// Both tabs and both empty views are reset first, so only the chosen branch turns its own
		// views back on.
		this.btnRecentKeywordTab.setSelected(false);
		this.btnRecommendKeywordTab.setSelected(false);
		this.llNoRecentKeywordList.setVisibility(View.GONE);
		this.llNoRecommendSearchList.setVisibility(View.GONE);

		// Any value other than tabRecent or tabRecommend only clears selection and hides both
		// empty views.
		if (pos == tabRecent)
		{
			this.rvRecommendSearchList.setVisibility(View.GONE);
			this.btnRecentKeywordTab.setSelected(true);
			// Also puts the recent rows into the shared adapter.
			loadRecentKeywords();
			// An empty or null list shows the empty view and returns, leaving the recent list's
			// visibility as it was.
			if ((this.recentKeywords == null) || (this.recentKeywords.size() == 0))
			{
				this.llNoRecentKeywordList.setVisibility(View.VISIBLE);
				return;
			}
			this.rvRecentKeywordList.setVisibility(View.VISIBLE);
		}
		else if (pos == tabRecommend)
		{
			this.rvRecentKeywordList.setVisibility(View.GONE);
			this.btnRecommendKeywordTab.setSelected(true);
			// The recommend list is made visible only when a reply arrives, in
			// handleRecommendResponse.
			requestRecommendKeywords();
		}
	}

	private void requestRecommendKeywords()
	{
		// Cancels the older request so only the reply for the latest text is handled.
		if (this.recommendRequest != null) {
			EbayLog.debug("[SearchActivity] - getRecommendKeywordList cancel");
			this.recommendRequest.cancel();
			this.recommendRequest = null;
		}

		JSONObject params = new JSONObject();
		try {
			params.put("Keyword", this.keyword);
		} catch (JSONException e1) {
			// The empty view is shown, but the request below is still sent.
			FirebaseCrashlytics.getInstance().log(e1.getMessage());
			EbayLog.debug("[SearchActivity] - JSON Exception Error : " + e1.getMessage());
			this.llNoRecommendSearchList.setVisibility(View.VISIBLE);
		}

		this.recommendRequest = new JsonObjectRequest(Request.Method.POST, UrlManager.RECOMMEND_KEYWORD_SEARCH, params,

				new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						// Volley passes the reply as an Object, so it is cast to JSONObject before
						// parsing.
						parseResponse((JSONObject)response);
					}

					public void parseResponse(JSONObject response) {
						try {
							handleRecommendResponse(response);
						} catch (JSONException e1) {
							FirebaseCrashlytics.getInstance().log(e1.getMessage());
							EbayLog.debug("[SearchActivity] - JSON Exception Error : " + e1.getMessage());
							llNoRecommendSearchList.setVisibility(View.VISIBLE);
						}

					}
				}
				, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						FirebaseCrashlytics.getInstance().log(error.getMessage());
						EbayLog.debug("[SearchActivity] - Volley Error : " + error.getMessage());
						llNoRecommendSearchList.setVisibility(View.VISIBLE);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// The custom headers are built first and Volley's default headers are copied over
				// them, so on a shared name the default value wins.
				Map<String, String> headerMap = super.getHeaders();
				Map<String, String> customHeaderMap = IMApiHTTPHeader.buildHeaders(SearchActivity.this, "market.example");
				customHeaderMap.putAll(headerMap);

				return customHeaderMap;
			}
		};
		this.recommendRequest.setTag("SEND");

		int socketTimeout = 10000;
		// A 10000 ms timeout, 0 retries and a 1.0 backoff give one attempt only; a timeout goes
		// straight to onErrorResponse.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0F);
		this.recommendRequest.setRetryPolicy(policy);
		// One request queue is built on first use and shared across calls.
		if (this.recommendQueue == null) {
			this.recommendQueue = Volley.newRequestQueue(this);
		}
		this.recommendQueue.add(this.recommendRequest);
	}

	private void handleRecommendResponse(JSONObject response) throws JSONException {
		this.recommendItems.clear();
		this.llNoRecommendSearchList.setVisibility(View.GONE);
		// A non-zero ResultCode shows the empty view and returns before recommendRequest is
		// cleared.
		if (response.getInt("ResultCode") != 0) {
			this.llNoRecommendSearchList.setVisibility(View.VISIBLE);
			return;
		}

		// A missing Data or RecommendKeyword field throws JSONException, which parseResponse
		// catches and answers with the empty view.
		JSONArray jsonArray = response.getJSONObject("Data").getJSONArray("RecommendKeyword");
		this.recommendKeywords = new ArrayList();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject objItem = jsonArray.getJSONObject(i);
				// getString throws if any item lacks Keyword, Priority or Hint, which drops the
				// whole list and not just that item.
				String keyword = objItem.getString("Keyword");
				String priority = objItem.getString("Priority");
				String hint = objItem.getString("Hint");

				RecommendKeyword recommendKeyword = new RecommendKeyword();
				// Row type 2 matches tabRecommend; buildKeywordItems below sets each keyword row
				// to type 3, the keyword cell.
				recommendKeyword.setPosition(2);
				recommendKeyword.setKeyword(keyword);
				recommendKeyword.setPriority(priority);
				recommendKeyword.setHint(hint);

				this.recommendKeywords.add(recommendKeyword);
			}
		}

		// A reply that arrives after the field was cleared or the recent tab was chosen is
		// dropped, so it cannot replace the recent-keyword list now in the shared adapter.
		if (this.keyword.length() != 0 && this.btnRecommendKeywordTab.isSelected()) {
			this.recommendMapper.keywords = this.recommendKeywords;
			this.recommendItems = this.recommendMapper.buildKeywordItems();

			this.keywordAdapter.setItems(this.recommendItems);
			this.keywordAdapter.notifyDataSetChanged();

			if (this.recommendKeywords.size() > 0)
			{
				this.rvRecommendSearchList.setVisibility(View.VISIBLE);
			}
			else
			{
				this.llNoRecommendSearchList.setVisibility(View.VISIBLE);
			}
		}

		// Cleared only on this path; errors and non-zero result codes leave the finished request
		// in the field.
		this.recommendRequest = null;
	}

	private void search() {
		// Offline, nothing happens: no message is shown and the activity stays open.
		if (!Util.isNetworkAvailable(this))
			return;

		// Trimming comes before the comma swap, so " shoes,red " becomes "shoes red", while "bag,"
		// becomes "bag " with a trailing space.
		this.keyword = this.keyword.trim();
		this.keyword = this.keyword.replace(',', ' ');
		// The last check catches input such as "," that turns into spaces after the comma swap.
		if ((this.keyword.equals("")) || (this.keyword.length() == 0) || (this.keyword.trim().length() == 0)) {
			Toast.makeText(this, "검색어를 입력하세요.", Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			// The encoded keyword goes into the SEARCH_RESULT_PAGE format string; the plain
			// keyword goes in the extra.
			String enEncoding = URLEncoder.encode(this.keyword, "EUC-KR");
			SearchWordChecker.checkStart(this, this.keyword);
			this.keywordStore = new KeywordStore(this);
			// The keyword is stored before the result screen opens, so it shows among the recent
			// keywords on the next visit.
			this.keywordStore.addKeyword(this.keyword);

			Intent intent = new Intent(this, SrpWebViewActivity.class);
			intent.putExtra("keyword", this.keyword);
			intent.putExtra("track_url", String.format(UrlManager.SEARCH_RESULT_PAGE, enEncoding));
			this.startActivity(intent);
		}
		catch (UnsupportedEncodingException e) {
			FirebaseCrashlytics.getInstance().log(e.getMessage());
			EbayLog.error(e.getMessage());
		}
		// Runs after a search starts and also after an encoding failure, but not when search()
		// returned early for no network or an empty keyword.
		finish();
	}
}
