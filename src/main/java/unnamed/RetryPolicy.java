/*
 * Value object for a retry policy that holds an attempt limit, a hedging delay in nanoseconds and
 * a set of non-fatal status codes. Equality, hashing and the text form all use these three fields.
 */
package unnamed;

import java.util.Objects;
import java.util.Set;

public final class RetryPolicy {
   public final int maxAttempts;
   public final long hedgingDelayNanos;
   public final ImmutableSet nonFatalStatusCodes;

   public RetryPolicy(int maxAttempts, long hedgingDelayNanos, Set nonFatalStatusCodes) {
      this.maxAttempts = maxAttempts;
      this.hedgingDelayNanos = hedgingDelayNanos;
      this.nonFatalStatusCodes = ImmutableSet.p(nonFatalStatusCodes);
   }

   public final boolean equals(Object o) {
      if (this != o) {
         // Compares exact classes, so an object of any other class is never equal.
         if (o != null && RetryPolicy.class == o.getClass()) {
            RetryPolicy that = (RetryPolicy)o;
            // Attempts are compared first, then the delay, then the status code sets by their own
            // equals.
            return this.maxAttempts != that.maxAttempts
                  ? false
                  : this.hedgingDelayNanos == that.hedgingDelayNanos
                     && Objects.equals(this.nonFatalStatusCodes, that.nonFatalStatusCodes);
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   public final int hashCode() {
      // Hashes the same three fields that equals compares, so equal policies always hash alike.
      return Objects.hash(this.maxAttempts, this.hedgingDelayNanos, this.nonFatalStatusCodes);
   }

   public final String toString() {
      ToStringHelper toStringHelper = MoreObjects.A(this);
      toStringHelper.f("maxAttempts", String.valueOf(this.maxAttempts));
      toStringHelper.d("hedgingDelayNanos", this.hedgingDelayNanos);
      toStringHelper.c(this.nonFatalStatusCodes, "nonFatalStatusCodes");
      return toStringHelper.toString();
   }
}
