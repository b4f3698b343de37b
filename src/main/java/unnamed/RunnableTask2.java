/*
 * Runnable that performs one of several small deferred actions on a captured target, chosen by
 * kind and using an integer count. Two constructors fix the kind at 1 and 3. The kind 3
 * constructor copies the callback list, so later changes to the caller's list do not affect the
 * run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RunnableTask2 implements Runnable {
    public final int kind;
    public final Object target;
    public final int count;

    public RunnableTask2(Object target, int count, int kind) {
        this.kind = kind;
        this.target = target;
        this.count = count;
    }

    public RunnableTask2(Cg owner, int count, CharSequence text) {
        this.kind = 1;
        this.target = owner;
        this.count = count;
    }

    public RunnableTask2(List callbacks, int count, Throwable error) {
        this.kind = 3;
        F81.g(callbacks, "initCallbacks cannot be null");
        this.target = new ArrayList(callbacks);
        this.count = count;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                // Any throwable from the body, including a rethrown one, is caught below and
                // passed to the stream's k method instead of escaping run.
                q stream = (q)this.target;
                try {
                    Xo0.c();
                    g20 tag;
                    try {
                        tag = Xo0.a;
                        tag.getClass();
                        zg0 deframer = stream.a;
                        int messages = this.count;
                        deframer.getClass();
                        pT0.f("numMessages must be > 0", messages > 0);
                        // Requests are added only while the deframer is open, and the count is
                        // widened to long before being added. A closed deframer ignores the
                        // request.
                        if(!deframer.isClosed()) {
                            deframer.N += ((long)messages);
                            deframer.d();
                        }
                    }
                    catch(Throwable error) {
                        // On failure, Xo0.a is accessed again. Any throwable from that access is
                        // attached to the original as suppressed before the original is rethrown.
                        try {
                            Xo0.a.getClass();
                        }
                        catch(Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                        throw error;
                    }
                    tag.getClass();
                }
                catch(Throwable failure) {
                    ((Hm0)stream).k(failure);
                }
                return;
            }
            case 1: {
                Cg owner = (Cg)this.target;
                Ng state = owner.y0;
                // The state object is created on first use, and later runs reuse the same
                // instance.
                if(state.e == null) {
                    state.e = new Jg();
                }
                state.e.u(this.count);
                return;
            }
            case 2: {
                ((Nb0)this.target).f.c(this.count);
                return;
            }
            case 3: {
                ArrayList callbacks = (ArrayList)this.target;
                int size = callbacks.size();
                int state = this.count;
                // A count of 1 calls a() on every callback in list order. Any other value calls
                // nothing on them beyond getClass.
                if(state == 1) {
                    for(int i = 0; i < size; ++i) {
                        ((UF)callbacks.get(i)).a();
                    }
                }
                else {
                    for(int i = 0; i < size; ++i) {
                        ((UF)callbacks.get(i)).getClass();
                    }
                }
                return;
            }
            // Kinds other than 0 to 3 forward the count to the target's f method.
            default: {
                ((a41)this.target).f(this.count);
            }
        }
    }
}
