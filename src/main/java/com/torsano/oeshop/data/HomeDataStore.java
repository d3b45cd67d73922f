package com.torsano.oeshop.data;

/**
 * The home data cache injected into the push receiver.
 */
public class HomeDataStore {
}
