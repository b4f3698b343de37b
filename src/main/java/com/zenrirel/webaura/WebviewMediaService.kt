/*
 * Keeps a foreground media-playback service running, and shows a notification and media session
 * whose contents come from fields filled by start intents. Each onStartCommand first posts a bare
 * notification to meet the foreground requirement. It then handles TOGGLE, STOP or a media key,
 * copies extras into the fields, and calls refreshSession, which rebuilds the session metadata,
 * the playback state and the full notification. Artwork bytes left in the companion's
 * pendingArtwork go with a cheap key to the single-thread executor. stopPlayback ends everything
 * and can be reached from a tap, a failed start or task removal.
 */
package com.zenrirel.webaura

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import unnamed.ControlCallback
import unnamed.DispatchTask
import unnamed.DispatchFunction
import unnamed.ListenerCallback
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import android.support.v4.media.MediaMetadataCompat.Builder as MetadataBuilder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.Action as NotificationAction
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder

/**
 * WebviewMediaService — MediaStyle foreground service that keeps background
 * playback alive and surfaces a media controller notification backed by a
 * media session. Play/pause/stop taps are relayed via [eventListener]; the
 * service itself does not touch the player.
 */
class WebviewMediaService : Service() {

	/**
	 * Created lazily by refreshSession and set back to null by onDestroy and stopPlayback, so a
	 * later refresh builds a new session.
	 */
	var mediaSession: MediaSessionCompat? = null

	/**
	 * Defaults used until a start intent supplies values; empty title, channel and label extras
	 * never replace them.
	 */
	var title: String = "Playing in background"
	var artist: String = ""
	var channelName: String = "Playing in background"
	/**
	 * Chooses the session state, the toggle icon and label, and whether the notification is
	 * ongoing.
	 */
	var playing: Boolean = true
	var labelPlay: String = "Play"
	var labelPause: String = "Pause"
	var labelClose: String = "Close"

	var artwork: Bitmap? = null
	/**
	 * Compared with the key of pendingArtwork; together with a null artwork it decides whether
	 * bytes are dispatched again.
	 */
	var lastArtworkKey: Int = 0
	/**
	 * Key of the bytes already handed to the executor, so a repeated start does not queue them
	 * twice; 0 after a rejected submit.
	 */
	@Volatile var pendingArtworkKey: Int = 0
	/**
	 * Set first in onDestroy, before the executor is shut down.
	 */
	@Volatile var destroyed: Boolean = false

	/**
	 * sendEvent posts listener calls here, and onDestroy removes any still queued.
	 */
	@JvmField val mainHandler: Handler = Handler(Looper.getMainLooper())
	/**
	 * One worker thread, so artwork jobs run one at a time in submission order.
	 */
	val executor: ExecutorService = Executors.newSingleThreadExecutor()

	companion object {
		// Static, so bytes can be left here before the service starts; stopPlayback clears them.
		@JvmField @Volatile var pendingArtwork: ByteArray? = null
		// When null, sendEvent drops every event.
		@JvmField @Volatile var eventListener: DispatchFunction? = null
	}

	override fun onBind(intent: Intent?): IBinder? {
		return null
	}

	/**
	 * Queued main-thread callbacks are removed so no event is delivered after teardown; session
	 * release errors are swallowed.
	 */
	override fun onDestroy() {
		destroyed = true
		executor.shutdownNow()
		mainHandler.removeCallbacksAndMessages(null)
		try {
			mediaSession?.setActive(false)
			mediaSession?.release()
		}
		catch (e: Exception) {}
		mediaSession = null
		super.onDestroy()
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		// The foreground notification is posted before any other work; if
		// that fails, the service stops itself instead of crashing.
		try {
			// On Android O and later the channel must exist before posting, so it is created
			// before the early notification.
			createChannel(channelName)
			// A minimal notification without actions or artwork, posted only so startForeground is
			// called at once; the same id 90417 lets refreshSession's full notification replace
			// it.
			val early = NotificationBuilder(this, "webview_bg_media")
				.setSmallIcon(com.zenrirel.webaura.R.drawable.ic_notification)
				.setContentTitle(title)
				.setContentText(artist)
				.setOngoing(true)
				.setCategory(android.app.Notification.CATEGORY_TRANSPORT)
				.setPriority(NotificationCompat.PRIORITY_LOW)
				.setShowWhen(false)
				.setOnlyAlertOnce(true)
				.build()
			// From Android Q the media-playback foreground type is passed with the start.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				startForeground(90417, early, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
			}
			else {
				startForeground(90417, early)
			}
		}
		catch (e: Exception) {
			stopPlayback()
			return START_NOT_STICKY
		}

