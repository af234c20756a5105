/*
 * Supplies fixed default cookie settings: empty name, value, path and domain; disabled, not
 * secure, persistent; setDomain and clear ignore their input; getCookies returns a new empty map
 * on each call.
 */
package com.ebay.kr.base.settings;

import java.util.HashMap;
import java.util.Map;

public class DefaultCookieSettings implements CookieSettings {

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getValue() {
		return "";
	}

	@Override
	public String getPath() {
		return "";
	}

	@Override
	public String getDomain() {
		return "";
	}

	@Override
	public void setDomain(String domain) {

	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isSecure() {
		return false;
	}

	@Override
	public boolean isPersistent() {
		return true;
	}

	@Override
	public void clear() {

	}

	@Override
	public Map<String, String> getCookies() {
		return new HashMap<String, String>();
	}

}
