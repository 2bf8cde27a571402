/* Runs the tests in Knot, through the context loader, so they see the mixins applied. */
package net.fabricmc.loader.impl.launch.knot;

import org.junit.platform.launcher.*;

public class KnotSession implements LauncherSessionListener {
  public void launcherSessionOpened(LauncherSession session) {
    Thread.currentThread().setContextClassLoader(Knot.boot());
  }
}
