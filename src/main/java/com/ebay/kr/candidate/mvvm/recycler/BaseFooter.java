package com.ebay.kr.candidate.mvvm.recycler;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003", d2 = {"Lcom/ebay/kr/candidate/mvvm/recycler/BaseFooter;", "Lcom/ebay/kr/candidate/mvvm/recycler/ListItem;", "()V", "appBaseLibrary_release"})
public abstract class BaseFooter implements ListItem<BaseFooter> {
    @Override
    public boolean isContentsSame(@NotNull BaseFooter target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        return ListItem.ListItemDefaults.isContentsSame(this, target);
    }

    @Override
    public boolean isItemsSame(@NotNull BaseFooter target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        return ListItem.ListItemDefaults.isItemsSame(this, target);
    }
}
