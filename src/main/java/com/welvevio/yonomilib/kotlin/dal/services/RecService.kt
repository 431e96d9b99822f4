/*
 * Builds the list of recommendation groups to show from locally stored tables, and wraps the
 * remote recommendation calls with retryWithAuth. The local build reads groups, recommendation
 * data, routines and devices. It drops data whose name matches an existing routine or whose needed
 * devices are absent, attaches the remaining data to groups by ID, and then drops groups that are
 * empty or hidden. The recData and recGroups fetches overwrite their tables on success, so
 * uncachedRecs runs them first and then rebuilds from what they stored.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.database.tables.RecommendationDataTable
import com.welvevio.yonomilib.dal.database.tables.RecommendationGroupTable
import com.welvevio.yonomilib.dal.database.tables.RoutineTable
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.recommendation.Recommendation
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationActionData
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationEventData
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationGroup
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IRecs
import com.welvevio.yonomilib.kotlin.extentions.retryWithAuth

import io.reactivex.SingleOnSubscribe
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter

class RecService : WelvevioService<IRecs> {
  constructor(url: String) : super(url)
  constructor(iDal: IRecs) : super(iDal)

  override val clazz: Class<IRecs>
    get() = IRecs::class.java

  /**
   * Reads the tables again on each subscription. The step order matters: both filters must run
   * before pairing, so that groups only receive data that survived them.
   */
  val recs: Single<ArrayList<RecommendationGroup>>
    get() = Single.create(SingleOnSubscribe { emitter: SingleEmitter<ArrayList<RecommendationGroup>> ->
      val recGroups = RecommendationGroupTable().objects// database request
      val recDatas = RecommendationDataTable().objects // database request
      val checkRoutines = RoutineTable().objects // database request
      filterRecDataByRoutines(recDatas, checkRoutines)
      val checkDevices = DeviceTable().objects // database request
      filterRecDataByDevices(recDatas, checkDevices)
      pairRecDataWithGroup(recDatas, recGroups)
      // This must come after pairing, because groups gain data only through pairRecDataWithGroup.
      cleanEmptyRecGroups(recGroups)
      emitter.onSuccess(recGroups)
    })

  val newDevicesRecData: Single<ArrayList<RecommendationData>>
    get() = dal.getNewDevicesRecommendationData().retryWithAuth()

  val recGroups: Single<ArrayList<RecommendationGroup>>
    get() = dal.getRecommendationGroups().retryWithAuth()
        .doOnSuccess { recommendationGroups ->
          val recommendationGroupTable = RecommendationGroupTable()
          // Clearing before replacing means groups no longer returned by the server do not stay in
          // the table.
          recommendationGroupTable.clearTable()
          recommendationGroupTable.replaceObjects(recommendationGroups)
        }

  val recData: Single<ArrayList<RecommendationData>>
    get() = dal.getRecommendationData().retryWithAuth()
        .doOnSuccess { recommendationDatas ->
          val recommendationDataTable = RecommendationDataTable()
          // Same full overwrite as recGroups, so recs later sees only the server's current data.
          recommendationDataTable.clearTable()
          recommendationDataTable.replaceObjects(recommendationDatas)
        }

  val recommendations: Single<ArrayList<Recommendation>>
    get() = dal.getRecommendations().retryWithAuth()

  val uncachedRecs: Single<ArrayList<RecommendationGroup>>
    get() = this.recData.flatMap { this.recGroups }.flatMap { this.recs }

  // flattens the recommendation data of all groups into a single list
  val filteredRecData: Single<List<RecommendationData>>
    get() = this.uncachedRecs.toObservable().flatMapIterable { it }
        .flatMap { observable -> Observable.just(observable.recommendationDatas) }
        .flatMapIterable { it }
        .toList()

  fun getRec(id: String): Single<ArrayList<Recommendation>> {
    return dal.getRecommendation(id).retryWithAuth()
  }

  /**
   * After a removal, index is stepped back so the element that shifted into the slot is checked.
   * For example, with [A(empty), B], A is removed at 0, index goes to -1 and then back to 0, and B
   * is checked.
   */
  private fun cleanEmptyRecGroups(recGroups: ArrayList<RecommendationGroup>) {
    var index = 0
    while (index < recGroups.size) {
      val group = recGroups[index]
      if (group.recommendationDatas.isEmpty() || !group.isVisible) {
        recGroups.removeAt(index)
        index--
      }
      index++
    }
  }

  /**
   * For every routine, this removes each data entry whose trimmed name equals the routine's
   * trimmed name, ignoring case; a routine named " Morning" removes data named "morning ". An
   * empty routine list removes nothing.
   */
  private fun filterRecDataByRoutines(recData: ArrayList<RecommendationData>, routines: ArrayList<Routine>) {
    for (routine in routines) {
      val name = routine.name.trim()
      var index = 0
      while (index < recData.size) {
        val rec = recData[index]
        if (name.equals(rec.name.trim(), ignoreCase = true)) {
          recData.removeAt(index)
          index--
        }
        index++
      }
    }
  }

  /**
   * Strips events and actions first, then removes the whole entry when hasData() reports false
   * after the stripping.
   */
  private fun filterRecDataByDevices(recData: ArrayList<RecommendationData>, devices: ArrayList<Device>) {
    var index = 0
    while (index < recData.size) {
      val rec = recData[index]
      filterEventByDevices(rec, devices)
      filterActionByDevice(rec, devices)
      if (!rec.hasData()) {
        recData.removeAt(index)
        index--
      }
      index++
    }
  }

  /**
   * An event whose deviceTypeID matches no device type is removed. If the entry requires events,
   * one missing device instead clears its actions, events and conditions and stops the scan.
   */
  private fun filterEventByDevices(rec: RecommendationData, devices: ArrayList<Device>) {
    var index = 0
    while (index < rec.recommendationEventDatas.size) {
      val ed = rec.recommendationEventDatas[index] as RecommendationEventData
      val deviceType = ed.deviceTypeID
      val hasDevice = hasDevice(deviceType, devices)
      if (hasDevice == null) {
        if (rec.isRequiresEvent) {
          rec.recommendationActionDatas.clear()
          rec.recommendationEventDatas.clear()
          rec.recommendationConditionDatas.clear()
          break
        } else {
          rec.recommendationEventDatas.removeAt(index)
          index--
        }
      }
      index++
    }
  }

  /**
   * Removes actions with no matching device. Each kept action takes the subType of the first
   * device whose type matched.
   */
  private fun filterActionByDevice(rec: RecommendationData, devices: ArrayList<Device>) {
    var index = 0
    while (index < rec.recommendationActionDatas.size) {
      val ed = rec.recommendationActionDatas[index] as RecommendationActionData
      val deviceType = ed.deviceTypeID
      val device = hasDevice(deviceType, devices)
      if (device == null) {
        rec.recommendationActionDatas.removeAt(index)
        index--
      } else {
        ed.subType = device.subType
      }
      index++
    }
  }

  /**
   * Compares the given value with each device's type, ignoring case, and returns the first match.
   * It returns null when nothing matches or the list is empty.
   */
  private fun hasDevice(deviceID: String, devicesToCheck: List<Device>): Device? {
    for (d in devicesToCheck) {
      if (deviceID.equals(d.type, ignoreCase = true)) {
        return d
      }
    }
    return null
  }

  /**
   * Entries with null group IDs are removed from the list. Otherwise an entry is added to every
   * group whose id matches any of its IDs, ignoring case, so it can join several groups, or join
   * one twice if an ID repeats. IDs that match no group leave it in no group.
   */
  private fun pairRecDataWithGroup(recDataList: ArrayList<RecommendationData>, recGroups: ArrayList<RecommendationGroup>) {
    var i = 0
    while (i < recDataList.size) {
      val recData = recDataList[i]
      val groupIds = recData.recommendationGroupIDs
      if (groupIds == null) {
        recDataList.removeAt(i)
        i--
      } else {
        for (id in groupIds) {
          for (group in recGroups) {
            if (group.id.equals(id, ignoreCase = true)) {
              group.addRecommendationData(recData)
            }
          }
        }
      }
      i++
    }
  }

  fun autoCreateRoutinesAndFavorites(): Completable {
    // The full re-cache starts only after the server call completes; if that call fails, nothing
    // is cached.
    return dal.autoCreateRoutinesAndFavorites().retryWithAuth()
        .andThen(Welvevio.instance.cacheService.cacheEverything())
  }
}
