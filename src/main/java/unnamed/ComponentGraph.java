/*
 * The constructor decides which of three shapes the shared fields take. As a worker pool, built
 * from (count, priority): pendingItems is a FIFO queue of DbTasks, unresolvedComponents holds idle
 * workers, resolvedComponents holds busy workers, and factory maps task keys to the worker a key
 * is pinned to. As a component builder, built from interfaces: the sets hold provided interfaces
 * and added dependencies, and build copies them into a ComponentSpec. Pool calls go start, then
 * register for each task, and register hands work out through initializeComponent. Every field is
 * cast at its point of use, so calling a method that belongs to the other shape throws
 * ClassCastException.
 */
package unnamed;

import android.os.HandlerThread;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/** Collects the interfaces and dependencies of a component, or runs a pool of database workers. */
public final class ComponentGraph implements WorkerPool {

  /**
   * In the pool, workers that have taken a task. In the builder, the dependencies accepted by
   * addComponent.
   */
  public final Serializable resolvedComponents;

  /**
   * In the pool, workers still waiting for a task. In the builder, the provided interfaces, so
   * addComponent can reject a dependency on any of them.
   */
  public final Serializable unresolvedComponents;

  /**
   * In the pool, a LinkedList queue, so tasks are handed out oldest first. In the builder, an
   * empty HashSet passed through to the spec.
   */
  public final Serializable pendingItems;

  public int priority;

  /**
   * In the pool, the number of workers start creates. Both builder constructors set it to 0.
   */
  public int instanceCount;

  /**
   * In the pool, the thread name prefix. Worker i is named prefix plus i, for example "Sqflite0".
   */
  public Object name;

  public ComponentGraph(int instanceCount, int priority) {
    this.pendingItems = new LinkedList<>();
    this.unresolvedComponents = new HashSet<>();
    this.resolvedComponents = new HashSet<>();
    this.factory = new HashMap<>();
    this.name = "Sqflite";
    this.instanceCount = instanceCount;
    this.priority = priority;
  }

  @Override
  public synchronized void register(DbTask item) {
    ((LinkedList<DbTask>) pendingItems).add(item);
    // Loops over a copy of the set because initializeComponent removes workers from it. Each idle
    // worker may take one pending task, not only the task just queued.
    for (DbWorker component : new HashSet<>((HashSet<DbWorker>) unresolvedComponents)) {
      initializeComponent(component);
    }
  }

  public <T> ComponentGraph(java.lang.Class<T> intf, java.lang.Class[] extraInterfaces) {
    this.name = null;
    this.unresolvedComponents = new HashSet();
    this.resolvedComponents = new HashSet();
    this.instanceCount = 0;
    this.priority = 0;
    this.pendingItems = new HashSet();
    ((HashSet) unresolvedComponents).add(QualifiedType.of(intf));
    for (java.lang.Class<?> extraInterface : extraInterfaces) {
      // Each extra interface is checked for null before it is added, so a failure part-way leaves
      // the earlier ones already in the set.
      LogFlags.checkNotNull(extraInterface, "Null interface");
      ((HashSet) this.unresolvedComponents).add(QualifiedType.of(extraInterface));
    }
  }

  public ComponentGraph(QualifiedType intf, QualifiedType[] extraInterfaces) {
    this.name = null;
    this.unresolvedComponents = new HashSet();
    this.resolvedComponents = new HashSet();
    this.instanceCount = 0;
    this.priority = 0;
    this.pendingItems = new HashSet();
    ((HashSet) unresolvedComponents).add(intf);
    for (QualifiedType extraInterface : extraInterfaces) {
      // Every extra interface is checked before any is added.
      LogFlags.checkNotNull(extraInterface, "Null interface");
    }
    Collections.addAll((HashSet) unresolvedComponents, extraInterfaces);
  }

  /**
   * Stores seven values by position in the shared fields; for example, isPlaceholder ends up in
   * unresolvedComponents. The pool and builder methods cast these fields to other types, so they
   * do not fit this shape.
   */
  public ComponentGraph(Integer completedAt,
                        int scrollPosition,
                        Boolean isPlaceholder,
                        Integer episodeCount,
                        int offset,
                        Integer availableSpace,
                        Boolean hasRemovedItem) {
    this.name = completedAt;
    this.instanceCount = scrollPosition;
    this.unresolvedComponents = isPlaceholder;
    this.resolvedComponents = episodeCount;
    this.priority = offset;
    this.pendingItems = availableSpace;
    this.factory = hasRemovedItem;
  }

