package com.torsano.oeshop.api;

/**
 * Elevator floor rights of the user.
 */
public interface ElevatorApplyService {
}
