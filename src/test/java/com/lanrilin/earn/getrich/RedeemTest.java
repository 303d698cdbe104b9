/*
 * Opens the redeem screen with tap, sets AdActivity's static score (and showAfterRedeem) after it
 * opens, then clicks a list row with pick. Results are read in three places: AdActivity.score, the
 * "pointsRokda" preference, and the RedeemRequestMetro row that savedRequest fetches for the
 * current user. On the popup path the points come off at the click. On the AfterRedeem path they
 * come off only once that screen opens.
 */
package com.lanrilin.earn.getrich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RedeemTest extends AppTest {

  private static void pick(RedeemActivity redeem, int row) {
    ((ListView) redeem.findViewById(R.id.redeemList)).performItemClick(null, row, row);
  }

  /** The user's redeem request as the server has it. */
  private static ParseObject savedRequest() throws Exception {
    String name = ParseUser.getCurrentUser().getUsername();
    // Polls up to 51 times, 100 ms apart, because the row may not be saved yet. After the last try
    // it asserts anyway, so a missing row fails on the size check of 1.
    for (int i = 0; ; i++) {
      List<ParseObject> rows = Await.task("requests",
          ParseQuery.getQuery("RedeemRequestMetro").whereEqualTo("userName", name).findInBackground());
      if (!rows.isEmpty() || i == 50) {
        assertEquals(1, rows.size());
        assertEquals(name + "@example.com", rows.get(0).getString("email"));
        return rows.get(0);
      }
      Thread.sleep(100);
    }
  }

  @Test
  public void redeemThroughThePopup() throws Exception {
    RedeemActivity redeem = tap(RedeemActivity.class, "Redeem");
    AdActivity.score = 3500;
    pick(redeem, 1);
    // Row 1 needs 5000 and 3500 falls short, so a toast shows and the score is untouched.
    assertEquals("5000 points needed", ShadowToast.getTextOfLatestToast());
    assertEquals(3500, AdActivity.score);
    pick(redeem, 0);
    assertEquals("3000 points redeemed!!", dialogTitle());
    // Row 0 costs 3000: 3500 - 3000 = 500, both in memory and in prefs.
    assertEquals(500, AdActivity.score);
    assertEquals(500, prefs().getInt("pointsRokda", 0));
    assertEquals(3000, savedRequest().getInt("score"));
  }

  @Test
  public void redeemThroughAfterRedeemWhenConfigSaysSo() throws Exception {
    RedeemActivity redeem = tap(RedeemActivity.class, "Redeem");
    AdActivity.score = 1200;
    AdActivity.showAfterRedeem = true;
    pick(redeem, 2);
    Intent after = shadowOf(redeem).getNextStartedActivity();
    assertEquals(1000, after.getIntExtra("Points", 0));
    assertEquals(1200, AdActivity.score);
    // The score stays 1200 until AfterRedeem opens, then becomes 1200 - 1000 = 200.
    AfterRedeem screen = open(AfterRedeem.class, after);
    assertEquals(200, AdActivity.score);
    assertEquals("1000 points redeemed!!\nYour request will be processed within 5-6 working days.", text(screen, R.id.message));
    assertEquals(1000, savedRequest().getInt("score"));
    assertNull(ShadowToast.getTextOfLatestToast());
  }
}
