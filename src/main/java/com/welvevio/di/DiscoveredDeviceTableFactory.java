package com.welvevio.di;

import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DiscoveredDeviceTableFactory implements Factory<DiscoveredDeviceTable> {
    private final WelvevioModule module;

    public DiscoveredDeviceTableFactory(WelvevioModule welvevioModule) {
        this.module = welvevioModule;
    }

    /**
     * Called by two onboarding getters. Since nothing caches it, the two presenters share an
     * instance only if WelvevioModule returns the same one. A null result throws
     * NullPointerException.
     */
    public static DiscoveredDeviceTable provideDiscoveredDeviceTable(WelvevioModule welvevioModule) {
        DiscoveredDeviceTable discoveredDeviceTable = welvevioModule.provideDiscoveredDeviceTable();
        Preconditions.checkNotNull(discoveredDeviceTable, "Cannot return null from a non-@Nullable @Provides method");
        return discoveredDeviceTable;
    }

    @Override // javax.inject.Provider
    public DiscoveredDeviceTable get() {
        return provideDiscoveredDeviceTable(this.module);
    }
}
