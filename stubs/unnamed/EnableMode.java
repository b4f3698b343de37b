// Stand-in for the Firestore plugin's index manager request (enable, disable, delete all).
package unnamed;

public final class EnableMode {
    private EnableMode() {
    }

    /** 0, 1 and 2 are the three requests; any other value is none of them. */
    public static int ordinalOf(int request) {
        return request >= 0 && request <= 2 ? request : -1;
    }
}
