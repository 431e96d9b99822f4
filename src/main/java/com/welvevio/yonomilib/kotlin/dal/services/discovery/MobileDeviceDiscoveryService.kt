/*
 * Reports this device's IP address, MAC address and whether it is a phone as one Discovery. The
 * values are read through ServiceChecker when the Single is subscribed, on the io scheduler.
 * Errors are recorded to Crashlytics and still passed on to the subscriber.
 */
package com.welvevio.yonomilib.kotlin.dal.services.discovery

import com.welvevio.yonomilib.WelvevioApplication
import com.welvevio.yonomilib.dal.models.discovery.Discovery
import com.welvevio.yonomilib.utilities.ServiceChecker

import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.util.Locale

class MobileDeviceDiscoveryService(val mServiceChecker: ServiceChecker)  {

    private val mFirebaseCrashlytics by lazy {
        return@lazy WelvevioApplication.getFirebaseCrashlytics()
    }

    fun startDiscovery(): Single<Discovery> {
        return Single.create(object: SingleOnSubscribe<Discovery> {
            override fun subscribe(emitter: SingleEmitter<Discovery>) {
                val ipAddress =  mServiceChecker.getIpAddress()
                val mac =  mServiceChecker.getMacAddress()
                val phone = mServiceChecker.isPhone()
                // The int holds the address lowest byte first, so 0x0100A8C0 prints as
                // 192.168.0.1. Masking each shift with 0xff keeps the top byte in 0..255 even when
                // the int is negative, and Locale.US keeps the digits ASCII.
                val ip = String.format(
                    Locale.US,
                    "%d.%d.%d.%d",
                    ipAddress and 0xff,
                    ipAddress shr 8 and 0xff,
                    ipAddress shr 16 and 0xff,
                    ipAddress shr 24 and 0xff
                )
                emitter.onSuccess(Discovery.Builder().mobileDevice(ip, mac, phone).build())

            }

        }).doOnError(Consumer<Throwable> { f ->
            mFirebaseCrashlytics.recordException(f)
        }).subscribeOn(Schedulers.io())
    }
}
