/*
 * Bundles one deferred action with up to three captured objects into a single Runnable, so callers
 * can hand work to an executor, handler or thread without a separate class for each action. Each
 * constructor fixes kind and fills first, second and third. run switches on kind, casts the three
 * fields back to the types that branch expects, and performs one action, such as delivering a
 * result, registering a callback, releasing an audio track, stopping an encoder, writing or
 * loading local store data, or awaiting a Firebase task. Apart from callback, every field is
 * final, and of the constructors only the kind-10 one sets callback. Several branches block on
 * Tasks.await, so they must run off the main thread; most branches report failures to a completion
 * source, callback or request instead of throwing.
 */
package unnamed;

import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable that performs one of several deferred actions, selected by {@code kind},
 * on the captured objects {@code first}, {@code second} and {@code third}.
 */
public final class TaskRunnable
implements Runnable {
    /**
     * Selects the branch that run takes; any value without its own case, including negatives,
     * falls through to the default branch.
     */
    public final int kind;
    /**
     * The meaning and type of first, second and third depend on kind; each case casts them back,
     * so a value of the wrong type for its kind fails with ClassCastException when run starts that
     * branch.
     */
    public final Object second;
    public final Object third;
    public final Object first;
    /** Kind 10's schedule callback, told how the scheduling ended. */
    public ScheduleCallback callback;

    /**
     * Kind 3: the source path goes in first, the target path in second and the result in third.
     * The extractor argument is not kept, because case 3 calls the extractor's static method.
     */
    public TaskRunnable(AudioExtractorPlugin extractor, String sourcePath, String targetPath, FlutterResult result) {
        this.kind = 3;
        this.first = sourcePath;
        this.second = targetPath;
        this.third = result;
    }

    /**
     * The caller picks the kind. Cases 7 and 8 read the dispatcher from first, the config source
     * from second and the callback from third; the codec argument is not stored, because those
     * cases encode through MessageCodec's static method.
     */
    public TaskRunnable(MessageDispatcher messageDispatcher, MessageCodec messageCodec, ConfigSource configSource, Object object, int kind) {
        this.kind = kind;
        this.first = messageDispatcher;
        this.second = configSource;
        this.third = object;
    }

    /**
     * The only constructor that sets callback, which case 10 reads to report how scheduling ended.
     */
    public TaskRunnable(EventScheduler scheduler, TransportTarget target, ScheduleCallback callback, TransportEvent event) {
        this.kind = 10;
        this.first = scheduler;
        this.second = target;
        this.third = event;
        this.callback = callback;
    }

    public TaskRunnable(StreamEndpoint endpoint, EndpointMessage message, ReplyFuture reply) {
        this.kind = 12;
        this.first = endpoint;
        this.second = message;
        this.third = reply;
    }

    public TaskRunnable(LocalEndpoint endpoint, EndpointMessage message, ReplyFuture reply) {
        this.kind = 14;
        this.first = endpoint;
        this.second = message;
        this.third = reply;
    }

    /**
     * Kind 17: the layout differs from the other kinds, with the error in first, the callback in
     * second and the message in third; the code argument is not stored.
     */
    public TaskRunnable(EncoderCallback callback, int code, String message, Throwable error) {
        this.kind = 17;
        this.second = callback;
        this.third = message;
        this.first = error;
    }

    /**
     * The list goes in third and the completion source in second, the order case 21 reads them in.
     */
    public TaskRunnable(CacheIndexManager cacheIndexManager, List list, TaskCompletionSource taskCompletionSource) {
        this.kind = 21;
        this.first = cacheIndexManager;
        this.third = list;
        this.second = taskCompletionSource;
    }

    /**
     * General form used by the remaining kinds; the caller must pass objects in the slot order the
     * matching case casts them from.
     */
    public TaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // Only case 9 uses this, as its scan index; it is a local, so every run starts the scan
        // from zero.
        int i = 0;
        switch (this.kind) {
            case 0: {
                Throwable error = (Throwable) this.first;
                ListResultDelivery delivery = (ListResultDelivery) this.second;
                List items = (List) this.third;
                // A non-null error wins even if items were also supplied, and exactly one of
                // onError or onResult is called.
                if (error != null) {
                    delivery.callback.onError(error);
                } else {
                    delivery.callback.onResult(items);
                }
                return;
            }
            case 1: {
                ExecutorListener executorListener = (ExecutorListener) this.first;
                Object value = this.second;
                StoreException error = (StoreException) this.third;
                // A muted listener silently drops the event and error together; nothing is queued
                // for later.
                if (!executorListener.muted) {
                    executorListener.delegate.onEvent(value, error);
                }
                return;
            }
            case 2: {
                TaskSupplier supplier = (TaskSupplier) this.first;
                Executor executor = (Executor) this.second;
                TaskCompletionSource completion = (TaskCompletionSource) this.third;
                // The supplied task's outcome is copied into completion by a continuation running
                // on the given executor. If call itself throws, completion is failed right away. A
                // non-Exception throwable, such as an Error, is wrapped in IllegalStateException
                // so the completion still ends.
                try {
                    ((Task) supplier.call()).continueWith(executor, new TaskResultContinuation(completion));
                } catch (Exception exception) {
                    completion.setException(exception);
                } catch (Throwable throwable) {
                    completion.setException(new IllegalStateException("Unhandled throwable in callTask.", throwable));
                }
                return;
            }
            case 3: {
                String sourcePath = (String) this.first;
                String targetPath = (String) this.second;
                FlutterResult result = (FlutterResult) this.third;
                try {
                    // On success the result receives the target path. Any exception is reported
                    // with the EXTRACT_FAILED code and the exception's message. Either answer is
                    // posted to the main thread, where Flutter takes replies.
                    AudioExtractorPlugin.extractAudioTrack(sourcePath, targetPath);
                    new Handler(Looper.getMainLooper()).post(() -> result.success(targetPath));
                } catch (Exception exception) {
                    new Handler(Looper.getMainLooper()).post(() -> result.error("EXTRACT_FAILED", exception.getMessage(), null));
                }
                return;
            }
            case 4: {
                AudioSourceController source = (AudioSourceController) this.first;
                Executor executor = (Executor) this.second;
                AudioSourceCallback callback = (AudioSourceCallback) this.third;
                // Ordinal 0 is the only state that accepts a callback; ordinals 1 and 2 are
                // treated as a programming error, and any higher ordinal leaves the callback
                // unchanged without complaint.
                int stateOrdinal = EnumSupport.ordinal(source.state);
                if (stateOrdinal != 0) {
                    if (stateOrdinal == 1 || stateOrdinal == 2) {
                        throw new AssertionError("The audio recording callback must be registered before the audio source is started.");
                    }
                } else {
                    source.callbackExecutor = executor;
                    source.callback = callback;
                }
                return;
            }
            case 5: {
                AudioTrack audioTrack = (AudioTrack) this.first;
                Handler handler = (Handler) this.second;
                AudioTrackListener listener = (AudioTrackListener) this.third;
                // flush comes before release so buffered data is dropped before the track's
                // resources are freed. The finally block runs even if either call throws.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // Posting to a handler whose looper thread has ended would not deliver, so the
                    // listener is only notified while that thread is alive.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new ListenerRunnable(listener, 13));
                    }
                    synchronized (AudioTrackReleaser.releaseLock) {
                        // The shared release executor is shut down once no release is pending.
                        if (--AudioTrackReleaser.pendingReleaseCount == 0) {
                            ExecutorService releaseExecutor = AudioTrackReleaser.releaseExecutor;
                            releaseExecutor.shutdown();
                            AudioTrackReleaser.releaseExecutor = null;
                        }
                    }
                }
                return;
            }
            case 6: {
                AudioStreamHolder holder = (AudioStreamHolder) this.first;
                AudioStreamCallback callback = (AudioStreamCallback) this.second;
                CallbackExecutor executor = (CallbackExecutor) this.third;
                AudioRecordStream stream = holder.stream;
                // The callback may only be swapped while the stream is not started and not
                // released; either check failing stops the branch before any field changes.
                CheckUtils.checkState("AudioStream can not be started when setCallback.", !stream.started.get());
                stream.checkNotReleased();
                stream.callback = callback;
                stream.callbackExecutor = executor;
                // Recording callbacks exist only from API 29 (Q). An existing adapter is
                // unregistered first so it is never registered twice, then reused, or created
                // once, and registered with the new executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    RecordingCallbackAdapter recordingCallback = stream.recordingCallback;
                    if (recordingCallback != null) {
                        AudioRecordCompat.unregisterRecordingCallback(stream.audioRecord, recordingCallback);
                    }
                    if (stream.recordingCallback == null) {
                        stream.recordingCallback = new RecordingCallbackAdapter(stream);
                    }
                    AudioRecordCompat.registerRecordingCallback(stream.audioRecord, executor, stream.recordingCallback);
                }
                return;
            }
            case 7: {
                MessageDispatcher messageDispatcher = (MessageDispatcher) this.first;
                ConfigSource configSource = (ConfigSource) this.second;
                DispatchCallback callback = (DispatchCallback) this.third;
                // Both this case and case 8 encode the config source the same way. This case sends
                // it with dispatch, and case 8 with dispatchForResult and a ResultCallback.
                messageDispatcher.dispatch(MessageCodec.encode(configSource), callback);
                return;
            }
            case 8: {
                MessageDispatcher messageDispatcher = (MessageDispatcher) this.first;
                ConfigSource configSource = (ConfigSource) this.second;
                ResultCallback callback = (ResultCallback) this.third;
                messageDispatcher.dispatchForResult(MessageCodec.encode(configSource), callback);
                return;
            }
            case 9: {
                ArrayList entries = (ArrayList) this.first;
                EntryEvent event = (EntryEvent) this.second;
                String name = (String) this.third;
                try {
                    int size = entries.size();
                    Object found;
                    // Linear search for the first entry whose name equals the given name;
                    // Intrinsics.areEqual makes a null name match an entry whose name is also
                    // null. If nothing matches, found ends as null. Example: with names a, b, b
                    // and name b, the first b (index 1) is chosen.
                    do {
                        if (i >= size) {
                            found = null;
                            break;
                        }
                        found = entries.get(i);
                        i++;
                    } while (!Intrinsics.areEqual(((NamedEntry) found).getName(), name));
                    EntryBase entry = (NamedEntry) found;
                    if (entry != null) {
                        // An entry found without an event handler drops the event without any
                        // error.
                        EntryEventHandler handler = entry.getEventHandler();
                        if (handler != null) {
                            handler.handle(event);
                            return;
                        }
                    }
                    return;
                } catch (IllegalArgumentException illegalArgumentException) {
                    // A failed lookup is ignored.
                }
                return;
            }
            case 10: {
                EventScheduler scheduler = (EventScheduler) this.first;
                TransportTarget target = (TransportTarget) this.second;
                String backendName = target.backendName;
                TransportEvent event = (TransportEvent) this.third;
                Logger logger = EventScheduler.LOGGER;
                try {
                    BackendEntry backend = scheduler.backendRegistry.get(backendName);
                    // An unregistered backend is logged, and the event is dropped. The callback is
                    // told of that, of any exception during decoration or submission, or of the
                    // submission (null).
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        callback.onSchedule(new IllegalArgumentException(message));
                    } else {
                        TransportEvent decorated = ((EventDecorator) backend).decorate(event);
                        WorkQueue workQueue = scheduler.workQueue;
                        // The decorated event, not the original, is queued, so anything the
                        // backend adds to it reaches the scheduled task.
                        ScheduleEventTask task = new ScheduleEventTask(scheduler, target, decorated, 0);
                        ((SerialWorkQueue) workQueue).submit(task);
                        // Success is reported as soon as the task is submitted, before it has run,
                        // so later failures inside the task are not seen by this callback.
                        callback.onSchedule(null);
                    }
                } catch (Exception exception) {
                    logger.warning("Error scheduling event " + exception.getMessage());
                    callback.onSchedule(exception);
                }
                return;
            }
            case 11: {
                ViewGroup container = (ViewGroup) this.first;
                View view = (View) this.second;
                ViewAnimationEffect effect = (ViewAnimationEffect) this.third;
                // Kotlin null checks: a null container or effect throws NullPointerException
                // before any transition is ended.
                Intrinsics.checkNotNullParameter(container, "$container");
                Intrinsics.checkNotNullParameter(effect, "this$0");
                // The view's transition is ended before the effect is marked complete, so the
                // container has already released the view when the operation is told the effect
                // finished.
                container.endViewTransition(view);
                ((EffectOperation) effect.animationInfo.operation).completeEffect(effect);
                return;
            }
            case 12: {
                StreamEndpoint endpoint = (StreamEndpoint) this.first;
                EndpointMessage message = (EndpointMessage) this.second;
                ReplyFuture reply = (ReplyFuture) this.third;
                // The reply completes with null only if the handler returns normally. A
                // RuntimeException fails the reply, and an Error is not caught, so the reply then
                // stays pending while the error leaves run.
                try {
                    endpoint.handler.onMessage(message);
                    reply.complete(null);
                } catch (RuntimeException exception) {
                    reply.fail(exception);
                }
                return;
            }
            case 13: {
                StreamEndpoint endpoint = (StreamEndpoint) this.first;
                Runnable whenReady = (Runnable) this.second;
                Runnable otherwise = (Runnable) this.third;
                // Exactly one of the two runnables runs, chosen by the endpoint's ready flag at
                // the moment this branch executes; both run on the current thread.
                if (endpoint.ready) {
                    whenReady.run();
                } else {
                    otherwise.run();
                }
                return;
            }
            case 14: {
                LocalEndpoint endpoint = (LocalEndpoint) this.first;
                EndpointMessage message = (EndpointMessage) this.second;
                ReplyFuture reply = (ReplyFuture) this.third;
                // Same contract as case 12, for a local endpoint: a normal return completes the
                // reply with null, and a RuntimeException fails it.
                try {
                    endpoint.handler.onMessage(message);
                    reply.complete(null);
                } catch (RuntimeException exception) {
                    reply.fail(exception);
                }
                return;
            }
            case 15: {
                LocalEndpoint endpoint = (LocalEndpoint) this.first;
                Runnable whenReady = (Runnable) this.second;
                Runnable otherwise = (Runnable) this.third;
                // Same choice as case 13: the local endpoint's ready flag picks exactly one
                // runnable, which runs on the current thread.
                if (endpoint.ready) {
                    whenReady.run();
                } else {
                    otherwise.run();
                }
                return;
            }
            case 16: {
                EmojiLoadTask loadTask = (EmojiLoadTask) this.first;
                CallbackHelper callback = (CallbackHelper) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                try {
                    FontLoaderConfig config = EmojiFontConfigFactory.create(loadTask.context);
                    // A device with no font provider gets a RuntimeException, which the catch
                    // below turns into a failure report.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader loader = (FontMetadataLoader) config.metadataLoader;
                    // The executor is handed to the loader under its lock before load starts, so
                    // the loader already sees it when loading begins.
                    synchronized (loader.lock) {
                        loader.executor = threadPoolExecutor;
                    }
                    ((MetadataLoader) config.metadataLoader).load(new MetadataLoadCallback(callback, threadPoolExecutor));
                } catch (Throwable throwable) {
                    // On any failure the callback hears of it and the executor created for this
                    // load is shut down. On success the executor stays running for the metadata
                    // load callback.
                    callback.onFailed(throwable);
                    threadPoolExecutor.shutdown();
                }
                return;
            }
            case 17: {
                EncoderCallback callback = (EncoderCallback) this.second;
                String message = (String) this.third;
                Throwable error = (Throwable) this.first;
                // The message and cause are wrapped together in one EncodeError and delivered on
                // the calling thread.
                callback.onEncodeError(new EncodeError(message, error));
                return;
            }
            case 18: {
                MediaEncoder encoder = (MediaEncoder) this.first;
                ArrayList pendingBuffers = (ArrayList) this.second;
                Runnable onStopped = (Runnable) this.third;
                // When the state is 8 the codec is not touched at all; otherwise a pending-buffer
                // log is followed by either a stop or a flush.
                if (encoder.state != 8) {
                    if (!pendingBuffers.isEmpty()) {
                        LogFlags.debug(encoder.tag, "encoded data and input buffers are returned");
                    }
                    // A surface-input encoder whose input is still running, on a device without
                    // the listed quirk, keeps its codec halted by stop or flush and sets
                    // codecHalted so the reset below is skipped. Every other case simply stops the
                    // codec.
                    if (encoder.input instanceof SurfaceEncoderInput && !encoder.inputStopped
                            && QuirkRegistry.quirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null) {
                        if (encoder.stopInsteadOfFlush) {
                            LogFlags.debug(encoder.tag, "mMediaCodec.stop()");
                            encoder.mediaCodec.stop();
                        } else {
                            LogFlags.debug(encoder.tag, "mMediaCodec.flush()");
                            encoder.mediaCodec.flush();
                        }
                        encoder.codecHalted = true;
                    } else {
                        LogFlags.debug(encoder.tag, "mMediaCodec.stop()");
                        encoder.mediaCodec.stop();
                    }
                }
                onStopped.run();
                // The state is read after onStopped has run. 7 releases the encoder. Any other
                // value resets the codec unless it was already halted, and sets state 1. 5 then
                // restarts the encoder, and 6 restarts and pauses it. Example: state 6 gives
                // setState(1), start(), pause().
                int state = encoder.state;
                if (state == 7) {
                    encoder.releaseInternal();
                } else {
                    if (!encoder.codecHalted) {
                        encoder.resetCodec();
                    }
                    encoder.setState(1);
                    if (state == 5 || state == 6) {
                        encoder.start();
                        if (state == 6) {
                            encoder.pause();
                        }
                    }
                }
                return;
            }
            case 19: {
                ObservableValue observable = (ObservableValue) this.first;
                StateObserver observer = (StateObserver) this.second;
                Executor executor = (Executor) this.third;
                Map observers = observable.observers;
                // Registering an observer already present replaces its executor, since Map.put
                // keeps one entry per key.
                observers.put(observer, executor);
                ObservedState state = observable.value;
                // The current value is sent straight away on the observer's executor, so a new
                // observer does not wait for the next change to learn the state.
                executor.execute(new ObserverRunnable(24, observer, state));
                return;
            }
            case 20: {
                CodecCallback codecCallback = (CodecCallback) this.first;
                Executor executor = (Executor) this.second;
                EncoderCallback callback = (EncoderCallback) this.third;
                MediaEncoder encoder = codecCallback.encoder;
                // A state of 8 suppresses the notice. A rejected post is logged and not retried,
                // so the callback never hears of it.
                if (encoder.state != 8) {
                    try {
                        Objects.requireNonNull(callback);
                        executor.execute(new EncoderCallbackRunnable(callback, 1));
                    } catch (RejectedExecutionException rejectedExecutionException) {
                        LogFlags.warn(encoder.tag, "Unable to post to the supplied executor.", rejectedExecutionException);
                    }
                }
                return;
            }
            case 21: {
                CacheIndexManager cacheIndexManager = (CacheIndexManager) this.first;
                List mutations = (List) this.third;
                TaskCompletionSource completion = (TaskCompletionSource) this.second;
                SyncCoordinator sync = cacheIndexManager.syncEngine;
                // The check runs before anything is written, so a missing callback stops the write
                // with no local change.
                sync.assertCallback("writeMutations");
                LocalDataStore localStore = (LocalDataStore) sync.localStore;
                WriteTime writeTime = new WriteTime(new Date());
                // Keys are gathered into a set, so two mutations on the same document count once.
                // All mutations share one write time and are written in a single persistence
                // transaction.
                HashSet keys = new HashSet<>();
                for (WriteOperation operation : (List<WriteOperation>) mutations) {
                    keys.add(operation.key);
                }
                WriteBatchResult result = (WriteBatchResult) localStore.persistence.runForResult("Locally write mutations", new WriteMutationsTask(localStore, keys, mutations, writeTime));
                int batchId = result.batchId;
                HashMap userCallbacks = (HashMap) sync.userCallbacks;
                // Callbacks are grouped by user and then by batch id. The completion is not
                // resolved here; it is stored under the new batch id so it can be settled once
                // that batch is acknowledged or rejected.
                Map callbacks = (Map) userCallbacks.get((UserKey) sync.currentUser);
                if (callbacks == null) {
                    callbacks = new HashMap<>();
                    userCallbacks.put((UserKey) sync.currentUser, callbacks);
                }
                callbacks.put(batchId, completion);
                // Local views are updated with the batch's changes before the remote pipeline is
                // filled, so listeners see the write before it is sent.
                sync.emitSnapshots(result.changes, null);
                ((RemoteSync) sync.remoteStore).fillWritePipeline();
                return;
            }
            case 22: {
                CacheIndexManager cacheIndexManager = (CacheIndexManager) this.first;
                String queryName = (String) this.second;
                TaskCompletionSource completion = (TaskCompletionSource) this.third;
                LocalDataStore localStore = cacheIndexManager.localStore;
                // Completion gets a query spec rebuilt from the saved target's path, collection
                // group, filters, ordering, limit, limit type and bounds, or null when no query
                // has that name.
                SavedQuery savedQuery = (SavedQuery) localStore.persistence.runForResult("Get named query", new LocalStoreTask(2, localStore, queryName));
                if (savedQuery != null) {
                    BundledQueryData bundledQuery = savedQuery.bundledQuery;
                    QueryTarget target = bundledQuery.target;
                    completion.setResult(new QuerySpec(target.path, target.collectionGroup, target.filters, target.orderBys, target.limit, bundledQuery.limitType, target.startAt, target.endAt));
                } else {
                    completion.setResult(null);
                }
                return;
            }
            case 23: {
                CacheIndexManager cacheIndexManager = (CacheIndexManager) this.first;
                BundleStreamReader reader = (BundleStreamReader) this.second;
                InputStream input = reader.input;
                LoadTask loadTask = (LoadTask) this.third;
                SyncCoordinator sync = cacheIndexManager.syncEngine;
                LocalDataStore localStore = (LocalDataStore) sync.localStore;
                PersistenceLayer persistence = localStore.persistence;
                try {
                    BundleMetadataInfo metadata = reader.metadata;
                    // The bundle header is read lazily: when the reader has no metadata yet, the
                    // first element must be the metadata object, and the byte count restarts at
                    // zero after it. If fail returns instead of throwing, throw null raises a
                    // NullPointerException that the catch below reports as a failed load.
                    if (metadata == null) {
                        BundleElement header = reader.readElement();
                        if (!(header instanceof BundleMetadataInfo)) {
                            reader.fail("Expected first element in bundle to be a metadata object");
                            throw null;
                        }
                        metadata = (BundleMetadataInfo) header;
                        reader.metadata = metadata;
                        reader.bytesRead = 0L;
                    }
                    // A bundle with nothing newer than what is stored is skipped. The result below
                    // is still set with full totals, so callers cannot tell a skip from a load.
                    if (!(Boolean) persistence.runForResult("Has newer bundle", new LocalStoreTask(1, localStore, metadata))) {
                        loadTask.updateProgress(new LoadProgress(0, metadata.totalDocuments, 0L, metadata.totalBytes, null, 2));
                        BundleLoaderTask loader = new BundleLoaderTask(localStore, metadata);
                        long previousBytes = 0L;
                        while (true) {
                            if (reader.metadata == null) {
                                BundleElement header = reader.readElement();
                                if (!(header instanceof BundleMetadataInfo)) {
                                    reader.fail("Expected first element in bundle to be a metadata object");
                                    throw null;
                                }
                                reader.metadata = (BundleMetadataInfo) header;
                                reader.bytesRead = 0L;
                            }
                            BundleElement element = reader.readElement();
                            if (element == null) {
                                break;
                            }
                            long bytesRead = reader.bytesRead;
                            // Each element is charged only the bytes read since the previous
                            // element. Example: cumulative counts of 100 then 250 give deltas of
                            // 100 and 150.
                            LoadProgress progress = loader.addElement(element, bytesRead - previousBytes);
                            if (progress != null) {
                                loadTask.updateProgress(progress);
                            }
                            previousBytes = bytesRead;
                        }
                        // Changes are applied and shown to listeners once, after the whole stream
                        // is read, and only then is the bundle recorded as saved.
                        sync.emitSnapshots(loader.applyChanges(), null);
                        persistence.run("Save bundle", new SaveBundleTask(1, localStore, metadata));
                    }
                    int totalDocuments = metadata.totalDocuments;
                    long totalBytes = metadata.totalBytes;
                    loadTask.setResult(new LoadProgress(totalDocuments, totalDocuments, totalBytes, totalBytes, null, 3));
                } catch (Exception exception) {
                    // Any failure, including a malformed element, is logged and reported as
                    // INVALID_ARGUMENT with the original exception as cause.
                    StoreLogger.log(2, "Firestore", "Loading bundle failed : %s", exception);
                    loadTask.setException(new StoreException("Bundle failed to load", StoreErrorCode.INVALID_ARGUMENT, exception));
                } finally {
                    try {
                        // The stream is closed on every path, and a close failure is only logged
                        // so it cannot replace the load result.
                        input.close();
                    } catch (IOException ioException) {
                        StoreLogger.log(2, "SyncEngine", "Exception while closing bundle", ioException);
                    }
                }
                return;
            }
            case 24: {
                AnalyticsHandler handler = (AnalyticsHandler) this.first;
                String value = (String) this.second;
                TaskCompletionSource completion = (TaskCompletionSource) this.third;
                try {
                    FirebaseAnalytics analytics = handler.analytics;
                    if (analytics == null) {
                        // This Kotlin helper throws, so a missing analytics instance fails the
                        // completion through the catch below.
                        Intrinsics.throwUninitializedPropertyAccessException("analytics");
                        throw null;
                    }
                    analytics.setUserId(value);
                    completion.setResult(null);
                } catch (Exception exception) {
                    completion.setException(exception);
                }
                return;
            }
            case 25: {
                AuthRequest request = (AuthRequest) this.first;
                AuthResultCallback callback = (AuthResultCallback) this.second;
                Boolean forceRefresh = (Boolean) this.third;
                AuthUser user = AuthUserResolver.currentUser(request);
                if (user == null) {
                    callback.error(AuthErrors.noCurrentUser());
                } else {
                    try {
                        boolean refresh = forceRefresh;
                        // Tasks.await blocks this thread until the token task finishes, and the
                        // Play services task library rejects it on the main thread, so this
                        // runnable must run on a background executor. forceRefresh is unboxed
                        // first, so a null Boolean throws NullPointerException before any catch is
                        // entered.
                        callback.success(CallbackHelper.toTokenResultMap((TokenResult) Tasks.await(FirebaseAuth.getInstance(AppLookup.getApp(((AuthUserImpl) user).appName)).getAccessToken(user, refresh))));
                    } catch (Exception exception) {
                        callback.error(AuthErrors.fromException(exception));
                    }
                }
                return;
            }
            case 26: {
                FirestoreProvider provider = (FirestoreProvider) this.first;
                String indexConfiguration = (String) this.second;
                FirestoreRequest request = (FirestoreRequest) this.third;
                try {
                    // Blocks until the index configuration is applied. Any failure, including an
                    // interrupted wait, goes to the request through reportError rather than out of
                    // run.
                    Tasks.await(FirestoreAccess.getFirestore(provider).configureIndexes(indexConfiguration));
                    request.success(null);
                } catch (Exception exception) {
                    CheckUtils.reportError(request, exception);
                }
                return;
            }
            case 27: {
                FirestoreProvider provider = (FirestoreProvider) this.first;
                DocumentRequest documentRequest = (DocumentRequest) this.second;
                FirestoreRequest request = (FirestoreRequest) this.third;
                try {
                    // Blocks until the delete finishes and passes its Void result, which is null,
                    // to success.
                    request.success((Void) Tasks.await(FirestoreAccess.getFirestore(provider).document(documentRequest.path).delete()));
                } catch (Exception exception) {
                    CheckUtils.reportError(request, exception);
                }
                return;
            }
            case 28: {
                FirestoreProvider provider = (FirestoreProvider) this.first;
                DocumentRequest documentRequest = (DocumentRequest) this.second;
                FirestoreRequest request = (FirestoreRequest) this.third;
                try {
                    DocumentRef document = FirestoreAccess.getFirestore(provider).document(documentRequest.path);
                    Map data = documentRequest.data;
                    Objects.requireNonNull(data);
                    Boolean merge = documentRequest.options.merge;
                    Task task;
                    // A true merge flag takes priority. Otherwise a field list means only those
                    // paths are merged, and with neither the document is overwritten. Example:
                    // merge null and mergeFields ["a"] merge only field a.
                    if (merge != null && merge) {
                        task = document.set(data, SetMode.MERGE);
                    } else {
                        List mergeFields = documentRequest.options.mergeFields;
                        task = mergeFields != null
                                ? document.set(data, SetMode.mergeFieldPaths(ConversionUtils.toFieldPaths(mergeFields)))
                                : document.set(data, SetMode.OVERWRITE);
                    }
                    request.success((Void) Tasks.await(task));
                } catch (Exception exception) {
                    CheckUtils.reportError(request, exception);
                }
                return;
            }
            default: {
                // Here the request sits in first and the provider in second, the reverse of cases
                // 26 to 28.
                DocumentRequest documentRequest = (DocumentRequest) this.first;
                FirestoreProvider provider = (FirestoreProvider) this.second;
                FirestoreRequest request = (FirestoreRequest) this.third;
                HashMap registry = FirestoreAccess.registry;
                try {
                    // The source and timestamp options are converted before the blocking read. The
                    // snapshot returned is turned into data for the request, and any failure goes
                    // to reportError.
                    int source = ConversionUtils.toSource(documentRequest.source);
                    request.success(ConversionUtils.toSnapshotData((DocumentSnapshotResult) Tasks.await(FirestoreAccess.getFirestore(provider).document(documentRequest.path).get(source)), ConversionUtils.toTimestampBehavior(documentRequest.timestampBehavior)));
                } catch (Exception exception) {
                    CheckUtils.reportError(request, exception);
                }
                return;
            }
        }
    }
}
