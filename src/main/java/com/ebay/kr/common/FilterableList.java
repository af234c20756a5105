/*
 * Extends ArrayList with predicate-based queries, copying filter and removal, using small callback
 * interfaces in place of streams. anyMatch, allMatch and findFirst walk in index order and stop at
 * the first decisive element.
 */
package com.ebay.kr.common;

import java.util.ArrayList;
import java.util.List;

public class FilterableList<E> extends ArrayList<E> {
	public FilterableList() {
		super();
	}
	public FilterableList(int capacity) {
		super(capacity);
	}
	/**
	 * False for an empty list, while allMatch below is true for one.
	 */
	public boolean anyMatch(ElementPredicate<E> predicate) {
		boolean res = false;
		for (E current : this) {
			if (predicate.test(current)) {
				res = true;
				break;
			}
		}
		return res;
	} 
	public boolean allMatch(ElementPredicate<E> predicate) {
		boolean res = true;
		for (E current : this) {
			if (! predicate.test(current)) {
				res = false;
				break;
			}
		}
		return res;
	}
	public E findFirst(ElementPredicate<E> predicate) {
		for (E current : this) {
			if (predicate.test(current))
				return current;
		}
		// Null both when nothing matches and when the matching element is itself null.
		return null;
	}
	public FilterableList<E> filter(ElementPredicate<E> predicate) {
		FilterableList<E> res = new FilterableList<E>();
		for (E current : this) {
			if (predicate.test(current))
				res.add(current);
		}
		return res;
	}
	public void addIfNotNull(E item) {
		if (item != null)
			this.add(item);
	}
	public void forEachElement(ElementConsumer<E> psgConsumer) {
		for (E current : this) {
			psgConsumer.accept(current);
		}
	}	
	public E last() {
		return isEmpty() ? null : this.get(this.size()-1);
	}
	public void removeMatching(ElementPredicate<E> predicate) {
		// Matches are gathered first and removed after the loop, because removing inside the
		// for-each would throw ConcurrentModificationException; removeAll then drops every element
		// equal to a gathered one.
		FilterableList<E> itemsToRemove = new FilterableList<E>();
		for (E current : this) {
			if (predicate.test(current))
				itemsToRemove.add(current);
		}
		removeAll(itemsToRemove);
	}
	
	public static interface ElementPredicate<T> {
		boolean test(T element);
	}
	public static interface ElementIntMapper<T> {
		int toIndex(T element);
	}
	public static interface ElementConsumer<T> {
		void accept(T element);
	}
	public static boolean isNullOrEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}
}
