/*
 * Looks up each view the controller needs by id in the given root and assigns it to the matching
 * field, failing when a view is missing or has the wrong type; unbind sets those fields back to
 * null and may run only once per binding.
 */
package com.welvevio.fragmentless.routineEditor;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class RoutineEditorController_ViewBinding implements Unbinder {

    /**
     * Controller whose fields were set; becoming null after unbind is how a second unbind call is
     * detected.
     */
    private RoutineEditorController target;

    public RoutineEditorController_ViewBinding(RoutineEditorController controller, View view) {
        this.target = controller;

        controller.txtName = Utils.findRequiredViewAsType(view, R.id.txtName, "field 'txtName'", EditText.class);
        controller.recyclerTriggers = Utils.findRequiredViewAsType(view, R.id.recyclerTriggers, "field 'recyclerTriggers'", RecyclerView.class);
        controller.recyclerActions = Utils.findRequiredViewAsType(view, R.id.recyclerActions, "field 'recyclerActions'", RecyclerView.class);
        controller.recyclerCondition = Utils.findRequiredViewAsType(view, R.id.recyclerCondition, "field 'recyclerCondition'", RecyclerView.class);
        controller.layoutContainer = Utils.findRequiredView(view, R.id.layoutContainer, "field 'layoutContainer'");
        controller.scrollView = Utils.findRequiredViewAsType(view, R.id.connections_layout, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        RoutineEditorController controller = target;
        if (controller == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are reset, so any later unbind call throws.
        target = null;

        controller.txtName = null;
        controller.recyclerTriggers = null;
        controller.recyclerActions = null;
        controller.recyclerCondition = null;
        controller.layoutContainer = null;
        controller.scrollView = null;
    }
}
