/*
 * Base for a map marker. Settings are stored in fields, and refresh adds the marker once from
 * options the subclass builds, then shows the icon for the current state. Each icon may be a file
 * path String, a resource Integer or a View, and is turned into a bitmap descriptor when shown.
 * isRemovable takes the marker off the map, clears it and cancels the pending ready callback, so a
 * later refresh adds and schedules it again. Calls that touch the marker do nothing until it
 * exists.
 */
package com.cytavel.mapbundle.cover.marker;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.cytavel.mapbundle.cover.data.PositionData;

public abstract class MarkerItem implements ICoverMarker {
    private Object normalIcon;
    private Object activeIcon;
    private Object focusIcon;
    protected Marker marker;
    protected AMap map;
    protected String title;
    protected Object tag;
    protected String type = "Marker";
    protected int state = STATE_NORMAL;
    protected PositionData[] positionDatas;
    /**
     * The no-argument Handler binds to the Looper of the thread building the item, so items must
     * be created on a thread with a Looper; the delayed ready callback runs there.
     */
    private Handler handler = new Handler();

    /**
     * Takes the View out of its ViewGroup parent before it is rendered into a bitmap; a View with
     * no such parent is returned unchanged.
     */
    private View detachView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void reset() {

    }

    @Override
    public void remove() {

    }

    protected abstract MarkerOptions createOptions();

    /**
     * Has no effect before refresh has created the marker, and the anchor is not stored for a
     * later marker.
     */
    public void setAnchor(float x, float y) {
        if (marker != null) {
            marker.setAnchor(x, y);
        }
    }

    /**
     * Calls onMarkerReady half a second after the marker was added.
     */
    protected void postReady() {
        // Runs on the handler's thread 500 ms later and reads the marker field then; isRemovable
        // drops it together with the marker.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onMarkerReady(marker);
            }
        }, 500);
    }

    @Override
    public void setState(int state) {
        // Only records the state; the icon changes on the next refresh or applyState.
        this.state = state;
    }

    @Override
    public void setMap(AMap map) {
        this.map = map;
    }

    private void onMarkerReady(Marker marker) {

    }

    public void setIcon(BitmapDescriptor descriptor) {
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    @Override
    public void setData(Object obj) {
        this.tag = obj;
    }

    @Override
    public void setIcons(Object normalIcon, Object selectedIcon, Object focusIcon) {
        this.normalIcon = normalIcon;
        this.activeIcon = selectedIcon;
        this.focusIcon = focusIcon;
    }

    @Override
    public void setGroup(String type) {
        this.type = type;
    }

    @Override
    public void setPositions(PositionData[] positionDatas) {
        this.positionDatas = positionDatas;
    }

    @Override
    public void refresh() {
        // Only the first refresh, or the first after isRemovable, creates a marker and schedules
        // the ready callback; every refresh reapplies the icon for the state.
        if (marker == null) {
            if (map == null) {
                // setMap must be called before refresh.
                throw new RuntimeException("call draw before you need to call init");
            }
            MarkerOptions options = createOptions();
            marker = map.addMarker(options);
            postReady();
        }
        applyState(state);
    }

    @Override
    public void applyState(int state) {
        this.state = state;
        // A state with no branch, such as STATE_PRESSED (4), is stored but leaves the current icon
        // in place.
        if (state == STATE_NORMAL) {
            showNormalIcon();
        } else if (state == STATE_SELECTED) {
            // An icon of any other type, or null, leaves the current icon in place.
            if (activeIcon instanceof String) {
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromPath((String) activeIcon);
                setIcon(bitmap);
            } else if (activeIcon instanceof Integer) {
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource((Integer) activeIcon);
                setIcon(bitmap);
            } else if (activeIcon instanceof View) {
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(detachView((View) activeIcon));
                setIcon(bitmap);
            }
        } else if (state == STATE_FOCUS) {
            showFocusIcon();
        }
    }

    /**
     * Uses only the first position. Returns null when no positions were set and throws on an empty
     * array.
     */
    public LatLng getPosition() {
        if (positionDatas == null) {
            return null;
        }
        return new LatLng(positionDatas[0].lat, positionDatas[0].lng);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Sets the snippet and opens the info window; does nothing before the marker exists.
     */
    public void showSnippet(String snippet) {
        if (marker != null) {
            marker.setSnippet(snippet);
            marker.showInfoWindow();
        }
    }

    /**
     * Removes the marker from the map; returns whether there was one.
     */
    @Override
    public boolean isRemovable() {
        if (marker != null) {
            marker.hideInfoWindow();
            marker.remove();
            marker = null;
            // Pending ready callbacks for the removed marker are dropped; a later refresh posts anew.
            handler.removeCallbacksAndMessages(null);
            return true;
        }
        return false;
    }

    @Override
    public Object getData() {
        return tag;
    }

    @Override
    public String getGroup() {
        return type;
    }

    @Override
    public void showFocusIcon() {
        if (focusIcon instanceof String) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromPath((String) focusIcon);
            setIcon(bitmap);
        } else if (focusIcon instanceof Integer) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource((Integer) focusIcon);
            setIcon(bitmap);
        } else if (focusIcon instanceof View) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(detachView((View) focusIcon));
            setIcon(bitmap);
        }
        // The state becomes FOCUS even when no icon was set or the icon's type matched no branch.
        state = STATE_FOCUS;
    }

    @Override
    public void showNormalIcon() {
        if (normalIcon instanceof String) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromPath((String) normalIcon);
            setIcon(bitmap);
        } else if (normalIcon instanceof Integer) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource((Integer) normalIcon);
            setIcon(bitmap);
        } else if (normalIcon instanceof View) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(detachView((View) normalIcon));
            setIcon(bitmap);
        }
        state = STATE_NORMAL;
    }

    public void onDetached() {

    }

    public void showInfoWindow() {
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    public void hideInfoWindow() {
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    public boolean isInfoWindowShown() {
        // False when no marker has been drawn.
        return marker != null && marker.isInfoWindowShown();
    }
}
