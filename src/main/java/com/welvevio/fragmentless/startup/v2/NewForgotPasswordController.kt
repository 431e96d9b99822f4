/*
 * Screen for requesting a password reset by email. The email passed in the arguments can prefill
 * the field. A button tap runs two checks in turn, non-empty and then valid address, and each
 * failure shows its own error on the field. When both pass, it calls the user service's reset
 * request with a loading indicator, and shows a message dialog on completion or on a generic
 * error.
 */
package com.welvevio.fragmentless.startup.v2

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.google.android.material.textfield.TextInputEditText
import com.welvevio.R
import com.welvevio.fragmentless.baseControllers.BaseController
import com.welvevio.fragmentless.contracts.ToolbarResultListener
import com.welvevio.fragmentless.dialogs.CustomUrlDialog
import com.welvevio.fragmentless.dialogs.MessageDialogController
import com.welvevio.yonomilib.dal.models.EmptyBody
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback
import com.welvevio.yonomilib.utilities.BundleBuilder
import com.welvevio.yonomilib.utilities.CommunicationHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class NewForgotPasswordController(args: Bundle) : BaseController(args), ToolbarResultListener<EmptyBody> {

    /**
     * Read once from the arguments in init. It defaults to an empty string when the key is absent,
     * and it only prefills the field.
     */
    private val email: String

    @BindView(R.id.email_edittext)
    lateinit var emailText: TextInputEditText

    @BindView(R.id.currentBuild)
    lateinit var currentBuildText: TextView


    init {
        email = args.getString(KEY_EMAIL, "")
    }

    /**
     * Packs the email into a Bundle under KEY_EMAIL so that the primary constructor can restore it
     * from the arguments.
     */
    constructor(emailText: String) : this(BundleBuilder(Bundle()).putString(KEY_EMAIL, emailText).build())

    override fun onPushCompleted() {
        showBubbleMessage(R.string.new_sign_up_forgot_password_header_txt)
    }

    override fun initViews(view: View) {
        // A blank or whitespace-only email does not prefill the field.
        if (email.trim().isNotEmpty())
            emailText.setText(email)

        // The build label is shown only when logging is enabled.
        if (Welvevio.showLogs) {
            currentBuildText.visibility = View.VISIBLE
            currentBuildText.text = "Homely Dev 1.8.0 (2654)"
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.new_startup_forgot_password, container, false)
    }

    override fun onResult(body: EmptyBody) {
        router.popCurrentController()
    }

    private fun isValidEmail(email: String): Boolean {
        val EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS
        if (EMAIL_ADDRESS_PATTERN.matcher(email).matches()) {
            return true
        }

        emailText!!.error = "Invalid Email Address"
        return false
    }

    private fun isNotEmpty(s: String?): Boolean {
        val not_empty = !s.isNullOrEmpty()

        if (!not_empty)
            emailText!!.error = "Required"

        return not_empty
    }

    private fun resetPassword() {
        val email = emailText.text.toString().trim()

        // The && short-circuits, so an empty field shows only "Required" and never also the
        // invalid-address error.
        if (isNotEmpty(email) && isValidEmail(email)) {
            // The request times out after 20 seconds, runs on the IO scheduler and delivers on the
            // main thread. The loading indicator appears at subscribe time, and doFinally hides it
            // on completion, on error or on disposal.
            Welvevio.instance!!.userService
                    .resetPassword(email)
                    .timeout(20L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(Consumer<Disposable> { showLoading("Resetting password...") })
                    .doFinally(Action { hideLoading() })
                    .subscribe(object : WelvevioCompletedCallback() {

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            showDialog(resources?.getString(R.string.we_ran_into_a_problem_dots), e.message)
                        }

                        override fun onComplete() {
                            showDialog("Request for password reset", "The password reset process has been initiated.  Please check your email for further instructions.")
                        }

                        override fun onHttpError(code: Int, message: String?) {

                        }
                    })
        }
    }

    /**
     * A message dialog whose only button is labelled with the OK string.
     */
    private fun showDialog(title: String?, message: String?) {
        MessageDialogController(title, resources?.getString(R.string.ok_string), null, message).showDialogController(this)
    }

    @OnClick
    fun onResetPasswordClicked() {
        resetPassword()
    }

    @OnClick
    fun onVisitSupportClicked() {
        CommunicationHelper.openChromeTab(activity, "http://support.homely.example/", "")
    }

    @OnClick
    fun onCurrentBuildClick() {
        CustomUrlDialog().showDialogController(this)
    }

    companion object {
        private const val KEY_EMAIL = "KEY_EMAIL"
    }

}