		// TOGGLE and STOP return before the extras are read, so a button tap never overwrites the
		// stored fields.
		when (intent?.action) {
			"com.zenrirel.webaura.bgmedia.TOGGLE" -> {
				// For example, playing true turns false, "pause" is sent, the state becomes paused
				// and the button shows play.
				playing = !playing
				sendEvent(if (playing) "play" else "pause")
				refreshSession()
				return START_NOT_STICKY
			}
			"com.zenrirel.webaura.bgmedia.STOP" -> {
				sendEvent("stop")
				stopPlayback()
				return START_NOT_STICKY
			}
			// A media key (a widget's play/pause, a headset's) goes to the session's callback.
			Intent.ACTION_MEDIA_BUTTON -> MediaButtonReceiver.handleIntent(mediaSession, intent)
		}

		// The artist is taken even when empty, which clears it; the other strings must be
		// non-empty.
		intent?.getStringExtra("title")?.takeIf { it.isNotEmpty() }?.let { title = it }
		intent?.getStringExtra("artist")?.let { artist = it }
		intent?.getStringExtra("channelName")?.takeIf { it.isNotEmpty() }?.let { channelName = it }
		intent?.getStringExtra("labelPlay")?.takeIf { it.isNotEmpty() }?.let { labelPlay = it }
		intent?.getStringExtra("labelPause")?.takeIf { it.isNotEmpty() }?.let { labelPause = it }
		intent?.getStringExtra("labelClose")?.takeIf { it.isNotEmpty() }?.let { labelClose = it }
		// Changed only when the extra is present, so the getBooleanExtra default never applies.
		if (intent?.hasExtra("playing") == true) {
			playing = intent.getBooleanExtra("playing", true)
		}

		refreshSession()

