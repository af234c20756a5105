package com.ebay.kr.candidate.mvvm.recycler;

import android.os.Looper;

import androidx.annotation.LayoutRes;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.ebay.kr.candidate.mvvm.data.PagingState;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u000f\u0018\u00002\u00020\u0001B;\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0012\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00010\u0005\u0012\f\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u0007\u0012\n\b\u0003\u0010\t\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\nJ\b\u0010\u001a\u001a\u00020\u001bH\u0002J\u0018\u0010\u001c\u001a\u00020\u001d2\u0006\u0010\u001e\u001a\u00020\u00032\u0006\u0010\u001f\u001a\u00020\u0003H\u0002J\b\u0010 \u001a\u00020\u001dH\u0002J\u001d\u0010!\u001a\u00020\u001b2\u000e\u0010\u000b\u001a\n\u0012\u0002\b\u0003\u0012\u0002\b\u00030\fH\0\u00a2\u0006\u0002\b\"J\r\u0010#\u001a\u00020\u001bH\0\u00a2\u0006\u0002\b$J'\u0010%\u001a\u00020\u001b2\b\u0010&\u001a\u0004\u0018\u00010\u00012\u0006\u0010\u001e\u001a\u00020\u00032\u0006\u0010\u001f\u001a\u00020\u0003H\0\u00a2\u0006\u0002\b'J\r\u0010(\u001a\u00020\u001bH\0\u00a2\u0006\u0002\b)J\b\u0010*\u001a\u00020\u001bH\u0002J\b\u0010+\u001a\u00020\u001bH\u0002R\u0018\u0010\u000b\u001a\f\u0012\u0002\b\u0003\u0012\u0002\b\u0003\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0015\u0010\t\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\n\n\u0002\u0010\u0012\u001a\u0004\b\u0010\u0010\u0011R\u001a\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00010\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\b0\u0014X\u0082\u0004\u00a2\u0006\u0002\n\0R0\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u00072\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\b0\u0007@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019\u00a8\u0006,", d2 = {"Lcom/ebay/kr/candidate/mvvm/recycler/PagingHelper;", "", "loadBeforeItem", "", "loadNextPageFunc", "Lkotlin/Function1;", "pagingState", "Landroidx/lifecycle/MutableLiveData;", "Lcom/ebay/kr/candidate/mvvm/data/PagingState;", "loadMoreLayout", "(ILkotlin/jvm/functions/Function1;Landroidx/lifecycle/MutableLiveData;Ljava/lang/Integer;)V", "adapter", "Lcom/ebay/kr/candidate/mvvm/recycler/BaseAdapter;", "currentPage", "lastPagingItemPosition", "latestState", "getLoadMoreLayout", "()Ljava/lang/Integer;", "Ljava/lang/Integer;", "pagingObserver", "Landroidx/lifecycle/Observer;", "value", "getPagingState", "()Landroidx/lifecycle/MutableLiveData;", "setPagingState", "(Landroidx/lifecycle/MutableLiveData;)V", "hideLoadMore", "", "isNearEnd", "", "itemPosition", "itemCount", "notAbleToLoad", "onAttached", "onAttached$appBaseLibrary_release", "onDetached", "onDetached$appBaseLibrary_release", "onItemDisplayed", "item", "onItemDisplayed$appBaseLibrary_release", "onScrolledToNext", "onScrolledToNext$appBaseLibrary_release", "showLoadMore", "tryLoadNext", "appBaseLibrary_release"})
public final class PagingHelper {
    private BaseAdapter2<?, ?> adapter;

    private int lastPagingItemPosition;

    private int currentPage;

    private PagingState latestState;

    @NotNull
    private MutableLiveData<PagingState> pagingState;

    private final int loadBeforeItem;

    private final Function1<Integer, Object> loadNextPageFunc;

    private final Observer<PagingState> pagingObserver;

    @Nullable
    private final Integer loadMoreLayout;

