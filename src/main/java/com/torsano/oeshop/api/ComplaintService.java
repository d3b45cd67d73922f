package com.torsano.oeshop.api;

/**
 * Complaints and repair reports of the user's house.
 */
public interface ComplaintService {
}
