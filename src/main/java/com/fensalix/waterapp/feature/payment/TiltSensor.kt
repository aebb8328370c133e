/*
 * Reads the accelerometer and passes each reading's x and y, turned to match the screen's current
 * rotation, to every registered TiltListener. Readings arrive only between start, which registers
 * for the default accelerometer at game rate, and stop, which unregisters; listeners may be added
 * or removed at any time and stay registered across a stop.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Display
import android.view.Surface
import android.view.WindowManager

class TiltSensor(context: Context) : SensorEventListener {
    /**
     * Resolved lazily on the first reading; a null display leaves rotation null, which falls to
     * the unrotated branch.
     */
    val display: Display? by lazy {
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.defaultDisplay
    }

    private val sensorManager: SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Null when the device reports no accelerometer.
     */
    private var accelerometer: Sensor? =
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    /**
     * A set, so adding the same listener twice still yields one callback per reading.
     */
    private val listeners = HashSet<TiltListener>()

    interface TiltListener {
        fun onTilt(x: Float, y: Float)
    }

    fun addListener(listener: TiltListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: TiltListener) {
        listeners.remove(listener)
    }

    fun stop() {
        // Unregisters this object from all sensors, while registered TiltListeners remain for the
        // next start.
        sensorManager.unregisterListener(this)
    }

    fun start() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val sensor = event.sensor
        // Other sensor types are ignored, though start registers only the accelerometer.
        if (sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val rotation = display?.rotation
            val tx: Float
            val ty: Float
            val values = event.values
            // Map the accelerometer axes to the current screen orientation
            when (rotation) {
                // At 90 degrees, raw (1, 2) becomes (-2, 1).
                Surface.ROTATION_90 -> {
                    tx = -values[1]
                    ty = values[0]
                }
                // At 270 degrees, raw (1, 2) becomes (2, -1).
                Surface.ROTATION_270 -> {
                    tx = values[1]
                    ty = -values[0]
                }
                Surface.ROTATION_180 -> {
                    // At 180 degrees both axes are negated, so raw (1, 2) becomes (-1, -2).
                    tx = -values[0]
                    ty = -values[1]
                }
                else -> {
                    // ROTATION_0 and a missing display both pass the raw values through.
                    tx = values[0]
                    ty = values[1]
                }
            }
            // Every listener gets the same pair, and the z value is never passed on.
            for (listener in listeners) {
                listener.onTilt(tx, ty)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }
}
