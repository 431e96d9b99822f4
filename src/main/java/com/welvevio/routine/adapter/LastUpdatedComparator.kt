package com.welvevio.routine.adapter

import com.welvevio.yonomilib.dal.models.routine.Routine

/**
 * Sorts by lastUpdated newest first, with nulls last, e.g. [null, t1, t2] with t2 > t1 becomes
 * [t2, t1, null].
 */
object LastUpdatedComparator : Comparator<Routine> {
    override fun compare(routine0: Routine, routine1: Routine): Int {
        // Routines that have never been run should be displayed under all other routines
        val updated0 = routine0.lastUpdated
        val updated1 = routine1.lastUpdated

        if (updated0 == null) {
            // Two nulls tie. sortWith is stable, so they keep their current relative order.
            return if (updated1 == null) { 0 } else { 1 }
        }

        if (updated1 == null) {
            return -1
        }

        // Routines that have been run in the recent past should be displayed first
        return updated1.compareTo(updated0)
    }
}
