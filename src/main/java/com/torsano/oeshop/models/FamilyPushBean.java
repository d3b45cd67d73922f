package com.torsano.oeshop.models;

/**
 * The extras of a family/community message push (typeC 1000 and up without a screen of its own).
 */
public class FamilyPushBean extends BaseReceiveExtras {
}
