/*
 * Serves a SmoothStreaming manifest that is already loaded: the constructor turns each stream
 * element into one track group, and selectTracks creates, keeps or releases one ChunkSampleStream
 * per selected track. The current streams live in sampleStreams and are also wrapped by
 * compositeSequenceableLoader, which answers the buffering and loading queries, while seeks,
 * discards and seek adjustment walk the array directly. Both are swapped together whenever the
 * selection changes. prepare must run first, because it stores the player callback that stream
 * load requests are passed on to.
 */
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.CompositeSequenceableLoader;
import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import com.google.android.exoplayer2.source.MediaPeriod;

import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.SequenceableLoader;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.chunk.ChunkSampleStream;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Exposes one track group per manifest stream element and builds one sample stream per selected
 * track.
 */
public final class SmoothStreamingMediaPeriod implements MediaPeriod, SequenceableLoader.Callback<ChunkSampleStream<SsChunkSource>> {

    public final SsChunkSource.Factory chunkSourceFactory;
    public final LoaderErrorThrower manifestLoaderErrorThrower;
    /**
     * Set by prepare and used only to pass stream load requests upward; it is null until prepare
     * runs.
     */
    public MediaPeriod.Callback callback;
    public final MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher;
    public final Allocator allocator;
    public final TrackGroupArray trackGroups;
    public SsManifest manifest;
    /**
     * Streams for the current selection, in slot order; read by seek, discard and seek adjustment,
     * and replaced as a whole by selectTracks.
     */
    public ChunkSampleStream<SsChunkSource>[] sampleStreams;
    public final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    public boolean readingStarted;
    public final CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory;
    /**
     * Aggregate over sampleStreams that must wrap the same array, so it is rebuilt each time that
     * array is replaced.
     */
    public CompositeSequenceableLoader compositeSequenceableLoader;
    public final TransferListener transferListener;

    public SmoothStreamingMediaPeriod(
            SsManifest manifest,
            SsChunkSource.Factory chunkSourceFactory,
            TransferListener transferListener,
            CompositeSequenceableLoaderFactory compositeLoaderFactory,
            LoadErrorHandlingPolicy loadErrorHandlingPolicy,
            MediaSourceEventListener.EventDispatcher eventDispatcher,
            LoaderErrorThrower loaderErrorThrower,
            Allocator allocator) {
        this.manifest = manifest;
        this.chunkSourceFactory = chunkSourceFactory;
        this.transferListener = transferListener;
        this.manifestLoaderErrorThrower = loaderErrorThrower;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.mediaSourceEventDispatcher = eventDispatcher;
        this.allocator = allocator;
        this.compositeSequenceableLoaderFactory = compositeLoaderFactory;
        // Group order matches manifest element order, because selectTracks maps a selected group back to
        // its element index through trackGroups.indexOf.
        TrackGroup[] groups = new TrackGroup[manifest.streamElements.length];
        int index = 0;
        // Builds group i from element i's formats; with no stream elements the loop returns at
        // once with an empty TrackGroupArray.
        while (true) {
            SsManifest.StreamElement[] streamElements = manifest.streamElements;
            if (index >= streamElements.length) {
                this.trackGroups = new TrackGroupArray(groups);
                // Starts with no streams. selectTracks replaces both sampleStreams and the loader.
                this.sampleStreams = new ChunkSampleStream[0];
                Objects.requireNonNull(compositeLoaderFactory);
                this.compositeSequenceableLoader = new CompositeSequenceableLoader(this.sampleStreams);
                return;
            } else {
                groups[index] = new TrackGroup(streamElements[index].formats);
                index++;
            }
        }
    }

    @Override
    public final long getBufferedPositionUs() {
        // Delegates to the composite loader, which reduces the streams' buffered positions to one
        // value.
        return this.compositeSequenceableLoader.getBufferedPositionUs();
    }

