package com.welvevio.fragmentless.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

/**
 * Connects a RoomsSelectorDialogController to its layout. The constructor fills four required
 * fields — the recycler view, the empty-state text, the create button and the suggestions text —
 * and unbind nulls all four.
 */
public final class RoomsSelectorDialogController_ViewBinding implements Unbinder {
  private RoomsSelectorDialogController target;

  public RoomsSelectorDialogController_ViewBinding(RoomsSelectorDialogController target,
      View view) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Field names differ from the view ids here: roomEmptyTv comes from emptyTv, and
    // roomCreateRoomBtn from roomCreateBtn.
    target.roomEmptyTv = Utils.findRequiredViewAsType(view, R.id.emptyTv, "field 'roomEmptyTv'", TextView.class);
    target.roomCreateRoomBtn = Utils.findRequiredViewAsType(view, R.id.roomCreateBtn, "field 'roomCreateRoomBtn'", Button.class);
    target.roomSuggestionsTV = Utils.findRequiredViewAsType(view, R.id.roomSuggestionsTV, "field 'roomSuggestionsTV'", TextView.class);
  }

  @Override
  public void unbind() {
    RoomsSelectorDialogController target = this.target;
    // The target is nulled on the first call, so a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.roomEmptyTv = null;
    target.roomCreateRoomBtn = null;
    target.roomSuggestionsTV = null;
  }
}
