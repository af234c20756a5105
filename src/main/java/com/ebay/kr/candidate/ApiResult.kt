package com.ebay.kr.candidate

/**
 * The result of a BaseApiClient request: its status, the code (0 on success, negative for the
 * client's own failures), the parsed data and the failure message.
 */
class ApiResult<T>(
    val status: ResultStatus,
    val code: Int,
    val data: T? = null,
    val message: String? = null
)
