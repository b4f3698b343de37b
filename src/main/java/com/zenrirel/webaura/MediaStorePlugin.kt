/*
 * Copies files into Android shared storage through MediaStore, deletes them again, and asks the
 * media scanner to index paths, all on behalf of Dart callers over a method channel.
 * onAttachedToEngine must run first because it sets the channel and context that every later call
 * uses. onMethodCall checks the arguments and dispatches; saves and deletes run only on Android 10
 * and later, and older versions get a null success. A save resolves a name and MIME type, then
 * picks the collection, relative folder and public directory with the same type predicates,
 * inserts a pending row, copies the bytes, clears the pending flag and returns a path.
 */
package com.zenrirel.webaura

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.annotation.RequiresApi
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.FileInputStream

class MediaStorePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Both lateinit fields are set only in onAttachedToEngine; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    private val TAG = "MediaStorePlugin"

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        // Calls reach this handler only when the Dart side opens a channel under exactly this
        // name.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.zenrirel.webaura/media_store")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops later calls from reaching this instance; the context field
        // keeps its value.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "saveMedia" -> {
                val sourcePath = call.argument<String>("sourcePath")
                // A missing mediaType counts as "video", so a file whose MIME type is neither
                // image nor audio goes to the video collection and the Movies folder.
                val mediaType = call.argument<String>("mediaType") ?: "video"
                val displayName = call.argument<String>("displayName")
                if (sourcePath == null) {
                    result.error("INVALID_ARGUMENT", "sourcePath is required", null)
                    return
                }
                // Below Android 10 the call still succeeds, with null, so the Dart side gets no
                // path rather than an error.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    result.success(saveMediaApi29(sourcePath, mediaType, displayName))
                } else {
                    result.success(null)
                }
            }
            "deleteMedia" -> {
                val path = call.argument<String>("path")
                if (path == null) {
                    result.error("INVALID_ARGUMENT", "path is required", null)
                    return
                }
                // On Android 10 and later the Boolean from deleteMediaApi29 is returned, and false
                // covers both "nothing deleted" and a caught exception.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    result.success(deleteMediaApi29(path))
                } else {
                    result.success(null)
                }
            }
            "scanFile" -> {
                val path = call.argument<String>("path")
                if (path == null) {
                    result.error("INVALID_ARGUMENT", "path is required", null)
                    return
                }
                // The scan runs asynchronously, so true means only that the request was issued,
                // not that indexing finished.
                scanFile(path)
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveMediaApi29(
        sourcePath: String,
        mediaType: String,
        displayName: String?
    ): String? {
        val sourceFile = File(sourcePath)
        // A missing source returns null, which onMethodCall passes to success, so this failure is
        // not a channel error.
        if (!sourceFile.exists()) {
            Log.e(TAG, "Source file does not exist: $sourcePath")
            return null
        }

        // Use the displayName argument unless it is null or blank.
        val cleanName = if (!displayName.isNullOrBlank()) {
            displayName
        } else {
            sourceFile.name
        }

        // Resolve MIME type with multiple fallbacks.
        val mimeType = resolveMimeType(cleanName)
            ?: resolveMimeType(sourceFile.name)
            ?: fallbackMimeType(mediaType)

        Log.d(TAG, "saveMedia: fileName=$cleanName mimeType=$mimeType mediaType=$mediaType")

        // All three helpers test image, then audio, then video, so the collection, folder and
        // public directory always name the same kind of media.
        val collection = collectionForType(mediaType, mimeType)
        val relativeDir = relativeDirForType(mediaType, mimeType)
        val publicDir = publicDirForType(mediaType, mimeType)

        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, cleanName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativeDir)
            // A pending row stays hidden from other apps until IS_PENDING is set back to 0 after
            // the copy.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        val resolver = context.contentResolver
        // A collection that rejects the MIME type throws; that is a failed save like a null row.
        val itemUri = runCatching { resolver.insert(collection, values) }.getOrNull()

        if (itemUri == null) {
            Log.e(TAG, "MediaStore insert returned null (fileName=$cleanName mimeType=$mimeType)")
            return null
        }

        return try {
            // The bytes are copied in 64 KiB chunks, and use closes both streams even when the
            // copy throws.
            resolver.openOutputStream(itemUri)?.use { outputStream ->
                FileInputStream(sourceFile).use { inputStream ->
                    inputStream.copyTo(outputStream, bufferSize = 65536)
                }
            }

            // Mark pending=0 so the file becomes visible.
            val updateValues = ContentValues().apply {
                put(MediaStore.MediaColumns.IS_PENDING, 0)
            }
            // Clearing the pending flag only after the copy means other apps never see a
            // half-written file.
            resolver.update(itemUri, updateValues, null, null)

            // The row's own path, which reflects a rename that MediaStore made on a name clash;
            // else the public directory plus the relative folder's last segment.
            val virtualPath = resolver.query(itemUri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
                ?: "$publicDir/${relativeDir.substringAfter('/')}/$cleanName"
            Log.d(TAG, "Saved OK: $virtualPath")
            virtualPath
        } catch (e: Exception) {
            Log.e(TAG, "Error writing to MediaStore: ${e.message}", e)
            // Attempt cleanup of the pending entry.
            try { resolver.delete(itemUri, null, null) } catch (_: Exception) {}
            null
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun deleteMediaApi29(path: String): Boolean {
        val file = File(path)
        // The folder match below is case-sensitive and checks the path exactly as the caller
        // passed it.
        val filePathLow = path

        // Pick the collection from the directory in the path
        val collections = when {
            // The first matching folder wins, so a path holding both "/Pictures/" and "/Movies/"
            // is looked up among images; a path matching none falls back to Downloads.
            filePathLow.contains("/${Environment.DIRECTORY_PICTURES}/") ->
                Pair(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DISPLAY_NAME)
            filePathLow.contains("/${Environment.DIRECTORY_MOVIES}/") ->
                Pair(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DISPLAY_NAME)
            filePathLow.contains("/${Environment.DIRECTORY_MUSIC}/") ->
                Pair(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DISPLAY_NAME)
            else ->
                Pair(MediaStore.Downloads.EXTERNAL_CONTENT_URI, MediaStore.Downloads.DISPLAY_NAME)
        }

        val (collection, nameCol) = collections
        return try {
            // Rows are matched by display name and path, so a duplicate name in another folder
            // is left alone.
            context.contentResolver.query(
                collection,
                arrayOf(MediaStore.MediaColumns._ID),
                "$nameCol = ? AND ${MediaStore.MediaColumns.DATA} = ?",
                arrayOf(file.name, path),
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // The _ID from the matching row is appended to the collection URI, and the
                    // delete counts as success when at least one row is removed.
                    val uri = ContentUris.withAppendedId(collection, cursor.getLong(0))
                    context.contentResolver.delete(uri, null, null) > 0
                } else {
                    // Fallback: direct file delete for files outside MediaStore
                    file.delete()
                }
            } ?: file.delete()
        } catch (e: Exception) {
            Log.e(TAG, "deleteMedia error: ${e.message}", e)
            false
        }
    }

    /**
     * Each predicate is true when either the caller's mediaType or the MIME prefix matches, so an
     * explicit mediaType can override the extension.
     */
    private fun isAudioType(mediaType: String, mimeType: String): Boolean =
        mediaType == "audio" || mimeType.startsWith("audio/")

    /**
     * This is true for "document", or when none of the other three predicates match.
     */
    private fun isDocumentType(mediaType: String, mimeType: String): Boolean =
        mediaType == "document" ||
            (!isAudioType(mediaType, mimeType) && !isImageType(mediaType, mimeType) && !isVideoType(mediaType, mimeType))

    private fun isImageType(mediaType: String, mimeType: String): Boolean =
        mediaType == "image" || mimeType.startsWith("image/")

    private fun isVideoType(mediaType: String, mimeType: String): Boolean =
        mediaType == "video" || mimeType.startsWith("video/")

    /**
     * Select the correct MediaStore collection URI based on both
     * the explicit mediaType argument and the resolved MIME type.
     */
    private fun collectionForType(mediaType: String, mimeType: String): Uri {
        // Example: mediaType "audio" with MIME image/png selects the images collection, because
        // the image test comes first.
        return when {
            isImageType(mediaType, mimeType) ->
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            isAudioType(mediaType, mimeType) ->
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            isVideoType(mediaType, mimeType) ->
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else ->
                // Documents, PDFs, ZIPs, etc. — save to Downloads
                MediaStore.Downloads.EXTERNAL_CONTENT_URI
        }
    }

    /** Relative path under the shared storage root used for the pending insert. */
    private fun relativeDirForType(mediaType: String, mimeType: String): String {
        // The relative folder's first segment has to be a top-level directory the chosen
        // collection accepts, which is why each branch matches a branch of collectionForType.
        return when {
            isImageType(mediaType, mimeType) ->
                "${Environment.DIRECTORY_PICTURES}/WebAura"
            isAudioType(mediaType, mimeType) ->
                "${Environment.DIRECTORY_MUSIC}/WebAura_Audio"
            isVideoType(mediaType, mimeType) ->
                "${Environment.DIRECTORY_MOVIES}/WebAura"
            else ->
                "${Environment.DIRECTORY_DOWNLOADS}/WebAura"
        }
    }

    /** Public filesystem directory used to build the virtual path we return to Flutter. */
    private fun publicDirForType(mediaType: String, mimeType: String): String {
        return when {
            isImageType(mediaType, mimeType) ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
            isAudioType(mediaType, mimeType) ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).absolutePath
            isVideoType(mediaType, mimeType) ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath
            else ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        }
    }

    /**
     * Resolve a MIME type from a filename extension. Returns null if
     * the extension is unknown so callers can try other strategies.
     */
    private fun resolveMimeType(fileName: String): String? {
        // lastIndexOf takes only the final extension, so "a.tar.gz" is looked up as "gz", and a
        // name with no dot returns null straight away.
        val dotIndex = fileName.lastIndexOf('.')
        if (dotIndex < 0) return null
        val ext = fileName.substring(dotIndex + 1).lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
    }

    /** Last-resort MIME type based on the caller-supplied mediaType string. */
    private fun fallbackMimeType(mediaType: String): String = when (mediaType) {
        "video" -> "video/mp4"
        "audio" -> "audio/mp4"
        "image" -> "image/jpeg"
        else    -> "application/octet-stream"
    }

    /**
     * Trigger a MediaScanner scan so the new file appears in gallery apps.
     */
    private fun scanFile(path: String) {
        // The callback only logs the outcome, and onMethodCall has already answered the channel
        // before it runs.
        MediaScannerConnection.scanFile(context, arrayOf(path), null) { scannedPath, uri ->
            Log.d(TAG, "Scanned $scannedPath -> $uri")
        }
    }
}
