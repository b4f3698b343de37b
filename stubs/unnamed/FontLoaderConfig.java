// Stand-in for emoji2's FontRequestEmojiCompatConfig: its metadata loader.
package unnamed;

public final class FontLoaderConfig {
    public MetadataLoader metadataLoader;
}
