package com.welvevio.yonomilib.mockedData

import com.welvevio.yonomilib.dal.models.Favorite
import com.welvevio.yonomilib.dal.models.FavoriteOrder
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IFavorite
import f.a.b_2
import f.a.x
import java.util.ArrayList

/**
 * Only getFavorites returns data; every write method throws NotImplementedError.
 */
class MockedFavoriteService : IFavorite {

  // Serves the bundled JSON resource.
  override fun getFavorites(): x<ArrayList<Favorite>> {
    var classLoader: ClassLoader = MockedFavoriteService::class.java.classLoader
    // The file is re-read and parsed on every call, before x.a is reached.
    return x.a(RetroService.convertInputStreamToArray(Favorite::class.java, classLoader.getResourceAsStream("favorites.json")))
  }

  override fun createFavorite(favorite: Favorite): x<Favorite> {
    TODO("not implemented")
  }

  override fun updateFavorite(id: String, favorite: Favorite): x<Favorite> {
    TODO("not implemented")
  }

  override fun updateFavoriteOrder(orders: ArrayList<FavoriteOrder>): x<ArrayList<Favorite>> {
    TODO("not implemented")
  }

  override fun deleteFavorite(id: String): b_2 {
    TODO("not implemented")
  }
}
