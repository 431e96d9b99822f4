/*
 * Supplies the RoutineService from WelvevioModule with a null check. OnboardingComponent calls the
 * static method directly for each RoutineCreationPresenter.
 */
package com.welvevio.di;

import com.welvevio.yonomilib.kotlin.dal.services.RoutineService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoutineServiceFactory implements Factory<RoutineService> {
    /**
     * Set once in the constructor, and every get() reads from it.
     */
    private final WelvevioModule module;

    public RoutineServiceFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * First argument to RoutineCreationPresenter, fetched from WelvevioModule per call. A null
     * result throws NullPointerException.
     */
    public static RoutineService provideRoutineService(WelvevioModule welvevioModule) {
        RoutineService routineService = welvevioModule.provideRoutineService();
        Preconditions.checkNotNull(routineService, "Cannot return null from a non-@Nullable @Provides method");
        return routineService;
    }

    /**
     * Delegates to the static method, so both paths share the null check. The module is asked on
     * each call.
     */
    @Override // javax.inject.Provider
    public RoutineService get() {
        return provideRoutineService(this.module);
    }
}
