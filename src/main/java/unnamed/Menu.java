/*
 * Holds a tree of menus. Each menu has an items Vector and a selected index, and parent links lead
 * up to the root. Navigation and getCurrentItem always act on the menu found by following parent
 * to its end. refreshSoftKeys copies the selected item's commands into the static softKeys array
 * shared by every menu and notifies the listener for each slot that changed. linkedMenu is the
 * target of the back command, and handleSoftKey sends code 1 to goBack, code 2 to exit and other
 * codes to the selected item.
 */
package unnamed;

import java.util.Vector;

/**
 * Menu holds a list of Items and the soft key commands of its selection
 */
public final class Menu {
    private String name;
    public Vector items;

    private Menu parent;
    private Menu linkedMenu;

    private int selectedIndex;

    private ItemListener2 listener;

    private boolean wrapAround = false;

    /**
     * Static, so whichever menu refreshed last owns the labels; slots are indexed by KEY_LEFT,
     * KEY_RIGHT and KEY_CENTER.
     */
    public static Command[] softKeys = new Command[3];
    public static int KEY_LEFT = 0;
    public static int KEY_RIGHT = 1;
    public static int KEY_CENTER = 2;
    private static int softKeyCount = 3;
    private int defaultKey = -1;

    //construct with an Item Listener
    public Menu(ItemListener2 listener) {
        this(listener, null);
    }

    private Menu(ItemListener2 listener, String name) {
        items = new Vector();

        parent = null;
        linkedMenu = null;
        // -1 means no selection; refreshSoftKeys then starts from an empty command set.
        selectedIndex = -1;

        this.listener = listener;
    }

    public final void setName(String n) {
        name = n;
    }

    public final String getName() {
        return name;
    }

    /**
     * Depth-first search: each SubmenuItem whose own label does not match is searched before later
     * siblings. Returns null if nothing matches, and label must be non-null because equals is
     * called on it.
     */
    public final Item findItem(String label) {
        Item result = null;
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            if (label.equals(item.getLabel())) {
                result = item;
                break;
            } else if (item instanceof SubmenuItem) {
                result = ((SubmenuItem) item).getSubmenu().findItem(label);
                if (result != null) {
                    break;
                }
            }
        }

