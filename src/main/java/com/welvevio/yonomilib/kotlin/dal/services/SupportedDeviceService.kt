/*
 * Builds a catalog of supported devices by fetching four content lists (image assets, devices,
 * manufacturers and categories) through the data layer and joining them in memory. Each fetch
 * turns raw content items into plain model objects that hold only ids. getContent zips the four
 * Singles and resolves image ids to urls by case-insensitive lookup in the asset list. It then
 * links devices to their manufacturers and categories and appends one manufacturer category per
 * manufacturer that has devices. The model objects are mutated in place, so every linking step
 * waits until all four lists have arrived, and the whole pipeline is subscribed on the io
 * scheduler.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import com.welvevio.yonomilib.dal.models.content.CleanContentAsset
import com.welvevio.yonomilib.dal.models.content.CleanContentCategory
import com.welvevio.yonomilib.dal.models.content.CleanContentDevice
import com.welvevio.yonomilib.dal.models.content.CleanContentManager
import com.welvevio.yonomilib.dal.models.content.CleanContentManufacturer
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.ISupportedDevice

import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

import java.util.ArrayList

class SupportedDeviceService : WelvevioService<ISupportedDevice> {

    /**
     * Token passed to every data-layer call; the constructor that takes an ISupportedDevice leaves
     * it empty.
     */
    private val accessToken: String

    constructor(iDal: ISupportedDevice) : super(iDal) {
        this.accessToken = ""
    }

    constructor(url: String, accessToken: String) : super(url) {
        this.accessToken = accessToken
    }

    /**
     * Reports ISupportedDevice as the data-layer interface type to the base class.
     */
    override val clazz: Class<ISupportedDevice>
        get() = ISupportedDevice::class.java

    /**
     * Only ids that are set are looked up, and an id with no matching asset leaves the url null.
     */
    private fun addImagesToCategories(categories: ArrayList<CleanContentCategory>, images: ArrayList<CleanContentAsset>) {
        for (category in categories) {
            if (category.logoID != null) {
                category.logoUrl = getImgUrl(category.logoID, images)
            }
            if (category.backgroundID != null) {
                category.backgroundUrl = getImgUrl(category.backgroundID, images)
            }
        }
    }

    /**
     * Resolves each device's three image ids, then links its manufacturer, then builds its catalog
     * link and files it under its categories. The manufacturer must be linked before the link is
     * built, because the link uses the manufacturer's name.
     */
    private fun addImagesToDevices(devices: ArrayList<CleanContentDevice>, mfgs: ArrayList<CleanContentManufacturer>, categories: ArrayList<CleanContentCategory>, images: ArrayList<CleanContentAsset>) {
        for (device in devices) {
            if (device.iconID != null) {
                device.iconUrl = getImgUrl(device.iconID, images)
            }
            if (device.headerID != null) {
                device.headerUrl = getImgUrl(device.headerID, images)
            }
            if (device.headerIconID != null) {
                device.headerIconUrl = getImgUrl(device.headerIconID, images)
            }

            if (device.mfgID != null) {
                // Takes the first manufacturer whose id matches ignoring case, or null if none
                // does.
                device.cleanContentManufacturer = mfgs.firstOrNull { it.id.equals(device.mfgID, ignoreCase = true) }
            }

            if (device.cleanContentManufacturer != null) {
                // Overwrites deviceUrl with a catalog link built from the lowercased manufacturer
                // name and the old deviceUrl. For example, name "Acme" and deviceUrl "x1" give
                // ".../detail/acme/x1".
                device.deviceUrl = String.format("http://cdn.devicecatalog.example/supported_devices/index.html?nav=hidden#/detail/%s/%s", device.cleanContentManufacturer!!.name?.toLowerCase(), device.deviceUrl)
            }

            // Category ids with no matching category are skipped, so a device can end up under no
            // category at all.
            device.categoryIDs?.forEach {
                val category = categories.firstOrNull { c -> c.id.equals(it, ignoreCase = true) }
                if (category != null) {
                    category.addChild(device)
                }
            }
        }
    }

    private fun addImagesToMfgs(mfgs: ArrayList<CleanContentManufacturer>, images: ArrayList<CleanContentAsset>) {
        for (mfg in mfgs) {
            if (mfg.logoID != null) {
                mfg.logoUrl = getImgUrl(mfg.logoID, images)
            }
            if (mfg.backgroundID != null) {
                mfg.backgroundUrl = getImgUrl(mfg.backgroundID, images)
            }
        }
    }

    private fun getAssets(): Single<ArrayList<CleanContentAsset>> {
        return dal.getContent(accessToken).map { contentManager ->
            val assets = ArrayList<CleanContentAsset>()
            for (contentAsset in contentManager
                    .contentAssetsHolder
                    .contentAssets) {
                val asset = CleanContentAsset()
                asset.id = contentAsset.contentAssetSys.id

                // Assets without fields or without a file are still added, with no image url.
                val fields = contentAsset.contentAssetFields
                if (fields != null) {
                    if (fields.contentAssetFile != null) {
                        // Strips every "//" from the file url before prefixing the scheme
                        asset.imgUrl = "https://" + fields.contentAssetFile.url.replace("//", "")
                    }
                }

                assets.add(asset)
            }
            assets
        }
    }

    /**
     * Items without an order are dropped here, so every category reaching the later sort by order
     * has an order value.
     */
    private fun getCategories(): Single<ArrayList<CleanContentCategory>> {
        return dal.getCategory(accessToken).map { contentManager ->
            val categories = ArrayList<CleanContentCategory>()
            for (contentItem in contentManager
                    .contentItems
                    .filter { it.contentField.order != null }) {
                val category = CleanContentCategory()
                category.id = contentItem.contentSys.id
                category.name = contentItem.contentField.name
                category.order = contentItem.contentField.order
                if (contentItem.contentField.contentBackground != null) {
                    category.backgroundID = contentItem.contentField.contentBackground.contentBackgroundSys.id
                }
                if (contentItem.contentField.logoImage != null) {
                    category.logoID = contentItem.contentField.logoImage.contentBackgroundSys.id
                }

                categories.add(category)
            }
            categories
        }
    }

    /**
     * Devices keep only ids here; they are resolved to urls and objects later in
     * addImagesToDevices.
     */
    private fun getDevices(): Single<ArrayList<CleanContentDevice>> {
        return dal.getDevices(accessToken).map { contentManager ->
            val devices = ArrayList<CleanContentDevice>()
            for (contentItem in contentManager.contentItems) {
                val device = CleanContentDevice()
                device.id = contentItem.contentSys.id
                device.name = contentItem.contentField.name
                device.deviceUrl = contentItem.contentField.deviceUrl

                if (contentItem.contentField.deviceImage != null) {
                    device.iconID = contentItem.contentField.deviceImage.contentBackgroundSys.id
                }
                if (contentItem.contentField.headerImage != null) {
                    device.headerID = contentItem.contentField.headerImage.contentBackgroundSys.id
                }
                if (contentItem.contentField.headerIconImage != null) {
                    device.headerIconID = contentItem.contentField.headerIconImage.contentBackgroundSys.id
                }
                if (contentItem.contentField.contentMfg != null) {
                    device.mfgID = contentItem.contentField.contentMfg.contentSys.id
                }
                // Each parent info's content type id is recorded as a category id, and these are
                // matched against category ids later.
                for (parentInfo in contentItem
                        .contentField
                        .contentParentInfos) {
                    device.addCategoryID(parentInfo.contentType.id)
                }
                devices.add(device)
            }
            devices
        }
    }

    /**
     * Linear search returning the first asset whose id equals the given id ignoring case, or null
     * when no asset matches.
     */
    private fun getImgUrl(id: String?, images: ArrayList<CleanContentAsset>): String? {
        return images.firstOrNull { it.id.equals(id, ignoreCase = true) }?.imgUrl
    }

    /**
     * Manufacturers keep only image ids here; addImagesToMfgs fills in the urls later.
     */
    private fun getManufacturers(): Single<ArrayList<CleanContentManufacturer>> {
        return dal.getManufacturer(accessToken).map { contentManager ->
            val manufacturers = ArrayList<CleanContentManufacturer>()
            for (contentItem in contentManager.contentItems) {
                val manufacturer = CleanContentManufacturer()
                manufacturer.id = contentItem.contentSys.id
                manufacturer.name = contentItem.contentField.name
                if (contentItem.contentField.contentBackground != null) {
                    manufacturer.backgroundID = contentItem.contentField.contentBackground.contentBackgroundSys.id
                }
                if (contentItem.contentField.logoImage != null) {
                    manufacturer.logoID = contentItem.contentField.logoImage.contentBackgroundSys.id
                }
                manufacturers.add(manufacturer)
            }
            manufacturers
        }
    }

    /**
     * All four requests must succeed for zip to emit; if any one fails, the returned Single fails.
     */
    fun getContent(): Single<CleanContentManager> {
        return Single.zip<ArrayList<CleanContentAsset>, ArrayList<CleanContentDevice>, ArrayList<CleanContentManufacturer>, ArrayList<CleanContentCategory>, CleanContentManager>(
                getAssets(), getDevices(), getManufacturers(), getCategories(),
                Function4<ArrayList<CleanContentAsset>, ArrayList<CleanContentDevice>, ArrayList<CleanContentManufacturer>, ArrayList<CleanContentCategory>, CleanContentManager> { images, devices, manufacturers, categories ->
                    addImagesToCategories(categories, images)
                    // Manufacturer urls are filled before addImagesToDevices links manufacturers
                    // and before the loop below copies those urls into manufacturer categories.
                    addImagesToMfgs(manufacturers, images)
                    addImagesToDevices(devices, manufacturers, categories, images)

                    // Only the fetched categories are sorted; the manufacturer categories appended
                    // below come after them, in the name order set on the next line.
                    categories.sortBy { it.order }
                    // Sorting ignores case, so "acme" and "Acme" sort together ahead of "Beta".
                    manufacturers.sortBy { it.name.toLowerCase() }
                    // Each manufacturer with devices becomes a category holding those devices
                    for (m in manufacturers) {
                        val category = CleanContentCategory()
                        category.setType(CleanContentCategory.MANUFACTURER)
                        category.name = m.name
                        category.backgroundUrl = m.backgroundUrl
                        category.logoUrl = m.logoUrl
                        // Matching devices are gathered first and removed afterwards, because
                        // removing from devices inside the loop that walks it would fail during
                        // iteration.
                        val devicesForCategory = ArrayList<CleanContentDevice>()
                        for (d in devices) {
                            // Devices with no linked manufacturer never match and are not added to
                            // any manufacturer category.
                            if (d.cleanContentManufacturer?.id == m.id) {
                                devicesForCategory.add(d)
                            }
                        }
                        for (d in devicesForCategory) {
                            category.addChild(d)
                            // Removal keeps a device from being checked again for the
                            // manufacturers that follow.
                            devices.remove(d)
                        }
                        // A manufacturer that matched no device adds no category.
                        if (!category.cleanContentDevices.isEmpty()) {
                            categories.add(category)
                        }
                    }
                    // The result holds only the category list, with manufacturer categories after
                    // the sorted fetched ones.
                    CleanContentManager(categories)
                }).subscribeOn(Schedulers.io())
    }
}
