/*
 * Exposes a cookie's name, value, path and domain plus enabled, secure and persistent flags; of
 * these, only the domain has a setter.
 */
package com.ebay.kr.base.settings;

import java.util.Map;

/**
 * 웹뷰에 넘겨줄 쿠키 설정
 */
public interface CookieSettings {
	String getName();

	String getValue();

	String getPath();

	String getDomain();

	void setDomain(String domain);

	boolean isEnabled();

	boolean isSecure();

	boolean isPersistent();

	void clear();

	Map<String, String> getCookies();
}
