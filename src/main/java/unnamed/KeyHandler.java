package unnamed;

public final class KeyHandler {

    private static final int KEY_BACK = Integer.MIN_VALUE;
    private static final int KEY_CLEAR = -8;
    private static final int KEY_LAST = -7;
    private static final int KEY_FIRST = -6;
    private static final int KEY_SELECT = -5;
    private static final int KEY_SWITCH_NEXT = -4;
    private static final int KEY_SWITCH_PREV = -3;
    private static final int KEY_DOWN = -2;
    private static final int KEY_UP = -1;

    private static boolean busy = false;
    private static Menu menu;
    private static EditItem editor;

    public KeyHandler(Menu menu) {
        KeyHandler.menu = menu;
    }

    public static void dispatchKey(int keyCode) {
        int index;

        index = KeyMapper.mapKey(keyCode);
        Menu activeMenu = menu.getRoot();

        Item item = menu.getCurrentItem();

        if (item instanceof EditItem) {
            editor = (EditItem)item;
        }

        boolean isEditing = (editor == null || !editor.isEditing());

        switch (index) {
            case KeyHandler.KEY_BACK:
                activeMenu.handleSoftKey(new Command(Command.CMD_BACK));
                break;
            case KeyHandler.KEY_SELECT:
                if (Menu.softKeys[Menu.KEY_CENTER] == null) {
                    activeMenu.onSoftKey(0);
                } else {
                    activeMenu.onSoftKey(Menu.KEY_CENTER);
                }
                break;
            case KeyHandler.KEY_UP:
                if (isEditing) {
                    activeMenu.moveUp();
                }
                break;
            case KeyHandler.KEY_DOWN:
                if (isEditing) {
                    activeMenu.moveDown();
                }
                break;
            case KeyHandler.KEY_SWITCH_PREV:
                activeMenu.handleSoftKey(new Command(Command.CMD_SWITCH_PREV));
                activeMenu.onSoftKey(0);
                break;
            case KeyHandler.KEY_SWITCH_NEXT:
                activeMenu.handleSoftKey(new Command(Command.CMD_SWITCH_NEXT));
                activeMenu.onSoftKey(0);
                break;
            case KeyHandler.KEY_FIRST:
                activeMenu.onSoftKey(0);
                break;
            case KeyHandler.KEY_LAST:
                activeMenu.onSoftKey(Menu.KEY_RIGHT);
                break;
            case KeyHandler.KEY_CLEAR:
                activeMenu.handleSoftKey(new Command(Command.CMD_EDIT_CLEAR));
                break;
            default:
                if (editor != null && editor.isEditing()) {
                    editor.editor.handleKey(index);
                }
                break;
        }
    }
}
