/*
 * Supplies the RecService from WelvevioModule with a null check. OnboardingComponent calls the
 * static method rather than keeping a factory.
 */
package com.welvevio.di;

import com.welvevio.yonomilib.kotlin.dal.services.RecService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecServiceFactory implements Factory<RecService> {
    /**
     * Set once in the constructor, and every get() reads from it.
     */
    private final WelvevioModule module;

    public RecServiceFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Second argument to RoutineCreationPresenter, fetched from WelvevioModule per call. A null
     * result throws NullPointerException.
     */
    public static RecService provideRecService(WelvevioModule welvevioModule) {
        RecService recService = welvevioModule.provideRecService();
        Preconditions.checkNotNull(recService, "Cannot return null from a non-@Nullable @Provides method");
        return recService;
    }

    /**
     * Delegates to the static method, so both paths share the null check. Nothing is cached.
     */
    @Override // javax.inject.Provider
    public RecService get() {
        return provideRecService(this.module);
    }
}
