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

/**
 * Component for the sign-in and sign-up screens. Every binding is DoubleCheck-wrapped, so its
 * values are shared for the life of this component.
 */
public final class StartupComponent2 implements StartupComponent {
    private Provider<UserManager> activityStateProvider;
    private Provider<UserServiceImpl> inputProvider;
    private Provider<Scheduler> schedulerDProvider;
    private Provider<Scheduler> schedulerEProvider;
    private Provider<SignInPresenter> startupViewModelProvider;

    /**
     * Order matters here because each create call reads a provider field at that moment.
     * inputProvider must be set before activityStateProvider, and all three before
     * startupViewModelProvider, or they would capture null.
     */
    private void initialize(SchedulerModule schedulerModule, AppComponent appComponent) {
        this.inputProvider = DoubleCheck.provider(SchedulerModule_ProvideUserServiceImplFactory.create(schedulerModule));
        this.activityStateProvider = DoubleCheck.provider(SchedulerModule_ProvideUserManagerFactory.create(schedulerModule, this.inputProvider));
        this.schedulerDProvider = DoubleCheck.provider(SchedulerModule_ProvideMainSchedulerFactory.create(schedulerModule));
        this.schedulerEProvider = DoubleCheck.provider(SchedulerModule_ProvideIoSchedulerFactory.create(schedulerModule));
        this.startupViewModelProvider = DoubleCheck.provider(SignInPresenter_Factory.create(this.activityStateProvider, this.schedulerDProvider, this.schedulerEProvider));
    }

    public static StartupComponentBuilder builder() {
        return new StartupComponentBuilder();
    }

    private StartupComponent2(SchedulerModule schedulerModule, AppComponent appComponent) {
        initialize(schedulerModule, appComponent);
    }

    @Override // com.welvevio.di.StartupComponent
    public SignInPresenter getStartupPresenter() {
        // Returns the same SignInPresenter each time for this component.
        return this.startupViewModelProvider.get();
    }

    @Override // com.welvevio.di.StartupComponent
    public SignUpPresenter getStartupNavigator() {
        // Builds a new SignUpPresenter per call from the same cached UserManager and w values that
        // SignInPresenter uses.
        return new SignUpPresenter(this.activityStateProvider.get(), this.schedulerDProvider.get(), this.schedulerEProvider.get());
    }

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

        public StartupComponent build() {
            if (this.module == null) {
                this.module = new SchedulerModule();
            }
            Preconditions.checkBuilderRequirement(this.applicationComponent, AppComponent.class);
            return new StartupComponent2(this.module, this.applicationComponent);
        }
    }
}
