/*
 * Wraps Volley string requests so subclasses get parsed responses through one LiveData of
 * ApiResult. sendGet and sendPost enqueue a request built by newRequest and return the same
 * apiResult each time, so every request from one client instance shares it and observers see only
 * the latest value. A response goes through the subclass's parseResult into loadComplete, and a
 * Volley error goes to loadingFailure with code -2.
 */
package com.ebay.kr.candidate

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request.Method
import com.android.volley.Response
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.ebay.kr.base.BaseApplication
import com.google.gson.Gson

abstract class BaseApiClient<T>(protected val clazz: Class<T>) {
    protected val queue: RequestQueue = BaseApplication.getInstance().requestQueue
    /**
     * Created once per client, so results of concurrent requests overwrite each other here.
     */
    private val apiResult: MutableLiveData<ApiResult<T>> = MutableLiveData()

    fun sendGet(
        url: String,
        timeoutMs: Int = 60000,
        retries: Int = 1,
        entity: Any? = null,
        params: Map<String, String>? = null,
        tag: String? = null
    ): LiveData<ApiResult<T>> {

        queue.add(
            newRequest(
                url,
                Method.GET,
                timeoutMs,
                retries,
                entity,
                params,
                tag
            )
        )

        // Returns right away, before the request runs; the value arrives later on the Volley
        // callback.
        return apiResult
    }

    fun sendPost(
        url: String,
        timeoutMs: Int = 60000,
        retries: Int = 1,
        entity: Any? = null,
        params: Map<String, String>? = null,
        tag: String? = null
    ): LiveData<ApiResult<T>> {

        queue.add(
            newRequest(
                url,
                Method.POST,
                timeoutMs,
                retries,
                entity,
                params,
                tag
            )
        )

        return apiResult
    }

    private fun newRequest(
        url: String,
        method: Int,
        timeoutMs: Int,
        retries: Int,
        entity: Any?,
        params: Map<String, String>?,
        tag: String?
    ): StringRequest {

        val listener =
            Response.Listener<String> { response: String -> loadComplete(parseResult(response)) }
        val errorListener = Response.ErrorListener {
            // Volley's error details are dropped: every network or HTTP error becomes code -2 with
            // an empty message and null data.
            loadingFailure(-2, "", null)
        }

        val strGet: StringRequest = object : StringRequest(method, url, listener, errorListener) {
            override fun getHeaders(): Map<String, String> {
                return setAuthenticationHeader()
            }

            override fun getParams(): Map<String, String>? {
                return params
            }

            override fun getBodyContentType(): String {
                // Without an entity, Volley's default form content type is kept and the body is
                // built from getParams; with one, the body is JSON in paramsEncoding.
                return if (entity == null) {
                    super.getBodyContentType()
                } else "application/json; charset=$paramsEncoding"
            }

            override fun getBody(): ByteArray {
                return if (entity == null) {
                    super.getBody()
                } else {
                    // A String entity is sent unchanged as UTF-8, so pre-serialized JSON is not
                    // wrapped in quotes again by Gson.
                    if (entity is String) {
                        entity.toByteArray(charset = Charsets.UTF_8)
                    } else {
                        Gson().toJson(entity).toByteArray(charset = Charsets.UTF_8)
                    }
                }
            }
        }

        // With backoff multiplier 1, Volley doubles the timeout on each retry: with the defaults,
        // 60000 ms, then one retry at 120000 ms.
        strGet.retryPolicy = DefaultRetryPolicy(timeoutMs, retries, 1f)
        // A null tag is allowed; a non-null tag lets callers cancel via queue.cancelAll(tag).
        strGet.setTag(tag)

        return strGet
    }

    // Set the value directly on the main thread, post it from any other thread.
    private fun loadComplete(result: T?) {
        // A null parse result is reported as failure code -1, which separates bad or unparsable
        // bodies from the -2 network errors.
        if (result == null) {
            val failureVM =
                ApiResult<T>(
                    ResultStatus.FAILURE, -1
                )
            if (Looper.getMainLooper()?.thread == Thread.currentThread()) {
                apiResult.setValue(failureVM)
            } else {
                apiResult.postValue(failureVM)
            }
        } else {
            val vm: ApiResult<T> =
                ApiResult(
                    ResultStatus.SUCCESS, 0, result
                )
            if (Looper.getMainLooper()?.thread == Thread.currentThread()) {
                apiResult.setValue(vm)
            } else {
                apiResult.postValue(vm)
            }
        }
    }

    /**
     * Protected so subclasses can report their own failures with a code, a message and optional
     * partial data through the same LiveData.
     */
    protected fun loadingFailure(errorCode: Int, message: String, data: T?) {
        val failureVM =
            ApiResult(ResultStatus.FAILURE, errorCode, data, message)
        if (Looper.getMainLooper()?.thread == Thread.currentThread()) {
            apiResult.setValue(failureVM)
        } else {
            apiResult.postValue(failureVM)
        }
    }

    /**
     * Called by Volley each time it builds request headers; the returned map is used as-is.
     */
    protected abstract fun setAuthenticationHeader(): MutableMap<String, String>
    protected abstract fun parseResult(responseString: String): T?
}
