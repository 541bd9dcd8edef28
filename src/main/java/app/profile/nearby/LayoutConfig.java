/*
 * Holds the settings passed to CardLayoutManager. The annotations mark the allowed ranges for
 * lint, and each field keeps the default below unless a caller such as NearbyFragment sets it.
 */
package app.profile.nearby;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

public class LayoutConfig {
    @FloatRange(from = 1, to = 2)
    public float scaleFactor = 1f;

    @FloatRange(from = 0, to = 1)
    public float shrinkX;

    @FloatRange(from = 0, to = 1)
    public float shrinkY;

    @IntRange(from = 2)
    public int duration = 60;

    public int maxVisibleItems = 3;
    public int startIndex = 0;

    public Direction direction;

}
