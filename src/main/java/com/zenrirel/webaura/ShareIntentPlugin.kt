/*
 * Receives Android share and view intents for a Flutter app and turns them into small maps
 * describing a URL, plain text or a local file, delivered over the "com.webaura/share" method
 * channel. New intents reach onNewIntent, which pushes the payload to Dart at once and then clears
 * the intent. Dart can also pull the payload of the current activity intent, or clear it, by a
 * channel call. extractSharePayload picks its source in a fixed order, and content URIs are copied
 * into the cache so Dart gets a readable path. Activity access goes through activityBinding, so
 * most lookups return null while no activity is attached.
 */
package com.zenrirel.webaura

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.Locale
import java.util.regex.Pattern

class ShareIntentPlugin : FlutterPlugin, ActivityAware, PluginRegistry.NewIntentListener {
  /**
   * Set when attached to the engine and cleared on detach; while it is null, invokeMethod calls
   * are skipped by the safe-call operators.
   */
  private var channel: MethodChannel? = null
  /**
   * Supplies the activity, its intent and its content resolver; it is null between detach and
   * reattach, which makes every resolver-based helper return null.
   */
  private var activityBinding: ActivityPluginBinding? = null

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    setupChannel(binding.binaryMessenger)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel?.setMethodCallHandler(null)
    channel = null
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activityBinding = binding
    binding.addOnNewIntentListener(this)
  }

  override fun onDetachedFromActivityForConfigChanges() {
    activityBinding?.removeOnNewIntentListener(this)
    activityBinding = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activityBinding = binding
    // The listener was removed on detach, so it must be registered again here or later shares
    // would not be pushed.
    binding.addOnNewIntentListener(this)
  }

  override fun onDetachedFromActivity() {
    activityBinding?.removeOnNewIntentListener(this)
    activityBinding = null
  }

  private fun setupChannel(messenger: BinaryMessenger) {
    channel = MethodChannel(messenger, "com.webaura/share")
    // Payload maps carry the keys type, value and mime, plus name for local files; getSharedText
    // narrows this to the value of url or text payloads.
    channel?.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
      when (call.method) {
        "getSharedText" -> result.success(getSharedTextFromCurrentIntent())
        "getSharePayload" -> result.success(getSharePayloadFromCurrentIntent())
        "clearSharedContent" -> {
          // Clearing the intent in place makes later getSharedText and getSharePayload calls
          // return null, because the intent no longer has an action.
          activityBinding?.activity?.intent?.let(::clearIntent)
          result.success(null)
        }
        else -> result.notImplemented()
      }
    }
  }

  override fun onNewIntent(intent: Intent): Boolean {
    // Replacing the activity's intent lets pull calls from Dart see this newest share until it is
    // cleared.
    activityBinding?.activity?.intent = intent
    val sharedPayload = extractSharePayload(intent)
    if (sharedPayload != null) {
      channel?.invokeMethod("onSharePayload", sharedPayload)
      val payloadType = sharedPayload["type"] as? String
      val payloadValue = sharedPayload["value"] as? String
      if ((payloadType == "url" || payloadType == "text") &&
        !payloadValue.isNullOrBlank()
      ) {
        // Sent in addition to onSharePayload, and only for a non-blank url or text value; file and
        // image-url payloads reach Dart only through onSharePayload.
        channel?.invokeMethod("onSharedText", payloadValue)
      }
      // Consume the share so it is not delivered again later.
      clearIntent(intent)
      return false
    }
    return false
  }

  private fun clearIntent(intent: Intent) {
    // Dropping the action is enough for extractSharePayload to ignore the intent; the other fields
    // are cleared as well, and any exception from changing the intent is ignored.
    try {
      intent.action = null
      intent.type = null
      intent.data = null
      intent.clipData = null
      intent.removeExtra(Intent.EXTRA_TEXT)
      intent.removeExtra(Intent.EXTRA_STREAM)
      intent.removeExtra(Intent.EXTRA_SUBJECT)
    } catch (_: Exception) {
    }
  }

  private fun getSharePayloadFromCurrentIntent(): Map<String, Any?>? {
    val intent = activityBinding?.activity?.intent ?: return null
    return extractSharePayload(intent)
  }

  private fun getSharedTextFromCurrentIntent(): String? {
    val payload = getSharePayloadFromCurrentIntent() ?: return null
    val payloadType = payload["type"] as? String ?: return null
    // The image-url kind and all file kinds are filtered out here, so only URL or text values are
    // returned.
    if (payloadType != "url" && payloadType != "text") {
      return null
    }
    return payload["value"] as? String
  }

  private fun extractSharePayload(intent: Intent): Map<String, Any?>? {
    val action = intent.action ?: return null
    if (
      action != Intent.ACTION_SEND &&
      action != Intent.ACTION_SEND_MULTIPLE &&
      action != Intent.ACTION_VIEW
    ) {
      return null
    }

    val mimeType = intent.type

    // A VIEW intent with data is treated as a URI even when it also carries text extras; other
    // actions try text first, then a stream URI, then the intent data.
    if (action == Intent.ACTION_VIEW && intent.data != null) {
      return payloadFromUri(intent.data!!, mimeType)
    }

    extractTextPayload(intent, mimeType)?.let { return it }

    firstStreamUri(intent)?.let { uri ->
      return payloadFromUri(uri, mimeType)
    }

    intent.data?.let { uri ->
      return payloadFromUri(uri, mimeType)
    }

    return null
  }

  private fun extractTextPayload(intent: Intent, mimeType: String?): Map<String, Any?>? {
    val candidate = extractTextFromIntent(intent, mimeType) ?: return null
    // When the text contains an http or https address, the value is only the first address, up to
    // the next whitespace, and the surrounding words are dropped; otherwise the whole trimmed text
    // is the value.
    extractFirstUrl(candidate)?.let { url ->
      return mapOf(
        "type" to "url",
        "value" to url,
        "mime" to (mimeType ?: "text/plain")
      )
    }
    return mapOf(
      "type" to "text",
      "value" to candidate.trim(),
      "mime" to (mimeType ?: "text/plain")
    )
  }

  private fun extractTextFromIntent(intent: Intent, mimeType: String?): String? {
    // A missing type, any text/ type, or a text or subject extra qualifies; an image share without
    // those extras returns null here and falls through to stream handling.
    val looksLikeText =
      mimeType == null ||
        mimeType == "text/plain" ||
        mimeType == "text/uri-list" ||
        mimeType.startsWith("text/") ||
        intent.hasExtra(Intent.EXTRA_TEXT) ||
        intent.hasExtra(Intent.EXTRA_SUBJECT)

    if (!looksLikeText) {
      return null
    }

    // Sources are tried in order: EXTRA_TEXT, then each clip item's text, then each clip item's
    // URI (read or coerced), then EXTRA_SUBJECT; the first non-blank one wins, trimmed.
    val direct = intent.getStringExtra(Intent.EXTRA_TEXT)
    if (!direct.isNullOrBlank()) {
      return direct.trim()
    }

    val clip = intent.clipData
    if (clip != null && clip.itemCount > 0) {
      for (index in 0 until clip.itemCount) {
        val item = clip.getItemAt(index) ?: continue
        item.text?.toString()?.let {
          if (it.isNotBlank()) {
            return it.trim()
          }
        }
        // A clip item's URI is a text source only for a missing or textual type; for a file type
        // it is the shared stream.
        item.uri?.takeIf { mimeType == null || mimeType.startsWith("text/") }?.let { uri ->
          resolveUriToText(uri)?.let { resolved ->
            if (resolved.isNotBlank()) {
              return resolved.trim()
            }
          }
          try {
            // return@let leaves only this item's URI branch, so the loop moves on to the next clip
            // item when no activity is attached.
            val activity = activityBinding?.activity ?: return@let
            val fromClip = item.coerceToText(activity)?.toString()
            if (!fromClip.isNullOrBlank()) {
              return fromClip.trim()
            }
          } catch (_: Exception) {
          }
        }
      }
    }

    // The subject is used only when no text or clip content was found, so a share that has both
    // yields the text.
    val subject = intent.getStringExtra(Intent.EXTRA_SUBJECT)
    if (!subject.isNullOrBlank()) {
      return subject.trim()
    }

    return null
  }

  private fun firstStreamUri(intent: Intent): Uri? {
    // Returns a single URI, the first one found among EXTRA_STREAM, the clip items in index order,
    // and finally the intent data.
    intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { return it }
    val clip = intent.clipData
    if (clip != null && clip.itemCount > 0) {
      for (index in 0 until clip.itemCount) {
        clip.getItemAt(index)?.uri?.let { return it }
      }
    }
    return intent.data
  }

  private fun payloadFromUri(uri: Uri, mimeParam: String?): Map<String, Any?>? {
    // A URI without a scheme yields no payload.
    val scheme = uri.scheme?.lowercase(Locale.US) ?: return null
    val mimeType = mimeParam ?: detectMime(uri)

    if (scheme == "http" || scheme == "https") {
      val typedUrl = if (mimeType != null && mimeType.startsWith("image/")) {
        "image-url"
      } else {
        "url"
      }
      return mapOf(
        "type" to typedUrl,
        "value" to uri.toString(),
        "mime" to mimeType
      )
    }

    // Other schemes must resolve to a local path: content URIs by copying into the cache, file
    // URIs by their path; any other scheme yields null.
    val localPath = materializeUriToLocalPath(uri) ?: return null
    // The name comes from the local path; the display-name lookup and the "shared-file" default
    // apply only when that path ends in an empty name.
    var fileName = File(localPath).name.ifEmpty { queryDisplayName(uri) ?: "shared-file" }
    val typedFile = classifyLocalFileKind(mimeType, fileName)
    return mapOf(
      "type" to typedFile,
      "value" to localPath,
      "name" to fileName,
      "mime" to mimeType
    )
  }

  private fun detectMime(uri: Uri): String? {
    val activity = activityBinding?.activity ?: return null
    // The resolver's type is preferred; otherwise the extension of the last path segment is looked
    // up. For example, "IMG_1.JPG" gives "jpg", while a segment without a dot gives null.
    return activity.contentResolver.getType(uri)?.takeIf { it.isNotBlank() } ?: run {
      // Fall back to guessing from the file extension of the last path segment.
      val extension = uri.lastPathSegment
        ?.substringAfterLast('.', "")
        ?.lowercase(Locale.US)
        ?.takeIf { it.isNotBlank() }
        ?: return null
      MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
  }

  private fun queryDisplayName(uri: Uri): String? {
    val activity = activityBinding?.activity ?: return null
    return try {
      // Only the first row's display name is read; an empty cursor, a missing column or any query
      // exception gives null.
      activity.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { cursor ->
          if (!cursor.moveToFirst()) return null
          val col = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
          if (col < 0) return null
          cursor.getString(col)
        }
    } catch (_: Exception) {
      null
    }
  }

  // Copies content:// URIs into the app cache so Flutter can read them by path.
  private fun materializeUriToLocalPath(uri: Uri): String? {
    val scheme = uri.scheme?.lowercase(Locale.US) ?: return null
    if (scheme == "file") {
      return uri.path
    }
    if (scheme != "content") {
      return null
    }

    val activity = activityBinding?.activity ?: return null
    val resolver: ContentResolver = activity.contentResolver
    val fileName = buildCacheFileName(uri, resolver)
    // Copies go under cacheDir/shared_intents, created on first use; each file name carries a
    // timestamp, so repeated shares of the same name usually land in separate files.
    val dir = File(activity.cacheDir, "shared_intents")
    if (!dir.exists()) {
      dir.mkdirs()
    }

    val outFile = File(dir, fileName)
    return try {
      // The canonical path must stay inside shared_intents, so a name that would resolve anywhere
      // else gives null and nothing is written.
      if (!outFile.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
        return null
      }
      // A null stream from the resolver gives null; the copy is written in full before the path is
      // returned, and any I/O exception also gives null.
      resolver.openInputStream(uri)?.use { input ->
        FileOutputStream(outFile).use { output ->
          input.copyTo(output, bufferSize = DEFAULT_BUFFER_SIZE)
        }
      } ?: return null

      outFile.absolutePath
    } catch (_: Exception) {
      null
    }
  }

  private fun buildCacheFileName(uri: Uri, resolver: ContentResolver): String {
    // File(it).name keeps only the last part of the provider's name, so "a/b/photo.jpg" becomes
    // "<millis>-photo.jpg".
    val displayName = queryDisplayName(uri)?.let { File(it).name }?.takeIf { it.isNotBlank() }
    if (displayName != null) {
      return "${System.currentTimeMillis()}-$displayName"
    }

    // Without a display name, the extension comes from the MIME type, then from the URI's last
    // segment, then "bin"; for example, image/png gives "shared-<millis>.png".
    val mime = detectMime(uri)
    val extensionFromMime = mime
      ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }

    val lastSegment = uri.lastPathSegment?.substringAfterLast('.', "")?.takeIf { it.isNotBlank() }
    val extension = extensionFromMime ?: lastSegment
    val safeExtension = extension ?: "bin"
    return "shared-${System.currentTimeMillis()}.$safeExtension"
  }

  private fun extractFirstUrl(input: String): String? {
    val pattern = Pattern.compile("https?://[^\\s]+")
    val matcher = pattern.matcher(input)
    return if (matcher.find()) matcher.group() else null
  }

  private fun classifyLocalFileKind(mimeType: String?, name: String): String {
    val loweredName = name.lowercase(Locale.US)
    // Image checks run first, so a name or type matching both the image and media rules is classed
    // as image-file; names are lowercased, so "CLIP.MP4" matches ".mp4".
    if (mimeType?.startsWith("image/") == true || imageExtensions.any(loweredName::endsWith)) {
      return "image-file"
    }
    if (mimeType?.startsWith("audio/") == true ||
      mimeType?.startsWith("video/") == true ||
      mediaExtensions.any(loweredName::endsWith)
    ) {
      return "media-file"
    }
    return "file"
  }

  private fun resolveUriToText(uri: Uri): String? {
    val scheme = uri.scheme?.lowercase(Locale.US) ?: return null
    // For a web URI the address itself is the text; for a content URI the whole stream is read as
    // UTF-8 and trimmed, and empty content or any read error gives null.
    if (scheme == "http" || scheme == "https") {
      return uri.toString()
    }
    if (scheme != "content") {
      return null
    }

    return try {
      val activity = activityBinding?.activity ?: return null
      activity.contentResolver.openInputStream(uri)?.use { input ->
        BufferedReader(InputStreamReader(input, Charsets.UTF_8)).use { reader ->
          reader.readText().trim()
        }
      }?.takeIf { it.isNotEmpty() }
    } catch (_: Exception) {
      null
    }
  }

  companion object {
    /**
     * Suffixes include the dot and are matched against lowercased names, so a name must end in
     * ".jpg", not merely "jpg".
     */
    private val imageExtensions = setOf(
      ".jpg",
      ".jpeg",
      ".png",
      ".gif",
      ".webp",
      ".heic",
      ".heif",
      ".bmp",
      ".tiff"
    )

    private val mediaExtensions = setOf(
      ".mp4",
      ".mkv",
      ".webm",
      ".mov",
      ".avi",
      ".m4v",
      ".3gp",
      ".mp3",
      ".m4a",
      ".aac",
      ".ogg",
      ".flac",
      ".wav",
      ".opus"
    )
  }
}
