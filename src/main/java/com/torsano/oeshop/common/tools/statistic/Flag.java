/*
 * Page labels for the statistics library; each constant returns its fixed string, e.g.
 * LABEL_VISITOR_CAR reports visitor_car.
 */
package com.torsano.oeshop.common.tools.statistic;

import com.torsano.statistics.core.PageStatistics;

/**
 * The app's page-statistics labels.
 */
public enum Flag implements PageStatistics.PageFlag {
    LABEL_HOME("home"),
    LABEL_SOCIAL("social"),
    LABEL_VISITOR("visitor"),
    LABEL_VISITOR_CAR("visitor_car");

    private final String label;

    Flag(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
