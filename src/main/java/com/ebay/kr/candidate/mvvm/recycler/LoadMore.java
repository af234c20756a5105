package com.ebay.kr.candidate.mvvm.recycler;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\0H\u0016J\u0010\u0010\u0006\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\0H\u0016\u00a8\u0006\u0007", d2 = {"Lcom/ebay/kr/candidate/mvvm/recycler/LoadMore;", "Lcom/ebay/kr/candidate/mvvm/recycler/ListItem;", "()V", "isContentsSame", "", "target", "isItemsSame", "appBaseLibrary_release"})
public final class LoadMore implements ListItem<LoadMore> {
    @Override
    public boolean isContentsSame(@NotNull LoadMore target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        return true;
    }

    @Override
    public boolean isItemsSame(@NotNull LoadMore target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        return true;
    }
}
