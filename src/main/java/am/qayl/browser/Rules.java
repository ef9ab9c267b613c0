/*
 * Static predicates over URLs, flags and query text that keep no state. A URI parse failure gives
 * false rather than an exception.
 */
package am.qayl.browser;

import java.net.URI;

final class Rules {
  static boolean sameOrigin(String a, String b) {
    try {
      URI x = new URI(a), y = new URI(b);
      return "https".equalsIgnoreCase(x.getScheme())
          && "https".equalsIgnoreCase(y.getScheme())
          && x.getRawUserInfo() == null && y.getRawUserInfo() == null
          && x.getHost() != null
          && x.getHost().equalsIgnoreCase(y.getHost())
          && (x.getPort() < 0 ? 443 : x.getPort())
          == (y.getPort() < 0 ? 443 : y.getPort());
    } catch (Exception denied) {
      return false;
    }
  }

  static boolean canShow(boolean reachable, boolean visible, boolean blank) {
    return !reachable && visible && !blank;
  }

  static boolean suggest(String query) {
    return query.length() >= 3 && query.length() <= 80
        && query.matches("[\\p{L} ]+");
  }
}
