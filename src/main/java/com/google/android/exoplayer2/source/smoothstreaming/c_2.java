package com.google.android.exoplayer2.source.smoothstreaming;

import b3.f_2;

import java.util.ArrayList;
import java.util.Objects;

import k5.h_2;

import n5.b0_2;
import n5.f0_2;
import n5.z_2;

import t4.d0_2;
import t4.e0_2;
import t4.h0_2;
import t4.i0_2;
import t4.m_2;
import t4.x_2;

import v4.g_2;

/**
 * Exposes one track group per manifest stream element and builds one sample stream per selected
 * track.
 */
public final class c_2 implements m_2, e0_2.a_2 {

    public final b_2.a_2 i;
    public final b0_2 k;
    public m_2.a_2 q;
    public final x_2.a_2 m;
    public final n5.b_2 n;
    public final i0_2 o;
    public a5.a_2 r;
    public g_2<b_2>[] s;
    public final z_2 l;
    public boolean u;
    public final f_2 p;
    public t4.g_2 t;
    public final f0_2 j;

    public c_2(
            a5.a_2 manifest,
            b_2.a_2 chunkSourceFactory,
            f0_2 transferListener,
            f_2 compositeLoaderFactory,
            z_2 loadErrorHandlingPolicy,
            x_2.a_2 eventDispatcher,
            b0_2 loaderErrorThrower,
            n5.b_2 allocator) {
        this.r = manifest;
        this.i = chunkSourceFactory;
        this.j = transferListener;
        this.k = loaderErrorThrower;
        this.l = loadErrorHandlingPolicy;
        this.m = eventDispatcher;
        this.n = allocator;
        this.p = compositeLoaderFactory;
        // Group order matches manifest element order, because t() maps a selected group back to
        // its element index through o.b.
        h0_2[] trackGroupArr = new h0_2[manifest.f.length];
        int index = 0;
        while (true) {
            a5.a_2.b_2[] streamElementArr = manifest.f;
            if (index >= streamElementArr.length) {
                this.o = new i0_2(trackGroupArr);
                // Starts with no streams. t() replaces both s and t.
                this.s = new g_2[0];
                Objects.requireNonNull(compositeLoaderFactory);
                this.t = new t4.g_2(this.s);
                eventDispatcher.p();
                return;
            } else {
                trackGroupArr[index] = new h0_2(streamElementArr[index].j);
                index++;
            }
        }
    }

    @Override
    public final long c() {
        return this.t.c();
    }

    @Override
    public final long b(long positionUs, w3.i0_2 seekParameters) {
        for (g_2<b_2> chunkSampleStream : this.s) {
            // Only the first stream whose type is 2 is consulted. With none, the position comes
            // back unchanged.
            if (chunkSampleStream.i == 2) {
                return chunkSampleStream.m.b(positionUs, seekParameters);
            }
        }
        return positionUs;
    }

    @Override
    public final long e() {
        return this.t.e();
    }

    @Override
    public final boolean f(long positionUs) {
        return this.t.f(positionUs);
    }

    @Override
    public final void h(long positionUs) {
        this.t.h(positionUs);
    }

    @Override
    public final void i(m_2.a_2 callback, long positionUs) {
        this.q = callback;
        callback.g(this);
    }

    @Override
    public final void j(e0_2 sequenceableLoader) {
        this.q.j(this);
    }

    @Override
    public final long k() {
        // The flag makes m.s() fire once per instance. The returned value is always the same
        // constant.
        if (!this.u) {
            this.m.s();
            this.u = true;
        }
        return -9223372036854775807L;
    }

    @Override
    public final i0_2 m() {
        return this.o;
    }

    @Override
    public final void o() {
        this.k.a();
    }

    @Override
    public final void p(long positionUs, boolean toKeyframe) {
        for (g_2<b_2> chunkSampleStream : this.s) {
            chunkSampleStream.p(positionUs, toKeyframe);
        }
    }

    @Override
    public final long r(long positionUs) {
        for (g_2<b_2> chunkSampleStream : this.s) {
            chunkSampleStream.B(positionUs);
        }
        return positionUs;
    }


    @Override
    public final long t(h_2[] trackSelectionArr, boolean[] mayRetainStreamFlags, d0_2[] sampleStreamArr, boolean[] streamResetFlags, long positionUs) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < trackSelectionArr.length; i++) {
            if (sampleStreamArr[i] != null) {
                g_2 chunkSampleStream = (g_2) sampleStreamArr[i];
                // A stream is released when its slot loses its selection or may not be retained.
                // Otherwise it keeps running with the new selection.
                if (trackSelectionArr[i] == null || !mayRetainStreamFlags[i]) {
                    chunkSampleStream.A(null);
                    sampleStreamArr[i] = null;
                } else {
                    ((b_2) chunkSampleStream.m).c(trackSelectionArr[i]);
                    arrayList.add(chunkSampleStream);
                }
            }
            // Empty slots, including ones just released above, get new streams built from manifest
            // r and are flagged as reset.
            if (sampleStreamArr[i] == null && trackSelectionArr[i] != null) {
                int streamElementIndex = this.o.b(trackSelectionArr[i].k());
                b_2 chunkSource = this.i.a(this.k, this.r, streamElementIndex, trackSelectionArr[i], this.j);
                g_2 newSampleStream = new g_2(this.r.f[streamElementIndex].a, null, null, chunkSource, this, this.n, positionUs, this.l, this.m);
                arrayList.add(newSampleStream);
                sampleStreamArr[i] = newSampleStream;
                streamResetFlags[i] = true;
            }
        }
        g_2<b_2>[] newSampleStreams = new g_2[arrayList.size()];
        this.s = newSampleStreams;
        arrayList.toArray(newSampleStreams);
        Objects.requireNonNull(this.p);
        // t is rebuilt over exactly the current streams, so position and loading queries cover no
        // released stream.
        this.t = new t4.g_2(this.s);
        return positionUs;
    }
}
