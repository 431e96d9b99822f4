/*
 * Wraps a list of routine logic items with placeholder rows: a header first, an empty-state row
 * when there is no logic, and an add row last. Subclasses supply the three texts. Adding and
 * removing items keeps that layout, getItemViewType maps each row to one of four holders by its
 * id, and RoutineSwipeCallback drives reordering and swipe-to-delete with undo through moveObjects
 * and removeWithUndo.
 */
package com.welvevio.recyclerViews.addRoutine;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.routineEditor.LogicDialogController;
import com.welvevio.recyclerViews.addRoutine.listeners.RoutineSubmitListener;
import com.welvevio.ui.SnackbarHelper;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.logic.Action;
import com.welvevio.yonomilib.dal.models.logic.Condition;
import com.welvevio.yonomilib.dal.models.logic.Trigger;
import com.welvevio.yonomilib.interfaces.IEventHandler;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

import java.util.ArrayList;
import java.util.List;

public abstract class RoutineAdapter extends AbsAdapter<WelvevioLogic> implements RoutineSubmitListener {

    protected FragmentManager fragmentManager;
    protected BaseController controller;
    /**
     * Null when built with the two-argument constructor; every use checks for null first.
     */
    private IEventHandler eventHandler;

    public RoutineAdapter(List<WelvevioLogic> list, BaseController controller, IEventHandler eventHandler) {
        super(list);
        this.controller = controller;
        this.eventHandler = eventHandler;
        setupItems();
    }

    public RoutineAdapter(List<WelvevioLogic> list, BaseController controller) {
        super(list);
        this.controller = controller;
        setupItems();
    }

    /**
     * Must run once per fresh list, because it always adds a header and an add row. Example: an
     * empty list becomes [header, empty, add]; the list [a, b] becomes [header, a, b, add].
     */
    private void setupItems() {
        if (items.isEmpty()) {
            items.add(0, new PlaceholderLogic("emptyTag", getEmptyTextResId()));
        }
        items.add(0, new PlaceholderLogic("headerTag", getHeaderTextResId()));
        items.add(new PlaceholderLogic("addTag", getAddTextResId()));
    }

    public void showLogicDialog(WelvevioLogic item) {
        if (controller != null && item.hasParameters()) {
            // Matches by equals(). The last match is used, and an item that is not found opens no
            // dialog.
            int position = items.lastIndexOf(item);
            if (position > -1) {
                new LogicDialogController(item, position).showDialogController(controller);
            }
        }
    }

    /**
     * Returns a new list of the real logic items, in row order and without any placeholder.
     */
    public ArrayList<WelvevioLogic> getLogicItems() {
        ArrayList<WelvevioLogic> actions = new ArrayList<>();
        for (WelvevioLogic item : items) {
            if (!(item instanceof PlaceholderLogic)) {
                actions.add(item);
            }
        }
        return actions;
    }

    @Override
    public void addItem(WelvevioLogic item, int... position) {
        if (position.length == 0) {
            // With no position given, the item goes just before the add row: [header, a, add] has
            // size 3, so the item is inserted at index 2.
            super.addItem(item, items.size() -1);
        } else {
            super.addItem(item, position);
        }

        if (!getLogicItems().isEmpty()) {
            for (WelvevioLogic logic : items) {
                if ((logic).equals("emptyTag")) {
                    int index = items.indexOf(logic);
                    items.remove(logic);
                    notifyItemRemoved(index);
                    break;
                }
            }
        }
        // Rebinds every row, so the whole list is redrawn after any add.
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position) {
        super.removeItem(position);

        if (getLogicItems().isEmpty()) {
            // Index 1 is just after the header. Removing a from [header, a, add] leaves [header,
            // add], which becomes [header, empty, add].
            items.add(1, new PlaceholderLogic("emptyTag", getEmptyTextResId()));
            notifyItemInserted(1);
        }
    }

    @Override
    public void removeItem(WelvevioLogic item) {
        super.removeItem(item);

        if (getLogicItems().isEmpty()) {
            items.add(1, new PlaceholderLogic("emptyTag", getEmptyTextResId()));
            notifyItemInserted(1);
        }
    }

    public boolean isLogicAt(int position) {
        // Negative positions, such as a holder with no position, count as not logic. Positions
        // past the end are not checked here.
        if (position < 0) return false;
        WelvevioLogic item = getItem(position);
        return !(item instanceof PlaceholderLogic);
    }

    /**
     * Moves one row in the list itself, so getLogicItems() gives the new order.
     */
    public void moveObjects(int fromPosition, int toPosition) {
        // Removing first shifts later rows down, so toPosition is read in the shortened list.
        // Moving 1 to 3 in [h, a, b, c, add] gives [h, b, c, a, add].
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    protected abstract int getAddTextResId();

    protected abstract int getHeaderTextResId();

    protected abstract int getEmptyTextResId();

    @Override
    public int getItemViewType(int position) {
        // Row type comes from the id alone, so a logic item whose id is one of the three tags
        // would be drawn as a placeholder. Switching on a null id throws NullPointerException.
        switch (items.get(position).getId()) {
            case "headerTag":
                return 0;
            case "emptyTag":
                return 1;
            case "addTag":
                return 2;
            default:
                return 3;
        }
    }

    @Override
    public AbsViewHolder<WelvevioLogic> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new HeaderViewHolder(getView(parent, R.layout.add_routine_header));
            case 1:
                return new EmptyViewHolder(getView(parent, R.layout.add_routine_empty));
            case 2:
                return new AddActionViewHolder(getView(parent, R.layout.add_routine_layout), this);
            default:
                // Logic rows open their dialog through the controller when one is set.
                return controller != null ?
                        new AddRoutineViewHolder(getView(parent, R.layout.add_routine_item_row), controller) :
                        new AddRoutineViewHolder(getView(parent, R.layout.add_routine_item_row), fragmentManager);
        }
    }

    @Override
    public void setObjects(List<WelvevioLogic> items) {
        // The new list must not already hold placeholders, since setupItems adds a header and an
        // add row again.
        this.items = items;
        setupItems();
        notifyDataSetChanged();
    }

    @Override
    public void onSubmit() {}

    public void removeWithUndo(RecyclerView.ViewHolder viewHolder, final int position) {
        // The item and its position are captured before removal so that undo can put the same
        // object back at the same index.
        final WelvevioLogic model = getItem(position);

        removeItem(position);

        if (eventHandler != null) eventHandler.onRemove();

        // Stays empty for logic types other than Trigger, Action and Condition, so the message
        // then names no type.
        String title = "";
        if (model instanceof Trigger) {
            title = viewHolder.itemView.getContext().getString(R.string.event);
        } else if (model instanceof Action) {
            title = viewHolder.itemView.getContext().getString(R.string.action);
        } else if (model instanceof Condition) {
            title = viewHolder.itemView.getContext().getString(R.string.condition);
        }

        SnackbarHelper.showSnackbar(viewHolder.itemView,
                viewHolder.itemView.getContext().getString(R.string.deleted_x, title),
                5000,
                viewHolder.itemView.getContext().getString(R.string.undo),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (eventHandler != null) eventHandler.onAdded();
                        // Goes through addItem, so the undo also drops the empty row again when
                        // logic comes back.
                        addItem(model, position);
                    }
                });
    }
}
