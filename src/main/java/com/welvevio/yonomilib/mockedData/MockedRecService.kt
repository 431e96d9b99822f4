package com.welvevio.yonomilib.mockedData

import com.welvevio.yonomilib.dal.models.recommendation.Recommendation
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationGroup
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IRecs
import f.a.b_2
import f.a.x
import java.util.ArrayList

/**
 * Only groups and data are served; the other four methods throw NotImplementedError when called.
 */
class MockedRecService : IRecs {

  // Serves the bundled JSON resource.
  override fun getRecommendationGroups(): x<java.util.ArrayList<RecommendationGroup>> {
    var classLoader: ClassLoader = MockedRecService::class.java.classLoader
    // Each call re-reads its file; getResourceAsStream gives null if the file is absent.
    return x.a(RetroService.convertInputStreamToArray(RecommendationGroup::class.java, classLoader.getResourceAsStream("rec_groups.json")))
  }

  // Serves the bundled JSON resource.
  override fun getRecommendationData(): x<java.util.ArrayList<RecommendationData>> {
    var classLoader: ClassLoader = MockedRecService::class.java.classLoader
    return x.a(RetroService.convertInputStreamToArray(RecommendationData::class.java, classLoader.getResourceAsStream("rec_data.json")))
  }

  override fun getRecommendations(): x<ArrayList<Recommendation>> {
    TODO("Not yet implemented")
  }

  override fun getRecommendation(id: String): x<ArrayList<Recommendation>> {
    TODO("not implemented")
  }

  override fun autoCreateRoutinesAndFavorites(): b_2 {
    TODO("not implemented")
  }

  /**
   * Throws, even though getRecommendationData serves the same element type.
   */
  override fun getNewDevicesRecommendationData(): x<ArrayList<RecommendationData>> {
    TODO("not implemented")
  }
}
