/*
 * Immutable request naming one registration to delete by its vid, with the caller's xid alongside.
 */
package com.torsano.oeshop.models.request;

/**
 * Deletes one visitor registration.
 */
public class DeleteVisitorRegistrationRequest {
    private final String xid;
    private final String vid;

    public DeleteVisitorRegistrationRequest(String xid, String vid) {
        this.xid = xid;
        this.vid = vid;
    }
}
