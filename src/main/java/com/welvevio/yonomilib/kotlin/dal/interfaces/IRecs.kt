/*
 * Read-only calls for recommendation groups, data and recommendations. Most filters are fixed
 * query flags written straight into the annotation path.
 */
package com.welvevio.yonomilib.kotlin.dal.interfaces

import com.welvevio.yonomilib.dal.models.recommendation.Recommendation
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationGroup
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList
import retrofit2.http.GET
import retrofit2.http.Query

interface IRecs {

    /**
     * Both flags are fixed in the path, and the reply is discarded, so the caller only learns
     * whether the request succeeded.
     */
    @GET("recommendations?create=true&auto_fav=true")
    fun autoCreateRoutinesAndFavorites(): Completable

    @GET("recommendationgroups?visible=true")
    fun getRecommendationGroups(): Single<ArrayList<RecommendationGroup>>

    @GET("recommendationdata?visible=true")
    fun getRecommendationData(): Single<ArrayList<RecommendationData>>

    @GET("recommendations")
    fun getRecommendations(): Single<ArrayList<Recommendation>>

    /**
     * data_ref is appended as a query parameter, for example recommendations?data_ref=abc, and the
     * reply is still parsed as a list.
     */
    @GET("recommendations")
    fun getRecommendation(@Query("data_ref") data_ref: String): Single<ArrayList<Recommendation>>

    /**
     * Same path as getRecommendationData but with the recent and shuffle flags in place of
     * visible.
     */
    @GET("recommendationdata?recent=true&shuffle=true")
    fun getNewDevicesRecommendationData(): Single<ArrayList<RecommendationData>>

}
