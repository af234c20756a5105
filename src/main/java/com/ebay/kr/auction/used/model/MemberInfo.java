/*
 * A list row holding a member id and name, filled by Gson from the keys MemberID and MemberName or
 * by the constructor.
 */
package com.ebay.kr.auction.used.model;

import com.google.gson.annotations.SerializedName;

public class MemberInfo  extends com.ebay.kr.base.data.ListPage {
    /**
     * Gson matches these key names with case, so MemberId in the JSON would not fill this field.
     */
    @SerializedName("MemberID")
    private String memberId;
    @SerializedName("MemberName")
    private String memberName;

    public MemberInfo(String memberId, String memberName) {
        this.memberId = memberId;
        this.memberName = memberName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
