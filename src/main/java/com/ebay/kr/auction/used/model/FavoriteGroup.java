/*
 * Plain data holder: groupNo and itemCount are ints, and the name is text.
 */
package com.ebay.kr.auction.used.model;

/**
 * A favorite group and the number of items in it.
 */
public class FavoriteGroup {
    public int groupNo;
    public String groupName;
    public int itemCount;
}
