/*
 * Shows one routine logic item as a row with an icon, a title, an HTML message and an optional
 * gear. When the item has parameters, the gear or the row opens an editing dialog. That dialog
 * goes through a BaseController when the holder was built with one. Otherwise it is a LogicDialog
 * shown on the FragmentManager.
 */
package com.welvevio.recyclerViews.addRoutine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.dialogs.LogicDialog;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.routineEditor.LogicDialogController;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.routine.logic.Subroutine;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

public class AddRoutineViewHolder extends AbsViewHolder<WelvevioLogic> {

    @BindView(R.id.imgIcon)
    ImageView imgIcon;

    @BindView(R.id.imgGear)
    ImageView imgGear;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.txtMessage)
    TextView txtMessage;

    /**
     * Set only by the deprecated constructor; it is used only when controller is null.
     */
    @Deprecated
    private FragmentManager fragmentManager;
    /**
     * Set only by the non-deprecated constructor. When it is non-null, it wins over
     * fragmentManager in showLogicDialog.
     */
    private BaseController controller;


    @Deprecated
    public AddRoutineViewHolder(View v, FragmentManager fragmentManager) {
        super(v);
        ButterKnife.bind(this, v);
        this.fragmentManager = fragmentManager;
    }

    public AddRoutineViewHolder(View v, BaseController controller) {
        super(v);
        ButterKnife.bind(this, v);
        this.controller = controller;
    }

    @Override
    public void bind(WelvevioLogic item) {
        // A device is checked before Subroutine, and its icon URL object must not be null. In the
        // last branch the icon is set and the title is cleared.
        if (item.getDevice() != null) {
            // The icon URL is turned into a Flowable before loading, so the image arrives when
            // that stream emits.
            WelvevioUtilities.loadImg(item.getDevice().getIconUrl().toFlowable(), imgIcon);
            txtTitle.setText(item.getDevice().getName());
        } else if (item instanceof Subroutine) {
            txtTitle.setText(itemView.getResources().getString(R.string.welvevio_routine));
            imgIcon.setImageResource(R.drawable.ic_new_tab_routines_selected);
        } else {
            txtTitle.setText(null);
            imgIcon.setImageResource(R.drawable.ic_question_mark);
        }

        // The message is built from getDisplayName(true) and parsed as HTML, so markup in the name
        // shows as styled text.
        txtMessage.setText(WelvevioUtilities.getHtmlText(item.getDisplayName(true)));

        // Both branches set the gear and click listeners explicitly. Recycled rows would otherwise
        // keep the listeners of a previous item that had parameters.
        if (!item.hasParameters()) {
            imgGear.setVisibility(View.GONE);
            imgGear.setOnClickListener(null);
            itemView.setOnClickListener(null);
        } else {
            imgGear.setVisibility(View.VISIBLE);
            imgGear.setOnClickListener(view -> showLogicDialog(item));
            itemView.setOnClickListener(view -> showLogicDialog(item));
        }
    }

    /**
     * getAdapterPosition() is read when the click happens, not when the row was bound, so the
     * dialog gets the row's current position after drags or removals.
     */
    private void showLogicDialog(WelvevioLogic logic) {
        if (controller != null) {
            new LogicDialogController(logic, getAdapterPosition()).showDialogController(controller);
        } else {
            LogicDialog.newInstance(logic, getAdapterPosition()).show(fragmentManager, "LogicDialog");
        }
    }
}
