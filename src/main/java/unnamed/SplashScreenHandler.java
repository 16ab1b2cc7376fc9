package unnamed;

import javax.microedition.lcdui.Graphics;

public interface SplashScreenHandler {

    public abstract int splashesCount();

    public abstract long splashDelay(int index);
    
    public abstract void prepareSplash(int index);

    public abstract void loadingFinished();

    /**
     * Called when the splash screen with the given index should be drawn.
     */
    public abstract void drawSplash(Graphics g, int index);

    /**
     * Called when the progress bar should be drawn.
     */
    public abstract void drawProgress(Graphics g, int progress);

    /**
     * Called after the run loop stops.
     */
    public abstract void runLoopFinished();

    /**
     * Called when the initial screen must be created.
     *
     * @return initial Screen instance.
     */
    public abstract Screen initialScene();

    /**
     * Called when a screen becomes inactive, and will be replaced by another one.
     *
     * @param s The screen about to be deactivated.
     */
    public abstract void sceneDeactivated(Screen s);

    /**
     * Called when the current screen becomes active.
     *
     * @param s The new active screen.
     */
    public abstract void sceneActivated(Screen s);

    /**
     * Called while switching screens, after the active one was deactivated and before the new one is activated.
     *
     * @return true to run the garbage collector during the switch.
     */
    public abstract boolean shouldCallGCOnSwitch();
}
