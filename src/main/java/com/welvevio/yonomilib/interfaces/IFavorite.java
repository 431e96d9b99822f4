/*
 * Favorite callbacks: Handler gates and handles menu actions on a Favorite, adds one or runs one
 * by view id; Routine creates a routine or builds a favorite from one.
 */
package com.welvevio.yonomilib.interfaces;

import android.view.MenuItem;

import com.welvevio.yonomilib.dal.models.Favorite;

public interface IFavorite {

  interface Handler {

    boolean isMenuEnabled();

    void onMenuClick(MenuItem menuItem, Favorite favorite);

    void addFavorite();

    void runFavorite(int viewId);
  }

  interface Routine {

    void createRoutine();

    void createFavoriteFromRoutine(com.welvevio.yonomilib.dal.models.routine.Routine routine);
  }
}
