package com.welvevio.di;

import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceTableModuleFactory implements Factory<DeviceTable> {
    private final WelvevioModule module;

    public DeviceTableModuleFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * WelvevioModule variant of DeviceTableFactory. Onboarding calls it per request with no caching.
     * A null result throws NullPointerException.
     */
    public static DeviceTable provideDeviceTable(WelvevioModule welvevioModule) {
        DeviceTable deviceTable = welvevioModule.provideDeviceTable();
        Preconditions.checkNotNull(deviceTable, "Cannot return null from a non-@Nullable @Provides method");
        return deviceTable;
    }

    @Override // javax.inject.Provider
    public DeviceTable get() {
        return provideDeviceTable(this.module);
    }
}
