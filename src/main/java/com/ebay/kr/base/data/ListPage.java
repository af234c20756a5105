/*
 * Wraps a list of items with a position and a free-form tag; of() leaves the position at NONE,
 * while withPosition() sets it at creation.
 */
package com.ebay.kr.base.data;

import java.util.ArrayList;
import java.util.List;

public class ListPage {
	public static final int NONE = -1;
	
	private int position = NONE;
	private List items;
	private Object tag;
	
	public static ListPage of(List items){
		ListPage result = new ListPage();
		result.items = items;
		return result;
	}
	
	public static ListPage withPosition(int position, List items){
		ListPage result = new ListPage();
		result.position = position;
		result.items = items;
		return result;
	}
	
	public List getItems(){
		return items;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	public final void setTag(Object tag){
		this.tag = tag;
	}
	
	public final Object getTag(){
		return tag;
	}
	
	/**
	 * Returns null here; the method is not final, so subclasses that hold nested pages can
	 * override it.
	 */
	public ArrayList<? extends ListPage> getChildren(){
		return null;
	}
}
