/*
 * Finds which installed apps appear in R.array.app_ids. getMatchingApps reads both lists fresh on
 * each call and lowercases them with the default locale, so ids that differ only in case still
 * match. It keeps installed entries, in install-list order, that are also known.
 */
package com.welvevio.yonomilib.kotlin.dal.services.discovery

import android.content.pm.PackageManager
import android.content.res.Resources

import com.welvevio.yonomilib.R

import java.util.Locale

class InstalledPackageManager(val packageManager: PackageManager, val resources: Resources) {

    private fun getAllInstalledApps(): List<String> {
        var installedApps = ArrayList<String>()
        var installedPackages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA)
        for (packageInfo in installedPackages)
            // Matches on the process name, not the package name. Two packages that share a process
            // name add it twice, and both copies pass the filter.
            installedApps.add(packageInfo.applicationInfo.processName.lowercase(Locale.getDefault()))
        return installedApps
    }

    private fun getKnownApps(resources: Resources): List<String> {
        return resources.getStringArray(R.array.app_ids).toList().map {
            it.lowercase(Locale.getDefault())
        }
    }

    fun getMatchingApps(): List<String> {
        var knownApps = getKnownApps(resources)
        var userApps = getAllInstalledApps()

        var outList = ArrayList<String>()
        for (app in userApps)
            if (knownApps.contains(app)) outList.add(app)
        return outList
    }

}
