/*
 * Dialog result callbacks: accept or cancel with a Parcelable item, yes or no with any object, a
 * sort choice by name or by index, and a picked map location.
 */
package com.welvevio.yonomilib.interfaces;

import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public interface IDialog<T extends Parcelable> {

  void onAccept(T item);

  void onCancel(T item);


  interface IYesNo<T extends Object> {

    void onYes(T item);

    void onNo(T item);
  }

  interface ISorting {

    void onSortingSelected(String sortName);
  }

  interface ISupportSorting {

    void onSortingSelected(int index);
  }

  interface ILocation {

    void onDone(LatLng latLng);
  }
}
