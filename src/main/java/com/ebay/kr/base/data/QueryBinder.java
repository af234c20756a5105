/*
 * Fills fields of an object from a Uri by reflection. The host goes into a field named host. Each
 * query key goes into the declared field of the same name, with the parameter text converted to
 * that field's type. parseQueryKeys supplies the decoded key names, and bindQuery looks each one
 * up with getDeclaredField on the runtime class. Because the constructor binds onto itself,
 * matching fields that a subclass declares are filled during construction.
 */
package com.ebay.kr.base.data;

import android.net.Uri;
import android.text.TextUtils;

import com.ebay.kr.util.Converters;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueryBinder{

	public QueryBinder(Uri uri) {
		bindQuery(uri, this);
	}

	public void bindQuery(Uri uri, Object object) {
		
		if( uri == null ) return;
		
		try{
			// If there is no host field, NoSuchFieldException is caught and printed, and binding
			// goes on with the query keys.
			Field f = object.getClass().getDeclaredField("host");
			if( f != null ){
				f.set(object, uri.getHost());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		List<String> queryKeys = QueryBinder.parseQueryKeys(uri);
		for (String key : queryKeys) {
			try{
				// Any lookup or set failure, such as a key with no matching field, is printed, and
				// only that key is skipped.
				Field f = object.getClass().getDeclaredField(key);
				if( f != null ){
					String type = f.getType().getName();
					
					String value = uri.getQueryParameter(key);
					if( !TextUtils.isEmpty(value) ){
						// Matches substrings of the field's type name, in this order; a field
						// whose type matches none of them, or whose parameter is empty, keeps its
						// value.
						if( type.indexOf("int") != -1 ){
							f.setInt(object, Converters.toInt(value));
						} else if( type.indexOf("long") != -1 ){
							f.setLong(object, Converters.toLong(value));
						} else if( type.indexOf("float") != -1 ){
							f.setFloat(object, Converters.toFloat(value));
						} else if( type.indexOf("double") != -1 ){
							f.setDouble(object, Converters.toDouble(value));
						} else if( type.indexOf("boolean") != -1 ){
							f.setBoolean(object, Converters.toBoolean(value));
						} else if( type.indexOf("java.lang.String") != -1 ){
							f.set(object, value);
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * An opaque Uri or a null query gives an empty list. Otherwise each '&'-separated segment adds
	 * its decoded text before the first '=', so duplicates repeat: "a=1&&b" yields "a", "", "b".
	 */
	public static List<String> parseQueryKeys(final Uri uri) {
		if (uri.isOpaque()) {
			return Collections.<String> emptyList();
		}

		final String query = uri.getEncodedQuery();

		if (query == null) {
			return Collections.<String> emptyList();
		}

		List<String> keys = new ArrayList<String>();
		int start = 0;

		do {
			int next = query.indexOf('&', start);
			int end = (next == -1) ? query.length() : next;
			// An '=' found past this segment's end belongs to a later pair, so the whole segment
			// becomes the key.
			int separator = query.indexOf('=', start);

			if (separator > end || separator == -1) {
				separator = end;
			}

			String key = query.substring(start, separator);
			String decodedKey = Uri.decode(key);
			keys.add(decodedKey);

			// Move start past the '&' to the next pair.
			start = end + 1;
		} while (start < query.length());

		return Collections.unmodifiableList(keys);
	}
}
