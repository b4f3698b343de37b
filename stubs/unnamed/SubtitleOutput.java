// Stand-in for the media library's subtitle parser output options.
package unnamed;

public final class SubtitleOutput {
}
