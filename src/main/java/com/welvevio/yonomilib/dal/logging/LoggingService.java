/*
 * Builds the ILog client against BASE_URL, turns a message into a Log and posts it through
 * callVoidApiWithoutAuth from WelvevioService, returning the result as a Flowable of EmptyBody.
 */
package com.welvevio.yonomilib.dal.logging;

import com.welvevio.yonomilib.dal.models.EmptyBody;
import com.welvevio.yonomilib.dal.services.WelvevioService;
import com.welvevio.yonomilib.kotlin.dal.RetroService;

import io.reactivex.Flowable;

public class LoggingService extends WelvevioService {
    private ILog iLog;

    public LoggingService() {
        iLog = new RetroService().create(ILog.class, ILog.BASE_URL);
    }

    public Flowable<EmptyBody> logInfo(String message) {
        // Building the Log here queries the client table to fill its client or device ID.
        return callVoidApiWithoutAuth(iLog.logInfo(new Log(message)));
    }
}
