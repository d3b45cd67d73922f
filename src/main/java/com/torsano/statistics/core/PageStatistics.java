package com.torsano.statistics.core;

/**
 * Page statistics: the label a screen reports itself under.
 */
public class PageStatistics {

    public interface PageFlag {
        String getLabel();
    }
}
