/*
 * Holds a merchant's detail page: identity, address, contact, descriptions, pictures, rating,
 * distance and coordinates, plus its goods list and an evaluation summary. Nested GoodsListEntity
 * describes one product of the merchant, and EvaluateMapEntity splits evaluations into good,
 * middle and bad counts with a total grade. Almost every value, counts and scores included, is a
 * String, and the shown code never parses them; only lat and lng are doubles. All access goes
 * through unchecked getters and setters, and toString gives a partial text dump.
 */
package com.torsano.commerce.models;

import android.support.annotation.Keep;

import com.torsano.cbase.http.BaseModel;

import java.io.Serializable;
import java.util.List;

@Keep
public class ShopDetailResponse extends BaseModel{
    private String businessTimeDes;
    private String categoryId;
    private String contactContent;
    private String merchantAddr;
    private String merchantId;
    private String merchantName;
    private String merchantBrief;//简介
    private String recommendedDe;//推荐语
    private String merchantSmallPic;//缩略图
    /**
     * A list of picture addresses that is null when unset; it is separate from merchantSmallPic,
     * the single thumbnail.
     */
    private List<String> merchantPic;//图片列表
    private String merchantStar;//评分
    /**
     * Distance kept as text; its accessors reuse the field name merchantDisdance, so renaming the
     * field changes the accessor names too.
     */
    private String merchantDisdance;//距离
    /**
     * A count held as a String, so it must be parsed before any arithmetic.
     */
    private String goodsCount;
    private String contactType;//联系方式
    private List<GoodsListEntity> goodsList;
    /**
     * The coordinates are the only numeric fields of the outer class and default to 0.0, so an
     * unset location reads as 0, 0 rather than as missing.
     */
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * starLevel and evaluateCount sit beside merchantStar and evaluateMap's evaluateNum; each
     * field is read and written on its own, and nothing in this class keeps them in agreement.
     */
    private String starLevel;
    private String evaluateCount;
    /**
     * Summary of evaluations; it is null when unset, so callers must check it before reading
     * counts.
     */
    private EvaluateMapEntity evaluateMap;

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(String evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public EvaluateMapEntity getEvaluateMap() {
        return evaluateMap;
    }

    public void setEvaluateMap(EvaluateMapEntity evaluateMap) {
        this.evaluateMap = evaluateMap;
    }
    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    @Override
    public String toString() {
        // Labels the output MerchantDetailResponse and lists isMyCollect first; lat, lng,
        // goodsCount, starLevel, evaluateCount and evaluateMap are not printed. goodsList prints
        // each GoodsListEntity with the default Object text, since that class defines no toString.
        return "MerchantDetailResponse{" +
                "isMyCollect=" + isMyCollect +
                ", businessTimeDes='" + businessTimeDes + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", contactContent='" + contactContent + '\'' +
                ", merchantAddr='" + merchantAddr + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", merchantBrief='" + merchantBrief + '\'' +
                ", recommendedDe='" + recommendedDe + '\'' +
                ", merchantSmallPic='" + merchantSmallPic + '\'' +
                ", merchantPic=" + merchantPic +
                ", merchantStar='" + merchantStar + '\'' +
                ", merchantDisdance='" + merchantDisdance + '\'' +
                ", contactType='" + contactType + '\'' +
                ", goodsList=" + goodsList +
                '}';
    }

    /**
     * The only nested type here declared Serializable; every count and the total grade are
     * Strings, so, for example, a goodEvaluate of 12 is held as text and needs parsing before use.
     */
    @Keep
    public static class EvaluateMapEntity implements Serializable {


        private String badEvaluate;
        private String evaluateNum;
        private String goodEvaluate;
        private String middleEvaluate;
        private String totalGrade;

        public String getBadEvaluate() {
            return badEvaluate;
        }

        public void setBadEvaluate(String badEvaluate) {
            this.badEvaluate = badEvaluate;
        }

        public String getEvaluateNum() {
            return evaluateNum;
        }

        public void setEvaluateNum(String evaluateNum) {
            this.evaluateNum = evaluateNum;
        }

        public String getGoodEvaluate() {
            return goodEvaluate;
        }

        public void setGoodEvaluate(String goodEvaluate) {
            this.goodEvaluate = goodEvaluate;
        }

        public String getMiddleEvaluate() {
            return middleEvaluate;
        }

        public void setMiddleEvaluate(String middleEvaluate) {
            this.middleEvaluate = middleEvaluate;
        }

        public String getTotalGrade() {
            return totalGrade;
        }

        public void setTotalGrade(String totalGrade) {
            this.totalGrade = totalGrade;
        }
    }

    /**
     * Kept as a String rather than a boolean, so callers compare its text; it reads as null when
     * unset.
     */
    private String isMyCollect;

    public String getIsMyCollect() {
        return isMyCollect;
    }

    public void setIsMyCollect(String isMyCollect) {
        this.isMyCollect = isMyCollect;
    }

    public String getRecommendedDe() {
        return recommendedDe;
    }

    public void setRecommendedDe(String recommendedDe) {
        this.recommendedDe = recommendedDe;
    }

    public String getMerchantSmallPic() {
        return merchantSmallPic;
    }

    public void setMerchantSmallPic(String merchantSmallPic) {
        this.merchantSmallPic = merchantSmallPic;
    }

    public List<String> getMerchantPic() {
        return merchantPic;
    }

    public void setMerchantPic(List<String> merchantPic) {
        this.merchantPic = merchantPic;
    }

    public String getMerchantStar() {
        return merchantStar;
    }

    public void setMerchantStar(String merchantStar) {
        this.merchantStar = merchantStar;
    }

    public String getMerchantDisdance() {
        return merchantDisdance;
    }

    public void setMerchantDisdance(String merchantDisdance) {
        this.merchantDisdance = merchantDisdance;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public String getMerchantBrief() {
        return merchantBrief;
    }

    public void setMerchantBrief(String merchantBrief) {
        this.merchantBrief = merchantBrief;
    }

    public void setBusinessTimeDes(String businessTimeDes) {
        this.businessTimeDes = businessTimeDes;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setContactContent(String contactContent) {
        this.contactContent = contactContent;
    }

    public void setMerchantAddr(String merchantAddr) {
        this.merchantAddr = merchantAddr;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setGoodsList(List<GoodsListEntity> goodsList) {
        this.goodsList = goodsList;
    }

    public String getBusinessTimeDes() {
        return businessTimeDes;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getContactContent() {
        return contactContent;
    }

    public String getMerchantAddr() {
        return merchantAddr;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public List<GoodsListEntity> getGoodsList() {
        return goodsList;
    }
    /**
     * One product in the merchant's goods list; every value, prices and amounts included, is a
     * String.
     */
    @Keep
    public static class GoodsListEntity {
        private String goodsId;
        private String goodsName;
        private String merchantId;
        /**
         * The field is smallPic, but its accessors are setGoodsSmallPic and getGoodsSmallPic, so
         * the property name seen through the accessors differs from the field name.
         */
        private String smallPic;//缩略图链接
        /**
         * Both prices are text, so comparing them needs parsing first; this class does no such
         * comparison.
         */
        private String saleUnitPrice;
        private String marketPrice;
        private String standard;
        /**
         * storeAmount, soldAmount and virtualSellAmount are independent texts; the class derives
         * none of them from another, so any total such as soldAmount plus virtualSellAmount is
         * left to callers.
         */
        private String storeAmount;//库存数量
        private String soldAmount;//实际销量（已售数量）
        private String virtualSellAmount;//虚拟销量
        /**
         * A String flag, like isEvaluate below, so its values are compared as text.
         */
        private String isRecommend;//是否推荐
        private String isEvaluate;//是否评论
        private String simpleDes;//简要说明
        private String detailsDes;//详细说明
        private String costNotice;
        /**
         * The three discount fields are set separately, so any of them may be null while the
         * others hold values.
         */
        private String discountId;
        private String discountName;
        private String discountDes;
        /**
         * Unlike the outer class's categoryId, this field uses the name classID, which its
         * accessors keep.
         */
        private String classID;

        public String getClassID() {
            return classID;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }
        public String getStoreAmount() {
            return storeAmount;
        }

        public void setStoreAmount(String storeAmount) {
            this.storeAmount = storeAmount;
        }

        public String getSoldAmount() {
            return soldAmount;
        }

        public void setSoldAmount(String soldAmount) {
            this.soldAmount = soldAmount;
        }

        public String getVirtualSellAmount() {
            return virtualSellAmount;
        }

        public void setVirtualSellAmount(String virtualSellAmount) {
            this.virtualSellAmount = virtualSellAmount;
        }

        public String getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(String isRecommend) {
            this.isRecommend = isRecommend;
        }

        public String getIsEvaluate() {
            return isEvaluate;
        }

        public void setIsEvaluate(String isEvaluate) {
            this.isEvaluate = isEvaluate;
        }

        public String getSimpleDes() {
            return simpleDes;
        }

        public void setSimpleDes(String simpleDes) {
            this.simpleDes = simpleDes;
        }

        public String getDetailsDes() {
            return detailsDes;
        }

        public void setDetailsDes(String detailsDes) {
            this.detailsDes = detailsDes;
        }

        public String getCostNotice() {
            return costNotice;
        }

        public void setCostNotice(String costNotice) {
            this.costNotice = costNotice;
        }

        public String getDiscountId() {
            return discountId;
        }

        public void setDiscountId(String discountId) {
            this.discountId = discountId;
        }

        public String getDiscountName() {
            return discountName;
        }

        public void setDiscountName(String discountName) {
            this.discountName = discountName;
        }

        public String getDiscountDes() {
            return discountDes;
        }

        public void setDiscountDes(String discountDes) {
            this.discountDes = discountDes;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        /**
         * Writes the smallPic field.
         */
        public void setGoodsSmallPic(String goodsSmallPic) {
            this.smallPic = goodsSmallPic;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setSaleUnitPrice(String saleUnitPrice) {
            this.saleUnitPrice = saleUnitPrice;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsSmallPic() {
            return smallPic;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getSaleUnitPrice() {
            return saleUnitPrice;
        }

        public String getStandard() {
            return standard;
        }
    }
}
