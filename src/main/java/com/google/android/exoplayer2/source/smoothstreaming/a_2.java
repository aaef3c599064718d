package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import g4.k_2;
import g4.l_2;

import java.util.Collections;
import java.util.List;

import k5.h_2;

import n5.b0_2;
import n5.f0_2;

import o5.x_2;
import o5.z_2;

import v4.d_2;
import v4.e_2;
import v4.f_2;
import v4.i_2;
import v4.m_2;

import w3.i0_2;
import w3.v;

/**
 * Produces loads for the stream element at index b of manifest f. Extractors in c are indexed by
 * position in the initial selection, and the format index comes from g(i).
 */
public final class a_2 implements com.google.android.exoplayer2.source.smoothstreaming.b_2 {

    public static final class b_2 extends v4.b_2 {

        public b_2(a5.a_2.b_2 streamElement, int chunkIndex) {
            super(chunkIndex);
        }
    }

    public static final class a_3 implements com.google.android.exoplayer2.source.smoothstreaming.b_2.a_2 {
        public final n5.h_2.a_2 a;

        public a_3(n5.h_2.a_2 factory) {
            this.a = factory;
        }

        @Override
        public final com.google.android.exoplayer2.source.smoothstreaming.b_2 a(b0_2 loaderErrorThrower, a5.a_2 manifest, int trackIndex, h_2 trackSelection, f0_2 transferListener) {
            n5.h_2 dataSource = this.a.a();
            if (transferListener != null) {
                dataSource.b(transferListener);
            }
            return new com.google.android.exoplayer2.source.smoothstreaming.a_2(loaderErrorThrower, manifest, trackIndex, trackSelection, dataSource);
        }
    }

    public final n5.h_2 d;
    public t4.c_2 h;
    public final e_2[] c;
    public final b0_2 a;
    public a5.a_2 f;
    public final int b;
    public h_2 e;
    public int g;


    public a_2(b0_2 loaderErrorThrower, a5.a_2 manifest, int trackIndex, h_2 trackSelection, n5.h_2 dataSource) {
        this.a = loaderErrorThrower;
        this.f = manifest;
        this.b = trackIndex;
        this.e = trackSelection;
        this.d = dataSource;
        a5.a_2.b_2 streamElement = manifest.f[trackIndex];
        this.c = new e_2[trackSelection.length()];
        for (int i = 0; i < this.c.length; i++) {
            int formatIndex = trackSelection.g(i);
            v format = streamElement.j[formatIndex];
            // DRM init data from the manifest is attached only when the format's t is non-null.
            l_2[] drmInitDataArr = format.t != null ? manifest.e.c : null;
            int streamType = streamElement.a;
            // Stream type 2 gets flag 4 and every other type gets 0.
            int flags = streamType == 2 ? 4 : 0;
            k_2 track = new k_2(formatIndex, streamType, streamElement.c, -9223372036854775807L, manifest.g, format, 0, drmInitDataArr, flags, null, null);
            g4.e_2 chunkExtractor = new g4.e_2(3, null, track, null, Collections.emptyList(), null);
            this.c[i] = new e_2(chunkExtractor, streamElement.a, format);
        }
    }

    @Override
    public final long b(long positionUs, i0_2 seekParameters) {
        a5.a_2.b_2 streamElement = this.f.f[this.b];
        int chunkIndex = streamElement.c(positionUs);
        long[] startTimes = streamElement.o;
        long firstSyncUs = startTimes[chunkIndex];
        long secondSyncUs;
        // When the position sits exactly on a start time, or in the last chunk, both candidates
        // are the same start.
        if (firstSyncUs < positionUs && chunkIndex < streamElement.k - 1) {
            chunkIndex++;
            secondSyncUs = startTimes[chunkIndex];
        } else {
            secondSyncUs = firstSyncUs;
        }
        return z_2.E(positionUs, seekParameters, firstSyncUs, secondSyncUs);
    }

    @Override
    public final void c(h_2 trackSelection) {
        this.e = trackSelection;
    }

    @Override
    public final void d(a5.a_2 newManifest) {
        a5.a_2.b_2[] streamElementArr = this.f.f;
        int trackIndex = this.b;
        a5.a_2.b_2 streamElement = streamElementArr[trackIndex];
        int chunkCount = streamElement.k;
        a5.a_2.b_2 newStreamElement = newManifest.f[trackIndex];
        // Keep chunk numbering continuous across manifest refreshes
        if (chunkCount == 0 || newStreamElement.k == 0) {
            this.g += chunkCount;
        } else {
            int lastIndex = chunkCount - 1;
            long oldEndTimeUs = streamElement.o[lastIndex] + streamElement.b(lastIndex);
            long newStartTimeUs = newStreamElement.o[0];
            // No overlap means every old chunk shifts the offset. For example, 10 old chunks
            // ending at 20s and a new first start at 20s add 10.
            if (oldEndTimeUs <= newStartTimeUs) {
                this.g += chunkCount;
            } else {
                // On overlap the offset grows by the old index holding the new first start. A new
                // first start inside old chunk 7 adds 7.
                this.g = streamElement.c(newStartTimeUs) + this.g;
            }
        }
        this.f = newManifest;
    }

