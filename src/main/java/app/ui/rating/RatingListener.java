package app.ui.rating;

/**
 * The party a RatingConfig reports to. The submit button needs one: without a listener it does
 * nothing. A rating at or above the threshold opens the store from the activity that the
 * listener holds (HomeActivity.RateDialogListener).
 */
public interface RatingListener {
}
