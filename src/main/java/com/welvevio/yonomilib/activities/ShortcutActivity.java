package com.welvevio.yonomilib.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welvevio.yonomilib.R;
import com.welvevio.yonomilib.dal.models.Favorite;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Target of the favorites' launcher shortcuts. It runs the favorite's routine, shows the result in
 * a toast and finishes at once, without a screen of its own.
 */
public class ShortcutActivity extends Activity {

    private static final String ROUTINE_ID = "routineID";
    private static final String FAVORITE_TITLE = "favoriteTitle";

    /**
     * The launcher keeps this intent for as long as the shortcut exists, so it carries only
     * strings. A shortcut intent must have an action.
     */
    public static Intent getIntent(Context context, Favorite favorite) {
        Intent intent = new Intent(context, ShortcutActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(ROUTINE_ID, favorite.getRoutineID());
        intent.putExtra(FAVORITE_TITLE, favorite.getTitle());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String routineID = getIntent().getStringExtra(ROUTINE_ID);
        final String title = getIntent().getStringExtra(FAVORITE_TITLE);
        // The toasts outlive this activity, so they use the application context.
        final Context context = getApplicationContext();

        if (routineID != null) {
            Welvevio.instance.getActionService().runShortcutRoutine(routineID)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new WelvevioCompletedCallback() {
                        @Override
                        public void onComplete() {
                            Toast.makeText(context, context.getString(R.string.x_favorite_ran, title), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            Toast.makeText(context, context.getString(R.string.failed_to_run_x, title), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        finish();
    }
}
