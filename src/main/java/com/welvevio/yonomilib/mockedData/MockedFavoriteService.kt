/*
 * Mock favorites source: getFavorites parses favorites.json from the classpath, while create,
 * update, reorder and delete are stubs that throw NotImplementedError.
 */
package com.welvevio.yonomilib.mockedData

import com.welvevio.yonomilib.dal.models.Favorite
import com.welvevio.yonomilib.dal.models.FavoriteOrder
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IFavorite
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList

class MockedFavoriteService : IFavorite {

  // Serves the bundled JSON resource.
  override fun getFavorites(): Single<ArrayList<Favorite>> {
    // The resource is looked up through this class's loader, so favorites.json must be on the same
    // classpath as the class.
    var classLoader: ClassLoader = MockedFavoriteService::class.java.classLoader
    // The file is re-read and parsed on every call, before Single.just is reached.
    return Single.just(RetroService.convertInputStreamToArray(Favorite::class.java, classLoader.getResourceAsStream("favorites.json")))
  }

  override fun createFavorite(favorite: Favorite): Single<Favorite> {
    // This throws on the calling thread when the method is invoked, and the declared Single is
    // never produced.
    TODO("not implemented")
  }

  override fun updateFavorite(id: String, favorite: Favorite): Single<Favorite> {
    TODO("not implemented")
  }

  override fun updateFavoriteOrder(orders: ArrayList<FavoriteOrder>): Single<ArrayList<Favorite>> {
    TODO("not implemented")
  }

  override fun deleteFavorite(id: String): Completable {
    TODO("not implemented")
  }
}
