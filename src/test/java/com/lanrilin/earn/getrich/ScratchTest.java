/*
 * Tests the scratch card: scratchAll sends move events across the cover, then the tests read the
 * result dialog, AdActivity.score and scratchCount, and the day's count stored under today() +
 * "scratch". The card's value comes from the winPoints text before scratching and is compared with
 * the score afterwards. The day's count is stored even when the dialog closes without OK.
 */
package com.lanrilin.earn.getrich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;

public class ScratchTest extends AppTest {

  /** Draws the finger over the whole cover, row by row. */
  private static void scratchAll(Scratch scratch) {
    View cover = scratch.findViewById(R.id.scratch_view);
    assertNotEquals(0, cover.getWidth());
    long now = SystemClock.uptimeMillis();
    // Points start at 5 and step by 20, so a 100-pixel-wide cover gets x = 5, 25, 45, 65, 85; only
    // ACTION_MOVE events are sent.
    for (int y = 5; y < cover.getHeight(); y += 20) {
      for (int x = 5; x < cover.getWidth(); x += 20) {
        cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
      }
    }
    // Runs the posted main-thread work, so the result dialog exists before the asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void scratchingTheCoverWinsItsPoints() throws Exception {
    Scratch scratch = tap(Scratch.class, "Scratch Card");
    assertEquals(String.valueOf(AdActivity.scratchCountDay), text(scratch, R.id.remain));
    int shown = Integer.parseInt(text(scratch, R.id.winPoints));
    scratchAll(scratch);
    assertEquals("Congratulations", dialogTitle());
    assertEquals(shown, AdActivity.score);
    assertEquals(shown, prefs().getInt("pointsRokda", 0));
    press(DialogInterface.BUTTON_POSITIVE);
    assertEquals(1, prefs().getInt(today() + "scratch", 0));
    // After OK the remaining count drops by one, and the cover shows again for the next card.
    assertEquals(String.valueOf(AdActivity.scratchCountDay - 1), text(scratch, R.id.remain));
    assertEquals(View.VISIBLE, scratch.findViewById(R.id.scratch_view).getVisibility());
  }

  @Test
  public void aResultClosedWithoutOkStillCountsTheCard() throws Exception {
    Scratch scratch = tap(Scratch.class, "Scratch Card");
    scratchAll(scratch);
    dialog().dismiss(); // as on rotation
    assertEquals(1, prefs().getInt(today() + "scratch", 0));
    assertEquals(1, AdActivity.scratchCount);
  }

  @Test
  public void atTheDaysLimitNothingIsWon() throws Exception {
    prefs().edit().putInt(today() + "scratch", 5).apply(); // the server's ScratchCount
    Scratch scratch = tap(Scratch.class, "Scratch Card");
    assertEquals("Limit Reached!!", text(scratch, R.id.scratchHereText));
    scratchAll(scratch);
    assertEquals("Limit Reached", dialogTitle());
    assertEquals(0, AdActivity.score);
  }
}
