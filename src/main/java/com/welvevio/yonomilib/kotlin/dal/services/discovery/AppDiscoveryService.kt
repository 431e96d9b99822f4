package com.welvevio.yonomilib.kotlin.dal.services.discovery

import com.welvevio.yonomilib.dal.models.discovery.Discovery

import f.a.o0.a_2
import f.a.q
import f.a.s

class AppDiscoveryService {

    /**
     * One Discovery is built per matching app. With no matches, only onComplete is reached.
     */
    fun startSearchObservable(manager: InstalledPackageManager): q<Discovery> {
        return q.a(s<Discovery> { emitter ->
            for (app in manager.getMatchingApps())
                emitter.a(Discovery.Builder().app(app).build())
            emitter.onComplete()
        }).b(a_2.b())
    }

}
