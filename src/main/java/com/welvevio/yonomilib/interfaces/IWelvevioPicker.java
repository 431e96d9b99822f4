/*
 * Combines six ISelect picker callbacks (string, number, time, date, array, color) with a setter
 * that takes a DeviceAction.
 */
package com.welvevio.yonomilib.interfaces;

import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction;

public interface IWelvevioPicker extends ISelect.IString, ISelect.INumber, ISelect.ITime, ISelect.IDate,
                                       ISelect.IArray, ISelect.IWelvevioColor {

    void setDeviceActionForParam(DeviceAction deviceAction);

}
