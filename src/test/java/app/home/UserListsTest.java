/*
 * Checks the home page's three user lists against the stub backend's seed users and against
 * presence written into the in-memory database. The lists are Hot, NearBy and the Recommend card
 * stack. Each test opens home as user 4, finds the list's fragment, waits until its users list is
 * filled, and then finds a user's row through row() by matching the user id to an adapter
 * position. A presence write must update bound rows without a new fetch, and badge() reads the
 * result as the drawable resource of the status view's background. assertCallRingsAndProfileOpens
 * holds the call-and-profile flow the three lists share. assertReboundRowHearsOnlyItsUser checks
 * that recycled rows follow their new user.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selratix.android.AppTestCase;
import com.selratix.android.R;
import com.selratix.android.userinterface.activities.ActivityWebviewVideoChat;
import com.selratix.android.userinterface.activities.HomeActivity;
import com.selratix.android.userinterface.activities.ProfileOtherUserActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import app.home.HotUserListFragment.UserAdapter.UserViewHolder;
import app.home.RecommendFragment.RecommendAdapter.RecommendViewHolder;
import app.model.UserProfile;
import app.profile.nearby.LoadRecommendedTask;
import app.profile.nearby.NearbyFragment;
import app.profile.nearby.NearbyFragment.NearbyAdapter.ItemViewHolder;

/** The home page's three lists: Recommend (cards), Hot and NearBy, signed in as user 4 (Rahul). */
public class UserListsTest extends AppTestCase {

    @Test
    public void hotListShowsUsersWithLiveBadgeCallAndProfile() throws Exception {
        HotUserListFragment hot = fragment(home("4"), HotUserListFragment.class);
        // Rows are bound only after the fetch answers, so the test waits for all five users before
        // looking any row up.
        await(() -> hot.users.size() == 5);
        UserViewHolder priya = row(hot.getView(), hot.users, "5");
        assertEquals("Priya", priya.nameText.getText().toString());
        assertEquals("Travel and food", priya.bioText.getText().toString());
        // Before any presence is written, the status view has the plain circle. Writing Online
        // swaps it for the online badge.
        assertEquals(R.drawable.circle_shape, badge(priya.statusView));
        presence("5", "Online");
        assertEquals(R.drawable.badge_online, badge(priya.statusView));
        assertCallRingsAndProfileOpens(priya.callButton, priya.itemView, "5");
    }

    @Test
    public void nearByListShowsUsersWithLiveStatusCallAndProfile() throws Exception {
        RecommendFragment nearBy = fragment(home("4"), RecommendFragment.class);
        await(() -> nearBy.users.size() == 5);
        RecommendViewHolder priya = row(nearBy.getView(), nearBy.users, "5");
        // In this list, bioText holds the display name and nameText holds the status word.
        assertEquals("Priya", priya.bioText.getText().toString());
        assertEquals("Offline", priya.nameText.getText().toString());
        presence("5", "Online");
        assertEquals("Online", priya.nameText.getText().toString());
        assertEquals(R.drawable.badge_online, badge(priya.statusView));
        assertCallRingsAndProfileOpens(priya.requestButton, priya.itemView, "5");
    }

    @Test
    public void recommendCardsStackWithLiveStatusCallAndProfile() throws Exception {
        NearbyFragment cards = fragment(home("4"), NearbyFragment.class);
        RecyclerView pile = cards.recyclerView;
        // The card pile stays gone until the users arrive, then becomes visible with at least one
        // card laid out.
        assertEquals(View.GONE, pile.getVisibility());
        await(() -> pile.getVisibility() == View.VISIBLE && pile.getChildCount() > 0);
        // The front card is the fifth user (startIndex 4): Lucas; swiping back puts Mei before him.
        ItemViewHolder lucas = row(pile, cards.users, "6");
        assertEquals("Lucas", lucas.usernameText.getText().toString());
        // Scrolling up by one full height brings the previous card in front, leaving two children.
        pile.scrollBy(0, -pile.getHeight());
        assertEquals(2, pile.getChildCount());
        assertEquals("Mei", this.<ItemViewHolder>row(pile, cards.users, "3").usernameText.getText().toString());
        // The card left behind is drawn shrunk, so its vertical scale is below 1.
        assertTrue(lucas.itemView.getScaleY() < 1);

        assertEquals("Offline", lucas.statusText.getText().toString());
        presence("6", "Online");
        assertEquals("Online", lucas.statusText.getText().toString());
        assertCallRingsAndProfileOpens(lucas.callButton, lucas.itemView, "6");
    }

