/*
 * Drives the sign-in screen as a Conductor controller in an MVP setup. It builds its presenter
 * from a component builder, passes entered credentials to the presenter and implements SignInView,
 * so the presenter can fill fields, show loading or errors and navigate on success. On each attach
 * it styles the status bar, shows a header bubble and asks the presenter to load saved
 * credentials. The sign-in button and the keyboard Done action both go through the same field
 * validation before calling the presenter.
 */
package com.welvevio.fragmentless.startup.v2

import android.graphics.Color
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import butterknife.OnEditorAction
import butterknife.OnTextChanged
import com.google.android.material.textfield.TextInputEditText
import com.welvevio.AppWelvevioApplication
import com.welvevio.R
import com.welvevio.di.SchedulerModule
import com.welvevio.di.StartupComponent2
import com.welvevio.fragmentless.MainActivity
import com.welvevio.fragmentless.baseControllers.MvpBaseController
import com.welvevio.fragmentless.dialogs.MessageDialogController
import com.welvevio.fragmentless.startup.SignInPresenterContract
import com.welvevio.fragmentless.startup.SignInView
import com.welvevio.util.StatusBarUtils
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.utilities.ServiceChecker
import com.welvevio.yonomilib.utilities.SharedPreferenceManager
import com.welvevio.yonomilib.utilities.WelvevioUtilities

class NewSignInController : MvpBaseController<SignInView, SignInPresenterContract>(), SignInView {

    @BindView(R.id.email_edittext) lateinit var emailText: TextInputEditText
    @BindView(R.id.password_edittext) lateinit var passwordText: TextInputEditText


    /**
     * Writes ALREADY_MADE_ACCOUNT as true only when it is not already set, so later visits skip
     * the write.
     */
    private fun markAccountCreated() {
        SharedPreferenceManager.getInstance().let {
            if (!it.getBoolean("ALREADY_MADE_ACCOUNT")) {
                it.saveBoolean("ALREADY_MADE_ACCOUNT", true)
            }
        }
    }

    override fun createPresenter(): SignInPresenterContract {
        // Builds a component from the application-wide component plus a SchedulerModule and takes
        // the sign-in presenter from it.
        val component = StartupComponent2
            .builder()
            .applicationComponent(AppWelvevioApplication.component)
            .module(SchedulerModule())
            .build()

        return component.signInPresenter
    }

    override fun isNetworkConnected(): Boolean {
        return ServiceChecker(viewContext).isConnected
    }

    /**
     * This is called from onAttach, so the status-bar styling and header bubble are applied again
     * on every attach. The `activity!!` throws if no activity is present.
     */
    override fun onPushCompleted() {
        StatusBarUtils.setTransparentStatusBar(activity)
        applyStatusBarColor(ContextCompat.getColor(activity!!, R.color.welvevio_yellow))
        animateToolbarHeight(false)
        StatusBarUtils.setLightStatusBar(activity)

        showBubbleMessage(
            com.welvevio.R.string.sign_in_header
        )
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(com.welvevio.R.layout.new_startup_sign_in, container, false)
    }

    override fun initViews(view: View) {
        showBackIcon(Color.BLACK)
        markAccountCreated()
        // Puts focus and the cursor at the start of the email field when the views are set up.
        emailText!!.requestFocus()
        emailText!!.setSelection(0)
    }

    override fun showLoading(message: String) {
        showCancelableLoading(message, true)
    }

    override fun hideLoading() {
        super.hideLoading()
    }

    override fun showErrorDialog(title: String, message: String?) {
        // Skips the dialog when there is no activity or it is finishing, so nothing is shown while
        // the screen is being torn down.
        if (activity == null || activity!!.isFinishing) {
            return
        }
        val okLabel = resources!!.getString(com.welvevio.R.string.ok_string)
        MessageDialogController(title, okLabel, null, message).showDialogController(this)
    }

    @OnClick
    fun onBtnSignInClicked() {
        WelvevioUtilities.hideKeyboard(passwordText)

        // Both fields are checked before sign-in; if either is empty, no presenter call is made.
        if (validateFields(emailText, passwordText)) {
            // Trims characters at or below a space from both ends of the email; the password is
            // sent exactly as typed.
            val email = emailText!!.text.toString().trim({ it <= ' ' })
            presenter.signIn(email, passwordText!!.text.toString())
        }
    }

    @OnClick
    fun onForgotPasswordClick() {
        // Passes whatever is typed, possibly an empty string, on to the forgot-password screen.
        val email = emailText.editableText.toString()
        NewForgotPasswordController(email).pushControllerHorizontal(this)
    }

    @OnEditorAction
    fun onSignIn(actionId: Int): Boolean {
        // Only the Done action signs in. Returning false for other actions leaves them to the
        // default editor handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onBtnSignInClicked()
            return true
        }

        return false
    }


    override fun navigateToMain() {
        // Starts the main activity with a login intent, then finishes the host activity so Back
        // does not return to sign-in.
        val intent = MainActivity.createLoginIntent(Welvevio.instance.context, true)
        startActivity(intent)

        if (activity != null) {
            activity!!.finish()
        }
    }

    override fun setEmailText(email: String) {
        emailText!!.setText(email)
    }

    override fun setPasswordText(password: String) {
        passwordText!!.setText(password)
    }

    override fun focusPasswordField() {
        passwordText!!.requestFocus()
    }

    @OnTextChanged
    fun onTextChanged(s: Editable) {
        // Any text change clears the errors on both fields, not just the edited one.
        emailText!!.error = null
        passwordText!!.error = null
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        onPushCompleted()
        // Runs after onPushCompleted, so the presenter can fill the fields through setEmailText,
        // setPasswordText and focusPasswordField.
        presenter.loadSavedCredentials()
    }

    /**
     * Checks every field instead of stopping at the first empty one, so each empty field gets its
     * own error. Text made only of spaces counts as filled. For example, email "a@b" with an empty
     * password marks only the password and returns false.
     */
    private fun validateFields(vararg editTexts: EditText): Boolean {
        var isValid = true

        editTexts.forEach {
            if (it.text == null || it.text.toString().isEmpty()) {
                it.error = "Required"
                isValid = false
            }
        }

        return isValid
    }
}
