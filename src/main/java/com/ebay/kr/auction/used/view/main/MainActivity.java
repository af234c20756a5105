/*
 * Home screen: a two-column grid of listings that refreshes on pull and adds a page as the user
 * nears the end. onCreate injects the views, passes the FCM token on when signed in, may show an
 * event popup, builds the list and asks for the first data. loadHomeItems replaces every row and
 * resets paging. loadRealtimeItems, started by the scroll listener, appends the next page. The
 * static listType, listSeq and isLoadingMore are shared by every instance and by the listeners.
 * isLoadingMore blocks a second load-more, and a pull-to-refresh, until the pending request ends.
 */
package com.ebay.kr.auction.used.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.kr.auction.used.R;
import com.ebay.kr.auction.used.adapter.ItemListAdapter;
import com.ebay.kr.auction.used.api.AUApiClient;
import com.ebay.kr.auction.used.api.UrlManager;
import com.ebay.kr.auction.used.cache.EventMessage;
import com.ebay.kr.auction.used.common.AUPopupDialog;
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI;
import com.ebay.kr.auction.used.common.EbayLog;
import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.fcm.FcmRegisterer;
import com.ebay.kr.auction.used.model.HomeData;
import com.ebay.kr.auction.used.model.ItemListSection;
import com.ebay.kr.auction.used.settings.SettingsHelper;
import com.ebay.kr.auction.used.settings.SignInHelper;
import com.ebay.kr.auction.used.task.CallbackAsyncTask;
import com.ebay.kr.auction.used.view.AUBaseActivity;
import com.ebay.kr.auction.used.view.RegisterActivity;
import com.ebay.kr.auction.used.view.SignInActivity;
import com.ebay.kr.auction.used.view.layout.AUFloatingBar;
import com.ebay.kr.base.inject.ViewInject;
import com.ebay.kr.base.inject.ViewInjector;
import com.ebay.kr.base.data.ListPage;
import com.ebay.kr.base.network.ApiListener;
import com.ebay.kr.widget.SwipeRefreshLayoutEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AUBaseActivity implements View.OnClickListener {
    /**
     * Sent with both the full reload and the load-more request; events 1000 and 2000 set it back
     * to "new".
     */
    public static String listType = "new";
    /**
     * Pull-to-refresh and events 1000 and 2000 set it back to 99.
     */
    public static int listSeq = 99;
    /**
     * True from the moment a load-more request is sent until it succeeds or fails.
     */
    public static boolean isLoadingMore = false;

    @ViewInject(viewId = R.id.pbMainProgress)
    ProgressBar pbMainProgress;

    @ViewInject(viewId = R.id.rvHomeRecyclerView)
    RecyclerView rvHomeRecyclerView;

    @ViewInject(viewId = R.id.btnGoToTop, clickMethod = "this")
    Button btnGoToTop;

    @ViewInject(viewId = R.id.common_floating)
    AUFloatingBar mFloatingBar;

    @ViewInject(viewId = R.id.srlMainRefreshLayout)
    SwipeRefreshLayoutEx srlMainRefreshLayout;

    private ItemListAdapter adapter;
    /**
     * The list handed to the adapter; both load paths change it and then call
     * notifyDataSetChanged.
     */
    private ArrayList<ListPage> items;

    /**
     * Zero-based page of the next load-more request. A full reload sets it to 0, each load-more
     * raises it before sending, and a failed load-more lowers it again.
     */
    public int pageIndex = 0;
    /**
     * Page size sent with load-more requests; the full reload passes its own literal 30.
     */
    public int pageSize = 30;

    /**
     * 메인화면 실행
     *
     * @param packageContext 현재 컨텍스트
     */
    public static void launchMain(Context packageContext) {
        Intent mainIntent = new Intent(packageContext, MainActivity.class);
        // With a MainActivity already running, CLEAR_TOP and SINGLE_TOP close the screens above it
        // and deliver this intent to onNewIntent, where go_splash opens SplashActivity.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mainIntent.putExtra("go_splash", true);
        packageContext.startActivity(mainIntent);

        // A caller other than MainActivity must be an Activity or the cast throws. It is finished
        // with no transition, so the main screen replaces it directly.
        if (!(packageContext instanceof MainActivity)) {
            ((Activity) packageContext).overridePendingTransition(0, 0);
            ((Activity) packageContext).finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Must run before CookieSyncManager.getInstance in onResume and onDestroy, which throws
        // IllegalStateException when no instance exists.
        CookieSyncManager.createInstance(this);

        ViewInjector.injectViews(this);

        // When offline, setup ends here: no refresh listener, no list and no first load.
        if (!Util.isNetworkAvailable(this)) {
            return;
        }

        if (SignInHelper.getInstance().isSignIn()) {
            // While signed in, each launch passes the stored FCM token to FcmRegisterer.
            EbayLog.b("[MainActivity] AutoLogin. Register FCM");

            SettingsHelper settingsHelper = SettingsHelper.getInstance(getApplicationContext());
            String token = settingsHelper.getFcmToken();
            FcmRegisterer.INSTANCE.register(this, token);
        }

        setupRefreshLayout();

        showEventPopup();

        // setupHomeList must run before loadHomeItems, whose result fills the items list created
        // there.
        initBaseLayout();
        setupHomeList();

        checkLoginStatus();
        loadHomeItems();

        Bundle b = getIntent().getExtras();

        if (b != null) {
            if (b.getBoolean("REGISTER_ITEM")) {
                openRegisterItem(b);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        checkNotice();

        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extra = intent.getExtras();

        if (extra != null) {
            // launchMain always sets this extra, so coming back to this screen through launchMain
            // opens SplashActivity.
            if (intent.getExtras().getBoolean("go_splash")) {
                openActivity(MainActivity.this, SplashActivity.class);
            }

            if (extra.getBoolean("REGISTER_ITEM")) {
                openRegisterItem(extra);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGoToTop:
                // Jumps back to the first row and restores the state used at the top of the list.
                rvHomeRecyclerView.scrollToPosition(0);
                mFloatingBar.setVisibility(View.VISIBLE);

                btnGoToTop.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onEvent(EventMessage event) {
        // Codes 1000 and 2000 reset the list conditions, then fall through to the reload shared
        // with 3000 and 4000; any other code is ignored.
        switch (event.code) {
            case 1000:
            case 2000:
                listSeq = 99;
                listType = "new";
                // 목록 조건 초기화 후 이어서 다시 불러옴
            case 3000:
            case 4000:
                loadHomeItems();
                break;
        }
    }

    /**
     * The starting state of the screen: the floating bar shown and the go-to-top button hidden,
     * as at the top of the list.
     */
    private void initBaseLayout() {
        mFloatingBar.setVisibility(View.VISIBLE);
        btnGoToTop.setVisibility(View.GONE);
    }

    private void setupHomeList() {
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        items = new ArrayList<>();

        adapter = new ItemListAdapter(this);
        adapter.setItems(items);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 10 takes one of the two spans, so two such cells share a row; every
                // other type takes both spans and fills the row.
                if (adapter.getItemViewType(position) == 10) {
                    return 1;
                }

                return 2;
            }
        });
        rvHomeRecyclerView.setLayoutManager(layoutManager);
        rvHomeRecyclerView.setAdapter(adapter);

        rvHomeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step. Example: with 50 rows and row 31 the last one
                // visible, 31 + 20 = 51 > 50, so the next page is asked for; with row 29 visible,
                // 49 is not greater than 50 and nothing loads.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                int offset = 20;

                // findLastVisibleItemPosition gives -1 for an empty list, so an empty list and one
                // showing only row 0 both count as the top.
                if (lastVisibleItem <= 0) {
                    mFloatingBar.setVisibility(View.VISIBLE);
                    btnGoToTop.setVisibility(View.GONE);

                } else if (lastVisibleItem > 0) {
                    btnGoToTop.setVisibility(View.VISIBLE);
                }

                // Scrolling up (dy < 0) shows the floating bar and scrolling down hides it; the
                // isShown checks stop it being set again on every step.
                if (dy < 0 && !mFloatingBar.isShown()) {
                    mFloatingBar.setVisibility(View.VISIBLE);

                } else if (dy > 0 && mFloatingBar.isShown()) {
                    mFloatingBar.setVisibility(View.GONE);
                }

                if (!isLoadingMore && (lastVisibleItem + offset > totalItemCount)) {
                    EbayLog.b("[Main Activity]", "- LoadMoreItem");
                    {
                        // pageIndex rises first so the request asks for the next page. The flag is
                        // set before the call so later scroll steps do not send a second request.
                        pageIndex++;
                        isLoadingMore = true;

                        loadRealtimeItems(false);
                    }
                }
            }
        });
    }

    /**
     * Summary : 서버에 현재 리스트 업데이트 요청
     * */
    public void loadHomeItems() {
        // Full reload: a GET with listType and a fixed count of 30. On success onHomeItemsLoaded
        // replaces every row; on failure the current rows stay.
        pbMainProgress.setVisibility(View.VISIBLE);

        new AUApiClient().setOnApiResultListener(HomeData.class, new ApiListener<HomeData>() {
            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(MainActivity.this, "상품 정보를 불러오지 못했습니다. 잠시 후 다시 시도해주세요.",
                        Toast.LENGTH_SHORT).show();
                EbayLog.b("[MAIN ITEM LIST RESULTS]", "Api Load Fail - " + code + " / " + msg);
                srlMainRefreshLayout.setRefreshing(false);
                pbMainProgress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(HomeData obj) {
                onHomeItemsLoaded(obj);
            }
        }).sendGet(String.format(UrlManager.GET_HOME_MAIN, listType, 30));
    }

    private void onHomeItemsLoaded(HomeData obj) {
        // items is still null if onCreate stopped early for lack of network, so the list is built
        // here first.
        if (items == null) {
            setupHomeList();
        }
        items.clear();
        // Paging restarts at page 0, so the next load-more asks for page 1.
        pageIndex = 0;
        items.addAll(obj.buildAllRows());

        adapter.notifyDataSetChanged();

        srlMainRefreshLayout.setRefreshing(false);
        pbMainProgress.setVisibility(View.GONE);
    }

    /**
     * Summary : 동적 리스트 API 호출
     *
     * @param flag true이면 기존 더보기 항목을 제거한 뒤 추가
     */
    public void loadRealtimeItems(final boolean flag) {
        pbMainProgress.setVisibility(View.VISIBLE);

        // True means a fresh first page rather than the next one.
        if (flag) {
            pageIndex = 0;
        }
        Map<String, String> param = new HashMap<>();
        param.put("listType", listType);
        param.put("pageIndex", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));

        ApiListener<ItemListSection> listener = new ApiListener<ItemListSection>() {
            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(MainActivity.this, "상품 정보를 불러오지 못했습니다. 잠시 후 다시 시도해주세요.",
                        Toast.LENGTH_SHORT).show();
                EbayLog.b("[MAIN ITEM LIST RESULTS]", "Api Load Fail - " + code + " / " + msg);
                // Failure clears the loading flag and steps a load-more pageIndex back, so
                // scrolling retries the same page.
                if (!flag) {
                    pageIndex--;
                }
                isLoadingMore = false;
                srlMainRefreshLayout.setRefreshing(false);
                pbMainProgress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ItemListSection obj) {
                // The loop runs backwards so that each removal does not shift the indexes still to
                // be visited.
                if (flag) {
                    // 기존 더보기 항목 제거
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (items.get(i).getPosition() == ItemListAdapter.TYPE_NEW_ITEM) {
                            items.remove(items.get(i));
                        }
                    }
                }
                // New rows go after the existing ones, so a load-more extends the list.
                items.addAll(obj.buildRows());
                adapter.notifyDataSetChanged();

                pbMainProgress.setVisibility(View.GONE);
                srlMainRefreshLayout.setRefreshing(false);
                isLoadingMore = false;

            }
        };

        AUApiClient apiClient = new AUApiClient();
        apiClient.setOnApiResultListener(ItemListSection.class, listener)
                .sendPost(UrlManager.GET_REALTIME_ITEM, param);
    }

    private void setupRefreshLayout() {
        srlMainRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutEx.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is dropped at once; the progress bar shows the reload
                // instead.
                srlMainRefreshLayout.setRefreshing(false);

                btnGoToTop.setVisibility(View.GONE);

                if (!Util.isNetworkAvailable(MainActivity.this)) {
                    return;
                }

                // Skipped while a load-more is pending. Unlike events 1000 and 2000, listType is
                // kept.
                if (!isLoadingMore) {
                    listSeq = 99;
                    loadHomeItems();
                }
            }
        });
    }

    private void openRegisterItem(Bundle b) {
        if (b != null) {
            Intent is = new Intent(MainActivity.this, RegisterActivity.class);
            is.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            is.putExtra("item_name", b.getString("item_name"));
            is.putExtra("item_code", b.getString("item_code"));
            // The incoming extra order_cd is passed on under the key order_code.
            is.putExtra("order_code", b.getString("order_cd"));

            if (SignInHelper.getInstance().isSignIn()) {
                // The result comes back under request code 1001.
                startActivityForResult(is, 1001);

            } else {
                // When signed out, SignInActivity is opened with RegisterActivity as the next
                // screen and the prepared intent.
                openActivityWithNextAndIntent(MainActivity.this, SignInActivity.class, RegisterActivity.class, is);
            }
        }
    }

    private void showEventPopup() {
        // The popup shows only when the stored notice sequence is above the one marked never to
        // show again. Example: 5 against 4 shows it; 5 against 5 does not.
        if (SettingsHelper.getInstance(this).getNoticeSeq() > SettingsHelper.getInstance(this).getNeverSeeNoticeId()) {

            EbayLog.b("[Event Popup] - seq : " + SettingsHelper.getInstance(this).getNoticeSeq() + ", url : " + SettingsHelper.getInstance(this).getNoticeUrl());
            new AUPopupDialog(this, SettingsHelper.getInstance(this).getNoticeSeq(), SettingsHelper.getInstance(this).getNoticeUrl()).show();
        }
    }

    private void checkLoginStatus() {
        if (!SignInHelper.getInstance().isSignIn()) return;
        LoginCheckTask loginCheckTask = new LoginCheckTask();
        // THREAD_POOL_EXECUTOR runs the check alongside other tasks rather than queued on the
        // serial default. The empty array gives fetchAuthToken no scopes, and it does not read
        // them.
        loginCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Reads getMemberTsid on a background thread, then checks the result on the UI thread. A null
     * result or the string "true" shows a toast and logs out; any other value keeps the session.
     */
    public class LoginCheckTask extends CallbackAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return this.fetchAuthToken((String[]) params);
        }

        @Override
        public void onPostExecute(Object object) {
            this.onLoginCheckResult((String) object);
        }

        protected String fetchAuthToken(String... scopes) {
            return AuctionUsedOpenAPI.getInstance().getMemberTsid();
        }

        public void onLoginCheckResult(String value) {
            if (value != null) {
                if (value.equals("true")) {
                    Toast.makeText(MainActivity.this, "로그인 정보가 잘못되었습니다. 다시 로그인 해주세요.", Toast.LENGTH_SHORT).show();
                    logout();
                }
            } else {
                Toast.makeText(MainActivity.this, "로그인 정보가 잘못되었습니다. 다시 로그인 해주세요.", Toast.LENGTH_SHORT).show();
                logout();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        CookieManager cookieManager = CookieManager.getInstance();
        // All cookies, session ones included, are cleared when the screen is destroyed; sync then
        // writes the change through the manager created in onCreate.
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }
}
