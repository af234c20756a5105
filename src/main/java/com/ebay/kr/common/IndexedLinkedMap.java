/*
 * Keeps LinkedHashMap's insertion order for Integer keys and adds a key allocator plus predicate
 * and smallest-key helpers.
 */
package com.ebay.kr.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 숫자 key 를 새로 배정받는 부분을 제외하고는 LinkedHashMap 과 동일하다.
 */
@Deprecated
	public class IndexedLinkedMap<V> extends LinkedHashMap<Integer, V> {
		private static final int INITIAL_KEY = 0;
		private int nextKey = INITIAL_KEY;
		private final boolean sequential;
		public IndexedLinkedMap(boolean sequential) {
			super();
			this.sequential = sequential;
		}
		/**
		 * Only hands out a key; nothing is stored until the caller puts it. Sequential mode counts
		 * up from 0 regardless of removals. The other mode scans for the smallest absent key, e.g.
		 * keys {0, 1, 3} give 2, and returns that same key again until it is used.
		 */
		public int allocateKey() {
			if (sequential) {
				return nextKey ++;
			}
			else {
				int res = INITIAL_KEY;
				for (int i = INITIAL_KEY; i < Integer.MAX_VALUE; i ++) {
					if (! this.containsKey(i)) {
						res = i;
						break;
					}
					else {
						res = Integer.MAX_VALUE;
					}
				}
				return res;
			}
		}
		
		public boolean allValuesMatch(FilterableList.ElementPredicate<V> p) {
			boolean res = true;
			for (V val : this.values()) {
				if (! p.test(val)) {
					res = false;
					break;
				}
			}
			return res;
		}
		public boolean anyValueMatches(FilterableList.ElementPredicate<V> p) {
			boolean res = false;
			for (V val : this.values()) {
				if (p.test(val)) {
					res = true;
					break;
				}
			}
			return res;
		}
		/**
		 * Returns the smallest key, not the first inserted: inserting 5, 2, 9 gives 2, and an
		 * empty map gives -1.
		 */
		public int firstKey() {
			if (this.isEmpty())
				return -1;
			List<Integer> sorted = new ArrayList<Integer>(this.keySet());
			Collections.sort(sorted);
			return sorted.get(INITIAL_KEY);
		}
		public V firstValue() {
			if (isEmpty())
				return null;
			int firstKey = firstKey();
			return firstKey == -1 ? null : this.get(firstKey);
		}
		public static boolean isNullOrEmpty(Map<?, ?> me) {
			return me == null || me.size() == 0;
		}
	}
