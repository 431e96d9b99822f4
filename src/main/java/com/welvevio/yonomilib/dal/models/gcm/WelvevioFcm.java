package com.welvevio.yonomilib.dal.models.gcm;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.routine.RoutineResponse;

/**
 * Reply of POST pushrequests for a push message id: the routine reply whose messages the phone
 * then runs.
 */
public class WelvevioFcm {

    @JsonProperty("routine_response")
    private RoutineResponse routineResponse;

    public WelvevioFcm() {
    }

    public RoutineResponse getRoutineResponse() {
        return routineResponse;
    }
}
