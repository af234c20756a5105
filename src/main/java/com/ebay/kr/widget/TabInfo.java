package com.ebay.kr.widget;

import android.text.TextUtils;

import com.ebay.kr.base.data.ListPage;
import com.ebay.kr.util.Converters;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 화면의 인덱스별로 생성되는 Fragement의 정보
 */
public class TabInfo extends ListPage {

	public Class fragmentClass;
	public Map<String, String> arguments;
	/**
	 * Stays false unless the three-argument constructor is used; cacheable and preload are not set
	 * by either constructor.
	 */
	public boolean lazy = false;
	public boolean cacheable;
	public boolean preload;
	public String tag2;

	/**
	 * 생성자
	 * @param tag
	 * @param fragmentClass
	 */
	public TabInfo(String tag, Class fragmentClass) {
		this.tag2 = tag;
		this.fragmentClass = fragmentClass;
		this.arguments = new HashMap<String, String>();
	}

	/**
	 * 생성자
	 * @param tag
	 * @param fragmentClass
	 * @param lazy
	 */
	public TabInfo(String tag, Class fragmentClass, boolean lazy) {
		this.tag2 = tag;
		this.fragmentClass = fragmentClass;
		this.lazy = lazy;
		this.arguments = new HashMap<String, String>();
	}

	/**
	 * argument 추가 메소드
	 * @param key
	 * @param value
	 * @return
	 */
	public TabInfo putArgument(String key, String value) {
		this.arguments.put(key, value);
		return this;
	}

	/**
	 * argument 조회 메소드 
	 * @param key
	 * @return
	 */
	public String getArgument(String key) {
		// A missing key and a null value both give null.
		return arguments.containsKey(key) ? arguments.get(key) : null;
	}

	/**
	 * bolean 형식 argument 조회 메소드
	 * @param key
	 * @return
	 */
	public boolean getBooleanArgument(String key) {
		String v = getArgument(key);
		// Null or empty values return false, 0 or 0f without calling the converter.
		if(!TextUtils.isEmpty(v)) {
			return Converters.toBoolean(v);
		}
		return false;
	}

	/**
	 * int 형식 argument 조회 메소드
	 * @param key
	 * @return
	 */
	public int getIntArgument(String key) {
		String v = getArgument(key);
		if(!TextUtils.isEmpty(v)) {
			return Converters.toInt(v);
		}
		return 0;
	}

	/**
	 * float 형식 argument 조회 메소드
	 * @param key
	 * @return
	 */
	public float getFloatArgument(String key) {
		String v = getArgument(key);
		if(!TextUtils.isEmpty(v)) {
			return Converters.toFloat(v);
		}
		return 0f;
	}

}
