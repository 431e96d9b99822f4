/*
 * Turns installed apps that match the known app list into Discovery items. On subscribe, on the io
 * scheduler, it emits one Discovery per match and then completes. If nothing matches, it completes
 * without emitting.
 */
package com.welvevio.yonomilib.kotlin.dal.services.discovery

import com.welvevio.yonomilib.dal.models.discovery.Discovery

import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

class AppDiscoveryService {

    fun startSearchObservable(manager: InstalledPackageManager): Observable<Discovery> {
        return Observable.create(ObservableOnSubscribe<Discovery> { emitter ->
            for (app in manager.getMatchingApps())
                emitter.onNext(Discovery.Builder().app(app).build())
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
    }

}
