/*
 * Holds one administrative area record spanning province, city and town, each as a code plus a
 * name, together with an integer openModule level. The province and city-name setters return this
 * so they can be chained, while the other setters return void. The class is Serializable, so
 * instances can be passed whole through Java serialization.
 */
package com.torsano.commerce.models;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 区域bean
 * <p/>
 * {
 * 'cityCode':市的code码
 * 'townCode':镇的code码
 * 'townName':镇的名称
 * 'openModule':开通程度
 * }
 */
@Keep
public class DistrictBean implements Serializable {
    private String cityCode;
    private String townCode;
    private String provinceCode;
    private String cityName;
    private String townName;
    private String provinceName;
    /**
     * Integer level of how much is opened for the area, per the class comment; the shown code puts
     * no range on it, and it defaults to 0.
     */
    private int openModule;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public int getOpenModule() {
        return openModule;
    }

    public void setOpenModule(int openModule) {
        this.openModule = openModule;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    /**
     * Returns this, so calls chain, for example new
     * DistrictBean().setProvinceCode(a).setCityName(b).
     */
    public DistrictBean setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
        return this;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public DistrictBean setProvinceName(String provinceName) {
        this.provinceName = provinceName;
        return this;
    }

    public String getCityName() {
        return cityName;
    }

    public DistrictBean setCityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    @Override
    public String toString() {
        // Prints only city code, town code, town name and openModule, under the label TownBean;
        // the province fields and city name do not appear.
        return "TownBean{" +
                "cityCode='" + cityCode + '\'' +
                ", townCode='" + townCode + '\'' +
                ", townName='" + townName + '\'' +
                ", openModule=" + openModule +
                '}';
    }
}
