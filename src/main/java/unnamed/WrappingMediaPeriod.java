/*
 * Wraps a z70 period and keeps every position it reports inside the window from startUs to endUs,
 * with endUs equal to Long.MIN_VALUE leaving the end open. Caller calls are forwarded to
 * mediaPeriod, and the positions that come back are clamped into the window. j registers this
 * wrapper as the wrapped period's callback, so its a and e notifications are relayed to callback
 * with this wrapper as source. Track selection in g swaps each caller-side stream for a bc around
 * the child stream. pendingSeekUs holds one position that i() reports once; r clears it.
 */
package unnamed;

public final class WrappingMediaPeriod implements z70, y70 {
    public final z70 mediaPeriod;
    public long startUs;
    public long endUs;
    /**
     * Caller-facing wrappers, index-aligned with the streams array last passed to g; null where no
     * stream is enabled.
     */
    public bc[] sampleStreams;
    public y70 callback;
    // -9223372036854775807L marks an unset time, Long.MIN_VALUE an open end.
    public long pendingSeekUs;
    /**
     * Last value returned by i(), so a clamped wrapped position is reported only when it changes.
     */
    public long lastReportedUs;
    /**
     * While non-null, e drops notifications and p throws it.
     */
    public fc pendingError;

    public WrappingMediaPeriod(z70 mediaPeriod, boolean enableEdgeEvents, long startUs, long endUs) {
        this.mediaPeriod = mediaPeriod;
        this.sampleStreams = new bc[0];
        // With enableEdgeEvents set, startUs becomes pending, so the first i() call can report it.
        this.pendingSeekUs = enableEdgeEvents ? startUs : -9223372036854775807L;
        this.lastReportedUs = -9223372036854775807L;
        this.startUs = startUs;
        this.endUs = endUs;
    }

    @Override
    public final void a(zq0 source) {
        z70 period = (z70) source;
        yq0 listener = this.callback;
        // getClass() throws NullPointerException if j has not yet stored callback.
        listener.getClass();
        listener.a(this);
    }

    @Override
    public final long b(long positionUs, aq0 seekParameters) {
        // Any other position has its seek tolerances bounded by the window. For startUs 1000,
        // endUs 5000 and position 3000, s31.k gets bounds of 2000 back and 2000 forward; with an
        // open end the forward bound is Long.MAX_VALUE.
        if (positionUs == this.startUs) {
            return this.startUs;
        }
        long clampedBefore = s31.k(seekParameters.a, 0L, positionUs - this.startUs);
        long endUs = this.endUs;
        long clampedAfter = s31.k(seekParameters.b, 0L, endUs == Long.MIN_VALUE ? Long.MAX_VALUE : endUs - positionUs);
        // A new aq0 is built only when a value changed; otherwise the caller's instance is passed
        // on.
        if (clampedBefore != seekParameters.a || clampedAfter != seekParameters.b) {
            seekParameters = new aq0(clampedBefore, clampedAfter);
        }
        return this.mediaPeriod.b(positionUs, seekParameters);
    }

    @Override
    public final boolean c() {
        return this.mediaPeriod.c();
    }

    public final boolean d() {
        // True while a position waits to be reported by i().
        return this.pendingSeekUs != -9223372036854775807L;
    }

    @Override
    public final void e(z70 period) {
        // The notification is relayed with this wrapper, not the wrapped period, as its source.
        if (this.pendingError != null) {
            return;
        }
        y70 listener = this.callback;
        listener.getClass();
        listener.e(this);
    }

    @Override
    public final long g(zp[] selections, boolean[] retainFlags, dp0[] streams, boolean[] resetFlags, long positionUs) {
        // Replaced before the wrapped call so the loop below compares each child against the
        // caller's current wrapper. Non-null entries must be bc, or the cast throws
        // ClassCastException.
        this.sampleStreams = new bc[streams.length];
        dp0[] childStreams = new dp0[streams.length];
        for (int i = 0; i < streams.length; i++) {
            bc stream = (bc) streams[i];
            this.sampleStreams[i] = stream;
            childStreams[i] = stream != null ? stream.k : null;
        }
        long endUs = this.endUs;
        long enabledUs = this.mediaPeriod.g(selections, retainFlags, childStreams, resetFlags, positionUs);
        // Raised to at least positionUs and, with a closed end, lowered to endUs: position 2000,
        // wrapped result 1500 and endUs 5000 give 2000.
        long clampedUs = Math.max(enabledUs, positionUs);
        if (endUs != Long.MIN_VALUE) {
            clampedUs = Math.min(clampedUs, endUs);
        }
        // The pending position survives only if the wrapped period started before the requested
        // position, or if a selected format is rejected by y90.a.
        long newPendingUs = -9223372036854775807L;
        if (d()) {
            // Wrapped result 1500 against position 2000 keeps it. A result of 0 that is not below
            // positionUs skips the format check and drops it.
            boolean keepPending = enabledUs < positionUs;
            if (!keepPending && enabledUs != 0L) {
                for (zp selection : selections) {
                    if (selection != null) {
                        Track2 format = selection.l();
                        if (!y90.a(format.n, format.k)) {
                            keepPending = true;
                            break;
                        }
                    }
                }
            }
            if (keepPending) {
                // The kept value is the clamped result, not the old pending position.
                newPendingUs = clampedUs;
            }
        }
        this.pendingSeekUs = newPendingUs;
        for (int i = 0; i < streams.length; i++) {
            dp0 childStream = childStreams[i];
            bc[] wrapped = this.sampleStreams;
            if (childStream == null) {
                wrapped[i] = null;
            } else if (wrapped[i] == null || wrapped[i].k != childStream) {
                this.sampleStreams[i] = new bc(this, childStream);
            }
            // Writes the wrappers back into the caller's array, so the caller only ever holds bc
            // instances.
            streams[i] = this.sampleStreams[i];
        }
        return clampedUs;
    }

