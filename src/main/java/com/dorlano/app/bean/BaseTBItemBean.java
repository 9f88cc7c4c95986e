package com.dorlano.app.bean;

import java.io.Serializable;

/**
 * One shop item as the tbk endpoints return it. Prices, commission and volume are decimal
 * strings; zk_final_price is always set, coupon_value is empty when the item has no coupon;
 * user_type "1" marks a Tmall item. T is the type of small_images (a list of image URLs).
 * searchEmpty is set by the app only, on the placeholder of an empty result.
 */
public class BaseTBItemBean<T> implements Serializable {
    private String num_iid;
    private String title;
    private String pict_url;
    private T small_images;
    private String zk_final_price;
    private String reserve_price;
    private String coupon_value;
    private String commission;
    private String volume;
    private String provcity;
    private String user_type;
    private String item_url;
    private String coupon_start_time;
    private String coupon_end_time;
    private String coupon_short_url;
    private String shop_title;
    private boolean searchEmpty;

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public String getTitle() {
        return title;
    }

    public String getPict_url() {
        return pict_url;
    }

    public T getSmall_images() {
        return small_images;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public String getReserve_price() {
        return reserve_price;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public String getCommission() {
        return commission;
    }

    public String getVolume() {
        return volume;
    }

    public String getProvcity() {
        return provcity;
    }

    public void setProvcity(String provcity) {
        this.provcity = provcity;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getItem_url() {
        return item_url;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public String getCoupon_short_url() {
        return coupon_short_url;
    }

    public String getShop_title() {
        return shop_title;
    }

    public boolean isSearchEmpty() {
        return searchEmpty;
    }

    public void setSearchEmpty(boolean searchEmpty) {
        this.searchEmpty = searchEmpty;
    }
}
