/*
 * A final class that only carries one static int value.
 */
package app.ui.ids;

public final class ColorIds {
    /**
     * Compile-time constant; the accent colour of the pairing notification.
     */
    public static final int notificationColor = 2130968576;
}
