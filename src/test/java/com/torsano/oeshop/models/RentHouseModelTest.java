/*
 * Checks two values RentHouseModel derives after Gson parsing: the first name in the
 * comma-separated roomImages string, or "" when there are none, and the area as text with a
 * square-metre unit.
 */
package com.torsano.oeshop.models;

import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RentHouseModelTest {

    @Test
    public void firstImageAndAreaWithSquareUnit() {
        RentHouseModel house = new Gson().fromJson("{\"roomImages\":\"a.jpg,b.jpg\",\"area\":85.7}", RentHouseModel.class);
        assertEquals("a.jpg", house.getFirstImg());
        SpannableStringBuilder area = house.getAreaWithUnit();
        // 85.7 is shown as 85, so the fraction is cut off rather than rounded, and then "m2" is
        // appended.
        assertEquals("85m2", area.toString());
        // Only the "2" at index 3 is superscript and half size; the digits and "m" carry no
        // superscript span.
        assertEquals(1, area.getSpans(3, 4, SuperscriptSpan.class).length);
        assertEquals(0.5f, area.getSpans(3, 4, RelativeSizeSpan.class)[0].getSizeChange(), 0f);
        assertEquals(0, area.getSpans(0, 3, SuperscriptSpan.class).length);

        RentHouseModel single = new Gson().fromJson("{\"roomImages\":\"only.png\",\"area\":120}", RentHouseModel.class);
        assertEquals("only.png", single.getFirstImg());
        assertEquals("120m2", single.getAreaWithUnit().toString());
    }

    @Test
    public void noImagesGiveAnEmptyName() {
        assertEquals("", new RentHouseModel().getFirstImg());
    }
}
