package com.torsano.oeshop.models;

/**
 * The extras of a feedback-reply push (typeC 7055): detail_id is the suggestion id.
 */
public class FeedbackMsgReceiveExtras extends BaseReceiveExtras {
}
