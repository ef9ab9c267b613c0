/*
 * Tests the three Rules predicates case by case, and through the Main behaviour they control:
 * filtering tiles while typing, the offline notice, and a page's permission requests.
 */
package am.qayl.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
  /**
   * Rules.suggest sees the text as typed, while the prefix match uses its lower case. "Wik" passes
   * and only wikipedia.org starts with "wik". "x.c" is refused, so all eight tiles return. "zzz"
   * passes and matches none.
   */
  @Test public void typingFiltersTheTiles() {
    Main main = Robolectric.setupActivity(Main.class);
    main.field.setText("Wik");
    assertEquals(1, main.tiles.getChildCount());
    assertEquals("wikipedia.org", ((Mark) main.tiles.getChildAt(0).getBackground()).key);
    main.field.setText("x.c");
    assertEquals(8, main.tiles.getChildCount());
    main.field.setText("zzz");
    assertEquals(0, main.tiles.getChildCount());
  }

  /**
   * Pausing and then resuming runs offline() again through onResume. With no network, the notice
   * stays hidden over the tiles and shows once a page is open. The saved network info is restored
   * at the end.
   */
  @Test public void offlineNoticeShowsOnlyOfflineOnAPage() {
    ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
    Main main = controller.get();
    ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
    NetworkInfo online = network.getActiveNetworkInfo();
    shadowOf(network).setActiveNetworkInfo(null);
    controller.pause().resume();
    assertFalse(main.notice.isShown());
    MainTest.go(main, "example.com");
    assertTrue(main.notice.isShown());
    assertTrue(main.notice.getText().toString().startsWith("No internet"));
    shadowOf(network).setActiveNetworkInfo(online);
    controller.pause().resume();
    assertFalse(main.notice.isShown());
  }

  /**
   * Records whether Main's chrome client calls grant or deny for one camera request from the
   * origin; "none" remains if it calls neither.
   */
  static String answer(Main main, String origin) {
    String[] said = {"none"};
    shadowOf(main.web).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
      public Uri getOrigin() { return Uri.parse(origin); }
      public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
      public void grant(String[] resources) { said[0] = "granted " + resources[0]; }
      public void deny() { said[0] = "denied"; }
    });
    return said[0];
  }

  /**
   * Before any load web.getUrl() is null, so even example.com is denied.
   */
  @Test public void onlyThePagesOwnOriginIsGranted() {
    Main main = Robolectric.setupActivity(Main.class);
    assertEquals("denied", answer(main, "https://example.com/"));
    MainTest.go(main, "example.com/page");
    assertEquals("granted " + PermissionRequest.RESOURCE_VIDEO_CAPTURE, answer(main, "https://example.com/"));
    assertEquals("denied", answer(main, "https://other.example/"));
  }

  /**
   * Letter case of the host and the default port 443 are ignored. Plain http, another port or
   * host, user info, an empty host, a bad percent escape and a null page URL all fail.
   */
  @Test public void sameOriginNeedsHttpsHostAndPort() {
    assertTrue(Rules.sameOrigin("https://A.com/x", "https://a.com:443/y"));
    assertFalse(Rules.sameOrigin("http://a.com", "http://a.com"));
    assertFalse(Rules.sameOrigin("https://a.com", "https://a.com:8443"));
    assertFalse(Rules.sameOrigin("https://a.com", "https://b.com"));
    assertFalse(Rules.sameOrigin("https://u@a.com", "https://a.com"));
    assertFalse(Rules.sameOrigin("https:///x", "https:///x"));
    assertFalse(Rules.sameOrigin("https://a.com/%", "https://a.com"));
    assertFalse(Rules.sameOrigin("https://a.com", null));
  }

  /**
   * The arguments follow Main's order: connected, web view visible, URL still null. Only offline,
   * visible and loaded gives true.
   */
  @Test public void canShowOnlyOfflineVisibleAndLoaded() {
    assertTrue(Rules.canShow(false, true, false));
    assertFalse(Rules.canShow(true, true, false));
    assertFalse(Rules.canShow(false, false, false));
    assertFalse(Rules.canShow(false, true, true));
  }

  /**
   * Bounds are 3 and 80 inclusive; Armenian letters and a space count, a digit fails.
   */
  @Test public void suggestTakesThreeToEightyLetters() {
    assertFalse(Rules.suggest("ab"));
    assertTrue(Rules.suggest("abc"));
    assertTrue(Rules.suggest("\u0561\u0562 \u0563"));
    assertTrue(Rules.suggest("a".repeat(80)));
    assertFalse(Rules.suggest("a".repeat(81)));
    assertFalse(Rules.suggest("ab1"));
  }
}
