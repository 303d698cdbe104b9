/*
 * until polls a condition every 10 ms for up to 20 seconds and idles the main looper before each
 * check, so posted callbacks run. task waits on a bolts Task the same way, then returns its result
 * or rethrows its error.
 */
package com.lanrilin.earn.getrich;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Parse posts its callbacks to the main looper: the test thread keeps idling it while Parse talks HTTP. */
final class Await {
  private Await() {}

  static void until(String what, BooleanSupplier done) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 20_000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) return;
      if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
      Thread.sleep(10);
    }
  }

  static <T> T task(String what, bolts.Task<T> task) throws Exception {
    until(what, task::isCompleted);
    // The task's own exception is rethrown, so a failing Parse call shows its real cause in the
    // test.
    if (task.isFaulted()) throw task.getError();
    return task.getResult();
  }
}