  /** Adds a dependency to this {@link ComponentGraph}. */
  public void addComponent(ComponentDependency component) {
    QualifiedType componentInterface = component.type;
    // A component may not depend on something it provides itself. For example, a builder for
    // interface A throws when given a dependency on A.
    if (((HashSet) unresolvedComponents).contains(componentInterface)) {
      throw new IllegalArgumentException(
          "Components are not allowed to depend on" + " interfaces they themselves provide.");
    }
    ((HashSet) resolvedComponents).add(component);
  }

  @Override
  public synchronized void start() {
    // Each worker is started with TaggedRunnable tag 7 and only then added to the idle set.
    for (int i = 0; i < instanceCount; i++) {
      DbWorker process =
          new DbWorker((String) name + i, priority);
      process.start(
          new TaggedRunnable(
              7, this, process));
      ((HashSet) unresolvedComponents).add(process);
    }
  }

  @Override
  public synchronized void stop() {
    // Both idle and busy workers are shut down. Each worker is locked while its thread and handler
    // are quit and cleared.
    for (DbWorker component : (HashSet<DbWorker>) unresolvedComponents) {
      synchronized (component) {
        HandlerThread thread = component.handlerThread;
        if (thread != null) {
          thread.quit();
          component.handlerThread = null;
          component.handler = null;
        }
      }
    }
    for (DbWorker component : (HashSet<DbWorker>) resolvedComponents) {
      synchronized (component) {
        HandlerThread thread = component.handlerThread;
        if (thread != null) {
          thread.quit();
          component.handlerThread = null;
          component.handler = null;
        }
      }
    }
  }

  /**
   * Scans the queue in order and takes the first task that has no key, has a key not yet pinned,
   * or has a key pinned to this worker. Tasks pinned to other workers are skipped. For example,
   * with a queue of [A pinned to w1, B with no key], worker w2 gets B and A stays queued.
   */
  public synchronized DbTask pollMatchingItem(DbWorker component) {
    Iterator<DbTask> iterator = ((LinkedList<DbTask>) pendingItems).iterator();
    while (iterator.hasNext()) {
      DbTask item = iterator.next();
      DbWorker componentApprovedBy = null;
      if (item.getKey() != null) {
        componentApprovedBy = (DbWorker) ((HashMap) factory).get(item.getKey());
      }
      if (componentApprovedBy != null && componentApprovedBy != component) {
        continue;
      }
      iterator.remove();
      return item;
    }
    return null;
  }

  /**
   * When a task is found, the worker moves from idle to busy and the task's key is pinned to it,
   * so later tasks with that key wait for this worker. The task is then posted to the worker's
   * handler as TaggedRunnable tag 6. When no task matches, the worker stays idle.
   */
  public synchronized void initializeComponent(DbWorker component) {
    DbTask item = pollMatchingItem(component);
    if (item != null) {
      ((HashSet) resolvedComponents).add(component);
      ((HashSet) unresolvedComponents).remove(component);
      if (item.getKey() != null) {
        ((HashMap) factory).put(item.getKey(), component);
      }
      component.handler.post(
          new TaggedRunnable(
              6, component, item));
    }
  }

  /** Builds the component described by this builder. */
  public ComponentSpec build() {
    // Neither builder constructor assigns factory, so it must be set on the field before build is
    // called.
    if (factory
        == null) {
      throw new IllegalStateException("Missing required property: factory.");
    }
    // Copies both sets, so later changes to the builder do not reach the spec. pendingItems is
    // passed as it is.
    return new ComponentSpec(
        (String) name,
        new HashSet<>((HashSet) unresolvedComponents),
        new HashSet<>((HashSet) resolvedComponents),
        instanceCount,
        priority,
        (InstanceFactory) factory,
        (HashSet) pendingItems);
  }
  /**
   * In the pool, a HashMap from task key to the pinned worker. For build, an InstanceFactory.
   */
  public Object factory;
}
