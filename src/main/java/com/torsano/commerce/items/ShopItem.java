package com.torsano.commerce.items;

/**
 * A shop row of the commerce screens.
 */
public class ShopItem {

    /**
     * What a shop row shows of its shop.
     */
    public interface ShopInfo {
        String getShopId();

        String getShopName();

        String getShopAddress();

        int getShopDistance();

        String getShopLogo();
    }
}
