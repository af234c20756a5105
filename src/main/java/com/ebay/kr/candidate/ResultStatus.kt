/*
 * The two outcomes an ApiResult can carry, SUCCESS or FAILURE.
 */
package com.ebay.kr.candidate

enum class ResultStatus {
    SUCCESS,
    FAILURE
}
