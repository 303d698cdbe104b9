/*
 * Grants ACCESS_NETWORK_STATE first and only then runs App.onCreate, as an installed app would
 * already hold it.
 */
package com.lanrilin.earn.getrich;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/** The app as installed: its normal permissions granted before Parse starts. */
public class TestApp extends App {
  @Override
  public void onCreate() {
    shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    super.onCreate();
  }
}
