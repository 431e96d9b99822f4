/*
 * Holds one timezone: its zone id and the display label read from the timezones XML.
 */
package com.welvevio.recyclerViews.settings

data class TimezoneData(val id: String, val label: String)
