/*
 * Holds a list of questions that starts empty, and each QnaItem carries its own list of QnaAnswer
 * entries, which also starts empty.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

/**
 * The questions on an item, each with its answers.
 */
public class ItemFixImageB {
    public ArrayList<QnaItem> qnaList = new ArrayList<>();

    /**
     * Both inner classes are non-static, so their instances need an enclosing ItemFixImageB.
     */
    public class QnaItem {
        public String itemId;
        public String itemName;
        public String listingImgUrl;
        public String vipImgUrl;
        public String sellerId;
        public int questionNo;
        public String writerId;
        public String title;
        public String content;
        public String regdate;
        public String queryType;
        public String answeredState;
        public ArrayList<QnaAnswer> answers = new ArrayList<>();
    }

    public class QnaAnswer {
        public int questionNo;
        public int answerNo;
        public String writerId;
        public String title;
        public String content;
        public String regdate;
    }
}
