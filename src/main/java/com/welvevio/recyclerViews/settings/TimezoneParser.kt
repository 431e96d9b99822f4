/*
 * Reads the timezones XML resource into TimezoneData values, either as one flat list in file order
 * or grouped by region. Both methods walk the same pull-parser loop. It skips to the root start
 * tag, then for each child element takes the id attribute and, if the element's first content is
 * text, uses that text as the label. Parse and IO errors are swallowed, so callers get whatever
 * was read before the failure, possibly nothing.
 */
package com.welvevio.recyclerViews.settings

import android.content.res.Resources
import com.welvevio.R
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedList
import java.util.TreeMap
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object TimezoneParser {

    @JvmStatic
    fun loadTimezonesByRegion(resources: Resources): Map<String, List<TimezoneData>> {
        // TreeMap keeps regions sorted by name, so the grouped result iterates alphabetically.
        val items = TreeMap<String, MutableList<TimezoneData>>()

        try {
            resources.getXml(R.xml.timezones).use { xml ->
                var eventType = xml.next()
                // Skips prolog events up to the root element's start tag; the root itself is never
                // read as a timezone.
                while (eventType != XmlPullParser.START_TAG) {
                    eventType = xml.next()
                }

                eventType = xml.next()
                // Stops at the root's end tag; each pass handles one child element.
                while (xml.eventType != XmlPullParser.END_TAG) {
                    while (xml.eventType != XmlPullParser.START_TAG) {
                        if (xml.eventType == XmlPullParser.END_DOCUMENT) {
                            return items
                        }
                        xml.next()
                    }

                    if (xml.name == "timezone") {
                        // Got a timezone element
                        val id = xml.getAttributeValue(null, "id")
                        // For example, "America/New_York" is grouped under "America", and an id
                        // without a slash forms its own region.
                        val region = id.split("/".toRegex()).toTypedArray()[0]


                        if (items[region] == null) {
                            items[region] = LinkedList()
                        }

                        eventType = xml.next()

                        // An element with no text gets no entry, but its region bucket has already
                        // been created and may stay empty.
                        if (eventType == XmlPullParser.TEXT) {
                            items[region]!!.add(TimezoneData(id, xml.text))
                        }
                    }

                    // Moves to this element's end tag and then past it, ready for the next
                    // sibling.
                    while (xml.eventType != XmlPullParser.END_TAG) {
                        xml.next()
                    }
                    xml.next()
                }
            }
        } catch (ignore: XmlPullParserException) {
        } catch (ignore: IOException) {
        }
        return items
    }

    @JvmStatic
    fun loadTimezones(resources: Resources): ArrayList<TimezoneData> {
        val items = ArrayList<TimezoneData>()

        try {
            resources.getXml(R.xml.timezones).use { xml ->
                var eventType = xml.next()
                while (eventType != XmlPullParser.START_TAG) {
                    eventType = xml.next()
                }

                eventType = xml.next()
                while (xml.eventType != XmlPullParser.END_TAG) {
                    while (xml.eventType != XmlPullParser.START_TAG) {
                        if (xml.eventType == XmlPullParser.END_DOCUMENT) {
                            return items
                        }
                        xml.next()
                    }

                    if (xml.name == "timezone") {
                        // Got a timezone element
                        val id = xml.getAttributeValue(null, "id")
                        eventType = xml.next()

                        if (eventType == XmlPullParser.TEXT) {
                            items.add(TimezoneData(id, xml.text))
                        }
                    }

                    while (xml.eventType != XmlPullParser.END_TAG) {
                        xml.next()
                    }
                    xml.next()
                }
            }
        } catch (ignore: XmlPullParserException) {
        } catch (ignore: IOException) {
        }
        return items
    }
}
