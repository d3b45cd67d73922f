/*
 * Builds a cart request body: an xid and a unitId, plus a list of cart entries that is turned into
 * a string at once. setCartList runs the list through PasswordEncoder.serialize, keeps only the
 * resulting text and logs it. getCartListStr returns null until setCartList has been called.
 */
package com.torsano.commerce.models;

import android.support.annotation.Keep;
import android.util.Log;

import com.torsano.cbase.http.BaseModel;
import com.torsano.lib.util.PasswordEncoder;

import java.util.List;

@Keep
public class ShopCarEntity extends BaseModel {


    String xid;
    String unitId;


    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    String cartListStr;

    @Keep
    public static class CartsInfo {
        /**
         * A cart entry id and its quantity; no range is enforced, so zero or negative quantities
         * pass through.
         */
        int cartId;
        int quantity;

        public int getCartId() {
            return cartId;
        }

        public void setCartId(int cartId) {
            this.cartId = cartId;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }

    public void setCartList(List<CartsInfo> goodsList) {

        cartListStr = PasswordEncoder.serialize(goodsList);
        Log.i("TEST", "cartListStr = " + cartListStr);
    }

    public String getCartListStr() {
        return cartListStr;
    }
}
