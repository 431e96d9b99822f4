package com.welvevio.fragmentless.dialogs.sort;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.welvevio.R;

public class SortDialogController_ViewBinding implements Unbinder {

    private SortDialogController target;

    public SortDialogController_ViewBinding(SortDialogController target, View source) {
        this.target = target;
        target.recyclerView = c_2.b(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void a() {
        SortDialogController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
