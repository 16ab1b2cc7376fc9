/*
 * Pairs an integer code with a name looked up in commandNames; setName can replace that name, and
 * toString then shows the new one.
 */
package unnamed;

public final class Command {

    static final int CMD_BACK = 1;
    static final int CMD_SWITCH_NEXT = 6;
    static final int CMD_SWITCH_PREV = 7;
    static final int CMD_EDIT_CLEAR = 8;

    private int code;
    private String name;

    /**
     * Indexed by code, so each CMD_ constant equals its name's position; a code outside 0..8 makes
     * the constructor throw ArrayIndexOutOfBoundsException.
     */
    private static String[] commandNames = {"CMD_SELECT", "CMD_BACK", "CMD_EXIT", "CMD_EDIT_START",
        "CMD_EDIT_SAVE", "CMD_EDIT_CANCEL", "CMD_SWITCH_NEXT", "CMD_SWITCH_PREV", "CMD_EDIT_CLEAR"};

    public Command(int code) {
        this.code = code;
        name = commandNames[code];
    }

    public final int getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String toString() {
        return new StringBuffer("com.wareous.menu.Command").append("(").append(name).append(")").toString();
    }
}
