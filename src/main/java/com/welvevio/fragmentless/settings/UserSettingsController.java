/*
 * An account settings screen with a list built by AccountSettingsAdapter and a delete button.
 * Edits come back through onResult, either as an EmptyBody tagged with a type string or as a
 * TemperatureUnit, and each one is routed to a single server call. An email change takes two
 * steps: EMAIL_CHANGE opens a confirmation dialog tagged CONFIRMED_EMAIL_CHANGE, which is the type
 * that onResult routes to changeEmail2. Name and temperature updates rebuild the list when they
 * succeed. Email change and account deletion report their outcome in dialogs.
 */
package com.welvevio.fragmentless.settings;

import android.graphics.Color;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.uber.autodispose.AutoDispose;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.recyclerViews.settings.lists.AccountSettingsAdapter;
import com.welvevio.yonomilib.dal.models.EmptyBody;
import com.welvevio.yonomilib.dal.models.TemperatureUnit;
import com.welvevio.yonomilib.dal.models.user.UpdateUser;
import com.welvevio.yonomilib.dal.models.user.User;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Receives the result of each edit through onResult, the single entry point for every change this
 * screen makes.
 */
public class UserSettingsController extends BaseController implements ToolbarResultListener {

    @BindView(R.id.recyclerUserSettings)
    RecyclerView recyclerUserSettings;

