package app.ui.rating;

public class RatingConfig {
    public int minStars;

    public int maxStars;

    // ratings at or above this open the store page, lower ones take the feedback path
    public int threshold;

    // the listener to call
    public RatingListener listener = null;

    /**
     * threshold is compared with the float rating, so threshold 4 sends 4.0 and above to the
     * store.
     */
    public RatingConfig(int minStars, int maxStars, int threshold, RatingListener listener) {
        this.minStars = minStars;
        this.maxStars = maxStars;
        this.threshold = threshold;
        this.listener = listener;

    }

}