    /** Off is read before on and on before busy; bots hear no presence and always show Online. */
    @Test
    public void statusWordsAndBots() throws Exception {
        // The backend lists the bot Ananya (user 1) as Offline.
        Path seed = Files.createTempFile("seed", ".tsv");
        // Only the first "status=Online" in the seed file is replaced. The edited text goes to a
        // temp file, so the shared seed file stays as it is.
        Files.write(seed, new String(Files.readAllBytes(Paths.get("stubs/backend/seed.tsv")), "UTF-8")
                .replaceFirst("status=Online", "status=Offline").getBytes("UTF-8"));
        // The running backend is replaced by one started from the edited file. base_url is stored
        // again because the new server has its own address.
        backend.stop();
        backend = BackendServer.start(0, seed.toString());
        prefs().edit().putString("base_url", backend.baseUrl()).apply();
        HomeActivity home = home("4");
        HotUserListFragment hot = fragment(home, HotUserListFragment.class);
        RecommendFragment nearBy = fragment(home, RecommendFragment.class);
        NearbyFragment cards = fragment(home, NearbyFragment.class);
        await(() -> hot.users.size() == 5 && nearBy.users.size() == 5 && cards.recyclerView.getChildCount() > 0);
        UserViewHolder hotPriya = row(hot.getView(), hot.users, "5");
        RecommendViewHolder priya = row(nearBy.getView(), nearBy.users, "5");
        ItemViewHolder lucas = row(cards.recyclerView, cards.users, "6");
        // Each pair is a written status and the word the rows must show. Exact "Busy" and "Online"
        // show as themselves. "switched on, off" shows Offline because off is read before on.
        // "busy on a call" shows Online because on is read before busy. "away" matches none of the
        // words and shows Online.
        String[][] cases = {{"Busy", "Busy"}, {"Online", "Online"}, {"switched on, off", "Offline"},
                {"busy on a call", "Online"}, {"away", "Online"}};
        for (String[] c : cases) {
            presence("5", c[0]);
            presence("6", c[0]);
            // The written status is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], priya.nameText.getText().toString());
            assertEquals(c[0], c[1], lucas.statusText.getText().toString());
            // The Hot row shows no word, only the badge: the busy badge for Busy, the online badge
            // for Online, and the plain circle for Offline.
            int badge = c[1].equals("Busy") ? R.drawable.badge_busy : c[1].equals("Online") ? R.drawable.badge_online : R.drawable.circle_shape;
            assertEquals(c[0], badge, badge(hotPriya.statusView));
        }
        // User 1 is the bot, which ignores presence. Writing Offline still leaves it shown as
        // Online in both lists.
        presence("1", "Offline");
        assertEquals("Online", this.<RecommendViewHolder>row(nearBy.getView(), nearBy.users, "1").nameText.getText().toString());
        assertEquals(R.drawable.badge_online, badge(this.<UserViewHolder>row(hot.getView(), hot.users, "1").statusView));
    }

    /** Calling a user who is offline or busy rings nobody and says so; with the ad flag the profile opens after the ad fails. */
    @Test
    public void callingOfflineOrBusyUsersAndProfileAfterAd() throws Exception {
        // With isProfileClickInter set, a profile click waits on an ad first. The profile still
        // opens once the ad fails, so it is awaited rather than read at once.
        prefs().edit().putBoolean("isProfileClickInter", true).apply();
        HotUserListFragment hot = fragment(home("4"), HotUserListFragment.class);
        await(() -> hot.users.size() == 5);
        UserViewHolder priya = row(hot.getView(), hot.users, "5");
        // No presence has been written for user 5 in this test, so the call is refused as offline.
        priya.callButton.performClick();
        assertEquals("User is offline!", ShadowToast.getTextOfLatestToast());
        presence("5", "Busy");
        priya.callButton.performClick();
        assertEquals("User is engage!", ShadowToast.getTextOfLatestToast());
        // A second of looper time lets any late request arrive. Since no sendcall was recorded,
        // neither refusal rang anybody.
        pass(Duration.ofSeconds(1));
        assertNull(backend.lastParams("sendcall"));

        priya.itemView.performClick();
        Activity profile = awaitNext();
        assertEquals(ProfileOtherUserActivity.class, profile.getClass());
        assertEquals("5", new Gson().fromJson(profile.getIntent().getStringExtra("USER"), UserProfile.class).getUserId());
    }

