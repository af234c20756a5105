/*
 * Packs the four handles a consumer needs into one immutable value: the data LiveData, a
 * network-state LiveData, a refresh callback taking a force flag, and a retry callback. The class
 * behaves like a Kotlin data class. It has componentN accessors for destructuring, copy, and
 * toString, and equals and hashCode over all four fields.
 */
package com.ebay.kr.candidate.mvvm.data;

import androidx.lifecycle.LiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Listing<MainEntity>
{
    @NotNull
    private final LiveData<MainEntity> data;
    @NotNull
    private final LiveData<NetworkState> networkState;
    @NotNull
    private final Function1<Boolean, Unit> refresh;
    @NotNull
    private final Function0<Unit> retry;
    
    public Listing(@NotNull final LiveData<MainEntity> data, @NotNull final LiveData<NetworkState> networkState, @NotNull final Function1<? super Boolean, Unit> refresh, @NotNull final Function0<Unit> retry) {
        this.data = data;
        this.networkState = networkState;
        // The unchecked cast holds because a function that accepts any supertype of Boolean also
        // accepts a Boolean.
        this.refresh = (Function1<Boolean, Unit>)refresh;
        this.retry = retry;
    }
    
    @NotNull
    public final LiveData<MainEntity> getData() {
        return this.data;
    }
    
    @NotNull
    public final LiveData<NetworkState> getNetworkState() {
        return this.networkState;
    }
    
    @NotNull
    public final Function1<Boolean, Unit> getRefresh() {
        return this.refresh;
    }
    
    @NotNull
    public final Function0<Unit> getRetry() {
        return this.retry;
    }
    
    /**
     * The component accessors return the fields in constructor order, so Kotlin destructuring
     * yields data, networkState, refresh, retry.
     */
    @NotNull
    public final LiveData<MainEntity> component1() {
        return this.data;
    }
    
    @NotNull
    public final LiveData<NetworkState> component2() {
        return this.networkState;
    }
    
    @NotNull
    public final Function1<Boolean, Unit> component3() {
        return this.refresh;
    }
    
    @NotNull
    public final Function0<Unit> component4() {
        return this.retry;
    }
    
    /**
     * Every field must be passed; there are no defaults, so an unchanged value has to be handed
     * back explicitly.
     */
    @NotNull
    public final Listing<MainEntity> copy(@NotNull final LiveData<MainEntity> data, @NotNull final LiveData<NetworkState> networkState, @NotNull final Function1<? super Boolean, Unit> refresh, @NotNull final Function0<Unit> retry) {
        return new Listing<>(data, networkState, refresh, retry);
    }
    
    @NotNull
    @Override
    public String toString() {
        return "Listing(data=" + this.data + ", networkState=" + this.networkState + ", refresh=" + this.refresh + ", retry=" + this.retry + ")";
    }
    
    /**
     * Each field hash is folded in with multiplier 31, with a null field counting as 0. For
     * example, hashes 1, 2, 3, 4 give ((1*31+2)*31+3)*31+4 = 31810.
     */
    @Override
    public int hashCode() {
        final LiveData<MainEntity> data = this.data;
        int hashCode = 0;
        int n;
        if (data != null) {
            n = data.hashCode();
        }
        else {
            n = 0;
        }
        final LiveData<NetworkState> networkState = this.networkState;
        int n2;
        if (networkState != null) {
            n2 = networkState.hashCode();
        }
        else {
            n2 = 0;
        }
        final Function1<Boolean, Unit> refresh = this.refresh;
        int n3;
        if (refresh != null) {
            n3 = refresh.hashCode();
        }
        else {
            n3 = 0;
        }
        final Function0<Unit> retry = this.retry;
        if (retry != null) {
            hashCode = retry.hashCode();
        }
        return ((n * 31 + n2) * 31 + n3) * 31 + hashCode;
    }
    
    /**
     * Fields are compared with the null-safe Intrinsics.areEqual, so two listings are equal only
     * when their callbacks are also equal by their own equals.
     */
    @Override
    public boolean equals(@Nullable final Object o) {
        if (this != o) {
            if (o instanceof Listing) {
                final Listing<?> listing = (Listing<?>)o;
                if (Intrinsics.areEqual(this.data, listing.data) && Intrinsics.areEqual(this.networkState, listing.networkState) && Intrinsics.areEqual(this.refresh, listing.refresh) && Intrinsics.areEqual(this.retry, listing.retry)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
