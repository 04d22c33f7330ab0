/*
 * Runs a foreground service that registers a test GPS provider and keeps pushing the position held
 * in StateLiveData to it. onCreate must register and enable the provider before the first tick,
 * because that tick writes to the provider at once. Each tick then schedules the next one on the
 * main-thread handler. onDestroy cancels the pending tick before removing the provider, so a
 * queued tick cannot write to a provider that is gone.
 */
package org.jalrovan.fakegps

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import org.jalrovan.fakegps.usecase.StateLiveData

/**
 * Foreground service that feeds the current position to the GPS provider as a mock location, at
 * once and then every period; the period is read anew at each tick.
 */
class GPSService : Service() {

    /**
     * The handler uses the main looper, so ticks and onDestroy run on the same thread and
     * removeCallbacks cannot overlap a running tick.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var locationManager: LocationManager

    private val tick = object : Runnable {
        override fun run() {
            // The state is read at each tick, so a position applied between ticks appears at the
            // next tick, not at once.
            val position = StateLiveData.getValue().position
            locationManager.setTestProviderLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = position.lat
                longitude = position.lon
                accuracy = 1f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            // The period is read only when scheduling. A new setting applies after the delay
            // already queued: with a 1000 ms delay pending and the period set to 5000, the next
            // write comes at 1000 ms and the one after it 5000 ms later.
            handler.postDelayed(this, Dependencies.getSettings().getPeriod())
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from API 26; older versions build the notification
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW))
        }
        startForeground(NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text))
                .setOngoing(true)
                .build())
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager.addTestProvider(LocationManager.GPS_PROVIDER, false, false, false, false, true, true, true,
                Criteria.POWER_LOW, Criteria.ACCURACY_FINE)
        locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The first fix is pushed at once rather than after one period.
        tick.run()
    }

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        locationManager.removeTestProvider(LocationManager.GPS_PROVIDER)
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "gps_service"
        private const val NOTIFICATION_ID = 1

        /**
         * startForegroundService lets the service start from the background on newer versions, and
         * in return requires the startForeground call made in onCreate.
         */
        fun startForeground(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, GPSService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, GPSService::class.java))
        }
    }
}
