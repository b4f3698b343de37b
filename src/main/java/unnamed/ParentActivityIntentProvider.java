/*
 * Declares one method that supplies the Intent for a parent activity.
 */
package unnamed;

import android.content.Intent;

public interface ParentActivityIntentProvider {
  Intent getSupportParentActivityIntent();
}
