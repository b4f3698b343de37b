/*
 * Runnable acting for one transport of a TransportManager, with taskType choosing the action. Type
 * 0 handles the transport becoming ready: if the manager already has an active transport, this one
 * is shut down with the active one as argument; if this one is the pending transport, it becomes
 * the reserved transport and the manager goes READY. Any other type removes the transport from the
 * manager's set and, when the manager is SHUTDOWN with no transports left, queues a TransportTask
 * of kind 2 on its executor.
 */
package unnamed;

public final class TransportStateTask implements Runnable {
    public final int taskType;
    public final TransportPair owner;

    public TransportStateTask(TransportPair transportPair, int taskType) {
        this.taskType = taskType;
        this.owner = transportPair;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.taskType;
        TransportPair transportPair = this.owner;
        TransportManager transportManager = (TransportManager) transportPair.manager;
        switch (type) {
            case 0:
                // delayedTransport is cleared whichever branch of type 0 follows.
                transportManager.delayedTransport = null;
                if (transportManager.activeTransport != null) {
                    // An active transport must not coexist with a reserved one; the check fails
                    // otherwise.
                    StateChecks.checkState("Unexpected non-null activeTransport", transportManager.reservedTransport == null);
                    ((TransportHandle) transportPair.transport).shutdown(((TransportManager) transportPair.manager).activeTransport);
                    return;
                } else if (transportManager.pendingTransport == (TransportHandle) transportPair.transport) {
                    transportManager.reservedTransport = (TransportHandle) transportPair.transport;
                    transportManager = (TransportManager) transportPair.manager;
                    transportManager.pendingTransport = null;
                    TransportManager.updateState(transportManager, ConnectivityState.READY);
                    return;
                } else {
                    return;
                }
            default:
                transportManager.transports.remove((TransportHandle) transportPair.transport);
                transportManager = (TransportManager) transportPair.manager;
                // The kind-2 task is queued only after the last transport leaves a manager already
                // in SHUTDOWN.
                if (transportManager.stateRef.state == ConnectivityState.SHUTDOWN && ((TransportManager) transportPair.manager).transports.isEmpty()) {
                    transportManager = (TransportManager) transportPair.manager;
                    transportManager.executor.execute(new TransportTask(transportManager, 2));
                    return;
                }
                return;
        }
    }
}
