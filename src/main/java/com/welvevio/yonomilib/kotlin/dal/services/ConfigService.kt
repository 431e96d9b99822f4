/*
 * Fetches the configuration from the data layer, retrying through retryWithAuth, and on success
 * replaces the locally stored configuration.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.dal.database.tables.ConfigTable
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IConfig
import com.welvevio.yonomilib.kotlin.extentions.retryWithAuth
import io.reactivex.functions.Consumer

class ConfigService : WelvevioService<IConfig> {

    constructor(iDal: IConfig) : super(iDal)

    constructor(url: String) : super(url)

    override val clazz = IConfig::class.java

    fun getConfig() = dal.getConfig()
            .retryWithAuth()
            .doOnSuccess(Consumer {
                ConfigTable().apply {
                    // Clearing the table first leaves exactly one stored configuration.
                    clearTable()
                    insertObject(it)
                }
            })
}
