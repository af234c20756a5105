package com.ebay.kr.auction.used.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 상품 목록의 각 항목에 대한 정보
 */
public class ItemData {
    /**
     * 상품번호
     */
    public String itemNo = null;
    /**
     * 썸네일 이미지 주소
     */
    public String imageUrl = null;
    /**
     * 상품 가격
     */
    public int price = -1;
    /**
     * 상품 배송료
     */
    public String shippingFee = null;
    /**
     * 상품 입찰 수
     */
    public int bidCount = -1;
    /**
     * 상품 제목
     */
    public String itemTitle;

    /**
     * 순위
     */
    public int rank = -1;

    /**
     * 품절 여부
     */
    public boolean isSoldOut;

    /**
     * 종료일/종료시간
     */
    public String endTime = null;
    /**
     * 판매자 이름
     */
    public String sellerName;
    /**
     * 판매자 id
     */
    public String sellerId;
    /**
     * 판매자에 대한 평가 점수
     */
    public int rating = -1;
    /**
     * 리뷰 수
     */
    public int reviewCount = -1;
    /**
     * 즐겨찾기 횟수
     */
    public int favoriteCount = -1;
    /**
     * 조회 수
     */
    public int viewCount = -1;
    /**
     * 정렬 키
     */
    public String sortKey = "-1";
    /**
     * 상품 옵션 정보 목록
     */
    public ArrayList<CartOption> options = null;
    /**
     * 경매 상품 여부
     */
    public boolean isAuction = false;
    /**
     * 지역 정보
     */
    public String itemLocation = null;
    /**
     * 상품 상태
     */
    public String itemCondition = null;
    /**
     * 카테고리 주소 정보
     */
    public String itemCategory = null;
    /**
     * -1 means no timestamp is set.
     */
    public long timestamp = -1L;
    public String badge;
    /**
     * 할인율
     */
    public String discountRate;
    public String promotion;
    public String tag;

    public String label = null;
    public String description;
    public String itemImageUrl;
    /**
     * The decoded bitmap is kept in memory with the row, so large images add to memory use.
     */
    public Bitmap thumbnail = null;

    /**
     * Bit flags; 0 means none are set.
     */
    public int flags = 0;
}
