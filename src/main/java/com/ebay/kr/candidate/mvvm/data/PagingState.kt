/*
 * A marker class with no fields; the private constructor means no instance exists beyond the five
 * in the companion.
 */
package com.ebay.kr.candidate.mvvm.data

/**
 * The paging steps PagingHelper follows. The states are the companion's values, so they compare
 * by identity.
 */
class PagingState private constructor() {

    companion object {
        val idle = PagingState()
        val loading = PagingState()
        val loaded = PagingState()
        val end = PagingState()
        val reset = PagingState()
    }
}
