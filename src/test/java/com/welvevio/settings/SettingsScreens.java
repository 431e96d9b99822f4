package com.welvevio.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.welvevio.R;
import com.welvevio.fragmentless.MainActivity;
import com.welvevio.fragmentless.settings.SettingsController;
import com.welvevio.testing.TestSupport;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.dal.WelvevioSetting;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.welvevio.testing.TestSupport.awaitTop;
import static com.welvevio.testing.TestSupport.idleUntil;
import static com.welvevio.testing.TestSupport.view;

/** Reaches the Settings tab and works its rows and dialogs the way a user does. */
final class SettingsScreens {
    final MainActivity main;
    final Router router;
    final SettingsController settings;

    SettingsScreens() {
        main = TestSupport.launchMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        router = TestSupport.router(main, R.id.root);
        main.findViewById(R.id.action_settings).performClick();
        settings = awaitTop(router, SettingsController.class);
    }

    /** Taps the row of the Settings list with this title and returns the controller it opens. */
    <C extends Controller> C open(int titleId, Class<C> type) {
        tapRow(settings, R.id.recyclerSettings, titleId);
        return awaitTop(router, type);
    }

    /** The bound row (scrolled into view) of a settings list whose item has this title. */
    static RecyclerView.ViewHolder row(Controller controller, int listId, int titleId) {
        RecyclerView list = view(controller, listId);
        idleUntil(() -> list.getAdapter() != null && position(list, titleId) >= 0);
        int position = position(list, titleId);
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    static void tapRow(Controller controller, int listId, int titleId) {
        row(controller, listId, titleId).itemView.performClick();
        idleUntil(() -> true);
    }

    static WelvevioSetting item(Controller controller, int listId, int titleId) {
        RecyclerView list = view(controller, listId);
        return adapter(list).getItem(position(list, titleId));
    }

    private static int position(RecyclerView list, int titleId) {
        AbsAdapter<WelvevioSetting> adapter = adapter(list);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Integer id = adapter.getItem(i).getTitleID();
            if (id != null && id == titleId) return i;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static AbsAdapter<WelvevioSetting> adapter(RecyclerView list) {
        return (AbsAdapter<WelvevioSetting>) list.getAdapter();
    }

    /** Types into the latest dialog's text field (when text is given) and presses its positive button. */
    static void confirmLatestDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }
}
