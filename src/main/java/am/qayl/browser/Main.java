/*
 * The browser's window, built in code: the Landscape backdrop, an address field with search and QR
 * buttons, a grid of speed-dial tiles that a WebView replaces once a page is opened, an offline
 * notice and a bottom toolbar. Every page load goes through open(), links included, since
 * NavigationBlocker hands each requested URL back here. Texts are given as "hy|ru|en" and tr picks
 * the device language's part. Private subclasses it: the lake backdrop, no cache, and cache,
 * history and cookies cleared on destroy.
 */
package am.qayl.browser;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class Main extends Activity {
  static final String SEARCH = "https://www.google.com/search?q=";
  static final String[] SITES = {"telegram.org", "amazon.com", "wikipedia.org", "instagram.com",
      "x.com", "google.com", "facebook.com", "youtube.com"};
  /** One tile per entry of SITES, in the same order; the grid holds those that match. */
  final View[] dial = new View[SITES.length];
  EditText field; GridLayout tiles; WebView web; TextView notice;
  @Override protected void onCreate(Bundle state) {
    super.onCreate(state);
    boolean lake = this instanceof Private;
    LinearLayout root = col();
    root.setBackground(new Landscape(lake));
    LinearLayout bar = new LinearLayout(this);
    bar.setGravity(Gravity.CENTER_VERTICAL);
    field = new EditText(this);
    field.setHint(tr("\u0548\u0580\u0578\u0576\u0565\u0584 \u056f\u0561\u0574 \u0574\u0578\u0582\u057f\u0584\u0561\u0563\u0580\u0565\u0584 \u0570\u0561\u057d\u0581\u0565|\u041f\u043e\u0438\u0441\u043a \u0438\u043b\u0438 \u0430\u0434\u0440\u0435\u0441|Search or address"));
    field.setTextColor(0xFFFFFFFF); field.setHintTextColor(0xAAFFFFFF); field.setSingleLine();
    field.setImeOptions(EditorInfo.IME_ACTION_GO);
    field.setOnEditorActionListener((v, action, key) -> { open(field.getText().toString()); return true; });
    field.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
      @Override public void afterTextChanged(Editable s) { suggest(s.toString()); }
    });
    bar.addView(field, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
    bar.addView(icon("search", () -> open(field.getText().toString())));
    bar.addView(icon("qr", this::scan));
    root.addView(bar);
    notice = label(tr("\u053b\u0576\u057f\u0565\u0580\u0576\u0565\u057f \u056f\u0561\u057a \u0579\u056f\u0561|\u041d\u0435\u0442 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u044f \u043a \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442\u0443|No internet connection"), 15, 0xFFFF941B);
    notice.setVisibility(View.GONE);
    root.addView(notice);
    FrameLayout content = new FrameLayout(this);
    tiles = new GridLayout(this);
    tiles.setColumnCount(4);
    for (int i = 0; i < SITES.length; i++) { String url = "https://" + SITES[i];
      tiles.addView(dial[i] = icon(SITES[i], () -> open(url))); }
    content.addView(tiles, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    web = new WebView(this);
    web.getSettings().setJavaScriptEnabled(true);
    if (lake) web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    web.setWebViewClient(new NavigationBlocker(this));
    web.setWebChromeClient(new WebChromeClient() {
      @Override public void onPermissionRequest(PermissionRequest request) {
        if (Rules.sameOrigin(request.getOrigin().toString(), web.getUrl())) request.grant(request.getResources());
        else request.deny();
      }
    });
    web.setVisibility(View.GONE);
    content.addView(web, MATCH_PARENT, MATCH_PARENT);
    root.addView(content, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
    LinearLayout tools = new LinearLayout(this);
    tools.setGravity(Gravity.CENTER);
    tools.addView(icon("back", web::goBack));
    tools.addView(icon("forward", web::goForward));
    tools.addView(icon("refresh", web::reload));
    tools.addView(icon("home", this::home));
    tools.addView(icon("private", () -> startActivity(new Intent(this, Private.class))));
    root.addView(tools);
    setContentView(root);
  }
  @Override protected void onResume() { super.onResume(); offline(); }
  @Override protected void onDestroy() {
    if (this instanceof Private) {
      web.clearCache(true); web.clearHistory(); CookieManager.getInstance().removeAllCookies(null);
    }
    super.onDestroy();
  }
  // The page history first, then the tiles, then the default, which closes the window.
  @Override public void onBackPressed() {
    if (web.getVisibility() != View.VISIBLE) super.onBackPressed();
    else if (web.canGoBack()) web.goBack();
    else home();
  }
  /**
   * One word with a dot is an address, given https:// when it has no scheme; any other text is
   * searched for. Blank text does nothing.
   */
  void open(String text) {
    String t = text.trim();
    if (t.isEmpty()) return;
    web.loadUrl(t.matches("\\S+") && t.contains(".") ? (t.contains("://") ? t : "https://" + t)
        : SEARCH + Uri.encode(t));
    tiles.setVisibility(View.GONE); web.setVisibility(View.VISIBLE);
    offline();
  }
  void result(String text) { open(text); }
  void home() { web.setVisibility(View.GONE); tiles.setVisibility(View.VISIBLE); offline(); }
  // Shows only the tiles whose domain starts with the text while Rules.suggest holds, else all.
  void suggest(String text) {
    String q = text.toLowerCase(Locale.ROOT);
    tiles.removeAllViews();
    for (int i = 0; i < SITES.length; i++)
      if (!Rules.suggest(text) || SITES[i].startsWith(q)) tiles.addView(dial[i]);
  }
  void offline() {
    NetworkInfo n = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
    notice.setVisibility(Rules.canShow(n != null && n.isConnected(), web.getVisibility() == View.VISIBLE,
        web.getUrl() == null) ? View.VISIBLE : View.GONE);
  }
  void scan() {
    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) new Scanner(this).show();
    else requestPermissions(new String[] {Manifest.permission.CAMERA}, 1);
  }
  @Override public void onRequestPermissionsResult(int code, String[] names, int[] results) {
    if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) new Scanner(this).show();
  }
  LinearLayout col() { LinearLayout l = new LinearLayout(this); l.setOrientation(LinearLayout.VERTICAL); return l; }
  TextView label(String text, int sp, int color) {
    TextView v = new TextView(this);
    v.setText(text); v.setTextSize(sp); v.setTextColor(color); v.setGravity(Gravity.CENTER);
    v.setPadding(dp(12), dp(12), dp(12), dp(12));
    return v;
  }
  Button btn(String text, Runnable action) {
    Button b = new Button(this);
    b.setText(text); b.setOnClickListener(v -> action.run());
    return b;
  }
  // A 44 dp square drawn by Mark that runs the action when tapped.
  View icon(String key, Runnable action) {
    View v = new View(this);
    v.setBackground(new Mark(key)); v.setOnClickListener(x -> action.run());
    LinearLayout.LayoutParams size = new LinearLayout.LayoutParams(dp(44), dp(44));
    size.setMargins(dp(8), dp(8), dp(8), dp(8));
    v.setLayoutParams(size);
    return v;
  }
  int dp(int value) { return Math.round(value * getResources().getDisplayMetrics().density); }
  // Part 0 of "hy|ru|en" for Armenian, 1 for Russian, 2 for any other language.
  String tr(String parts) {
    String language = getResources().getConfiguration().getLocales().get(0).getLanguage();
    return parts.split("\\|")[language.equals("hy") ? 0 : language.equals("ru") ? 1 : 2];
  }
  void msg(String text) { Toast.makeText(this, text, Toast.LENGTH_SHORT).show(); }
}
