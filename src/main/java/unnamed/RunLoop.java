/*
 * Drives a full-screen canvas as a state machine on its own thread. It first steps through the
 * splash screens a SplashScreenHandler supplies, then asks it for the initial Screen, and on each
 * switchScene walks the hide, switch, show and run states, reporting each change to the handler.
 * While running it updates and repaints the current screen once per frame, sleeping out the rest
 * of that screen's frame delay, and only then passes key presses to it. Callers run init,
 * setListener and start in that order; stop ends the loop after the current state step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A (simple) standalone game loop. It is a full-screen MIDP canvas, and the
 * loop code is inside run(). The runloop allows multiple screens to be used
 * with it - it can switch between the instances from one to another.
 */
public final class RunLoop extends BaseCanvas implements Runnable {

    /**
     * Must be set through setListener before start, since run calls it on the first pass.
     */
    private SplashScreenHandler listener;
    /**
     * Set by setProgress and cleared by the next paint, so one paint draws the progress bar in
     * place of the splash or screen.
     */
    private boolean showingProgress = false;
    private static RunLoop instance = null;
    /**
     * Static, so stop reaches whichever instance is looping; run resets it to false on entry, so a
     * stop issued before start has no effect.
     */
    private static boolean stopRequested = false;
    private Screen currentScene = null;
    /**
     * Screen queued by switchScene until the switch state makes it current.
     */
    private Screen pendingScene = null;
    private int state;
    /**
     * Starts at -1 so the first increment in run selects splash 0 and paint draws no splash before
     * that.
     */
    private int splashIndex = -1;
    private long splashStartTime;
    /**
     * During loading, true means the next splash is due; it becomes true again once the current
     * splash's delay has passed.
     */
    private boolean firstFrame = true;
    /**
     * Static and starting at 0, so the first running frame calls setLights(true).
     */
    private static long lastLightsTime = 0;
    private int progress = 0;
    private volatile Thread thread = null;

    private static final int STATE_LOADING = -1;
    private static final int STATE_INITIAL = 0;
    private static final int STATE_SHOW = 1;
    private static final int STATE_RUN = 2;
    private static final int STATE_HIDE = 3;
    private static final int STATE_SWITCH = 4;

    private static final long LIGHTS_INTERVAL = 14000;

    public static void init(int width, int height) {
        instance = new RunLoop(width, height);
    }

    /**
     * To specify a (fixed) screen geometry, use {@link #init(int, int)} before calling
     * this method.
     *
     * @return the runloop singleton.
     */
    public static RunLoop getInstance() {
        // Only prints a warning; without init the caller still receives null.
        if (instance == null) {
            System.err.println("Use RunLoop.init( <screen geometry> ) before call this method!");
        }
        return instance;
    }

    private RunLoop(int width, int height) {
        super(width, height);
        state = STATE_LOADING;
        setFullScreenMode(true);
    }

    private RunLoop() {
        state = STATE_LOADING;
        int offset = 0;
        int height = getHeight();
        setFullScreenMode(true);
        if (height == getHeight()) {
            offset = 1;
        }
        if (offset != 0) {
            setSize(getWidth(), 208);
        } else {
            setSize(getWidth(), getHeight());
        }
    }

    /**
     * Every branch, the four listed swaps included, calls setSize with the reported width and
     * height, e.g. 240x320 reported while 320x240 is desired gives setSize(240, 320); the current
     * screen then receives screenWidth and screenHeight.
     */
    protected final void sizeChanged(int width, int height) {
        int desiredWidth = screenWidth;
        int desiredHeight = screenHeight;
        if (width == 800 && desiredWidth == 240 && height == 352 && desiredHeight == 320) {
            setSize(800, 352);
        } else if (width == 240 && desiredWidth == 800 && height == 320 && desiredHeight == 352) {
            setSize(240, 320);
        } else if (width == 240 && desiredWidth == 320 && height == 320 && desiredHeight == 240) {
            setSize(240, 320);
        } else if (width == 320 && desiredWidth == 240 && height == 240 && desiredHeight == 320) {
            setSize(320, 240);
        } else {
            setSize(width, height);
        }
        if (currentScene != null) {
            currentScene.sizeChanged(screenWidth, screenHeight);
        }
    }

    /**
     * Sets the stopped flag, asking the runloop to stop.
     */
    public final void stop() {
        stopRequested = true;
    }

    protected final void keyRepeated(int keyCode) {
        if (currentScene != null) {
            currentScene.keyRepeated(keyCode);
        }
    }

    public final void keyPressed(int keyCode) {
        // Keys that arrive during splashes or scene changes are dropped.
        if (state != STATE_RUN) {
            return;
        }
        if (currentScene != null) {
            currentScene.onKey(keyCode);
        }
    }

