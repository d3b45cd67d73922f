package com.torsano.oeshop.dao;

import android.content.Context;

/**
 * Local store of the user's houses.
 */
public class HouseDao {
    protected final Context context;

    public HouseDao(Context context) {
        this.context = context.getApplicationContext();
    }
}
