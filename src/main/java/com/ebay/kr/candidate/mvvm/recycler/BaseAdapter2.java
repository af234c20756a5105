/*
 * Binds a list of ListItem values to a RecyclerView through an AsyncListDiffer; the differ reports
 * its diff results back to this adapter as ListUpdateCallback calls, which the adapter turns into
 * notify calls and signals through hasNotified. View holders are created and bound by a
 * ViewHolderManager that is built lazily from the subclass's createViewHolderFactories map. An
 * optional PagingHelper can have a LoadMore item spliced in before the first footer, is told about
 * each bound item, and gets onScrolledToNext calls from a scroll listener registered while the
 * adapter is attached. The same listener shifts a parallax view on the first child and forwards
 * scroll events to each BaseViewHolder child.
 */
package com.ebay.kr.candidate.mvvm.recycler;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ebay.kr.candidate.mvvm.SingleLiveEvent;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class BaseAdapter2<Item extends ListItem<?>, VM extends ViewModel>
        extends RecyclerView.Adapter<BaseViewHolder<Item, VM>> implements ListUpdateCallback {
    private final PagingHelper pagingHelper;
    private final VM viewModel;
    /**
     * The list exactly as last passed to submitList, never with the adapter's own LoadMore
     * inserted, so removeLoadMore can restore it and getListWithLoadMore can rebuild from it.
     */
    private List<? extends ListItem<?>> latestList;
    /**
     * When true, every list handed to the differ is rebuilt with a LoadMore item, and the update
     * callbacks stop firing hasNotified.
     */
    private boolean isLoadMoreAdded;

    @NotNull
    private final SingleLiveEvent<Boolean> hasNotified;

    /**
     * Holds the AsyncListDiffer, created on first use; getDiffer2 is the only reader.
     */
    private final Lazy differ;
    /**
     * Holds the ViewHolderManager, created on first use so that the abstract
     * createViewHolderFactories runs only after the subclass constructor has finished, not from
     * this constructor.
     */
    private final Lazy viewHolderManager;
    private final RecyclerView.OnScrollListener onScrollListener;

    @Override
    public void onViewRecycled(@NotNull BaseViewHolder<Item, VM> holder) {
        super.onViewRecycled(holder);
        holder.onRecycled();
        // Clears the parallax offset that the scroll listener may have set, so a recycled view
        // does not show up shifted when bound to another item.
        View view = holder.getParallaxView();
        if (view != null) {
            view.setTranslationY(0.0F);
        }

    }

    @NotNull
    public final SingleLiveEvent<Boolean> getHasNotified() {
        return hasNotified;
    }

    @Override
    public void onInserted(int position, int count) {
        notifyItemRangeInserted(position, count);
        // Updates are signalled only while no LoadMore is present, so diffs made while paging do
        // not fire the event; the same check appears in the other three callbacks.
        if (!isLoadMoreAdded) {
            MutableLiveData<Boolean> liveData = (MutableLiveData<Boolean>) hasNotified;
            Looper mainLooper = Looper.getMainLooper();
            // LiveData.setValue must run on the main thread, so calls from any other thread use
            // postValue, which delivers the value later on the main thread.
            if (Objects.equals(mainLooper != null ? mainLooper.getThread() : null, Thread.currentThread())) {
                liveData.setValue(true);
            } else {
                liveData.postValue(true);
            }
        }

    }

    @Override
    public void onRemoved(int position, int count) {
        notifyItemRangeRemoved(position, count);
        if (!isLoadMoreAdded) {
            MutableLiveData<Boolean> liveData = (MutableLiveData<Boolean>) hasNotified;
            Looper mainLooper = Looper.getMainLooper();
            if (Objects.equals(mainLooper != null ? mainLooper.getThread() : null, Thread.currentThread())) {
                liveData.setValue(true);
            } else {
                liveData.postValue(true);
            }
        }

    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
        if (!isLoadMoreAdded) {
            MutableLiveData<Boolean> liveData = (MutableLiveData<Boolean>) hasNotified;
            Looper mainLooper = Looper.getMainLooper();
            if (Objects.equals(mainLooper != null ? mainLooper.getThread() : null, Thread.currentThread())) {
                liveData.setValue(true);
            } else {
                liveData.postValue(true);
            }
        }

    }

    @Override
    public void onChanged(int position, int count, @Nullable Object payload) {
        notifyItemRangeChanged(position, count, payload);
        if (!isLoadMoreAdded) {
            MutableLiveData<Boolean> liveData = (MutableLiveData<Boolean>) hasNotified;
            Looper mainLooper = Looper.getMainLooper();
            if (Objects.equals(mainLooper != null ? mainLooper.getThread() : null, Thread.currentThread())) {
                liveData.setValue(true);
            } else {
                liveData.postValue(true);
            }
        }

    }


    public BaseAdapter2(@NotNull VM viewModel, @Nullable PagingHelper pagingHelper) {
        super();
        this.viewModel = viewModel;
        this.pagingHelper = pagingHelper;
        hasNotified = new SingleLiveEvent<>();
        differ = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                return this.createDiffer();
            }

            @NotNull
            final AsyncListDiffer<ListItem<?>> createDiffer() {
                // The adapter itself is the ListUpdateCallback, so each diff result comes back
                // through onInserted, onRemoved, onMoved and onChanged above.
                return new AsyncListDiffer<ListItem<?>>((ListUpdateCallback) BaseAdapter2.this,
                        new AsyncDifferConfig.Builder((DiffUtil.ItemCallback) (new ListItemDiffCallback()))
                                .build());
            }
        });
        viewHolderManager = LazyKt.lazy(new Function0() {
            public final Object invoke() {
                return this.createViewHolderManager();
            }

            @NotNull
            final ViewHolderManager<Item, VM> createViewHolderManager() {
                PagingHelper helper = pagingHelper;
                // The load-more factory is passed only when a PagingHelper exists; otherwise the
                // manager gets null.
                ViewHolderManager<Item, VM> manager = new ViewHolderManager(helper != null ? helper.getLoadMoreFactory() : null);
                Map map = createViewHolderFactories();
                Iterator iterator = map.entrySet().iterator();
                // Each map entry (holder class to item predicate) becomes one ViewHolderFactory,
                // in the map's iteration order.
                Collection collection = (Collection) (new ArrayList(map.size()));
                while (iterator.hasNext()) {
                    java.util.Map.Entry element = (java.util.Map.Entry) iterator.next();
                    collection.add(new ViewHolderFactory((KClass) element.getKey(), (Function1) element.getValue()));
                }

                manager.setFactories((List) collection);
                return manager;
            }
        });
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With no children there is nothing to shift or forward, and the paging check
                // below is skipped as well.
                if (recyclerView.getChildCount() == 0) {
                    return;
                }

                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);

                    if (child != null) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                        if (!(viewHolder instanceof BaseViewHolder)) {
                            viewHolder = null;
                        }

                        BaseViewHolder holder = (BaseViewHolder) viewHolder;
                        if (holder != null) {
                            // Parallax effect for the first visible child
                            if (i == 0) {
                                View parallaxView = holder.getParallaxView();
                                if (parallaxView != null) {
                                    // Moves the parallax view at half the scroll distance: a first
                                    // child whose top is at -100 px gets a translationY of 50, so
                                    // its content appears to scroll half as fast.
                                    parallaxView.setTranslationY((float) (-child.getTop()) / 2.0F);
                                }
                            }

                            holder.onScrolled(recyclerView, dx, dy);
                        }
                    }
                }

                if (pagingHelper == null) {
                    return;
                }

                // The helper returns the layout manager's orientation, and 1 is RecyclerView's
                // VERTICAL constant; any other manager type also gives 1, so it is treated as
                // vertical.
                if (getFirstVisiblePosition(recyclerView.getLayoutManager()) == 1) {
                    // Because && binds tighter than ||, this reads (reversed and dy < 0) or dy >
                    // 0. Any downward scroll calls the helper, and an upward scroll does so only
                    // for a reversed layout.
                    if (isAtEnd(recyclerView.getLayoutManager()) && dy < 0 || dy > 0) {
                        pagingHelper.onScrolledToNext$appBaseLibrary_release();
                    }
                } else if (isAtEnd(recyclerView.getLayoutManager()) && dx < 0 || dx > 0) {
                    pagingHelper.onScrolledToNext$appBaseLibrary_release();
                }

            }

            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getChildCount() == 0) {
                    return;
                }

                int childCount = recyclerView.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);

                    if (child != null) {
                        View it = child;

                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(it);
                        if (!(viewHolder instanceof BaseViewHolder)) {
                            viewHolder = null;
                        }

                        BaseViewHolder holder = (BaseViewHolder) viewHolder;
                        if (holder != null) {
                            holder.onScrollStateChanged(recyclerView, newState);
                        }
                    }
                }
            }

            // Despite the name, this returns the orientation of a LinearLayoutManager or
            // StaggeredGridLayoutManager, and 1 for any other manager or for null.
            private final int getFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
                RecyclerView.LayoutManager manager = layoutManager;
                int result;
                if (layoutManager instanceof LinearLayoutManager) {
                    result = ((LinearLayoutManager) manager).getOrientation();
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    result = ((StaggeredGridLayoutManager) manager).getOrientation();
                } else {
                    result = 1;
                }

                return result;
            }

            // Returns the reverse-layout flag for the two supported managers and false otherwise,
            // including for null.
            private final boolean isAtEnd(RecyclerView.LayoutManager layoutManager) {
                RecyclerView.LayoutManager manager = layoutManager;
                boolean result;
                if (layoutManager instanceof LinearLayoutManager) {
                    result = ((LinearLayoutManager) manager).getReverseLayout();
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    result = ((StaggeredGridLayoutManager) manager).getReverseLayout();
                } else {
                    result = false;
                }

                return result;
            }
        };
    }

    // Constructor used for Kotlin default arguments
    public BaseAdapter2(ViewModel viewModel, PagingHelper pagingHelper, int mask, DefaultConstructorMarker marker) {
        // In the Kotlin default-argument mask, bit 2 marks the second parameter as omitted, so
        // pagingHelper then falls back to null.
        this((VM) viewModel, (mask & 2) != 0 ? (PagingHelper) null : pagingHelper);
    }

    @NotNull
    @Override
    public BaseViewHolder<Item, VM> onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return this.getViewHolderManager2().onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder<Item, VM> holder, int position) {
        ViewHolderManager<Item, VM> manager = this.getViewHolderManager2();
        // Passing true makes getItem report the bound position to the PagingHelper.
        // getItemViewType passes false, so only binding counts as display.
        Object item = this.getItem(position, true);
        // An item that is not a ListItem reaches the manager as null.
        manager.onBindViewHolder(holder, (ListItem) (!(item instanceof ListItem) ? null : item), viewModel);
    }

    @Override
    public int getItemViewType(int position) {
        return this.getViewHolderManager2().getItemViewType(this.getItem(position));
    }

    @Override
    public int getItemCount() {
        // Counts the list the differ currently shows, which includes a LoadMore item while one is
        // added, not latestList.
        return getDiffer2().getCurrentList().size();
    }

    @NotNull
    public final KClass<? extends BaseViewHolder<?, ?>> getViewHolderClass(int position) {
        return getViewHolderManager2().getViewHolderClass(getDiffer2().getCurrentList().get(position));
    }


    @NotNull
    public abstract Map<KClass<? extends BaseViewHolder<? extends Item, VM>>, Function1<Item, Boolean>> createViewHolderFactories();

    public final void submitList(@Nullable List<? extends Item> list) {
        List newList;
        // Stored before any LoadMore is inserted, so latestList keeps the caller's list.
        latestList = (List<? extends ListItem<?>>) list;

        // While load-more is on, the new list gets a LoadMore spliced in. If it already holds one,
        // getListWithLoadMore returns null, and the differ is given null.
        newList = isLoadMoreAdded ? getListWithLoadMore() : list;

        getDiffer2().submitList(newList);
    }

    public final void addLoadMore() {
        // The flag is set even when no list is submitted below, so the next submitList call adds
        // the LoadMore.
        isLoadMoreAdded = true;
        List list = getListWithLoadMore();
        // Null means latestList is missing or already holds a LoadMore, and the differ is then
        // left unchanged.
        if (list != null) {
            getDiffer2().submitList(list);
        }

    }

    // Copies the latest list and inserts a LoadMore item before the first footer;
    // returns null when the list is missing or already holds a LoadMore item.
    private final List<ListItem<?>> getListWithLoadMore() {
        List list = latestList;
        if (list != null) {
            List<ListItem<?>> tmpList = CollectionsKt.toMutableList((Collection) list);
            if (tmpList != null) {
                boolean hasNoLoadMore = true;
                if (!tmpList.isEmpty()) {
                    Iterator iterator = tmpList.iterator();

                    while (iterator.hasNext()) {
                        ListItem item = (ListItem) iterator.next();
                        if (item instanceof LoadMore) {
                            hasNoLoadMore = false;
                            break;
                        }
                    }
                }

                if (hasNoLoadMore) {
                    // Counts items before the first BaseFooter. For [A, B, Footer] index stops at
                    // 2 and the result is [A, B, LoadMore, Footer]; for [A, B] no footer is found
                    // and LoadMore is appended.
                    int index = 0;
                    boolean footerFound = false;
                    Iterator footerIterator = tmpList.iterator();
                    while (footerIterator.hasNext()) {
                        ListItem it = (ListItem) footerIterator.next();

                        if (it instanceof BaseFooter) {
                            footerFound = true;
                            break;
                        }
                        ++index;
                    }

                    if (!footerFound) {
                        index = -1;
                    }

                    if (index == -1) {
                        tmpList.add(new LoadMore());
                    } else {
                        tmpList.add(index, new LoadMore());
                    }

                    return tmpList;
                }
                return null;
            }
        }

        return null;
    }

    public final void removeLoadMore() {
        isLoadMoreAdded = false;
        // Resubmitting latestList makes the differ produce a removal of the LoadMore, and those
        // callbacks fire hasNotified again because the flag is already false.
        getDiffer2().submitList((List) latestList);
    }

    @Nullable
    public final Object getItem(int position) {
        return getItem(position, false);
    }

    @Nullable
    protected final Object getItem(int position, boolean notify) {
        // Reads from the differ's current list, so positions match what the RecyclerView shows,
        // LoadMore included.
        ListItem item = (ListItem) getDiffer2().getCurrentList().get(position);
        if (notify) {
            PagingHelper helper = pagingHelper;
            if (helper != null) {
                // The helper receives the item, its position and the total count, including any
                // LoadMore.
                helper.onItemDisplayed$appBaseLibrary_release(item, position, getItemCount());
            }
        }

        return item;
    }

    @Override
    public void onViewDetachedFromWindow(@NotNull BaseViewHolder<Item, VM> holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetachedFromWindow();
    }

    @Override
    public void onViewAttachedToWindow(@NotNull BaseViewHolder<Item, VM> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttachedToWindow();
    }

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The scroll listener and the PagingHelper are only active between attach and detach; the
        // detach method below undoes both, so a later attach to another RecyclerView starts fresh.
        recyclerView.addOnScrollListener(onScrollListener);
        PagingHelper helper = pagingHelper;
        if (helper != null) {
            helper.onAttached$appBaseLibrary_release(this);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NotNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(onScrollListener);
        PagingHelper helper = pagingHelper;
        if (helper != null) {
            helper.onDetached$appBaseLibrary_release();
        }
    }

    private final AsyncListDiffer<ListItem<?>> getDiffer2() {
        // The first call builds the differ through the lazy initializer in the constructor; later
        // calls return that same instance.
        return (AsyncListDiffer) differ.getValue();
    }

    private final ViewHolderManager<Item, VM> getViewHolderManager2() {
        // Built on first use from createViewHolderFactories; the map is not read again after that,
        // so later changes to it have no effect.
        return (ViewHolderManager) viewHolderManager.getValue();
    }

}
