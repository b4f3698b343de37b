/*
 * Reads an ADTS audio stream. sniff confirms the format by finding consecutive sync words after
 * any ID3 tags. init creates the tracks on the output. Each read then passes up to 2048 bytes to
 * sampleReader and publishes a seek map once. When flag 1 or 2 is set, the first read also peeks
 * up to 1000 frame headers to estimate an average frame size for that map. seek resets
 * sampleReader and stores a time that the next read hands over to it.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class AdtsReader implements MediaExtractor {
    public final AdtsStreamReader sampleReader;
    public final ByteReader headerScratch;
    public final BitReader headerBits;
    public final int flags;
    public boolean formatSent;
    /**
     * Stays -1 until the first skipId3Tag call records the total ID3 size, after which later calls
     * leave it unchanged.
     */
    public long id3TagSize;
    public boolean tracksDone;
    public long timeUs;
    /**
     * -1 means no estimate: no scan has run, or the scan found no valid frame.
     */
    public int averageFrameSize;
    public final ByteReader buffer;
    /**
     * False means the next read must copy timeUs into sampleReader before feeding it data.
     */
    public boolean seekPending;
    public MediaOutput output;

    public AdtsReader(int flags) {
        // Flag 2 implies flag 1, so a value of 2 is stored as 3 and 6 as 7.
        this.flags = (flags & 2) != 0 ? flags | 1 : flags;
        this.sampleReader = new AdtsStreamReader(true, null, 0, "audio/mp4a-latm");
        this.buffer = new ByteReader(2048);
        this.averageFrameSize = -1;
        this.id3TagSize = -1L;
        this.headerScratch = new ByteReader(10);
        byte[] bytes = this.headerScratch.data;
        // headerBits reads the same array as headerScratch, so bytes peeked into
        // headerScratch.data can be read as bit fields without copying.
        this.headerBits = new BitReader(bytes, bytes.length);
    }

    @Override
    public final void seek(long position, long timeUs) {
        // Clearing the flag makes the next read push the new timeUs into sampleReader.
        this.seekPending = false;
        this.sampleReader.seek();
        this.timeUs = timeUs;
    }

    @Override
    public final int read(MediaInput input, SeekPosition outputContext) throws IOException {
        int read;
        boolean hasMetadata;
        int useDuration;
        ByteReader headerScratch;
        MediaOutput output = this.output;
        // Throws NullPointerException if init has not set the output yet.
        output.getClass();
        long length = input.getLength();
        int flags = this.flags;
        boolean z = (flags & 2) != 0;
        // The frame scan runs when flag 2 is set, or when flag 1 is set and the input length is
        // known (not -1).
        if (z || (flags & 1) != 0 && length != -1) {
            headerScratch = this.headerScratch;
            BitReader headerBits = this.headerBits;
            // tracksDone limits the scan to one run, including the run that ends with a malformed
            // frame.
            if (!this.tracksDone) {
                this.averageFrameSize = -1;
                input.resetPeekPosition();

                // ID3 tags can only sit at the very start, so they are skipped only from position
                // 0.
                if (input.getPosition() == 0) {
                    this.skipId3Tag(input);
                }

                int frameCount = 0;
                long frameLength = 0L;

                // Sum up the sizes of at most 1000 consecutive frames.
                try {
                    int frameSize;
                    do {
                        if (!input.peekFully(headerScratch.data, 0, 2, true)) {
                            break;
                        }
                        headerScratch.setPosition(0);
                        // ADTS sync word
                        if ((headerScratch.readUnsignedShort() & 0xFFF6) != 65520) {
                            // A bad sync word discards all counted frames, so no average is
                            // computed from a broken stream.
                            frameCount = 0;
                            break;
                        }
                        if (!input.peekFully(headerScratch.data, 0, 4, true)) {
                            break;
                        }
                        headerBits.setPosition(14);
                        frameSize = headerBits.readBits(13);
                        // The two peeks have taken 6 header bytes, and advancing by frameSize - 6
                        // reaches the next frame, so a size of 6 or less could not move forward.
                        if (frameSize <= 6) {
                            this.tracksDone = true;
                            throw MediaParseException.malformed(null, "Malformed ADTS stream");
                        }
                        frameLength += (long) frameSize;
                        if (++frameCount == 1000) {
                            break;
                        }
                    } while (input.advancePeekPosition(frameSize - 6, true));
                } catch (EOFException eof) {
                    // The end of the input ends the scan.
                }

                input.resetPeekPosition();

                if (frameCount > 0) {
                    // For example, 1000 frames totalling 371000 bytes give an average of 371.
                    this.averageFrameSize = (int) (frameLength / frameCount);
                } else {
                    this.averageFrameSize = -1;
                }

                this.tracksDone = true;
            }
        }

        headerScratch = this.buffer;
        // A result of -1 means end of input, which hasMetadata records.
        read = input.read(headerScratch.data, 0, 2048);
        hasMetadata = read == -1;

        if (!this.formatSent) {
            useDuration = (flags & 1) != 0 && this.averageFrameSize > 0 ? 1 : 0;

            // The map is published once, when no duration-based map is wanted, when sampleReader
            // already knows a sample duration, or when the input has ended and no more can be
            // learned.
            if (useDuration == 0 || this.sampleReader.sampleDurationUs != -9223372036854775807L || hasMetadata) {
                long duration;

                if (useDuration != 0) {
                    MediaOutput outputPlayer = this.output;
                    boolean isConstantBitrate = (flags & 2) != 0;
                    duration = this.sampleReader.sampleDurationUs;

                    if (duration != -9223372036854775807L) {
                        int averageFrameSize = this.averageFrameSize;
                        // Converts bytes per frame and microseconds per frame to bits per second:
                        // 371 bytes over 23219 us gives 371 * 8000000 / 23219 = 127826.
                        int bitrate = (int) ((long) averageFrameSize * 8000000L / duration);

                        outputPlayer.seekMap(new FixedBitrateSeekMap(length, this.id3TagSize, bitrate, averageFrameSize, isConstantBitrate, true));
                    } else {
                        // The input ended before any sample duration was known, so seeking is not
                        // offered.
                        outputPlayer.seekMap(new NonSeekableMap(-9223372036854775807L));
                    }
                } else {
                    output.seekMap(new NonSeekableMap(-9223372036854775807L));
                }

                this.formatSent = true;
            }
        }

        if (hasMetadata) {
            return -1;
        } else {
            headerScratch.setPosition(0);
            // Limits the buffer to the bytes actually read this time.
            headerScratch.setLimit(read);

            // This runs on the first read after construction or after a seek.
            if (!this.seekPending) {
                this.sampleReader.timeUs = this.timeUs;
                this.seekPending = true;
            }

            AdtsStreamReader sampleReader = this.sampleReader;
            sampleReader.consume(headerScratch);
            // 0 asks the caller to keep reading; -1 above signals the end.
            return 0;
        }
    }

    @Override
    public final boolean sniff(MediaInput sniffer) throws IOException {
        int off;
        int startOffset;
        int matchCount;
        int frameBytes;

        // Scanning starts just past any ID3 tags, and off tracks the candidate frame start.
        off = startOffset = this.skipId3Tag(sniffer);
        matchCount = 0;
        frameBytes = 0;

        while (true) {

            ByteReader header = this.headerScratch;
            byte[] bytes = header.data;
            // The cast requires the sniff input to be a BufferedMediaInput.
            BufferedMediaInput bufferedInput = (BufferedMediaInput) sniffer;

            bufferedInput.peekFully(bytes, 0, 2, false);

            header.setPosition(0);

            // ADTS sync word
            if ((header.readUnsignedShort() & 0xFFF6) == 65520) {
                matchCount++;

                // This check runs before the current frame's length is added, so frameBytes covers
                // only the earlier matched frames.
                if (matchCount >= 4 && frameBytes > 188) {
                    return true;
                }

                bufferedInput.peekFully(header.data, 0, 4, false);

                BitReader headerBits = this.headerBits;
                headerBits.setPosition(14);

                int lengthDecoded = headerBits.readBits(13);

                if (lengthDecoded <= 6) {
                    ++off;
                    // Resets the peek position and moves one byte past the previous candidate to
                    // look for a new sync word.
                    bufferedInput.peekBufferPosition = 0;
                    bufferedInput.advancePeekPosition(off, false);
                    matchCount = 0;
                    frameBytes = 0;
                } else {
                    frameBytes += lengthDecoded;

                    bufferedInput.advancePeekPosition(lengthDecoded - 6, false);
                }
            } else {
                ++off;

                bufferedInput.peekBufferPosition = 0;

                bufferedInput.advancePeekPosition(off, false);

                matchCount = 0;
                frameBytes = 0;
            }

            // Gives up once 8192 candidate offsets past the tags have failed.
            if (off - startOffset >= 8192) {
                break;
            }
        }

        return false;
    }

    @Override
    public final void init(MediaOutput output) {
        this.output = output;
        TrackIds trackIdGenerator = new TrackIds(0, 1);
        this.sampleReader.createTracks(output, trackIdGenerator);
        output.endTracks();
    }

    @Override
    public final void release() {
    }

    public final int skipId3Tag(MediaInput input) throws IOException {
        int headerPos;
        int frameSize;

        headerPos = 0;

        // Each pass reads one 10-byte header. A tag body of 1000 bytes adds 1010 to headerPos, and
        // the loop stops at the first header that is not ID3.
        while (true) {
            int frameSizeBytes = 10;

            ByteReader headerScratch = this.headerScratch;
            input.peek(0, headerScratch.data, frameSizeBytes);

            headerScratch.setPosition(0);

            // "ID3" tag header
            if (headerScratch.readUnsignedInt24() != 4801587) break;

            headerScratch.skipBytes(3);

            frameSize = headerScratch.readSynchSafeInt();
            headerPos += frameSize + 10;

            // Skips the tag body, so the next 10-byte peek lands on whatever follows this tag.
            input.advancePeek(frameSize);
        }

        int startOffset = headerPos;

        input.resetPeekPosition();
        // Leaves the peek position just past all tags for the caller.
        input.advancePeek(startOffset);

        if (this.id3TagSize == -1L) {
            this.id3TagSize = headerPos;
        }

        return headerPos;
    }
}
