/*
 * Each test reaches a screen by tapping its home row as a fresh user, then calls onAction directly
 * and checks the score, the day-keyed prefs and the shown text. The limit tests seed today's count
 * at 5, the server's daily limit, before the screen opens.
 */
package com.lanrilin.earn.getrich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.parse.ParseUser;
import org.junit.Test;

/** SpinWin, WatchAdActivity and DailyCheckinActivity: each earns, and each stops at its day's limit. */
public class EarningScreensTest extends AppTest {

  @Test
  public void spinWinsPoints() throws Exception {
    SpinWin spin = tap(SpinWin.class, "Spin & Win");
    spin.onAction(null);
    // The won amount is parsed back from the label. It must lie between 1 and 8 and appear both as
    // the score and as pointsRokda.
    int won = Integer.parseInt(text(spin, R.id.winPoints).replace(" points won!!", ""));
    assertTrue(won >= 1 && won <= 8);
    assertEquals(won, AdActivity.score);
    assertEquals(won, prefs().getInt("pointsRokda", 0));
    assertEquals(1, prefs().getInt(today() + "spin", 0));
    // A limit of five per day minus one spin leaves 4.
    assertEquals("Spins left today: 4", text(spin, R.id.remain));
  }

  @Test
  public void spinStopsAtTheLimit() throws Exception {
    // Seeding before the tap lets SpinWin load 5 in onCreate, so the first tap hits the limit and
    // writes nothing.
    prefs().edit().putInt(today() + "spin", 5).apply();
    SpinWin spin = tap(SpinWin.class, "Spin & Win");
    spin.onAction(null);
    assertEquals("Limit Reached!! Come again tomorrow to spin more.", text(spin, R.id.winPoints));
    assertEquals(0, AdActivity.score);
    assertEquals(5, prefs().getInt(today() + "spin", 0));
  }

  @Test
  public void rewardedVideoEarnsPoints() throws Exception {
    WatchAdActivity watch = tap(WatchAdActivity.class, "Watch Video");
    assertEquals("Watch a video to earn 5 points. Videos left today: 5", text(watch, R.id.message));
    watch.onAction(null);
    assertEquals(5, AdActivity.score);
    assertEquals(1, prefs().getInt(today() + "adcount", 0));
    assertEquals("5 points won!!\nWatch a video to earn 5 points. Videos left today: 4", text(watch, R.id.message));
  }

  @Test
  public void noVideoAtTheLimit() throws Exception {
    prefs().edit().putInt(today() + "adcount", 5).apply();
    WatchAdActivity watch = tap(WatchAdActivity.class, "Watch Video");
    watch.onAction(null);
    assertEquals("Limit Reached!! Come again tomorrow to watch more videos.", text(watch, R.id.message));
    assertEquals(0, AdActivity.score);
  }

  @Test
  public void checkInOnceADay() throws Exception {
    DailyCheckinActivity daily = tap(DailyCheckinActivity.class, "Daily Check-in");
    daily.onAction(null);
    assertEquals(10, AdActivity.score);
    assertTrue(prefs().getBoolean(today(), false));
    // Fetching the user confirms that the 10 points reached the server.
    assertEquals(10, Await.task("fetch", ParseUser.getCurrentUser().fetchInBackground()).getInt("Score"));
    // A second tap on the same day finds today's flag and leaves the score at 10.
    daily.onAction(null);
    assertEquals("Already checked in today. Come back tomorrow!", text(daily, R.id.message));
    assertEquals(10, AdActivity.score);
  }
}
