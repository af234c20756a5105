package com.ebay.kr.candidate.mvvm.recycler;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\b\0\u0018\u00002\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0003J \u0010\u0004\u001a\u00020\u00052\n\u0010\u0006\u001a\u0006\u0012\u0002\b\u00030\u00022\n\u0010\u0007\u001a\u0006\u0012\u0002\b\u00030\u0002H\u0016J \u0010\b\u001a\u00020\u00052\n\u0010\u0006\u001a\u0006\u0012\u0002\b\u00030\u00022\n\u0010\u0007\u001a\u0006\u0012\u0002\b\u00030\u0002H\u0016J \u0010\t\u001a\u00020\u00052\n\u0010\u0006\u001a\u0006\u0012\u0002\b\u00030\u00022\n\u0010\u0007\u001a\u0006\u0012\u0002\b\u00030\u0002H\u0002\u00a8\u0006\n", d2 = {"Lcom/ebay/kr/candidate/mvvm/recycler/ListItemDiffCallback;", "Landroidx/recyclerview/widget/DiffUtil$ItemCallback;", "Lcom/ebay/kr/candidate/mvvm/recycler/ListItem;", "()V", "areContentsTheSame", "", "oldItem", "newItem", "areItemsTheSame", "isTwoItemsSameType", "appBaseLibrary_release"})
public final class ListItemDiffCallback extends DiffUtil.ItemCallback<ListItem<?>> {
    @Override
    public boolean areContentsTheSame(@NotNull ListItem<?> oldItem, @NotNull ListItem<?> newItem) {
        Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
        Intrinsics.checkParameterIsNotNull(newItem, "newItem");
        if (isTwoItemsSameType(oldItem, newItem)) {
            return ((ListItem) oldItem).isContentsSame(newItem);
        }
        return false;
    }

    @Override
    public boolean areItemsTheSame(@NotNull ListItem<?> oldItem, @NotNull ListItem<?> newItem) {
        Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
        Intrinsics.checkParameterIsNotNull(newItem, "newItem");
        if (isTwoItemsSameType(oldItem, newItem)) {
            return ((ListItem) oldItem).isItemsSame(newItem);
        }
        return false;
    }

    private final boolean isTwoItemsSameType(ListItem<?> oldItem, ListItem<?> newItem) {
        return Intrinsics.areEqual(Reflection.getOrCreateKotlinClass(oldItem.getClass()), Reflection.getOrCreateKotlinClass(newItem.getClass()));
    }
}
