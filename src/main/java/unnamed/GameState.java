package unnamed;

/**
 * State shared by the menu screens.
 */
public final class GameState {

    /** Frame counter for blinking and bobbing effects. */
    public static int tick = 0;

    /** Size of the text popup. */
    public static int popupWidth = 200;
    public static int popupHeight = 200;

    /**
     * @return the main menu.
     */
    public static Menu rootMenu() {
        return MenuScreen.getInstance().menu;
    }
}
