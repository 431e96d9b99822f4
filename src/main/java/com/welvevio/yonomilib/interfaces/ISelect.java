/*
 * Selection callbacks for pickers and settings screens, one small interface per kind of choice.
 * The value pickers (IArray, IDate, ITime, IString, INumber, IWelvevioColor) each return the
 * WelvevioParameter being edited along with the chosen value, so one listener can serve many
 * parameters; IWelvevioPicker combines these. Values arrive in different forms: dates as String,
 * times as Calendar, numbers as boxed Double.
 */
package com.welvevio.yonomilib.interfaces;

import com.welvevio.yonomilib.dal.WelvevioSetting;
import com.welvevio.yonomilib.dal.models.device.PreferenceValue;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;

import java.util.Calendar;

public interface ISelect {

  interface IWelvevioParameter {
    void handleParameter(WelvevioParameter welvevioParameter);
  }

  /**
   * Generic single-item click callback; T is the type of the clicked item.
   */
  interface Click<T> {
    void onItem(T t);
  }

  interface IDeviceSettings {
    void changeDeviceName();

    void setDeviceLocation();

    void setRoomLocation();

    void onPreferenceClicked(String preferenceId);

    void disconnectDevice();

    void deleteDevice();

    /**
     * Takes an account id string, not a Device object.
     */
    void manageAccount(String accountId);
  }

  interface IAccountSettings {
    void changeAccountName();

    void disconnectAccount();

    void deleteAccount();

    void refreshAccount();
  }

  interface IPreferenceValue {
    void onPreferenceValueSelected(PreferenceValue preferenceValue);
  }

  interface IRoutineSettings {
    void onAutomaticExecutionChange();

    void onNotificationChange();
  }

  interface ISort {
    void onImgSortClicked();
  }

  /**
   * Takes only the color string; IWelvevioColor also passes the parameter being edited.
   */
  interface IColor {
    void onColorSelected(String color);
  }

  interface IWelvevioColor {
    void onColorSelected(WelvevioParameter welvevioParameter, String color);
  }

  interface IArray {
    void onArrayPick(WelvevioParameter welvevioParameter, String value);
  }

  interface IDate {
    void onDatePicked(WelvevioParameter welvevioParameter, String value);
  }

  interface ITime {
    void onTimePicked(WelvevioParameter welvevioParameter, Calendar time);
  }

  interface IString {
    void onStringEntered(WelvevioParameter welvevioParameter, String stringEntered);
  }

  interface INumber {
    /**
     * The number is a boxed Double, so a listener may receive null.
     */
    void onNumberPicked(WelvevioParameter welvevioParameter, Double numberPicked);
  }

  interface ITimezoneSelection {
    void onTimezoneSelected(WelvevioSetting welvevioSetting);
  }
}
