package com.torsano.oeshop.data;

/**
 * The account store injected into the push receiver.
 */
public class AccountStore {
}
