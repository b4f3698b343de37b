/*
 * Bundles one method-channel call, its result and the handler, so the call can be handed off as a
 * Runnable and processed later when run executes. Both kind branches make the same onMethodCall
 * call, so kind does not change what run does.
 */
package unnamed;

public final class MethodCallRunnable implements Runnable {
    public final FlutterResult result;
    public final MethodCall call;
    public final MethodChannelHandler handler;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MethodCall call = this.call;
                FlutterResult result = this.result;
                this.handler.onMethodCall(call, result);
                break;
            }
            default: {
                MethodCall call = this.call;
                FlutterResult result = this.result;
                this.handler.onMethodCall(call, result);
            }
        }
    }

    public MethodCallRunnable(MethodChannelHandler methodChannelHandler, MethodCall methodCall, FlutterResult result, int kind) {
        this.kind = kind;
        this.handler = methodChannelHandler;
        this.call = methodCall;
        this.result = result;
    }
}