    public final void keyReleased(int keyCode) {
    }

    public final void showNotify() {
        if (currentScene != null) {
            currentScene.showNotify();
        }
    }

    public final void hideNotify() {
        if (currentScene != null) {
            currentScene.hideNotify();
        }
    }

    public final void start() {
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Each pass performs one state step and sets the next state, e.g. after a switchScene:
     * STATE_HIDE, then STATE_SWITCH, STATE_SHOW and STATE_RUN.
     */
    public final void run() {
        long time;

        stopRequested = false;
        while (!stopRequested) {
            switch (state) {
                case STATE_LOADING:
                    // Prepares and paints the next splash once; later passes only read the clock,
                    // without sleeping, until splashDelay(splashIndex) has passed.
                    if (firstFrame) {
                        firstFrame = false;
                        splashStartTime = System.currentTimeMillis();
                        ++splashIndex;
                        if (splashIndex < listener.splashesCount()) {
                            listener.prepareSplash(splashIndex);
                            repaint();
                            serviceRepaints();
                        } else {
                            // Reached after the last splash, or at once when splashesCount returns
                            // 0.
                            state = STATE_INITIAL;
                        }
                    } else {
                        firstFrame = (System.currentTimeMillis() - splashStartTime) >= listener.splashDelay(splashIndex);
                    }
                    break;
                case STATE_INITIAL:
                    // With no screen current yet, switchScene sets STATE_SWITCH, so this step runs
                    // once.
                    switchScene(listener.initialScene());
                    listener.loadingFinished();
                    break;
                case STATE_SWITCH:
                    currentScene = pendingScene;
                    pendingScene = null;
                    state = STATE_SHOW;
                    if (listener.shouldCallGCOnSwitch()) {
                        System.gc();
                        try {
                            Thread.sleep(60);
                        } catch (Exception ex) { }
                    }

                    break;

                case STATE_SHOW:
                    currentScene.show();
                    listener.sceneActivated(currentScene);
                    state = STATE_RUN;
                    break;

                case STATE_RUN:
                    time = System.currentTimeMillis();

                    // Calls setLights(true) at most once every LIGHTS_INTERVAL milliseconds of
                    // running.
                    if (lastLightsTime + LIGHTS_INTERVAL < time) {
                        setLights(true);
                        lastLightsTime = time;
                    }
                    currentScene.update();
                    repaint();
                    serviceRepaints();
                    // Frame pacing: with a frame delay of 50 ms and 20 ms spent updating and
                    // painting, the thread sleeps 30 ms; a frame that overruns only yields.
                    time = (System.currentTimeMillis() - time);
                    if (time < currentScene.getFrameDelay()) {
                        try {
                            Thread.sleep(currentScene.getFrameDelay() - time);
                        } catch (Exception e) { }
                    } else {
                        Thread.yield();
                    }
                    break;

                case STATE_HIDE:
                    currentScene.hide();
                    listener.sceneDeactivated(currentScene);
                    state = STATE_SWITCH;
                    break;
            }
        }
        // A stop while running gives the screen its hide call; a stop during a transition does
        // not.
        if (currentScene != null && state == STATE_RUN) {
            currentScene.hide();
        }
        listener.runLoopFinished();
    }

    /**
     * Only queues the screen; the run thread makes the hide and show calls on its next passes.
     */
    public final void switchScene(Screen s) {
        if (currentScene != null) {
            pendingScene = s;
            state = STATE_HIDE;
        } else {
            pendingScene = s;
            state = STATE_SWITCH;
        }
    }

    /**
     * Static method for resetting the active clip area of the given
     * Graphics object to the full canvas bounds.
     */
    public static void resetClip(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Paints the loading progress bar, the current splash screen or the running screen.
     */
    public final void paint(Graphics g) {
        resetClip(g);
        if (showingProgress) {
            listener.drawProgress(g, progress);
            showingProgress = false;
        } else {
            if (state == STATE_LOADING) {
                if (splashIndex >= 0) {
                    listener.drawSplash(g, splashIndex);
                }
            } else if (state == STATE_RUN) {
                // Screens are painted only in STATE_RUN, so paints during transitions draw nothing
                // after the clip reset.
                currentScene.paint(g);
            }
        }
    }

    /**
     * Use this to paint the background loading progress bar.
     *
     * @param aProgress   the progress value
     */
    public final void setProgress(int aProgress) {
        progress = aProgress;
        showingProgress = true;
        // serviceRepaints blocks until that paint has run, so the bar is drawn before setProgress
        // returns.
        repaint();
        serviceRepaints();
    }

    public final void setListener(SplashScreenHandler listener) {
        this.listener = listener;
    }
}
