/*
 * Exposes a method channel whose "extractAudio" call checks for two path arguments and hands them,
 * with the result, to a TaskRunnable on a new thread; any other method name is answered as not
 * implemented. extractAudioTrack opens the input with MediaExtractor and picks the first track
 * whose MIME type starts with "audio/". It then copies that track's samples unchanged into an
 * MPEG-4 file through MediaMuxer and rejects outputs under 1024 bytes. Any failure leaves the
 * method as an unchecked throw through sneakyThrow.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Flutter MethodChannel plugin that extracts the audio track of a media file.
 */
public final class AudioExtractorPlugin implements FlutterPlugin, MethodCallHandler{

    // ─── State ───────────────────────────────────────────────────────────────
    public MethodChannel channel;

    // ─── FlutterPlugin ───────────────────────────────────────────────────────

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(
                binding.binaryMessenger,
                "com.zenrirel.webaura/audio_extractor");
        // Until this runs, calls on the channel reach no handler; after it, every call arrives in
        // onMethodCall.
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clearing the handler stops further calls from reaching this plugin once the engine
        // detaches.
        channel.setMethodCallHandler(null);
    }

    // ─── MethodCallHandler ───────────────────────────────────────────────────

    @Override
    public void onMethodCall(MethodCall call, FlutterResult result) {
        if (call.method.equals("extractAudio")) {
            final String inputPath  = (String) call.argument("inputPath");
            final String outputPath = (String) call.argument("outputPath");

            // A missing argument is reported back as INVALID_ARGS, and no thread is started.
            if (inputPath == null || outputPath == null) {
                result.error("INVALID_ARGS", "inputPath and outputPath are required", null);
                return;
            }

            // The copy runs off the calling thread so it does not block it; the result goes along
            // so the runnable can reply.
            new Thread(new TaskRunnable(this, inputPath, outputPath, result)).start();

        } else {
            result.notImplemented();
        }
    }

    // ─── Audio extraction ────────────────────────────────────────────────────

    /**
     * Copies the first audio track of {@code inputPath} into an
     * MP4 file at {@code outputPath} via MediaMuxer + stream-copy.
     */
    public static void extractAudioTrack(String inputPath, String outputPath) {
        try {
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(inputPath);
            } catch (Exception e) {
                // An unreadable or unsupported input still releases the extractor.
                extractor.release();
                throw e;
            }

            MediaFormat audioFormat = null;
            int audioTrackIndex = -1;
            int trackCount = extractor.getTrackCount();
            int i = 0;
            // Scans tracks in index order and stops at the first audio one; for tracks [video/avc,
            // audio/mp4a-latm] it picks index 1. Tracks without a MIME type are skipped, and the
            // prefix match is case-sensitive.
            while (true) {
                if (i >= trackCount) break;
                MediaFormat format = extractor.getTrackFormat(i);
                Intrinsics.checkNotNullExpressionValue(format, "getTrackFormat(...)");
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && StringsKt.startsWith(mime, "audio/", false)) {
                    audioTrackIndex = i;
                    audioFormat     = format;
                    break;
                }
                i++;
            }

            // Also covers an input with zero tracks, where the loop never runs.
            if (audioTrackIndex == -1 || audioFormat == null) {
                extractor.release();
                throw new Exception("No audio track found in: " + inputPath);
            }

            // Selecting the track makes readSampleData return only this track's samples.
            extractor.selectTrack(audioTrackIndex);

            File parentDir = new File(outputPath).getParentFile();
            // A bare file name has no parent, so no directories are created for it.
            if (parentDir != null) parentDir.mkdirs();

            if (new File(outputPath).exists()) new File(outputPath).delete();

            MediaMuxer muxer;
            try {
                muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (Exception e) {
                extractor.release();
                throw e;
            }
            // The track must be added before start, and the returned index is used for every write
            // below.
            int        muxerTrack = muxer.addTrack(audioFormat);
            muxer.start();

            // 1 MB sample buffer
            ByteBuffer       buffer = ByteBuffer.allocate(1 * 1024 * 1024);
            MediaCodec.BufferInfo info   = new MediaCodec.BufferInfo();

            try {
                while (true) {
                    info.offset = 0;
                    // A negative size means the extractor has no more samples, which ends the
                    // copy.
                    info.size   = extractor.readSampleData(buffer, 0);
                    if (info.size < 0) break;

                    // Timestamps and flags are carried over so the muxer keeps the original timing
                    // and sync marks.
                    info.presentationTimeUs = extractor.getSampleTime();
                    info.flags              = extractor.getSampleFlags();

                    muxer.writeSampleData(muxerTrack, buffer, info);
                    extractor.advance();
                }
            } finally {
                // Runs even when a write throws, so the muxer and extractor are always released;
                // stop comes before release, and a stop that throws still releases both.
                try {
                    muxer.stop();
                } finally {
                    muxer.release();
                    extractor.release();
                }
            }

            // Sanity-check output
            long outputSize = new File(outputPath).length();
            // For example, an 800-byte output throws here even though the file has already been
            // written and left in place.
            if (outputSize < 1024) {
                throw new Exception("Output file too small \u2014 extraction may have failed");
            }
        } catch (Throwable t) {
            // Checked exceptions from setDataSource, MediaMuxer and the throws above leave
            // unchanged without being declared.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as-is; the return
        // type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
