/*
 * Checks that a plain window keeps cookies when destroyed. It also checks that a Private window
 * has the lake backdrop and no cache, and that destroying it clears cache, history and cookies.
 */
package am.qayl.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrivateTest {
  /**
   * Reads the lake flag of the backdrop on the window's root layout.
   */
  static boolean lake(Main main) {
    return ((Landscape) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).getBackground()).lake;
  }

  @Test public void privateWindowLeavesNothingBehind() {
    CookieManager cookies = CookieManager.getInstance();
    ActivityController<Main> plain = Robolectric.buildActivity(Main.class).setup();
    assertNotEquals(WebSettings.LOAD_NO_CACHE, plain.get().web.getSettings().getCacheMode());
    cookies.setCookie("https://example.com", "kept=1");
    plain.destroy();
    assertTrue(cookies.hasCookies());

    ActivityController<Private> window = Robolectric.buildActivity(Private.class).setup();
    Main main = window.get();
    assertTrue(lake(main));
    assertEquals(WebSettings.LOAD_NO_CACHE, main.web.getSettings().getCacheMode());
    MainTest.go(main, "example.com");
    cookies.setCookie("https://example.com", "session=1");
    window.destroy();
    // The cookie manager is one shared instance, so the plain window's kept=1 cookie is gone as
    // well as the session cookie.
    assertFalse(cookies.hasCookies());
    assertTrue(shadowOf(main.web).wasClearCacheCalled());
    assertTrue(shadowOf(main.web).wasClearHistoryCalled());
  }
}
