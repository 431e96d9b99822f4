/*
 * Base for dialogs whose body is a vertical list. getCustomView inflates a RecyclerView layout,
 * binds it, and installs the layout manager and the adapter that the subclass supplies. The list
 * items come through the BaseDialogController constructors.
 */
package com.welvevio.fragmentless.dialogs;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseDialogController;
import com.welvevio.yonomilib.absClasses.AbsAdapter;

import java.util.ArrayList;

public abstract class ListDialogController<T> extends BaseDialogController<T> {

    public ListDialogController(String title, String message, String okButtonText, ArrayList<T> objects) {
        super(title, message, okButtonText, objects);
    }

    public ListDialogController(Bundle args) {
        super(args);
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Called once per getCustomView, each time the dialog body is built.
     */
    protected abstract AbsAdapter<T> createAdapter();

    /**
     * Subclasses can override this for a grid or other layout; the default is a vertical linear
     * list.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected View getCustomView() {
        final View view = inflateView(R.layout.recyclerview_layout);
        // recyclerView is null until this binding runs, so the two calls below must follow it.
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(createAdapter());
        return view;
    }
}
