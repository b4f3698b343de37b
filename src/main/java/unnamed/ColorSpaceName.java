/*
 * Names the two color spaces the code tells apart: sRGB and Display P3.
 */
package unnamed;

public enum ColorSpaceName {
  SRGB,
  DISPLAY_P3,
}
