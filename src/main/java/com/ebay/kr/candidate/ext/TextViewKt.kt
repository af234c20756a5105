package com.ebay.kr.candidate.ext

import android.widget.TextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import com.ebay.kr.auction.used.R;
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Text metrics are read here on the calling thread, before the background work starts.
 */
fun TextView.setTextPrecomputed(text: CharSequence) {
    val params =
        TextViewCompat.getTextMetricsParams(this)

    // Only a weak reference is held, so the background work does not keep the view alive.
    val viewRef = WeakReference(this)

    // The previous call's job is cancelled before this one starts, so its text never lands.
    val tv = viewRef.get()

    val job = tv?.getTag(R.id.textview_precomputed_job)
    if(job is Job && job.isActive) {
        job.cancel()
    }

    val precomputedJob = CoroutineScope(Dispatchers.Default).launch {
        val precomputed = PrecomputedTextCompat.create(
            text,
            params
        )

        // A child of this job: a cancel before it runs on the main thread drops it.
        launch(Dispatchers.Main) {
            viewRef.get()?.let {
                it.text = precomputed
                // The tag is cleared once the text is applied, so no finished job stays attached
                // to the view.
                it.setTag(R.id.textview_precomputed_job, null)
            }
        }
    }

    // The tag holds the running job so a later call on the same view can find it.
    setTag(R.id.textview_precomputed_job, precomputedJob)
}
