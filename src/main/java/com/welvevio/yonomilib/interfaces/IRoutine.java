/*
 * Routine callbacks: menu clicks on a Routine, and adding an action or updating one, where the
 * update also takes the action's position.
 */
package com.welvevio.yonomilib.interfaces;

import android.view.MenuItem;

import com.welvevio.yonomilib.dal.models.routine.Routine;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

public interface IRoutine {

  interface IHandler {

    void onMenuClick(MenuItem menuItem, Routine routine);
  }

  interface IAction {

    void addAction(WelvevioLogic action);

    void updateAction(WelvevioLogic action, int actionPosition);
  }
}
