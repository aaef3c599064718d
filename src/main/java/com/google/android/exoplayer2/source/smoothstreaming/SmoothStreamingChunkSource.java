/*
 * Builds fragmented-MP4 chunk loads for one stream element of a SmoothStreaming manifest. The
 * constructor creates one extractor per selected track. getNextChunk maps the load position, or
 * the last queued chunk, to a chunk index, lets the track selection pick a track, and fills the
 * ChunkHolder with a ContainerMediaChunk for that track's URI. updateManifest swaps in refreshed
 * live manifests while currentManifestChunkOffset keeps chunk sequence numbers continuous. A
 * negative mapped index records a BehindLiveWindowException that stops later loads and is surfaced
 * by maybeThrowError together with manifest loading errors.
 */
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.extractor.mp4.TrackEncryptionBox;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunkIterator;
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor;
import com.google.android.exoplayer2.source.chunk.Chunk;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.source.chunk.ChunkExtractor;

import com.google.android.exoplayer2.source.chunk.ChunkHolder;
import com.google.android.exoplayer2.source.chunk.ContainerMediaChunk;

import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;

import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;

import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Produces loads for the stream element at index streamElementIndex of manifest. Extractors are indexed by
 * position in the initial selection, and the format index comes from getIndexInTrackGroup(i).
 */
public final class SmoothStreamingChunkSource implements SsChunkSource {

    /**
     * Walks one track's chunks from a start index to the element's last chunk, giving each chunk's
     * request spec and time range so the track selection can look ahead.
     */
    public static final class StreamElementIterator extends BaseMediaChunkIterator {
        private final SsManifest.StreamElement streamElement;
        private final int trackIndex;

        public StreamElementIterator(SsManifest.StreamElement streamElement, int trackIndex, int chunkIndex) {
            // The bounds are chunkIndex and chunkCount - 1 inclusive, so an element with 3 chunks
            // started at index 1 yields chunks 1 and 2.
            super(chunkIndex, streamElement.chunkCount - 1);
            this.streamElement = streamElement;
            this.trackIndex = trackIndex;
        }

        @Override
        public DataSpec getDataSpec() {
            checkInBounds();
            return new DataSpec(this.streamElement.buildRequestUri(this.trackIndex, (int) getCurrentIndex()));
        }

        @Override
        public long getChunkStartTimeUs() {
            checkInBounds();
            return this.streamElement.getStartTimeUs((int) getCurrentIndex());
        }

        @Override
        public long getChunkEndTimeUs() {
            // The bounds check runs inside getChunkStartTimeUs, so the duration is only read for
            // an in-range index.
            return getChunkStartTimeUs() + this.streamElement.getChunkDurationUs((int) getCurrentIndex());
        }
    }

    /**
     * Each call creates a new DataSource, so every stream element loads through its own source.
     */
    public static final class Factory implements SsChunkSource.Factory {
        public final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory factory) {
            this.dataSourceFactory = factory;
        }

