/*
 * Drives pickup-spot recommendation on an AMap map and publishes the results through LiveData
 * streams for status, the recommended POI, area visibility and the area list. At construction a
 * grey flag chooses between RecommendSpotManager and HLRecommendSpotManager. Camera-change and
 * touch listeners classify each gesture as a pan or a zoom and post statuses. Attach callbacks
 * from the chosen manager then reverse-geocode the attached spot or the camera centre through
 * getGeoCoderInfo and post the resulting POI. Each delivered status passes through
 * onStatusChanged, which arms or cancels a timeout on a main-thread Handler, and remote flags
 * observed with the lifecycle owner switch area adsorb, area listeners and a custom spot provider.
 * initRecommendSpot must be called once to wire the callbacks, and ON_DESTROY clears pending
 * messages and destroys the active manager.
 */
package com.cytavel.recommend.recommend

import android.content.Context
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.pickupspot.AreaInfo
import com.amap.pickupspot.AreaStyle
import com.amap.pickupspot.RecommendSpotInfo
import com.amap.pickupspot.RecommendSpotManager
import com.amap.pickupspot.RecommendSpotOptions
import com.amap.pickupspot.RequestRecommendSpotListener
import com.hello.pet.R
import com.cytavel.map.manager.HLMapLbsManager
import com.cytavel.map.model.base.HLLatLonPoint
import com.cytavel.map.model.poi.HLPoiItem
import com.cytavel.map.model.regeo.HLReGeoAddress
import com.cytavel.map.model.regeo.HLReGeoCodeQuery
import com.cytavel.mapbundle.LocationManager as HLLocationManager
import com.cytavel.mapbundle.recommend.RecommendSpotHelper
import com.cytavel.recommend.component.HLRecommendSpotManager
import com.cytavel.recommend.component.HLRecommendSpotOptions
import com.cytavel.recommend.galileo.GalileoUtils
import com.cytavel.recommend.model.IRecommendLatLng
import com.cytavel.recommend.model.IRecommendPoi
import com.cytavel.recommend.model.RecommendLatLng
import com.cytavel.recommend.model.RecommendPoi
import com.cytavel.recommend.recommend.HLIVehicleGeocode.RecommendSpotStatus
import com.cytavel.recommend.utils.HLRecommendUserActionUtil
import com.cytavel.recommend.utils.RecommendUbt
import com.cytavel.recommend.utils.getApplication
import com.yanzhenjie.permission.AndPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as the HLIVehicleGeocode implementation and as the action-feature callback of
 * VehicleRecommendSpotProvider. mapBusiness defaults to -1 and is only passed to the analytics
 * reports. The class is open so subclasses can override isUbtEnabled and the two options builders.
 */
