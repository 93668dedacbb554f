/*
 * One row of the options menu. The flags say how the row behaves: 8 marks a row that can be
 * chosen, 16 a row with an icon, 32 a section header. A header has no action and is disabled.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class MenuItem {
    public final String text;
    /** Drawable resource shown before the text, or 0 for none. */
    public final int icon;
    /** Colour of the icon, of a header's text and of the mark of a selected row. */
    public final int color;
    /** True for the row that is in effect now. */
    public final boolean selected;
    /** Runs when the row is chosen; null for a header. */
    public final Function0 action;
    /** True for a row that cannot be chosen. */
    public final boolean disabled;

    public MenuItem(String text, int icon, int color, boolean selected, Function0 action, int flags) {
        this.text = text;
        this.icon = icon;
        this.color = color;
        this.selected = selected;
        this.action = action;
        this.disabled = (flags & 8) == 0;
    }
}
