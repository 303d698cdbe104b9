/*
 * The shared base for the Robolectric tests. Before each test it resets the static score and
 * redeem flag, and after each test it tears Parse down. Helpers sign up unique users, reach a
 * loaded home screen, open a started activity once its class is checked, tap slides or rows by
 * title, and read prefs, views and dialogs.
 */
package com.lanrilin.earn.getrich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import ss.com.bannerslider.Slider;

/** Runs the app against the backend of server/start.sh, each test as a fresh user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public abstract class AppTest {
  static final String PASSWORD = "secret";

  @Before
  public void resetScore() {
    // AdActivity.score is static and survives between tests in one JVM, so it is zeroed here.
    AdActivity.score = 0;
    AdActivity.showAfterRedeem = false;
  }

  @After
  public void undoParse() {
    // Tearing Parse down after each test leaves the next test free to initialize it again.
    ParseTestAccess.destroy();
  }

  static String signUp() throws Exception {
    // nanoTime makes each name unique, so every call creates a new account on the shared backend.
    String name = "user" + System.nanoTime();
    ParseUser user = new ParseUser();
    user.setUsername(name);
    user.setPassword(PASSWORD);
    user.setEmail(name + "@example.com");
    Await.task("sign up", user.signUpInBackground());
    return name;
  }

  /** A new user, signed in, on the home screen as MainActivity opens it, its menu and Config loaded. */
  static AdActivity home() throws Exception {
    signUp();
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    // Zeroed before home opens so that the wait below can tell when Config has set it to a nonzero
    // value.
    AdActivity.adCountDay = 0;
    AdActivity home = open(AdActivity.class, shadowOf(main).getNextStartedActivity());
    Await.until("menu and config", () -> ((ListView) home.findViewById(R.id.adlist)).getAdapter() != null
        && AdActivity.adCountDay != 0);
    return home;
  }

  static <T extends Activity> T open(Class<T> screen, Intent intent) {
    // Fails fast when the wrong screen was started, then builds the screen with the given intent
    // so that its extras reach onCreate.
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /** Taps the slide or the list row with this title. */
  static void tap(AdActivity home, String title) {
    // Slides are checked first, so a title that is on both a slide and a row taps the slide.
    for (int i = 0; i < home.headerModels.size(); i++) {
      if (home.headerModels.get(i).getTitleText().equals(title)) {
        ((Slider) home.findViewById(R.id.banner_slider1)).getChildAt(i).performClick();
        return;
      }
    }
    ListView list = home.findViewById(R.id.adlist);
    for (int i = 0; i < home.movieModels.size(); i++) {
      if (home.movieModels.get(i).getTitleText().equals(title)) {
        // Position i+1 skips the list header at position 0; for example, the row at index 0 is
        // clicked at position 1.
        list.performItemClick(null, i + 1, i + 1);
        return;
      }
    }
    fail("no row " + title);
  }

  /** Taps a row of the home screen and opens the screen it starts. */
  static <T extends Activity> T tap(Class<T> screen, String title) throws Exception {
    AdActivity home = home();
    tap(home, title);
    return open(screen, shadowOf(home).getNextStartedActivity());
  }

  static SharedPreferences prefs() {
    // The prefs name is the package name, so this is the same file the screens open through
    // getPackageName().
    return RuntimeEnvironment.getApplication().getSharedPreferences("com.lanrilin.earn.getrich", Context.MODE_PRIVATE);
  }

  static String today() {
    // Matches the yyMMdd prefix that the screens use for their daily keys.
    return new SimpleDateFormat("yyMMdd").format(new Date());
  }

  static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  static AlertDialog dialog() {
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  static String dialogTitle() {
    return ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString();
  }

  static void press(int button) {
    dialog().getButton(button).performClick();
    // Idles the main looper so the button's click handlers run before the test checks the results.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