open class HLRecommendSpotManagerGD(
    private val lifecycleOwner: LifecycleOwner,
    val aMap: AMap,
    private val mapBusiness: Int = -1
) : HLIVehicleGeocode,
    VehicleRecommendSpotProvider.RecommendSpotActionFeatureCallback {

    companion object {
        const val GEO_CODER_MIN_DURATION = 100L
        const val ATTACH_TIMES_FIRST = 1
        const val ATTACH_TIMES_SHRINK = 2
    }

    private val TAG = "HLRecommendSpotManager"

    /**
     * Distance in metres, as returned by AMapUtils.calculateLineDistance, at or below which a
     * camera change counts as staying in place. A 0.1 m shift is treated as a zoom or jitter,
     * while a 0.3 m shift counts as a pan.
     */
    private val DISTANCE_LIMIT: Double = 0.2

    /**
     * Built on first access. Creating it registers the GD camera and touch listeners and three
     * flag observers, so it must not be touched when the HL manager is in use; each shown access
     * sits in a branch chosen by useHLMapManager.
     */
    private val recommendSpotManager: RecommendSpotManager by lazy {
        createRecommendSpotManager()
    }

    /**
     * Built on first access. Creating it registers the HL camera and touch listeners and two flag
     * observers; it is only reached on the useHLMapManager branch.
     */
    private val hlRecommendSpotManager: HLRecommendSpotManager by lazy {
        createHlRecommendSpotManager()
    }

    /**
     * init observes this stream, so every delivered status also drives onStatusChanged; callers
     * receive the same instance.
     */
    private val statusLiveData = MutableLiveData<RecommendSpotStatus>()

    /**
     * Latest recommended POI. Null means the geocode failed or location is unavailable.
     */
    private val recommendPoiLiveData = MutableLiveData<IRecommendPoi?>()

    /**
     * Returned by getAreaVisible. It becomes true when a pending area change is consumed after the
     * map settles, and false after a move or load with no area change.
     */
    private val isLocationLoadingLiveData = MutableLiveData<Boolean>()

    /**
     * Filled by the area-changed listener and reset to null whenever a move or success status
     * arrives without an area change.
     */
    private val areaInfoLiveData = MutableLiveData<List<AreaInfo>?>()

    /**
     * When false (set through setRecommendConfig), attach callbacks post STATUS_IDLE instead of
     * geocoding anything.
     */
    private var autoRecommend: Boolean = true

    /**
     * Full attach distance. initRecommendSpot and adhereRecommendPoi apply it, and the shrink
     * steps lower it to 5.
     */
    private var recommendPoiRadius: Int = 100

    /**
     * Read once, from the flag value at the first manager creation. Later flag changes reach the
     * managers only through the flag observers.
     */
    private val mBusinessAreaAttachEnabled: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        GalileoUtils.getGreyLiveData("ph.map.recommend.aoi.force.adhere").value == "true"
    }

    /**
     * All delayed runnables run on the main looper. ON_DESTROY removes every pending one before
     * destroy runs.
     */
    private val dispatchHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Set synchronously in postStatus, so it already holds a status before LiveData delivers that
     * status to observers.
     */
    private var currentStatus: RecommendSpotStatus = RecommendSpotStatus.STATUS_IDLE

    /**
     * Posted 50 ms after a camera stop when no adhere is pending. From the second attach success
     * on, it narrows the attach distance to 5; with attachCount 1 the radius stays at
     * recommendPoiRadius.
     */
    private val hlUpdateAoiIsForceAdhere: Runnable = Runnable {
        // 多次吸附后缩小吸附距离
        if (attachCount >= 2) {
            if (useHLMapManager) {
                hlRecommendSpotManager.setAttachDistance(5, 1)
            } else {
                recommendSpotManager.setAttachDistance(5, 1)
            }
        }
    }

    /**
     * Runs 3 s after a camera stop, once the user has touched the map. If no request callback has
     * been stamped since that stop, it reports feedback with the camera target from before the
     * stop. Example: stop at 10000 and last request at 9000 sends the report; a request at 10500
     * suppresses it.
     */
    private val hlUpdateOnCameraChangeFinish: Runnable = Runnable {
        val time = lastCameraTimestamp
        if (time != 0L && lastRequestTimestamp < time) {
            val position = forceAdhereCameraPosition
            if (position != null) {
                // 地图停止移动后一直没有发起推荐点请求
                RecommendUbt.reportRecommendFeedback(
                    null,
                    1,
                    HLLatLonPoint(position.target.latitude, position.target.longitude)
                )
            }
        }
    }

    /**
     * Fallback geocode that onCalculateLastRecommendPoi schedules 2 s after a stop, and that any
     * new camera change cancels. It geocodes the last stopped camera target, replacing any running
     * geocode job, and does nothing while isNoPermission is set. launchWhenResumed suspends the
     * work while the owner is not resumed.
     */
    private val exRunnable: Runnable = Runnable {
        val latLng = RecommendLatLng.from(lastRegeoCamera?.target)
        if (latLng != null) {
            geoCoderJob?.cancel()
            if (!isNoPermission) {
                geoCoderJob = lifecycleOwner.lifecycleScope.launchWhenResumed {
                    val poi = getGeoCoderInfo(latLng) as? RecommendPoi
                    lastRecommendPoi = poi
                    postRecommendPoiToLiveData(poi)
                    postStatus(
                        if (poi != null) RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS
                        else RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL
                    )
                }
            }
        }
    }

    /**
     * Delayed GET_SUCCESS post. Callers remove it before posting it again, so only the latest
     * delay fires.
     */
    private val hlPostGetSuccessStatus: Runnable = Runnable {
        postStatus(RecommendSpotStatus.STATUS_RECOMMEND_GET_SUCCESS)
    }

    /**
     * This is its only assignment. It gates the no-permission check in init and the timeout
     * handling in onStatusChanged.
     */
    private var hasLocationPermission: Boolean = true

    // 请求推荐点超时的时间
    private var timeRequestTimeout: Long = 5000L

    /**
     * Timeout armed by onStatusChanged for timeRequestTimeout ms. If the last status is still
     * MAP_MOVING it reports LOAD_TIMEOUT, otherwise LOAD_FAIL; any success or fail status cancels
     * it first.
     */
    private val hlPostGetFailedStatus: Runnable = Runnable {
        val status = if (currentStatus == RecommendSpotStatus.STATUS_MAP_MOVING) {
            RecommendSpotStatus.STATUS_RECOMMEND_LOAD_TIMEOUT
        } else {
            RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL
        }
        postStatus(status)
    }

    /**
     * Set once in init from GalileoUtils.isNewUseSelf(). It decides which manager, listeners and
     * callbacks are used for the whole lifetime.
     */
    private var useHLMapManager: Boolean = false

    /**
     * Set only in init, when permission or location providers are missing. While true, attach
     * results turn into no-permission failures; a detected pan clears it.
     */
    private var isNoPermission: Boolean = false

    /**
     * At most one tracked geocode exists, because each launcher cancels the previous job before
     * starting a new one.
     */
    private var geoCoderJob: Job? = null

    /**
     * Set by adhereRecommendPoi when it forces area adsorb on from off, so that
     * stopAdhereAndRestore switches it back off.
     */
    private var needResetAreaAdsorb: Boolean = false

    /**
     * Incremented on each attach success and never reset. Values of 2 and above enable the narrow
     * attach distance.
     */
    private var attachCount: Int = 0

    /**
     * True from the first change event of a gesture until the camera stops.
     */
    private var isCameraMoving: Boolean = false

    private var lastPendingRecommendPoi: RecommendPoi? = null

    /**
     * Delayed re-post created when the same spot is attached again. It is kept so that the next
     * repeat attach can cancel it.
     */
    private var delayedRunnable: Runnable? = null

    /**
     * Reference camera for distance checks. It is seeded by the first change, replaced on a
     * detected pan and on each stop that is not a pure zoom, and exRunnable geocodes its target.
     */
    private var lastRegeoCamera: CameraPosition? = null

    /**
     * True while the last touch was a two-finger move; the camera listeners then classify the
     * gesture as a zoom.
     */
    private var isUserInteraction: Boolean = false

    /**
     * Turned on by any touch event or by setUserTouched. It enables the stop-time analytics and is
     * passed into the user-action JSON.
     */
    private var cameraStopAnalyticsSwitch: Boolean = false

    /**
     * Set by stop(). While true, postStatus drops statuses and the camera listeners return early;
     * attach callbacks clear it and re-enable auto attach.
     */
    private var isStopped: Boolean = false

    /**
     * Adsorb state as last recorded by this class. adhereRecommendPoi reads it to decide whether
     * its forced enable must be undone later.
     */
    private var isAreaAdsorbEnable: Boolean = false

    /**
     * Wall-clock time of the last camera stop seen after a touch; the stall check compares it with
     * lastRequestTimestamp.
     */
    private var lastCameraTimestamp: Long = 0L

    /**
     * Wall-clock time of the last request callback, stamped by onRecommendSpotRequested.
     */
    private var lastRequestTimestamp: Long = 0L

    /**
     * The reference camera from just before the latest stop, used as the position in the stall
     * feedback report.
     */
    private var forceAdhereCameraPosition: CameraPosition? = null

    /**
     * True when the last touch was a one-finger move. A camera stop clears it, and
     * isSingleFingerMoving exposes it.
     */
    private var lastSingleFingerTouch: Boolean = false

    /**
     * Set true by the first attach success and never cleared. It changes how the adhere flag
     * observers decide whether to enable adsorb.
     */
    private var forceAdhereEnable: Boolean = false

    // 区域信息是否有变化
    private var isAreaChanged: Boolean = false

    /**
     * Spot from the last attach success. If the next attach reports an equal spot, the cached POI
     * is re-posted instead of geocoding again; an attach failure clears it.
     */
    private var attachedSpotInfo: RecommendSpotInfo? = null

    /**
     * Address from the last handled GD attach failure. A repeat failure with an equal address
     * re-posts the cached POI; both success callbacks reset this field.
     */
    private var lastReGeoAddress: RegeocodeAddress? = null

    /**
     * Address from the last handled HL attach failure; it serves the same repeat check in the HL
     * failure callback.
     */
    private var lastReGeoAddressOfGD: HLReGeoAddress? = null

    /**
     * Ensures initRecommendSpot wires the callbacks only once.
     */
    private var requested: Boolean = false

    /**
     * POI produced by the last attach or fallback geocode. It is re-posted for repeated spots and
     * repeated failure addresses.
     */
    private var lastRecommendPoi: RecommendPoi? = null

    private var lastCameraRecommendPoi: RecommendPoi? = null

    /**
     * True from adhereRecommendPoi until stopAdhereAndRestore ends the adhere. While true, a
     * camera stop does not schedule the shrink, and an attach failure publishes
     * pendingRecommendPoi instead of geocoding.
     */
    private var hasPendingRecommend: Boolean = false

    /**
     * POI handed to adhereRecommendPoi. It is published if the attach fails and is included in the
     * user-action JSON.
     */
    private var pendingRecommendPoi: RecommendPoi? = null

    /**
     * Camera listener used with the HL manager. It classifies a gesture on its first change event
     * and settles the status and the geocode when the camera stops.
     */
    private val forceAdhereCameraChangeListener = object : AMap.OnCameraChangeListener {

        // Latches after the first classified change so that the remaining change events of the
        // same gesture are skipped. Each stop resets it.
        private var isChanging: Boolean = false

        override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
            lastSingleFingerTouch = false
            isCameraMoving = false
            isChanging = false
            // The movement flags above are cleared before this check, so they stay correct even
            // while stopped.
            if (isStopped) {
                return
            }
            // An adhere in progress keeps its wider radius, so the shrink is scheduled only when
            // none is pending.
            if (!hasPendingRecommend) {
                dispatchHandler.removeCallbacks(hlUpdateAoiIsForceAdhere)
                dispatchHandler.postDelayed(hlUpdateAoiIsForceAdhere, 50L)
            }
            // Distance from the reference camera to the stop position. It decides below whether a
            // zoom ended in place or moved the map.
            val lastDistance = AMapUtils.calculateLineDistance(
                lastRegeoCamera?.target,
                cameraPosition?.target
            )
            // A gesture classified as a zoom ends here without a geocode if it was two-finger, or
            // if the centre moved at most 0.2 m. A zoom whose centre shifted 5 m falls through and
            // is handled like a move.
            if (currentStatus == RecommendSpotStatus.STATUS_ZOOMING) {
                if (isUserInteraction) {
                    postStatus(RecommendSpotStatus.STATUS_ZOOMED)
                    return
                }
                val centerSame = lastRegeoCamera?.target?.equals(cameraPosition?.target) == true
                if (centerSame || lastDistance <= DISTANCE_LIMIT) {
                    postStatus(RecommendSpotStatus.STATUS_ZOOMED)
                    return
                }
            }
            // The old reference is kept for the stall feedback before this stop becomes the new
            // reference.
            forceAdhereCameraPosition = lastRegeoCamera
            lastRegeoCamera = cameraPosition
            if (cameraStopAnalyticsSwitch) {
                lastCameraTimestamp = System.currentTimeMillis()
                dispatchHandler.removeCallbacks(hlUpdateOnCameraChangeFinish)
                dispatchHandler.postDelayed(hlUpdateOnCameraChangeFinish, 3000L)
            }
            // Checked before MAP_MOVED is posted, so it sees the status left by the gesture. Stops
            // following an idle or zooming status are not reported.
            if (cameraStopAnalyticsSwitch && currentStatus != RecommendSpotStatus.STATUS_IDLE && currentStatus != RecommendSpotStatus.STATUS_ZOOMING) {
                RecommendUbt.reportAddressType(
                    "${cameraPosition?.target?.latitude}",
                    "${cameraPosition?.target?.longitude}"
                )
            }
            postStatus(RecommendSpotStatus.STATUS_MAP_MOVED)
            // LOADING is posted only for a real move, a null position, or a target at exactly 0,0.
            if (lastDistance > DISTANCE_LIMIT || cameraPosition == null ||
                (cameraPosition.target?.latitude == 0.0 && cameraPosition.target?.longitude == 0.0)
            ) {
                postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOADING)
            }
            // Any earlier fallback is dropped first. A pending POI that differs from the current
            // value is published directly with success statuses; otherwise a new fallback geocode
            // is scheduled 2 s out.
            dispatchHandler.removeCallbacks(exRunnable)
            val pendingPoi = lastPendingRecommendPoi
            if (pendingPoi != null && recommendPoiLiveData.value != pendingPoi) {
                recommendPoiLiveData.postValue(pendingPoi)
                postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS)
                dispatchHandler.removeCallbacks(hlPostGetSuccessStatus)
                dispatchHandler.postDelayed(hlPostGetSuccessStatus, 100L)
            } else {
                onCalculateLastRecommendPoi()
            }
            // A pending POI applies to one stop only.
            lastPendingRecommendPoi = null
        }

        // Runs for every frame of a gesture. The fallback and shrink runnables are cancelled
        // before the stopped check, so neither fires during a gesture, even while stopped.
        override fun onCameraChange(cameraPosition: CameraPosition?) {
            dispatchHandler.removeCallbacks(exRunnable)
            dispatchHandler.removeCallbacks(hlUpdateAoiIsForceAdhere)
            isCameraMoving = true
            if (isStopped) {
                return
            }
            if (isChanging) {
                return
            }
            // The first change event ever only seeds the reference camera and posts nothing.
            if (lastRegeoCamera == null) {
                lastRegeoCamera = cameraPosition
                return
            }
            isChanging = true
            val lastDistance = AMapUtils.calculateLineDistance(
                lastRegeoCamera?.target,
                cameraPosition?.target
            )
            // A one-finger or programmatic move whose centre shifts more than 0.2 m is a pan: it
            // becomes the new reference, clears isNoPermission and posts MAP_MOVING. A two-finger
            // gesture or a smaller shift posts ZOOMING instead.
            if (!isUserInteraction) {
                val centerSame = lastRegeoCamera?.target?.equals(cameraPosition?.target) == true
                if (!centerSame && !(lastDistance <= DISTANCE_LIMIT)) {
                    if (isNoPermission) {
                        isNoPermission = false
                    }
                    lastRegeoCamera = cameraPosition
                    postStatus(RecommendSpotStatus.STATUS_MAP_MOVING)
                    return
                }
            }
            postStatus(RecommendSpotStatus.STATUS_ZOOMING)
        }
    }

    /**
     * Any touch turns the analytics switch on. Only ACTION_MOVE can set the gesture flags, so any
     * other action, such as ACTION_UP, resets both to false.
     */
    private val onHlTouchListener = AMap.OnMapTouchListener {
        if (it != null) {
            cameraStopAnalyticsSwitch = true
            val pointerCount = it.pointerCount
            isUserInteraction = it.action == MotionEvent.ACTION_MOVE && pointerCount == 2
            lastSingleFingerTouch = it.action == MotionEvent.ACTION_MOVE && pointerCount == 1
        }
    }

    /**
     * Touch listener registered with the GD manager; it follows the same rules as
     * onHlTouchListener.
     */
    private val onGDTouchListener = AMap.OnMapTouchListener {
        if (it != null) {
            cameraStopAnalyticsSwitch = true
            val pointerCount = it.pointerCount
            isUserInteraction = it.action == MotionEvent.ACTION_MOVE && pointerCount == 2
            lastSingleFingerTouch = it.action == MotionEvent.ACTION_MOVE && pointerCount == 1
        }
    }

    /**
     * Camera listener registered only when the GD manager is created. It runs the same
     * classification and settling steps as the HL listener and shares all the outer state.
     */
    private val onGDCameraChangeListener = object : AMap.OnCameraChangeListener {

        private var isChanging: Boolean = false

        override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
            lastSingleFingerTouch = false
            isCameraMoving = false
            isChanging = false
            if (isStopped) {
                return
            }
            // The shrink waits 50 ms and is skipped while an adhere holds the full radius.
            if (!hasPendingRecommend) {
                dispatchHandler.removeCallbacks(hlUpdateAoiIsForceAdhere)
                dispatchHandler.postDelayed(hlUpdateAoiIsForceAdhere, 50L)
            }
            val lastDistance = AMapUtils.calculateLineDistance(
                lastRegeoCamera?.target,
                cameraPosition?.target
            )
            // A zoom that ended near the old centre posts ZOOMED and keeps the old reference
            // camera.
            if (currentStatus == RecommendSpotStatus.STATUS_ZOOMING) {
                if (isUserInteraction) {
                    postStatus(RecommendSpotStatus.STATUS_ZOOMED)
                    return
                }
                val centerSame = lastRegeoCamera?.target?.equals(cameraPosition?.target) == true
                if (centerSame || lastDistance <= DISTANCE_LIMIT) {
                    postStatus(RecommendSpotStatus.STATUS_ZOOMED)
                    return
                }
            }
            // From here on the stop is treated as a move, and the stop position becomes the
            // reference.
            forceAdhereCameraPosition = lastRegeoCamera
            lastRegeoCamera = cameraPosition
            if (cameraStopAnalyticsSwitch) {
                lastCameraTimestamp = System.currentTimeMillis()
                dispatchHandler.removeCallbacks(hlUpdateOnCameraChangeFinish)
                dispatchHandler.postDelayed(hlUpdateOnCameraChangeFinish, 3000L)
            }
            if (cameraStopAnalyticsSwitch && currentStatus != RecommendSpotStatus.STATUS_IDLE && currentStatus != RecommendSpotStatus.STATUS_ZOOMING) {
                RecommendUbt.reportAddressType(
                    "${cameraPosition?.target?.latitude}",
                    "${cameraPosition?.target?.longitude}"
                )
            }
            // Through onStatusChanged, MAP_MOVED hides the area unless an area change is pending,
            // then arms the timeout.
            postStatus(RecommendSpotStatus.STATUS_MAP_MOVED)
            if (lastDistance > DISTANCE_LIMIT || cameraPosition == null ||
                (cameraPosition.target?.latitude == 0.0 && cameraPosition.target?.longitude == 0.0)
            ) {
                postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOADING)
            }
            // A different pending POI wins over the 2 s fallback geocode.
            dispatchHandler.removeCallbacks(exRunnable)
            val pendingPoi = lastPendingRecommendPoi
            if (pendingPoi != null && recommendPoiLiveData.value != pendingPoi) {
                recommendPoiLiveData.postValue(pendingPoi)
                postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS)
                dispatchHandler.removeCallbacks(hlPostGetSuccessStatus)
                dispatchHandler.postDelayed(hlPostGetSuccessStatus, 100L)
            } else {
                onCalculateLastRecommendPoi()
            }
            lastPendingRecommendPoi = null
        }

        // Each frame cancels the fallback and the shrink so that neither lands mid-gesture.
        override fun onCameraChange(cameraPosition: CameraPosition?) {
            dispatchHandler.removeCallbacks(exRunnable)
            dispatchHandler.removeCallbacks(hlUpdateAoiIsForceAdhere)
            isCameraMoving = true
            if (isStopped) {
                return
            }
            if (isChanging) {
                return
            }
            // The first event only seeds lastRegeoCamera.
            if (lastRegeoCamera == null) {
                lastRegeoCamera = cameraPosition
                return
            }
            isChanging = true
            val lastDistance = AMapUtils.calculateLineDistance(
                lastRegeoCamera?.target,
                cameraPosition?.target
            )
            // A programmatic or one-finger move beyond 0.2 m counts as a pan; everything else is
            // posted as ZOOMING.
            if (!isUserInteraction) {
                val centerSame = lastRegeoCamera?.target?.equals(cameraPosition?.target) == true
                if (!centerSame && !(lastDistance <= DISTANCE_LIMIT)) {
                    if (isNoPermission) {
                        isNoPermission = false
                    }
                    lastRegeoCamera = cameraPosition
                    postStatus(RecommendSpotStatus.STATUS_MAP_MOVING)
                    return
                }
            }
            postStatus(RecommendSpotStatus.STATUS_ZOOMING)
        }
    }

    /**
     * The body marks the area as changed, so the next settling status makes it visible, and
     * publishes the list. It is installed while the station flag is "true".
     */
    private val onAreaChangedListenerOfHL = object : RecommendSpotManager.OnAreaChangedListener {
        override fun a(areaInfo: List<AreaInfo>?) {
            isAreaChanged = true
            areaInfoLiveData.postValue(areaInfo)
        }
    }

    private val onAreaChangedListenerOfGD = object : RecommendSpotManager.OnAreaChangedListener {
        override fun a(areaInfo: List<AreaInfo>?) {
            isAreaChanged = true
            areaInfoLiveData.postValue(areaInfo)
        }
    }

    /**
     * No-op listener installed while the station flag is not "true", so no area list is published.
     */
    private val onAreaChangedListenerDefaultHl = object : RecommendSpotManager.OnAreaChangedListener {
        override fun a(areaInfo: List<AreaInfo>?) {
        }
    }

    private val onAreaChangedListenerDefaultGD = object : RecommendSpotManager.OnAreaChangedListener {
        override fun a(areaInfo: List<AreaInfo>?) {
        }
    }

    /**
     * The map-manager switch is read before anything can touch a lazy manager. Location readiness
     * is checked only here, and only when hasLocationPermission is true.
     */
    init {
        GalileoUtils.init(getApplication())
        useHLMapManager = GalileoUtils.isNewUseSelf()
        if (hasLocationPermission && !isLocationReady()) {
            isNoPermission = true
        }
        // Observers run on the main thread while the owner is at least started. Because postValue
        // keeps only the latest pending value, two quick posts such as LOAD_FAIL then
        // LOAD_FAIL_NO_PERMISSION can reach the observer as the last one only.
        statusLiveData.observe(lifecycleOwner) {
            onStatusChanged(it)
        }
        recommendPoiLiveData.observe(lifecycleOwner) {
            onRecommendPoiChanged(it)
        }

        // Handler messages are cleared first, so delayed runnables cannot run against a destroyed
        // manager.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    dispatchHandler.removeCallbacksAndMessages(null)
                    destroy()
                }
            }
        })
    }

    /**
     * Called on every attach success. It marks force adhere as active and, when force.adhere2 is
     * "true", turns business-area adsorb off on the active manager.
     */
    private fun hlSpotManagerNewUseSelfConfig() {
        forceAdhereEnable = true
        val flag = GalileoUtils.getGreyLiveData("ph.map.recommend.aoi.force.adhere2").value
        if (flag == "true") {
            if (useHLMapManager) {
                hlRecommendSpotManager.setBusinessAreaAdsorbEnable(false)
            } else {
                recommendSpotManager.setBusinessAreaAdsorbEnable(false)
            }
            isAreaAdsorbEnable = false
        }
    }

    /**
     * Camera centre, used as the fallback coordinate when an attach gives no location.
     */
    private fun getCameraLatLngOf(): RecommendLatLng? {
        return RecommendLatLng.from(aMap.cameraPosition.target)
    }

    /**
     * Scans linearly for the smallest distance and skips null entries. Example: distances [null,
     * 40, 15, 15] pick the first 15, since ties are skipped by >=. If nothing qualifies, it
     * returns the first element, which may be null.
     */
    private fun findNearestPoi(poiItems: List<HLPoiItem?>): HLPoiItem? {
        if (poiItems.isEmpty()) {
            return null
        }
        var nearestPoi: HLPoiItem? = null
        var minDistance = Integer.MAX_VALUE
        for (item in poiItems) {
            if (item == null || item.distance >= minDistance) {
                continue
            }
            minDistance = item.distance
            nearestPoi = item
        }
        return nearestPoi ?: poiItems.firstOrNull()
    }

    /**
     * The reverse geocode blocks, so it runs on the IO dispatcher.
     */
    override suspend fun getGeoCoderInfo(latLng: IRecommendLatLng): IRecommendPoi? {
        val startTime = System.currentTimeMillis()
        val query = HLReGeoCodeQuery()
        query.appKey = "YOUR_APP_KEY"
        query.secretKey = "YOUR_SECRET_KEY"
        query.reGeoQueryType = "regeo_query_type_gd"
        query.point = HLLatLonPoint(latLng.lat, latLng.lng)
        query.radius = 100.0f
        query.layLonType = "autonavi"
        query.businessIdentify = "VehicleGeocodeGD"
        // Only the lookup runs on IO; the coroutine resumes on its caller's dispatcher, which is
        // the main thread for lifecycleScope.
        val result = withContext(Dispatchers.IO) { HLMapLbsManager.getReGeoAddress(getApplication(), query) }
        // Shortest AOI name first. Only that name is used, as originalShortAddr, and it is empty
        // when there are no AOIs.
        val aoiItems = result.aoiItems?.sortedBy { it.aoiName.length }
        val reGeoAddress = result.reGeoAddress
        var recommendPoi: RecommendPoi? = null
        // All four coordinates take the queried point, not the point of a POI.
        if (reGeoAddress != null) {
            recommendPoi = RecommendPoi()
            recommendPoi.mapLat = latLng.lat
            recommendPoi.mapLon = latLng.lng
            recommendPoi.lat = latLng.lat
            recommendPoi.lon = latLng.lng
            // The short address starts as the formatted address and is replaced by the nearest
            // POI's name when there is one.
            recommendPoi.longAddr = reGeoAddress.formatAddress
            recommendPoi.shortAddr = reGeoAddress.formatAddress
            recommendPoi.adCode = reGeoAddress.adCode
            recommendPoi.cityCode = reGeoAddress.cityCode
            // An empty city name falls back to the district.
            recommendPoi.cityName = if (TextUtils.isEmpty(reGeoAddress.cityName)) {
                reGeoAddress.district
            } else {
                reGeoAddress.cityName
            }
            recommendPoi.recommend = false
            recommendPoi.originalShortAddr = aoiItems?.firstOrNull()?.aoiName ?: ""
            val nearestPoi = findNearestPoi(reGeoAddress.pois)
            if (nearestPoi != null) {
                recommendPoi.shortAddr = nearestPoi.name
                recommendPoi.poiType = nearestPoi.type
            }
        }
        // A result whose short address ends up null or empty counts as no result, so callers post
        // LOAD_FAIL.
        if (recommendPoi != null && recommendPoi.shortAddr.isNullOrEmpty()) {
            recommendPoi = null
        }
        // 保证至少间隔 100ms 再返回
        if (System.currentTimeMillis() - startTime < 100L) {
            // Example: a 30 ms lookup waits 70 ms more, while a 150 ms lookup returns at once.
            delay(100L - (System.currentTimeMillis() - startTime))
        }
        return recommendPoi
    }

    /**
     * Applied when map.selfdefined.recommendspot is "true". It installs
     * VehicleRecommendSpotProvider with this object as the action-feature callback, so
     * getUserActionFeature supplies its features.
     */
    private fun enableSpotProvider(manager: RecommendSpotManager) {
        manager.setSpotCount(3)
        manager.setRequestCustomRecommendSpotTimeout(1000L)
        manager.setRecommendSpotDisplayMode(2)
        manager.setRecommendSpotProvider(
            VehicleRecommendSpotProvider(
                getApplication(),
                timeout = 1000L,
                actionFeatureCallback = this
            )
        )
    }

    /**
     * Applied for any other flag value: it removes the custom provider and shortens the custom
     * timeout to 500 ms.
     */
    private fun disableSpotProvider(manager: RecommendSpotManager) {
        manager.setSpotCount(3)
        manager.setRequestCustomRecommendSpotTimeout(500L)
        manager.setRecommendSpotDisplayMode(0)
        manager.setRecommendSpotProvider(null)
    }

    /**
     * Every status passes through here. Once stopped, statuses are dropped, so neither
     * currentStatus nor the observers change until isStopped is cleared.
     */
    private fun postStatus(status: RecommendSpotStatus) {
        if (isStopped) {
            return
        }
        Log.d(TAG, "${status.name}recommendPoi, ${lastRecommendPoi?.cityCode},${lastRecommendPoi?.longAddr}")
        currentStatus = status
        statusLiveData.postValue(status)
    }

    private fun postStatusWithPoi(status: RecommendSpotStatus, poi: RecommendPoi?) {
        if (isStopped) {
            return
        }
        postRecommendPoiToLiveData(poi)
        postStatus(status)
    }

    /**
     * setValue updates the value synchronously and must run on the main thread; postValue then
     * delivers the same value again. The observer can therefore see one POI twice, and
     * onRecommendPoiChanged may report it twice.
     */
    private fun postRecommendPoiToLiveData(poi: IRecommendPoi?) {
        Log.d(TAG, "postRecommendPoi:${poi?.shortAddr}")
        recommendPoiLiveData.value = poi
        recommendPoiLiveData.postValue(poi)
    }

    /**
     * Request listener of the active manager. It stamps the request time for the stall check, maps
     * code 10000 to REQUEST_SUCCESS and any other code to REQUEST_FAIL, and for a non-10000 code
     * geocodes the camera centre as a fallback.
     */
    private fun onRecommendSpotRequested(errCode: Int) {
        lastRequestTimestamp = System.currentTimeMillis()
        if (10000 == errCode) {
            postStatus(RecommendSpotStatus.STATUS_RECOMMEND_REQUEST_SUCCESS)
        } else {
            postStatus(RecommendSpotStatus.STATUS_RECOMMEND_REQUEST_FAIL)
        }
        // Without location, the POI is cleared and failure is reported without any geocode.
        if (isNoPermission) {
            recommendPoiLiveData.value = null
            postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL)
            postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL_NO_PERMISSION)
            return
        }
        // This uses a plain launch, not stored in geoCoderJob, so a later geocode does not cancel
        // it.
        lifecycleOwner.lifecycleScope.launch {
            if (errCode != 10000) {
                val latLng = getCameraLatLngOf() ?: return@launch
                val poi = getGeoCoderInfo(latLng)
                postRecommendPoiToLiveData(poi)
                postStatus(
                    if (poi != null) RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS
                    else RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL
                )
            }
        }
    }

    /**
     * Adsorb is turned on only together with isAreaAdsorbEnable. It becomes true only when the
     * flag is "true" and either forceAdhereEnable is false or "force.adhere2" is not "true".
     */
    private fun setAttachedSpotFlag(manager: RecommendSpotManager, value: String?) {
        var enable = false
        // Example: value "true" with force adhere active and force.adhere2 "true" turns adsorb
        // off; the same value before the first attach turns it on.
        if (value == "true" && (!forceAdhereEnable ||
                    "true" != GalileoUtils.getGreyLiveData("ph.map.recommend.aoi.force.adhere2").value)
        ) {
            manager.setBusinessAreaAdsorbEnable(true)
            enable = true
        } else {
            manager.setBusinessAreaAdsorbEnable(false)
        }
        isAreaAdsorbEnable = enable
    }

    /**
     * Applies the setAttachedSpotFlag rule to the HL manager when force.adhere changes.
     */
    private fun onAdhereFlagChangedOfHl(manager: HLRecommendSpotManager, value: String?) {
        var enable = false
        if (value == "true" && (!forceAdhereEnable ||
                    "true" != GalileoUtils.getGreyLiveData("ph.map.recommend.aoi.force.adhere2").value)
        ) {
            manager.setBusinessAreaAdsorbEnable(true)
            enable = true
        } else {
            manager.setBusinessAreaAdsorbEnable(false)
        }
        isAreaAdsorbEnable = enable
    }

    /**
     * Observer for force.adhere2 on the GD manager, and it can only enable adsorb. Value "true"
     * enables it while force adhere is not yet active; any other value enables it when
     * force.adhere is "true". A false result leaves the manager unchanged.
     */
    private fun onAdhereFlagChanged(manager: RecommendSpotManager, value: String?) {
        val enable = if (value == "true") {
            !forceAdhereEnable
        } else {
            "true" == GalileoUtils.getGreyLiveData("ph.map.recommend.aoi.force.adhere").value
        }
        if (enable) {
            manager.setBusinessAreaAdsorbEnable(true)
            isAreaAdsorbEnable = true
        }
    }

    /**
     * Applies the onAdhereFlagChanged rule to the HL manager.
     */
    private fun onAdhereFlagChangedOfHlNew(manager: HLRecommendSpotManager, value: String?) {
        val enable = if (value == "true") {
            !forceAdhereEnable
        } else {
            "true" == GalileoUtils.getGreyLiveData("ph.map.recommend.aoi.force.adhere").value
        }
        if (enable) {
            manager.setBusinessAreaAdsorbEnable(true)
            isAreaAdsorbEnable = true
        }
    }

    /**
     * Reports each delivered POI, including null, while analytics are enabled.
     */
    private fun onRecommendPoiChanged(recommendPoi: IRecommendPoi?) {
        if (isUbtEnabled()) {
            RecommendUbt.reportMapOperation(recommendPoi, mapBusiness)
        }
    }

    /**
     * Runs when each status is delivered. In-progress statuses fall through to arm the timeout,
     * success and fail statuses cancel it and return, and IDLE only flushes a pending area change.
     * Branches that test hasLocationPermission return early when it is false.
     */
    private fun onStatusChanged(status: RecommendSpotStatus?) {
        when (status) {
            RecommendSpotStatus.STATUS_IDLE -> {
                postPendingAreaChanged()
                return
            }
            RecommendSpotStatus.STATUS_ZOOMED -> {
                postPendingAreaChanged()
                if (!hasLocationPermission) {
                    return
                }
            }
            RecommendSpotStatus.STATUS_MAP_MOVING -> {
                // Leaving a POI is reported only when that POI came from an attach, which is the
                // case that marks it as recommended.
                if (isUbtEnabled() && lastRecommendPoi?.recommend == true) {
                    RecommendUbt.reportMoveFromRecommended(lastRecommendPoi, mapBusiness)
                }
                if (!hasLocationPermission) {
                    return
                }
            }
            RecommendSpotStatus.STATUS_MAP_MOVED -> {
                // A move with no area change hides the area and clears the list, and then the
                // timeout is armed.
                if (!isAreaChanged) {
                    isLocationLoadingLiveData.postValue(false)
                    areaInfoLiveData.postValue(null)
                }
            }
            RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS,
            RecommendSpotStatus.STATUS_RECOMMEND_GET_SUCCESS -> {
                if (hasLocationPermission) {
                    dispatchHandler.removeCallbacks(hlPostGetFailedStatus)
                }
                // A pending area change is consumed here by showing the area; otherwise the area
                // is hidden and the list cleared.
                if (isAreaChanged) {
                    isAreaChanged = false
                    isLocationLoadingLiveData.postValue(true)
                    return
                }
                isLocationLoadingLiveData.postValue(false)
                areaInfoLiveData.postValue(null)
                return
            }
            RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL,
            RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL_NO_PERMISSION -> {
                if (hasLocationPermission) {
                    dispatchHandler.removeCallbacks(hlPostGetFailedStatus)
                }
                return
            }
            else -> {
                if (!hasLocationPermission) {
                    return
                }
            }
        }
        // 超时未拿到推荐点则回调失败
        dispatchHandler.removeCallbacks(hlPostGetFailedStatus)
        // Re-arming means the timeout counts from the latest in-progress status. Example: with a
        // 5000 ms timeout, MAP_MOVING at 0 and ZOOMED at 3000, the failure fires at 8000 unless a
        // success or fail status comes first.
        dispatchHandler.postDelayed(hlPostGetFailedStatus, timeRequestTimeout)
    }

    /**
     * Switches between the area-reporting listener and the no-op listener as the station flag
     * changes.
     */
    private fun onStationFlagChangedOfHl(value: String?) {
        if (value == "true") {
            hlRecommendSpotManager.setOnAreaChangedListener(onAreaChangedListenerOfHL)
        } else {
            hlRecommendSpotManager.setOnAreaChangedListener(onAreaChangedListenerDefaultHl)
        }
    }

    private fun onStationFlagChangedOfGD(value: String?) {
        if (value == "true") {
            recommendSpotManager.setOnAreaChangedListener(onAreaChangedListenerOfGD)
        } else {
            recommendSpotManager.setOnAreaChangedListener(onAreaChangedListenerDefaultGD)
        }
    }

    /**
     * Observer for map.selfdefined.recommendspot on the GD manager.
     */
    private fun onSelfDefinedChanged(manager: RecommendSpotManager, value: String?) {
        if (value == "true") {
            enableSpotProvider(manager)
        } else {
            disableSpotProvider(manager)
        }
    }

    /**
     * Runs on the first access of recommendSpotManager. It configures the manager, registers the
     * GD camera and touch listeners and binds three flag observers to the owner. A flag that
     * already has a value is delivered once the owner is active, which can overwrite the initial
     * adsorb setting at once.
     */
    private fun createRecommendSpotManager(): RecommendSpotManager {
        val recommendSpotOptions = getRecommendSpotOptions()
        val manager = RecommendSpotManager(getApplication(), aMap, recommendSpotOptions)
        manager.setRecommendSpotSearchRadius(200)
        manager.setSpotCount(3)
        manager.setAutoAttachEnable(true)
        manager.setBusinessAreaAdsorbEnable(mBusinessAreaAttachEnabled)
        isAreaAdsorbEnable = mBusinessAreaAttachEnabled
        manager.setAttachDistance(recommendPoiRadius, 1)
        manager.setZoomLevel(3)

        aMap.addOnCameraChangeListener(onGDCameraChangeListener)
        aMap.addOnMapTouchListener(onGDTouchListener)

        GalileoUtils.getGreyLiveData("ph.map.recommend.aoi.force.adhere").observe(lifecycleOwner) {
            setAttachedSpotFlag(manager, it)
        }

        GalileoUtils.getGreyLiveData("ph.map.recommend.aoi.force.adhere2").observe(lifecycleOwner) {
            onAdhereFlagChanged(manager, it)
        }

        GalileoUtils.getGreyLiveData("map.selfdefined.recommendspot").observe(lifecycleOwner) {
            onSelfDefinedChanged(manager, it)
        }
        return manager
    }

    /**
     * Uses the same settings as the GD manager, with the HL listeners and only the two adhere flag
     * observers; the custom provider flag is not observed here.
     */
    private fun createHlRecommendSpotManager(): HLRecommendSpotManager {
        val options = getHLRecommendSpotOptions()
        val manager = HLRecommendSpotManager(getApplication(), aMap, options)
        manager.setRecommendSpotSearchRadius(200)
        manager.setSpotCount(3)
        manager.setAutoAttachEnable(true)
        manager.setBusinessAreaAdsorbEnable(mBusinessAreaAttachEnabled)
        isAreaAdsorbEnable = mBusinessAreaAttachEnabled
        manager.setAttachDistance(recommendPoiRadius, 1)
        manager.setZoomLevel(3)

        aMap.addOnCameraChangeListener(forceAdhereCameraChangeListener)
        aMap.addOnMapTouchListener(onHlTouchListener)

        GalileoUtils.getGreyLiveData("ph.map.recommend.aoi.force.adhere").observe(lifecycleOwner) {
            onAdhereFlagChangedOfHl(manager, it)
        }

        GalileoUtils.getGreyLiveData("ph.map.recommend.aoi.force.adhere2").observe(lifecycleOwner) {
            onAdhereFlagChangedOfHlNew(manager, it)
        }
        return manager
    }

    /**
     * Consumes a pending area change and makes the area visible.
     */
    private fun postPendingAreaChanged() {
        if (isAreaChanged) {
            isAreaChanged = false
            isLocationLoadingLiveData.postValue(true)
        }
    }

    /**
     * Checks only the fine-location permission.
     */
    private fun hlRequestLocationPermission(): Boolean {
        return AndPermission.hasPermissions(
            getApplication(),
            "android.permission.ACCESS_FINE_LOCATION"
        )
    }

    /**
     * Location counts as enabled when either the GPS or the network provider is on.
     */
    private fun hlIsLocationEnable(): Boolean {
        val locationManager = getApplication()
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        return gps || network
    }

    private fun isLocationReady(): Boolean {
        return hlRequestLocationPermission() && hlIsLocationEnable()
    }

    /**
     * Restarts the 2 s fallback geocode timer. It is called after each settled stop that has no
     * pending POI.
     */
    private fun onCalculateLastRecommendPoi() {
        dispatchHandler.removeCallbacks(exRunnable)
        dispatchHandler.postDelayed(exRunnable, 2000L)
    }

    override fun getRecommendSpotStatus(): MutableLiveData<RecommendSpotStatus> {
        return statusLiveData
    }

    /**
     * On the first call it installs the active manager's attach callback, request listener and
     * station-flag observer; later calls only return the same pair. With a non-null lng, the GD
     * path also requests a recommendation at once, while the HL path only logs.
     */
    override fun initRecommendSpot(lng: IRecommendLatLng?): Pair<MutableLiveData<RecommendSpotStatus>, MutableLiveData<IRecommendPoi?>> {
        if (requested) {
            return Pair(statusLiveData, recommendPoiLiveData)
        }
        requested = true
        if (useHLMapManager) {
            hlRecommendSpotManager.setAttachDistance(recommendPoiRadius, 1)
            // Attach callback for the HL manager. lastFailedTime throttles the handling of
            // failures.
            hlRecommendSpotManager.setAttachRecommendSpotCallback(object : HLRecommendSpotManager.AttachRecommendSpotCallback {

                private var lastFailedTime: Long = 0L

                override fun attachedRecommendSpot(info: RecommendSpotInfo?) {
                    Log.d(
                        TAG,
                        "hlrecommendSpotManager attachedRecommendSpot: ${info?.title}, (${info?.location?.latitude},${info?.location?.longitude})"
                    )
                    // Without location, the POI is cleared and failure is reported without a
                    // geocode.
                    if (isNoPermission) {
                        recommendPoiLiveData.value = null
                        postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL)
                        postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL_NO_PERMISSION)
                        return
                    }
                    // The count goes up before stopAdhereAndRestore, so the second attach already
                    // shrinks the radius to 5.
                    attachCount += 1
                    hlSpotManagerNewUseSelfConfig()
                    stopAdhereAndRestore()
                    // An attach undoes stop(): auto attach is turned back on and statuses flow
                    // again.
                    if (isStopped) {
                        hlRecommendSpotManager.setAutoAttachEnable(true)
                        isStopped = false
                    }
                    if (!autoRecommend) {
                        postStatus(RecommendSpotStatus.STATUS_IDLE)
                        return
                    }
                    lastReGeoAddress = null
                    // For the same spot again, lastRecommendPoi is reused. It is posted now and
                    // re-posted with success statuses after 500 ms, and GET_SUCCESS follows at 550
                    // ms; any earlier delayed re-post is cancelled first.
                    if (attachedSpotInfo != null && info != null && info == attachedSpotInfo) {
                        delayedRunnable?.let { dispatchHandler.removeCallbacks(it) }
                        val runnable = Runnable {
                            recommendPoiLiveData.postValue(lastRecommendPoi)
                            postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS)
                            postStatus(RecommendSpotStatus.STATUS_RECOMMEND_GET_SUCCESS)
                        }
                        delayedRunnable = runnable
                        dispatchHandler.postDelayed(runnable, 500L)
                        recommendPoiLiveData.postValue(lastRecommendPoi)
                        dispatchHandler.removeCallbacks(hlPostGetSuccessStatus)
                        dispatchHandler.postDelayed(hlPostGetSuccessStatus, 550L)
                        return
                    }
                    if (info != null) {
                        attachedSpotInfo = info
                    }
                    // The spot's location is preferred, then the camera centre; with neither,
                    // nothing is geocoded.
                    val latLng = RecommendLatLng.from(info?.location) ?: getCameraLatLngOf() ?: return
                    geoCoderJob?.cancel()
                    // A successful geocode is marked as recommended and takes the spot's title as
                    // its short address when the spot has one.
                    geoCoderJob = lifecycleOwner.lifecycleScope.launchWhenResumed {
                        val poi = getGeoCoderInfo(latLng) as? RecommendPoi
                        if (poi != null) {
                            poi.recommend = true
                            info?.title?.let { poi.shortAddr = it }
                        }
                        lastRecommendPoi = poi
                        postRecommendPoiToLiveData(poi)
                        postStatus(
                            if (poi != null) RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS
                            else RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL
                        )
                    }
                }

                // Reports LOADING, then either ends an adhere with its pending POI or geocodes the
                // camera centre.
                override fun attachedRecommendSpotFailed(address: HLReGeoAddress?) {
                    if (isNoPermission) {
                        recommendPoiLiveData.value = null
                        postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL)
                        postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL_NO_PERMISSION)
                        return
                    }
                    postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOADING)
                    // An adhere in progress ends here: its pending POI is published, and LOAD_FAIL
                    // followed by GET_SUCCESS tells observers the attach missed.
                    if (hasPendingRecommend && pendingRecommendPoi != null) {
                        postRecommendPoiToLiveData(pendingRecommendPoi)
                        postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL)
                        postStatus(RecommendSpotStatus.STATUS_RECOMMEND_GET_SUCCESS)
                        stopAdhereAndRestore()
                        return
                    }
                    stopAdhereAndRestore()
                    Log.d(TAG, "attachedRecommendSpotFailed:HLReGeoAddress  ${address?.formatAddress}")
                    // lastFailedTime is stamped only when a failure is skipped, so the 500 ms
                    // window counts from the last skip. Example: a failure while stopped at 0 is
                    // skipped and restarts auto attach, one at 300 is also skipped, and one at 600
                    // is handled.
                    if (!isStopped && System.currentTimeMillis() - lastFailedTime >= 500L) {
                        if (!autoRecommend) {
                            postStatus(RecommendSpotStatus.STATUS_IDLE)
                            return
                        }
                        attachedSpotInfo = null
                        // An address equal to the last handled one re-posts the cached POI instead
                        // of geocoding, and GET_SUCCESS follows 150 ms later.
                        if (address != null && address == lastReGeoAddressOfGD) {
                            postRecommendPoiToLiveData(lastRecommendPoi)
                            postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL)
                            dispatchHandler.removeCallbacks(hlPostGetSuccessStatus)
                            dispatchHandler.postDelayed(hlPostGetSuccessStatus, 150L)
                            return
                        }
                        lastReGeoAddressOfGD = address
                        // The nearest POI of the address is used only if the camera centre is
                        // unavailable.
                        val sortedPois = address?.pois?.sortedBy { it?.distance }
                        val item: HLPoiItem? = sortedPois?.firstOrNull()
                        val latLng = getCameraLatLngOf()
                            ?: RecommendLatLng.from(LatLonPoint(item!!.latitude, item.longitude))
                            ?: return
                        Log.d(TAG, "attachedRecommendSpotFailed: $latLng")
                        geoCoderJob?.cancel()
                        geoCoderJob = lifecycleOwner.lifecycleScope.launchWhenResumed {
                            val poi = getGeoCoderInfo(latLng) as? RecommendPoi
                            lastRecommendPoi = poi
                            postRecommendPoiToLiveData(poi)
                            postStatus(
                                if (poi != null) RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS
                                else RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL
                            )
                        }
                        return
                    }
                    lastFailedTime = System.currentTimeMillis()
                    hlRecommendSpotManager.setAutoAttachEnable(true)
                    isStopped = false
                }
            })
            hlRecommendSpotManager.setRequestRecommendSpotListener(RequestRecommendSpotListener { code, _ ->
                onRecommendSpotRequested(code)
            })
            GalileoUtils.getGreyLiveData("map.recommend.station.android").observe(lifecycleOwner) {
                onStationFlagChangedOfHl(it)
            }
        } else {
            Log.d(TAG, "recommendSpotManager.requestRecommendSport isNewUseSelf no")
            recommendSpotManager.setAttachDistance(recommendPoiRadius, 1)
            recommendSpotManager.setAttachRecommendSpotCallback(object : RecommendSpotManager.AttachRecommendSpotCallback {

                private var lastFailedTime: Long = 0L

                override fun attachedRecommendSpotFailed(address: RegeocodeAddress?) {
                    if (isNoPermission) {
                        recommendPoiLiveData.value = null
                        postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL)
                        postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL_NO_PERMISSION)
                        return
                    }
                    postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOADING)
                    if (hasPendingRecommend && pendingRecommendPoi != null) {
                        postRecommendPoiToLiveData(pendingRecommendPoi)
                        postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL)
                        postStatus(RecommendSpotStatus.STATUS_RECOMMEND_GET_SUCCESS)
                        stopAdhereAndRestore()
                        return
                    }
                    stopAdhereAndRestore()
                    Log.d(TAG, "attachedRecommendSpotFailed: ${address?.formatAddress}")
                    if (!isStopped && System.currentTimeMillis() - lastFailedTime >= 500L) {
                        if (!autoRecommend) {
                            postStatus(RecommendSpotStatus.STATUS_IDLE)
                            return
                        }
                        attachedSpotInfo = null
                        if (address != null && address == lastReGeoAddress) {
                            postRecommendPoiToLiveData(lastRecommendPoi)
                            postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL)
                            dispatchHandler.removeCallbacks(hlPostGetSuccessStatus)
                            dispatchHandler.postDelayed(hlPostGetSuccessStatus, 150L)
                            return
                        }
                        lastReGeoAddress = address
                        // Sorts the address's own POI list in place by distance.
                        address?.pois?.sortBy { it.distance }
                        val item = address?.pois?.firstOrNull()
                        val latLng = getCameraLatLngOf()
                            ?: RecommendLatLng.from(item?.latLonPoint)
                            ?: return
                        Log.d(TAG, "attachedRecommendSpotFailed: $latLng")
                        geoCoderJob?.cancel()
                        geoCoderJob = lifecycleOwner.lifecycleScope.launchWhenResumed {
                            val poi = getGeoCoderInfo(latLng) as? RecommendPoi
                            lastRecommendPoi = poi
                            postRecommendPoiToLiveData(poi)
                            postStatus(
                                if (poi != null) RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS
                                else RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL
                            )
                        }
                        // After launching the geocode, the GD path also reports the currently
                        // shown spots as exposed.
                        if (isUbtEnabled()) {
                            val list = RecommendSpotHelper.ubtRecommendSpots(recommendSpotManager)
                            RecommendUbt.recommendExpose(list, mapBusiness)
                        }
                        return
                    }
                    lastFailedTime = System.currentTimeMillis()
                    recommendSpotManager.setAutoAttachEnable(true)
                    isStopped = false
                }

                // Follows the same flow as the HL success callback, but the delayed re-post here
                // posts LOAD_SUCCESS only.
                override fun attachedRecommendSpot(info: RecommendSpotInfo?) {
                    Log.d(
                        TAG,
                        "attachedRecommendSpot: ${info?.title}, (${info?.location?.latitude},${info?.location?.longitude})"
                    )
                    if (isNoPermission) {
                        recommendPoiLiveData.value = null
                        postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL)
                        postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL_NO_PERMISSION)
                        return
                    }
                    attachCount += 1
                    hlSpotManagerNewUseSelfConfig()
                    stopAdhereAndRestore()
                    if (isStopped) {
                        recommendSpotManager.setAutoAttachEnable(true)
                        isStopped = false
                    }
                    if (!autoRecommend) {
                        postStatus(RecommendSpotStatus.STATUS_IDLE)
                        return
                    }
                    lastReGeoAddress = null
                    if (attachedSpotInfo != null && info != null && info == attachedSpotInfo) {
                        delayedRunnable?.let { dispatchHandler.removeCallbacks(it) }
                        val runnable = Runnable {
                            recommendPoiLiveData.postValue(lastRecommendPoi)
                            postStatus(RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS)
                        }
                        delayedRunnable = runnable
                        dispatchHandler.postDelayed(runnable, 500L)
                        recommendPoiLiveData.postValue(lastRecommendPoi)
                        dispatchHandler.removeCallbacks(hlPostGetSuccessStatus)
                        dispatchHandler.postDelayed(hlPostGetSuccessStatus, 550L)
                        return
                    }
                    if (info != null) {
                        attachedSpotInfo = info
                    }
                    val latLng = RecommendLatLng.from(info?.location) ?: getCameraLatLngOf() ?: return
                    geoCoderJob?.cancel()
                    geoCoderJob = lifecycleOwner.lifecycleScope.launchWhenResumed {
                        val poi = getGeoCoderInfo(latLng) as? RecommendPoi
                        if (poi != null) {
                            poi.recommend = true
                            info?.title?.let { poi.shortAddr = it }
                        }
                        lastRecommendPoi = poi
                        postRecommendPoiToLiveData(poi)
                        postStatus(
                            if (poi != null) RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS
                            else RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL
                        )
                    }
                }
            })
            recommendSpotManager.setRequestRecommendSpotListener(RequestRecommendSpotListener { code, _ ->
                onRecommendSpotRequested(code)
            })
            GalileoUtils.getGreyLiveData("map.recommend.station.android").observe(lifecycleOwner) {
                onStationFlagChangedOfGD(it)
            }
        }
        // Only the GD manager receives an initial request here.
        if (lng != null) {
            if (useHLMapManager) {
                Log.d(TAG, "hlrecommendSpotManager.requestRecommendSport isNewUseSelf")
            } else {
                Log.d(TAG, "recommendSpotManager.requestRecommendSport isNewUseSelf no")
                recommendSpotManager.requestRecommendSport(lng.toALatLng())
            }
        }
        return Pair(statusLiveData, recommendPoiLiveData)
    }

    /**
     * The new timeout applies the next time onStatusChanged arms the timer.
     */
    override fun setRequestTimeout(time: Long) {
        timeRequestTimeout = time
    }

    /**
     * Starts an adhere. It stores the POI to fall back on, cancels a pending shrink once two
     * attaches have happened, restores the full radius, forces area adsorb on and enables auto
     * attach. The next attach result undoes this through stopAdhereAndRestore.
     */
    override fun adhereRecommendPoi(recommendPoi: IRecommendPoi?) {
        hasPendingRecommend = true
        pendingRecommendPoi = recommendPoi as? RecommendPoi
        if (attachCount >= 2) {
            dispatchHandler.removeCallbacks(hlUpdateAoiIsForceAdhere)
        }
        if (!isAreaAdsorbEnable) {
            needResetAreaAdsorb = true
        }
        if (useHLMapManager) {
            hlRecommendSpotManager.setAttachDistance(recommendPoiRadius, 1)
            hlRecommendSpotManager.setBusinessAreaAdsorbEnable(true)
            hlRecommendSpotManager.setAutoAttachEnable(true)
        } else {
            recommendSpotManager.setAttachDistance(recommendPoiRadius, 1)
            recommendSpotManager.setBusinessAreaAdsorbEnable(true)
            recommendSpotManager.setAutoAttachEnable(true)
        }
    }

    /**
     * autoAttachFinishGeo decides whether attach results are geocoded; when it is false, attaches
     * end in STATUS_IDLE.
     */
    override fun setRecommendConfig(config: VehicleRecommendConfig) {
        if (useHLMapManager) {
            hlRecommendSpotManager.setAutoAttachEnable(config.autoAttachEnable)
        } else {
            recommendSpotManager.setAutoAttachEnable(config.autoAttachEnable)
        }
        autoRecommend = config.autoAttachFinishGeo
    }

    override fun selectArea(areaId: String?) {
        if (useHLMapManager) {
            hlRecommendSpotManager.selectArea(areaId)
        } else {
            recommendSpotManager.selectArea(areaId)
        }
    }

    /**
     * Touch events also turn this switch on, so setting false here only lasts until the next
     * touch.
     */
    fun setUserTouched(touched: Boolean) {
        cameraStopAnalyticsSwitch = touched
    }

    override fun getRecommendPoi(): MutableLiveData<IRecommendPoi?> {
        return recommendPoiLiveData
    }

    /**
     * Statuses are dropped and the camera listeners return early until an attach callback clears
     * isStopped.
     */
    override fun stop() {
        isStopped = true
        if (useHLMapManager) {
            hlRecommendSpotManager.setAutoAttachEnable(false)
        } else {
            recommendSpotManager.setAutoAttachEnable(false)
        }
    }

    override fun getAreaVisible(): MutableLiveData<Boolean> {
        return isLocationLoadingLiveData
    }

    override fun getAreaInfoList(): MutableLiveData<List<AreaInfo>?> {
        return areaInfoLiveData
    }

    override fun resume() {

    }

    override fun pause() {

    }

    /**
     * Callbacks are detached before the active manager is destroyed. ON_DESTROY calls this after
     * clearing the handler.
     */
    override fun destroy() {
        if (useHLMapManager) {
            hlRecommendSpotManager.setAttachRecommendSpotCallback(null)
            hlRecommendSpotManager.setRequestRecommendSpotListener(null)
            hlRecommendSpotManager.destroy()
        } else {
            recommendSpotManager.setAttachRecommendSpotCallback(null)
            recommendSpotManager.setRequestRecommendSpotListener(null)
            recommendSpotManager.destroy()
        }
    }

    override fun isSingleFingerMoving(): Boolean {
        return lastSingleFingerTouch
    }

    /**
     * Subclasses can return false to stop the POI, move and exposure reports.
     */
    open fun isUbtEnabled(): Boolean {
        return true
    }

    /**
     * Options for the GD manager. The text and breathing-circle colours come from one resource,
     * and the area uses fixed ARGB integers.
     */
    open fun getRecommendSpotOptions(): RecommendSpotOptions {
        val recommendSpotOptions = RecommendSpotOptions()
        recommendSpotOptions
            .textColor(ContextCompat.getColor(getApplication(), R.color.recommend_spot_color))
            .breatheCircleColor(
                ContextCompat.getColor(
                    getApplication(),
                    R.color.recommend_spot_color
                )
            )
            .dotIcon(
                BitmapDescriptorFactory.fromResource(R.drawable.map_recommend_point)
            )
            .areaVisible(true)
        val areaStyle = AreaStyle()
        areaStyle.setFillColor(0x4C53BDFF)
        // The literal does not fit in Int, so Kotlin types it as Long; toInt() keeps its bit
        // pattern as a colour int.
        areaStyle.setStrokeColor(0x991E9EFF.toInt())
        areaStyle.setStrokeWidth(4)
        recommendSpotOptions.areaStyle(areaStyle)
        return recommendSpotOptions
    }

    /**
     * Options for the HL manager, with the same colour resource for stroke and fill and the same
     * area style as the GD options.
     */
    open fun getHLRecommendSpotOptions(): HLRecommendSpotOptions {
        Log.d(TAG, " getHLRecommendSpotOptions")
        val recommendSpotOptions = HLRecommendSpotOptions()
        recommendSpotOptions.strokeColor(ContextCompat.getColor(getApplication(), R.color.recommend_spot_color))
        recommendSpotOptions.fillColor(ContextCompat.getColor(getApplication(), R.color.recommend_spot_color))
        val descriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_recommend_point)
        recommendSpotOptions.icon(descriptor)
        recommendSpotOptions.visible(true)
        val areaStyle = AreaStyle()
        areaStyle.setFillColor(0x4C53BDFF)
        areaStyle.setStrokeColor(0x991E9EFF.toInt())
        areaStyle.setStrokeWidth(4)
        recommendSpotOptions.style(areaStyle)
        return recommendSpotOptions
    }

    // 吸附操作终止，还原吸附距离和业务区吸附开关
    fun stopAdhereAndRestore() {
        // Does nothing unless an adhere is pending, so it can be called on every attach result.
        // Example: with attachCount 1 the radius stays at recommendPoiRadius (100); from 2 on it
        // drops to 5.
        if (hasPendingRecommend) {
            if (2 <= attachCount) {
                if (useHLMapManager) {
                    hlRecommendSpotManager.setAttachDistance(5, 1)
                } else {
                    recommendSpotManager.setAttachDistance(5, 1)
                }
            }
            hasPendingRecommend = false
            pendingRecommendPoi = null
            // Area adsorb is switched off only if adhereRecommendPoi had forced it on from off.
            if (needResetAreaAdsorb) {
                if (useHLMapManager) {
                    hlRecommendSpotManager.setBusinessAreaAdsorbEnable(false)
                } else {
                    recommendSpotManager.setBusinessAreaAdsorbEnable(false)
                }
                isAreaAdsorbEnable = false
            }
            needResetAreaAdsorb = false
        }
    }

    fun isUserTouched(): Boolean {
        return cameraStopAnalyticsSwitch
    }

    /**
     * VehicleRecommendSpotProvider receives this through its callback; it returns the same JSON as
     * getUserAction.
     */
    override fun getUserActionFeature(): String = getUserAction()

    /**
     * Built from the pending adhere POI (null when none), the current location, and whether the
     * user has touched the map.
     */
    override fun getUserAction(): String {
        return HLRecommendUserActionUtil.buildUserActionJson(
            pendingRecommendPoi,
            HLLocationManager.getInstance().currentLocation,
            cameraStopAnalyticsSwitch
        )
    }
}
