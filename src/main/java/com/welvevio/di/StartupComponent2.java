/*
 * Wires the startup sign-in and sign-up presenters from a SchedulerModule. initialize builds each
 * dependency as a DoubleCheck-wrapped provider, so within one component the UserServiceImpl,
 * UserManager, both Schedulers and the SignInPresenter are each created on first get and then
 * reused. UserManager is built from the UserServiceImpl provider, and SignInPresenter from the
 * UserManager and scheduler providers, so the whole chain resolves lazily on the first presenter
 * request. SignInPresenter is a single cached instance, while SignUpPresenter is rebuilt on every
 * call over the shared dependencies.
 */
package com.welvevio.di;

import com.welvevio.fragmentless.startup.SignInPresenter;
import com.welvevio.fragmentless.startup.SignInPresenter_Factory;
import com.welvevio.fragmentless.startup.SignUpPresenter;
import com.welvevio.user.UserManager;
import com.welvevio.user.UserServiceImpl;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class StartupComponent2 implements StartupComponent {
    private Provider<UserManager> userManagerProvider;
    /**
     * Reached only through userManagerProvider, since no getter exposes it directly.
     */
    private Provider<UserServiceImpl> userServiceImplProvider;
    private Provider<Scheduler> mainSchedulerProvider;
    private Provider<Scheduler> ioSchedulerProvider;
    /**
     * Cached, so getSignInPresenter returns the same presenter on every call for this component.
     */
    private Provider<SignInPresenter> signInPresenterProvider;

    /**
     * Order matters here because each create call reads a provider field at that moment.
     * userServiceImplProvider must be set before userManagerProvider, and all three before
     * signInPresenterProvider, or they would capture null.
     */
    private void initialize(SchedulerModule schedulerModule, AppComponent appComponent) {
        // DoubleCheck here means UserManager and any other consumer of this provider share one
        // UserServiceImpl.
        this.userServiceImplProvider = DoubleCheck.provider(SchedulerModule_ProvideUserServiceImplFactory.create(schedulerModule));
        // Passing the wrapped provider rather than a value delays creating UserServiceImpl until
        // UserManager is first requested.
        this.userManagerProvider = DoubleCheck.provider(SchedulerModule_ProvideUserManagerFactory.create(schedulerModule, this.userServiceImplProvider));
        this.mainSchedulerProvider = DoubleCheck.provider(SchedulerModule_ProvideMainSchedulerFactory.create(schedulerModule));
        this.ioSchedulerProvider = DoubleCheck.provider(SchedulerModule_ProvideIoSchedulerFactory.create(schedulerModule));
        // Wrapping the presenter factory itself in DoubleCheck is what makes SignInPresenter one
        // instance per component, unlike SignUpPresenter.
        this.signInPresenterProvider = DoubleCheck.provider(SignInPresenter_Factory.create(this.userManagerProvider, this.mainSchedulerProvider, this.ioSchedulerProvider));
    }

    public static StartupComponentBuilder builder() {
        return new StartupComponentBuilder();
    }

    private StartupComponent2(SchedulerModule schedulerModule, AppComponent appComponent) {
        initialize(schedulerModule, appComponent);
    }

    @Override // com.welvevio.di.StartupComponent
    public SignInPresenter getSignInPresenter() {
        // The first call creates UserServiceImpl, UserManager and both schedulers if nothing has
        // requested them yet.
        return this.signInPresenterProvider.get();
    }

    @Override // com.welvevio.di.StartupComponent
    public SignUpPresenter getSignUpPresenter() {
        // Builds a new SignUpPresenter per call from the same cached UserManager and Scheduler values that
        // SignInPresenter uses.
        return new SignUpPresenter(this.userManagerProvider.get(), this.mainSchedulerProvider.get(), this.ioSchedulerProvider.get());
    }

    /**
     * Collects the module and app component. Each setter rejects null at once with
     * NullPointerException, and the last call wins.
     */
    public static final class StartupComponentBuilder {
        private AppComponent applicationComponent;
        private SchedulerModule module;

        private StartupComponentBuilder() {
        }

        public StartupComponentBuilder module(SchedulerModule schedulerModule) {
            Preconditions.checkNotNull(schedulerModule);
            this.module = schedulerModule;
            return this;
        }

        public StartupComponentBuilder applicationComponent(AppComponent appComponent) {
            Preconditions.checkNotNull(appComponent);
            this.applicationComponent = appComponent;
            return this;
        }

        /**
         * A missing module becomes a new SchedulerModule. A missing app component throws
         * IllegalStateException from checkBuilderRequirement.
         */
        public StartupComponent build() {
            if (this.module == null) {
                this.module = new SchedulerModule();
            }
            Preconditions.checkBuilderRequirement(this.applicationComponent, AppComponent.class);
            return new StartupComponent2(this.module, this.applicationComponent);
        }
    }
}
