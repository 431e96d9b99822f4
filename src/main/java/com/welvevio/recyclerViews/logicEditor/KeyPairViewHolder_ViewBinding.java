package com.welvevio.recyclerViews.logicEditor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

/**
 * Binds layout, txtLabel and imgEdit from the row. unbind() nulls them and drops the target.
 */
public class KeyPairViewHolder_ViewBinding implements Unbinder {

  private KeyPairViewHolder target;

  public KeyPairViewHolder_ViewBinding(KeyPairViewHolder target, View view) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(view, R.id.layout, "field 'layout'", LinearLayout.class);
    target.txtLabel = Utils.findRequiredViewAsType(view, R.id.txtLabel, "field 'txtLabel'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(view, R.id.imgEdit, "field 'imgEdit'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    KeyPairViewHolder target = this.target;
    // Clearing is one-shot: a second unbind() call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.txtLabel = null;
    target.imgEdit = null;
  }
}
