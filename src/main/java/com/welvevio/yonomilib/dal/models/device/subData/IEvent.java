package com.welvevio.yonomilib.dal.models.device.subData;

/**
 * Declares no members, so implementing it adds no methods or behaviour.
 */
public interface IEvent {
}
