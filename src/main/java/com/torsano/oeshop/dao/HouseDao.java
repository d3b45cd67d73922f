/*
 * Keeps the user's houses as one JSON array in private preferences. all() parses the whole array,
 * insert appends to it and rewrites it, and queryHouses filters it by unit and verification. Each
 * call reads and parses the stored list again, and both public methods are synchronized on the
 * instance.
 */
package com.torsano.oeshop.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsano.greendao.House;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of the user's houses, kept as JSON in SharedPreferences.
 */
public class HouseDao {
    private static final String KEY_HOUSES = "houses";

    protected final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public HouseDao(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("houses", Context.MODE_PRIVATE);
    }

    public synchronized void insert(House house) {
        List<House> houses = all();
        houses.add(house);
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // all() already sees the new house; inserting the same house twice stores it twice.
        preferences.edit().putString(KEY_HOUSES, gson.toJson(houses)).apply();
    }

    /**
     * The houses of the unit; with verifiedOnly, only those whose authentication was approved.
     */
    public synchronized List<House> queryHouses(String unitId, boolean verifiedOnly) {
        List<House> result = new ArrayList<>();
        for (House house : all()) {
            // A null unitId argument matches no house and gives an empty list.
            if (house.getUnitId() != null && house.getUnitId().equals(unitId)
                    && (!verifiedOnly || house.isVerified())) {
                result.add(house);
            }
        }
        return result;
    }

    private List<House> all() {
        List<House> houses = gson.fromJson(preferences.getString(KEY_HOUSES, "[]"),
                new TypeToken<List<House>>() {
                }.getType());
        // A missing key reads as "[]", an empty list; a stored "null" makes Gson return null,
        // which is replaced by an empty list.
        return houses == null ? new ArrayList<House>() : houses;
    }
}
