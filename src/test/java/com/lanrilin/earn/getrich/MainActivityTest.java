/*
 * Drives the login screen under Robolectric: fill starts MainActivity and types a username, a
 * password and an email built from the username, then each test clicks sign-up or login. Success
 * shows as a started AdActivity and a current ParseUser. Failure shows as a toast with no started
 * activity, and for the empty password also no current user. The two server paths wait with
 * Await.until before reading results, while the empty-password check reads right after the click.
 */
package com.lanrilin.earn.getrich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import com.parse.ParseUser;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

  private MainActivity fill(String username, String password) {
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    ((EditText) main.findViewById(R.id.username)).setText(username);
    ((EditText) main.findViewById(R.id.password)).setText(password);
    ((EditText) main.findViewById(R.id.email)).setText(username + "@example.com");
    return main;
  }

  @Test
  public void signUpOpensHome() throws Exception {
    // The nanoTime suffix gives each run a new name, so sign-up never meets an existing account.
    String name = "user" + System.nanoTime();
    MainActivity main = fill(name, PASSWORD);
    main.findViewById(R.id.signup).performClick();
    Await.until("home", () -> shadowOf(main).peekNextStartedActivity() != null);
    assertEquals(AdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    assertEquals(name, ParseUser.getCurrentUser().getUsername());
  }

  @Test
  public void wrongPasswordShowsServerError() throws Exception {
    String name = signUp();
    ParseUser.logOut();
    MainActivity main = fill(name, "wrong");
    main.findViewById(R.id.login).performClick();
    Await.until("error", () -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("Invalid username/password.", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void emptyPasswordMakesNoServerCall() {
    MainActivity main = fill("someone", "");
    main.findViewById(R.id.signup).performClick();
    assertEquals("Enter a username and a password", ShadowToast.getTextOfLatestToast());
    assertNull(ParseUser.getCurrentUser());
    assertNull(shadowOf(main).getNextStartedActivity());
  }
}
