/*
 * Describes one product together with the shop that sells it, and adapts it to ShopItem.ShopInfo
 * so shop lists can use it; the nested Image type likewise adapts to ImageAdapter.ImageSource.
 * Apart from the four-argument constructor, the class has no setters, so its values come from
 * whatever fills these private fields. Prices stay strings and times stay longs; the shown code
 * never parses or converts them. Several interface methods just forward to the product's own
 * getters, so the shop address and distance each have one source.
 */
package com.torsano.commerce.models;

import android.support.annotation.Keep;

import com.torsano.commerce.adapter.ImageAdapter;
import com.torsano.commerce.items.ShopItem;

import java.util.List;

@Keep
    public class ProductDetail implements ShopItem.ShopInfo {

        public ProductDetail() {
        }

        /**
         * Sets only id, name and the two prices; every other field keeps its default, so strings
         * and lists are null and numbers are 0.
         */
        public ProductDetail(String productId, String name, String realPrice, String fakePrice) {
            this.productId = productId;
            this.name = name;
            this.realPrice = realPrice;
            this.fakePrice = fakePrice;
        }

        private String productId;       //商品id
        private String shopId;          //商家id
        private String shopName;        //商家名称
        /**
         * An int distance; getShopDistance returns this same value unchanged, and the shown code
         * states no unit.
         */
        private int shopRange;          //商家距离
        private String shopAddr;        //商家地址
        private String shopPhone;       //商家电话
        /**
         * An int flag, while isDelete below is a String; the shown code reads neither as a
         * boolean.
         */
        private int isEnabled;          //是否可用
        private String name;            //商品名称
        private String categoryId;      //分类id
        private String intro;           //商品简介
        private String buyNotice;       //购买须知
        private String coverImg;        //商品封面图
        /**
         * Both prices are text, so any arithmetic needs parsing by the caller; per the field
         * comments, fakePrice is the original price and realPrice the actual one.
         */
        private String realPrice;       //商品实价
        private String fakePrice;       //商品原价
        private int quantity;           //商品总数量
        private int soldCount;          //售出数量
        private int status;             //商品状态
        private int recommend;          //是否系统推荐
        private String isDelete;        //是否删除
        /**
         * The creation, update and sale-window times are longs stored as given, with no ordering
         * imposed between them.
         */
        private long createTime;        //创建时间
        private long updateTime;        //最近更新时间
        private int createUserId;       //创建用户
        private int modifyUserId;       //最近修改用户
        private long saleBeginTime;     //售卖开始时间
        private long saleEndTime;       //售卖结束时间
        private String shopSmallPic;    //商家缩略图
        /**
         * Both lists may be null, for example after the four-argument constructor, so callers need
         * to check before iterating.
         */
        private List<Tag> tagList;     //商品标签
        private List<Image> imgList;    //图片列表

        public String getProductId() {
            return productId;
        }

        @Override
        public String getShopId() {
            return shopId;
        }

        @Override
        public String getShopName() {
            return shopName;
        }

        public int getShopRange() {
            return shopRange;
        }

        public String getShopAddr() {
            return shopAddr;
        }

        public String getShopPhone() {
            return shopPhone;
        }

        public int getIsEnabled() {
            return isEnabled;
        }

        public String getName() {
            return name;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getIntro() {
            return intro;
        }

        public String getBuyNotice() {
            return buyNotice;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public String getFakePrice() {
            return fakePrice;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getSoldCount() {
            return soldCount;
        }

        public int getStatus() {
            return status;
        }

        public int getRecommend() {
            return recommend;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public int getModifyUserId() {
            return modifyUserId;
        }

        public long getSaleBeginTime() {
            return saleBeginTime;
        }

        public long getSaleEndTime() {
            return saleEndTime;
        }

        public List<Tag> getTagList() {
            return tagList;
        }

        public List<Image> getImgList() {
            return imgList;
        }

        @Override
        public String getShopAddress() {
            // Forwards to getShopAddr, so overriding that getter also changes what the interface
            // reports.
            return getShopAddr();
        }

        @Override
        public int getShopDistance() {
            return getShopRange();
        }

        @Override
        public String getShopLogo() {
            // The logo comes from shopSmallPic, which has no getter of its own.
            return shopSmallPic;
        }

        public String getCoverImg() {
            return coverImg;
        }

        @Keep
        public static class Tag {
            /**
             * The no-argument constructor leaves every field at its default; the one-argument form
             * sets only the content.
             */
            public Tag(){}
            public Tag(String content) {
                this.content = content;
            }
            private String tagId;           //标签id
            private String content;         //标签内容
            private long createTime;        //创建时间

            public String getTagId() {
                return tagId;
            }

            public String getContent() {
                return content;
            }

            public long getCreateTime() {
                return createTime;
            }
        }

        /**
         * Lets product images be handed to ImageAdapter; getUrl returns the raw img address, and
         * isCover plays no part in it.
         */
        @Keep
        public static class Image implements ImageAdapter.ImageSource {
            private String productId;   //商品Id
            private String img;         //图片地址
            private int isCover;        //是否是封面

            public String getProductId() {
                return productId;
            }

            public String getImg() {
                return img;
            }

            public int getIsCover() {
                return isCover;
            }

            @Override
            public String getUrl() {
                return getImg();
            }
        }
    }
