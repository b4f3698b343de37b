// Stand-in for Firestore's Timestamp of a local write.
package unnamed;

import java.util.Date;

public final class WriteTime {
    public final Date date;

    public WriteTime(Date date) {
        this.date = date;
    }
}