    private void confirmEmailChange(String email) {
        // Nothing happens, not even an error message, when the address equals the current one or
        // fails the email pattern; for example, re-entering the same address opens no dialog.
        if (!email.equals(Welvevio.instance.getUser().getEmail()) && isValidEmail(email)) {
            final MessageDialogController dialog = new MessageDialogController(
                    getResources().getString(R.string.confirm_email_change),
                    getResources().getString(R.string.ok_string),
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.confirm_email_change_message, email));
            // The type tag matches the onResult case that calls changeEmail2, and withValue
            // carries the new address to it.
            dialog.withType("CONFIRMED_EMAIL_CHANGE");
            dialog.withValue(email);
            dialog.showDialogController(this);
        }
    }

    private void changeEmail2(String email) {
        User user = Welvevio.instance.getUser();
        // The old address is kept so onError can restore it on the shared user object.
        final String previousEmail = user.getEmail();
        // The shared user object is changed before the request, and the whole user object is then
        // sent to changeEmail.
        user.setEmail(email);

        Welvevio.instance.getUserService().changeEmail(user)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onComplete() {
                        // The dialog is shown only if the controller is still attached when the
                        // result arrives.
                        if (isActive()){
                            MessageDialogController dialogController = new MessageDialogController(
                                    getResources().getString(R.string.success_changed_email),
                                    getResources().getString(R.string.ok_string),
                                    null,
                                    getResources().getString(R.string.success_changed_email_message)
                            );
                            dialogController.showDialogController(UserSettingsController.this);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Puts the previous address back, so the local user matches the server
                        // again after a failed change.
                        user.setEmail(previousEmail);
                        if (isActive()){
                            MessageDialogController dialogController = new MessageDialogController(
                                    getResources().getString(R.string.error_changing_email),
                                    getResources().getString(R.string.ok_string),
                                    null,
                                    getResources().getString(R.string.error_changing_email_message)
                            );
                            dialogController.showDialogController(UserSettingsController.this);
                        }
                    }
                });
    }

    private void updateFullName(String name) {
        // The name is trimmed before it is sent, so " abc " is saved as "abc".
        UpdateUser updateUser = new UpdateUser.Builder()
                .fullName(name.trim())
                .build();

        // AutoDispose ties this subscription to the controller's scope, so the callbacks stop once
        // that scope ends.
        Welvevio.instance.getUserService().updateUser(updateUser)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new WelvevioCallback<User>() {
            @Override
            public void onSuccess(@NonNull User data) {
                // Rebuilding the adapter is how the list shows the new name.
                if (isActive())
                    loadSettings();
            }

            @Override
            public void onHttpError(int responseCode, String errorBody) { }
        });
    }

    private void requestAccountDeletion() {
        // The current user is sent for deletion; the request runs on the io scheduler and its
        // results arrive on the main thread.
        Welvevio.instance.getUserService().deleteUser(Welvevio.instance.getUser())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) disposable -> showLoading(""))
            .doFinally(() -> hideLoading())
            .subscribe(new WelvevioCompletedCallback() {
            @Override
            public void onComplete() {
                // Success means the server accepted the request; the dialog tells the user to
                // confirm the deletion by e-mail.
                MessageDialogController dialogController = new MessageDialogController(
                        "Check Your E-mail",
                        getResources().getString(R.string.ok_string),
                        null,
                        "We sent you an e-mail with a link to confirm account deletion."
                );
                dialogController.showDialogController(UserSettingsController.this);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // The raw exception message becomes the body of the error dialog.
                String errorMessage = e.getMessage();
                MessageDialogController dialogController = new MessageDialogController(
                        getResources().getString(R.string.we_ran_into_a_problem_dots),
                        getResources().getString(R.string.ok_string),
                        null,
                        errorMessage
                );
                dialogController.showDialogController(UserSettingsController.this);
            }
        });
    }

    private void loadSettings() {
        // A new adapter is built on every call, and replacing the old one is how the list
        // refreshes after an edit.
        AccountSettingsAdapter accountSettingsAdapter = AccountSettingsAdapter.buildAccountSettings(this);
        recyclerUserSettings.setAdapter(accountSettingsAdapter);
    }

    @NonNull
    @Override
    protected View createView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_user_settings,viewGroup, false);
    }

    @Override
    protected void initViews(@NonNull View view) {
        showBackIconWithListener((Integer) null, (View.OnClickListener) null);
        recyclerUserSettings.setLayoutManager(new LinearLayoutManager(getControllerContext()));
        // showLastDivider also draws a line under the last row, which the timezone list does not
        // do.
        recyclerUserSettings.addItemDecoration(
            new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getControllerContext())
                .size(3)
                .color(Color.parseColor("#FFEAEAEA"))
                .showLastDivider()
                .build()
        );
        // Called after the layout manager is set, so the adapter is attached to a list that can
        // already lay out rows.
        loadSettings();
    }

    @NonNull
    @Override
    protected String getTitle() {
        return getResources().getString(R.string.settings_item_user_settings);
    }

    @OnClick(R.id.user_delete_button)
    void onDeleteAccount() {
        MessageDialogController dialogController = new MessageDialogController(
                getResources().getString(R.string.confirm_delete_title),
                getResources().getString(R.string.delete),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm_delete_message)
        );
        // This tag matches the "DELETE" case in onResult.
        dialogController.withType("DELETE");
        dialogController.showDialogController(this);
    }

    private void setTemperatureUnit(@NonNull TemperatureUnit temperatureUnit) {
        Welvevio.instance.getUserService()
            .updateTemperature(temperatureUnit.getId())
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(new WelvevioCallback<User>() {
            @Override
            public void onSuccess(@NonNull User data) {
                if (isActive())
                    loadSettings();
            }

            @Override
            public void onHttpError(int responseCode, String errorBody) { }
        });
    }

    @Override
    public void onResult(Object data) {
        // Results of any other class are ignored, and an EmptyBody whose type matches no case does
        // nothing.
        if (data instanceof EmptyBody) {
            EmptyBody emptyBody = (EmptyBody) data;
            switch (emptyBody.getType()) {
                case "DELETE":
                    requestAccountDeletion();
                    break;
                case "NAME_CHANGE":
                    updateFullName(emptyBody.getData());
                    break;
                case "EMAIL_CHANGE":
                    confirmEmailChange(emptyBody.getData());
                    break;
                case "CONFIRMED_EMAIL_CHANGE":
                    changeEmail2(emptyBody.getData());
                    break;
            }
        } else if (data instanceof TemperatureUnit) {
            // The server receives only the unit's id, and the list reloads when the update
            // succeeds.
            setTemperatureUnit((TemperatureUnit) data);
        }
    }

    private boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
