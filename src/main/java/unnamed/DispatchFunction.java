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
import kotlin.collections.AbstractCollection;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;

public final class DispatchFunction implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final Object target;

    public DispatchFunction(int mode, Object target, Object unused) {
        this.mode = mode;
        this.target = target;
    }

    public DispatchFunction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch(this.mode) {
            case 0: {
                return arg == ((AbstractCollection)this.target) ? "(this Collection)" : String.valueOf(arg);
            }
            case 1: {
                fj completer = (fj)this.target;
                Throwable error = (Throwable)arg;
                if(error != null) {
                    if(error instanceof CancellationException) {
                        completer.c();
                    }
                    else {
                        completer.d(error);
                    }
                }
                else {
                    completer.b(null);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                int streamType = (Integer)arg;
                Activity activity = ((XQ)this.target).e;
                if(activity != null) {
                    activity.setVolumeControlStream(streamType);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                return ((en)this.target).m;
            }
            case 4: {
                Display.Mode wanted = (Display.Mode)this.target;
                Display.Mode candidate = (Display.Mode)arg;
                boolean pipWanted = MainActivity.pipWanted;
                return candidate.getPhysicalWidth() != wanted.getPhysicalWidth() || candidate.getPhysicalHeight() != wanted.getPhysicalHeight() ? false : true;
            }
            case 5: {
                MainActivity activity = (MainActivity)this.target;
                String action = (String)arg;
                boolean pipWanted = MainActivity.pipWanted;
                Intrinsics.checkNotNullParameter(action, "action");
                activity.runOnUiThread(new MediaEventTask(activity, action, 1));
                return Unit.INSTANCE;
            }
            case 6: {
                Pj0 owner = (Pj0)this.target;
                Throwable error = (Throwable)arg;
                owner.f(null);
                return Unit.INSTANCE;
            }
            case 7: {
                ((ArrayDeque)((Lr)this.target).f).addLast(arg);
                return Unit.INSTANCE;
            }
            case 8: {
                CompletableDeferred job = (CompletableDeferred)this.target;
                Throwable error = (Throwable)arg;
                Unit unit = Unit.INSTANCE;
                job.complete(unit);
                return unit;
            }
            case 9: {
                mz0 owner = (mz0)this.target;
                Throwable error = (Throwable)arg;
                CompletableDeferred job = owner.b;
                Unit unit = Unit.INSTANCE;
                job.complete(unit);
                return unit;
            }
            case 10: {
                Pv0 owner = (Pv0)this.target;
                P1 activeCamera = (P1)arg;
                Intrinsics.checkNotNullParameter(activeCamera, "activeCamera");
                ((Oh)owner.e.e).f(new kz0(activeCamera));
                return Unit.INSTANCE;
            }
            case 11: {
                ((ArrayDeque)((Uu0)this.target).f).addLast(arg);
                return Unit.INSTANCE;
            }
            case 12: {
                Map expected = (Map)this.target;
                G5 metadata = (G5)arg;
                Intrinsics.checkNotNullParameter(metadata, "frameMetadata");
                // every expected key must carry one of its listed values in the frame metadata
                Iterator entries = expected.entrySet().iterator();
                while(entries.hasNext()) {
                    Map.Entry entry = (Map.Entry)entries.next();
                    CaptureResult.Key key = (CaptureResult.Key)entry.getKey();
                    if(!CollectionsKt.contains(((List)entry.getValue()), metadata.c(key))) {
                        return Boolean.valueOf(false);
                    }
                }
                return Boolean.valueOf(true);
            }
            case 13: {
                pB0 holder = (pB0)this.target;
                zM0 value = (zM0)arg;
                Intrinsics.checkNotNullParameter(value, "");
                holder.g = value;
                return Unit.INSTANCE;
            }
            case 14: {
                FlutterResult result = (FlutterResult)this.target;
                XO0 text = (XO0)arg;
                Pair textEntry = new Pair("text", text.b);
                Iterable blocks = Collections.unmodifiableList(text.a);
                Intrinsics.checkNotNullExpressionValue(blocks, "getTextBlocks(...)");
                ArrayList blockMaps = new ArrayList(CollectionsKt.collectionSizeOrDefault(blocks, 10));
                for(WO0 block : (Iterable<WO0>)blocks) {
                    LinkedHashMap blockMap = new LinkedHashMap();
                    String blockText = block.m();
                    Rect blockBox = (Rect)block.c;
                    Point[] blockCorners = (Point[])block.d;
                    String blockLanguage = block.b;
                    Intrinsics.checkNotNullExpressionValue(blockLanguage, "getRecognizedLanguage(...)");
                    fP0.a(blockMap, blockText, blockBox, blockCorners, blockLanguage, null, null);
                    Iterable lines;
                    synchronized(block) {
                        lines = block.e;
                    }
                    Intrinsics.checkNotNullExpressionValue(lines, "getLines(...)");
                    ArrayList lineMaps = new ArrayList(CollectionsKt.collectionSizeOrDefault(lines, 10));
                    for(UO0 line : (Iterable<UO0>)lines) {
                        LinkedHashMap lineMap = new LinkedHashMap();
                        String lineText = line.m();
                        Rect lineBox = (Rect)line.c;
                        Point[] lineCorners = (Point[])line.d;
                        String lineLanguage = line.b;
                        Intrinsics.checkNotNullExpressionValue(lineLanguage, "getRecognizedLanguage(...)");
                        fP0.a(lineMap, lineText, lineBox, lineCorners, lineLanguage, line.f, line.g);
                        Iterable elements;
                        synchronized(line) {
                            elements = line.e;
                        }
                        Intrinsics.checkNotNullExpressionValue(elements, "getElements(...)");
                        ArrayList elementMaps = new ArrayList(CollectionsKt.collectionSizeOrDefault(elements, 10));
                        for(TO0 element : (Iterable<TO0>)elements) {
                            LinkedHashMap elementMap = new LinkedHashMap();
                            String elementText = element.m();
                            Rect elementBox = (Rect)element.c;
                            Point[] elementCorners = (Point[])element.d;
                            String elementLanguage = element.b;
                            Intrinsics.checkNotNullExpressionValue(elementLanguage, "getRecognizedLanguage(...)");
                            fP0.a(elementMap, elementText, elementBox, elementCorners, elementLanguage, element.f, element.g);
                            Iterable symbols;
                            synchronized(element) {
                                symbols = element.e;
                            }
                            Intrinsics.checkNotNullExpressionValue(symbols, "getSymbols(...)");
                            ArrayList symbolMaps = new ArrayList(CollectionsKt.collectionSizeOrDefault(symbols, 10));
                            for(VO0 symbol : (Iterable<VO0>)symbols) {
                                LinkedHashMap symbolMap = new LinkedHashMap();
                                String symbolText = symbol.m();
                                Rect symbolBox = (Rect)symbol.c;
                                Point[] symbolCorners = (Point[])symbol.d;
                                String symbolLanguage = symbol.b;
                                Intrinsics.checkNotNullExpressionValue(symbolLanguage, "getRecognizedLanguage(...)");
                                fP0.a(symbolMap, symbolText, symbolBox, symbolCorners, symbolLanguage, symbol.e, symbol.f);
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
                result.success(MapsKt.mapOf(textEntry, new Pair("blocks", blockMaps)));
                return Unit.INSTANCE;
            }
            case 15: {
                ((ZQ0)this.target).j = null;
                return Unit.INSTANCE;
            }
            case 16: {
                zV0 owner = (zV0)this.target;
                hl config = (hl)arg;
                Intrinsics.checkNotNullParameter(config, "config");
                Tl pipe = owner.a;
                pl graph;
                synchronized(pipe.c) {
                    if(pipe.d) {
                        throw new IllegalStateException("Check failed.");
                    }
                    Object currentIds = nl.b;
                    ba counter = nl.b;
                    String graphName = "CameraGraph-" + ba.b.incrementAndGet(counter);
                    graph = pipe.c(config, new nl(graphName));
                }
                return graph;
            }
            case 17: {
                List surfaces = (List)this.target;
                Throwable error = (Throwable)arg;
                for(IB surface : (List<IB>)surfaces) {
                    surface.b();
                }
                return Unit.INSTANCE;
            }
            default: {
                AdblockHandler matcher = (AdblockHandler)this.target;
                String host = (String)arg;
                if(host != null && host.length() != 0) {
                    Set domains = (Set)matcher.rules;
                    if(!domains.isEmpty()) {
                        String candidate = host.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(candidate, "toLowerCase(...)");
                        // drop one leading dot-separated label per step until a listed entry matches
                        while(true) {
                            if(domains.contains(candidate)) {
                                return Boolean.valueOf(true);
                            }
                            int dot = candidate.indexOf(46, 0);
                            if(dot < 0) {
                                break;
                            }
                            candidate = candidate.substring(dot + 1);
                            Intrinsics.checkNotNullExpressionValue(candidate, "substring(...)");
                        }
                    }
                }
                return Boolean.valueOf(false);
            }
        }
    }
}
