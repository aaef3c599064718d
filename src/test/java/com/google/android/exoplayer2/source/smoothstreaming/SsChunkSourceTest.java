/*
 * Tests the SmoothStreaming chunk source and media period against a small live manifest built in
 * code. live() builds one H.264 video stream at 500000 bps with chunks at the given start times.
 * next() asks the source for the chunk to load for a position and queue, returning whatever landed
 * in the holder. One test follows chunk URLs and indexes across a manifest refresh and the
 * behind-live-window error; the other checks which sample streams selectTracks keeps, rebuilds or
 * clears.
 */
package com.google.android.exoplayer2.source.smoothstreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.DefaultCompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.ChunkHolder;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.DummyDataSource;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SsChunkSourceTest {
    /**
     * The peak bitrate, 500000, is what fills {bitrate} in the chunk URL.
     */
    private static final Format VIDEO = new Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264).setPeakBitrate(500000).build();

    /** A live manifest whose video chunks start at the given seconds and last 2 s each (timescale 1000). */
    private static SsManifest live(Long... startsMs) {
        // With timescale 1000, start times are in milliseconds. The final 2000 gives each chunk 2
        // s, so starts 0, 2000, 4000 cover 0 to 6 s.
        SsManifest.StreamElement video = new SsManifest.StreamElement("http://127.0.0.1/live.ism",
                "QualityLevels({bitrate})/Fragments(video={start time})", 2, null, 1000, "video", 320, 240, 320, 240, null,
                new Format[] {VIDEO}, Arrays.asList(startsMs), 2000);
        return new SsManifest(2, 0, 1000, 0, 60000, 0, true, null, new SsManifest.StreamElement[] {video});
    }

    /**
     * Playback position is fixed at 0 and positionUs is the load position. A null return means the
     * source put no media chunk in the holder.
     */
    private static MediaChunk next(SmoothStreamingChunkSource source, long positionUs, MediaChunk... queue) {
        ChunkHolder holder = new ChunkHolder();
        source.getNextChunk(0, positionUs, Arrays.asList(queue), holder);
        return (MediaChunk) holder.chunk;
    }

    @Test
    public void chunkUrlAndIndexStayContinuousAcrossManifestRefresh() throws Exception {
        SmoothStreamingChunkSource source = new SmoothStreamingChunkSource(new LoaderErrorThrower.Dummy(), live(0L, 2000L, 4000L), 0,
                new FixedTrackSelection(new TrackGroup(VIDEO), 0), DummyDataSource.INSTANCE);
        MediaChunk first = next(source, 0);
        // 4_000_000 µs is 4000 ms, the start of chunk 2, so the URL ends video=4000.
        MediaChunk third = next(source, 4_000_000);
        assertEquals("http://127.0.0.1/QualityLevels(500000)/Fragments(video=4000)", third.dataSpec.uri.toString());
        assertEquals(2, third.chunkIndex);

        // The refreshed window starts inside old chunk 2, so the offset grows by 2.
        source.updateManifest(live(4000L, 6000L, 8000L));
        // With chunk 2 queued, the next is index 3. In the new manifest, 6000 ms is chunk 1, so
        // the offset is 3 − 1 = 2.
        MediaChunk after = next(source, 6_000_000, third);
        assertEquals("http://127.0.0.1/QualityLevels(500000)/Fragments(video=6000)", after.dataSpec.uri.toString());
        assertEquals(3, after.chunkIndex);
        assertEquals(6_000_000, after.startTimeUs);

        // A queued chunk that fell out of the window is fatal: no load, and the error is thrown.
        assertNull(next(source, 2_000_000, first));
        assertThrows(BehindLiveWindowException.class, source::maybeThrowError);
        // Once the error is set, even a queue ending in a chunk still inside the window gets no
        // chunk; here that chunk would be 8000 ms.
        assertNull(next(source, 8_000_000, after));
        source.release();
    }

    @Test
    public void periodKeepsRetainableStreamsAndReleasesDeselectedOnes() {
        SsManifest manifest = live(0L, 2000L);
        SmoothStreamingMediaPeriod period = new SmoothStreamingMediaPeriod(manifest, new SmoothStreamingChunkSource.Factory(DummyDataSource.FACTORY), null, new DefaultCompositeSequenceableLoaderFactory(),
                new DefaultLoadErrorHandlingPolicy(), new MediaSourceEventListener.EventDispatcher(), new LoaderErrorThrower.Dummy(),
                new DefaultAllocator(true, 65536));
        ExoTrackSelection[] selection = {new FixedTrackSelection(period.getTrackGroups().get(0), 0)};
        SampleStream[] streams = new SampleStream[1];
        boolean[] reset = new boolean[1];
        // mayRetain false builds a fresh stream and flags the slot to reset.
        period.selectTracks(selection, new boolean[] {false}, streams, reset, 0);
        assertTrue(reset[0]);
        SampleStream built = streams[0];
        reset[0] = false;
        // The same selection with mayRetain true keeps the existing stream and leaves the reset
        // flag unset.
        period.selectTracks(selection, new boolean[] {true}, streams, reset, 0);
        assertSame(built, streams[0]);
        assertEquals(false, reset[0]);
        // A null selection clears the stream slot.
        period.selectTracks(new ExoTrackSelection[1], new boolean[] {true}, streams, reset, 0);
        assertNull(streams[0]);
    }
}
