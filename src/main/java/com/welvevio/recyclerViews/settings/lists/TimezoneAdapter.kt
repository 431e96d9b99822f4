/*
 * Shows timezones as a checkable settings list: one header row per region, followed by that
 * region's zones sorted by label. Each zone row's subtext is its id plus its current GMT offset.
 * Tapping a row moves the single check mark to it and reports it to the selection listener.
 * Filtering runs through an Android Filter that always matches against the full list held in
 * items, so queries do not stack; setTimezones replaces that list.
 */
package com.welvevio.recyclerViews.settings.lists

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import com.welvevio.R
import com.welvevio.adapters.base.CheckableViewHolder
import com.welvevio.adapters.base.SettingsAdapter
import com.welvevio.fragmentless.baseControllers.BaseController
import com.welvevio.recyclerViews.settings.TimezoneData
import com.welvevio.yonomilib.dal.WelvevioSetting
import com.welvevio.yonomilib.interfaces.ISelect
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import java.util.Collections
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

class TimezoneAdapter(itemsToAdd: MutableList<WelvevioSetting>, baseController: BaseController, private val selectionListener: ISelect.ITimezoneSelection) : SettingsAdapter(itemsToAdd), Filterable {

    private val timezoneFilter = TimezoneFilter()
    /**
     * Full unfiltered list; filter results go to setItems but are never stored here.
     */
    private var items = itemsToAdd

    override fun getFilter(): Filter {
        return timezoneFilter
    }

    override fun createSettingViewHolder(parent: ViewGroup): BaseViewHolder<WelvevioSetting> {
        return CheckableViewHolder(getView(parent, R.layout.row_setting_timezone))
    }

    fun setTimezones(timezones: Map<String, List<TimezoneData>>) {
        val newItems = buildItems(timezones)
        items = newItems
        setItems(newItems)
    }

    private fun markSelected(setting: WelvevioSetting) {
        // Scans the full list, so a checked row hidden by the current filter is cleared too; it
        // stops at the first checked row because markSelected leaves only one checked.
        for (oldSetting in items) {
            if (oldSetting.isToggleChecked) {
                oldSetting.isToggleChecked = false
                break
            }
        }
        setting.isToggleChecked = true
        notifyDataSetChanged()
    }

    override fun onSettingClicked(setting: WelvevioSetting) {
        markSelected(setting)
        selectionListener.onTimezoneSelected(setting)
    }

    fun filterTimezones(query: String) {
        timezoneFilter.filter(query)
    }

    private inner class TimezoneFilter : Filter() {

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Both the query and the row texts are lowercased, so matching ignores case.
            val query = constraint.toString().toLowerCase()
            val results = FilterResults()

            // An empty query restores the whole list, headers included; any other query drops
            // every header row.
            if (query.isEmpty()) {
                results.values = items
            } else {
                val filtered = items.filter { setting ->
                    !setting.isHeader && (setting.title.toLowerCase().contains(query) || setting.subText.toLowerCase().contains(query))
                }
                results.values = filtered
            }
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            setItems(results?.values as MutableList<WelvevioSetting>)
            notifyDataSetChanged()
        }
    }

    companion object {
        fun create(timezones: Map<String, List<TimezoneData>>, controller: BaseController, selection: ISelect.ITimezoneSelection): TimezoneAdapter {
            val items = buildItems(timezones)
            return TimezoneAdapter(items, controller, selection)
        }

        fun buildItems(timezones: Map<String, List<TimezoneData>>): MutableList<WelvevioSetting> {
            val items = mutableListOf<WelvevioSetting>()

            for ((region, timezonesForRegion) in timezones) {
                // Sorts each region's list in place, reordering the caller's lists. Region order
                // follows the map's iteration, which is alphabetical for the TreeMap from
                // TimezoneParser.
                Collections.sort(timezonesForRegion, LabelComparator)
                items.add(headerItem(region))
                for (timezone in timezonesForRegion) {
                    items.add(timezoneItem(timezone))
                }
            }

            return items
        }

        private object LabelComparator : Comparator<TimezoneData> {
            override fun compare(a: TimezoneData, b: TimezoneData): Int {
                return a.label.compareTo(b.label)
            }
        }

        fun headerItem(region: String): WelvevioSetting {
            return WelvevioSetting.Builder()
                    .title(region)
                    .isHeader(true)
                    .build()
        }

        fun timezoneItem(timezone: TimezoneData): WelvevioSetting {
            val builder = WelvevioSetting
                    .Builder()
                    .additionalID(timezone.id)
                    .title(timezone.label)
                    .subText(formatLabel(timezone.id))

            // Pre-checks the row whose id matches the current user's stored timezone.
            if (timezone.id == Welvevio.instance.user!!.timezone) {
                builder.toggleChecked(true)
            }
            return builder.build()
        }

        /**
         * For example, "America/New_York" becomes "America New York (GMT-05:00)" in winter. The
         * offset is taken at the current instant, so daylight saving changes it. A zero offset
         * prints "+00:00" because the id of a zero offset is "Z".
         */
        fun formatLabel(id: String): String {
            val label = StringBuilder(id.replace("_", " "))

            label.append(" (GMT")
            val zone = ZoneId.of(id)

            val zoneOffset = zone.rules.getOffset(Instant.now())
            label.append(if (zoneOffset.totalSeconds == 0) "+00:00" else zoneOffset.id).append(")")

            return label.toString()
        }
    }
}
