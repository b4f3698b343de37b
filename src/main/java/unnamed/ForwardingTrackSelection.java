/*
 * Wraps another track selection and pairs it with its own track group. Control and state calls
 * pass straight to the delegate. Calls that turn an index into a Format instead read from this
 * wrapper's group, and indexOf searches this group before handing the index to the delegate. Two
 * wrappers are equal only when their delegates are equal and their groups are equal. The wrapper
 * holds no state beyond its two final fields.
 */
package unnamed;

import java.util.List;

public final class ForwardingTrackSelection implements ExoTrackSelection {
    public final ExoTrackSelection delegate;
    public final TrackGroup trackGroup;

    public ForwardingTrackSelection(ExoTrackSelection delegate, TrackGroup trackGroup) {
        this.delegate = delegate;
        this.trackGroup = trackGroup;
    }

    /**
     * Returns true for the same instance, or for another wrapper whose delegate is equal, whatever
     * its track group.
     */
    public final boolean isSameDelegate(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ForwardingTrackSelection) && this.delegate.equals(((ForwardingTrackSelection) obj).delegate);
    }

    @Override // unnamed.ExoTrackSelection
    public final void e() {
        this.delegate.e();
    }

    public final boolean equals(Object obj) {
        // Wrappers that share an equal delegate are still unequal when their track groups differ.
        if (!isSameDelegate(obj) || !(obj instanceof ForwardingTrackSelection)) {
            return false;
        }
        return this.trackGroup.equals(((ForwardingTrackSelection) obj).trackGroup);
    }

    @Override // unnamed.ExoTrackSelection
    public final boolean f(int i, long j) {
        return this.delegate.f(i, j);
    }

    @Override // unnamed.ExoTrackSelection
    public final void updateSelectedTrack(long j, long j2, long j3, List list, MediaChunkIterator[] iterators) {
        this.delegate.updateSelectedTrack(j, j2, j3, list, iterators);
    }

    @Override // unnamed.ExoTrackSelection
    public final TrackGroup getTrackGroup() {
        // Returns this wrapper's group, not any group the delegate may hold.
        return this.trackGroup;
    }

    public final int hashCode() {
        // Combines the delegate hash times 31 plus the group hash, matching the two fields that
        // equals checks.
        return this.trackGroup.hashCode() + (this.delegate.hashCode() * 31);
    }

    @Override // unnamed.ExoTrackSelection
    public final int i() {
        return this.delegate.i();
    }

    @Override // unnamed.ExoTrackSelection
    public final int indexOf(Format format) {
        // Finds the format's position in this wrapper's group, then passes that group index to the
        // delegate's y method; y's return value is the result.
        return this.delegate.y(this.trackGroup.indexOf(format));
    }

    @Override // unnamed.ExoTrackSelection
    public final boolean shouldCancelChunkLoad(long j, Chunk chunk, List list) {
        return this.delegate.shouldCancelChunkLoad(j, chunk, list);
    }

    @Override // unnamed.ExoTrackSelection
    public final void onPlayWhenReadyChanged(boolean z) {
        this.delegate.onPlayWhenReadyChanged(z);
    }

    @Override // unnamed.ExoTrackSelection
    public final int length() {
        return this.delegate.length();
    }

    @Override // unnamed.ExoTrackSelection
    public final Format getFormat(int i) {
        // The delegate's o(i) must give a valid index into this group's formats array, or an
        // ArrayIndexOutOfBoundsException is thrown.
        return this.trackGroup.formats[this.delegate.o(i)];
    }

    @Override // unnamed.ExoTrackSelection
    public final void n() {
        this.delegate.n();
    }

    @Override // unnamed.ExoTrackSelection
    public final int o(int i) {
        return this.delegate.o(i);
    }

    @Override // unnamed.ExoTrackSelection
    public final int evaluateQueueSize(long j, List list) {
        return this.delegate.evaluateQueueSize(j, list);
    }

    @Override // unnamed.ExoTrackSelection
    public final int q() {
        return this.delegate.q();
    }

    @Override // unnamed.ExoTrackSelection
    public final Format getSelectedFormat() {
        // Uses the delegate's q() as an index into this wrapper's formats, following the same
        // indexing as getFormat.
        return this.trackGroup.formats[this.delegate.q()];
    }

    @Override // unnamed.ExoTrackSelection
    public final int s() {
        return this.delegate.s();
    }

    @Override // unnamed.ExoTrackSelection
    public final boolean t(int i, long j) {
        return this.delegate.t(i, j);
    }

    @Override // unnamed.ExoTrackSelection
    public final void onPlaybackSpeed(float f) {
        this.delegate.onPlaybackSpeed(f);
    }

    @Override // unnamed.ExoTrackSelection
    public final Object getSelectionData() {
        return this.delegate.getSelectionData();
    }

    @Override // unnamed.ExoTrackSelection
    public final void w() {
        this.delegate.w();
    }

    @Override // unnamed.ExoTrackSelection
    public final void x() {
        this.delegate.x();
    }

    @Override // unnamed.ExoTrackSelection
    public final int y(int i) {
        return this.delegate.y(i);
    }
}