    public PagingHelper(int loadBeforeItem, @NotNull Function1<? super Integer, ? extends Object> loadNextPageFunc, @NotNull MutableLiveData<PagingState> pagingState, @LayoutRes @Nullable Integer loadMoreLayout) {
        super();
        Intrinsics.checkParameterIsNotNull(loadNextPageFunc, "loadNextPageFunc");
        Intrinsics.checkParameterIsNotNull(pagingState, "pagingState");
        this.loadBeforeItem = loadBeforeItem;
        this.loadNextPageFunc = (Function1<Integer, Object>) loadNextPageFunc;
        this.loadMoreLayout = loadMoreLayout;
        this.pagingState = pagingState;
        currentPage = -1;
        lastPagingItemPosition = -1;
        pagingObserver = new Observer<PagingState>() {
            @Override
            public final void onChanged(PagingState state) {
                latestState = state;
                if (Intrinsics.areEqual(state, PagingState.Companion.getLoaded())) {
                    lastPagingItemPosition = -1;
                    currentPage = currentPage + 1;
                    hideLoadMore();
                } else if (Intrinsics.areEqual(state, PagingState.Companion.getReset())) {
                    lastPagingItemPosition = -1;
                    currentPage = -1;
                    hideLoadMore();
                    latestState = null;
                } else if (Intrinsics.areEqual(state, PagingState.Companion.getEnd())) {
                    lastPagingItemPosition = -1;
                    hideLoadMore();
                } else if (Intrinsics.areEqual(state, PagingState.Companion.getLoading())) {
                    showLoadMore();
                } else if (!Intrinsics.areEqual(state, PagingState.Companion.getIdle())) {
                    // any other state falls back to idle on the current live data
                    hideLoadMore();
                    MutableLiveData<PagingState> liveData = PagingHelper.this.pagingState;
                    PagingState idle = PagingState.Companion.getIdle();
                    Looper mainLooper = Looper.getMainLooper();
                    if (Intrinsics.areEqual(mainLooper != null ? mainLooper.getThread() : null, Thread.currentThread())) {
                        liveData.setValue(idle);
                    } else {
                        liveData.postValue(idle);
                    }
                }
            }
        };
    }

    // loadMoreLayout falls back to null when bit 8 of defaultsMask is set
    public PagingHelper(int loadBeforeItem, Function1 loadNextPageFunc, MutableLiveData pagingState, Integer loadMoreLayout, int defaultsMask, DefaultConstructorMarker marker) {
        this(loadBeforeItem, loadNextPageFunc, pagingState, (defaultsMask & 8) != 0 ? (Integer) null : loadMoreLayout);
    }

    @Nullable
    public final Integer getLoadMoreLayout() {
        return loadMoreLayout;
    }

    // The factory of the LoadMore row, or null without a load-more layout (no row is shown then).
    @Nullable
    public final ViewHolderFactory<LoadMore, ViewModel> getLoadMoreFactory() {
        return loadMoreLayout == null ? null
                : new ViewHolderFactory<>(JvmClassMappingKt.getKotlinClass(LoadMoreViewHolder.class), item -> item instanceof LoadMore);
    }

    @NotNull
    public final MutableLiveData<PagingState> getPagingState() {
        return pagingState;
    }

    public final void setPagingState(@NotNull MutableLiveData<PagingState> value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        if (adapter != null) {
            pagingState.removeObserver(pagingObserver);
            value.observeForever(pagingObserver);
        }
        pagingState = value;
    }

    private final void showLoadMore() {
        if (loadMoreLayout != null) {
            BaseAdapter2<?, ?> currentAdapter = adapter;
            if (currentAdapter != null) {
                currentAdapter.addLoadMore();
            }
        }
    }

    private final void hideLoadMore() {
        if (loadMoreLayout != null) {
            BaseAdapter2<?, ?> currentAdapter = adapter;
            if (currentAdapter != null) {
                currentAdapter.removeLoadMore();
            }
        }
    }

    public final void onItemDisplayed$appBaseLibrary_release(@Nullable Object item, int itemPosition, int itemCount) {
        if (itemCount > 0 && !notAbleToLoad() && !(item instanceof LoadMore)) {
            if (isNearEnd(itemPosition, itemCount)) {
                lastPagingItemPosition = itemPosition;
                tryLoadNext();
            }
        }
    }

    private final boolean notAbleToLoad() {
        return Intrinsics.areEqual(latestState, PagingState.Companion.getEnd()) || Intrinsics.areEqual(latestState, PagingState.Companion.getLoading());
    }

    private final boolean isNearEnd(int itemPosition, int itemCount) {
        return itemPosition >= itemCount - loadBeforeItem && lastPagingItemPosition == -1;
    }

    private final void tryLoadNext() {
        loadNextPageFunc.invoke(currentPage + 1);
    }

    public final void onAttached$appBaseLibrary_release(@NotNull BaseAdapter2<?, ?> adapter) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        this.adapter = adapter;
        pagingState.observeForever(pagingObserver);
    }

    public final void onDetached$appBaseLibrary_release() {
        adapter = null;
        pagingState.removeObserver(pagingObserver);
    }

    public final void onScrolledToNext$appBaseLibrary_release() {
        lastPagingItemPosition = -1;
    }
}