    @Override
    public final long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        for (ChunkSampleStream<SsChunkSource> chunkSampleStream : this.sampleStreams) {
            // Only the first video stream is consulted. With none, the position comes
            // back unchanged.
            if (chunkSampleStream.primaryTrackType == C.TRACK_TYPE_VIDEO) {
                return chunkSampleStream.getChunkSource().getAdjustedSeekPositionUs(positionUs, seekParameters);
            }
        }
        return positionUs;
    }

    @Override
    public final long getNextLoadPositionUs() {
        return this.compositeSequenceableLoader.getNextLoadPositionUs();
    }

    @Override
    public final boolean continueLoading(long positionUs) {
        return this.compositeSequenceableLoader.continueLoading(positionUs);
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        this.compositeSequenceableLoader.reevaluateBuffer(positionUs);
    }

    @Override
    public final boolean isLoading() {
        return this.compositeSequenceableLoader.isLoading();
    }

    @Override
    public final void prepare(MediaPeriod.Callback callback, long positionUs) {
        this.callback = callback;
        // The track groups already exist from the manifest given to the constructor, so
        // preparation completes synchronously inside this call.
        callback.onPrepared(this);
    }

    @Override
    public final void onContinueLoadingRequested(ChunkSampleStream<SsChunkSource> sampleStream) {
        // Each stream built in selectTracks has this period as its callback; its request is
        // forwarded to the player as a request on the whole period, which needs prepare to have
        // stored the callback.
        this.callback.onContinueLoadingRequested(this);
    }

    @Override
    public final long readDiscontinuity() {
        // The flag marks the first read; ExoPlayer 2.14.2's event dispatcher no longer has the
        // reading-started event it once fired. The returned value is always the same constant.
        if (!this.readingStarted) {
            this.readingStarted = true;
        }
        return C.TIME_UNSET;
    }

    @Override
    public final TrackGroupArray getTrackGroups() {
        return this.trackGroups;
    }

    @Override
    public final void maybeThrowPrepareError() throws IOException {
        // Rethrows any pending manifest loading error held by the thrower.
        this.manifestLoaderErrorThrower.maybeThrowError();
    }

    @Override
    public final void discardBuffer(long positionUs, boolean toKeyframe) {
        for (ChunkSampleStream<SsChunkSource> chunkSampleStream : this.sampleStreams) {
            // Each stream discards its own buffered samples before the position; toKeyframe is
            // passed through unchanged.
            chunkSampleStream.discardBuffer(positionUs, toKeyframe);
        }
    }

    @Override
    public final long seekToUs(long positionUs) {
        // All streams seek to the same requested time, and that time is returned unchanged as the
        // actual seek position.
        for (ChunkSampleStream<SsChunkSource> chunkSampleStream : this.sampleStreams) {
            chunkSampleStream.seekToUs(positionUs);
        }
        return positionUs;
    }


    @Override
    public final long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        // Collects the streams that survive this call, retained ones and new ones, in slot order.
        ArrayList<ChunkSampleStream<SsChunkSource>> sampleStreamList = new ArrayList<>();
        // Index i pairs selections[i], mayRetainStreamFlags[i], streams[i] and
        // streamResetFlags[i], so the arrays are read as one length.
        for (int i = 0; i < selections.length; i++) {
            if (streams[i] != null) {
                @SuppressWarnings("unchecked")
                ChunkSampleStream<SsChunkSource> chunkSampleStream = (ChunkSampleStream<SsChunkSource>) streams[i];
                // A stream is released when its slot loses its selection or may not be retained.
                // Otherwise it keeps running with the new selection.
                if (selections[i] == null || !mayRetainStreamFlags[i]) {
                    chunkSampleStream.release(null);
                    streams[i] = null;
                } else {
                    // The kept stream's chunk source switches to the new selection and its reset
                    // flag is left unset, so the player keeps reading it as before.
                    chunkSampleStream.getChunkSource().updateTrackSelection(selections[i]);
                    sampleStreamList.add(chunkSampleStream);
                }
            }
            // Empty slots, including ones just released above, get new streams built from the manifest
            // and are flagged as reset.
            if (streams[i] == null && selections[i] != null) {
                // Groups were built in element order, so the group's index is also the stream
                // element index, e.g. a selection on group 2 reads element 2.
                int streamElementIndex = this.trackGroups.indexOf(selections[i].getTrackGroup());
                SsChunkSource chunkSource = this.chunkSourceFactory.createChunkSource(this.manifestLoaderErrorThrower, this.manifest, streamElementIndex, selections[i], this.transferListener);
                // The element type becomes the stream's primary track type, which
                // getAdjustedSeekPositionUs checks for video; no embedded tracks are passed and
                // DRM is unsupported, so no DRM sessions are opened. The stream starts at
                // positionUs and reports load requests back to this period.
                ChunkSampleStream<SsChunkSource> newSampleStream = new ChunkSampleStream<>(this.manifest.streamElements[streamElementIndex].type, null, null, chunkSource, this, this.allocator, positionUs,
                        DrmSessionManager.DRM_UNSUPPORTED, new DrmSessionEventListener.EventDispatcher(), this.loadErrorHandlingPolicy, this.mediaSourceEventDispatcher);
                sampleStreamList.add(newSampleStream);
                streams[i] = newSampleStream;
                // Tells the player this slot holds a new stream it must read from scratch.
                streamResetFlags[i] = true;
            }
        }
        ChunkSampleStream<SsChunkSource>[] newSampleStreams = new ChunkSampleStream[sampleStreamList.size()];
        this.sampleStreams = newSampleStreams;
        // toArray fills the presized array in list order, so sampleStreams now holds only the
        // surviving streams.
        sampleStreamList.toArray(newSampleStreams);
        Objects.requireNonNull(this.compositeSequenceableLoaderFactory);
        // The loader is rebuilt over exactly the current streams, so position and loading queries cover no
        // released stream.
        this.compositeSequenceableLoader = new CompositeSequenceableLoader(this.sampleStreams);
        // Selecting tracks never shifts the start position, so the requested position is returned.
        return positionUs;
    }
}
