/*
 * A WebView client that returns true for every URL-loading request, so the WebView itself loads
 * none of them.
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
    return true;
  }
}
