/*
 * Removes a device from local storage together with every routine reference to it. For hub
 * accounts it first deletes the child devices and their routine references. It then strips routine
 * actions, conditions and triggers whose deviceID equals the device's id, rewrites the whole
 * routine table, and deletes the device from both the device and discovered-device tables. Each
 * pass follows the same read, modify in memory, clear and insert cycle on the routine table.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.dal.database.tables.DeviceTable
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable
import com.welvevio.yonomilib.dal.database.tables.RoutineTable
import com.welvevio.yonomilib.dal.models.device.Device
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineAction
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineCondition
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineTrigger
import com.welvevio.yonomilib.kotlin.Welvevio

class RemoveThingService {
  private val mThingService: ThingService

  val thingTable = DeviceTable()
  val routineTable = RoutineTable()

  /**
   * Welvevio.instance must already hold a thingService when this is constructed.
   */
  init {
    mThingService = Welvevio.instance.thingService
  }

  /**
   * Children are removed first, and that step writes the routine table itself; the routines are
   * read only afterwards, so the child edits are kept when the table is rewritten.
   */
  fun removeThing(thing: Device) {
    removeChildrenThings(thing)
    val routines = routineTable.objects
    removeThingFromRoutine(thing, routines)
    // Clearing and then inserting the edited list replaces every stored routine with its stripped
    // version.
    routineTable.clearTable()
    routineTable.insertObjects(routines)
    thingTable.deleteDevice(thing.id)
    DiscoveredDeviceTable().deleteDevice(thing.id)
  }

  /**
   * Acts only when deviceType is non-null and both isAccount and isHub hold. Children are deleted
   * from the device table only, not from the discovered-device table.
   */
  fun removeChildrenThings(thing: Device) {
    if (thing.deviceType == null) {
      return
    }
    val deviceType = thing.deviceType
    if (!deviceType!!.isAccount) {
      return
    }
    if (deviceType.isHub) {
      val routines = routineTable.objects
      // get children list
      val children = mThingService.getChildDevices(thing.id)
      for (d in children) {
        removeThingFromRoutine(d, routines)
        thingTable.deleteDevice(d.id)
      }
      routineTable.clearTable()
      routineTable.insertObjects(routines)
    }
  }

  private fun removeThingFromRoutine(thing: Device, routines: ArrayList<Routine>) {
    for (routine in routines) {
      removeDeviceFromRoutineAction(routine.routineActions, thing)
      removeDeviceFromRoutineCondition(routine.routineConditions, thing)
      removeDeviceFromRoutineTrigger(routine.routineTriggers, thing)
    }
  }

  /**
   * Entries with a null deviceID are always kept, and IDs are compared ignoring case. The index
   * steps back after each removal so the shifted element is checked.
   */
  private fun removeDeviceFromRoutineAction(routineLogics: MutableList<RoutineAction>, device: Device) {
    var index = 0
    while (index < routineLogics.size) {
      val logic = routineLogics[index]
      val deviceID = logic.deviceID
      if (deviceID != null && deviceID.equals(device.id, ignoreCase = true)) {
        routineLogics.removeAt(index)
        index--
      }
      index++
    }
  }

  /**
   * Uses the same step-back removal as the action pass, applied to conditions.
   */
  private fun removeDeviceFromRoutineCondition(routineConditions: MutableList<RoutineCondition>, device: Device) {
    var index = 0
    while (index < routineConditions.size) {
      val logic = routineConditions[index]
      val deviceID = logic.deviceID
      if (deviceID != null && deviceID.equals(device.id, ignoreCase = true)) {
        routineConditions.removeAt(index)
        index--
      }
      index++
    }
  }

  /**
   * Uses the same step-back removal, applied to triggers.
   */
  private fun removeDeviceFromRoutineTrigger(routineTriggers: MutableList<RoutineTrigger>, device: Device) {
    var index = 0
    while (index < routineTriggers.size) {
      val logic = routineTriggers[index]
      val deviceID = logic.deviceID
      if (deviceID != null && deviceID.equals(device.id, ignoreCase = true)) {
        routineTriggers.removeAt(index)
        index--
      }
      index++
    }
  }
}
