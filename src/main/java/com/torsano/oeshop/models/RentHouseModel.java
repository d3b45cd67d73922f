/*
 * Holds one rental listing's data (ids, house-type numbers, area, rent, status codes, image lists,
 * timestamps and permission flags) and derives two display values from it: the first room image,
 * and the area followed by a superscript unit. Implementing Serializable lets instances be written
 * with Java serialization, and @Keep stops code shrinking from removing or renaming the class.
 */
package com.torsano.oeshop.models;

import android.support.annotation.Keep;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import java.io.Serializable;

@Keep
public class RentHouseModel implements Serializable {
    private int id;
    private String title;
    private int houseType1;
    private int houseType2;
    private int houseType3;
    private float area;
    private float rent;
    private int rentalType;
    private int currentStatus;
    /**
     * Holds comma-separated image entries; getFirstImg reads only the text before the first comma.
     */
    private String roomImages;
    private String fireImages;
    private long publishTime;
    private long updateTime;
    /**
     * Four permission flags, each false by default; this class only stores them and never reads
     * them itself.
     */
    private boolean allowReceive;
    private boolean allowDistribute;
    private boolean allowApprove;
    private boolean allowDown;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHouseType1() {
        return houseType1;
    }

    public void setHouseType1(int houseType1) {
        this.houseType1 = houseType1;
    }

    public int getHouseType2() {
        return houseType2;
    }

    public void setHouseType2(int houseType2) {
        this.houseType2 = houseType2;
    }

    public int getHouseType3() {
        return houseType3;
    }

    public void setHouseType3(int houseType3) {
        this.houseType3 = houseType3;
    }

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public float getRent() {
        return rent;
    }

    public void setRent(float rent) {
        this.rent = rent;
    }

    public int getRentalType() {
        return rentalType;
    }

    public void setRentalType(int rentalType) {
        this.rentalType = rentalType;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getRoomImages() {
        return roomImages;
    }

    public void setRoomImages(String roomImages) {
        this.roomImages = roomImages;
    }

    public String getFireImages() {
        return fireImages;
    }

    public void setFireImages(String fireImages) {
        this.fireImages = fireImages;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isAllowReceive() {
        return allowReceive;
    }

    public void setAllowReceive(boolean allowReceive) {
        this.allowReceive = allowReceive;
    }

    public boolean isAllowDistribute() {
        return allowDistribute;
    }

    public void setAllowDistribute(boolean allowDistribute) {
        this.allowDistribute = allowDistribute;
    }

    public boolean isAllowApprove() {
        return allowApprove;
    }

    public void setAllowApprove(boolean allowApprove) {
        this.allowApprove = allowApprove;
    }

    public boolean isAllowDown() {
        return allowDown;
    }

    public void setAllowDown(boolean allowDown) {
        this.allowDown = allowDown;
    }

    public String getFirstImg() {
        // Returns "" for a null or empty roomImages; otherwise it returns the text up to the first
        // comma, so "a.jpg,b.jpg" gives "a.jpg", a string with no comma comes back whole, and
        // ",b.jpg" gives an empty string.
        return !TextUtils.isEmpty(roomImages) ? roomImages.split(",")[0] : "";
    }

    public SpannableStringBuilder getAreaWithUnit() {
        SpannableString spannableString = new SpannableString("m2");
        // The spans cover index 1 to 2, which is the character "2" only, halving its size and
        // raising it so the unit reads as square metres; the exclusive-exclusive flags keep text
        // added on either side outside the spans.
        spannableString.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The cast drops the fraction instead of rounding, so an area of 85.9 shows as "85" and
        // the whole result reads "85m²".
        SpannableStringBuilder ssb = new SpannableStringBuilder((int) area + "");
        ssb.append(spannableString);
        return ssb;
    }
}
