package com.torsano.oeshop.models.orivibo;

import com.torsano.oeshop.models.BaseReceiveExtras;

/**
 * The extras of an Orvibo smart-home or bank-card push: family invite, pay code, home.
 */
public class OrvMsgReceiveExtras extends BaseReceiveExtras {
    private String familyInviteId;
    private String qrNo;
    private String orderNo;

    public String getFamilyInviteId() {
        return familyInviteId;
    }

    public String getQrNo() {
        return qrNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
