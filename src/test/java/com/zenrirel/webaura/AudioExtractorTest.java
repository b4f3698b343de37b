/*
 * Exercises the extractAudio method over the test messenger under Robolectric. Each media file is
 * a real cache file whose tracks are registered with the shadow extractor by path. Failures in the
 * arguments are answered at once, while extraction answers later from a worker thread, so those
 * tests wait for the main looper to receive the reply before checking it.
 */
package com.zenrirel.webaura;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.DartMessenger;

/** The audio_extractor channel, through the AudioExtractorPlugin that configureFlutterEngine adds. */
@RunWith(RobolectricTestRunner.class)
public class AudioExtractorTest {
    private static final String CHANNEL = "com.zenrirel.webaura/audio_extractor";
    private MainActivity activity;
    private DartMessenger dart;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast holds only while the engine's messenger is the test messenger; calls through it
        // return a Reply with status, code, message and value.
        dart = (DartMessenger) activity.engine.executor.messenger;
    }

    /** A media file the extractor reads: each track's format and its sample bytes. */
    private String media(String name, Object... tracks) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // The file has to exist, but its one byte is never parsed; the shadow extractor serves the
        // tracks registered below for this path.
        Files.write(file.toPath(), new byte[] {0});
        // Tracks come as format and bytes pairs, so an odd count throws on tracks[i + 1].
        for (int i = 0; i < tracks.length; i += 2) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), (MediaFormat) tracks[i], (byte[]) tracks[i + 1]);
        }
        return file.getPath();
    }

    private static byte[] bytes(int size, int fill) {
        byte[] out = new byte[size];
        Arrays.fill(out, (byte) fill);
        return out;
    }

    private DartMessenger.Reply extract(String inputPath, String outputPath) {
        Map<String, Object> args = new HashMap<>();
        args.put("inputPath", inputPath);
        args.put("outputPath", outputPath);
        return dart.call(CHANNEL, "extractAudio", args);
    }

    /** Waits for the worker thread to post its answer, which only the main looper delivers. */
    private void awaitReply(DartMessenger.Reply reply) throws InterruptedException {
        // Polls for up to 500 × 10 ms = 5 s and stops as soon as the worker has queued something
        // on the main looper.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // Still pending here shows the answer was posted to the main thread, not given directly
        // from the worker.
        assertEquals("pending", reply.status);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void extractAudioCopiesTheFirstAudioTrack() throws Exception {
        byte[] audio = bytes(4096, 7);
        // Video comes first and a second audio track last, so expecting only the fill-7 bytes
        // checks that the first audio track is chosen.
        String input = media("clip.mp4",
                MediaFormat.createVideoFormat("video/avc", 320, 240), bytes(4096, 1),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), audio,
                MediaFormat.createAudioFormat("audio/opus", 48000, 2), bytes(4096, 9));
        File output = new File(activity.getCacheDir(), "out/clip.m4a");

        // The test never creates the out directory that this path names.
        DartMessenger.Reply reply = extract(input, output.getPath());
        awaitReply(reply);

        assertEquals("success", reply.status);
        assertEquals(output.getPath(), reply.value);
        assertArrayEquals(audio, Files.readAllBytes(output.toPath()));
    }

    @Test
    public void missingPathsAndOtherMethodsAreRefused() {
        // Argument errors are checked without awaitReply, so they must be answered before any
        // worker starts.
        DartMessenger.Reply reply = extract(null, "/tmp/x.m4a");
        assertEquals("error", reply.status);
        assertEquals("INVALID_ARGS", reply.code);
        assertEquals("inputPath and outputPath are required", reply.message);
        assertEquals("INVALID_ARGS", extract("/tmp/x.mp4", null).code);
        assertEquals("notImplemented", dart.call(CHANNEL, "extractVideo", new HashMap<>()).status);
    }

    @Test
    public void failuresAnswerExtractFailed() throws Exception {
        String silent = media("silent.mp4", MediaFormat.createVideoFormat("video/avc", 320, 240), bytes(4096, 1));
        DartMessenger.Reply noAudio = extract(silent, new File(activity.getCacheDir(), "a.m4a").getPath());
        awaitReply(noAudio);
        assertEquals("EXTRACT_FAILED", noAudio.code);
        assertEquals("No audio track found in: " + silent, noAudio.message);

        String tiny = media("tiny.mp4", MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), bytes(512, 3));
        File output = new File(activity.getCacheDir(), "b.m4a");
        // Pre-filled with 4096 bytes so the length check below can tell whether the output was
        // rewritten.
        Files.write(output.toPath(), bytes(4096, 5));
        DartMessenger.Reply tooSmall = extract(tiny, output.getPath());
        awaitReply(tooSmall);
        assertEquals("EXTRACT_FAILED", tooSmall.code);
        assertTrue(tooSmall.message.startsWith("Output file too small"));
        // 512 bytes means the old content was replaced by the extracted samples and the short file
        // was kept after the failure.
        assertEquals(512, output.length());
        // With no audio track found, no output file is created.
        assertFalse(new File(activity.getCacheDir(), "a.m4a").exists());
    }
}
