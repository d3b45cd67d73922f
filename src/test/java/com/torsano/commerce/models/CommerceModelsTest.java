/*
 * Checks three commerce model behaviours. ShopCarEntity serialises its cart list to JSON. A
 * ProductDetail parsed by Gson serves as a ShopItem.ShopInfo, and its images serve as
 * ImageAdapter.ImageSource entries. ImageItemInfo turns an image file into Base64 and gives null
 * for a missing file.
 */
package com.torsano.commerce.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.Gson;
import com.torsano.commerce.adapter.ImageAdapter;
import com.torsano.commerce.items.ShopItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CommerceModelsTest {
    /**
     * TemporaryFolder creates a fresh directory for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ShopCarEntity.CartsInfo cart(int cartId, int quantity) {
        ShopCarEntity.CartsInfo info = new ShopCarEntity.CartsInfo();
        info.setCartId(cartId);
        info.setQuantity(quantity);
        return info;
    }

    @Test
    public void cartListTravelsAsJson() {
        ShopCarEntity entity = new ShopCarEntity();
        entity.setCartList(Arrays.asList(cart(7, 2), cart(9, 1)));
        // The string holds cartId and quantity for each entry, in list order.
        assertEquals("[{\"cartId\":7,\"quantity\":2},{\"cartId\":9,\"quantity\":1}]", entity.getCartListStr());
        entity.setCartList(new ArrayList<ShopCarEntity.CartsInfo>());
        assertEquals("[]", entity.getCartListStr());
    }

    @Test
    public void productDetailServesShopRowAndGallery() {
        ProductDetail detail = new Gson().fromJson("{\"shopId\":\"s1\",\"shopName\":\"Fruit\",\"shopAddr\":\"Gate 2\","
                + "\"shopRange\":350,\"shopSmallPic\":\"logo.png\",\"imgList\":[{\"img\":\"a.jpg\",\"isCover\":1},{\"img\":\"b.jpg\"}]}",
                ProductDetail.class);
        // This assignment compiles only because ProductDetail is a ShopItem.ShopInfo; its getters
        // expose shopAddr as the address, shopRange as the distance and shopSmallPic as the logo.
        ShopItem.ShopInfo shop = detail;
        assertEquals("s1", shop.getShopId());
        assertEquals("Fruit", shop.getShopName());
        assertEquals("Gate 2", shop.getShopAddress());
        assertEquals(350, shop.getShopDistance());
        assertEquals("logo.png", shop.getShopLogo());
        List<? extends ImageAdapter.ImageSource> images = detail.getImgList();
        assertEquals("a.jpg", images.get(0).getUrl());
        // The second image has no isCover field, yet it still yields its url.
        assertEquals("b.jpg", images.get(1).getUrl());
    }

    @Test
    public void imageFileBecomesBase64AndMissingFileNothing() throws Exception {
        File file = folder.newFile("goods.png");
        // A 24 by 12 bitmap is written as PNG, so decoding the Base64 back to width 24 shows that
        // real image bytes were encoded.
        Bitmap bitmap = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] bytes = Base64.decode(new ImageItemInfo(file.getPath()).getBase64Str(), Base64.DEFAULT);
        assertEquals(24, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
        // A path with no file behind it gives null rather than throwing.
        assertNull(new ImageItemInfo(new File(folder.getRoot(), "gone.png").getPath()).getBase64Str());
    }
}
