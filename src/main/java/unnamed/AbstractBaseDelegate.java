/*
 * An abstract subclass of DelegateBase that declares no members.
 */
package unnamed;

public abstract class AbstractBaseDelegate extends DelegateBase {}
