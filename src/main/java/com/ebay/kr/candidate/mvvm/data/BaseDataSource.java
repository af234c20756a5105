/*
 * Holds the LiveData that a data source publishes, plus the state its subclasses use to reload it.
 * A subclass implements internalRefresh to load data into mainData and networkState. It records
 * success through setLastSuccessTime and leaves a retry action through setRetry. refresh(force)
 * runs internalRefresh either on demand or once the refresh interval has passed, and
 * retryAllFailed consumes the stored retry.
 */
package com.ebay.kr.candidate.mvvm.data;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Calendar;

public abstract class BaseDataSource<Entity> {
    @Nullable
    private Function0<? extends Object> retry;
    private long lastSuccessTime;
    /**
     * 3,600,000 ms is one hour; subclasses may override getRefreshInterval, and a value of zero or
     * less turns automatic refresh off.
     */
    private final int refreshInterval = 3600000;
    @NotNull
    private final MutableLiveData<Entity> mainData = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<NetworkState> networkState = new MutableLiveData<>();

    @Nullable
    protected final Function0<Object> getRetry() {
        return (Function0<Object>)this.retry;
    }

    protected final void setRetry(@Nullable final Function0<? extends Object> retry) {
        this.retry = retry;
    }

    protected final void setLastSuccessTime(final long lastSuccessTime) {
        this.lastSuccessTime = lastSuccessTime;
    }

    protected final long getLastSuccessTime() {
        return this.lastSuccessTime;
    }

    protected int getRefreshInterval() {
        return this.refreshInterval;
    }

    @NotNull
    public final MutableLiveData<Entity> getMainData() {
        return this.mainData;
    }

    @NotNull
    public final MutableLiveData<NetworkState> getNetworkState() {
        return this.networkState;
    }

    public final void retryAllFailed() {
        // The pending retry is cleared before it runs, so it is invoked only once.
        final Function0<? extends Object> previousRetry = this.retry;
        this.retry = null;
        if (previousRetry != null) {
            previousRetry.invoke();
        }
    }

    /**
     * With force false this does nothing until a subclass has stored a positive lastSuccessTime.
     */
    public final void refresh(final boolean force) {
        if (force || this.isAutoRefreshTime()) {
            this.internalRefresh();
        }
    }

    protected abstract void internalRefresh();

    // An automatic refresh is due once the refresh interval has passed since the last success.
    private final boolean isAutoRefreshTime() {
        // A lastSuccessTime of 0 means no recorded success, so only refresh(true) loads. For
        // example, a success at 1,000 ms is due again at 3,601,000 ms or later.
        if (this.lastSuccessTime > 0L && this.getRefreshInterval() > 0) {
            final Calendar instance = Calendar.getInstance();
            return instance.getTimeInMillis() - this.lastSuccessTime >= this.getRefreshInterval();
        }
        return false;
    }
}
