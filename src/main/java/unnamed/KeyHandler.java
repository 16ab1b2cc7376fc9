/*
 * Translates a device key code through KeyMapper and applies it to the root of a menu held in
 * static fields, so a KeyHandler must be constructed before dispatchKey is called. Up and down are
 * ignored while an edit item is in editing mode, and keys with no fixed action go to that item's
 * editor instead. Soft, select, back, clear and switch keys become soft-key indices or Command
 * objects that the root menu handles.
 */
package unnamed;

public final class KeyHandler {

    private static final int KEY_BACK = Integer.MIN_VALUE;
    private static final int KEY_CLEAR = -8;
    private static final int KEY_SOFT_RIGHT = -7;
    private static final int KEY_SOFT_LEFT = -6;
    private static final int KEY_SELECT = -5;
    private static final int KEY_SWITCH_NEXT = -4;
    private static final int KEY_SWITCH_PREV = -3;
    private static final int KEY_DOWN = -2;
    private static final int KEY_UP = -1;

    private static boolean busy = false;
    private static Menu menu;
    /**
     * Never reset to null, so after focus leaves an EditItem the last one seen still decides
     * notEditing and where unmapped keys go.
     */
    private static EditItem editor;

    public KeyHandler(Menu menu) {
        KeyHandler.menu = menu;
    }

    public static void dispatchKey(int keyCode) {
        int key;

        key = KeyMapper.mapKey(keyCode);
        Menu activeMenu = menu.getRoot();

        Item item = menu.getCurrentItem();

        if (item instanceof EditItem) {
            editor = (EditItem)item;
        }

        boolean notEditing = (editor == null || !editor.isEditing());

        switch (key) {
            case KeyHandler.KEY_BACK:
                activeMenu.handleSoftKey(new Command(Command.CMD_BACK));
                break;
            case KeyHandler.KEY_SELECT:
                // Select fires the centre soft key when one is set, otherwise soft key 0.
                if (Menu.softKeys[Menu.KEY_CENTER] == null) {
                    activeMenu.onSoftKey(0);
                } else {
                    activeMenu.onSoftKey(Menu.KEY_CENTER);
                }
                break;
            case KeyHandler.KEY_UP:
                if (notEditing) {
                    activeMenu.moveUp();
                }
                break;
            case KeyHandler.KEY_DOWN:
                if (notEditing) {
                    activeMenu.moveDown();
                }
                break;
            case KeyHandler.KEY_SWITCH_PREV:
                // The switch command is handled first, then soft key 0 is fired on the same root
                // menu.
                activeMenu.handleSoftKey(new Command(Command.CMD_SWITCH_PREV));
                activeMenu.onSoftKey(0);
                break;
            case KeyHandler.KEY_SWITCH_NEXT:
                activeMenu.handleSoftKey(new Command(Command.CMD_SWITCH_NEXT));
                activeMenu.onSoftKey(0);
                break;
            case KeyHandler.KEY_SOFT_LEFT:
                activeMenu.onSoftKey(0);
                break;
            case KeyHandler.KEY_SOFT_RIGHT:
                activeMenu.onSoftKey(Menu.KEY_RIGHT);
                break;
            case KeyHandler.KEY_CLEAR:
                activeMenu.handleSoftKey(new Command(Command.CMD_EDIT_CLEAR));
                break;
            default:
                if (editor != null && editor.isEditing()) {
                    editor.editor.handleKey(key);
                }
                break;
        }
    }
}
