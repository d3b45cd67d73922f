/*
 * Holds the data for a video call with a seller: two video ids, a call id, and the seller's name,
 * phone, icon URL and online flag. The fields are plain strings plus one boolean, all read and
 * written through unchecked getters and setters. toString prints all seven fields.
 */
package com.torsano.commerce.models;

import android.support.annotation.Keep;

import com.torsano.cbase.http.BaseModel;

@Keep
public class MerchantResponse extends BaseModel {

    /**
     * myVideoId : xxxxxxx
     * userVideoId : yyyyyy
     * callId : 唯一ID
     * sellerName : 商家名称
     * sellerPhoneNum : 电话号码
     * sellerIconUrl : 卖家头像
     * sellerIsOnline : false:为离线，true:在线
     */

    private String myVideoId;
    private String userVideoId;
    /**
     * Per the class comment, a unique id for the call.
     */
    private String callId;
    private String sellerName;
    private String sellerPhoneNum;
    private String sellerIconUrl;
    /**
     * Per the class comment, false means offline and true means online; it defaults to false, so
     * an unset response reads as offline.
     */
    private boolean sellerIsOnline;


    /**
     * The getter adds an is prefix to the field name, so bean-style tools that derive a property
     * name from it see sellerIsOnline.
     */
    public boolean isSellerIsOnline() {
        return sellerIsOnline;
    }

    public void setSellerIsOnline(boolean sellerIsOnline) {
        this.sellerIsOnline = sellerIsOnline;
    }

    public String getMyVideoId() {
        return myVideoId;
    }

    public void setMyVideoId(String myVideoId) {
        this.myVideoId = myVideoId;
    }

    public String getUserVideoId() {
        return userVideoId;
    }

    public void setUserVideoId(String userVideoId) {
        this.userVideoId = userVideoId;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerPhoneNum() {
        return sellerPhoneNum;
    }

    public void setSellerPhoneNum(String sellerPhoneNum) {
        this.sellerPhoneNum = sellerPhoneNum;
    }

    public String getSellerIconUrl() {
        return sellerIconUrl;
    }

    public void setSellerIconUrl(String sellerIconUrl) {
        this.sellerIconUrl = sellerIconUrl;
    }

    @Override
    public String toString() {
        return "MerchantResponse{" +
                "myVideoId='" + myVideoId + '\'' +
                ", userVideoId='" + userVideoId + '\'' +
                ", callId='" + callId + '\'' +
                ", sellerName='" + sellerName + '\'' +
                ", sellerPhoneNum='" + sellerPhoneNum + '\'' +
                ", sellerIconUrl='" + sellerIconUrl + '\'' +
                ", sellerIsOnline=" + sellerIsOnline +
                '}';
    }
}
