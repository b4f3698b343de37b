/*
 * Decodes subtitle segments into bitmap cues, builds encoder and camera configuration objects,
 * assembles a ShimSession from suppliers, and answers method calls that change every WebView in
 * the activity's view tree. These roles share the untyped Object instance fields, and each method
 * casts them to its own types. An instance therefore works only for the role its fields were
 * filled for, and a mismatch surfaces as a ClassCastException. Subtitle parsing keeps its tables
 * in a SubtitleState that grows across parseSubtitlePacket calls until reset() clears it, and each
 * packet ends by rendering the current page. The WebView methods find views through
 * collectWebViews and track installed document-start scripts in a WeakHashMap held in sharedState.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenrirel.webaura.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class ChromeShimHandler implements Supplier, Resettable, SubtitleParser, MethodCallHandler {
    /**
     * Role-dependent: the MainActivity for the WebView methods, the Paint passed to drawRleRow for
     * modifiable objects, the mime type String in buildConfig, the resolution Size in
     * buildSettings, or the Context Supplier in get().
     */
    public Object activityRef;
    /**
     * Role-dependent: the Paint used for region background fills, the AAC profile Integer in
     * buildConfig, the originally configured Size in buildSettings, or the Scheduler Supplier in
     * get().
     */
    public Object paint;
    /**
     * Role-dependent: the Canvas drawing into the shared bitmap, the Timebase, the DynamicRange,
     * the ClosableResource Supplier, the HashSet of BindingObserver, or the Handler whose
     * callbacks clearPendingCallbacks removes.
     */
    public Object canvas;
    /**
     * Role-dependent: the SubtitleState with page, region, CLUT and object tables, the encode
     * sample rate, the SessionExtras, or the ErrorReporter Supplier; activateBackgroundOwner
     * overwrites it with a WeakReference to the chosen WebView.
     */
    public Object subtitleState;
    /**
     * Role-dependent: the Bitmap reused between subtitle packets, the channel count, the
     * zslDisabled flag, the Telemetry Supplier, or the WeakHashMap from WebView to named script
     * handles used by onMethodCall.
     */
    public Object sharedState;
    /**
     * Role-dependent: the DisplayWindow used when no display definition was parsed, the bitrate,
     * the session type, the WorkScheduler Supplier, the HashSet of BindingListener, or the list of
     * Runnables drained by clearPendingCallbacks.
     */
    public Object addedListeners;
    /**
     * Role-dependent: the ClutDefinition used when a region's CLUT id is in neither table, the
     * capture sample rate, the expected frame-rate Range, the Executor Supplier, or the HashSet of
     * BindingCallback.
     */
    public Object scriptListeners;
    public Object channel;
    public Object sweepTask;
    /**
     * Remaps 2-bit pixel codes when the region depth is 2 and the current field data has not
     * carried a 0x20 map table.
     */
    public static final byte[] DEFAULT_CLUT_2 = {0x0, 0x7, 0x8, (byte) 0xF};
    /**
     * Remaps 2-bit pixel codes when the region depth is 3 and the current field data has not
     * carried a 0x21 map table.
     */
    public static final byte[] DEFAULT_CLUT_4 = {0x0, 0x77, (byte) 0x88, (byte) 0xFF};
    /**
     * Remaps 4-bit pixel codes when the region depth is 3 and the current field data has not
     * carried a 0x22 map table; at other depths 4-bit codes index the palette directly.
     */
    public static final byte[] DEFAULT_CLUT_16 = {
            0x00, 0x11, 0x22, 0x33,
            0x44, 0x55, 0x66, 0x77,
            (byte) 0x88, (byte) 0x99,
            (byte) 0xAA, (byte) 0xBB,
            (byte) 0xCC, (byte) 0xDD,
            (byte) 0xEE, (byte) 0xFF
    };

    /**
     * Each part is trimmed and checked in order, so the exception message names the first blank
     * part. A null argument fails on trim() with a NullPointerException before any message is
     * built.
     */
    public static BrandVersion createBrandVersion(String brand, String majorVersion, String fullVersion) {
        if (brand.trim().isEmpty()) {
            throw new IllegalArgumentException("Brand should not be blank.");
        } else if (majorVersion.trim().isEmpty()) {
            throw new IllegalArgumentException("MajorVersion should not be blank.");
        } else if (fullVersion.trim().isEmpty()) {
            throw new IllegalArgumentException("FullVersion should not be blank.");
        } else if (!brand.trim().isEmpty() && !majorVersion.trim().isEmpty() && !fullVersion.trim().isEmpty()) {
            return new BrandVersion(brand, majorVersion, fullVersion);
        } else {
            throw new IllegalStateException("Brand name, major version and full version should not be null or blank.");
        }
    }

    @Override
    public int getApiVersion() {
        return 2;
    }

    /**
     * Starts from three default tables and overwrites only the entries the segment defines, so
     * untouched entries keep their defaults. The returned ClutDefinition carries all three tables,
     * and the caller later picks one by region depth.
     */
    public static ClutDefinition parseClut(BitReader bitReader, int length) {
        int id = bitReader.readBits(8);
        bitReader.skipBits(8);
        // length now counts the bytes left in the segment body after the id byte and the skipped
        // byte; each entry subtracts its own size until nothing remains.
        length -= 2;

        int[] clut2 = {0, 0xFFFFFFFF, 0xFF000000, 0xFF7F7F7F};
        int[] clut4 = createPalette16();
        int[] clut8 = createPalette256();

        while (length > 0) {
            int clutEntryId = bitReader.readBits(8);
            int _2BitY = bitReader.readBits(8);
            int y, cr, cb, alpha;
            // Flag bits in the second byte pick one table per entry, tested in order 0x80, then
            // 0x40, else the 256-entry table, so an entry with both high flags set updates only
            // the 4-entry table.
            int[] clut = (_2BitY & 0x80) != 0 ? clut2 : (_2BitY & 0x40) != 0 ? clut4 : clut8;
            // The low bit selects full 8-bit components (6 bytes per entry with the two header
            // bytes) or packed short components (4 bytes per entry).
            if ((_2BitY & 1) != 0) {
                y = bitReader.readBits(8);
                cr = bitReader.readBits(8);
                cb = bitReader.readBits(8);
                alpha = bitReader.readBits(8);
                length -= 6;
            } else {
                // Short components are shifted into the top of an 8-bit range, so a 6-bit Y of 63
                // becomes 252 and a 2-bit value of 3 becomes 192.
                y = bitReader.readBits(6) << 2;
                cr = bitReader.readBits(4) << 4;
                cb = bitReader.readBits(4) << 4;
                alpha = bitReader.readBits(2) << 6;
                length -= 4;
            }
            // A zero Y forces the stored alpha to 255 - 255 = 0, making the entry fully
            // transparent whatever Cr, Cb and the stored value said.
            if (y == 0) {
                cr = 0;
                cb = 0;
                alpha = 255;
            }

            // YCbCr to RGB
            double yD = y;
            double crD = cr - 128;
            double cbD = cb - 128;

            // Worked: Y=235, Cr=240, Cb=128 gives crD=112, so r = 235 + 157 = 392, clamped to 255
            // below; g = 235 - 80 = 155 and b = 235.
            int r = (int)(yD + 1.402 * crD);
            int g = (int)(yD - 0.34414 * cbD - 0.71414 * crD);
            int b = (int)(yD + 1.772 * cbD);

            // Entry ids beyond the chosen table are read and discarded, so a bad id cannot index
            // outside the array.
            if (clutEntryId < clut.length) {
                // The stream value is treated as transparency and inverted: 0 becomes alpha 255
                // (opaque). The byte cast keeps the low 8 bits, and argb's shift by 24 places them
                // in the top byte either way.
                clut[clutEntryId] = argb((byte) (255 - (alpha & 255)),
                        ColorMath.clamp(r, 0, 255),
                        ColorMath.clamp(g, 0, 255),
                        ColorMath.clamp(b, 0, 255)
                );
            }
        }

        return new ClutDefinition(id, clut2, clut4, clut8);
    }

    /**
     * Pixel-coded objects (method 0) keep their raw top and bottom field bytes for drawRleRow;
     * method 1 skips its 16-bit codes and returns empty fields, as does any other method. Any
     * unread bytes are skipped by the caller through nextSegmentBitPos.
     */
    public static ObjectData parseObjectData(BitReader bitReader) {
        int id = bitReader.readBits(16);
        bitReader.skipBits(4);
        int objectCodingMethod = bitReader.readBits(2);
        boolean nonModifyingFlag = bitReader.readBit();
        bitReader.skipBits(1);

        byte[] topFieldData = ColorMath.EMPTY;
        byte[] bottomFieldData = ColorMath.EMPTY;

        if (objectCodingMethod == 0) {
            int topFieldDataLength = bitReader.readBits(16);
            int bottomFieldDataLength = bitReader.readBits(16);
            if (topFieldDataLength > 0) {
                topFieldData = new byte[topFieldDataLength];
                bitReader.readBytesInto(topFieldDataLength, topFieldData);
            }
            if (bottomFieldDataLength > 0) {
                bottomFieldData = new byte[bottomFieldDataLength];
                bitReader.readBytesInto(bottomFieldDataLength, bottomFieldData);
            } else {
                // An empty bottom field reuses the same array as the top field, so the one line
                // set is drawn into both interleaved row sets.
                bottomFieldData = topFieldData;
            }
        } else if (objectCodingMethod == 1) {
            int numberOfCodes = bitReader.readBits(8);
            bitReader.skipBits(numberOfCodes * 16);
        }

        return new ObjectData(id, nonModifyingFlag, topFieldData, bottomFieldData);
    }

    @Override
    public void parseSubtitlePacket(byte[] data, int start, int length, SubtitleOutput outputOptions, Consumer resultConsumer) {
        // The reader's limit is start + length and the first start bytes are skipped, so reading
        // covers exactly the given slice of data.
        BitReader bitReader = new BitReader(data, start + length);
        bitReader.skipBytes(start);

        Paint paint = (Paint) this.paint;
        Canvas canvas = (Canvas) this.canvas;

        SubtitleState SubtitleState = (SubtitleState) this.subtitleState;


        // The sync byte is consumed even when it does not match, and the loop then ends, leaving
        // any remaining bytes unread.
        while (bitReader.bitsLeft() >= 48 && bitReader.readBits(8) == 0x0F) {
            int segmentType = bitReader.readBits(8);
            int pageId = bitReader.readBits(16);
            int i = bitReader.readBits(16);
            // The end of the segment is fixed before its body is read, so the skip after the
            // switch lands on the next header whatever a case consumed, including ignored segment
            // types and pages.
            int nextSegmentBitPos = bitReader.getBitPosition() + i * 8;

            // A declared body longer than the remaining bits drains the reader; bitsLeft() is then
            // 0 and the loop condition ends parsing.
            if (i * 8 > bitReader.bitsLeft()) {
                Log.w("DvbParser", "Data field length exceeds limit");
                bitReader.skipBits(bitReader.bitsLeft());
                continue;
            }

            switch (segmentType) {
                case 0x10:
                    if (pageId != SubtitleState.pageId) {
                        break;
                    }

                    PageComposition currentPage = SubtitleState.pageComposition;
                    int remaining = i;
                    // Body layout: one discarded byte, a 4-bit value kept in width, a 2-bit value
                    // kept in height, 2 skipped bits (2 bytes in total), then 6 bytes per region
                    // entry: id, skipped byte, x and y.
                    bitReader.readBits(8);
                    int width = bitReader.readBits(4);
                    int height = bitReader.readBits(2);
                    bitReader.skipBits(2);
                    remaining -= 2;
                    SparseArray<PageRegion> regions = new SparseArray<>();

                    while (remaining > 0) {
                        int regionId = bitReader.readBits(8);
                        bitReader.skipBits(8);
                        int x = bitReader.readBits(16);
                        int y = bitReader.readBits(16);
                        remaining -= 6;
                        regions.put(
                                regionId,
                                new PageRegion(
                                        x,
                                        y
                                )
                        );
                    }

                    PageComposition updated = new PageComposition(
                            0
                    );
                    updated.pageId = width;
                    updated.state = height;
                    updated.regions = regions;

                    // With a zero state the new composition is stored only when one already exists
                    // and its 4-bit value differs, so a zero-state segment never starts a page.
                    // Any other state replaces the page and clears its regions, CLUTs and objects,
                    // while the ancillary tables survive until reset().
                    if (height == 0) {
                        if (currentPage != null && currentPage.pageId != width ) {
                            SubtitleState.pageComposition = updated;
                        }
                    } else {
                        SubtitleState.pageComposition = updated;
                        SubtitleState.regions.clear();
                        SubtitleState.cluts.clear();
                        SubtitleState.objects.clear();
                    }
                    break;

                case 0x11:
                    PageComposition pageComposition =  SubtitleState.pageComposition;
                    SparseArray<RegionInfo> regionInfos = SubtitleState.regions;
                    // Region segments are ignored until a page composition exists for this page
                    // id.
                    if (pageId != SubtitleState.pageId || pageComposition == null) {
                        break;
                    }

                    int regionId = bitReader.readBits(8);
                    bitReader.skipBits(4);
                    boolean fillFlag = bitReader.readBit();
                    bitReader.skipBits(3);
                    int memoryCompatibility = bitReader.readBits(16);
                    int memoryHeight = bitReader.readBits(16);
                    bitReader.readBits(3);
                    int regionDepth = bitReader.readBits(3);
                    bitReader.skipBits(2);
                    int clutId = bitReader.readBits(8);
                    int backgroundColor2BitId = bitReader.readBits(8);
                    int backgroundColor4BitId = bitReader.readBits(4);
                    int backgroundColor8BitId = bitReader.readBits(2);
                    bitReader.skipBits(2);

                    // 10 header bytes were read above; each object entry then costs 6 bytes, plus
                    // 2 more for object types 1 and 2, whose extra bytes are read and discarded.
                    i -= 10;
                    SparseArray<RegionObject> regionObjects = new SparseArray<>();
                    while (i > 0) {
                        int objectId = bitReader.readBits(16);
                        int objectType = bitReader.readBits(2);
                        int objectProviderType = bitReader.readBits(2);
                        int objectX = bitReader.readBits(12);
                        bitReader.skipBits(4);
                        int objectY = bitReader.readBits(12);
                        i -= 6;
                        if (objectType == 1 || objectType == 2) {
                            bitReader.readBits(8);
                            bitReader.readBits(8);
                            i -= 2;
                        }
                        regionObjects.put(objectId, new RegionObject(objectX, objectY));
                    }

                    RegionInfo regionInfo = new RegionInfo(
                            regionId,
                            fillFlag,
                            memoryCompatibility,
                            memoryHeight,
                            regionDepth,
                            clutId,
                            backgroundColor2BitId,
                            backgroundColor4BitId,
                            backgroundColor8BitId,
                            regionObjects
                    );

                    // Under a zero-state page the region keeps objects from its previous
                    // definition. They are put after the new ones, so on a duplicate object id the
                    // previous entry wins.
                    if (pageComposition.state == 0) {
                        RegionInfo oldRegion = regionInfos.get(regionId);
                        if (oldRegion != null) {
                            SparseArray<RegionObject> oldObjects = oldRegion.objects;
                            for (int index = 0; index < oldObjects.size(); index++) {
                                int objectId = oldObjects.keyAt(index);
                                RegionObject object = oldObjects.valueAt(index);
                                regionInfo.objects.put(objectId, object);
                            }
                        }
                    }
                    // Storing by regionId replaces any earlier region with the same id.
                    regionInfos.put(regionInfo.regionId, regionInfo);
                    break;

                case 0x12:
                    // CLUTs for the main page and the ancillary page go to separate tables keyed
                    // by CLUT id, and a later CLUT with the same id replaces the earlier one;
                    // other pages are skipped through nextSegmentBitPos.
                    if (pageId == SubtitleState.pageId) {
                        ClutDefinition clut = parseClut(bitReader, i);
                        SubtitleState.cluts.put(clut.id, clut);
                    } else if (pageId == SubtitleState.ancillaryPageId ) {
                        ClutDefinition clut = parseClut(bitReader, i);
                        SubtitleState.ancillaryCluts.put(clut.id, clut);
                    }
                    break;

                case 0x13:
                    // Object data follows the same split as CLUTs, and rendering looks in the main
                    // table before the ancillary one.
                    if (pageId == SubtitleState.pageId) {
                        ObjectData objectData = parseObjectData(bitReader);
                        SubtitleState.objects.put(objectData.id, objectData);
                    } else if (pageId == SubtitleState.ancillaryPageId ) {
                        ObjectData objectData = parseObjectData(bitReader);
                        SubtitleState.ancillaryObjects.put(objectData.id, objectData);
                    }
                    break;

                case 0x14:
                    if (pageId != SubtitleState.pageId ) {
                        break;
                    }
                    bitReader.skipBits(4);
                    boolean flag = bitReader.readBit();
                    bitReader.skipBits(3);
                    int windowX0 = bitReader.readBits(16);
                    int windowX1 = bitReader.readBits(16);

                    int left, right, top, bottom;

                    // With the flag set the window edges are read explicitly; otherwise the window
                    // starts at 0,0 and its right and bottom edges equal the two values read
                    // before.
                    if (flag) {
                        left = bitReader.readBits(16);
                        right = bitReader.readBits(16);
                        top = bitReader.readBits(16);
                        bottom = bitReader.readBits(16);
                    } else {
                        right = windowX0;
                        bottom = windowX1;
                        left = 0;
                        top = 0;
                    }

                    SubtitleState.displayWindow = new DisplayWindow(windowX0, windowX1, left, right, top, bottom);
                    break;

                default:
                    break;
            }
            bitReader.skipBits(nextSegmentBitPos - bitReader.getBitPosition());
        }

        // Rendering runs for every packet, including one with no segments, and draws from the
        // accumulated state.
        PageComposition pageComposition = SubtitleState.pageComposition;
        SubtitleEvent result;
        if (pageComposition == null) {
            // Without a page composition, such as after reset() or before any non-zero-state page
            // segment, an event with no cues is sent.
            result = new SubtitleEvent(
                    Collections.emptyList(),
                    -9223372036854775807L,
                    -9223372036854775807L);
        } else {
            DisplayWindow displayWindow = SubtitleState.displayWindow;
            if (displayWindow == null) {
                // When no display definition has been parsed, the default window held in
                // addedListeners sets the canvas size and the clip edges.
                displayWindow = (DisplayWindow) this.addedListeners;
            }
            Bitmap bitmap = (Bitmap) sharedState;

            // The bitmap is reused while its size matches the window and replaced otherwise.
            // Worked: maxX 719 and maxY 575 give a 720x576 ARGB_8888 bitmap, and the canvas is
            // pointed at the new bitmap.
            if (bitmap == null || displayWindow.maxX + 1 != bitmap.getWidth() || displayWindow.maxY + 1 != ((Bitmap) sharedState).getHeight()) {
                bitmap = Bitmap.createBitmap(displayWindow.maxX + 1, displayWindow.maxY + 1, Bitmap.Config.ARGB_8888);
                sharedState = bitmap;
                canvas.setBitmap(bitmap);
            }

            ArrayList<SubtitleCue> cues = new ArrayList<>();

            SparseArray<PageRegion> pageRegions = (SparseArray<PageRegion>) pageComposition.regions;
            for (int j = 0; j < pageRegions.size(); j++) {
                // save() and the later restore() keep this region's clip rectangle from narrowing
                // the drawing of later regions.
                canvas.save();
                PageRegion pageRegion = pageRegions.valueAt(j);
                int regionKey = pageRegions.keyAt(j);
                // Size, depth, CLUT id and objects come from the region segment stored under the
                // same id as the page entry.
                RegionInfo regionInfo = (RegionInfo) SubtitleState.regions.get(regionKey);

                int positionX = displayWindow.left + pageRegion.x;
                int positionY = displayWindow.top + pageRegion.y;
                int clutId = regionInfo.clutId;
                int regionWidth = regionInfo.width;
                int regionHeight = regionInfo.height;


                // Drawing is clipped to the window's right and bottom edges. Worked: positionX 600
                // with width 200 and right 719 gives clipRight 719.
                int clipRight = Math.min(positionX + regionWidth, displayWindow.right);
                int clipBottom = Math.min(positionY + regionHeight, displayWindow.bottom);
                canvas.clipRect(positionX, positionY, clipRight, clipBottom);

                // CLUT lookup falls back from the page table to the ancillary table and then to
                // the default ClutDefinition in scriptListeners.
                ClutDefinition clut = (ClutDefinition) SubtitleState.cluts.get(clutId);
                if (clut == null) {
                    clut = (ClutDefinition) SubtitleState.ancillaryCluts.get(clutId);
                    if (clut == null) {
                        clut = (ClutDefinition) this.scriptListeners;
                    }
                }

                SparseArray<RegionObject> regionObjects = regionInfo.objects;
                for (int k = 0; k < regionObjects.size(); k++) {
                    int objectId = regionObjects.keyAt(k);
                    RegionObject regionObject = regionObjects.valueAt(k);

                    // Objects are looked up in the page table first, then the ancillary table; a
                    // region object with no data is skipped.
                    ObjectData objectData = (ObjectData) SubtitleState.objects.get(objectId);
                    if (objectData == null) {
                        objectData = (ObjectData) SubtitleState.ancillaryObjects.get(objectId);
                    }
                    if (objectData != null) {
                        // A non-modifying object gets a null paint, so drawRleRow decodes its data
                        // but draws nothing.
                        Paint objectPaint = objectData.nonModifying ? null : (Paint) this.activityRef;
                        int objectX = positionX + regionObject.x;
                        int objectY = positionY + regionObject.y;
                        int clutDepth = regionInfo.depth;
                        // Depth 3 uses the 256-entry table, depth 2 the 16-entry table, and any
                        // other depth the 4-entry table; drawRleRow receives the same depth to
                        // choose its code maps.
                        int[] currentPalette = clutDepth == 3 ? clut.palette256 : clutDepth == 2 ? clut.palette16 : clut.palette2;

                        // The top field starts at objectY and the bottom at objectY + 1;
                        // drawRleRow moves two rows per line end, so the fields interleave.
                        drawRleRow(objectData.topFieldData, currentPalette, clutDepth, objectX, objectY, objectPaint, canvas);
                        drawRleRow(objectData.bottomFieldData, currentPalette, clutDepth, objectX, objectY + 1, objectPaint, canvas);
                    }
                }

                if (regionInfo.hasFill) {
                    int clutDepth = regionInfo.depth;
                    // The background index is taken from the table matching the depth, chosen in
                    // the same way as the object palette.
                    paint.setColor(clutDepth == 3 ? clut.palette256[regionInfo.bg8] :
                            clutDepth == 2 ? clut.palette16[regionInfo.bg4] : clut.palette2[regionInfo.bg2]);
                    canvas.drawRect(
                            positionX,
                            positionY,
                            positionX + regionWidth,
                            positionY + regionHeight,
                            paint
                    );
                }

                // The crop rectangle must lie inside the shared bitmap, because
                // Bitmap.createBitmap throws IllegalArgumentException otherwise.
                Bitmap croppedBitmapSnippet = Bitmap.createBitmap((Bitmap) sharedState, positionX, positionY, regionWidth, regionHeight);
                float shapeWidth = regionWidth,
                        shapeHeight = regionHeight;

                // The float arguments give position and size as fractions of the window's maxX and
                // maxY. Worked: positionX 72 with maxX 719 gives about 0.1, and a width of 576
                // gives about 0.8.
                cues.add(new SubtitleCue(
                        null,
                        null,
                        null,
                        croppedBitmapSnippet,
                        positionY / (float) displayWindow.maxY,
                        0,
                        0,
                        positionX / (float) displayWindow.maxX,
                        0,
                        Integer.MIN_VALUE,
                        -Float.MAX_VALUE,
                        shapeWidth / (float) displayWindow.maxX,
                        shapeHeight / (float) displayWindow.maxY,
                        false,
                        Color.BLACK,
                        Integer.MIN_VALUE,
                        0.0f,
                        0
                ));
                // Clearing inside the still-active clip erases this region's pixels after
                // cropping, so later regions and packets start from transparent pixels.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.restore();
            }

            result = new SubtitleEvent(
                    cues,
                    -9223372036854775807L,
                    -9223372036854775807L);
        }

        // The event is delivered synchronously on the calling thread before the method returns.
        resultConsumer.accept(result);
    }

    /**
     * Collects the name of every required field that is null into one message and throws
     * IllegalStateException if any is missing. The profile in paint is not checked but is unboxed
     * to int below, so it must also be set.
     */
    public EncoderConfig buildConfig() {
        String missingProperties = "";
        if ((String) this.activityRef == null) {
            missingProperties = " mimeType";
        }

        if ((Timebase) this.canvas == null) {
            missingProperties = Messages.append(missingProperties, " inputTimebase");
        }

        if ((Integer) this.addedListeners == null) {
            missingProperties = Messages.append(missingProperties, " bitrate");
        }

        if ((Integer) this.scriptListeners == null) {
            missingProperties = Messages.append(missingProperties, " captureSampleRate");
        }

        if ((Integer) this.subtitleState == null) {
            missingProperties = Messages.append(missingProperties, " encodeSampleRate");
        }

        if ((Integer) this.sharedState == null) {
            missingProperties = Messages.append(missingProperties, " channelCount");
        }

        if (missingProperties.isEmpty()) {
            String mimeType;
            int profile;
            // Field order here is mime type, profile, timebase, bitrate, capture rate, encode
            // rate, channel count; the fields hold these values only in this role.
            EncoderConfig encoderConfig = new EncoderConfig(mimeType = (String) this.activityRef, profile = (Integer) this.paint, (Timebase) this.canvas, (Integer) this.addedListeners, (Integer) this.scriptListeners, (Integer) this.subtitleState, (Integer) this.sharedState);

            // An AAC mime type paired with profile -1 is rejected after the config object is
            // built.
            if (Objects.equals(mimeType, "audio/mp4a-latm") && profile == -1) {
                throw new IllegalArgumentException("Encoder mime set to AAC, but no AAC profile was provided.");
            }

            return encoderConfig;
        } else {
            throw new IllegalStateException("Missing required properties:" + missingProperties);
        }
    }

    /**
     * Requires every field except subtitleState, which is passed as SessionExtras and may be null;
     * missing names are gathered into a single IllegalStateException.
     */
    public CameraConfig buildSettings() {
        String missingProperties = "";
        if ((Size) this.activityRef == null) {
            missingProperties = " resolution";
        }

        if ((Size) this.paint == null) {
            missingProperties += " originalConfiguredResolution";
        }
        if ((DynamicRange) this.canvas == null) {
            missingProperties = Messages.append(missingProperties, " dynamicRange");
        }

        if ((Integer) this.addedListeners == null) {
            missingProperties = Messages.append(missingProperties, " sessionType");
        }

        if ((Range) this.scriptListeners == null) {
            missingProperties = Messages.append(missingProperties, " expectedFrameRateRange");
        }

        if ((Boolean) this.sharedState == null) {
            missingProperties = Messages.append(missingProperties, " zslDisabled");
        }

        if (missingProperties.isEmpty()) {
            CameraConfig cameraConfig = new CameraConfig((Size) this.activityRef, (Size) this.paint, (DynamicRange) this.canvas, (Integer) this.addedListeners, (Range) this.scriptListeners, (SessionExtras) this.subtitleState, (Boolean) this.sharedState);
            return cameraConfig;
        } else {
            throw new IllegalStateException("Missing required properties:" + missingProperties);
        }
    }

    @Override
    public Object get() {
        // Each call pulls fresh values from the seven suppliers and creates a new Batcher and
        // Retry, so every call returns a separate ShimSession.
        Context context = (Context) ((Supplier) this.activityRef).get();
        Scheduler scheduler = (Scheduler) ((Supplier) this.paint).get();
        ClosableResource closableResource = (ClosableResource) ((Supplier) this.canvas).get();
        WorkScheduler workScheduler = (WorkScheduler) ((Supplier) this.addedListeners).get();
        Executor executor = (Executor) ((Supplier) this.scriptListeners).get();
        ErrorReporter errorReporter = (ErrorReporter) ((Supplier) this.subtitleState).get();
        Batcher batcher = new Batcher(6);
        Retry retry = new Retry(5);
        Telemetry telemetry = (Telemetry) ((Supplier) this.sharedState).get();


        ShimSession session = new ShimSession(context, scheduler, closableResource, workScheduler, executor, errorReporter, batcher, retry, telemetry);

        return session;
    }

    @Override
    public void reset() {
        // Clears main and ancillary tables and drops the window and page. Packets then yield empty
        // events until a page segment with a non-zero state arrives, because a zero-state page
        // segment needs an existing page.
        SubtitleState SubtitleState = (SubtitleState) this.subtitleState;

        SubtitleState.regions.clear();
        SubtitleState.cluts.clear();
        SubtitleState.objects.clear();
        SubtitleState.ancillaryCluts.clear();
        SubtitleState.ancillaryObjects.clear();
        SubtitleState.displayWindow = null;
        SubtitleState.pageComposition = null;
    }

    /**
     * The three listener kinds live in HashSets held by scriptListeners, addedListeners and
     * canvas, so adding an existing listener has no effect.
     */
    public void addBindingCallback(BindingCallback listener) {
        ((HashSet) scriptListeners).add(listener);
    }

    public void addBindingListener(BindingListener listener) {
        ((HashSet) addedListeners).add(listener);
    }

    public void addBindingObserver(BindingObserver listener) {
        ((HashSet) canvas).add(listener);
    }

    /**
     * Components are not masked, so each must be within 0..255; argb(255, 255, 0, 0) gives
     * 0xFFFF0000.
     */
    public static int argb(int alpha, int red, int green, int blue) {
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /**
     * Index 0 stays 0, which is fully transparent. Indices 1..7 are opaque with bits 1, 2 and 4
     * turning red, green and blue to 255; indices 8..15 use 127 instead. Worked: 9 gives red 127
     * with green and blue 0.
     */
    public static int[] createPalette16() {
        int[] colors = new int[16];
        colors[0] = 0;

        for (int i = 1; i < 16; i++) {
            if (i < 8) {
                colors[i] = argb(
                        255,
                        (i & 1) != 0 ? 255 : 0,
                        (i & 2) != 0 ? 255 : 0,
                        (i & 4) != 0 ? 255 : 0
                );
            } else {
                int half = (i & 8) != 0 ? 127 : 0;
                colors[i] = argb(
                        255,
                        (i & 1) != 0 ? 127 : 0,
                        (i & 2) != 0 ? 127 : 0,
                        (i & 4) != 0 ? half : 0
                );
            }
        }

        return colors;
    }

    /**
     * Indices below 8 get alpha 63 with full-intensity channels. The rest are grouped by bits 8
     * and 128, and bits 1/16, 2/32 and 4/64 add to red, green and blue. Worked: 17 falls in group
     * 0 with red 85 + 170 = 255, alpha 255.
     */
    public static int[] createPalette256() {
        int[] colors = new int[256];
        colors[0] = 0;

        for (int i = 0; i < 256; i++) {
            if (i < 8) {
                int alpha = 63;
                int red = (i & 1) != 0 ? 255 : 0;
                int green = (i & 2) != 0 ? 255 : 0;
                int blue = (i & 4) != 0 ? 255 : 0;
                colors[i] = argb(alpha, red, green, blue);
                continue;
            }

            switch (i & 136) {
                case 0: {
                    int alpha = 255;
                    int red = ((i & 1) != 0 ? 85 : 0) + ((i & 16) != 0 ? 170 : 0);
                    int green = ((i & 2) != 0 ? 85 : 0) + ((i & 32) != 0 ? 170 : 0);
                    int blue = ((i & 4) != 0 ? 85 : 0) + ((i & 64) != 0 ? 170 : 0);
                    colors[i] = argb(alpha, red, green, blue);
                    break;
                }
                case 8: {
                    int alpha = 127;
                    int red = ((i & 1) != 0 ? 85 : 0) + ((i & 16) != 0 ? 170 : 0);
                    int green = ((i & 2) != 0 ? 85 : 0) + ((i & 32) != 0 ? 170 : 0);
                    int blue = ((i & 4) != 0 ? 85 : 0) + ((i & 64) != 0 ? 170 : 0);
                    colors[i] = argb(alpha, red, green, blue);
                    break;
                }
                case 128: {
                    int alpha = 255;
                    int red = 127 + ((i & 1) != 0 ? 43 : 0) + ((i & 16) != 0 ? 85 : 0);
                    int green = 127 + ((i & 2) != 0 ? 43 : 0) + ((i & 32) != 0 ? 85 : 0);
                    int blue = 127 + ((i & 4) != 0 ? 43 : 0) + ((i & 64) != 0 ? 85 : 0);
                    colors[i] = argb(alpha, red, green, blue);
                    break;
                }
                case 136: {
                    int alpha = 255;
                    int red = ((i & 1) != 0 ? 43 : 0) + ((i & 16) != 0 ? 85 : 0);
                    int green = ((i & 2) != 0 ? 43 : 0) + ((i & 32) != 0 ? 85 : 0);
                    int blue = ((i & 4) != 0 ? 43 : 0) + ((i & 64) != 0 ? 85 : 0);
                    colors[i] = argb(alpha, red, green, blue);
                    break;
                }
            }
        }

        return colors;
    }

    /**
     * Walks one field's data: type 0x10, 0x11 and 0x12 decode run-length pixel strings, 0x20 to
     * 0x22 load code maps, and 0xF0 ends a line. Each run is drawn as a one-pixel-high rectangle
     * starting at column, and column advances by the run length whether or not anything is drawn.
     */
    public static void drawRleRow(byte[] data, int[] palette, int depth, int x, int y, Paint paint, Canvas canvas) {
        BitReader bitReader = new BitReader(data, data.length);
        int column = x;
        // The maps are local, so a map table affects only strings that follow it in the same
        // field's data.
        byte[] clutMap2To8 = null;
        byte[] clutMap4To8 = null;
        byte[] clutMap2To4 = null;

        while (bitReader.bitsLeft() != 0) {
            int dataType = bitReader.readBits(8);

            if (dataType != 0xF0) {
                switch (dataType) {
                    case 0x10: {
                        // 2-bit pixel code string
                        byte[] clutMap;
                        if (depth == 3) {
                            clutMap = clutMap2To8 == null ? DEFAULT_CLUT_4 : clutMap2To8;
                        } else if (depth == 2) {
                            clutMap = clutMap2To4 == null ? DEFAULT_CLUT_2 : clutMap2To4;
                        } else {
                            clutMap = null;
                        }
                        boolean endOfString = false;
                        do {
                            // A non-zero code is one pixel. After a zero, a 1 bit reads a 3-bit
                            // count plus 3 and a value, e.g. 0,1,010,11 gives 5 pixels of value 3.
                            // Bits 0,0 read a 2-bit code: 0 ends the string, 1 gives two zero
                            // pixels, 2 and 3 give longer runs. Bits 0,1 give one zero pixel.
                            int pixelValue = bitReader.readBits(2);
                            int pixelCount;
                            if (pixelValue != 0) {
                                pixelCount = 1;
                            } else if (bitReader.readBit()) {
                                pixelCount = bitReader.readBits(3) + 3;
                                pixelValue = bitReader.readBits(2);
                            } else if (!bitReader.readBit()) {
                                int code = bitReader.readBits(2);
                                if (code != 0) {
                                    if (code == 1) {
                                        pixelCount = 2;
                                        pixelValue = 0;
                                    } else if (code == 2) {
                                        pixelCount = bitReader.readBits(4) + 12;
                                        pixelValue = bitReader.readBits(2);
                                    } else if (code == 3) {
                                        pixelCount = bitReader.readBits(8) + 29;
                                        pixelValue = bitReader.readBits(2);
                                    } else {
                                        pixelValue = 0;
                                        pixelCount = 0;
                                    }
                                } else {
                                    endOfString = true;
                                    pixelValue = 0;
                                    pixelCount = 0;
                                }
                            } else {
                                pixelCount = 1;
                                pixelValue = 0;
                            }

                            // The mapped value must fall inside the palette to be drawn; an
                            // out-of-range value is not drawn, yet column still advances.
                            if (pixelCount != 0 && paint != null) {
                                if (clutMap != null) {
                                    pixelValue = clutMap[pixelValue] & 0xFF;
                                }
                                if (pixelValue < palette.length) {
                                    paint.setColor(palette[pixelValue]);
                                    canvas.drawRect(column, y, column + pixelCount, y + 1, paint);
                                }
                            }
                            column += pixelCount;
                        } while (!endOfString);
                        // 2-bit and 4-bit strings can end mid-byte, so the reader is aligned
                        // before the next data type byte.
                        bitReader.byteAlign();
                        continue;
                    }
                    case 0x11: {
                        // 4-bit pixel code string
                        byte[] clutMap;
                        if (depth == 3) {
                            clutMap = clutMap4To8 == null ? DEFAULT_CLUT_16 : clutMap4To8;
                        } else {
                            clutMap = null;
                        }
                        boolean endOfString = false;
                        do {
                            // Zero then 0 reads a 3-bit count: 0 ends the string, otherwise count
                            // + 2 zero pixels. Zero, 1, 0 gives 4..7 pixels of an explicit value.
                            // Zero, 1, 1 reads a 2-bit code: 0 and 1 give one or two zero pixels,
                            // 2 gives 9..24 and 3 gives 25..280 pixels of a value.
                            int pixelValue = bitReader.readBits(4);
                            int pixelCount;
                            if (pixelValue != 0) {
                                pixelCount = 1;
                            } else if (bitReader.readBit()) {
                                if (!bitReader.readBit()) {
                                    pixelCount = bitReader.readBits(2) + 4;
                                    pixelValue = bitReader.readBits(4);
                                } else {
                                    int code = bitReader.readBits(2);
                                    if (code == 0) {
                                        pixelCount = 1;
                                        pixelValue = 0;
                                    } else if (code == 1) {
                                        pixelCount = 2;
                                        pixelValue = 0;
                                    } else if (code != 2) {
                                        if (code != 3) {
                                            pixelCount = 0;
                                            pixelValue = 0;
                                        } else {
                                            pixelCount = bitReader.readBits(8) + 25;
                                            pixelValue = bitReader.readBits(4);
                                        }
                                    } else {
                                        pixelCount = bitReader.readBits(4) + 9;
                                        pixelValue = bitReader.readBits(4);
                                    }
                                }
                            } else {
                                pixelCount = bitReader.readBits(3);
                                if (pixelCount != 0) {
                                    pixelCount += 2;
                                } else {
                                    endOfString = true;
                                    pixelCount = 0;
                                }
                                pixelValue = 0;
                            }

                            if (pixelCount != 0 && paint != null) {
                                if (clutMap != null) {
                                    pixelValue = clutMap[pixelValue] & 0xFF;
                                }
                                if (pixelValue < palette.length) {
                                    paint.setColor(palette[pixelValue]);
                                    canvas.drawRect(column, y, column + pixelCount, y + 1, paint);
                                }
                            }
                            column += pixelCount;
                        } while (!endOfString);
                        bitReader.byteAlign();
                        continue;
                    }
                    case 0x12: {
                        // 8-bit pixel code string
                        boolean endOfString = false;
                        do {
                            // Every 8-bit code is a whole number of bytes, so the string ends
                            // aligned and no byteAlign is needed. Zero followed by 0 and a 7-bit
                            // count of 0 ends the string; a non-zero count gives that many zero
                            // pixels.
                            int pixelValue = bitReader.readBits(8);
                            int pixelCount;
                            if (pixelValue != 0) {
                                pixelCount = 1;
                            } else if (!bitReader.readBit()) {
                                pixelCount = bitReader.readBits(7);
                                if (pixelCount != 0) {
                                    pixelValue = 0;
                                } else {
                                    endOfString = true;
                                    pixelValue = 0;
                                    pixelCount = 0;
                                }
                            } else {
                                pixelCount = bitReader.readBits(7);
                                pixelValue = bitReader.readBits(8);
                            }

                            if (pixelCount != 0 && paint != null && pixelValue < palette.length) {
                                paint.setColor(palette[pixelValue]);
                                canvas.drawRect(column, y, column + pixelCount, y + 1, paint);
                            }
                            column += pixelCount;
                        } while (!endOfString);
                        continue;
                    }
                    case 0x20:
                        // A map read here replaces the default table for the rest of this field's
                        // data: four 4-bit entries, four 8-bit entries, or sixteen 8-bit entries.
                        clutMap2To4 = readBytes(4, 4, bitReader);
                        continue;
                    case 0x21:
                        clutMap2To8 = readBytes(4, 8, bitReader);
                        continue;
                    case 0x22:
                        clutMap4To8 = readBytes(16, 8, bitReader);
                        continue;
                    default:
                        // Unknown data types consume only their type byte, and decoding goes on
                        // with the next byte.
                        continue;
                }
            }

            // end of object line: continue two rows lower in the same field
            y += 2;
            column = x;
        }
    }

    /**
     * Reads number values of pixelsPerByte bits each and keeps the low 8 bits of each.
     */
    public static byte[] readBytes(int number, int pixelsPerByte, BitReader bandReader) {
        byte[] bytes = new byte[number];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) bandReader.readBits(pixelsPerByte);
        }

        return bytes;
    }



    /**
     * Runs the script in every WebView under the activity's decor view, without a result callback.
     * A failure in one WebView is ignored so the others still run, and a missing activity, window
     * or decor view makes this a no-op.
     */
    public void evaluateScript(String script) {
        MainActivity activity = (MainActivity) activityRef;
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        View decor = window.getDecorView();
        if (decor == null) return;

        ArrayList<WebView> webViews = new ArrayList<>();
        collectWebViews(decor, webViews);

        for (WebView webView : webViews) {
            try {
                webView.evaluateJavascript(script, null);
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Chooses the largest WebView that passes both WebViewFilter stages, remembers it weakly in
     * subtitleState, sets page flags through script and resumes it. Returns false only when no
     * activity, window, decor view or candidate exists; script or resume failures still return
     * true.
     */
    public boolean activateBackgroundOwner() {
        MainActivity activity = (MainActivity) activityRef;
        if (activity == null) return false;
        Window window = activity.getWindow();
        if (window == null) return false;
        View decor = window.getDecorView();
        if (decor == null) return false;

        ArrayList<WebView> webViews = new ArrayList<>();
        collectWebViews(decor, webViews);

        Sequence webViewSequence = CollectionsKt.asSequence(webViews);
        WebViewFilter firstFilter = new WebViewFilter(9);
        Sequence filtered = SequencesKt.filter(webViewSequence, firstFilter);
        WebViewFilter ownerFilter = new WebViewFilter(this, 10);
        Sequence candidates = SequencesKt.filter(filtered, ownerFilter);
        Iterator iterator = candidates.iterator();

        // pick the candidate with the largest area
        Object largest;
        if (!iterator.hasNext()) {
            largest = null;
        } else {
            largest = iterator.next();
            if (iterator.hasNext()) {
                View largestView = (WebView) largest;
                // Area is computed as a long so width times height cannot overflow int. The
                // comparison is strict, so on equal areas the earlier candidate is kept.
                long largestArea = (long) largestView.getWidth() * largestView.getHeight();
                do {
                    Object candidate = iterator.next();
                    View candidateView = (WebView) candidate;
                    long area = (long) candidateView.getWidth() * candidateView.getHeight();
                    if (largestArea < area) {
                        largest = candidate;
                        largestArea = area;
                    }
                } while (iterator.hasNext());
            }
        }

        WebView best = (WebView) largest;

        if (best == null) return false;

        // A WeakReference does not keep the chosen WebView alive after the view tree drops it.
        subtitleState = new WeakReference<>(best);

        try {
            // Clear the hidden and media-blocked flags and mark this page as background owner
            best.evaluateJavascript(
                    "try{window.__waForceHidden=false;"
                            + "window.__waMediaBlocked=false;"
                            + "window.__waBackgroundOwner=true;"
                            + "window.__waAppBg=Date.now();"
                            + "}catch(e){}",
                    null
            );
            resumeWebView(best);
        } catch (Throwable ignored) {}

        return true;
    }

    public void removeBindingCallback(BindingCallback listener) {
        ((HashSet) scriptListeners).remove(listener);
    }

    public void removeBindingListener(BindingListener listener) {
        ((HashSet) addedListeners).remove(listener);
    }

    /**
     * Depth-first and in child index order. A WebView is added without visiting its own children,
     * because the WebView test runs before the ViewGroup test.
     */
    public static void collectWebViews(View view, ArrayList<WebView> out) {
        if (view instanceof WebView) {
            out.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                collectWebViews(group.getChildAt(i), out);
            }
        }
    }

    @Override
    public void onMethodCall(MethodCall call, FlutterResult result) {
        // Keyed weakly by WebView, so a collected WebView's script handles leave the map without
        // explicit removal.
        WeakHashMap<WebView, Map<String, ScriptHandle>> registry =
                (WeakHashMap<WebView, Map<String, ScriptHandle>>) sharedState;
        int count;
        String method = call.method;
        // Each known method sends exactly one success result and returns; a null or unknown method
        // name falls through to notImplemented.
        if ((method != null)) {
            switch (method) {
                case "applyChromeShim": {
                    MainActivity applyActivity = (MainActivity) activityRef;
                    if (applyActivity == null) {
                        // The reply is the number of WebViews on which every step succeeded, and 0
                        // when there is no activity, window or decor view.
                        count = 0;
                    } else {
                        Boolean applyAcceptCookies = (Boolean) call.argument("acceptThirdPartyCookies");
                        // Third-party cookies default to on and contents debugging defaults to off
                        // when the arguments are absent.
                        boolean applyAcceptThirdParty = applyAcceptCookies != null ? applyAcceptCookies.booleanValue() : true;
                        Boolean contentsDebug = (Boolean) call.argument("enableContentsDebugging");
                        boolean enableContentsDebug = contentsDebug != null ? contentsDebug.booleanValue() : false;
                        Map uaMetadata = (Map) call.argument("uaMetadata");
                        UserAgentData userAgentData = null;
                        if (uaMetadata != null) {
                            // Non-String values count as absent. Defaults: majorVersion "",
                            // fullVersion copies majorVersion, platform "Android", platformVersion
                            // and model "", and mobile true.
                            Object majorVersionObj = uaMetadata.get("majorVersion");
                            String majorVersion = majorVersionObj instanceof String ? (String) majorVersionObj : null;
                            if (majorVersion == null) majorVersion = "";
                            Object fullVersionObj = uaMetadata.get("fullVersion");
                            String fullVersion = fullVersionObj instanceof String ? (String) fullVersionObj : null;
                            if (fullVersion == null) fullVersion = majorVersion;
                            Object platformObj = uaMetadata.get("platform");
                            String platform = platformObj instanceof String ? (String) platformObj : null;
                            if (platform == null) platform = "Android";
                            Object platformVersionObj = uaMetadata.get("platformVersion");
                            String platformVersion = platformVersionObj instanceof String ? (String) platformVersionObj : null;
                            if (platformVersion == null) platformVersion = "";
                            Object modelObj = uaMetadata.get("model");
                            String model = modelObj instanceof String ? (String) modelObj : null;
                            if (model == null) model = "";
                            Object mobileObj = uaMetadata.get("mobile");
                            Boolean mobileBool = mobileObj instanceof Boolean ? (Boolean) mobileObj : null;
                            boolean mobile = mobileBool != null ? mobileBool.booleanValue() : true;
                            // createBrandVersion throws IllegalArgumentException for a blank
                            // majorVersion or fullVersion, so a metadata map must carry a
                            // non-blank majorVersion. The exception leaves onMethodCall before any
                            // result is sent.
                            List brands = CollectionsKt.listOf(new BrandVersion[]{createBrandVersion("Google Chrome", majorVersion, fullVersion), createBrandVersion("Chromium", majorVersion, fullVersion), createBrandVersion("Not/A)Brand", "24", "24.0.0.0")});
                            new ArrayList<>();
                            ArrayList fullVersionList = new ArrayList<>();
                            if (fullVersion.trim().isEmpty()) {
                                throw new IllegalArgumentException("Full version should not be blank.");
                            } else if (platform.trim().isEmpty()) {
                                throw new IllegalArgumentException("Platform should not be blank.");
                            }
                            userAgentData = new UserAgentData(brands, fullVersion, platform, platformVersion, model, mobile, fullVersionList);
                        }
                        if (enableContentsDebug) {
                            try {
                                // The debugging switch is static for the whole process, and this
                                // code only turns it on.
                                WebView.setWebContentsDebuggingEnabled(true);
                            } catch (Throwable ignored) {}
                        }
                        try {
                            // Cookie acceptance is enabled on the shared CookieManager whatever
                            // the third-party argument says.
                            CookieManager.getInstance().setAcceptCookie(true);
                        } catch (Throwable ignored) {}
                        Window applyWindow = applyActivity.getWindow();
                        if (applyWindow == null) {
                            count = 0;
                        } else {
                            View applyDecor = applyWindow.getDecorView();
                            if (applyDecor == null) {
                                count = 0;
                            } else {
                                ArrayList webViews = new ArrayList();
                                collectWebViews(applyDecor, webViews);
                                count = 0;
                                CookieManager cookies = CookieManager.getInstance();
                                // Metadata is applied only when it was built and the feature check
                                // passes; the per-view check below throws into the catch, so that
                                // view is logged and not counted.
                                boolean applyUa = userAgentData != null && FeatureSupport.isSupported("USER_AGENT_METADATA");
                                Iterator it = webViews.iterator();
                                while (it.hasNext()) {
                                    Object next = it.next();
                                    WebView webView = (WebView) next;
                                    try {
                                        if (applyAcceptThirdParty) {
                                            cookies.setAcceptThirdPartyCookies(webView, true);
                                        }
                                        if (applyUa) {
                                            WebSettings uaSettings = webView.getSettings();
                                            UserAgentData uaData = (UserAgentData) userAgentData;
                                            if (!FeatureFlags.USER_AGENT_METADATA.isSupported()) {
                                                throw FeatureFlags.unsupported();
                                            }
                                            SettingsCompat.of(uaSettings).setUserAgentMetadata(uaData);
                                        }
                                        // Reached only after every step for this view has
                                        // succeeded.
                                        count++;
                                    } catch (Throwable t) {
                                        Log.w("ChromeShim", "shim apply failed on a WebView", t);
                                    }
                                }
                            }
                        }
                    }
                    result.success(Integer.valueOf(count));
                    return;
                }
                case "removeDocumentStartScript": {
                    String removeName = (String) call.argument("name");
                    // A null or empty name replies 0 without searching any views.
                    if (removeName == null || removeName.length() == 0) {
                        count = 0;
                    } else {
                        MainActivity removeActivity = (MainActivity) activityRef;
                        if (removeActivity == null) {
                            count = 0;
                        } else {
                            Window removeWindow = removeActivity.getWindow();
                            if (removeWindow == null) {
                                count = 0;
                            } else {
                                View removeDecor = removeWindow.getDecorView();
                                if (removeDecor == null) {
                                    count = 0;
                                } else {
                                    ArrayList removeWebViews = new ArrayList();
                                    collectWebViews(removeDecor, removeWebViews);
                                    count = 0;
                                    Iterator removeIt = removeWebViews.iterator();
                                    while (removeIt.hasNext()) {
                                        Object removeNext = removeIt.next();
                                        Map<String, ScriptHandle> scripts = registry.get((WebView) removeNext);
                                        if (scripts != null) {
                                            // The handle leaves the map before remove() runs, so a
                                            // failing removal still drops the entry and is logged
                                            // but not counted.
                                            ScriptHandle removeHandle = scripts.remove(removeName);
                                            if (removeHandle != null) {
                                                try {
                                                    removeHandle.remove();
                                                    count++;
                                                } catch (Throwable t) {
                                                    Log.w("ChromeShim", "documentStart removal failed on a WebView", t);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    result.success(Integer.valueOf(count));
                    return;
                }
                case "getRealChromeUA": {
                    MainActivity uaActivity = (MainActivity) activityRef;
                    String realUserAgent;
                    if (uaActivity == null) {
                        realUserAgent = "";
                    } else {
                        try {
                            String getDefaultUserAgent = WebSettings.getDefaultUserAgent(uaActivity);
                            // Every occurrence of "; wv)" becomes ")", case-sensitively. Worked:
                            // "(Linux; Android 14; X; wv)" becomes "(Linux; Android 14; X)".
                            // Failures and a missing activity reply with an empty string.
                            realUserAgent = StringsKt.replace(getDefaultUserAgent, "; wv)", ")", false);
                        } catch (Throwable t) {
                            Log.w("ChromeShim", "getDefaultUserAgent failed", t);
                            realUserAgent = "";
                        }
                    }
                    result.success(realUserAgent);
                    return;
                }
                case "installDocumentStartScript": {
                    MainActivity installActivity = (MainActivity) activityRef;
                    if (installActivity == null) {
                        count = 0;
                    } else if (!FeatureSupport.isSupported("DOCUMENT_START_SCRIPT")) {
                        // -1 tells the caller the feature is unsupported, unlike 0, which covers a
                        // missing activity, missing arguments or no views.
                        count = -1;
                    } else {
                        String name = (String) call.argument("name");
                        if (name == null) {
                            count = 0;
                        } else {
                            String source = (String) call.argument("source");
                            // A null or empty source, or an empty name, replies 0 without touching
                            // any view.
                            if (source == null || name.length() == 0 || source.length() == 0) {
                                count = 0;
                            } else {
                                Window installWindow = installActivity.getWindow();
                                if (installWindow == null) {
                                     count = 0;
                                } else {
                                    View installDecor = installWindow.getDecorView();
                                    if (installDecor == null) {
                                         count = 0;
                                    } else {
                                        ArrayList installWebViews = new ArrayList();
                                        collectWebViews(installDecor, installWebViews);

                                        count = 0;

                                        Iterator installIt = installWebViews.iterator();

                                        while(installIt.hasNext()) {
                                            Object installNext = installIt.next();
                                            WebView webView = (WebView) installNext;

                                            try {
                                                Map scripts = registry.get(webView);
                                                if (scripts == null) {
                                                    scripts = new HashMap<String, ScriptHandle>();
                                                    registry.put(webView, scripts);
                                                }
                                                // Installing under an existing name replaces the previous script
                                                ScriptHandle old = (ScriptHandle) scripts.remove(name);
                                                if (old != null) {
                                                    try {
                                                        old.remove();
                                                    } catch (Throwable ignored) {}
                                                }
                                                // The script applies to every origin, and the
                                                // returned handle is kept for
                                                // removeDocumentStartScript. If injection throws,
                                                // the old entry is already gone and no new entry is
                                                // stored.
                                                scripts.put(name, ScriptInjector.inject(webView, source, SetsKt.setOf("*")));
                                                count++;
                                            } catch (Throwable fail) {
                                                Log.w("ChromeShim", "documentStart install failed on a WebView", fail);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    result.success((Integer) count);

                    return;
                }
            }
        }
        result.notImplemented();
    }

    /**
     * In this role addedListeners is a list of Runnables and canvas a Handler; each Runnable's
     * posted callbacks are removed before the list is emptied.
     */
    public void clearPendingCallbacks() {
        ArrayList addedListeners = (ArrayList) this.addedListeners;

        Iterator iterator = addedListeners.iterator();
        while(iterator.hasNext()) {
            Object next = iterator.next();
            Runnable runnable = (Runnable)next;

            ((Handler)this.canvas).removeCallbacks(runnable);
        }

        addedListeners.clear();
    }

    /**
     * A WebView whose window is not visible first gets a VISIBLE window visibility change, then
     * onResume() and resumeTimers(); resumeTimers() affects all WebViews in the process. Any
     * exception is ignored.
     */
    public static void resumeWebView(WebView webView) {
        try {
            if (webView.getWindowVisibility() != View.VISIBLE) {
                webView.dispatchWindowVisibilityChanged(View.VISIBLE);
            }
            webView.onResume();
            webView.resumeTimers();
        } catch (Throwable ignored) {}
    }


}
