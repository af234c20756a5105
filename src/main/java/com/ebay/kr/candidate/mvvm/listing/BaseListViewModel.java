package com.ebay.kr.candidate.mvvm.listing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.ebay.kr.candidate.mvvm.data.Listing;
import com.ebay.kr.candidate.mvvm.data.NetworkState;
import com.ebay.kr.candidate.mvvm.recycler.ListItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base viewModel which should be extended and contain an instance of Listing type.
 * BaseViewModel translate an list to items of {@link #createList(Object)}.
 * LiveData data holds the current Entity of the Listing.
 */
@Metadata(
   k = 1,
   mv = {1, 1, 15},
   bv = {1, 0, 3},
   d1 = "\0B\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010 \n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\b&\u0018\0*\u0004\b\0\u0010\u0001*\f\b\u0001\u0010\u0002*\u0006\u0012\u0002\b\u00030\u00032\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u001d\u0010\u0018\u001a\b\u0012\u0004\u0012\u00028\u00010\r2\b\u0010\u0006\u001a\u0004\u0018\u00018\0H&\u00a2\u0006\u0002\u0010\u0019J\u0014\u0010\u001a\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\u00150\u0007H&J\u0010\u0010\u001b\u001a\u00020\u001c2\b\b\u0002\u0010\u001d\u001a\u00020\u001eJ\u0006\u0010\u001f\u001a\u00020\u001cR!\u0010\u0006\u001a\b\u0012\u0004\u0012\u00028\u00000\u00078FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\n\u0010\u000b\u001a\u0004\b\b\u0010\tR'\u0010\f\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00010\r0\u00078FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000f\u0010\u000b\u001a\u0004\b\u000e\u0010\tR!\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00110\u00078FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0013\u0010\u000b\u001a\u0004\b\u0012\u0010\tR'\u0010\u0014\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\u00150\u00078DX\u0084\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0017\u0010\u000b\u001a\u0004\b\u0016\u0010\t\u00a8\u0006 ",
   d2 = {"Lcom/ebay/kr/candidate/mvvm/viewmodel/BaseViewModel;",
      "Entity", "Item", "Lcom/ebay/kr/candidate/mvvm/recycler/ListItem;", "Landroidx/lifecycle/ViewModel;", "()V",
      "data", "Landroidx/lifecycle/LiveData;", "getData", "()Landroidx/lifecycle/LiveData;", "data$delegate",
      "Lkotlin/Lazy;", "items", "", "getItems", "items$delegate", "networkState",
      "Lcom/ebay/kr/candidate/mvvm/data/NetworkState;", "getNetworkState", "networkState$delegate", "repoResult",
      "Lcom/ebay/kr/candidate/mvvm/data/Listing;", "getRepoResult", "repoResult$delegate", "createList",
      "(Ljava/lang/Object;)Ljava/util/List;", "createRepoResult", "refresh", "", "force", "", "retry",
      "appBaseLibrary_release"}
)
public abstract class BaseListViewModel<Entity, Item extends ListItem<?>> extends ViewModel {
   @NotNull
   private final Lazy repoResult$delegate;
   @NotNull
   private final Lazy data$delegate;
   @NotNull
   private final Lazy items$delegate;
   @NotNull
   private final Lazy networkState$delegate;
   static final KProperty[] delegates = new KProperty[]{
      Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseListViewModel.class), "repoResult", "getRepoResult()Landroidx/lifecycle/LiveData;")),
      Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseListViewModel.class), "data", "getData()Landroidx/lifecycle/LiveData;")),
      Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseListViewModel.class), "items", "getItems()Landroidx/lifecycle/LiveData;")),
      Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseListViewModel.class), "networkState", "getNetworkState()Landroidx/lifecycle/LiveData;"))
   };

   public BaseListViewModel() {
      this.repoResult$delegate = LazyKt.lazy(() -> createRepoResult());
      this.data$delegate = LazyKt.lazy(() -> Transformations.switchMap(getRepoResult(), listing -> listing.getData()));
      // Items are always built from the current value of data, not from the mapped argument.
      this.items$delegate = LazyKt.lazy(() -> Transformations.map(getData(), entity -> createList(getData().getValue())));
      this.networkState$delegate = LazyKt.lazy(() -> Transformations.switchMap(getRepoResult(), listing -> listing.getNetworkState()));
   }

   // Default-argument bridge for refresh: bit 0 of mask means force was omitted.
   public static void refresh$default(BaseListViewModel viewModel, boolean force, int mask, Object handler) {
      if (handler != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refresh");
      } else {
         if ((mask & 1) != 0) {
            force = false;
         }

         viewModel.refresh(force);
      }
   }

   public final void refresh(boolean force) {
      Listing<Entity> value = this.getRepoResult().getValue();
      if (value != null) {
         Function1<Boolean, Unit> refreshFn = value.getRefresh();
         if (refreshFn != null) {
            refreshFn.invoke(force);
         }
      }

   }

   public final void retry() {
      Listing<Entity> value = this.getRepoResult().getValue();
      if (value != null) {
         Function0<Unit> retryFn = value.getRetry();
         if (retryFn != null) {
            retryFn.invoke();
         }
      }

   }

   @NotNull
   protected final LiveData<Listing<Entity>> getRepoResult() {
      Lazy lazy = this.repoResult$delegate;
      KProperty property = delegates[0];
      return (LiveData)lazy.getValue();
   }

   @NotNull
   public abstract List<Item> createList(@Nullable Entity entity);

   @NotNull
   public abstract LiveData<Listing<Entity>> createRepoResult();

   @NotNull
   public final LiveData<Entity> getData() {
      Lazy lazy = this.data$delegate;
      KProperty property = delegates[1];
      return (LiveData)lazy.getValue();
   }

   @NotNull
   public final LiveData<List<Item>> getItems() {
      Lazy lazy = this.items$delegate;
      KProperty property = delegates[2];
      return (LiveData)lazy.getValue();
   }

   @NotNull
   public final LiveData<NetworkState> getNetworkState() {
      Lazy lazy = this.networkState$delegate;
      KProperty property = delegates[3];
      return (LiveData)lazy.getValue();
   }
}
