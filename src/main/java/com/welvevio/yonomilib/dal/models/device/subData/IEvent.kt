package com.welvevio.yonomilib.dal.models.device.subData

import java.util.Date

/**
 * An event of a device's logic: when it was last used and which logic it is.
 */
interface IEvent {
    var lastUsed: Date

    var logicID: LogicID
}
