/*
 * Helpers for MutableLiveData: one sets a value in the way the calling thread allows, and the
 * other runs a callback on one delivered value and then unregisters itself.
 */
package com.ebay.kr.candidate.ext;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LiveDataKt {

        public static final <T> void changeValue (@NotNull MutableLiveData<T> $this$changeValue, @Nullable T newValue) {
                Looper mainLooper = Looper.getMainLooper();
                // setValue is allowed only on the main thread, so any other thread uses postValue,
                // which hands the value to the main thread later.
                if (Intrinsics.areEqual((Object)(mainLooper != null ? mainLooper.getThread() : null), (Object)Thread.currentThread())) {
                        $this$changeValue.setValue(newValue);
                } else {
                        $this$changeValue.postValue(newValue);
                }
        }


        public static final <T> void observeOnce (@NotNull final MutableLiveData<T> $this$observeOnce, @NotNull final Function1<? super T, Unit> func) {
                $this$observeOnce.observeForever((Observer<T>)new Observer<T>(){
                        @Override
                        public void  onChanged(@Nullable T value) {
                                func.invoke(value);
                                // Removing itself after the first call makes the callback run
                                // once; without this line, observeForever would keep it
                                // registered.
                                $this$observeOnce.removeObserver((Observer<T>)this);
                        }
                });
        }
}
