package com.welvevio.di;

import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies DeviceTable from ServiceModule for ThingsComponent2, where DoubleCheck keeps one
 * instance. DeviceTableModuleFactory is the WelvevioModule variant. A null result throws
 * NullPointerException.
 */
public final class DeviceTableFactory implements Factory<DeviceTable> {
    private final ServiceModule module;

    public DeviceTableFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    public static DeviceTableFactory create(ServiceModule serviceModule) {
        return new DeviceTableFactory(serviceModule);
    }

    public static DeviceTable provideDeviceTable(ServiceModule serviceModule) {
        DeviceTable provideDeviceTable = serviceModule.provideDeviceTable();
        Preconditions.checkNotNull(provideDeviceTable, "Cannot return null from a non-@Nullable @Provides method");
        return provideDeviceTable;
    }

    @Override // javax.inject.Provider
    public DeviceTable get() {
        return provideDeviceTable(this.module);
    }
}
