package com.ebay.kr.base.ui.web;

import android.webkit.WebChromeClient;

/**
 * 로딩 진행률을 받는 크롬 클라이언트 베이스 클래스
 */
public class ProgressChromeClient extends WebChromeClient {
}
