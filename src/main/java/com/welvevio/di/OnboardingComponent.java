/*
 * Builds the onboarding presenters straight from one WelvevioModule by calling static provide
 * methods for each argument, without holding any providers. Nothing is cached: each getter asks
 * the module again for every dependency. Whether two presenters, or two calls of one getter, share
 * a service depends only on what WelvevioModule returns. A builder supplies the module, with a
 * default, and requires an AppComponent before build succeeds. A null from any factory provide
 * method throws NullPointerException while the presenter is being built.
 */
package com.welvevio.di;

import com.welvevio.ui.onboarding.v2.controllers.AssistantPresenter;
import com.welvevio.ui.onboarding.v2.controllers.DeviceDiscoveryPresenter;
import com.welvevio.ui.onboarding.v2.controllers.DeviceSetupPresenter;
import com.welvevio.ui.onboarding.v2.controllers.DiscoveredDevicesPresenter;
import com.welvevio.ui.onboarding.v2.controllers.OnboardingLocationPresenter;
import com.welvevio.ui.onboarding.v2.controllers.RoutineCreationPresenter;
import dagger.internal.Preconditions;

public final class OnboardingComponent implements OnboardingComponent2 {
    /**
     * The only state. Every getter reads all its dependencies from this module, so the module
     * given to the builder decides every presenter's sources.
     */
    private final WelvevioModule module;

    /**
     * Returns a fresh builder, and each build() yields an independent component over its own
     * module.
     */
    public static OnboardingComponentBuilder builder() {
        return new OnboardingComponentBuilder();
    }

    @Override // com.welvevio.di.OnboardingComponent2
    public RoutineCreationPresenter getRoutineCreationPresenter() {
        // Arguments are positional. The main scheduler comes from provideMainScheduler and the io one from
        // provideIoScheduler; both have type Scheduler, so swapping them still compiles.
        return new RoutineCreationPresenter(RoutineServiceFactory.provideRoutineService(this.module), RecServiceFactory.provideRecService(this.module), WelvevioModule_ProvideMainSchedulerFactory.provideMainScheduler(this.module), WelvevioModule_ProvideIoSchedulerFactory.provideIoScheduler(this.module));
    }

    @Override // com.welvevio.di.OnboardingComponent2
    public AssistantPresenter getAssistantPresenter() {
        // Needs only the two Scheduler values, the main one first and then the io one.
        return new AssistantPresenter(WelvevioModule_ProvideMainSchedulerFactory.provideMainScheduler(this.module), WelvevioModule_ProvideIoSchedulerFactory.provideIoScheduler(this.module));
    }

    /**
     * Takes six positional arguments: thing service, auth service, device table, config, then the
     * main and io schedulers. The config is the Single from WelvevioConfigFactory, not a resolved
     * value, and the module is asked for it again on each call.
     */
    @Override // com.welvevio.di.OnboardingComponent2
    public DeviceSetupPresenter getDeviceSetupPresenter() {
        return new DeviceSetupPresenter(ThingServiceFactory.provideThingService(this.module), AuthServiceModuleFactory.provideAuthService(this.module), DeviceTableModuleFactory.provideDeviceTable(this.module), WelvevioConfigFactory.provideWelvevioConfig(this.module), WelvevioModule_ProvideMainSchedulerFactory.provideMainScheduler(this.module), WelvevioModule_ProvideIoSchedulerFactory.provideIoScheduler(this.module));
    }

    /**
     * The DiscoveredDeviceTable is requested separately here and in getDeviceDiscoveryPresenter,
     * so any sharing between the two presenters depends on WelvevioModule.
     */
    @Override // com.welvevio.di.OnboardingComponent2
    public DiscoveredDevicesPresenter getDiscoveredDevicesPresenter() {
        return new DiscoveredDevicesPresenter(DiscoveredDeviceTableFactory.provideDiscoveredDeviceTable(this.module), DeviceTypeTableFactory.provideDeviceTypeTable(this.module));
    }

    /**
     * provideUser is called on the module directly, with no factory and so no null check. Whatever
     * it returns, null included, reaches the presenter as is.
     */
    @Override // com.welvevio.di.OnboardingComponent2
    public DeviceDiscoveryPresenter getDeviceDiscoveryPresenter() {
        return new DeviceDiscoveryPresenter(ContextFactory.provideContext(this.module), this.module.provideUser(), WelvevioConfigFactory.provideWelvevioConfig(this.module), DiscoveryServiceFactory.provideDiscoveryService(this.module), DiscoveredDeviceTableFactory.provideDiscoveredDeviceTable(this.module), WelvevioModule_ProvideMainSchedulerFactory.provideMainScheduler(this.module), WelvevioModule_ProvideIoSchedulerFactory.provideIoScheduler(this.module));
    }

    @Override // com.welvevio.di.OnboardingComponent2
    public OnboardingLocationPresenter getOnboardingLocationPresenter() {
        // WelvevioModule_ProvideTimeZoneIdFactory supplies the provideTimeZoneId value.
        return new OnboardingLocationPresenter(LocationServiceFactory.provideLocationService(this.module), this.module.provideUser(), UserServiceFactory.provideUserService(this.module), WelvevioModule_ProvideTimeZoneIdFactory.provideTimeZoneId(this.module), WelvevioModule_ProvideMainSchedulerFactory.provideMainScheduler(this.module), WelvevioModule_ProvideIoSchedulerFactory.provideIoScheduler(this.module));
    }

    private OnboardingComponent(WelvevioModule welvevioModule, AppComponent appComponent) {
        this.module = welvevioModule;
    }

    /**
     * Collects the module and app component. Each setter rejects null at once with
     * NullPointerException, so a value is absent only if its setter was never called.
     */
    public static final class OnboardingComponentBuilder {
        private AppComponent applicationComponent;
        private WelvevioModule module;

        private OnboardingComponentBuilder() {
        }

        /**
         * Replaces any module set earlier, so the last call wins.
         */
        public OnboardingComponentBuilder module(WelvevioModule welvevioModule) {
            Preconditions.checkNotNull(welvevioModule);
            this.module = welvevioModule;
            return this;
        }

        /**
         * Required. build() checks that this was called.
         */
        public OnboardingComponentBuilder applicationComponent(AppComponent appComponent) {
            Preconditions.checkNotNull(appComponent);
            this.applicationComponent = appComponent;
            return this;
        }

        /**
         * A missing module defaults to a new WelvevioModule. A missing app component throws
         * IllegalStateException.
         */
        public OnboardingComponent2 build() {
            if (this.module == null) {
                this.module = new WelvevioModule();
            }
            Preconditions.checkBuilderRequirement(this.applicationComponent, AppComponent.class);
            return new OnboardingComponent(this.module, this.applicationComponent);
        }
    }
}
