/*
 * An Item holding an ordered list of objects, seeded from a label array and extended through
 * addItem; it offers no commands and ignores any command it receives.
 */
package unnamed;

import java.util.Vector;

public final class TextItem extends Item {

    private Vector items = null;

    public TextItem(ItemListener listener, int desc, String string, String[] labels) {
        super(listener, desc, string);
        items = new Vector();
        // A null labels array leaves the list empty instead of failing.
        for (int i = 0; labels != null && i < labels.length; i++) {
            items.addElement(labels[i]);
        }
    }

    public final Command[] getCommands(int desc) {
        return null;
    }

    public final void handleCommand(Command command) {
    }

    public final String toString() {
        return new StringBuffer("com.wareous.menu.TextItem").append("(").append(getDescription()).append(")")
                .toString();
    }

    public final void addItem(Object string) {
        items.addElement(string);
    }

    /**
     * An index outside 0..size()-1 makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
     */
    public final Object getItem(int index) {
        return items.elementAt(index);
    }

    public final int size() {
        return items.size();
    }
}
