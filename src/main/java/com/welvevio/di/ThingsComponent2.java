/*
 * Builds ThingPresenterImpl from a ServiceModule. initialize wraps six ServiceModule-backed
 * factories in DoubleCheck, so a component creates its DeviceTable, ConnectorService, AuthService,
 * ServiceChecker and two Schedulers once, on first use. It then hands those same instances to
 * every presenter it builds. None of these providers depends on another, so their setup order in
 * initialize can change freely. getThingsPresenter builds a fresh presenter on each call over the
 * shared dependencies.
 */
package com.welvevio.di;

import com.welvevio.fragmentless.things.ThingPresenterImpl;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.kotlin.dal.services.AuthService;
import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService;
import com.welvevio.yonomilib.utilities.ServiceChecker;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class ThingsComponent2 implements ThingsComponent {
    /**
     * The field order differs from the presenter's argument order. Only getThingsPresenter's
     * argument list decides which value goes where.
     */
    private Provider<AuthService> authServiceProvider;
    private Provider<ConnectorService> connectorServiceProvider;
    private Provider<DeviceTable> deviceTableProvider;
    private Provider<Scheduler> mainSchedulerProvider;
    private Provider<Scheduler> ioSchedulerProvider;
    private Provider<ServiceChecker> serviceCheckerProvider;

    /**
     * Creates nothing itself: each module method first runs when getThingsPresenter calls get() on
     * its provider.
     */
    private void initialize(ServiceModule serviceModule, AppComponent appComponent) {
        this.deviceTableProvider = DoubleCheck.provider(DeviceTableFactory.create(serviceModule));
        this.connectorServiceProvider = DoubleCheck.provider(ConnectorServiceFactoryB.create(serviceModule));
        this.authServiceProvider = DoubleCheck.provider(AuthServiceFactory.create(serviceModule));
        this.serviceCheckerProvider = DoubleCheck.provider(ServiceCheckerFactory.create(serviceModule));
        // mainSchedulerProvider holds the provideMainScheduler value and ioSchedulerProvider holds the
        // provideIoScheduler value.
        this.mainSchedulerProvider = DoubleCheck.provider(ServiceModule_ProvideMainSchedulerFactory.create(serviceModule));
        this.ioSchedulerProvider = DoubleCheck.provider(ServiceModule_ProvideIoSchedulerFactory.create(serviceModule));
    }

    public static ThingsComponentBuilder builder() {
        return new ThingsComponentBuilder();
    }

    /**
     * Private, so components are created only through the builder, after it has checked the app
     * component.
     */
    private ThingsComponent2(ServiceModule serviceModule, AppComponent appComponent) {
        initialize(serviceModule, appComponent);
    }

    @Override // com.welvevio.di.ThingsComponent
    public ThingPresenterImpl getThingsPresenter() {
        // A new presenter is built on every call. The last two arguments are both Scheduler and
        // positional, so their order decides which value the presenter gets.
        return new ThingPresenterImpl(this.deviceTableProvider.get(), this.connectorServiceProvider.get(), this.authServiceProvider.get(), this.serviceCheckerProvider.get(), this.mainSchedulerProvider.get(), this.ioSchedulerProvider.get());
    }

    /**
     * Collects the module and app component before build.
     */
    public static final class ThingsComponentBuilder {
        private AppComponent applicationComponent;
        private ServiceModule module;

        private ThingsComponentBuilder() {
        }

        /**
         * Rejects null with NullPointerException at once, so build() defaults the module only when
         * this was never called.
         */
        public ThingsComponentBuilder module(ServiceModule serviceModule) {
            Preconditions.checkNotNull(serviceModule);
            this.module = serviceModule;
            return this;
        }

        public ThingsComponentBuilder applicationComponent(AppComponent appComponent) {
            Preconditions.checkNotNull(appComponent);
            this.applicationComponent = appComponent;
            return this;
        }

        /**
         * Returns the concrete ThingsComponent2 type. A missing module becomes a new
         * ServiceModule, and a missing app component throws IllegalStateException.
         */
        public ThingsComponent2 build() {
            if (this.module == null) {
                this.module = new ServiceModule();
            }
            Preconditions.checkBuilderRequirement(this.applicationComponent, AppComponent.class);
            return new ThingsComponent2(this.module, this.applicationComponent);
        }
    }
}
