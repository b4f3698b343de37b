/*
 * Serves one of two roles, chosen by constructor. In mode 0 it tracks surface registrations under
 * its own lock. h records an entry of id, surface and graph. c replays each entry against its
 * graph with a null second argument, calls a() on the surface, then empties the list. k calls a()
 * on a surface once for each recorded entry that equals it. In mode 1, addField collects
 * "name=value" strings that toString renders after the owner's simple class name.
 */
package unnamed;

import java.util.ArrayList;

public final class SurfaceTracker implements ServiceCallback {
    public final int mode;
    public final Object lock;
    public final ArrayList pending;

    // mode 1: collects "name=value" entries for the given object's toString
    public SurfaceTracker(Object owner) {
        this.mode = 1;
        this.lock = owner;
        this.pending = new ArrayList();
    }

    public SurfaceTracker() {
        this.mode = 0;
        // A private lock object, so no outside code can contend on it.
        this.lock = new Object();
        this.pending = new ArrayList();
    }

    @Override
    public final void h(int id, DeferrableSurface deferrableSurface, CameraGraph graph) {
        Intrinsics.h(deferrableSurface, "deferrableSurface");
        synchronized(this.lock) {
            // Duplicates are kept, so a surface registered twice is handled twice by both c and k.
            this.pending.add(new r20(id, deferrableSurface, graph));
        }
    }

    public final void addField(Object value, String name) {
        // The value is rendered with String.valueOf, so null becomes the text "null".
        String entry = Ll.i(name, "=", String.valueOf(value));
        this.pending.add(entry);
    }

    @Override
    public final void c() {
        synchronized(this.lock) {
            ArrayList pending = this.pending;
            int size = pending.size();
            for(int i = 0; i < size; ++i) {
                r20 entry = (r20)pending.get(i);
                entry.c.l(entry.a, null);
                entry.b.a();
            }
            // Cleared only after every entry is handled. If any call throws first, the list keeps
            // all of its entries.
            this.pending.clear();
        }
    }

    @Override
    public final void k(DeferrableSurface surface) {
        synchronized(this.lock) {
            ArrayList pending = this.pending;
            int size = pending.size();
            for(int i = 0; i < size; ++i) {
                r20 entry = (r20)pending.get(i);
                if(Intrinsics.c(entry.b, surface)) {
                    surface.a();
                }
            }
        }
    }

    @Override
    public final String toString() {
        switch(this.mode) {
            case 1: {
                // Example: an owner of class Size with fields width=4 and height=2 renders as
                // Size{width=4, height=2}. With no fields it renders as Size{}.
                StringBuilder builder = new StringBuilder(100);
                builder.append(this.lock.getClass().getSimpleName());
                builder.append('{');
                int size = this.pending.size();
                for(int i = 0; i < size; ++i) {
                    builder.append(((String)this.pending.get(i)));
                    if(i < size - 1) {
                        builder.append(", ");
                    }
                }
                builder.append('}');
                String s = builder.toString();
                return s;
            }
            default: {
                return super.toString();
            }
        }
    }
}
