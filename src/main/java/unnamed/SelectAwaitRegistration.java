/*
 * Function object, standing for onAwaitInternalRegFunc, that registers a select clause's await on
 * a DeferredJob. invoke reads the job's state atomically: while it is a PendingAwait it tries to
 * claim it and, on success, installs an AwaitSelectHandler through DelayHelper.invokeOnSelect and
 * stores the returned handle on the select instance. Any other state means the job is done, and
 * its value, unwrapped unless already a CompletedValue, becomes the select's result.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SelectAwaitRegistration extends FunctionReferenceImpl implements Function3 {
    /**
     * One shared instance of arity 3, taking the job, the select instance and a third argument.
     */
    public static final SelectAwaitRegistration INSTANCE = new SelectAwaitRegistration(3, DeferredJob.class, "onAwaitInternalRegFunc", "onAwaitInternalRegFunc(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);

    public SelectAwaitRegistration(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver, Object instance, Object param) {
        Object result;
        DeferredJob deferredJob = (DeferredJob) receiver;
        SelectInstance selectInstance = (SelectInstance) instance;
        AtomicReferenceFieldUpdater updater = DeferredJob.STATE_UPDATER;
        deferredJob.getClass();
        // The loop only ends by registering a handler or recording a result, so a state change
        // between read and claim just causes another pass.
        while (true) {
            Object state = DeferredJob.STATE_UPDATER.get(deferredJob);
            if (state instanceof PendingAwait) {
                // A negative result means the state changed meanwhile; read it again.
                if (deferredJob.tryClaim(state) < 0) {
                    continue;
                } else {
                    DisposableHandle invokeOnSelect = DelayHelper.invokeOnSelect(deferredJob, true, new AwaitSelectHandler(deferredJob, selectInstance, 0));
                    ((SelectInstanceImpl) selectInstance).disposableHandle = invokeOnSelect;
                    return Unit.INSTANCE;
                }
            } else {
                if (state instanceof CompletedValue) {
                    result = state;
                } else {
                    result = Resume.unwrap(state);
                }
                ((SelectInstanceImpl) selectInstance).result = result;
                return Unit.INSTANCE;
            }
        }
    }
}
