/*
 * Paged list query filled through setters. pageNo and pageSize are primitive ints, so they are 0
 * when not set. unitId is a boxed Integer and stays null when not set.
 */
package com.torsano.oeshop.models.request;

/**
 * One page of the unit's visitor registrations.
 */
public class VisitorRegistrationListRequest {
    private String xid;
    private Integer unitId;
    private int pageNo;
    private int pageSize;

    public void setXid(String xid) {
        this.xid = xid;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
