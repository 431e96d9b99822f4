/*
 * Turns logic parameters into logic_editor_row rows and gives each new KeyPairViewHolder the owner
 * this adapter was built with. The deprecated constructor keeps a fragment and the other keeps a
 * Conductor Controller. onCreateViewHolder checks the controller first, so the fragment path runs
 * only while controller is null.
 */
package com.welvevio.recyclerViews.logicEditor;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bluelinelabs.conductor.Controller;
import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;

import java.util.List;

public class KeyPairAdapter<T extends Fragment & IWelvevioPicker> extends AbsAdapter<WelvevioParameter> {

    private T fragment;
    private Controller controller;

    /**
     * This constructor leaves controller null, which sends onCreateViewHolder to the
     * fragment-based holder constructor.
     */
    @Deprecated
    public KeyPairAdapter(List<WelvevioParameter> objects, T fragment) {
        super(objects);
        this.fragment = fragment;
    }

    public KeyPairAdapter(List<WelvevioParameter> objects, Controller controller) {
        super(objects);
        this.controller = controller;
    }

    @Override
    public AbsViewHolder<WelvevioParameter> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (controller != null) {
            return new KeyPairViewHolder<>(getView(parent, R.layout.logic_editor_row), controller);
        } else {
            return new KeyPairViewHolder<>(getView(parent, R.layout.logic_editor_row), fragment);
        }
    }
}