		// `executor.execute` can throw (RejectedExecutionException) if the
		// service is being torn down concurrently — reset the key instead of
		// crashing on the main thread.
		pendingArtwork?.let { bytes ->
			val key = bytes.size xor (if (bytes.isEmpty()) 0 else bytes[0].toInt()) xor (if (bytes.size > 1) bytes[bytes.size - 1].toInt() shl 8 else 0)
			// Dispatches when the key differs from the last one or no bitmap is loaded yet, but
			// not when the same key is already pending.
			if (key != lastArtworkKey || artwork == null) if (key != pendingArtworkKey) {
				pendingArtworkKey = key
				try {
					executor.execute(DispatchTask(bytes, this, key))
				}
				catch (e: Exception) {
					// Resetting to 0 lets the next start try the same bytes again.
					pendingArtworkKey = 0
				}
			}
		}
		return START_NOT_STICKY
	}

	/**
	 * Removing the app's task sends "stop" and tears the service down as the close button does.
	 */
	override fun onTaskRemoved(rootIntent: Intent?) {
		sendEvent("stop")
		stopPlayback()
		super.onTaskRemoved(rootIntent)
	}

	fun refreshSession() {
		// Called on every refresh, so a changed channelName renames the existing channel.
		createChannel(channelName)

		if (mediaSession == null) {
			val session = MediaSessionCompat(this, "WebAuraBrowserBg")
			session.setCallback(ControlCallback(this, 1), null)
			session.setActive(true)
			mediaSession = session
		}

		val session = mediaSession
		if (session != null) {
			val meta = MetadataBuilder()
				.putString("android.media.metadata.TITLE", title)
				.putString("android.media.metadata.ARTIST", artist)
				.putString("android.media.metadata.ALBUM", channelName)
				.also { b ->
					artwork?.let { bmp ->
						b.putBitmap("android.media.metadata.ALBUM_ART", bmp)
						b.putBitmap("android.media.metadata.ART", bmp)
					}
				}
				.build()
			session.setMetadata(meta)
		}

		val sessionForState = mediaSession
		if (sessionForState != null) {
			val state = if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
			// The same four actions are offered in both states; the position is unknown and the
			// speed is 1.
			val actions = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP
			val pbState = PlaybackStateCompat.Builder().setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f, SystemClock.elapsedRealtime()).setActions(actions.toLong()).build()
			sessionForState.setPlaybackState(pbState)
		}

		// Posting can fail (e.g. when notifications are not allowed); the
		// failure is ignored so the service keeps running.
		try {
			val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
			// Reuses id 90417, replacing the foreground notification in place.
			nm.notify(90417, buildNotification())
		}
		catch (e: Exception) {}
	}

	/**
	 * Toggle is added first and close second, matching indexes 0 and 1 in
	 * setShowActionsInCompactView; reordering the actions changes the compact view.
	 */
	fun buildNotification(): Notification {
		// Tapping the notification brings MainActivity forward with FLAG_ACTIVITY_SINGLE_TOP.
		val contentIntent = PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

		val togglePi = createActionIntent(1, "com.zenrirel.webaura.bgmedia.TOGGLE")
		val dismissPi = createActionIntent(2, "com.zenrirel.webaura.bgmedia.STOP")

		val toggleIcon: Int
		val toggleLabel: String
		if (playing) {
			toggleIcon = android.R.drawable.ic_media_pause
			toggleLabel = labelPause
		}
		else {
			toggleIcon = android.R.drawable.ic_media_play
			toggleLabel = labelPlay
		}

		// setOngoing(playing) lets a paused notification be swiped away, which fires dismissPi and
		// so STOP.
		val builder = NotificationBuilder(this, "webview_bg_media").setSmallIcon(com.zenrirel.webaura.R.drawable.ic_notification).setContentTitle(title).setContentText(artist).setOngoing(playing).setContentIntent(contentIntent).setDeleteIntent(dismissPi).setCategory(android.app.Notification.CATEGORY_TRANSPORT).setVisibility(android.app.Notification.VISIBILITY_PUBLIC).setPriority(NotificationCompat.PRIORITY_LOW).setShowWhen(false).setOnlyAlertOnce(true).addAction(NotificationAction(toggleIcon, toggleLabel, togglePi)).addAction(NotificationAction(android.R.drawable.ic_menu_close_clear_cancel, labelClose, dismissPi))
		artwork?.let { builder.setLargeIcon(it) }
		val style = MediaStyle().setShowActionsInCompactView(0, 1).also { s ->
			mediaSession?.sessionToken?.let { token -> s.setMediaSession(token) }
		}
		return builder.setStyle(style).build()
	}

	fun createActionIntent(requestCode: Int, action: String): PendingIntent {
		val i = Intent(this, WebviewMediaService::class.java).setAction(action)
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android O a foreground-service intent is used, which matches onStartCommand
			// calling startForeground before anything else.
			PendingIntent.getForegroundService(this, requestCode, i, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
		}
		else {
			PendingIntent.getService(this, requestCode, i, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
		}
	}

	fun createChannel(name: String) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
			nm.createNotificationChannel(NotificationChannel("webview_bg_media", name, NotificationManager.IMPORTANCE_LOW))
		}
	}

	fun sendEvent(event: String) {
		// The listener is read once, so a concurrent change cannot make the posted call null.
		val listener = eventListener ?: return
		mainHandler.post(ListenerCallback(16, listener, event))
	}

	/**
	 * Works when the session is already null, since the ?. calls then do nothing; pendingArtwork
	 * is cleared so a later start does not pick up old bytes.
	 */
	fun stopPlayback() {
		try {
			mediaSession?.setActive(false)
			mediaSession?.release()
		}
		catch (e: Exception) {}
		mediaSession = null
		pendingArtwork = null
		try {
			stopForeground(Service.STOP_FOREGROUND_REMOVE)
		}
		catch (e: Exception) {}
		stopSelf()
	}

}
