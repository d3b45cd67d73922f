/*
 * Immutable upload body holding the face picture as a Base64 string, plus the unit and visitor
 * userId it belongs to. NewFaceResponse carries the reply.
 */
package com.torsano.oeshop.models.request;

/**
 * A visitor's face picture (Base64) to store.
 */
public class NewAddFaceRequest {
    private final String unitId;
    private final String userId;
    private final String image;

    public NewAddFaceRequest(String unitId, String userId, String image) {
        this.unitId = unitId;
        this.userId = userId;
        this.image = image;
    }
}
