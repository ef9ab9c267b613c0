/*
 * Tests Main under Robolectric by working its own views. A button is found by the key of the Mark
 * that draws it, and text is typed into the address field before the search button is clicked.
 * Back and forward have entries to move between only because each test pushes every loaded URL
 * onto the shadow web view's history itself.
 */
package am.qayl.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.net.Uri;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
  /** The view drawn by Mark with this key, searched for in the whole window. */
  static View icon(Main main, String key) { return find(main.getWindow().getDecorView(), key); }
  /**
   * Searches depth first, checking a view before its children, so the first match wins. It returns
   * null when no view carries the key, and the instanceof test in the loop condition stops the
   * loop at once for a view that holds no children.
   */
  static View find(View view, String key) {
    if (view.getBackground() instanceof Mark && ((Mark) view.getBackground()).key.equals(key)) return view;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), key);
      if (found != null) return found;
    }
    return null;
  }
  /**
   * Setting the text also fires Main's text watcher, which filters the tiles again before the
   * click. The returned URL is whatever loaded last, so blank text, which open ignores, yields the
   * earlier page, or null before any load.
   */
  static String go(Main main, String text) {
    main.field.setText(text);
    icon(main, "search").performClick();
    return main.web.getUrl();
  }

  /**
   * The root is child 0 of the content frame, the layout Main passed to setContentView, and the
   * grid holds eight tiles, one for each entry of SITES.
   */
  @Test public void startShowsTheHomeScreen() {
    Main main = Robolectric.setupActivity(Main.class);
    View root = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    assertFalse(((Landscape) root.getBackground()).lake);
    for (String key : new String[] {"search", "qr", "back", "forward", "refresh", "home", "private"})
      assertTrue(key, icon(main, key).isShown());
    assertEquals(8, main.tiles.getChildCount());
    assertTrue(main.tiles.isShown());
    assertFalse(main.web.isShown());
    assertTrue(main.web.getSettings().getJavaScriptEnabled());
  }

  @Test public void opensAddressesAndSearches() {
    Main main = Robolectric.setupActivity(Main.class);
    assertNull(go(main, "   "));
    assertTrue(main.tiles.isShown());
    assertEquals("https://wikipedia.org", go(main, " wikipedia.org "));
    assertTrue(main.web.isShown());
    assertFalse(main.tiles.isShown());
    assertEquals("http://example.com/a", go(main, "http://example.com/a"));
    assertEquals(Main.SEARCH + "cats%20%26%20dogs", go(main, "cats & dogs"));
    assertEquals(Main.SEARCH + "cats", go(main, "cats"));
    assertEquals(Main.SEARCH + "v1.2%20notes", go(main, "v1.2 notes"));
  }

  /**
   * performClick runs a tile's listener even after the first load hides the grid.
   */
  @Test public void tileOpensItsSite() {
    Main main = Robolectric.setupActivity(Main.class);
    for (String site : Main.SITES) {
      icon(main, site).performClick();
      assertEquals("https://" + site, main.web.getUrl());
    }
  }

  /**
   * A true result means the web view does not load the link itself. The URL then loaded, with the
   * page shown, shows that the client passed the link through Main.open.
   */
  @Test public void linksGoThroughMain() {
    Main main = Robolectric.setupActivity(Main.class);
    WebResourceRequest link = new WebResourceRequest() {
      public Uri getUrl() { return Uri.parse("https://example.com/next"); }
      public boolean isForMainFrame() { return true; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return true; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return Map.of(); }
    };
    assertTrue(shadowOf(main.web).getWebViewClient().shouldOverrideUrlLoading(main.web, link));
    assertEquals("https://example.com/next", main.web.getUrl());
    assertTrue(main.web.isShown());
  }

  @Test public void toolbarMovesThroughHistory() {
    Main main = Robolectric.setupActivity(Main.class);
    shadowOf(main.web).pushEntryToHistory(go(main, "a.com"));
    shadowOf(main.web).pushEntryToHistory(go(main, "b.com"));
    icon(main, "back").performClick();
    assertEquals("https://a.com", main.web.getUrl());
    icon(main, "forward").performClick();
    assertEquals("https://b.com", main.web.getUrl());
    icon(main, "refresh").performClick();
    assertEquals(1, shadowOf(main.web).getReloadInvocations());
    icon(main, "home").performClick();
    assertTrue(main.tiles.isShown());
    assertFalse(main.web.isShown());
    icon(main, "private").performClick();
    assertEquals(Private.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * Both halves are sent because an activity acts on the back key when it is released, after the
   * press has been tracked.
   */
  static void pressBack(Main main) {
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  /**
   * Three presses follow onBackPressed's order: history back to a.com, then the tiles once no
   * earlier entry is left, then the default, which finishes the activity.
   */
  @Test public void backKeyGoesBackThenHomeThenCloses() {
    Main main = Robolectric.setupActivity(Main.class);
    shadowOf(main.web).pushEntryToHistory(go(main, "a.com"));
    shadowOf(main.web).pushEntryToHistory(go(main, "b.com"));
    pressBack(main);
    assertEquals("https://a.com", main.web.getUrl());
    assertTrue(main.web.isShown());
    pressBack(main);
    assertTrue(main.tiles.isShown());
    assertFalse(main.isFinishing());
    pressBack(main);
    assertTrue(main.isFinishing());
  }

  /**
   * Only the Unicode block of the first character is checked. "fr" is neither hy nor ru, so tr
   * takes the third part, which is in Latin script.
   */
  @Test public void textsFollowTheDeviceLanguage() {
    String[] languages = {"hy", "ru", "fr"};
    Character.UnicodeBlock[] scripts = {Character.UnicodeBlock.ARMENIAN, Character.UnicodeBlock.CYRILLIC,
        Character.UnicodeBlock.BASIC_LATIN};
    for (int i = 0; i < 3; i++) {
      RuntimeEnvironment.setQualifiers(languages[i]);
      Main main = Robolectric.setupActivity(Main.class);
      assertEquals(scripts[i], Character.UnicodeBlock.of(main.field.getHint().charAt(0)));
      assertEquals(scripts[i], Character.UnicodeBlock.of(main.notice.getText().charAt(0)));
    }
  }
}