    @Override
    public final void e(long playbackPositionUs, long loadPositionUs, List<? extends v4.l_2> queue, f_2 chunkHolder) {
        // Once a fatal error is recorded no further loads are produced, and a() rethrows the
        // error.
        if (this.h != null) {
            return;
        }
        a5.a_2 manifest = this.f;
        a5.a_2.b_2 streamElement = manifest.f[this.b];
        if (streamElement.k == 0) {
            // End of stream is flagged only when manifest.d is false.
            chunkHolder.b = !manifest.d;
            return;
        }
        int chunkIndex;
        if (queue.isEmpty()) {
            chunkIndex = streamElement.c(loadPositionUs);
        } else {
            // The last queued chunk's c() minus the offset g gives the index in the current
            // manifest.
            chunkIndex = (int) (queue.get(queue.size() - 1).c() - this.g);
            // A negative index means the queued chunk is no longer in the current manifest. This
            // is kept as a fatal error rather than loading a wrong chunk.
            if (chunkIndex < 0) {
                this.h = new t4.c_2();
                return;
            }
        }
        if (chunkIndex >= streamElement.k) {
            chunkHolder.b = !this.f.d;
            return;
        }
        long bufferedDurationUs = loadPositionUs - playbackPositionUs;
        a5.a_2 currentManifest = this.f;
        long timeToLiveEdgeUs;
        if (!currentManifest.d) {
            timeToLiveEdgeUs = -9223372036854775807L;
        } else {
            a5.a_2.b_2 currentElement = currentManifest.f[this.b];
            int lastIndex = currentElement.k - 1;
            long lastStartTimeUs = currentElement.o[lastIndex];
            // Time from playback to the end of the last chunk. A last start of 60s, 4s duration
            // and playback at 50s give 14s.
            timeToLiveEdgeUs = currentElement.b(lastIndex) + lastStartTimeUs - playbackPositionUs;
        }
        int length = this.e.length();
        m_2[] mediaChunkIteratorArr = new m_2[length];
        for (int i = 0; i < length; i++) {
            this.e.g(i);
            mediaChunkIteratorArr[i] = new b_2(streamElement, chunkIndex);
        }
        this.e.p(playbackPositionUs, bufferedDurationUs, timeToLiveEdgeUs);
        long startTimeUs = streamElement.o[chunkIndex];
        long endTimeUs = streamElement.b(chunkIndex) + startTimeUs;
        // Only a load following an empty queue carries the load position as its seek time.
        long chunkSeekTimeUs = queue.isEmpty() ? loadPositionUs : -9223372036854775807L;
        // Offset plus index keeps sequence numbers continuous across manifest refreshes.
        int chunkSequence = this.g + chunkIndex;
        int selectedIndex = this.e.n();
        e_2 chunkExtractor = this.c[selectedIndex];
        int formatIndex = this.e.g(selectedIndex);
        a0.a_2.e(streamElement.j != null);
        a0.a_2.e(streamElement.n != null);
        a0.a_2.e(chunkIndex < streamElement.n.size());
        String bitrate = Integer.toString(streamElement.j[formatIndex].m);
        String startTime = streamElement.n.get(chunkIndex).toString();
        // Both spellings of each placeholder are substituted. The resulting path is resolved
        // against streamElement.l.
        String chunkPath = streamElement.m.replace("{bitrate}", bitrate).replace("{Bitrate}", bitrate).replace("{start time}", startTime)
                .replace("{start_time}", startTime);
        Uri uri = x_2.d(streamElement.l, chunkPath);
        v format = this.e.l();
        n5.h_2 dataSource = this.d;
        int selectionReason = this.e.m();
        Object selectionData = this.e.q();
        n5.k_2 dataSpec = new n5.k_2(uri, 0L, -1L, null);
        chunkHolder.a = new i_2(dataSource, dataSpec, format, selectionReason, selectionData, startTimeUs, endTimeUs, chunkSeekTimeUs, -9223372036854775807L, chunkSequence, 1, startTimeUs, chunkExtractor);
    }

    @Override
    public final void a() {
        // A recorded fatal error is thrown before the loader error thrower gets a chance to
        // report.
        try {
            t4.c_2 fatalError = this.h;
            if (fatalError != null) {
                throw fatalError;
            }
            this.a.a();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void f(d_2 chunk) {
    }

    @Override
    public final int g(long positionUs, List<? extends v4.l_2> queue) {
        // The whole queue is kept when an error is recorded or fewer than two tracks are selected.
        // Otherwise the selection's h decides.
        return this.h != null || this.e.length() < 2 ? queue.size() : this.e.h(positionUs, queue);
    }

    @Override
    public final boolean h(d_2 chunk, boolean cancelable, Exception exception, long exclusionDurationMs) {
        // Only cancelable failures with a set exclusion duration are passed on. The result is
        // whatever the selection's d returns for the chunk's format.
        if (cancelable && exclusionDurationMs != -9223372036854775807L) {
            h_2 trackSelection = this.e;
            if (trackSelection.d(trackSelection.i(chunk.c), exclusionDurationMs)) {
                return true;
            }
        }
        return false;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
