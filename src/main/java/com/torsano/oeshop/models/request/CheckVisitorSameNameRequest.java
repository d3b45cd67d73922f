package com.torsano.oeshop.models.request;

/**
 * Asks for the unit's visitors with one name.
 */
public class CheckVisitorSameNameRequest {
    private final String xid;
    private final Integer unitId;
    private final String visitorName;

    public CheckVisitorSameNameRequest(String xid, Integer unitId, String visitorName) {
        this.xid = xid;
        this.unitId = unitId;
        this.visitorName = visitorName;
    }
}
