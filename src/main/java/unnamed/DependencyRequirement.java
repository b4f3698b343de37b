package unnamed;

/** The level of requirement for a dependency. */
public enum DependencyRequirement {
  /**
   * Levels of requirement for a dependency.
   */
  ALWAYS_OVERRIDE,
  HIGH_PRIORITY_REQUIRED,
  REQUIRED,
  OPTIONAL
}
