/*
 * A load state with an optional message; the private constructor leaves loading, loaded and
 * error(...) as the only ways to get one.
 */
package com.ebay.kr.candidate.mvvm.data

/**
 * The load state a data source publishes: running, done, or failed with a message.
 */
class NetworkState private constructor(val status: Status, val message: String? = null) {

    enum class Status { RUNNING, SUCCESS, FAILED }

    companion object {
        val loading = NetworkState(Status.RUNNING)
        val loaded = NetworkState(Status.SUCCESS)
        /**
         * Makes a new instance on every call, so compare errors by status, not by identity.
         */
        fun error(message: String?) = NetworkState(Status.FAILED, message)
    }
}
