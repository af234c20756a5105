/*
 * Integer status codes; ApiClient reports CODE_NETWORK_FAILURE on any Volley error.
 */
package com.ebay.kr.base.network;

public class ResultCode {

    public final static int CODE_SUCCESS = 0;
    public final static int CODE_ERROR = -1;
    public final static int CODE_NETWORK_FAILURE = -2;


}
