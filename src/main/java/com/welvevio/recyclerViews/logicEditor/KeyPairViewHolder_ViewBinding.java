package com.welvevio.recyclerViews.logicEditor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.welvevio.R;

/**
 * Binds layout, txtLabel and imgEdit from the row. a() nulls them and drops the target.
 */
public class KeyPairViewHolder_ViewBinding implements Unbinder {

  private KeyPairViewHolder target;

  public KeyPairViewHolder_ViewBinding(KeyPairViewHolder target, View view) {
    this.target = target;

    target.layout = c_2.b(view, R.id.layout, "field 'layout'", LinearLayout.class);
    target.txtLabel = c_2.b(view, R.id.txtLabel, "field 'txtLabel'", TextView.class);
    target.imgEdit = c_2.b(view, R.id.imgEdit, "field 'imgEdit'", AppCompatImageView.class);
  }

  @Override
  public void a() {
    KeyPairViewHolder target = this.target;
    // Clearing is one-shot: a second a() call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.txtLabel = null;
    target.imgEdit = null;
  }
}
