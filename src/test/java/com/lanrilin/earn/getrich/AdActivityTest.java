/*
 * Robolectric tests of the home screen against the test backend. They check that the menu, slider
 * and daily limits load from the server; that a newer Config version, a lost connection or a
 * silent server each redirect; that taps open their screens with their points; that a promotion
 * pays once; that logout saves the score; and that Back asks for a rating until one is given.
 */
package com.lanrilin.earn.getrich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import ss.com.bannerslider.Slider;

public class AdActivityTest extends AppTest {

  @Test
  public void menuAndConfigComeFromTheServer() throws Exception {
    // The limit fields are static and outlive earlier tests, so zeroing them first shows that the
    // 5s below come from loading Config.
    AdActivity.spinCountDay = AdActivity.scratchCountDay = 0;
    AdActivity home = home();
    assertEquals(5, AdActivity.adCountDay);
    assertEquals(5, AdActivity.spinCountDay);
    assertEquals(5, AdActivity.scratchCountDay);
    ListView list = home.findViewById(R.id.adlist);
    assertEquals(13 + 1, list.getAdapter().getCount()); // the enabled rows and the list header
    assertEquals("Daily Check-in", home.movieModels.get(0).getTitleText());
    assertEquals("Profile", home.movieModels.get(11).getTitleText());
    assertEquals(1, ((Slider) home.findViewById(R.id.banner_slider1)).getChildCount());
    // No redirect happens, because the version matches and the network is up.
    assertNull(shadowOf(home).getNextStartedActivity());
  }

