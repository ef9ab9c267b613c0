/*
 * A subclass of Main that adds no members or overrides.
 */
package am.qayl.browser;

public class Private extends Main {
}
