package com.welvevio.di;

import com.welvevio.fragmentless.accounts.AccountControllerPresenter;
import com.welvevio.yonomilib.kotlin.dal.services.ConnectorService;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

/**
 * Component for the accounts screen. Every provider is DoubleCheck-wrapped, so one component
 * instance hands each presenter the same service and the same two Scheduler values.
 */
public final class AccountsComponent2 implements AccountsComponent {
    private Provider<ConnectorService> connectorServiceProvider;
    private Provider<Scheduler> mainSchedulerProvider;
    private Provider<Scheduler> ioSchedulerProvider;

    private void initialize(ConnectorServiceModule connectorServiceModule, AppComponent appComponent) {
        this.connectorServiceProvider = DoubleCheck.provider(ConnectorServiceFactory.create(connectorServiceModule));
        // mainSchedulerProvider holds the provideMainScheduler value and ioSchedulerProvider holds the
        // provideIoScheduler value.
        this.mainSchedulerProvider = DoubleCheck.provider(ConnectorServiceModule_ProvideMainSchedulerFactory.create(connectorServiceModule));
        this.ioSchedulerProvider = DoubleCheck.provider(ConnectorServiceModule_ProvideIoSchedulerFactory.create(connectorServiceModule));
    }

    public static AccountsComponentBuilder builder() {
        return new AccountsComponentBuilder();
    }

    private AccountsComponent2(ConnectorServiceModule connectorServiceModule, AppComponent appComponent) {
        initialize(connectorServiceModule, appComponent);
    }

    @Override // com.welvevio.di.AccountsComponent
    public AccountControllerPresenter getAccounts() {
        // A new presenter is built on every call. Both scheduler arguments have type Scheduler and are
        // positional, so swapping them still compiles but changes which value the presenter gets.
        return new AccountControllerPresenter(this.connectorServiceProvider.get(), this.mainSchedulerProvider.get(), this.ioSchedulerProvider.get());
    }

    public static final class AccountsComponentBuilder {
        private AppComponent applicationComponent;
        private ConnectorServiceModule module;

        private AccountsComponentBuilder() {
        }

        public AccountsComponentBuilder module(ConnectorServiceModule connectorServiceModule) {
            Preconditions.checkNotNull(connectorServiceModule);
            this.module = connectorServiceModule;
            return this;
        }

        public AccountsComponentBuilder applicationComponent(AppComponent appComponent) {
            Preconditions.checkNotNull(appComponent);
            this.applicationComponent = appComponent;
            return this;
        }

        /**
         * A missing module falls back to a default ConnectorServiceModule. A missing app component
         * throws IllegalStateException.
         */
        public AccountsComponent build() {
            if (this.module == null) {
                this.module = new ConnectorServiceModule();
            }
            Preconditions.checkBuilderRequirement(this.applicationComponent, AppComponent.class);
            return new AccountsComponent2(this.module, this.applicationComponent);
        }
    }
}
