package com.welvevio.di;

import com.welvevio.yonomilib.kotlin.dal.services.LocationService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationServiceFactory implements Factory<LocationService> {
    private final WelvevioModule module;

    public LocationServiceFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Feeds OnboardingLocationPresenter and is asked from WelvevioModule on every call. A null
     * result throws NullPointerException rather than failing later in the presenter.
     */
    public static LocationService provideLocationService(WelvevioModule welvevioModule) {
        LocationService locationService = welvevioModule.provideLocationService();
        Preconditions.checkNotNull(locationService, "Cannot return null from a non-@Nullable @Provides method");
        return locationService;
    }

    @Override // javax.inject.Provider
    public LocationService get() {
        return provideLocationService(this.module);
    }
}
