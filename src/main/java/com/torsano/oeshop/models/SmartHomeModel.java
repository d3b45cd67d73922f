/*
 * Serializable record of one module entry, holding its description, id, name, position, type, link
 * URL, image URL and show flag, with plain getters and setters that do no checking.
 */
package com.torsano.oeshop.models;

import java.io.Serializable;

public class SmartHomeModel implements Serializable {
    /**
     * 模块的介绍
     */
    private String modelDesc;
    /**
     *模块的id
     */
    private String pageFunctionId;
    /**
     *模块的名字
     */
    private String modelName;
    /**
     * 顺序标示
     */
    private String modelPosition;
    /**
     * 模块类型
     */
    private int modelType;
    /**
     * 模块url
     */
    private String linkUrl;
    /**
     * Stored exactly as given, with no URL validation, in the same way as linkUrl.
     */
    private String imageUrl;

    /**
     * Kept as an int rather than a boolean, so callers decide which values mean the module is
     * shown; nothing in this class interprets it.
     */
    private int isShow;

    /**
     * 模块的介绍
     */
    public String getModelDesc() {
        return modelDesc;
    }

    public void setModelDesc(String modelDesc) {
        this.modelDesc = modelDesc;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public String getModelPosition() {
        // The position is returned as a String, so sorting by it compares text, where "10" sorts
        // before "2", unless callers parse it to a number first.
        return modelPosition;
    }

    public void setModelPosition(String modelPosition) {
        this.modelPosition = modelPosition;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPageFunctionId() {
        return pageFunctionId;
    }

    public void setPageFunctionId(String pageFunctionId) {
        this.pageFunctionId = pageFunctionId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
