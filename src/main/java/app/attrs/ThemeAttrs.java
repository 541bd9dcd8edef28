/*
 * Holds a fixed public array of three integer attribute ids.
 */
package app.attrs;

public final class ThemeAttrs {
  public static final int[] styleableIds = new int[] {
    16843013,
    2130903349,
    2130903506
  };
}
