package com.ebay.kr.base.ui.web;

import android.webkit.WebViewClient;

/**
 * 웹뷰 클라이언트 베이스 클래스
 */
public class BaseWebViewClient extends WebViewClient {
}
