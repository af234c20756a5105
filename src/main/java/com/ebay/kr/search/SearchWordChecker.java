package com.ebay.kr.search;

import android.content.Context;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/ebay/kr/gmarket/sfc/SearchWordChecker;", "", "()V", "Companion", "AuctionUsed_release"})
public final class SearchWordChecker {
	public static final CheckerCompanion Companion = new CheckerCompanion((DefaultConstructorMarker)null);

	@JvmStatic
	public static final void checkStart(@Nullable Context context, @Nullable String searchText) {
		Companion.checkStart(context, searchText);
	}

	@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0007\u00a8\u0006\t", d2 = {"Lcom/ebay/kr/gmarket/sfc/SearchWordChecker$Companion;", "", "()V", "checkStart", "", "context", "Landroid/content/Context;", "searchText", "", "AuctionUsed_release"})
	public static final class CheckerCompanion {
		private CheckerCompanion() {
		}

		@JvmStatic
		public final void checkStart(@Nullable Context context, @Nullable String searchText) {
		}

		public CheckerCompanion(DefaultConstructorMarker $constructor_marker) {
			this();
		}
	}
}
