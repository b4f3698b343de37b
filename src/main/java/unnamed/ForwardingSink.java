/*
 * Passes each Sink call unchanged to delegate, except enqueue. Before handing on the request,
 * enqueue increments the owner's tracer counter and reads its clock. It then queues a
 * CallbackWrapper around the request instead of the request itself. owner is read only in enqueue,
 * and toString reports just the delegate.
 */
package unnamed;

/** Implementation of {@link Sink} that redirects operations to another instance. */
public final class ForwardingSink implements Sink {
  public final Sink delegate;
  /**
   * Supplies the tracer whose counter and clock are used on each enqueue.
   */
  public final SinkOwner owner;

  public ForwardingSink(SinkOwner sinkOwner, Sink sink) {
    this.owner = sinkOwner;
    this.delegate = sink;
  }

  @Override
  public final boolean isReady() {
    return this.delegate.isReady();
  }

  @Override
  public final void setEventListener(final SinkEventListener eventListener) {
    this.delegate.setEventListener(eventListener);
  }

  @Override
  public final void setVolume(int i) {
    this.delegate.setVolume(i);
  }

  @Override
  public final void setFormat(SinkFormat format) {
    this.delegate.setFormat(format);
  }

  @Override
  public final void setCodecConfig(CodecConfig byteBuffer) {
    this.delegate.setCodecConfig(byteBuffer);
  }

  @Override
  public final void setMetadata(SinkMetadata metadata) {
    this.delegate.setMetadata(metadata);
  }

  @Override
  public final void flush() {
    this.delegate.flush();
  }

  @Override
  public final void setTimestamp(SinkTimestamp timestamp) {
    this.delegate.setTimestamp(timestamp);
  }

  @Override
  public final void start() {
    this.delegate.start();
  }

  @Override
  public final void setBufferSize(int i) {
    this.delegate.setBufferSize(i);
  }

  @Override
  public final void setPriority(int i) {
    this.delegate.setPriority(i);
  }

  @Override
  public final void enqueue(final SinkCallback writeRequest) {
    CallTracer tracer = this.owner.tracer;
    // Record the start before handing on a wrapped callback.
    ((CallCounter) tracer.startCounter).increment();
    ((TimeSource) tracer.clock).currentTime();
    // The wrapper holds both this sink and the original request, and the delegate only ever sees
    // the wrapper.
    CallbackWrapper wrapped = new CallbackWrapper(2, this, writeRequest);
    this.delegate.enqueue(wrapped);
  }

  @Override
  public final void setErrorHandler(SinkErrorHandler errorHandler) {
    this.delegate.setErrorHandler(errorHandler);
  }

  @Override
  public final void stop() {
    this.delegate.stop();
  }

  @Override
  public final String toString() {
    ToStringHelper helper = ObjectsHelper.toStringHelper(this);
    helper.add(this.delegate, "delegate");
    return helper.toString();
  }
}
