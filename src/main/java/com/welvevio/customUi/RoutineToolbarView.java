/*
 * Routine toolbar showing the routine's name, when it last ran, and an icon taken from the device
 * of its first trigger or action. bindRoutine runs from the constructor and may be called again;
 * each call resets device and starts a new palette extraction. applyColors casts controller to
 * RoutineController to tint its menu icons.
 */
package com.welvevio.customUi;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.routines.RoutineController;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.routine.Routine;

/** Toolbar showing a routine's name, last run and icon. */
public class RoutineToolbarView extends AbstractToolbarView {

  @BindView(R.id.tabletToolbar)
  Toolbar tabletToolbar;

  @BindView(R.id.imgThing)
  ImageView imgThing;

  @BindView(R.id.txtRoutineName)
  TextView txtRoutineName;

  @BindView(R.id.txtLastRan)
  TextView txtLastRan;

  private Routine routine;
  private Device device;

  // region Constructor

  public RoutineToolbarView(
      LayoutInflater inflater, ViewGroup parent, BaseController controller, Routine r) {
    super(inflater, parent, controller);

    bindRoutine(r);
  }

  // endregion

  // region Abstract Overrides

  @Override
  protected int getLayoutId() {
    return R.layout.toolbar_routine;
  }

  @Override
  protected void bindViews(View view) {
    ButterKnife.bind(this, view);
  }

  @Override
  protected void applyColors() {
    txtRoutineName.setTextColor(getTitleColor());
    txtLastRan.setTextColor(getBodyColor());

    ((RoutineController) controller).tintMenuIcons(getPrimaryColor());
    controller.showBackIconWithListener(getPrimaryColor(), null);
  }

  // endregion

  // region Public Methods

  public void bindRoutine(Routine newRoutine) {
    // A null routine keeps whatever was shown before.
    if (newRoutine == null) return;
    routine = newRoutine;
    txtRoutineName.setText(newRoutine.getName());
    // A null last update shows "Never Ran"; otherwise "Ran " is prefixed to the formatted time.
    txtLastRan.setText(
        newRoutine.getLastUpdated() == null ? "Never Ran" : "Ran " + newRoutine.getFormattedLastUpdate());

    boolean isSubroutine = false;
    // Reset so a routine without triggers or actions doesn't keep the previous routine's device.
    device = null;
    // Triggers win over actions and only the first entry's device is used; subroutines count only
    // when both lists are null or empty.
    if (newRoutine.getRoutineTriggers() != null && newRoutine.getRoutineTriggers().size() > 0) {
      device = newRoutine.getRoutineTriggers().get(0).getDevice();
    } else if (newRoutine.getRoutineActions() != null && newRoutine.getRoutineActions().size() > 0) {
      device = newRoutine.getRoutineActions().get(0).getDevice();
    } else if (newRoutine.getRoutineSubroutines() != null && newRoutine.getRoutineSubroutines().size() > 0) {
      isSubroutine = true;
    }

    if (device != null) {
      loadIconInto(device.getIconUrl().toFlowable(), imgThing);
      loadIcon(device.getIconUrl().toFlowable());
    } else {
      // A routine with only subroutines gets the routines tab icon; any other routine without a
      // device gets the question mark.
      if (isSubroutine){
        imgThing.setImageResource(R.drawable.ic_new_tab_routines_selected);
      }else {
        imgThing.setImageResource(R.drawable.ic_question_mark);
      }
      // In this branch the palette always comes from the question mark drawable, whichever image
      // is shown.
      applyPalette(BitmapFactory.decodeResource(imgThing.getResources(), R.drawable.ic_question_mark));
    }

  }

  // endregion
}
