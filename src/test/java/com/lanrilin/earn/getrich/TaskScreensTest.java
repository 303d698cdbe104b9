/*
 * Each test opens a screen from home with tap, checks its message text, and calls onAction(null)
 * as the screen's button would. shared reads the next started intent as a chooser and returns the
 * text of the ACTION_SEND intent inside it. The award tests act twice: the score stays at a single
 * award and a toast reports the repeat.
 */
package com.lanrilin.earn.getrich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.parse.ParseUser;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** ProfileActivity, ReferActivity, Subscribe, ShareOnFB, TakeSurvey and TapSurvey as the home screen opens them. */
public class TaskScreensTest extends AppTest {

  private static String shared(TaskActivity screen) {
    Intent chooser = shadowOf(screen).getNextStartedActivity();
    // The chooser carries the send intent under EXTRA_INTENT. If no activity was started, chooser
    // is null and this line throws.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    return send.getStringExtra(Intent.EXTRA_TEXT);
  }

  @Test
  public void profileShowsTheAccount() throws Exception {
    // The 12 is stored only in prefs, so the profile's "Points: 12" comes from there.
    prefs().edit().putInt("pointsRokda", 12).apply();
    ProfileActivity profile = tap(ProfileActivity.class, "Profile");
    ParseUser user = ParseUser.getCurrentUser();
    assertEquals(user.getUsername() + "\n" + user.getEmail() + "\nPoints: 12", text(profile, R.id.message));
  }

  @Test
  public void referSharesTheCode() throws Exception {
    ReferActivity refer = tap(ReferActivity.class, "Refer Friends");
    // The referral code is the username itself.
    String code = ParseUser.getCurrentUser().getUsername();
    assertTrue(text(refer, R.id.message).contains(code));
    assertTrue(text(refer, R.id.message).contains("Earn 100 points"));
    refer.onAction(null);
    String invitation = shared(refer);
    assertTrue(invitation.contains(code));
    assertTrue(invitation.endsWith("http://play.google.com/store/apps/details?id=com.lanrilin.earn.getrich"));
  }

  @Test
  public void subscribeAwardsOncePerChannel() throws Exception {
    Subscribe subscribe = tap(Subscribe.class, "Subscribe");
    // The second press still opens the channel but leaves the score at 20.
    for (int i = 0; i < 2; i++) {
      subscribe.onAction(null);
      assertEquals("https://www.youtube.com/channel/getrich", shadowOf(subscribe).getNextStartedActivity().getDataString());
      assertEquals(20, AdActivity.score);
    }
    assertEquals("Points Already Awarded!", ShadowToast.getTextOfLatestToast());
    // Fetching the user shows the 20 was saved on the server as "Score".
    assertEquals(20, Await.task("fetch", ParseUser.getCurrentUser().fetchInBackground()).getInt("Score"));
  }

  @Test
  public void shareOnFBAwardsOnce() throws Exception {
    ShareOnFB share = tap(ShareOnFB.class, "Share");
    for (int i = 0; i < 2; i++) {
      share.onAction(null);
      assertTrue(shared(share).contains("details?id=com.lanrilin.earn.getrich"));
      assertEquals(15, AdActivity.score);
    }
    assertEquals("Points Already Awarded!", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void surveysHaveNoneToOffer() throws Exception {
    TakeSurvey take = tap(TakeSurvey.class, "Take Survey");
    assertEquals("Complete a survey to earn 60 points.\nNo survey is available now. Please check again later.", text(take, R.id.message));
    TapSurvey tapSurvey = tap(TapSurvey.class, "Tap Survey");
    assertTrue(text(tapSurvey, R.id.message).startsWith("Complete a survey to earn 30 points."));
    // Opening either survey screen awards nothing.
    assertEquals(0, AdActivity.score);
  }
}
