/*
 * Callback that reports the ID of a room the user picked.
 */
package com.welvevio.fragmentless.dialogs

interface RoomSelectListener {
    fun onRoomSelected(roomId: String)
}