  @Test
  public void newerVersionOpensUpdate() throws Exception {
    signUp();
    // Raising the server's Config version above the app's should send home to UpdateActivity. The
    // finally block puts the version back to 1 so that later tests are unaffected, even when an
    // assertion fails.
    ParseObject config = Await.task("config", ParseQuery.getQuery("Config").getFirstInBackground());
    config.put("version", 2);
    Await.task("save", config.saveInBackground());
    try {
      AdActivity home = home();
      // The version check is asynchronous, so the test polls until home finishes.
      Await.until("update", () -> home.isFinishing());
      assertEquals(UpdateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    } finally {
      config.put("version", 1);
      Await.task("restore", config.saveInBackground());
    }
  }

  @Test
  public void tapsOpenTheirScreens() throws Exception {
    AdActivity home = home();
    ListView list = home.findViewById(R.id.adlist);
    // The list is measured and laid out by hand so that touch coordinates map to real child views;
    // y=5 falls inside the header at the top.
    list.measure(480, 800);
    list.layout(0, 0, 480, 800);
    long now = SystemClock.uptimeMillis(); // a finger on the list header opens nothing
    list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 5, 0));
    // Idling for a second lets any pending click callback run before the test checks that nothing
    // started.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertNull(shadowOf(home).getNextStartedActivity());
    tap(home, "Refer Friends");
    Intent refer = shadowOf(home).getNextStartedActivity();
    assertEquals(ReferActivity.class.getName(), refer.getComponent().getClassName());
    // The row's points reach the opened screen as the "points" extra that TaskActivity reads.
    assertEquals(100, refer.getIntExtra("points", 0));
    tap(home, "Our Website");
    assertEquals("https://www.example.com/", shadowOf(home).getNextStartedActivity().getDataString());
    tap(home, "Spin & Win"); // the slide
    assertEquals(SpinWin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    tap(home, "Scratch Card"); // showAd: the interstitial first, the screen once it is hidden
    assertEquals(Scratch.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void promotionAwardsOnce() throws Exception {
    AdActivity home = home();
    tap(home, "Install App");
    IntentForResult market = shadowOf(home).getNextStartedActivityForResult();
    assertEquals("market://details?id=com.lanrilin.earn.partner", market.intent.getDataString());
    assertEquals(50, AdActivity.score);
    assertTrue(ParseUser.getCurrentUser().getBoolean("partner"));
    shadowOf(home).receiveResult(market.intent, Activity.RESULT_OK, null);
    assertEquals("50 Points Awarded!!", dialogTitle());
    tap(home, "Install App");
    shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    assertEquals("50 Points Already Awarded!", dialogTitle());
    assertEquals(50, AdActivity.score);
    tap(home, "Try Game");
    // Try Game is started with request code 4, and after both promotions the local pointsRokda
    // value reads 90.
    assertEquals(4, shadowOf(home).getNextStartedActivityForResult().requestCode);
    assertEquals(90, prefs().getInt("pointsRokda", 0));
  }

  @Test
  public void logoutSavesScoreAndReturnsToStart() throws Exception {
    AdActivity home = home();
    String name = ParseUser.getCurrentUser().getUsername();
    // This score exists only in memory. After logout and a fresh log-in, the server copy must read
    // 77, which shows that logout saved it.
    AdActivity.score = 77;
    home.onOptionsItemSelected(new RoboMenuItem(R.id.logout));
    // Logout completes asynchronously, so the test waits until a next activity has been started.
    Await.until("start", () -> shadowOf(home).peekNextStartedActivity() != null);
    MainActivity start = open(MainActivity.class, shadowOf(home).getNextStartedActivity());
    assertFalse(start.isFinishing()); // it asks for a sign-in
    assertNull(ParseUser.getCurrentUser());
    assertEquals(77, Await.task("log in", ParseUser.logInInBackground(name, PASSWORD)).getInt("Score"));
  }

  @Test
  public void backAsksForARating() throws Exception {
    // On the first Back, Later closes home without recording anything. A freshly built AdActivity
    // asks again. Rate opens the store, and the OK result records RatingGiven in prefs and on the
    // user, after which Back finishes at once.
    AdActivity home = home();
    home.onBackPressed();
    press(DialogInterface.BUTTON_NEGATIVE); // Later
    assertTrue(home.isFinishing());
    // Built directly, because the user from home() is still signed in.
    AdActivity again = Robolectric.buildActivity(AdActivity.class).setup().get();
    again.onBackPressed();
    press(DialogInterface.BUTTON_POSITIVE); // Rate
    IntentForResult store = shadowOf(again).getNextStartedActivityForResult();
    assertEquals("market://details?id=com.lanrilin.earn.getrich", store.intent.getDataString());
    shadowOf(again).receiveResult(store.intent, Activity.RESULT_OK, null);
    assertTrue(prefs().getBoolean("RatingGiven", false));
    assertTrue(ParseUser.getCurrentUser().getBoolean("RatingGiven"));
    again.onBackPressed();
    assertTrue(again.isFinishing());
  }

  @Test
  public void noConnectionOpensInternetScreen() throws Exception {
    signUp();
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes InternetActivity.isConnected return false.
    shadowOf(cm).setActiveNetworkInfo(null);
    AdActivity home = Robolectric.buildActivity(AdActivity.class).setup().get();
    assertTrue(home.isFinishing());
    InternetActivity internet = open(InternetActivity.class, shadowOf(home).getNextStartedActivity());
    assertEquals("No internet connection. Please connect and retry.", text(internet, R.id.message));
    // Exactly one activity was started.
    assertNull(shadowOf(home).getNextStartedActivity());
  }

  @Test
  public void serverErrorOpensInternetScreenFromServer() throws Exception {
    signUp();
    ParseTestAccess.destroy(); // the same app and signed-in user, but a server that does not answer
    ParseTestAccess.setInitialRetryDelay(1);
    Parse.initialize(new Parse.Configuration.Builder(RuntimeEnvironment.getApplication())
        .applicationId("getrich").server("http://localhost:9/parse/").build());
    AdActivity home = Robolectric.buildActivity(AdActivity.class).setup().get();
    Await.until("error", home::isFinishing);
    InternetActivity internet = open(InternetActivity.class, shadowOf(home).getNextStartedActivity());
    assertEquals("The server could not be reached. Please try again later.", text(internet, R.id.message));
    // Unlike home, the error screen stays open and waits for Retry.
    assertFalse(internet.isFinishing());
  }
}
