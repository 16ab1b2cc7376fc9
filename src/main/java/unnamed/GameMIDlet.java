/*
 * The MIDlet also serves as the run loop's listener. It supplies one splash image, shown for 1500
 * ms, and a progress bar drawn on black. It names the menu screen as the first scene and ends the
 * MIDlet when the loop finishes. startApp does its setup only once, so later calls return at once.
 * Locales are loaded before the run loop starts, so the first menu already finds its texts.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The start: loads the locales, shows the splash and runs the screens in the RunLoop, from the
 * main menu on.
 */
public final class GameMIDlet extends MIDlet implements SplashScreenHandler {

    private Image splash = null;
    private boolean started = false;

    protected void startApp() {
        // startApp can be called again after a pause. The flag stops the run loop from being set
        // up and started a second time.
        if (started) {
            return;
        }
        started = true;
        Localization.loadLocales(new XmlParser().parse(ResourceLoader.loadText("/locales.xml")));
        RunLoop.init(240, 320);
        RunLoop.getInstance().setListener(this);
        // The listener is set before the loop starts, so the splash and progress callbacks have a
        // target from the first frame.
        Display.getDisplay(this).setCurrent(RunLoop.getInstance());
        RunLoop.getInstance().start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public int splashesCount() {
        return 1;
    }

    public long splashDelay(int index) {
        return 1500;
    }

    public void prepareSplash(int index) {
        // The index is not used, because splashesCount reports only one splash.
        splash = ResourceLoader.loadImage("/splash.png");
    }

    public void loadingFinished() {
        // Releases the splash image once loading ends. After this, drawSplash draws nothing.
        splash = null;
    }

    public void drawSplash(Graphics g, int index) {
        if (splash != null) {
            BaseCanvas.drawImage(g, splash, BaseCanvas.getCenterX(), BaseCanvas.getCenterY(),
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public void drawProgress(Graphics g, int progress) {
        // The bar leaves a 20-pixel margin on each side. On a 240-wide screen it is 200 wide, and
        // a progress of 50 fills 200 * 50 / 100 = 100 pixels. Multiplying before dividing keeps
        // the integer result exact at small percentages.
        int width = BaseCanvas.getScreenWidth() - 40;
        int y = BaseCanvas.getCenterY() - 4;
        g.setColor(0x000000);
        g.fillRect(0, 0, BaseCanvas.getScreenWidth(), BaseCanvas.getScreenHeight());
        g.setColor(0xffffff);
        g.drawRect(20, y, width, 8);
        g.fillRect(20, y, width * progress / 100, 8);
    }

    public void runLoopFinished() {
        // Runs when the loop stops, for example after Exit is chosen in the menu.
        notifyDestroyed();
    }

    public Screen initialScene() {
        return MenuScreen.getInstance();
    }

    public void sceneDeactivated(Screen s) {
    }

    public void sceneActivated(Screen s) {
    }

    public boolean shouldCallGCOnSwitch() {
        return true;
    }
}
