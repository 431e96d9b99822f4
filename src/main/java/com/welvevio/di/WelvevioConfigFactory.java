package com.welvevio.di;

import com.welvevio.yonomilib.dal.models.WelvevioConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Single;

public final class WelvevioConfigFactory implements Factory<Single<WelvevioConfig>> {
    private final WelvevioModule module;

    public WelvevioConfigFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Returns whatever x value provideWelvevioConfig yields, unchanged. Nothing is cached, so every
     * call reaches the module. A null result throws NullPointerException.
     */
    public static Single<WelvevioConfig> provideWelvevioConfig(WelvevioModule welvevioModule) {
        Single<WelvevioConfig> welvevioConfig = welvevioModule.provideWelvevioConfig();
        Preconditions.checkNotNull(welvevioConfig, "Cannot return null from a non-@Nullable @Provides method");
        return welvevioConfig;
    }

    @Override // javax.inject.Provider
    public Single<WelvevioConfig> get() {
        return provideWelvevioConfig(this.module);
    }
}
