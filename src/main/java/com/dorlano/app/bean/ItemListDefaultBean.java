/*
 * Mutable holder for one list item: an int id plus eight String fields, read and written through
 * plain accessors with no validation or derived values. Price, coupon and time values stay as
 * text, so comparing or sorting them numerically needs parsing by the caller.
 */
package com.dorlano.app.bean;

public class ItemListDefaultBean {

    /**
     * The only non-String field. As a primitive int it reads 0 when never set, so 0 cannot be told
     * apart from an unset id.
     */
    private int matchItemId;
    private String caption;
    private String detailImageUrl;
    private String coupon;
    private String couponDesc;
    /**
     * Stored as raw text, with no date parsing or expiry check here.
     */
    private String recommendEndTime;
    private String place;
    /**
     * displayAmount and promotionPrice are separate Strings, and nothing here relates one to the
     * other.
     */
    private String displayAmount;
    private String promotionPrice;

    public int getMatchItemId() {
        return matchItemId;
    }

    public void setMatchItemId(int matchItemId) {
        this.matchItemId = matchItemId;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDetailImageUrl() {
        return detailImageUrl;
    }

    public void setDetailImageUrl(String detailImageUrl) {
        this.detailImageUrl = detailImageUrl;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getRecommendEndTime() {
        return recommendEndTime;
    }

    public void setRecommendEndTime(String recommendEndTime) {
        this.recommendEndTime = recommendEndTime;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }
}
