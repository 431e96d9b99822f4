/*
 * Adapts WelvevioModule.provideDeviceTypeTable to a Provider. OnboardingComponent skips the
 * instance and calls the static method directly.
 */
package com.welvevio.di;

import com.welvevio.yonomilib.dal.database.tables.DeviceTypeTable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceTypeTableFactory implements Factory<DeviceTypeTable> {
    /**
     * Set once in the constructor, and every get() reads from it.
     */
    private final WelvevioModule module;

    public DeviceTypeTableFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Used by DiscoveredDevicesPresenter alongside DiscoveredDeviceTableFactory, and each call
     * asks WelvevioModule again. A null result throws NullPointerException.
     */
    public static DeviceTypeTable provideDeviceTypeTable(WelvevioModule welvevioModule) {
        DeviceTypeTable deviceTypeTable = welvevioModule.provideDeviceTypeTable();
        Preconditions.checkNotNull(deviceTypeTable, "Cannot return null from a non-@Nullable @Provides method");
        return deviceTypeTable;
    }

    /**
     * Routes through the static method, so the null check covers both the instance path and the
     * static path.
     */
    @Override // javax.inject.Provider
    public DeviceTypeTable get() {
        return provideDeviceTypeTable(this.module);
    }
}
