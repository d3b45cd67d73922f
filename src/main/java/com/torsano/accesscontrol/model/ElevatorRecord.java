package com.torsano.accesscontrol.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One elevator-card swipe: the lifts (number) that answered, each with the floors it lit.
 */
public class ElevatorRecord implements Serializable {
    private final LinkedHashMap<Integer, List<Integer>> liftMap = new LinkedHashMap<>();

    public Map<Integer, List<Integer>> getLiftMap() {
        return liftMap;
    }
}
