package com.torsano.oeshop.models;

/**
 * The health tip of the day.
 */
public class ChickenSoupModel {
    private String markedWords;

    public String getMarkedWords() {
        return markedWords;
    }
}
