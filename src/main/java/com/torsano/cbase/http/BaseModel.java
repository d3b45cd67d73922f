package com.torsano.cbase.http;

import java.io.Serializable;

/**
 * Base of the JSON models the server sends and receives.
 */
public class BaseModel implements Serializable {
}