    /**
     * A row that scrolling binds to another user hears only that user and stores its updates on
     * that user, and a new fetch that lists nobody clears the rows.
     */
    @Test
    public void reboundRowsHearOnlyTheirUserAndAnEmptyFetchClearsThem() throws Exception {
        // Twenty users, ids 100 to 119, fill more rows than one screen holds, so scrolling
        // recycles row views. Each gets Offline presence before the lists open, so every row
        // starts on the plain circle.
        String[] seed = new String[20];
        for (int i = 0; i < seed.length; i++) {
            seed[i] = "user_id=" + (100 + i) + " user_type=human display_name=U" + i;
            presence(String.valueOf(100 + i), "Offline");
        }
        backendWith(seed);
        HomeActivity home = home("4");
        HotUserListFragment hot = fragment(home, HotUserListFragment.class);
        RecommendFragment nearBy = fragment(home, RecommendFragment.class);
        NearbyFragment cards = fragment(home, NearbyFragment.class);
        await(() -> hot.users.size() == 20 && nearBy.users.size() == 20 && cards.recyclerView.getChildCount() > 0);
        assertReboundRowHearsOnlyItsUser((RecyclerView) hot.getView(), hot.users, h -> ((UserViewHolder) h).statusView);
        assertReboundRowHearsOnlyItsUser((RecyclerView) nearBy.getView(), nearBy.users, h -> ((RecommendViewHolder) h).statusView);
        assertReboundRowHearsOnlyItsUser(cards.recyclerView, cards.users, h -> ((ItemViewHolder) h).statusView);

        // After the restart the backend lists nobody. Both loaders are run directly and must empty
        // their lists; NearBy is not refetched and is left out of the checks below.
        backendWith();
        new HotUsersLoader(hot).run();
        new LoadRecommendedTask(cards).run();
        await(() -> hot.users.isEmpty() && cards.users.isEmpty());
        for (int i = 0; i < seed.length; i++) {
            presence(String.valueOf(100 + i), "Online");
        }
        // A short pause lets the Online writes reach any listener still attached. Both lists must
        // still show no rows.
        pass(Duration.ofMillis(100));
        assertEquals(0, ((RecyclerView) hot.getView()).getChildCount());
        assertEquals(0, cards.recyclerView.getChildCount());
    }

    /**
     * Takes the first visible row's holder and scrolls by a third of the list height, up to 40
     * times, until that holder shows another position. NO_POSITION, while it is detached, also
     * keeps scrolling. It then writes Busy for the user the holder showed before and for the user
     * it shows now. Only the second write may change the badge, and it must also be stored on the
     * UserProfile at the new position. The list must recycle the holder within 40 steps; otherwise
     * both users are the same and the first badge check fails.
     */
    void assertReboundRowHearsOnlyItsUser(RecyclerView list, List<UserProfile> users, Function<RecyclerView.ViewHolder, View> badgeOf) {
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(0));
        int first = row.getAdapterPosition();
        for (int i = 0; i < 40 && (row.getAdapterPosition() == first || row.getAdapterPosition() == RecyclerView.NO_POSITION); i++) {
            list.scrollBy(0, list.getHeight() / 3);
        }
        UserProfile before = users.get(first), now = users.get(row.getAdapterPosition());
        presence(before.getUserId(), "Busy");
        assertEquals(R.drawable.circle_shape, badge(badgeOf.apply(row)));
        presence(now.getUserId(), "Busy");
        assertEquals("Busy", now.getStatus());
        assertEquals(R.drawable.badge_busy, badge(badgeOf.apply(row)));
    }

    /** The call button of an online user rings them through the backend and opens the web call on that room. */
    void assertCallRingsAndProfileOpens(View callButton, View card, String userId) throws Exception {
        // The call intent names the callee in "reciver_id". Its room address is the meeting base
        // url followed by a 36-character id of lowercase hex digits and dashes.
        callButton.performClick();
        Intent call = nextIntent();
        assertEquals(ActivityWebviewVideoChat.class.getName(), call.getComponent().getClassName());
        assertEquals(userId, call.getStringExtra("reciver_id"));
        String room = call.getStringExtra("callingURL");
        assertTrue(room, room.matches(java.util.regex.Pattern.quote(backend.baseUrl() + "meeting/") + "[0-9a-f-]{36}"));
        List<Map<String, String>> pushes = new ArrayList<>();
        // addAll returns true only when the backend held a push for the user, so await stops at
        // the first delivery. The first push taken must be the call notification.
        await(() -> pushes.addAll(backend.takePushes(userId)));
        assertEquals("Video_calling_Activity", pushes.get(0).get("title"));
        // The sendcall request must carry the same room the caller opens, with user 4 as the
        // caller.
        assertEquals(room, backend.lastParams("sendcall").get("roomurl"));
        assertEquals("4", backend.lastParams("sendcall").get("caller_user_id"));

        card.performClick();
        Intent profile = nextIntent();
        assertEquals(ProfileOtherUserActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the user as JSON in the "USER" extra, and decoding it with Gson
        // shows it is the clicked user.
        assertEquals(userId, new Gson().fromJson(profile.getStringExtra("USER"), UserProfile.class).getUserId());
    }

    /** The row the list shows for the user. */
    @SuppressWarnings("unchecked")
    <H extends RecyclerView.ViewHolder> H row(View list, List<UserProfile> users, String userId) {
        // Finds the user's index in the fragment's list and asks the RecyclerView for the holder
        // at that adapter position. The result is null when that row is not laid out. The cast to
        // H is unchecked, so a wrong holder type fails where the caller uses it. A user absent
        // from the list fails the test.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserId().equals(userId)) {
                return (H) ((RecyclerView) list).findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("user " + userId + " not listed");
    }

    static int badge(View statusView) {
        // Reads through the Robolectric shadow the resource id the background drawable was created
        // from, so tests compare resource ids rather than drawables.
        return shadowOf(statusView.getBackground()).getCreatedFromResId();
    }
}