        @Override
        public final SsChunkSource createChunkSource(LoaderErrorThrower loaderErrorThrower, SsManifest manifest, int streamElementIndex, ExoTrackSelection trackSelection, TransferListener transferListener) {
            DataSource dataSource = this.dataSourceFactory.createDataSource();
            // The listener is optional; with null no transfer events are reported for this source.
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener);
            }
            return new SmoothStreamingChunkSource(loaderErrorThrower, manifest, streamElementIndex, trackSelection, dataSource);
        }
    }

    public final DataSource dataSource;
    /**
     * Set only by getNextChunk when the queue has fallen behind the manifest window. Once non-null
     * it blocks new loads and cancellations, keeps the whole queue, and is thrown by
     * maybeThrowError.
     */
    public BehindLiveWindowException fatalError;
    public final ChunkExtractor[] extractors;
    public final LoaderErrorThrower manifestLoaderErrorThrower;
    public SsManifest manifest;
    public final int streamElementIndex;
    public ExoTrackSelection trackSelection;
    /**
     * Sequence number of the current manifest's chunk 0, counted from the first manifest, so
     * queued chunks keep stable indices across refreshes.
     */
    public int currentManifestChunkOffset;


    public SmoothStreamingChunkSource(LoaderErrorThrower loaderErrorThrower, SsManifest manifest, int streamElementIndex, ExoTrackSelection trackSelection, DataSource dataSource) {
        this.manifestLoaderErrorThrower = loaderErrorThrower;
        this.manifest = manifest;
        this.streamElementIndex = streamElementIndex;
        this.trackSelection = trackSelection;
        this.dataSource = dataSource;
        SsManifest.StreamElement streamElement = manifest.streamElements[streamElementIndex];
        this.extractors = new ChunkExtractor[trackSelection.length()];
        for (int i = 0; i < this.extractors.length; i++) {
            // Each extractor is built for the format at the i-th track-group index of the
            // selection passed in here, so the array is fixed to that selection's length and
            // order.
            int formatIndex = trackSelection.getIndexInTrackGroup(i);
            Format format = streamElement.formats[formatIndex];
            // DRM init data from the manifest is attached only when the format's drmInitData is non-null.
            TrackEncryptionBox[] trackEncryptionBoxes = format.drmInitData != null ? manifest.protectionElement.trackEncryptionBoxes : null;
            int streamType = streamElement.type;
            // Video streams get 4-byte NAL unit length fields; every other type gets 0.
            int nalUnitLengthFieldLength = streamType == C.TRACK_TYPE_VIDEO ? 4 : 0;
            // The track takes its timescale from the stream element and its duration from the
            // manifest, and its sample description comes from the manifest format.
            Track track = new Track(formatIndex, streamType, streamElement.timescale, C.TIME_UNSET, manifest.durationUs, format, 0, trackEncryptionBoxes, nalUnitLengthFieldLength, null, null);
            FragmentedMp4Extractor extractor = new FragmentedMp4Extractor(FragmentedMp4Extractor.FLAG_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME | FragmentedMp4Extractor.FLAG_WORKAROUND_IGNORE_TFDT_BOX, null, track, Collections.emptyList(), null);
            this.extractors[i] = new BundledChunkExtractor(extractor, streamElement.type, format);
        }
    }

    @Override
    public final long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        SsManifest.StreamElement streamElement = this.manifest.streamElements[this.streamElementIndex];
        // Example: with chunks starting at 0, 2 and 4 s and a position of 3 s that falls in chunk
        // 1, firstSyncUs is 2 s and the next chunk gives 4 s as the second candidate.
        int chunkIndex = streamElement.getChunkIndex(positionUs);
        long firstSyncUs = streamElement.getStartTimeUs(chunkIndex);
        long secondSyncUs;
        // A position exactly on a chunk start, or inside the last chunk, has no later sync point,
        // so both candidates are the same time.
        if (firstSyncUs < positionUs && chunkIndex < streamElement.chunkCount - 1) {
            chunkIndex++;
            secondSyncUs = streamElement.getStartTimeUs(chunkIndex);
        } else {
            secondSyncUs = firstSyncUs;
        }
        return seekParameters.resolveSeekPositionUs(positionUs, firstSyncUs, secondSyncUs);
    }

    @Override
    public final void updateTrackSelection(ExoTrackSelection trackSelection) {
        this.trackSelection = trackSelection;
    }

    @Override
    public final void updateManifest(SsManifest newManifest) {
        // The offset is computed from the old manifest's element at the same index, so both
        // manifests must list their stream elements in the same order.
        SsManifest.StreamElement[] streamElements = this.manifest.streamElements;
        int streamElementIndex = this.streamElementIndex;
        SsManifest.StreamElement streamElement = streamElements[streamElementIndex];
        int chunkCount = streamElement.chunkCount;
        SsManifest.StreamElement newStreamElement = newManifest.streamElements[streamElementIndex];
        // Keep chunk numbering continuous across manifest refreshes
        if (chunkCount == 0 || newStreamElement.chunkCount == 0) {
            // With an empty old or new element there is no overlap to measure, so the offset
            // advances by the whole old chunk count, which is zero when the old element is empty.
            this.currentManifestChunkOffset += chunkCount;
        } else {
            int lastIndex = chunkCount - 1;
            long oldEndTimeUs = streamElement.getStartTimeUs(lastIndex) + streamElement.getChunkDurationUs(lastIndex);
            long newStartTimeUs = newStreamElement.getStartTimeUs(0);
            // No overlap: if the old chunks end at 20 s and the new ones start at 20 s, the offset
            // grows by the old count, for example 0 + 10 = 10.
            if (oldEndTimeUs <= newStartTimeUs) {
                this.currentManifestChunkOffset += chunkCount;
            } else {
                // Overlap: the new first chunk is located in the old element. With offset 0 and a
                // new start inside old chunk 4, the offset becomes 4, so new index 0 and old index
                // 4 share sequence number 4.
                this.currentManifestChunkOffset = streamElement.getChunkIndex(newStartTimeUs) + this.currentManifestChunkOffset;
            }
        }
        this.manifest = newManifest;
    }

    @Override
    public final void getNextChunk(long playbackPositionUs, long loadPositionUs, List<? extends MediaChunk> queue, ChunkHolder chunkHolder) {
        // Once a fatal error is recorded no further loads are produced, and maybeThrowError() rethrows the
        // error.
        if (this.fatalError != null) {
            return;
        }
        SsManifest manifest = this.manifest;
        SsManifest.StreamElement streamElement = manifest.streamElements[this.streamElementIndex];
        if (streamElement.chunkCount == 0) {
            // End of stream is flagged only when manifest.isLive is false.
            chunkHolder.endOfStream = !manifest.isLive;
            return;
        }
        int chunkIndex;
        if (queue.isEmpty()) {
            // With an empty queue, as after a seek, loading starts from the chunk that covers the
            // load position.
            chunkIndex = streamElement.getChunkIndex(loadPositionUs);
        } else {
            // The last queued chunk's getNextChunkIndex() minus the offset gives the index in the current
            // manifest.
            chunkIndex = (int) (queue.get(queue.size() - 1).getNextChunkIndex() - this.currentManifestChunkOffset);
            // A negative index means the next chunk has left the live window. For example, a next
            // index of 12 with offset 15 gives -3.
            if (chunkIndex < 0) {
                this.fatalError = new BehindLiveWindowException();
                return;
            }
        }
        // Past the last listed chunk a live stream waits for the next manifest instead of ending.
        if (chunkIndex >= streamElement.chunkCount) {
            chunkHolder.endOfStream = !this.manifest.isLive;
            return;
        }
        long bufferedDurationUs = loadPositionUs - playbackPositionUs;
        SsManifest currentManifest = this.manifest;
        long timeToLiveEdgeUs;
        if (!currentManifest.isLive) {
            timeToLiveEdgeUs = C.TIME_UNSET;
        } else {
            SsManifest.StreamElement currentElement = currentManifest.streamElements[this.streamElementIndex];
            int lastIndex = currentElement.chunkCount - 1;
            long lastStartTimeUs = currentElement.getStartTimeUs(lastIndex);
            // Time to the live edge is the end of the last listed chunk minus the playback
            // position. A last chunk at 100 s lasting 2 s, with playback at 95 s, gives 7 s.
            timeToLiveEdgeUs = currentElement.getChunkDurationUs(lastIndex) + lastStartTimeUs - playbackPositionUs;
        }
        int length = this.trackSelection.length();
        MediaChunkIterator[] chunkIterators = new MediaChunkIterator[length];
        // One iterator per selected track, all starting at the same chunk, lets the selection
        // compare the upcoming chunks of every track before it chooses.
        for (int i = 0; i < length; i++) {
            int trackIndex = this.trackSelection.getIndexInTrackGroup(i);
            chunkIterators[i] = new StreamElementIterator(streamElement, trackIndex, chunkIndex);
        }
        this.trackSelection.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, timeToLiveEdgeUs, queue, chunkIterators);
        long startTimeUs = streamElement.getStartTimeUs(chunkIndex);
        long endTimeUs = streamElement.getChunkDurationUs(chunkIndex) + startTimeUs;
        // Only a chunk started from an empty queue carries the requested position as its seek
        // time; chunks that continue the queue use TIME_UNSET.
        long chunkSeekTimeUs = queue.isEmpty() ? loadPositionUs : C.TIME_UNSET;
        // This manifest-independent index is what getNextChunkIndex later reports back. Offset 4
        // and index 3 give 7.
        int chunkSequence = this.currentManifestChunkOffset + chunkIndex;
        int selectedIndex = this.trackSelection.getSelectedIndex();
        // Extractors are indexed by the selection's chosen position, matching the order in which
        // the constructor filled them.
        ChunkExtractor chunkExtractor = this.extractors[selectedIndex];
        int formatIndex = this.trackSelection.getIndexInTrackGroup(selectedIndex);
        // Both spellings of each placeholder are substituted. The resulting path is resolved
        // against the stream element's base URI.
        // (Template and base URI are private to StreamElement; its public buildRequestUri substitutes.)
        Uri uri = streamElement.buildRequestUri(formatIndex, chunkIndex);
        Format format = this.trackSelection.getSelectedFormat();
        DataSource dataSource = this.dataSource;
        int selectionReason = this.trackSelection.getSelectionReason();
        Object selectionData = this.trackSelection.getSelectionData();
        // Position 0 with LENGTH_UNSET requests the whole chunk resource.
        DataSpec dataSpec = new DataSpec(uri, 0L, C.LENGTH_UNSET, null);
        // Each load covers exactly one chunk, and startTimeUs is also passed as the sample offset.
        chunkHolder.chunk = new ContainerMediaChunk(dataSource, dataSpec, format, selectionReason, selectionData, startTimeUs, endTimeUs, chunkSeekTimeUs, C.TIME_UNSET, chunkSequence, 1, startTimeUs, chunkExtractor);
    }

    @Override
    public final void maybeThrowError() {
        try {
            // A recorded fatal error is thrown before any manifest error is checked. Throwing it
            // inside the try routes it through rethrow with its type unchanged.
            BehindLiveWindowException fatalError = this.fatalError;
            if (fatalError != null) {
                throw fatalError;
            }
            this.manifestLoaderErrorThrower.maybeThrowError();
        } catch (Throwable thrown) {
            // rethrow throws before it can return, so any throwable escapes as itself; the throw
            // keyword only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onChunkLoadCompleted(Chunk chunk) {
    }

    @Override
    public final int getPreferredQueueSize(long positionUs, List<? extends MediaChunk> queue) {
        // The whole queue is kept when an error is recorded or fewer than two tracks are selected.
        // Otherwise the selection's evaluateQueueSize decides.
        return this.fatalError != null || this.trackSelection.length() < 2 ? queue.size() : this.trackSelection.evaluateQueueSize(positionUs, queue);
    }

    @Override
    public final boolean onChunkLoadError(Chunk chunk, boolean cancelable, Exception exception, long exclusionDurationMs) {
        // Only cancelable failures with a set exclusion duration are passed on. The result is
        // whatever the selection's blacklist returns for the chunk's format.
        if (cancelable && exclusionDurationMs != C.TIME_UNSET) {
            ExoTrackSelection trackSelection = this.trackSelection;
            if (trackSelection.blacklist(trackSelection.indexOf(chunk.trackFormat), exclusionDurationMs)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean shouldCancelLoad(long playbackPositionUs, Chunk loadingChunk, List<? extends MediaChunk> queue) {
        // After a fatal error nothing is cancelled; otherwise the selection decides.
        return this.fatalError == null && this.trackSelection.shouldCancelChunkLoad(playbackPositionUs, loadingChunk, queue);
    }

    @Override
    public final void release() {
        for (ChunkExtractor chunkExtractor : this.extractors) {
            chunkExtractor.release();
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. The
        // RuntimeException return type is never produced and exists only so callers can write
        // throw rethrow(...).
        throw (T) thrown;
    }
}