        return result;
    }

    public final void setWrapAround(boolean b) {
        wrapAround = b;
    }

    public final void append(Item item) {
        items.addElement(item);
        item.setParent(this);
    }

    public final void insert(Item item, int location) {
        items.insertElementAt(item, location);
        item.setParent(this);
    }

    public final void clear() {
        // Clearing also detaches the menu from its parent and drops the selection.
        parent = null;
        items.removeAllElements();
        selectedIndex = -1;
    }

    public final void setLinkedMenu(Menu menu) {
        linkedMenu = menu;
    }

    public final void setSelected(int index) {
        // Detaches from the parent so this menu becomes its own root. The index is not
        // range-checked.
        parent = null;
        selectedIndex = index;
        refreshSoftKeys();
    }

    private void refreshSoftKeys() {
        Command[] commands = null;
        Item selected;
        // The selected item supplies up to softKeyCount commands; with none, all slots start
        // empty.
        if (selectedIndex >= 0 && items.size() > 0) {
            selected = (Item) items.elementAt(selectedIndex);
            commands = selected.getCommands(softKeyCount);
        }
        if (commands == null) {
            commands = new Command[softKeyCount];
        }
        // An empty right slot gets a back command, code 1, when a linked menu exists.
        if (linkedMenu != null && commands[KEY_RIGHT] == null) {
            // back command
            commands[KEY_RIGHT] = new Command(Command.CMD_BACK);
        } else if (linkedMenu == null && commands[KEY_RIGHT] == null) {
            if (defaultKey != -1) {
                commands[KEY_RIGHT] = new Command(defaultKey);
            }
        }

        // The listener is told only about slots whose presence changed or whose name differs. For
        // example, "OK" replaced by another "OK" raises no event, but the stored command is kept.
        for (int i = 0; i < softKeyCount; i++) {
            if (softKeys[i] == null && commands[i] == null) {
                continue;
            } else if (softKeys[i] == null && commands[i] != null ||
                       softKeys[i] != null && commands[i] == null) {
                softKeys[i] = commands[i];

                if (listener != null) {
                    listener.onSoftKeyChanged(i);
                }
            } else if (!(softKeys[i].getName()).equals(commands[i].getName())) {
                softKeys[i] = commands[i];

                if (listener != null) {
                    listener.onSoftKeyChanged(i);
                }
            }
        }
    }

    private void moveSelection(int inc) {
        int nextIndex = selectedIndex + inc;

        // An in-range step moves the selection. With wrap-around, -1 becomes the last index and
        // size() becomes 0; for example, 4 items at index 3 plus 1 gives 4, which wraps to 0.
        // Without wrap-around the step is ignored and soft keys are not refreshed.
        if (nextIndex >= 0 && nextIndex < items.size()) {
            selectedIndex = nextIndex;
        } else if (wrapAround) {
            if (nextIndex == -1) {
                selectedIndex = items.size() - 1;
            }
            if (nextIndex == items.size()) {
                selectedIndex = 0;
            }
        } else {
            return;
        }

        refreshSoftKeys();
    }

    public final void moveDown() {
        Menu back = this;

        // Selection always moves on the root menu, whatever menu it is called on.
        while (back.parent != null) {
            back = back.parent;
        }

        back.moveSelection(1);
    }

    public final void moveUp() {
        Menu back = this;

        while (back.parent != null) {
            back = back.parent;
        }
        back.moveSelection( -1);
    }

    public final Item getCurrentItem() {
        Menu root = this;

        while (root.parent != null) {
            root = root.parent;
        }
        //protect from empty menu state
        if (root.items.size() > 0) {
            return (Item) root.items.elementAt(root.selectedIndex);
        } else {
            return null;
        }
    }

    public final Menu getRoot() {
        Menu root = this;

        while (root.parent != null) {
            root = root.parent;
        }

        return root;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setParent(Menu p) {
        parent = p;
        if (parent != null) {
            // Attaching a parent resets that parent's selection to 0 and reports it, so listener
            // must be non-null here; detaching refreshes this menu's own soft keys.
            parent.setSelected(0);
            listener.onChildChanged(parent);
        } else {
            refreshSoftKeys();
        }

    }

    public final void goBack() {
        if (parent != null) {
            // Walks up the parent chain; at the top the linked menu is detached and becomes its
            // own root, and the listener is told.
            parent.goBack();
            if (listener != null) {
                listener.onChildChanged(parent.linkedMenu);
            }
        } else if (linkedMenu != null) {
            linkedMenu.setParent(null);

            if (listener != null) {
                listener.onChildChanged(linkedMenu);
            }
        }
    }

    /**
     * Executes a Command
     * @param command
     */
    public final void handleSoftKey(Command command) {
        if (command == null) {
            return;
        }

        if (command.getCode() == Command.CMD_BACK) { // back
            goBack();
        } else if (command.getCode() == 2) { // exit
            RunLoop.getInstance().stop();
        } else {
            // Acts on this menu's selected item, not the root's. After an EditItem command the
            // soft keys are recomputed to match the item's commands.
            Item item = (Item) items.elementAt(selectedIndex);
            item.handleCommand(command);

            if (item instanceof EditItem) {
                this.refreshSoftKeys();
            }
        }
    }

    public final void onSoftKey(int i) {
        // i must be one of the KEY_* slots; an empty slot is ignored by handleSoftKey.
        handleSoftKey(softKeys[i]);
    }

    public final String toString() {
        return "com.wareous.menu.Menu(" + this.name + "), has " +
               this.items.size() +
               " items]";
    }
}
