/*
 * Immutable value holding one presentation timestamp in microseconds; equality and hashCode depend
 * only on that timestamp.
 */
package unnamed;

public final class ThumbnailMetadata implements ThumbnailMetadataBase {
   public final long presentationTimeUs;

   public ThumbnailMetadata(long presentationTimeUs) {
      this.presentationTimeUs = presentationTimeUs;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Requires exactly this class and an equal timestamp.
         return other != null && ThumbnailMetadata.class == other.getClass() && this.presentationTimeUs == ((ThumbnailMetadata)other).presentationTimeUs;
      }
   }

   @Override
   public final int hashCode() {
      // Timestamp 1 hashes to Long.hashCode(1) + 527 = 528.
      return Long.hashCode(this.presentationTimeUs) + 527;
   }

   @Override
   public final String toString() {
      return "ThumbnailMetadata: presentationTimeUs=" + this.presentationTimeUs;
   }
}
