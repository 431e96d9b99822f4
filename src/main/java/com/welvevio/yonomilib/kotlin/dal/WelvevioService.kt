/*
 * Gives subclasses a Retrofit proxy of type I, along with fixed retry counts and delays. Either an
 * implementation is injected, which marks the service as unit testing, or a URL is given and the
 * proxy is built from it on the first read of dal.
 */
package com.welvevio.yonomilib.kotlin.dal

import com.welvevio.yonomilib.kotlin.Welvevio

abstract class WelvevioService<I> {

    protected abstract val clazz: Class<I>

    val retries: Int
        get() = 3

    val authRetries: Int
        get() = 3

    val retryInMS: Int
        get() = 3000

    val authRetryInMS: Int
        get() = 1000

    val welvevioInstance: Welvevio
        get() = Welvevio.instance

    private var iDal: I? = null
    var url: String = ""
    var forUnitTesting: Boolean = false

    /**
     * A blank url switches to a placeholder host and sets forUnitTesting. The built proxy is
     * cached in iDal, so later reads reuse it.
     */
    val dal: I
        get() {
            if (iDal == null) {
                if (url.isBlank()) {
                    forUnitTesting = true
                    iDal = RetroService().create(clazz, "http://test.com")
                } else {
                    forUnitTesting = false
                    iDal = RetroService().create(clazz, url)
                }
            }

            return iDal!!
        }

    constructor(iDal: I) {
        this.iDal = iDal
        url = ""
        forUnitTesting = true
    }

    constructor(url: String) {
        this.url = url
        forUnitTesting = false
    }

}
