/*
 * An Item whose selected index moves on switch-next and switch-prev commands, calling notifyOwner
 * after each change; other commands go to Item.
 */
package unnamed;

public final class SwitchItem extends Item {

    private int index; // selected item index

    public SwitchItem(ItemListener owner, int id, String label) {
        super(owner, id, label);
    }

    public final int getIndex() {
        return index;
    }

    public final void handleCommand(Command command) {
        switch (command.getCode()) {
            case Command.CMD_SWITCH_NEXT:
                if (index < -1) {
                    index++;
                    notifyOwner();
                }
                break;
            case Command.CMD_SWITCH_PREV:
                // Decrements stop at 0, and notifyOwner runs only when the index really changed.
                if (index > 0) {
                    index--;
                    notifyOwner();
                }
                break;
            default:
                super.handleCommand(command);
        }
    }

    public final String toString() {
        return new StringBuffer("com.wareous.menu.SwitchItem").append("(").append(getDescription()).append(")")
                .toString();
    }
}
