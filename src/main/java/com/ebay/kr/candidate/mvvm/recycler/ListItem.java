package com.ebay.kr.candidate.mvvm.recycler;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\bf\u0018\0*\n\b\0\u0010\u0001 \0*\u00020\u00022\u00020\u0002J\u0015\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00028\0H\u0016\u00a2\u0006\u0002\u0010\u0006J\u0015\u0010\u0007\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00028\0H\u0016\u00a2\u0006\u0002\u0010\u0006\u00a8\u0006\b", d2 = {"Lcom/ebay/kr/candidate/mvvm/recycler/ListItem;", "T", "", "isContentsSame", "", "target", "(Ljava/lang/Object;)Z", "isItemsSame", "appBaseLibrary_release"})
public interface ListItem<T> {
    boolean isContentsSame(@NotNull T target);

    boolean isItemsSame(@NotNull T target);

    @Metadata(k = 3, mv = {1, 1, 15}, bv = {1, 0, 3})
    final class ListItemDefaults {
        public static <T> boolean isContentsSame(ListItem<? super T> item, @NotNull T target) {
            Intrinsics.checkParameterIsNotNull(target, "target");
            return Intrinsics.areEqual(item, target);
        }

        public static <T> boolean isItemsSame(ListItem<? super T> item, @NotNull T target) {
            Intrinsics.checkParameterIsNotNull(target, "target");
            return false;
        }
    }
}
