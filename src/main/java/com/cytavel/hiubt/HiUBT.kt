package com.cytavel.hiubt

import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.BaseUbtEvent
import com.cytavel.hiubt.impl.HiUBTImpl

/**
 * Entry point of user-behaviour tracking. Events go to [HiUBTImpl], which the app creates once
 * through [init]; events tracked before that wait in a short queue and are sent on init.
 */
class HiUBT private constructor() {

    @Volatile
    private var impl: HiUBTImpl? = null

    @Volatile
    private var enabled = true

    private val pending = ArrayList<PendingEvent>()

    private class PendingEvent(
        val eventId: String,
        val baseParams: HashMap<String, String>?,
        val properties: HashMap<String, String>?,
        val businessInfo: HashMap<String, String>?
    )

    /**
     * Creates the tracker from the configuration; a second call is ignored. Queued events are
     * sent right after, and the install event is sent on the first launch ever.
     */
    fun init(configuration: IHiUBTConfiguration): HiUBT {
        val queued: List<PendingEvent>
        val created: HiUBTImpl
        synchronized(pending) {
            if (impl != null) {
                return this
            }
            created = HiUBTImpl(configuration)
            created.isEnabled = enabled
            impl = created
            queued = ArrayList(pending)
            pending.clear()
        }
        for (event in queued) {
            created.trackEvent(event.eventId, event.baseParams, event.properties, event.businessInfo)
        }
        created.onAppStart()
        return this
    }

    fun isDebug(): Boolean = impl?.isDebugMode ?: false

    fun isEnabled(): Boolean = impl?.isEnabled ?: enabled

    fun setEnable(enable: Boolean) {
        enabled = enable
        impl?.isEnabled = enable
    }

    fun trackEvent(event: BaseUbtEvent?) {
        if (event == null) return
        dispatch(event.eventID, null, event.detailProperties, event.businessInfo)
    }

    fun trackEvent(event: BasePointUbtEvent?) {
        trackPointEvent(event)
    }

    fun track(event: BaseUbtEvent?) {
        trackEvent(event)
    }

    fun track(event: BasePointUbtEvent?) {
        trackPointEvent(event)
    }

    /** A point event is recorded under its pointId. */
    fun trackPointEvent(event: BasePointUbtEvent?) {
        if (event == null) return
        val properties = event.properties
        dispatch(properties["pointId"] ?: event.defaultCategory, null, properties, event.businessInfo)
    }

    /** An event with its category and detail properties. */
    fun trackCategory(eventId: String?, category: String?, properties: HashMap<String, String>?) {
        if (eventId == null) return
        val detail = LinkedHashMap<String, String>()
        detail["categoryId"] = category ?: ""
        if (properties != null) detail.putAll(properties)
        dispatch(eventId, null, detail, null)
    }

    /** An event given as its raw maps, as the H5 bridge hands it over. */
    fun trackWithMaps(
        eventId: String?,
        baseParams: HashMap<String, String>?,
        detailProperties: HashMap<String, String>?,
        businessInfo: HashMap<String, String>?
    ) {
        if (eventId == null) return
        dispatch(eventId, baseParams, detailProperties, businessInfo)
    }

    /** Sets the utm values that later events carry. */
    fun trackEventRaw(utmMedium: String?, utmSource: String?, utmContent: String?, utmCampaign: String?, utmTerm: String?) {
        requireImpl()?.setUtmParams(utmMedium, utmSource, utmContent, utmCampaign, utmTerm)
    }

    /** Sets the ptm values that later events carry. */
    fun trackEventWithFields(category: String?, page: String?, block: String?, point: String?, content: String?) {
        requireImpl()?.setPtmParams(category, page, block, point, content)
    }

    private fun requireImpl(): HiUBTImpl? {
        val current = impl
        if (current == null) {
            HiLogger.debug(TAG, "HiUBT not initialized")
        }
        return current
    }

    private fun dispatch(
        eventId: String,
        baseParams: HashMap<String, String>?,
        properties: HashMap<String, String>?,
        businessInfo: HashMap<String, String>?
    ) {
        val current = impl
        if (current != null) {
            current.trackEvent(eventId, baseParams, properties, businessInfo)
            return
        }
        synchronized(pending) {
            val now = impl
            if (now != null) {
                now.trackEvent(eventId, baseParams, properties, businessInfo)
                return
            }
            if (!enabled) return
            if (pending.size >= MAX_PENDING) {
                pending.removeAt(0)
            }
            pending.add(
                PendingEvent(
                    eventId,
                    baseParams?.let { HashMap(it) },
                    properties?.let { HashMap(it) },
                    businessInfo?.let { HashMap(it) })
            )
        }
    }

    companion object {
        private const val TAG = "HiUBT"
        private const val MAX_PENDING = 200

        private val INSTANCE = HiUBT()

        @JvmStatic
        fun getInstance(): HiUBT = INSTANCE

        val instance: HiUBT
            @JvmName("instance") get() = INSTANCE
    }
}
