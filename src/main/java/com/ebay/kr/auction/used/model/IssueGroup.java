/*
 * An issue group row bound to server JSON: background and main image URLs, a group name, keyword
 * and item counts, a keyword string, a sequence number and a service text. It extends ListPage,
 * and HomeData tags each group as an issue-group entry row at position 8. All accessors read or
 * write the fields directly, with no checks.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

public class IssueGroup extends com.ebay.kr.base.data.ListPage{
    @SerializedName("BgImageUrl")
    private String bgImageUrl;
    @SerializedName("GroupName")
    private String groupName;
    @SerializedName("ImageUrl")
    private String imageUrl;
    /**
     * The interest keyword count and the item count are plain ints, stored without range checks.
     */
    @SerializedName("InterestKeywordNum")
    private int interestKeywordNum;
    @SerializedName("ItemNum")
    private int itemNum;
    /**
     * All keywords sit in one string, and this class does not split it.
     */
    @SerializedName("Keywords")
    private String keywords;
    /**
     * The JSON key is spelled "Seqno" with a lower-case n, while the field is seqNo. Matching uses
     * the annotation, not the field name.
     */
    @SerializedName("Seqno")
    private int seqNo;
    @SerializedName("ServiceText")
    private String serviceText;

    /**
     * Sets all eight fields in declaration order and checks no argument for null.
     */
    public IssueGroup(String bgImageUrl, String groupName, String imageUrl, int interestKeywordNum, int itemNum, String keywords, int seqNo, String serviceText) {
        this.bgImageUrl = bgImageUrl;
        this.groupName = groupName;
        this.imageUrl = imageUrl;
        this.interestKeywordNum = interestKeywordNum;
        this.itemNum = itemNum;
        this.keywords = keywords;
        this.seqNo = seqNo;
        this.serviceText = serviceText;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getInterestKeywordNum() {
        return interestKeywordNum;
    }

    public void setInterestKeywordNum(int interestKeywordNum) {
        this.interestKeywordNum = interestKeywordNum;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getServiceText() {
        return serviceText;
    }

    public void setServiceText(String serviceText) {
        this.serviceText = serviceText;
    }
}
