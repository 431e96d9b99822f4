/*
 * Serves a fixed configuration parsed from config.json on each getConfig call, with no network
 * involved.
 */
package com.welvevio.yonomilib.mockedData

import com.welvevio.yonomilib.dal.models.WelvevioConfig
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IConfig
import io.reactivex.Single

class MockedConfigService : IConfig {
  // Serves the bundled JSON resource.
  override fun getConfig(): Single<WelvevioConfig> {
    var classLoader: ClassLoader = MockedConfigService::class.java.classLoader
    // The parse runs eagerly, so a failure throws from getConfig rather than through the Single.
    return Single.just(RetroService.convertInputStreamToObject(WelvevioConfig::class.java, classLoader.getResourceAsStream("config.json")))
  }
}
