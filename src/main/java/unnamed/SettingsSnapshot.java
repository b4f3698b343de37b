/*
 * A mutable holder of name, width and height that toInfo copies into a new SingInfo.
 */
package unnamed;

public final class SettingsSnapshot {
    public String name;
    public int width;
    public int height;

    public SettingsSnapshot(String name, int width, int height, int i, long l) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /**
     * This leaves name null and both sizes at 0.
     */
    public SettingsSnapshot() {}

    public SingInfo toInfo() {
        SingInfo singInfo = new SingInfo();
        singInfo.height = height;
        singInfo.width = width;
        singInfo.name = name;
        return singInfo;
    }
}
