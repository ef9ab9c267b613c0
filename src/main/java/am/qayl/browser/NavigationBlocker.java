/*
 * A WebView client that hands every URL-loading request to main.open and returns true, so each
 * page load goes through Main rather than the WebView itself.
 */
package am.qayl.browser;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NavigationBlocker extends WebViewClient {
  final Main main;
  NavigationBlocker(Main main) { this.main = main; }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest r) {
    main.open(r.getUrl().toString());
    return true;
  }
}
