/*
 * Callback that reports the ID of a location the user picked.
 */
package com.welvevio.fragmentless.dialogs

interface LocationSelectListener {
    fun onLocationSelected(locationId: String)
}
