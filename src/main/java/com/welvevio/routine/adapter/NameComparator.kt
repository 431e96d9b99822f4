/*
 * Orders routines by name with case ignored by lowercasing, so "abc" and "ABC" compare equal.
 */
package com.welvevio.routine.adapter

import com.welvevio.yonomilib.dal.models.routine.Routine

class NameComparator : Comparator<Routine> {
    override fun compare(routine0: Routine, routine1: Routine): Int {
        return routine0.name.toLowerCase().compareTo(routine1.name.toLowerCase())
    }
}
