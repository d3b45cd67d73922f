/*
 * Carries one cart update: which cart entry, by cartId, and the new skuQuantity to set for it.
 * Both are ints that default to 0 and have unchecked setters.
 */
package com.torsano.commerce.models;

import android.support.annotation.Keep;

import com.torsano.cbase.http.BaseModel;

@Keep
public class ShopCarUpdateModel extends BaseModel {
    /**
     *  购物车id
     */
    private int cartId;
    /**
     * 购物车数量
     */
    private int skuQuantity;

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public int getSkuQuantity() {
        return skuQuantity;
    }

    public void setSkuQuantity(int skuQuantity) {
        this.skuQuantity = skuQuantity;
    }
}
