package com.torsano.oeshop.models;

/**
 * A vote reminder (typeC 4527), as JSON inside detail_id.
 */
public class VotingMessage {
    public String msgType;
    public String unitId;
    public String id;
}
