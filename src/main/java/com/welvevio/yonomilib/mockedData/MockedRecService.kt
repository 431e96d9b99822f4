/*
 * Mock recommendation source with two working reads, groups from rec_groups.json and data from
 * rec_data.json, both parsed on each call; the remaining four members throw NotImplementedError.
 */
package com.welvevio.yonomilib.mockedData

import com.welvevio.yonomilib.dal.models.recommendation.Recommendation
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationGroup
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IRecs
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList

class MockedRecService : IRecs {

  // Serves the bundled JSON resource.
  override fun getRecommendationGroups(): Single<java.util.ArrayList<RecommendationGroup>> {
    var classLoader: ClassLoader = MockedRecService::class.java.classLoader
    // Parsing happens eagerly, so the Single only wraps a list that is already built.
    return Single.just(RetroService.convertInputStreamToArray(RecommendationGroup::class.java, classLoader.getResourceAsStream("rec_groups.json")))
  }

  // Serves the bundled JSON resource.
  override fun getRecommendationData(): Single<java.util.ArrayList<RecommendationData>> {
    var classLoader: ClassLoader = MockedRecService::class.java.classLoader
    // This is independent of getRecommendationGroups and shares no cache with it, so each call
    // reads rec_data.json again.
    return Single.just(RetroService.convertInputStreamToArray(RecommendationData::class.java, classLoader.getResourceAsStream("rec_data.json")))
  }

  override fun getRecommendations(): Single<ArrayList<Recommendation>> {
    // getRecommendations, like the three members below it, throws NotImplementedError as soon as
    // it is invoked, not on subscribe.
    TODO("Not yet implemented")
  }

  override fun getRecommendation(id: String): Single<ArrayList<Recommendation>> {
    TODO("not implemented")
  }

  override fun autoCreateRoutinesAndFavorites(): Completable {
    TODO("not implemented")
  }

  override fun getNewDevicesRecommendationData(): Single<ArrayList<RecommendationData>> {
    TODO("not implemented")
  }
}
