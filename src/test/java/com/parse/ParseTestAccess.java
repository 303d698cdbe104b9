/*
 * Lives in package com.parse to reach package-private SDK members: destroy resets Parse between
 * tests, and setInitialRetryDelay shortens retries.
 */
package com.parse;

/** Test-only door into package-private Parse SDK statics. */
public final class ParseTestAccess {
  private ParseTestAccess() {}

  /** Undoes Parse.initialize (pausing the eventually-queue ends its thread) so the next test can initialize. */
  public static void destroy() {
    // Returns early if Parse never started.
    if (!Parse.isInitialized()) return;
    Parse.getEventuallyQueue().pause();
    Parse.destroy();
  }

  /** Network failures are retried with a backoff that starts at this delay. */
  public static void setInitialRetryDelay(long millis) {
    ParseRequest.setDefaultInitialRetryDelay(millis);
  }
}