    @Override
    public final long h() {
        long endUs = this.endUs;
        long bufferedUs = this.mediaPeriod.h();
        // Reaching a closed end maps to Long.MIN_VALUE: with endUs 5000, buffered 5000 returns
        // Long.MIN_VALUE and 4999 passes through.
        return (bufferedUs == Long.MIN_VALUE || (endUs != Long.MIN_VALUE && bufferedUs >= endUs)) ? Long.MIN_VALUE : bufferedUs;
    }

    @Override
    public final long i() {
        if (d()) {
            long pendingUs = this.pendingSeekUs;
            // Clearing before the recursive call sends it down the non-pending path, so it
            // recurses only once.
            this.pendingSeekUs = -9223372036854775807L;
            long reportedUs = this.lastReportedUs = pendingUs;
            // With the pending position cleared, this reads the wrapped period's own value.
            long wrappedUs = i();
            // The recursive call returns the unset marker when the clamped wrapped value equals
            // the pending value just recorded, and the pending value is then reported instead.
            if (wrappedUs != -9223372036854775807L) {
                reportedUs = wrappedUs;
            }
            return reportedUs;
        }
        long endUs = this.endUs;
        long wrappedUs = this.mediaPeriod.i();
        if (wrappedUs != -9223372036854775807L) {
            // Clamped into the window: with startUs 1000 and endUs 5000, 500 becomes 1000 and 6000
            // becomes 5000.
            long clampedUs = Math.max(wrappedUs, this.startUs);
            if (endUs != Long.MIN_VALUE) {
                clampedUs = Math.min(clampedUs, endUs);
            }
            // Repeated calls with an unchanged clamped value return the unset marker.
            if (clampedUs != this.lastReportedUs) {
                this.lastReportedUs = clampedUs;
                return clampedUs;
            }
        }
        return -9223372036854775807L;
    }

    @Override
    public final void j(y70 listener, long positionUs) {
        this.callback = listener;
        // Passing this wrapper rather than listener routes the wrapped period's notifications
        // through a and e here.
        this.mediaPeriod.j(this, positionUs);
    }

    @Override
    public final l11 l() {
        return this.mediaPeriod.l();
    }

    @Override
    public final boolean n(p40 parameters) {
        return this.mediaPeriod.n(parameters);
    }

    @Override
    public final long o() {
        long endUs = this.endUs;
        long nextUs = this.mediaPeriod.o();
        // Applies the same end mapping as h to the wrapped o() value.
        return (nextUs == Long.MIN_VALUE || (endUs != Long.MIN_VALUE && nextUs >= endUs)) ? Long.MIN_VALUE : nextUs;
    }

    @Override
    public final void p() {
        try {
            fc error = this.pendingError;
            if (error != null) {
                // A stored error is thrown before the wrapped period is asked.
                throw error;
            }
            this.mediaPeriod.p();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void q(long positionUs, boolean flag) {
        this.mediaPeriod.q(positionUs, flag);
    }

    @Override
    public final long r(long positionUs) {
        // A seek discards any pending position and resets each wrapper's l flag before seeking the
        // wrapped period.
        this.pendingSeekUs = -9223372036854775807L;
        bc[] streams = this.sampleStreams;
        for (bc stream : streams) {
            if (stream != null) {
                stream.l = false;
            }
        }
        long seekUs = this.mediaPeriod.r(positionUs);
        long endUs = this.endUs;
        long clampedUs = Math.max(seekUs, this.startUs);
        // Clamped like g: startUs 1000 and a seek result of 0 give 1000.
        return endUs != Long.MIN_VALUE ? Math.min(clampedUs, endUs) : clampedUs;
    }

    @Override
    public final void v(long positionUs) {
        this.mediaPeriod.v(positionUs);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable keeps its own type, and the declared return is
        // never reached.
        throw (T) thrown;
    }
}
