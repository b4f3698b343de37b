/*
 * Packs many unrelated one-argument callbacks into a single Function1 class. An integer mode and a
 * target object are fixed at construction, and invoke picks its behaviour from the mode. invoke
 * casts the target and its argument to the types that mode expects, so a mode paired with the
 * wrong kind of target fails with ClassCastException. Modes 0, 3, 4, 12, 16 and the default return
 * a computed value: a string, a stored value, a Boolean or a graph. Every other mode performs a
 * side effect and returns Unit.INSTANCE.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CaptureResult;
import android.view.Display;

import com.zenrirel.webaura.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;

public final class DispatchFunction implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch in invoke. Values 0 to 17 each have their own case, and any other value
     * falls through to the host-matching default.
     */
    public final int mode;
    /**
     * The object the selected branch acts on. Its runtime type must match what that branch casts
     * it to.
     */
    public final Object target;

    public DispatchFunction(int mode, Object target, Object unused) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Same as the other constructor, with the argument order swapped.
     */
    public DispatchFunction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch(this.mode) {
            case 0: {
                // An element identical to the target prints as "(this Collection)" instead of its
                // own string. This keeps a collection that contains itself from recursing
                // endlessly while being rendered.
                return arg == this.target ? "(this Collection)" : String.valueOf(arg);
            }
            case 1: {
                FutureCompleter completer = (FutureCompleter)this.target;
                Throwable error = (Throwable)arg;
                // A null throwable means normal completion, so the completer gets a null value.
                // Cancellation is reported as cancellation rather than as a failure, and any other
                // throwable is passed through as the exception.
                if(error != null) {
                    if(error instanceof CancellationException) {
                        completer.setCancelled();
                    }
                    else {
                        completer.setException(error);
                    }
                }
                else {
                    completer.set(null);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                int streamType = (Integer)arg;
                Activity activity = ((CurrentActivityHolder)this.target).activity;
                // With no activity held, the volume-stream request is dropped, and Unit is still
                // returned.
                if(activity != null) {
                    activity.setVolumeControlStream(streamType);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                return ((ValueHolder)this.target).value;
            }
            case 4: {
                Display.Mode wanted = (Display.Mode)this.target;
                Display.Mode candidate = (Display.Mode)arg;
                // Compares physical resolution only. For example, a candidate of 1920x1080 matches
                // a wanted 1920x1080 mode whatever its refresh rate.
                return candidate.getPhysicalWidth() == wanted.getPhysicalWidth() && candidate.getPhysicalHeight() == wanted.getPhysicalHeight();
            }
            case 5: {
                MainActivity activity = (MainActivity)this.target;
                String action = (String)arg;
                Intrinsics.checkNotNullParameter(action, "action");
                // The work is posted through runOnUiThread, so this may be called from any thread.
                // It runs immediately if the caller is already on the UI thread, and later
                // otherwise.
                activity.runOnUiThread(new MediaEventTask(activity, action, 1));
                return Unit.INSTANCE;
            }
            case 6: {
                ((ResettableHolder)this.target).set(null);
                return Unit.INSTANCE;
            }
            case 7: {
                ((QueueHolder)this.target).queue.addLast(arg);
                return Unit.INSTANCE;
            }
            case 8: {
                ((CompletableDeferred)this.target).complete(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 9: {
                ((CompletionOwner)this.target).completion.complete(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 10: {
                CameraController owner = (CameraController)this.target;
                ActiveCamera activeCamera = (ActiveCamera)arg;
                // The state field's current value is cast to CameraStateHolder and handed a new
                // event that wraps the camera.
                Intrinsics.checkNotNullParameter(activeCamera, "activeCamera");
                ((CameraStateHolder)owner.state.value).postValue(new CameraActiveEvent(activeCamera));
                return Unit.INSTANCE;
            }
            case 11: {
                ((QueueHolder)this.target).queue.addLast(arg);
                return Unit.INSTANCE;
            }
            case 12: {
                Map expected = (Map)this.target;
                FrameMetadata metadata = (FrameMetadata)arg;
                Intrinsics.checkNotNullParameter(metadata, "frameMetadata");
                // every expected key must carry one of its listed values in the frame metadata
                Iterator entries = expected.entrySet().iterator();
                while(entries.hasNext()) {
                    Map.Entry entry = (Map.Entry)entries.next();
                    CaptureResult.Key key = (CaptureResult.Key)entry.getKey();
                    // Example: expected maps a key to [2, 3]. A frame reporting 3 for that key
                    // passes, while one reporting 1 returns false at once. An empty expected map
                    // always yields true.
                    if(!CollectionsKt.contains(((List)entry.getValue()), metadata.get(key))) {
                        return false;
                    }
                }
                return true;
            }
            case 13: {
                CurrentValueHolder holder = (CurrentValueHolder)this.target;
                HeldValue value = (HeldValue)arg;
                Intrinsics.checkNotNullParameter(value, "");
                // Replaces the holder's current value with the argument, which must not be null.
                holder.current = value;
                return Unit.INSTANCE;
            }
            case 14: {
                FlutterResult result = (FlutterResult)this.target;
                RecognizedText text = (RecognizedText)arg;
                // Builds a nested map tree for the result: the full text plus blocks. Each block
                // holds lines, each line holds elements, and each element holds symbols.
                // RecognizedItemWriter.write fills every level with text, box, corners and
                // language.
                Pair textEntry = new Pair("text", text.text);
                Iterable blocks = Collections.unmodifiableList(text.textBlocks);
                Intrinsics.checkNotNullExpressionValue(blocks, "getTextBlocks(...)");
                // collectionSizeOrDefault presizes the list to the source's size, or to 10 when
                // the iterable is not a Collection.
                ArrayList blockMaps = new ArrayList(CollectionsKt.collectionSizeOrDefault(blocks, 10));
                for(TextBlock block : (Iterable<TextBlock>)blocks) {
                    LinkedHashMap blockMap = new LinkedHashMap();
                    String blockText = block.getText();
                    Rect blockBox = block.boundingBox;
                    Point[] blockCorners = block.cornerPoints;
                    String blockLanguage = block.recognizedLanguage;
                    Intrinsics.checkNotNullExpressionValue(blockLanguage, "getRecognizedLanguage(...)");
                    // Blocks pass null for confidence and angle, while lines, elements and symbols
                    // pass their own values.
                    RecognizedItemWriter.write(blockMap, blockText, blockBox, blockCorners, blockLanguage, null, null);
                    Iterable lines;
                    // Each child list is read while holding its parent object's monitor. The same
                    // pattern is repeated at every level below.
                    synchronized(block) {
                        lines = block.lines;
                    }
                    Intrinsics.checkNotNullExpressionValue(lines, "getLines(...)");
                    ArrayList lineMaps = new ArrayList(CollectionsKt.collectionSizeOrDefault(lines, 10));
                    for(TextLine line : (Iterable<TextLine>)lines) {
                        LinkedHashMap lineMap = new LinkedHashMap();
                        String lineText = line.getText();
                        Rect lineBox = line.boundingBox;
                        Point[] lineCorners = line.cornerPoints;
                        String lineLanguage = line.recognizedLanguage;
                        Intrinsics.checkNotNullExpressionValue(lineLanguage, "getRecognizedLanguage(...)");
                        RecognizedItemWriter.write(lineMap, lineText, lineBox, lineCorners, lineLanguage, line.confidence, line.angle);
                        Iterable elements;
                        synchronized(line) {
                            elements = line.elements;
                        }
                        Intrinsics.checkNotNullExpressionValue(elements, "getElements(...)");
                        ArrayList elementMaps = new ArrayList(CollectionsKt.collectionSizeOrDefault(elements, 10));
                        for(TextElement element : (Iterable<TextElement>)elements) {
                            LinkedHashMap elementMap = new LinkedHashMap();
                            String elementText = element.getText();
                            Rect elementBox = element.boundingBox;
                            Point[] elementCorners = element.cornerPoints;
                            String elementLanguage = element.recognizedLanguage;
                            Intrinsics.checkNotNullExpressionValue(elementLanguage, "getRecognizedLanguage(...)");
                            RecognizedItemWriter.write(elementMap, elementText, elementBox, elementCorners, elementLanguage, element.confidence, element.angle);
                            Iterable symbols;
                            synchronized(element) {
                                symbols = element.symbols;
                            }
                            Intrinsics.checkNotNullExpressionValue(symbols, "getSymbols(...)");
                            ArrayList symbolMaps = new ArrayList(CollectionsKt.collectionSizeOrDefault(symbols, 10));
                            for(TextSymbol symbol : (Iterable<TextSymbol>)symbols) {
                                LinkedHashMap symbolMap = new LinkedHashMap();
                                String symbolText = symbol.getText();
                                Rect symbolBox = symbol.boundingBox;
                                Point[] symbolCorners = symbol.cornerPoints;
                                String symbolLanguage = symbol.recognizedLanguage;
                                Intrinsics.checkNotNullExpressionValue(symbolLanguage, "getRecognizedLanguage(...)");
                                RecognizedItemWriter.write(symbolMap, symbolText, symbolBox, symbolCorners, symbolLanguage, symbol.confidence, symbol.angle);
                                symbolMaps.add(symbolMap);
                            }
                            elementMap.put("symbols", symbolMaps);
                            elementMaps.add(elementMap);
                        }
                        lineMap.put("elements", elementMaps);
                        lineMaps.add(lineMap);
                    }
                    blockMap.put("lines", lineMaps);
                    blockMaps.add(blockMap);
                }
                // The result is delivered once, only after the whole tree is built. If building
                // throws, success is never called from here.
                result.success(MapsKt.mapOf(textEntry, new Pair("blocks", blockMaps)));
                return Unit.INSTANCE;
            }
            case 15: {
                ((PendingValueHolder)this.target).pending = null;
                return Unit.INSTANCE;
            }
            case 16: {
                CameraGraphFactory owner = (CameraGraphFactory)this.target;
                GraphConfig config = (GraphConfig)arg;
                Intrinsics.checkNotNullParameter(config, "config");
                CameraPipe pipe = owner.pipe;
                CameraGraph graph;
                // The closed check and the graph creation run under one lock. Nothing else
                // synchronizing on pipe.lock can interleave between them, and once the pipe is
                // closed every call throws IllegalStateException.
                synchronized(pipe.lock) {
                    if(pipe.closed) {
                        throw new IllegalStateException("Check failed.");
                    }
                    // Each graph is named from one shared incrementing counter, for example
                    // CameraGraph-5 followed by CameraGraph-6.
                    String graphName = "CameraGraph-" + AtomicCounter.updater.incrementAndGet(GraphId.counter);
                    graph = pipe.create(config, new GraphId(graphName));
                }
                return graph;
            }
            case 17: {
                // Releases every surface in the captured list in list order, ignoring the
                // argument.
                for(DeferrableSurface surface : (List<DeferrableSurface>)this.target) {
                    surface.release();
                }
                return Unit.INSTANCE;
            }
            default: {
                AdblockHandler matcher = (AdblockHandler)this.target;
                String host = (String)arg;
                // A null or empty host, or an empty rule set, returns false without any lookup.
                if(host != null && host.length() != 0) {
                    Set domains = matcher.rules;
                    if(!domains.isEmpty()) {
                        // Lowercased with Locale.ROOT so matching does not depend on the device
                        // locale. Rules must therefore be stored in lower case to match.
                        String candidate = host.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(candidate, "toLowerCase(...)");
                        // drop one leading dot-separated label per step until a listed entry matches
                        while(true) {
                            if(domains.contains(candidate)) {
                                return true;
                            }
                            // Example: for ads.tracker.example.com, it tests
                            // ads.tracker.example.com, then tracker.example.com, example.com and
                            // com. It returns false once no dot remains.
                            int dot = candidate.indexOf('.', 0);
                            if(dot < 0) {
                                break;
                            }
                            candidate = candidate.substring(dot + 1);
                            Intrinsics.checkNotNullExpressionValue(candidate, "substring(...)");
                        }
                    }
                }
                return false;
            }
        }
    }
}
