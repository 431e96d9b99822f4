/*
 * Mock content source mapping each lookup to its own JSON resource; every method ignores the id
 * argument, so all ids yield the same content.
 */
package com.welvevio.yonomilib.mockedData

import com.welvevio.yonomilib.dal.models.content.Content
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.ISupportedDevice
import io.reactivex.Single

class MockedSupportedDeviceService : ISupportedDevice {

  // Serves the bundled JSON resource.
  override fun getContent(id: String): Single<Content> {
    var classLoader: ClassLoader = MockedSupportedDeviceService::class.java.classLoader
    // The file is parsed eagerly as a single Content object, unlike the mocks that return lists.
    return Single.just(RetroService.convertInputStreamToObject(Content::class.java, classLoader.getResourceAsStream("content_assets.json")))
  }

  // Serves the bundled JSON resource.
  override fun getDevices(id: String): Single<Content> {
    var classLoader: ClassLoader = MockedSupportedDeviceService::class.java.classLoader
    // Device lookups read content_device.json; ids "abc" and "xyz" both return its contents.
    return Single.just(RetroService.convertInputStreamToObject(Content::class.java, classLoader.getResourceAsStream("content_device.json")))
  }

  // Serves the bundled JSON resource.
  override fun getCategory(id: String): Single<Content> {
    var classLoader: ClassLoader = MockedSupportedDeviceService::class.java.classLoader
    // Category lookups read content_category.json, again regardless of id.
    return Single.just(RetroService.convertInputStreamToObject(Content::class.java, classLoader.getResourceAsStream("content_category.json")))
  }

  // Serves the bundled JSON resource.
  override fun getManufacturer(id: String): Single<Content> {
    var classLoader: ClassLoader = MockedSupportedDeviceService::class.java.classLoader
    // Manufacturer lookups read content_mfg.json; each call opens a fresh stream and parses it
    // again.
    return Single.just(RetroService.convertInputStreamToObject(Content::class.java, classLoader.getResourceAsStream("content_mfg.json")))
  }


}
