/*
 * Checks Kotlin view and LiveData extensions from Java through their generated Kt classes.
 * setImageUrl clears on a blank URL and otherwise starts a Glide load. setTextPrecomputed keeps
 * its running job in a view tag and cancels the previous one. The visibility setters map onto
 * gone, invisible and visible, and a single-click listener ignores a touch that moves too far.
 * changeValue sets directly on the main thread and posts from other threads, while observeOnce
 * takes one value and then removes itself. runMain idles the main looper so posted work and
 * coroutines can finish.
 */
package com.ebay.kr.candidate.ext;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.ebay.kr.auction.used.R;

import kotlin.Unit;
import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void runMain(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void imageUrlClearsOnBlankAndLoadsOtherwise() {
        ImageView image = new ImageView(context);
        image.setImageDrawable(new ColorDrawable(0xffff0000));
        // A URL of only a space counts as blank and removes the drawable set just before.
        ImageViewKt.setImageUrl(image, " ");
        assertNull(image.getDrawable());
        ImageViewKt.setImageUrl(image, "file:///no/such.png");
        // Glide sets this tag on the view once a load has been started for it, even for a file
        // that does not exist.
        assertNotNull(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void precomputedTextLandsAndAnEarlierCallIsCancelled() throws InterruptedException {
        TextView text = new TextView(context);
        TextViewKtKt.setTextPrecomputed(text, "first");
        // The running job sits in the view's tag until it finishes.
        Job first = (Job) text.getTag(R.id.textview_precomputed_job);
        TextViewKtKt.setTextPrecomputed(text, "second");
        // Starting a second precompute cancels the first, so "first" is never shown.
        assertTrue(first.isCancelled());
        runMain(50);
        assertEquals("second", text.getText().toString());
        // The tag is cleared when the job completes.
        assertNull(text.getTag(R.id.textview_precomputed_job));
    }

    @Test
    public void visibilityAndSingleClick() {
        View view = new View(context);
        ViewKt.setVisible(view, false);
        assertTrue(ViewKt.isGone(view));
        ViewKt.setInvisible(view, true);
        assertTrue(ViewKt.isInvisible(view));
        ViewKt.setGone(view, false);
        assertTrue(ViewKt.isVisible(view));

        int[] clicks = {0};
        ViewKt.setOnSingleClickListener(view, () -> { clicks[0]++; return Unit.INSTANCE; });
        // A move of 20 px across and 30 px down still counts as a click.
        tap(view, 10, 10, 30, 40);
        assertEquals(1, clicks[0]);
        // moved 60 px down: no click
        tap(view, 10, 10, 10, 70);
        assertEquals(1, clicks[0]);
    }

    private static void tap(View view, float x0, float y0, float x1, float y1) {
        // Event times 0 and 1 make the down and up one millisecond apart.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void changeValueSetsOrPostsAndObserveOnceRunsOnce() throws Exception {
        MutableLiveData<String> live = new MutableLiveData<>();
        // Called on the main thread, so the value is set at once.
        LiveDataKt.changeValue(live, "main");
        assertEquals("main", live.getValue());
        Thread worker = new Thread(() -> LiveDataKt.changeValue(live, "worker"));
        worker.start();
        worker.join();
        // From the worker thread the value is only posted, and it appears after the main looper
        // runs.
        assertEquals("main", live.getValue());
        runMain(1);
        assertEquals("worker", live.getValue());

        List<String> seen = new ArrayList<>();
        // The observer receives the current "worker" value straight away and then unregisters, so
        // "later" never reaches it.
        LiveDataKt.observeOnce(live, value -> { seen.add(value); return Unit.INSTANCE; });
        live.setValue("later");
        assertEquals(List.of("worker"), seen);
        assertFalse(live.hasObservers());
    }
}
