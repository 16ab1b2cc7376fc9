/*
 * Stand-in for the porting adapter (jo.mrd.adapter), which no registry serves: the four members
 * the game reads, with the screen size the game was made for.
 */
package jo.mrd.adapter;

import java.util.Vector;

public class MainAdapter {

    public static final int MIDLET_WIDTH = 240;
    public static final int MIDLET_HIEGHT = 320;

    /** True while the screen is not at the size above. */
    public static boolean Paused = false;

    /** The wrapped lines of the message shown while paused. */
    public static Vector landScapeMSG = null;
}
