/*
 * Drives three method channels of MainActivity through the engine's DartMessenger under
 * Robolectric: media_store saves files into MediaStore collections, android_save_folder picks a
 * document tree and writes into it, and share turns incoming intents into payloads for Dart. Each
 * test gets a fresh activity from start(), after test content providers are registered so the
 * plugins' queries resolve. call() builds the argument map and polls until the asynchronous reply
 * leaves the pending state. The helpers wrap the common success paths and assert success
 * themselves, so test bodies only check paths, names, rows and files on the emulated external
 * storage.
 */
package com.zenrirel.webaura;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.zenrirel.webaura.testhost.ExternalStorageDocumentsProvider;
import com.zenrirel.webaura.testhost.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DartMessenger;

/** media_store, android_save_folder and share, as configureFlutterEngine adds them to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    /**
     * Channel names must match exactly what MainActivity registers, or every call goes unanswered.
     */
    private static final String MEDIA = "com.zenrirel.webaura/media_store";
    private static final String FOLDER = "com.zenrirel.webaura/android_save_folder";
    /**
     * This one has a different prefix from the other two, so it can't be built from the package
     * name.
     */
    private static final String SHARE = "com.webaura/share";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Also records each call the plugins send to Dart in toDart, which lastToDart searches.
     */
    private DartMessenger messenger;
    /**
     * Root that every expected save path below is built from, e.g. storage +
     * "Movies/WebAura/Holiday.mp4".
     */
    private File storage;

    @Before
    public void start() {
        // The host's MediaStore and documents provider, which Robolectric lacks.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Registered under the provider's own authority, so the tree and document URIs built in
        // chooseFolder and the share test resolve to files under storage.
        Robolectric.setupContentProvider(ExternalStorageDocumentsProvider.class, ExternalStorageDocumentsProvider.AUTHORITY);
        // setup() takes the activity through create, start and resume, so the plugins are attached
        // before the first call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The cast holds only while the engine's executor is given a DartMessenger.
        messenger = (DartMessenger) activity.engine.executor.messenger;
        storage = Environment.getExternalStorageDirectory();
    }

    /** A Dart call with key/value arguments; waits for the reply the plugin posts from its thread. */
    private DartMessenger.Reply call(String channel, String method, Object... keyValues) throws Exception {
        Map<String, Object> args = new HashMap<>();
        // Reads arguments in pairs, so an odd count throws ArrayIndexOutOfBoundsException. A key
        // paired with null is still put, so the plugin sees the key present with a null value.
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        DartMessenger.Reply reply = messenger.call(channel, method, args);
        // Polls at most 500 times with a 10 ms sleep, about five seconds, idling the main looper
        // each time because the plugin posts its reply there. A reply still pending after that is
        // returned as is, so the caller's status assertion fails.
        for (int i = 0; i < 500 && "pending".equals(reply.status); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply;
    }

    /**
     * Overwrites any earlier file of the same name in the cache dir;
     * saveMediaReusesAnIdenticalFileByItsSha256 relies on this to change the content under one
     * source path.
     */
    private File file(String name, String content) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Takes Object so reply values and map entries can be passed without a cast; a non-String
     * throws ClassCastException.
     */
    private static String text(Object path) throws Exception {
        return new String(Files.readAllBytes(new File((String) path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Asserts success first, so a null return means the plugin answered success with null, as it
     * does for a missing source.
     */
    private String saveMedia(File source, String mediaType, String displayName) throws Exception {
        DartMessenger.Reply reply = call(MEDIA, "saveMedia", "sourcePath", source.getPath(), "mediaType", mediaType, "displayName", displayName);
        assertEquals("success", reply.status);
        return (String) reply.value;
    }

    /**
     * Counts every row of the collection; the cursor is closed by the try block.
     */
    private int rows(Uri collection) {
        try (Cursor cursor = activity.getContentResolver().query(collection, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Creates the folder first so the provider has a document for "primary:" + path. The call
     * stays pending while the picker is open; the test then answers the started intent with a tree
     * URI and grant flags, and the same reply object turns to success. The label is the last path
     * segment, e.g. "Download/Saved" gives "Saved".
     */
    private Uri chooseFolder(String path) throws Exception {
        new File(storage, path).mkdirs();
        DartMessenger.Reply reply = call(FOLDER, "chooseFolder");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, started.intent.getAction());
        // receiveResult finds the request by its intent, so the result reaches the plugin's
        // handler under this code.
        assertEquals(9472, started.requestCode);
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageDocumentsProvider.AUTHORITY, "primary:" + path);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        // Checked only after receiveResult, because the reply is filled in once the picker result
        // arrives.
        assertEquals("success", reply.status);
        assertEquals(Map.of("uri", tree.toString(), "label", new File(path).getName()), reply.value);
        return tree;
    }

    private Map<?, ?> saveFile(File source, String displayName) throws Exception {
        // mimeType is passed as an explicit null, so the key is present with no value.
        DartMessenger.Reply reply = call(FOLDER, "saveFile", "sourcePath", source.getPath(), "displayName", displayName, "mimeType", null);
        assertEquals("success", reply.status);
        return (Map<?, ?>) reply.value;
    }

    /**
     * Searches newest first, so after several shares the last one wins. A null return means
     * nothing was sent on that method, which tests use to assert a call was absent.
     */
    private Object lastToDart(String method) {
        List<DartMessenger.Invocation> calls = messenger.toDart;
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).channel.equals(SHARE) && calls.get(i).method.equals(method)) {
                return calls.get(i).arguments;
            }
        }
        return null;
    }

    // ── media_store ──────────────────────────────────────────────────────────

    @Test
    public void saveMediaPublishesTheFileInMediaStore() throws Exception {
        // A video with a display name goes under Movies/WebAura with that name.
        String path = saveMedia(file("clip.mp4", "video bytes"), "video", "Holiday.mp4");

        assertEquals(new File(storage, "Movies/WebAura/Holiday.mp4").getPath(), path);
        assertEquals("video bytes", text(path));
        // is_pending 0 shows the plugin cleared the pending flag once the bytes were written; the
        // mime type follows the .mp4 name.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "is_pending", "mime_type"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(path, cursor.getString(0));
            assertEquals(0, cursor.getInt(1));
            assertEquals("video/mp4", cursor.getString(2));
        }
    }

    @Test
    public void saveMediaChoosesTheCollectionByMediaTypeThenMimeType() throws Exception {
        // mediaType decides first: "image" goes to Pictures even for a .bin name. With "file", the
        // name's type picks the folder: .mp3 goes to Music/WebAura_Audio and .txt to
        // Download/WebAura.
        assertEquals(new File(storage, "Pictures/WebAura/shot.bin").getPath(), saveMedia(file("a", "1"), "image", "shot.bin"));
        assertEquals(new File(storage, "Music/WebAura_Audio/song.mp3").getPath(), saveMedia(file("b", "2"), "file", "song.mp3"));
        assertEquals(new File(storage, "Download/WebAura/notes.txt").getPath(), saveMedia(file("c", "3"), "file", "notes.txt"));
        // Without a display name the source's own name is used.
        assertEquals(new File(storage, "Movies/WebAura/d.webm").getPath(), saveMedia(file("d.webm", "4"), "video", null));
        // One row in each collection shows that each save was inserted only into the collection
        // its folder belongs to.
        assertEquals(1, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        assertEquals(1, rows(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
        assertEquals(1, rows(MediaStore.Downloads.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void saveMediaReusesAnIdenticalFileByItsSha256() throws Exception {
        File source = file("clip.mp4", "first");
        String first = saveMedia(source, "video", "clip.mp4");
        // The same bytes under the same name return the existing path instead of adding a row.
        assertEquals(first, saveMedia(source, "video", "clip.mp4"));

        // Other content under the same name goes under a name carrying its hash, reused the same way.
        Files.write(source.toPath(), "second".getBytes(StandardCharsets.UTF_8));
        String second = saveMedia(source, "video", "clip.mp4");
        // Expected hex digest of the new content; the clashing name becomes "clip-" + digest +
        // ".mp4", keeping the extension after the hash.
        String hash = "16367aacb67a4a017c8da8ab95682ccb390863780f7114dda0a0e0c55644c7c4";
        assertEquals(new File(storage, "Movies/WebAura/clip-" + hash + ".mp4").getPath(), second);
        assertEquals(second, saveMedia(source, "video", "clip.mp4"));
        assertEquals("first", text(first));
        assertEquals("second", text(second));
        // Only the original and the hashed name exist; the two repeat saves added no rows.
        assertEquals(2, rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void deleteMediaRemovesTheItemAndScanFileHandsThePathToTheScanner() throws Exception {
        // The user's own picture under the same name in another folder of the collection.
        ContentValues own = new ContentValues();
        // A row inserted straight into the provider, with the plugin's file name but in another
        // folder, so deleteMedia must match by path and not by name.
        own.put(MediaStore.MediaColumns.DISPLAY_NAME, "pic.png");
        own.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Holiday");
        Uri ownUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, own);
        // With no display name the source's name "pic.png" is kept, under Pictures/WebAura.
        String path = saveMedia(file("pic.png", "png"), "image", null);

        // scanFile answers true and hands the path to the shadow scanner, whose saved paths record
        // it.
        DartMessenger.Reply scan = call(MEDIA, "scanFile", "path", path);
        assertEquals(Boolean.TRUE, scan.value);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));

        // Deletes the file and only the plugin's row: the images collection drops from two rows to
        // one, and ownUri still resolves to its row.
        assertEquals(Boolean.TRUE, call(MEDIA, "deleteMedia", "path", path).value);
        assertFalse(new File(path).exists());
        assertEquals(1, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        assertEquals(1, rows(ownUri));
        // Nothing left to delete.
        assertEquals(Boolean.FALSE, call(MEDIA, "deleteMedia", "path", path).value);
    }

    @Test
    public void mediaStoreRejectsMissingArgumentsAndAnswersNullForAMissingSource() throws Exception {
        // Each method rejects a call missing its required key (sourcePath or path) with
        // INVALID_ARGUMENT before touching storage.
        assertEquals("INVALID_ARGUMENT", call(MEDIA, "saveMedia", "mediaType", "video").code);
        assertEquals("INVALID_ARGUMENT", call(MEDIA, "scanFile").code);
        assertEquals("INVALID_ARGUMENT", call(MEDIA, "deleteMedia").code);
        // A missing source is not an error: the plugin answers success with null.
        assertNull(saveMedia(new File(activity.getCacheDir(), "gone.mp4"), "video", null));
        // Any method the channel doesn't handle answers notImplemented.
        assertEquals("notImplemented", call(MEDIA, "renameMedia").status);
    }

    // ── android_save_folder ──────────────────────────────────────────────────

    @Test
    public void chosenFolderReceivesSavedFiles() throws Exception {
        // getFolder answers the same uri and label that the picker reply gave.
        Uri tree = chooseFolder("Download/Saved");
        assertEquals(Map.of("uri", tree.toString(), "label", "Saved"), call(FOLDER, "getFolder").value);

        // The saveFile answer carries name, folder, uri and path.
        Map<?, ?> saved = saveFile(file("report.pdf", "pdf bytes"), "report.pdf");

        assertEquals("report.pdf", saved.get("name"));
        assertEquals("Saved", saved.get("folder"));
        // The saved document's URI is the tree URI plus the child's document id,
        // "primary:Download/Saved/report.pdf".
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "primary:Download/Saved/report.pdf").toString(), saved.get("uri"));
        assertEquals("pdf bytes", text(new File(storage, "Download/Saved/report.pdf").getPath()));
        // A cached copy gives Dart a plain path as well.
        assertTrue(((String) saved.get("path")).startsWith(new File(activity.getCacheDir(), "selected_media").getPath()));
        assertEquals("pdf bytes", text(saved.get("path")));
    }

    @Test
    public void saveFilePicksTheFirstFreeName() throws Exception {
        // Creates and picks an empty folder, so the first save keeps its name.
        chooseFolder("Documents/Out");
        File source = file("src", "x");
        assertEquals("clip.mp4", saveFile(source, "clip.mp4").get("name"));
        // A taken name gets " (n)" before the extension, counting from 2, then 3.
        assertEquals("clip (2).mp4", saveFile(source, "clip.mp4").get("name"));
        assertEquals("clip (3).mp4", saveFile(source, "clip.mp4").get("name"));
        // A name without an extension gets the suffix at its end.
        assertEquals("notes", saveFile(source, "notes").get("name"));
        assertEquals("notes (2)", saveFile(source, "notes").get("name"));
        // The listing is sorted through a TreeSet so the check doesn't depend on list order;
        // exactly five files show no save overwrote another.
        assertArrayEquals(new String[]{"clip (2).mp4", "clip (3).mp4", "clip.mp4", "notes", "notes (2)"},
                new java.util.TreeSet<>(List.of(new File(storage, "Documents/Out").list())).toArray());
    }

    @Test
    public void aFolderWhosePermissionIsGoneIsForgotten() throws Exception {
        Uri tree = chooseFolder("Download/Lost");
        // Drops the persisted grant behind the plugin's back, as when the user revokes access.
        activity.getContentResolver().releasePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // getFolder notices the lost grant, answers null and removes the stored tree_uri, so the
        // folder isn't offered again.
        assertNull(call(FOLDER, "getFolder").value);
        assertFalse(activity.getSharedPreferences("webaura_android_save_folder", 0).contains("tree_uri"));
        // Saving with no usable folder is not an error either: it answers success with null.
        DartMessenger.Reply save = call(FOLDER, "saveFile", "sourcePath", file("a", "a").getPath(), "displayName", "a.txt");
        assertEquals("success", save.status);
        assertNull(save.value);
    }

    @Test
    public void clearFolderReleasesThePermission() throws Exception {
        chooseFolder("Download/Kept");
        // clearFolder answers true and releases the persisted grant, leaving no persisted
        // permissions at all.
        assertEquals(Boolean.TRUE, call(FOLDER, "clearFolder").value);
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().isEmpty());
        assertNull(call(FOLDER, "getFolder").value);
    }

    @Test
    public void folderPickerAndSaveFileErrors() throws Exception {
        // The first call stays pending while the picker is open; a second one is refused with
        // PICKER_ACTIVE and starts no other picker.
        DartMessenger.Reply first = call(FOLDER, "chooseFolder");
        assertEquals("PICKER_ACTIVE", call(FOLDER, "chooseFolder").code);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled picker resolves the first call with success and null.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("success", first.status);
        assertNull(first.value);

        // A missing displayName and a blank sourcePath (" ") are both refused as invalid
        // arguments.
        assertEquals("INVALID_ARGUMENT", call(FOLDER, "saveFile", "sourcePath", "/x").code);
        assertEquals("INVALID_ARGUMENT", call(FOLDER, "saveFile", "sourcePath", " ", "displayName", "a").code);
        chooseFolder("Download/Err");
        // With a folder chosen and valid arguments, a source that doesn't exist fails at save time
        // with SAVE_FAILED and this message.
        DartMessenger.Reply missing = call(FOLDER, "saveFile", "sourcePath", "/no/such/file", "displayName", "a.txt");
        assertEquals("SAVE_FAILED", missing.code);
        assertEquals("The source file no longer exists.", missing.message);
    }

    // ── share ────────────────────────────────────────────────────────────────

    @Test
    public void sharedContentIsCopiedToTheCacheAndSentToDart() throws Exception {
        // A real file on storage, reached through the documents provider, stands for content
        // another app shares.
        File shared = new File(storage, "Download/movie.mp4");
        shared.getParentFile().mkdirs();
        Files.write(shared.toPath(), "movie".getBytes(StandardCharsets.UTF_8));
        Uri document = DocumentsContract.buildDocumentUri(ExternalStorageDocumentsProvider.AUTHORITY, "primary:Download/movie.mp4");

        // newIntent delivers the share to the running activity, and the plugin pushes
        // onSharePayload to Dart without being asked.
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, document));

        Map<?, ?> payload = (Map<?, ?>) lastToDart("onSharePayload");
        assertEquals("media-file", payload.get("type"));
        assertEquals("video/mp4", payload.get("mime"));
        String path = (String) payload.get("value");
        // The stream is copied into cache/shared_intents under a name ending "-movie.mp4", with a
        // prefix ahead of the original name.
        assertEquals(new File(activity.getCacheDir(), "shared_intents").getPath(), new File(path).getParent());
        assertTrue(((String) payload.get("name")).endsWith("-movie.mp4"));
        assertEquals("movie", text(path));
        assertNull(lastToDart("onSharedText"));
        // The plugin consumed the share.
        assertNull(activity.getIntent().getAction());

        // As Android delivers a share, its stream mirrored into ClipData: with an empty text
        // extra the stream stays a file, not its bytes read as text.
        Intent image = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, document).putExtra(Intent.EXTRA_TEXT, "");
        // migrateExtraStreamToClipData copies EXTRA_STREAM into ClipData as Android does for
        // shares, so the plugin sees an empty text extra and a clip item together.
        image.migrateExtraStreamToClipData(activity);
        controller.newIntent(image);
        // image/png makes the payload image-file, and no text is sent.
        assertEquals("image-file", ((Map<?, ?>) lastToDart("onSharePayload")).get("type"));
        assertNull(lastToDart("onSharedText"));
    }

    @Test
    public void sharedTextGoesToDartAsPayloadAndText() throws Exception {
        // Text that holds a URL becomes a url payload carrying only the URL, trimmed out of the
        // surrounding words, and the same URL goes to onSharedText.
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, " look https://example.org/a?b=1 here "));
        assertEquals(Map.of("type", "url", "value", "https://example.org/a?b=1", "mime", "text/plain"), lastToDart("onSharePayload"));
        assertEquals("https://example.org/a?b=1", lastToDart("onSharedText"));

        // Text only in ClipData, with no extra, is trimmed and sent as a plain text payload.
        Intent clip = new Intent(Intent.ACTION_SEND).setType("text/plain");
        clip.setClipData(ClipData.newPlainText("", "  plain words "));
        controller.newIntent(clip);
        assertEquals(Map.of("type", "text", "value", "plain words", "mime", "text/plain"), lastToDart("onSharePayload"));
        assertEquals("plain words", lastToDart("onSharedText"));
    }

    @Test
    public void payloadTypesFollowTheMimeTypeThenTheFileName() throws Exception {
        File dir = activity.getCacheDir();
        // Each case is URI, mime type, expected type. An image mime on an https URI gives
        // image-url; an octet-stream mime falls back to the file name, matched regardless of case
        // (.JPG); .opus with no mime gives media-file.
        Object[][] cases = {
                {Uri.parse("https://example.org/p.png"), "image/png", "image-url"},
                {Uri.parse("https://example.org/page"), null, "url"},
                {Uri.fromFile(new File(dir, "photo.JPG")), "application/octet-stream", "image-file"},
                {Uri.fromFile(new File(dir, "song.opus")), null, "media-file"},
                {Uri.fromFile(new File(dir, "doc.pdf")), "application/pdf", "file"},
        };
        for (Object[] c : cases) {
            // setIntent changes the intent without delivering it, so the plugin only reads it when
            // Dart asks through getSharePayload.
            activity.setIntent(new Intent(Intent.ACTION_VIEW).setDataAndType((Uri) c[0], (String) c[1]));
            Map<?, ?> payload = (Map<?, ?>) call(SHARE, "getSharePayload").value;
            // The URI string is the failure message, so a failing case names itself.
            assertEquals(c[0].toString(), c[2], payload.get("type"));
        }
        // Only url and text payloads have shared text; clearSharedContent empties the intent.
        assertNull(call(SHARE, "getSharedText").value);
        activity.setIntent(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://example.org/page")));
        // Only url and text payloads carry shared text; the last case above (a pdf file) gave
        // none.
        assertEquals("https://example.org/page", call(SHARE, "getSharedText").value);
        assertEquals("success", call(SHARE, "clearSharedContent").status);
        // After clearSharedContent the same activity intent yields no payload.
        assertNull(call(SHARE, "getSharePayload").value);
        // Unknown schemes and other actions give no payload.
        activity.setIntent(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("ftp://example.org/x")));
        // An ftp URI gives no payload, even under ACTION_VIEW.
        assertNull(call(SHARE, "getSharePayload").value);
        activity.setIntent(new Intent(Intent.ACTION_EDIT).setData(Uri.parse("https://example.org")));
        // An https URI gives no payload under any action other than VIEW.
        assertNull(call(SHARE, "getSharePayload").value);
    }
}
