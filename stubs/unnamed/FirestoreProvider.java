// Stand-in for the Firestore plugin's app argument: the app name and database that pick a Firestore instance.
package unnamed;

public final class FirestoreProvider {
    public String appName;
    public String databaseURL;
}
