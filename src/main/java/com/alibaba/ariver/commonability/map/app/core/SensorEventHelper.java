/*
 * Turns device heading readings into a rotation for the current map marker. In multi-sensor mode
 * it combines accelerometer and magnetic-field samples through a rotation matrix; otherwise it
 * reads the orientation sensor and adds the screen rotation. onSensorChanged drops events that
 * arrive within 200 ms of the last completed one, folds the heading toward -180..180, ignores
 * changes under 3 degrees, and hands 360 minus the heading to the marker. Callers pair
 * registerSensorListener with unRegisterSensorListener, and setCurrentMarker applies a stored
 * nonzero heading at once.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class SensorEventHelper implements SensorEventListener {
    private Context mContext;
    private final boolean mMultiSensors;
    private H5MapMarker mMarker;


    public SensorEventHelper(Context context, boolean multiSensors){
        this.mContext = context;
        this.mMultiSensors = multiSensors;
        mSensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        if (mMultiSensors) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }else{
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
    }

    private SensorManager mSensorManager;
    // accelerometer, or orientation sensor in single-sensor mode
    private Sensor mSensor;
    private Sensor mSensorMagnetic;

    private long mLastTime = 0;
    /**
     * Minimum gap in milliseconds between handled events, compared against
     * System.currentTimeMillis differences.
     */
    private final int TIME_SENSOR = 200;

    private float mAngle = 0;

    /**
     * Latest raw sample arrays from each sensor, held by reference; a heading is only computed
     * once both have arrived.
     */
    private float[] mGravityValues;
    private float[] mGeomagneticValues;

    /**
     * get the rotate of screen in degrees
     */
    public static int getScreenRotationOnPhone(Context ctx) {

        final Display display = ((WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int rotation;
        try {
            rotation = display.getRotation();
        } catch (Throwable t) {
            RVLogger.e("SensorEventHelper", t);
            rotation = 0;
        }

        // ROTATION_270 yields -90 rather than 270, so an azimuth of 100 plus this gives 10
        // directly.
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;

            case Surface.ROTATION_90:
                return 90;

            case Surface.ROTATION_180:
                return 180;

            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }

    protected void updateMarkerRotate() {
        if (mMarker != null) {
            // A marker that carries its own rotate value keeps it, and the sensor heading is not
            // applied.
            if (mMarker.marker != null && mMarker.marker.rotate != null){
                return;
            }
           // The heading is inverted for the marker: an angle of 30 gives 330, an angle of -30
           // gives 390.
           mMarker.setRotateAngle(360.0f - mAngle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int arg1) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        // mLastTime only advances at the end of this method, so events that return early below do
        // not restart the throttle window.
        if (currentTime - mLastTime < TIME_SENSOR) {
            return;
        }
        float x ;
        if (mMultiSensors) {
            switch (event.sensor.getType()){
                case Sensor.TYPE_ACCELEROMETER:
                    mGravityValues = event.values;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    mGeomagneticValues = event.values;
                    break;
            }
            // Until each sensor has reported at least once, there is no heading to compute.
            if (mGravityValues == null || mGeomagneticValues == null) {
                return;
            }

            float[] r = new float[9];
            float[] values = new float[3];
            SensorManager.getRotationMatrix(r, null, mGravityValues, mGeomagneticValues);
            SensorManager.getOrientation(r, values);

            // values[0] is the azimuth in radians; for -π/2 this gives (360 - 90) % 360 = 270,
            // which the next branch folds to -90.
            x = (float)((360+values[0]*180F/Math.PI)%360);
            if (x > 180) {
                x -= 360;
            }
            else if (x < -180) {
                x += 360;
            }

            // A dead band of 3 degrees keeps the marker from jittering; returning here also leaves
            // mLastTime unchanged.
            if ( Math.abs(mAngle - x) < 3.0f) {
                return;
            }
            // A NaN heading fails the dead-band test above, so it reaches here and is replaced by
            // 0.
            mAngle = Float.isNaN(x) ? 0 : x;
            updateMarkerRotate();
        }else{
          if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
              // The orientation azimuth is in degrees; for 350 with the screen at 90 degrees, 440
              // % 360 gives 80.
              x = (event.values[0] + getScreenRotationOnPhone(mContext)) % 360;
              if (x > 180) {
                  x -= 360;
              }
              else if (x < -180) {
                  x += 360;
              }
              if (!(Math.abs(mAngle - x) < 3.0f)) {
                  mAngle = Float.isNaN(x) ? 0 : x;
                  updateMarkerRotate();
              }
          }
        }

        mLastTime = currentTime;
    }

    public void registerSensorListener() {
        if (mSensorManager != null) {
            // Registration errors are logged and swallowed, leaving the helper silently without
            // updates.
            try{
                if (mMultiSensors) {
                    mSensorManager.registerListener(this, mSensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                    mSensorManager.registerListener(this, mSensorMagnetic,
                            SensorManager.SENSOR_DELAY_NORMAL);
                }else{
                    mSensorManager.registerListener(this, mSensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                }
            }catch (Throwable t){
                RVLogger.e("RVEmbedMapView", t);
            }
        }
    }

    public H5MapMarker getCurrentMarker() {
        return mMarker;
    }

    public void setCurrentMarker(H5MapMarker mMarker) {
        this.mMarker = mMarker;
        // A zero angle is treated as no heading yet, so the marker is left unrotated until the
        // next sensor event.
        if (mAngle != 0) {
            updateMarkerRotate();
        }
    }

    public void unRegisterSensorListener() {
        if (mSensorManager != null) {
            // Unregistration mirrors registerSensorListener, removing this listener from each
            // sensor it was attached to.
            if (mMultiSensors) {
                mSensorManager.unregisterListener(this, mSensor);
                mSensorManager.unregisterListener(this, mSensorMagnetic);
            }else{
                mSensorManager.unregisterListener(this, mSensor);
            }
        }
    }
}
