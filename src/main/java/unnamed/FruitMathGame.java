/*
 * Runs a falling-fruit arithmetic game: a question appears on the scoreboard, numbered fruits fall
 * in six columns, and the player moves a basket between columns to catch the fruit whose number is
 * the answer. The static field state selects what update, paint and onKey do. update builds
 * rounds, checks catches and saves or restores progress. paint draws and also advances fruit,
 * basket and star animations, and drawHud can end a round. Sounds are queued in soundPlayer by
 * whichever method detects an event and are played and cleared at the end of update. State -1 is a
 * tutorial whose steps teach moving left, moving right, catching the answer and catching the
 * 1000-valued fruit, before a normal game starts at state 0.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;

import fruit.Assets;
import fruit.Fonts;
import jo.mrd.adapter.MainAdapter;

/**
 * Screen implementation holding one game session; most counters are static, so they outlive the
 * instance and are read and written directly by the save (6) and restore (7) states.
 */
public final class FruitMathGame implements Screen {

    /**
     * Lazily created by getInstance; every caller shares this one object and therefore its fruits,
     * basket and animation fields.
     */
    private static FruitMathGame instance = null;
    private Size basket;
    /**
     * One slot per column. A slot holds a falling fruit or null once checkCatch has resolved it
     * (caught or fallen off screen); a round ends only when all six are null.
     */
    private MenuCursor[] fruits = new MenuCursor[6];
    /**
     * movingLeft and movingRight are set by onKey when basketColumn changes, and cleared by
     * moveBasket once the basket x reaches columnX[basketColumn]; tutorial steps 1 and 2 wait for
     * them to clear before moving on.
     */
    private boolean movingLeft = false;
    private boolean movingRight = false;
    /**
     * correct means the answer was caught this round and switches drawFruits and drawHud to the
     * star animation; lastCorrect picks the happy or sad basket sprite in paint and also marks a
     * caught 1000 fruit.
     */
    private boolean correct = false;
    private boolean lastCorrect = false;
    /**
     * caught is set by any basket hit and cleared by paint when the basket sprite animation
     * finishes; missed is set when the answer fruit falls below the screen.
     */
    private boolean caught = false;
    private boolean missed = false;
    /**
     * Set by the confirm key in state 1; update leaves the intro panel for the first round only
     * after this and the panel collapse have both finished.
     */
    private boolean roundOver = false;
    /**
     * Same role as roundOver but for state 7: confirm sets it, and update moves to state 2 once
     * the panel has collapsed.
     */
    private boolean nextAllowed = false;
    /**
     * Returned by getFrameDelay and set in show from the DIFF preference (90, 80 or 70); it stays
     * 0 if DIFF is outside 0..2.
     */
    private int frameDelay = 0;
    /**
     * State codes as used here: -1 tutorial, 0 new game setup, 1 intro panel, 2 round setup, 3
     * playing, 4 level won, 5 game over, 6 save and leave, 7 restore panel, 8 last level finished.
     */
    public static int state = 0;
    public static int level = 0;
    /**
     * Index into columnX that the basket is at or heading to; starts at 3, which matches the x
     * that show gives the basket.
     */
    private static int basketColumn = 3;
    /**
     * Rounds started on the current level; state 2 increments it before each round, so after round
     * 20 the next setup makes it 21 and state 3 then ends the level.
     */
    private static int roundCount = 0;
    private static int score = 0;
    private static int totalScore = 0;
    /**
     * lives starts at 4 and paint shows lives - 1 apples; lostCount counts wrong catches still
     * displayed as lost apples and goes down when a 1000 fruit restores a life.
     */
    private static int lives = 0;
    private static int lostCount = 0;
    private static int columnWidth = 0;
    /**
     * Current panel rectangle, copied from boxMove (position) and boxResize (size) by
     * updateTransitions; tutorial keys test boxWidth and boxHeight for 0 to know the panel has
     * fully closed.
     */
    private static int boxX = 0;
    private static int boxY = 0;
    private static int boxWidth = 0;
    private static int boxHeight = 0;
    /**
     * Column x positions: i * (screenWidth / 6) + half the basket width. For a 240 px screen and a
     * 40 px basket: 20, 60, 100, 140, 180, 220.
     */
    private static int[] columnX = new int[6];
    /**
     * Chute sprite frame per fruit slot; reset to 0 each round and raised to at most 2 by
     * drawFruits.
     */
    private static int[] fruitFrames = new int[7];
    private int operation;
    private int answer;
    /**
     * Slot index that receives the answer in state 2; every other slot gets a decoy from
     * spawnFruit.
     */
    private int choice;
    private String question = null;
    /**
     * Every fifth round (roundCount 5, 10, 15, 20) one fruit becomes the 1000-valued one, and
     * checkCatch only rewards that fruit in such rounds.
     */
    private int bombInterval = 5;
    private int animFrame = 0;
    /**
     * Score a level needs after 20 rounds; set by difficulty in show (14, 16 or 18) and shown in
     * the intro hint.
     */
    private int maxValue = 1;
    /**
     * Frame of the stars sprite; drawHud advances it once per paint after a correct catch, and
     * round and tutorial progress wait until it passes the sprite's last frame.
     */
    private int explodeFrame = 0;
    private int flashCounter = 0;
    private int bonusScore = 0;
    /**
     * Clip queued for playing at the end of update; before a new clip is queued the old one is
     * stopped if present.
     */
    private MidiPlayer soundPlayer = null;
    /**
     * Slides the scoreboard in; drawHud nulls it when it reaches its end, and only then are
     * question, score and level drawn.
     */
    private AnimationHelper banner;
    /**
     * boxMove and boxResize always run as a pair; both null means the panel is settled, and many
     * states test exactly that before drawing text or moving on.
     */
    public static AnimationHelper boxMove = null;
    public static AnimationHelper boxResize = null;
    private static boolean soundWasOn = false;
    /**
     * Three localized lines for the tutorial panel, allocated in tutorial step 0, filled by
     * loadMessages and set to null in hide.
     */
    private static String[] messageLines;
    /**
     * Setup steps flip blink, and the step they lead to flips it back on its first update while
     * forcing redraw true, so the new message is shown; confirm only closes the panel while blink
     * is false.
     */
    private boolean blink = false;
    /**
     * While true the tutorial panel text is drawn; confirm sets it false, after which the basket
     * moves and fruits are drawn.
     */
    private boolean redraw = true;
    private boolean leftConfirmed = false;
    private boolean rightConfirmed = false;
    private boolean roundWon = false;
    private boolean tutorialFinished = false;
    private boolean hintLong = true;
    /**
     * Current tutorial step, 0 to 7; steps 0, 4 and 7 are one-frame setups that paint does not
     * draw.
     */
    private int tutorialStep = 0;

    /**
     * Creates the shared instance on first call and returns the same one afterwards; not
     * synchronized.
     */
    public static FruitMathGame getInstance() {
        if (instance == null) {
            instance = new FruitMathGame();
        }
        return instance;
    }

    /**
     * Records whether sound was on and then mutes, so showNotify can restore it; sound that the
     * user had off stays off.
     */
    public final void hideNotify() {
        if (MidiPlayer.isEnabled()) {
            soundWasOn = true;
        } else {
            soundWasOn = false;
        }
        MidiPlayer.setEnabled(false);
    }

    public final void showNotify() {
        if (soundWasOn) {
            MidiPlayer.setEnabled(true);
        }
    }

    /**
     * Pauses whenever the canvas size differs from the MainAdapter size and resumes on an exact
     * match; update, onKey and paint all check Paused first.
     */
    public final void sizeChanged(int w, int h) {
        if (w == MainAdapter.MIDLET_WIDTH && h == MainAdapter.MIDLET_HIEGHT) {
            MainAdapter.Paused = false;
            System.err.println("game resume");
        } else if (w != MainAdapter.MIDLET_WIDTH || h != MainAdapter.MIDLET_HIEGHT) {
            MainAdapter.Paused = true;
            System.err.println("size changed the game must be paused w=" + w + " h=" + h);
        }
    }

    /**
     * Keys are mapped by KeyMapper first. Integer.MIN_VALUE and -7 leave a game (state 6) or skip
     * the tutorial, -6 and -5 confirm, and -4 and -3 move the basket right and left.
     */
    public final void onKey(final int keyCode) {
        if (MainAdapter.Paused) {
            return;
        }
        int key = KeyMapper.mapKey(keyCode);
        switch (key) {
            case Integer.MIN_VALUE:
            case -7: {
                // Outside the tutorial this starts a panel animation and goes to state 6, which
                // saves progress on the next update and switches to the menu.
                if (FruitMathGame.state != -1) {
                    FruitMathGame.boxResize = new AnimationHelper(4, 4, 70, 40, 5, false);
                    FruitMathGame.boxMove = new AnimationHelper(BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), BaseCanvas.getScreenWidth() - 70 >> 1, BaseCanvas.getScreenHeight() - 40 >> 1, 5, false);
                    this.nextAllowed = false;
                    FruitMathGame.state = 6;
                    return;
                }
                // In the tutorial the key jumps to state 0 for steps below 7; update resets the
                // counters there.
                if (this.tutorialStep < 7) {
                    FruitMathGame.state = 0;
                    break;
                }
                break;
            }
            case -6:
            case -5: {
                switch (FruitMathGame.state) {
                    case -1: {
                        // Starts collapsing the tutorial panel from 150 by 70 to 0 by 0 and hides
                        // its text, but only while blink is false; the collapse is what lets the
                        // move keys count as tutorial confirmations.
                        if (!this.blink) {
                            FruitMathGame.boxResize = new AnimationHelper(150, 70, 0, 0, 5, false);
                            FruitMathGame.boxMove = new AnimationHelper(BaseCanvas.getScreenWidth() - 150 >> 1, BaseCanvas.getScreenHeight() - 70 >> 1, BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), 5, false);
                            this.redraw = false;
                        }
                        // Step 6 ends only on confirm; update step 6 returns to state 0 once the
                        // collapse has finished.
                        if (this.tutorialStep == 6) {
                            this.tutorialFinished = true;
                            break;
                        }
                        break;
                    }
                    case 7: {
                        // Resume panel: shrinks from 70 by 40 to 4 by 4. Because - binds tighter
                        // than >>, the start x is (width - 70) >> 1, e.g. 85 on a 240 px screen,
                        // the left edge of a centred 70 px panel.
                        FruitMathGame.boxResize = new AnimationHelper(70, 40, 4, 4, 5, false);
                        FruitMathGame.boxMove = new AnimationHelper(BaseCanvas.getScreenWidth() - 70 >> 1, BaseCanvas.getScreenHeight() - 40 >> 1, BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), 5, false);
                        this.nextAllowed = true;
                        break;
                    }
                    case 1: {
                        FruitMathGame.boxResize = new AnimationHelper(150, 70, 4, 4, 5, false);
                        FruitMathGame.boxMove = new AnimationHelper(BaseCanvas.getScreenWidth() - 150 >> 1, BaseCanvas.getScreenHeight() - 70 >> 1, BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), 5, false);
                        // Update sees roundOver and goes to state 2 only after this collapse
                        // finishes; the round music is queued to play at the end of the next
                        // update.
                        this.roundOver = true;
                        if (MidiPlayer.isEnabled()) {
                            try {
                                if (this.soundPlayer != null) {
                                    this.soundPlayer.stop();
                                }
                            } catch (MediaException e) {
                                e.printStackTrace();
                            }
                            this.soundPlayer = Assets.music3;
                            break;
                        }
                        break;
                    }
                    case 4: {
                        // Next level: state 4 already raised level and saved, so clearing
                        // roundCount here gives the new level a full 20 rounds.
                        FruitMathGame.roundCount = 0;
                        FruitMathGame.state = 2;
                        break;
                    }
                    case 5: {
                        // Retry the same level with full lives and a zero score; totalScore and
                        // level are kept.
                        FruitMathGame.lives = 4;
                        FruitMathGame.lostCount = 0;
                        FruitMathGame.roundCount = 0;
                        FruitMathGame.score = 0;
                        FruitMathGame.state = 2;
                        break;
                    }
                    case 8: {
                        // Returns to the menu; falling into default changes nothing more.
                        RunLoop.getInstance().switchScene(MenuScreen.getInstance());
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case -4: {
                // Right movement is ignored during tutorial step 1, which teaches moving left.
                if (FruitMathGame.state == -1 && this.tutorialStep == 1) {
                    break;
                }
                // Only moves while a column remains to the right; moveBasket then slides the
                // basket there.
                if (FruitMathGame.basketColumn < FruitMathGame.columnX.length - 1) {
                    this.movingRight = true;
                    ++FruitMathGame.basketColumn;
                }
                // Counts as the step-2 confirmation only after the panel has fully closed, so
                // pressing while the text is shown does not skip the lesson.
                if (FruitMathGame.state == -1 && this.tutorialStep == 2 && FruitMathGame.boxWidth == 0 && FruitMathGame.boxHeight == 0) {
                    this.rightConfirmed = true;
                    break;
                }
                break;
            }
            case -3: {
                // Left movement is ignored during tutorial step 2, which teaches moving right.
                if (FruitMathGame.state == -1 && this.tutorialStep == 2) {
                    break;
                }
                if (FruitMathGame.basketColumn > 0) {
                    this.movingLeft = true;
                    --FruitMathGame.basketColumn;
                }
                // Step-1 confirmation, with the same closed-panel test as the right key.
                if (FruitMathGame.state == -1 && this.tutorialStep == 1 && FruitMathGame.boxWidth == 0 && FruitMathGame.boxHeight == 0) {
                    this.leftConfirmed = true;
                    break;
                }
                break;
            }
        }
    }

    public final void keyRepeated(final int keyCode) {
    }

    public final long getFrameDelay() {
        return this.frameDelay;
    }

    /**
     * Loads game assets and sets the layout and difficulty. Load errors are only printed, and the
     * code that follows still reads the basket sprite, so loading must have succeeded.
     */
    public final void show() {

        FruitMathGame.soundWasOn = MidiPlayer.isEnabled();
        RunLoop.getInstance().setProgress(0);
        try {
            Assets.loadGame();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
        // Computes (width / 6) * 3 + half the basket width, the same value as columnX[3], so the
        // basket starts on the column basketColumn names; e.g. 40 * 3 + 20 = 140 for a 240 px
        // screen and a 40 px basket.
        int position = BaseCanvas.getScreenWidth() / 6 * 3 + (Assets.basketTrueSprite.getWidth(0) >> 1);
        this.basket = new Size(0, position, Assets.basketTrueSprite.getWidth(0), Assets.basketTrueSprite.getHeight(0));
        RunLoop.getInstance().setProgress(90);
        // Moves the scoreboard's bottom from y 0 to its own height over 8 steps; drawHud anchors
        // it at the bottom, so it slides down into view.
        this.banner = new AnimationHelper(BaseCanvas.getCenterX(), 0, BaseCanvas.getCenterX(), Assets.scoreboard.getHeight(), 8, false);

        // OP chooses the operation: 0 addition, 1 subtraction, 2 multiplication and 3 division,
        // matching the tutorial questions.
        this.operation = Preferences.getInstance().getInt("OP", 0);
        RunLoop.getInstance().setProgress(90);
        switch (Preferences.getInstance().getInt("DIFF", 0)) {
            case 0: {
                this.frameDelay = 90;
                this.maxValue = 14;
                break;
            }
            case 1: {
                this.frameDelay = 80;
                this.maxValue = 16;
                break;
            }
            case 2: {
                this.frameDelay = 70;
                this.maxValue = 18;
                break;
            }
            default: {
                break;
            }
        }

        // Column positions depend on the basket width, so they can only be computed after the
        // basket exists.
        FruitMathGame.columnWidth = BaseCanvas.getScreenWidth() / FruitMathGame.columnX.length;
        for (int i = 0; i < FruitMathGame.columnX.length; ++i) {
            FruitMathGame.columnX[i] = i * FruitMathGame.columnWidth + (this.basket.getWidth() >> 1);
        }

        RunLoop.getInstance().setProgress(100);
    }

    /**
     * Advances game logic one frame. While paused, nothing moves and queued sounds wait.
     */
    public final void update() {
        if (MainAdapter.Paused) {
            return;
        }
        if (this.banner != null) {
            this.banner.advance();
        }
        switch (FruitMathGame.state) {
            case -1: {
                // Steps run 0, 1, 2, 7, 3, 4, 5, 6: left, right, catch the answer (a failure
                // repeats from 7), catch the 1000 fruit (a failure repeats from 4), then the
                // closing message.
                switch (this.tutorialStep) {
                    case 0: {
                        // Gives the tutorial a fresh set of counters, and a fixed easy question
                        // for the chosen operation so the answer fruit is predictable.
                        FruitMathGame.level = 0;
                        FruitMathGame.score = 0;
                        FruitMathGame.roundCount = 0;
                        FruitMathGame.lives = 4;
                        FruitMathGame.lostCount = 0;
                        switch (this.operation) {
                            case 0: {
                                this.question = "1 + 1 =";
                                this.answer = 2;
                                break;
                            }
                            case 1: {
                                this.question = "2 - 1 =";
                                this.answer = 1;
                                break;
                            }
                            case 2: {
                                this.question = "1 x 1 =";
                                this.answer = 1;
                                break;
                            }
                            case 3: {
                                this.question = "2 / 1 =";
                                this.answer = 2;
                                break;
                            }
                        }
                        // Grows the panel from a 4 by 4 box at screen centre to 150 by 70; the
                        // move ends at ((width - 150) >> 1, (height - 70) >> 1), the top-left that
                        // centres it.
                        FruitMathGame.boxResize = new AnimationHelper(4, 4, 150, 70, 5, false);
                        FruitMathGame.boxMove = new AnimationHelper(BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), BaseCanvas.getScreenWidth() - 150 >> 1, BaseCanvas.getScreenHeight() - 70 >> 1, 5, false);
                        this.blink = false;
                        this.redraw = true;
                        this.leftConfirmed = false;
                        this.rightConfirmed = false;
                        this.roundWon = false;
                        this.missed = false;
                        FruitMathGame.messageLines = new String[3];
                        this.loadMessages("TUTORIAL_1");
                        this.tutorialStep = 1;
                        break;
                    }
                    case 2: {
                        if (this.blink) {
                            this.redraw = true;
                            this.blink = !this.blink;
                        }
                        // Waits both for the confirmed right press and for the basket to finish
                        // sliding, so the next step starts with the basket settled.
                        if (this.rightConfirmed && !this.movingRight) {
                            this.rightConfirmed = false;
                            this.tutorialStep = 7;
                            this.hintLong = true;
                        }
                        this.loadMessages("TUTORIAL_2");
                        break;
                    }
                    case 1: {
                        this.loadMessages("TUTORIAL_1");
                        // Same wait for the left lesson; reopening the panel and flipping blink
                        // makes step 2 show its text on its first update.
                        if (this.leftConfirmed && !this.movingLeft) {
                            this.tutorialStep = 2;
                            FruitMathGame.boxResize = new AnimationHelper(4, 4, 150, 70, 5, false);
                            FruitMathGame.boxMove = new AnimationHelper(BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), BaseCanvas.getScreenWidth() - 150 >> 1, BaseCanvas.getScreenHeight() - 70 >> 1, 5, false);
                            this.redraw = true;
                            this.blink = !this.blink;
                            this.leftConfirmed = false;
                            break;
                        }
                        break;
                    }
                    case 5: {
                        if (this.blink) {
                            this.redraw = true;
                            this.blink = !this.blink;
                        }
                        // Each resolved fruit is cleared. Catching the 1000 fruit after a good
                        // catch wins; any other catch, or the 1000 fruit falling off screen, sends
                        // the player back to step 4 with the short hint.
                        for (int i = 0; i < this.fruits.length; ++i) {
                            if (this.fruits[i] != null && this.checkCatch(this.fruits[i], this.fruits[i].getValue())) {
                                if (this.caught) {
                                    // checkCatch counts the 1000 fruit as good only when
                                    // roundCount % bombInterval is 0; step 0 set roundCount to 0,
                                    // so that test holds throughout the tutorial.
                                    if (this.fruits[i].getValue() == 1000 && this.lastCorrect) {
                                        this.roundWon = true;
                                    } else {
                                        this.hintLong = false;
                                        this.missed = false;
                                        this.tutorialStep = 4;
                                    }
                                } else if (this.fruits[i].getValue() == 1000) {
                                    if (Collision.isBelow(this.fruits[i], BaseCanvas.getScreenHeight())) {
                                        this.hintLong = false;
                                        this.tutorialStep = 4;
                                    }
                                }
                                this.fruits[i] = null;
                            }
                        }
                        if (this.roundWon) {
                            this.caught = false;
                            this.correct = false;
                            this.explodeFrame = 0;
                            this.blink = !this.blink;
                            this.redraw = true;
                            FruitMathGame.boxResize = new AnimationHelper(4, 4, 150, 70, 5, false);
                            FruitMathGame.boxMove = new AnimationHelper(BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), BaseCanvas.getScreenWidth() - 150 >> 1, BaseCanvas.getScreenHeight() - 70 >> 1, 5, false);
                            this.hintLong = true;
                            this.tutorialStep = 6;
                        }
                        this.loadMessages("TUTORIAL_5");
                        break;
                    }
                    case 4: {
                        this.blink = !this.blink;
                        this.redraw = true;
                        for (int j = 0; j < this.fruits.length; ++j) {
                            // Spawns in slot order because spawnFruit compares each fruit's column
                            // with the previous slot's fruit.
                            this.fruits[j] = new MenuCursor(0, 0, 0, 0);
                            this.spawnFruit(this.fruits[j], j * 100);
                        }
                        // Slot 2 is forced to 1000, the value drawFruits paints with the last
                        // fruit frame and without a number.
                        this.fruits[2].setValue(1000);
                        FruitMathGame.boxResize = new AnimationHelper(4, 4, 150, 70, 5, false);
                        FruitMathGame.boxMove = new AnimationHelper(BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), BaseCanvas.getScreenWidth() - 150 >> 1, BaseCanvas.getScreenHeight() - 70 >> 1, 5, false);
                        this.tutorialStep = 5;
                        break;
                    }
                    case 3: {
                        // passed becomes false on a wrong catch or when the answer fruit falls off
                        // screen; either sends the tutorial to step 7 to respawn.
                        boolean passed = true;
                        if (this.blink) {
                            this.redraw = true;
                            this.blink = !this.blink;
                        }
                        for (int i = 0; i < this.fruits.length; ++i) {
                            if (this.fruits[i] != null && this.checkCatch(this.fruits[i], this.fruits[i].getValue())) {
                                if ((this.caught && !this.correct) || this.missed) {
                                    passed = false;
                                }
                                this.fruits[i] = null;
                            }
                        }
                        // Moves on only after the star animation, which drawHud advances during
                        // paint, has passed its last frame.
                        if (this.correct && this.lastCorrect && this.explodeFrame > Assets.starsSprite.getFrameCount() - 1) {
                            this.caught = false;
                            this.correct = false;
                            this.missed = false;
                            this.explodeFrame = 0;
                            this.tutorialStep = 4;
                            this.hintLong = true;
                        }
                        if (!passed) {
                            this.tutorialStep = 7;
                            this.hintLong = false;
                            this.missed = false;
                        }
                        this.loadMessages("TUTORIAL_3");
                        break;
                    }
                    case 6: {
                        if (this.blink) {
                            this.redraw = true;
                            this.blink = !this.blink;
                        }
                        // tutorialFinished is set by the confirm key; the panel must also have
                        // finished collapsing before the game starts at state 0.
                        if (this.tutorialFinished && FruitMathGame.boxResize == null && FruitMathGame.boxMove == null) {
                            this.blink = false;
                            this.redraw = true;
                            this.leftConfirmed = false;
                            this.rightConfirmed = false;
                            this.roundWon = false;
                            this.tutorialFinished = false;
                            this.tutorialStep = 0;
                            FruitMathGame.state = 0;
                        }
                        this.loadMessages("TUTORIAL_6");
                        break;
                    }
                    case 7: {
                        this.blink = !this.blink;
                        this.redraw = true;
                        FruitMathGame.boxResize = new AnimationHelper(4, 4, 150, 70, 5, false);
                        FruitMathGame.boxMove = new AnimationHelper(BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), BaseCanvas.getScreenWidth() - 150 >> 1, BaseCanvas.getScreenHeight() - 70 >> 1, 5, false);
                        for (int i = 0; i < this.fruits.length; ++i) {
                            this.fruits[i] = new MenuCursor(0, 0, 0, 0);
                            this.spawnFruit(this.fruits[i], i * 100);
                        }
                        // The tutorial places the answer in slot 2 instead of a random slot.
                        this.fruits[2].setValue(this.answer);
                        this.tutorialStep = 3;
                        break;
                    }
                }
                break;
            }
            case 0: {
                // Recomputes columns and resets all counters, including totalScore, for a fresh
                // game, then opens the intro panel for state 1.
                FruitMathGame.columnWidth = BaseCanvas.getScreenWidth() / FruitMathGame.columnX.length;
                for (int i = 0; i < FruitMathGame.columnX.length; ++i) {
                    FruitMathGame.columnX[i] = i * FruitMathGame.columnWidth + (this.basket.getWidth() >> 1);
                }
                FruitMathGame.level = 0;
                FruitMathGame.score = 0;
                FruitMathGame.totalScore = 0;
                FruitMathGame.roundCount = 0;
                FruitMathGame.lives = 4;
                FruitMathGame.lostCount = 0;
                this.roundOver = false;
                FruitMathGame.boxResize = new AnimationHelper(4, 4, 150, 70, 5, false);
                FruitMathGame.boxMove = new AnimationHelper(BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), BaseCanvas.getScreenWidth() - 150 >> 1, BaseCanvas.getScreenHeight() - 70 >> 1, 5, false);
                FruitMathGame.state = 1;
                // The previous clip is stopped and the round music queued; the play call at the
                // end of this update starts it.
                if (MidiPlayer.isEnabled()) {
                    try {
                        if (this.soundPlayer != null) {
                            this.soundPlayer.stop();
                        }
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                    this.soundPlayer = Assets.music3;
                    break;
                }
                break;
            }
            case 7: {
                // Restore panel: once it has collapsed and confirm was pressed, play resumes in
                // state 2.
                updateTransitions();
                if (FruitMathGame.boxResize == null && FruitMathGame.boxMove == null && this.nextAllowed) {
                    FruitMathGame.state = 2;
                }
                // Reloads progress from preferences on every frame spent here; state 6 wrote these
                // keys, and LEVEL is stored per operation.
                FruitMathGame.roundCount = Preferences.getInstance().getInt("COUNT", 0);
                FruitMathGame.score = Preferences.getInstance().getInt("SCORE", 0);
                FruitMathGame.totalScore = Preferences.getInstance().getInt("TOTALSCORE", 0);
                FruitMathGame.lives = Preferences.getInstance().getInt("LIFE", 0);
                FruitMathGame.lostCount = Preferences.getInstance().getInt("LIFELOST", 0);
                int op = Preferences.getInstance().getInt("OP", 0);
                FruitMathGame.level = Preferences.getInstance().getInt("LEVEL" + op, 0);
                break;
            }
            case 1: {
                updateTransitions();
                if (FruitMathGame.boxResize == null && FruitMathGame.boxMove == null && this.roundOver) {
                    FruitMathGame.state = 2;
                    break;
                }
                break;
            }
            case 2: {
                // Incremented before the problem is built, so state 3 can test > 20 and the bonus
                // check uses this round's number.
                ++FruitMathGame.roundCount;
                switch (this.operation) {
                    case 0: {
                        // Addition and subtraction take their range from Settings.levels for the
                        // current level; multiplication and division always use 1 to 12.
                        this.question = MathProblem.getInstance().buildProblem(1, Settings.levels[FruitMathGame.level], this.operation);
                        break;
                    }
                    case 1: {
                        this.question = MathProblem.getInstance().buildProblem(1, Settings.levels[FruitMathGame.level], this.operation);
                        break;
                    }
                    case 2: {
                        this.question = MathProblem.getInstance().buildProblem(1, 12, this.operation);
                        break;
                    }
                    case 3: {
                        this.question = MathProblem.getInstance().buildProblem(1, 12, this.operation);
                        break;
                    }
                }
                // answer must be set before the spawn loop, because spawnFruit draws decoys around
                // it.
                this.answer = MathProblem.getInstance().getResult();
                System.err.println("result  " + this.answer);
                // Slot that gets the answer; a slot index outside 0..5 would give no fruit the
                // answer in this loop.
                this.choice = Math.abs(MathProblem.getInstance().adjustOperand(0, 6));
                System.err.println("chois " + this.choice);
                this.caught = false;
                this.correct = false;
                this.explodeFrame = 0;
                for (int i = 0; i < this.fruits.length; ++i) {
                    this.fruits[i] = new MenuCursor(0, 0, 0, 0);
                    this.spawnFruit(this.fruits[i], i * 100);
                    if (this.choice == i) {
                        this.fruits[i].setValue(this.answer);
                    }
                    FruitMathGame.fruitFrames[i] = 0;
                    System.err.println("frute[" + i + "] = " + this.fruits[i].getValue());
                }
                // In bonus rounds slot 3 becomes the 1000 fruit falling at speed 4, or slot 4 when
                // slot 3 holds the answer, so the answer is never replaced.
                if (FruitMathGame.roundCount % this.bombInterval == 0) {
                    if (this.fruits[3].getValue() != this.answer) {
                        this.fruits[3].setValue(1000);
                        this.fruits[3].setSpeed(4);
                    } else {
                        this.fruits[4].setValue(1000);
                        this.fruits[4].setSpeed(4);
                    }
                }
                FruitMathGame.state = 3;
                break;
            }
            case 3: {
                this.moveBasket();
                // Resolved fruits (caught or fallen off screen) are removed; the game reacts to
                // each through checkCatch.
                for (int i = 0; i < this.fruits.length; ++i) {
                    if (this.fruits[i] != null && this.checkCatch(this.fruits[i], this.fruits[i].getValue())) {
                        this.fruits[i] = null;
                    }
                }
                // The first non-null slot keeps state 3 and stops the scan; only when every slot
                // is null does state 2 remain, and then only for rounds up to 20.
                for (int i = 0; i < this.fruits.length; ++i) {
                    if (this.fruits[i] != null) {
                        FruitMathGame.state = 3;
                        break;
                    }
                    if (FruitMathGame.roundCount <= 20) {
                        FruitMathGame.state = 2;
                    }
                }
                // After round 20 the level result is decided: score >= maxValue wins (state 8 on
                // the last level, else 4), otherwise game over. E.g. easy needs 14 points from the
                // 20 rounds.
                if (FruitMathGame.roundCount > 20) {
                    if (FruitMathGame.score >= this.maxValue) {
                        if (FruitMathGame.level == Settings.levels.length - 1) {
                            FruitMathGame.state = 8;
                        } else {
                            FruitMathGame.state = 4;
                        }
                    } else {
                        FruitMathGame.state = 5;
                    }
                }
                // Checked last, so running out of lives overrides any other result this frame.
                if (FruitMathGame.lives == 0) {
                    FruitMathGame.state = 5;
                    break;
                }
                break;
            }
            case 4: {
                // bonusScore becomes the old total plus one when points were added this level. The
                // code keeps running each frame in state 4, and later frames set it to the new
                // total.
                this.bonusScore = FruitMathGame.totalScore;
                FruitMathGame.totalScore += FruitMathGame.score;
                FruitMathGame.score = 0;
                if (this.bonusScore < FruitMathGame.totalScore) {
                    ++this.bonusScore;
                }
                // Clearing roundCount below makes this level increase happen only on the first
                // frame of state 4, even though this case runs every frame.
                if (FruitMathGame.roundCount != 0) {
                    ++FruitMathGame.level;
                }
                Preferences.getInstance().putInt(FruitMathGame.level, "LEVEL" + this.operation);
                Preferences.getInstance().putInt(FruitMathGame.totalScore, "TOTALSCORE");
                Preferences.getInstance().save();
                FruitMathGame.roundCount = 0;
                break;
            }
            case 6: {
                // Saved one lower because resuming goes through state 2, which increments it
                // again; e.g. leaving during round 7 saves 6 and resumes at round 7 with a new
                // problem.
                --FruitMathGame.roundCount;
                Preferences.getInstance().putInt(FruitMathGame.level, "LEVEL" + this.operation);
                Preferences.getInstance().putInt(6, "STATE");
                Preferences.getInstance().putInt(FruitMathGame.score, "SCORE");
                Preferences.getInstance().putInt(FruitMathGame.roundCount, "COUNT");
                Preferences.getInstance().putInt(FruitMathGame.totalScore, "TOTALSCORE");
                Preferences.getInstance().putInt(FruitMathGame.lives, "LIFE");
                Preferences.getInstance().putInt(FruitMathGame.lostCount, "LIFELOST");
                Preferences.getInstance().save();
                RunLoop.getInstance().switchScene(MenuScreen.getInstance());
                break;
            }
        }
        // Plays whichever clip was queued this frame by update, checkCatch or paint, then clears
        // it. While sound is off, the queued clip is neither played nor cleared.
        if (MidiPlayer.isEnabled()) {
            if (this.soundPlayer != null) {
                this.soundPlayer.play();
            }
            this.soundPlayer = null;
        }
    }

    /**
     * Resolves one fruit against the basket and returns true when the fruit should be removed: on
     * any overlap with the basket, or once it is below the screen. Otherwise returns false.
     */
    private boolean checkCatch(final MenuCursor target, final int fruit) {
        if (Collision.getInstance().intersects(target, this.basket)) {
            this.caught = true;
            // A correct catch scores a point and resets explodeFrame so the stars start from frame
            // 0.
            if (fruit == this.answer) {
                this.correct = true;
                this.lastCorrect = true;
                this.explodeFrame = 0;
                ++FruitMathGame.score;
                this.clearFruits();
                if (MidiPlayer.isEnabled()) {
                    try {
                        if (this.soundPlayer != null) {
                            this.soundPlayer.stop();
                        }
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                    this.soundPlayer = Assets.music1;
                }
            } else if (FruitMathGame.roundCount % this.bombInterval == 0 && target.getValue() == 1000) {
                this.caught = true;
                this.lastCorrect = true;
                if (FruitMathGame.lives > 5) {
                    ++FruitMathGame.score;
                } else {
                    ++FruitMathGame.lives;
                    if (FruitMathGame.lostCount > 0) {
                        --FruitMathGame.lostCount;
                    }
                }
                if (MidiPlayer.isEnabled()) {
                    try {
                        if (this.soundPlayer != null) {
                            this.soundPlayer.stop();
                        }
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                    this.soundPlayer = Assets.music5;
                }
            } else {
                // Any other catch costs a life and adds a lost apple; update ends the game when
                // lives reach 0.
                this.correct = false;
                this.lastCorrect = false;
                --FruitMathGame.lives;
                ++FruitMathGame.lostCount;
                if (MidiPlayer.isEnabled()) {
                    try {
                        if (this.soundPlayer != null) {
                            this.soundPlayer.stop();
                        }
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                    this.soundPlayer = Assets.music2;
                }
            }
            return true;
        }
        // A fallen fruit costs nothing. Only the answer sets missed, which the tutorial treats as
        // a failure.
        if (Collision.isBelow(target, BaseCanvas.getScreenHeight())) {
            if (fruit == this.answer) {
                this.missed = true;
                this.clearFruits();
            }
            return true;
        }
        return false;
    }

    /**
     * Nulls every fruit slot, but only when explodeFrame is exactly 2; otherwise it leaves the
     * fruits alone.
     */
    private void clearFruits() {
        if (this.explodeFrame == 2) {
            for (int i = 0; i < 6; ++i) {
                if (this.fruits[i] != null) {
                    this.fruits[i] = null;
                }
            }
            this.explodeFrame = 0;
        }
    }

    /**
     * Releases assets and resets the tutorial to step 0; messageLines must be reallocated by
     * tutorial step 0 before loadMessages runs again.
     */
    public final void hide() {
        Assets.unloadGame();
        this.tutorialStep = 0;
        FruitMathGame.messageLines = null;
    }

    /**
     * Draws one frame. Paint also advances animation counters (basket frame, fruit positions,
     * chute frames, star frames) and can queue sounds or change state through drawHud, so skipping
     * paints changes game pacing.
     */
    public final void paint(final Graphics graphic) {
        // While paused, only a localized landscape message is drawn, wrapped to two thirds of the
        // width and centred line by line around mid-height.
        if (MainAdapter.Paused) {
            graphic.setColor(16777215);
            graphic.fillRect(0, 0, RunLoop.getInstance().getWidth(), RunLoop.getInstance().getHeight());
            graphic.setColor(0);
            MainAdapter.landScapeMSG = GraphicsUtil.wrapText(null, Localization.translate("LANDE_SCAPE_MSG").toUpperCase(), RunLoop.getInstance().getWidth() - RunLoop.getInstance().getWidth() / 3, Fonts.font);
            for (int i = 0; i < MainAdapter.landScapeMSG.size(); ++i) {
                graphic.drawString(MainAdapter.landScapeMSG.elementAt(i).toString().toUpperCase(), RunLoop.getInstance().getWidth() / 2 - Fonts.font.measureWidth(MainAdapter.landScapeMSG.elementAt(i).toString().toUpperCase()) / 2, RunLoop.getInstance().getHeight() / 2 + Fonts.font.getLineHeight() * i - Fonts.font.getLineHeight() / 2, Graphics.TOP | Graphics.LEFT);
            }
            return;
        }
        graphic.setColor(0);
        graphic.drawRect(0, 0, BaseCanvas.getScreenWidth(), BaseCanvas.getScreenHeight());
        BaseCanvas.setFont(graphic, Assets.scoreFont);
        BaseCanvas.drawImage(graphic, Assets.gameBg, BaseCanvas.getCenterX(), BaseCanvas.getScreenHeight(), Graphics.BOTTOM | Graphics.HCENTER);
        int appleWidth = Assets.apple.getWidth();
        // lives - 1 apples are drawn, each one pixel apart, e.g. 4 lives show 3. Lost apples
        // follow at slot lives - 1 + j, so with 3 lives and 1 lost the lost apple is at x = 2 *
        // width + 2.
        for (int i = 0; i < FruitMathGame.lives - 1; ++i) {
            BaseCanvas.drawImage(graphic, Assets.apple, appleWidth * i + i, BaseCanvas.getScreenHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        for (int j = 0; j < FruitMathGame.lostCount; ++j) {
            BaseCanvas.drawImage(graphic, Assets.appleLost, appleWidth * (FruitMathGame.lives - 1 + j) + (FruitMathGame.lives - 1 + j), BaseCanvas.getScreenHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        // After a catch, the basket sprite animates through its frames. Reaching the last frame of
        // basketTrueSprite resets the frame to 0, but the increment below then leaves it at 1.
        if (this.caught) {
            if (this.lastCorrect) {
                Assets.basketTrueSprite.paint(graphic, this.basket.getX(), BaseCanvas.getScreenHeight() - (Assets.basketTrueSprite.getHeight(0) >> 1), this.animFrame);
                // The catch sound is queued again on frame 1 of the basket animation and plays at
                // the end of the next update.
                if (MidiPlayer.isEnabled() && this.animFrame == 1) {
                    try {
                        if (this.soundPlayer != null) {
                            this.soundPlayer.stop();
                        }
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                    this.soundPlayer = Assets.music1;
                }
            } else {
                Assets.basketFalseSprite.paint(graphic, this.basket.getX(), BaseCanvas.getScreenHeight() - (Assets.basketFalseSprite.getHeight(0) >> 1), this.animFrame);
                if (MidiPlayer.isEnabled() && this.animFrame == 1) {
                    try {
                        if (this.soundPlayer != null) {
                            this.soundPlayer.stop();
                        }
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                    this.soundPlayer = Assets.music2;
                }
            }
            if (this.animFrame == Assets.basketTrueSprite.getFrameCount() - 1) {
                this.caught = false;
                this.animFrame = 0;
            }
            ++this.animFrame;
        } else {
            Assets.basketTrueSprite.paint(graphic, this.basket.getX(), BaseCanvas.getScreenHeight() - (Assets.basketTrueSprite.getHeight(0) >> 1), 0);
        }
        switch (FruitMathGame.state) {
            case -1: {
                // Tutorial steps 0, 4 and 7 are single-update setups and draw nothing here. In
                // steps 1 and 2 the basket only slides once the text is dismissed, because
                // moveBasket is called here.
                switch (this.tutorialStep) {
                    case 6: {
                        FruitMathGame.updateTransitions();
                        FruitMathGame.drawPanel(graphic, FruitMathGame.boxX, FruitMathGame.boxY, FruitMathGame.boxWidth, FruitMathGame.boxHeight);
                        this.drawHud(graphic);
                        if (FruitMathGame.boxResize == null && FruitMathGame.boxMove == null && this.redraw) {
                            BaseCanvas.setFont(graphic, Assets.valueFont);
                            FruitMathGame.drawMessages(graphic, FruitMathGame.messageLines, BaseCanvas.getScreenWidth() >> 1, (BaseCanvas.getScreenHeight() >> 1) - 17);
                        }
                        break;
                    }
                    case 3: {
                        FruitMathGame.updateTransitions();
                        FruitMathGame.drawPanel(graphic, FruitMathGame.boxX, FruitMathGame.boxY, FruitMathGame.boxWidth, FruitMathGame.boxHeight);
                        // In steps 3 and 5, fruits are drawn and therefore fall only after the
                        // panel text is dismissed (redraw false).
                        this.moveBasket();
                        if (FruitMathGame.boxResize == null && FruitMathGame.boxMove == null && this.redraw) {
                            BaseCanvas.setFont(graphic, Assets.valueFont);
                            FruitMathGame.drawMessages(graphic, FruitMathGame.messageLines, BaseCanvas.getScreenWidth() >> 1, (BaseCanvas.getScreenHeight() >> 1) - 17);
                        }
                        if (!this.redraw) {
                            this.drawFruits(graphic);
                        }
                        this.drawHud(graphic);
                        break;
                    }
                    case 1: {
                        FruitMathGame.updateTransitions();
                        FruitMathGame.drawPanel(graphic, FruitMathGame.boxX, FruitMathGame.boxY, FruitMathGame.boxWidth, FruitMathGame.boxHeight);
                        this.drawHud(graphic);
                        if (FruitMathGame.boxResize == null && FruitMathGame.boxMove == null && this.redraw) {
                            BaseCanvas.setFont(graphic, Assets.valueFont);
                            FruitMathGame.drawMessages(graphic, FruitMathGame.messageLines, BaseCanvas.getScreenWidth() >> 1, (BaseCanvas.getScreenHeight() >> 1) - 17);
                        }
                        if (!this.redraw) {
                            this.moveBasket();
                            break;
                        }
                        break;
                    }
                    case 2: {
                        FruitMathGame.updateTransitions();
                        FruitMathGame.drawPanel(graphic, FruitMathGame.boxX, FruitMathGame.boxY, FruitMathGame.boxWidth, FruitMathGame.boxHeight);
                        this.drawHud(graphic);
                        if (FruitMathGame.boxResize == null && FruitMathGame.boxMove == null && this.redraw) {
                            BaseCanvas.setFont(graphic, Assets.valueFont);
                            FruitMathGame.drawMessages(graphic, FruitMathGame.messageLines, BaseCanvas.getScreenWidth() >> 1, (BaseCanvas.getScreenHeight() >> 1) - 17);
                        }
                        if (!this.redraw) {
                            this.moveBasket();
                            break;
                        }
                        break;
                    }
                    case 5: {
                        FruitMathGame.updateTransitions();
                        FruitMathGame.drawPanel(graphic, FruitMathGame.boxX, FruitMathGame.boxY, FruitMathGame.boxWidth, FruitMathGame.boxHeight);
                        this.moveBasket();
                        if (FruitMathGame.boxResize == null && FruitMathGame.boxMove == null && this.redraw) {
                            BaseCanvas.setFont(graphic, Assets.valueFont);
                            FruitMathGame.drawMessages(graphic, FruitMathGame.messageLines, BaseCanvas.getScreenWidth() >> 1, (BaseCanvas.getScreenHeight() >> 1) - 17);
                        }
                        if (!this.redraw) {
                            this.drawFruits(graphic);
                        }
                        this.drawHud(graphic);
                        break;
                    }
                }
                break;
            }
            case 7: {
                this.drawHud(graphic);
                FruitMathGame.drawPanel(graphic, FruitMathGame.boxX, FruitMathGame.boxY, FruitMathGame.boxWidth, FruitMathGame.boxHeight);
                // The pause text appears only after the panel animation has settled.
                if (FruitMathGame.boxResize == null && FruitMathGame.boxMove == null) {
                    BaseCanvas.setFont(graphic, Assets.valueFont);
                    BaseCanvas.drawString(graphic, Localization.translate("ID_PAUSE"), BaseCanvas.getScreenWidth() >> 1, BaseCanvas.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                }
                break;
            }
            case 1: {
                FruitMathGame.drawPanel(graphic, FruitMathGame.boxX, FruitMathGame.boxY, FruitMathGame.boxWidth, FruitMathGame.boxHeight);
                if (FruitMathGame.boxResize == null && FruitMathGame.boxMove == null) {
                    BaseCanvas.setFont(graphic, Assets.valueFont);
                    BaseCanvas.drawString(graphic, this.maxValue + Localization.translate("ID_HINT1"), BaseCanvas.getScreenWidth() >> 1, (BaseCanvas.getScreenHeight() >> 1) - 7, Graphics.HCENTER | Graphics.VCENTER);
                    BaseCanvas.drawString(graphic, Localization.translate("ID_HINT2"), BaseCanvas.getScreenWidth() >> 1, (BaseCanvas.getScreenHeight() >> 1) + 7, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                }
                break;
            }
            case 2: {
                this.drawHud(graphic);
                break;
            }
            case 3: {
                this.drawFruits(graphic);
                this.drawHud(graphic);
                break;
            }
            case 4: {
                BaseCanvas.drawImage(graphic, Assets.resultScreen, BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
                BaseCanvas.drawImage(graphic, Assets.winImage, BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
                BaseCanvas.drawImage(graphic, Assets.winerImage, BaseCanvas.getCenterX(), BaseCanvas.getScreenHeight() >> 3, Graphics.TOP | Graphics.HCENTER);
                BaseCanvas.setFont(graphic, Assets.testFont);
                BaseCanvas.drawString(graphic, "" + this.bonusScore, BaseCanvas.getCenterX(), BaseCanvas.getCenterY() + (Assets.winImage.getHeight() >> 2) * 3, Graphics.HCENTER | Graphics.VCENTER);
                BaseCanvas.setFont(graphic, Fonts.font);
                // The prompt is hidden on every fifth frame, giving a blink driven by
                // flashCounter.
                if (this.flashCounter % 5 != 0) {
                    BaseCanvas.drawString(graphic, Localization.translate("ID_NEXT_LEVEL"), BaseCanvas.getCenterX(), BaseCanvas.getScreenHeight() - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                ++this.flashCounter;
                break;
            }
            case 5: {
                BaseCanvas.drawImage(graphic, Assets.resultScreen, BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
                BaseCanvas.drawImage(graphic, Assets.loseImage, BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
                BaseCanvas.drawImage(graphic, Assets.gameoverImage, BaseCanvas.getCenterX(), BaseCanvas.getCenterY() >> 1, Graphics.BOTTOM | Graphics.HCENTER);
                BaseCanvas.setFont(graphic, Fonts.font);
                if (this.flashCounter % 5 != 0) {
                    BaseCanvas.drawString(graphic, Localization.translate("ID_PLAY_AGAIN"), BaseCanvas.getCenterX(), BaseCanvas.getScreenHeight() - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                ++this.flashCounter;
                break;
            }
            case 8: {
                BaseCanvas.drawImage(graphic, Assets.resultScreen, BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
                BaseCanvas.drawImage(graphic, Assets.winImage, BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
                BaseCanvas.drawImage(graphic, Assets.finishImage, BaseCanvas.getCenterX(), (BaseCanvas.getScreenHeight() >> 3) - 2, Graphics.HCENTER | Graphics.VCENTER);
                BaseCanvas.setFont(graphic, Assets.testFont);
                BaseCanvas.drawString(graphic, "" + this.bonusScore, BaseCanvas.getCenterX(), BaseCanvas.getCenterY() + (Assets.winImage.getHeight() >> 2) * 3, Graphics.HCENTER | Graphics.VCENTER);
                break;
            }
        }
        // Outside the tutorial a soft-key image is drawn; in the tutorial the localized skip label
        // marks the key that jumps to state 0.
        if (FruitMathGame.state != -1) {
            BaseCanvas.drawImage(graphic, Assets.skGamer, BaseCanvas.getScreenWidth() - 1, BaseCanvas.getScreenHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
        } else {
            BaseCanvas.setFont(graphic, Fonts.commandFont);
            BaseCanvas.drawString(graphic, Localization.translate("ID_SKIP"), BaseCanvas.getScreenWidth() - 1, BaseCanvas.getScreenHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Slides the basket 8 px per call toward columnX[basketColumn] and snaps to it when it would
     * pass; e.g. from 140 to 100 it steps 132, 124, 116, 108, then snaps to 100 and clears
     * movingLeft.
     */
    private void moveBasket() {
        if (this.movingLeft) {
            if (this.basket.getX() > FruitMathGame.columnX[FruitMathGame.basketColumn]) {
                this.basket.setX(this.basket.getX() - 8);
            } else {
                this.basket.setX(FruitMathGame.columnX[FruitMathGame.basketColumn]);
                this.movingLeft = false;
            }
        }
        if (this.movingRight) {
            if (this.basket.getX() < FruitMathGame.columnX[FruitMathGame.basketColumn]) {
                this.basket.setX(this.basket.getX() + 8);
            } else {
                this.basket.setX(FruitMathGame.columnX[FruitMathGame.basketColumn]);
                this.movingRight = false;
            }
        }
    }

    /**
     * Draws each live fruit and, through advance(), moves it: the y used for the fruit sprite is
     * that call's return, so fruits fall one step per paint. After a correct catch, every fruit is
     * drawn as the stars frame at its current y and no longer moves.
     */
    private void drawFruits(final Graphics graphic) {
        for (int i = 0; i < this.fruits.length; ++i) {
            if (this.fruits[i] != null) {
                if (!this.correct) {
                    // The chute appears once the fruit is below the top quarter of the screen,
                    // opening over frames 0 to 2. The number is drawn only when fully open, and
                    // never for the 1000 fruit.
                    if (this.fruits[i].getY() > BaseCanvas.getScreenHeight() >> 2) {
                        Assets.chuteSprite.paint(graphic, this.fruits[i].getX(), this.fruits[i].getY(), FruitMathGame.fruitFrames[i]);
                        final String number = String.valueOf(this.fruits[i].getValue());
                        if (FruitMathGame.fruitFrames[i] == 2 && this.fruits[i].getValue() != 1000) {
                            BaseCanvas.drawString(graphic, number, this.fruits[i].getX(), this.fruits[i].getY() - (Assets.chuteSprite.getHeight(2) >> 2) * 3, Graphics.HCENTER | Graphics.VCENTER);
                        }
                        if (FruitMathGame.fruitFrames[i] < 2) {
                            ++FruitMathGame.fruitFrames[i];
                        }
                    }
                    // The 1000 fruit uses the last fruit sprite frame; the others use their slot
                    // index as the frame.
                    if (this.fruits[i].getValue() == 1000) {
                        Assets.fruitsSprite.paint(graphic, this.fruits[i].getX(), this.fruits[i].advance(), Assets.fruitsSprite.getFrameCount() - 1);
                    } else {
                        Assets.fruitsSprite.paint(graphic, this.fruits[i].getX(), this.fruits[i].advance(), i);
                    }
                } else {
                    Assets.starsSprite.paint(graphic, this.fruits[i].getX(), this.fruits[i].getY(), this.explodeFrame);
                }
            }
        }
    }

    /**
     * Draws the scoreboard. During the slide-in only the board is drawn; afterwards, in play and
     * in the tutorial, the question or the stars are added along with score and level.
     */
    private void drawHud(final Graphics graphic) {
        BaseCanvas.setFont(graphic, Assets.scoreFont);
        if (this.banner != null) {
            BaseCanvas.drawImage(graphic, Assets.scoreboard, this.banner.getX(), this.banner.getY(), Graphics.BOTTOM | Graphics.HCENTER);
            if (this.banner.isAtEnd()) {
                this.banner = null;
            }
        } else {
            BaseCanvas.drawImage(graphic, Assets.scoreboard, BaseCanvas.getCenterX(), 0, Graphics.TOP | Graphics.HCENTER);
            if (FruitMathGame.state == 3 || FruitMathGame.state == -1) {
                if (!this.correct) {
                    BaseCanvas.setFont(graphic, Assets.testFont);
                    BaseCanvas.drawString(graphic, "" + this.question, BaseCanvas.getScreenWidth() >> 1, Assets.scoreboard.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    // Advances the stars once per paint. Outside the tutorial, passing the last
                    // frame starts the next round (state 2) even if fruits remain; the tutorial
                    // waits for this in step 3 instead.
                    Assets.starsSprite.paint(graphic, BaseCanvas.getScreenWidth() >> 1, Assets.scoreboard.getHeight() >> 1, this.explodeFrame);
                    ++this.explodeFrame;
                    if (this.explodeFrame > Assets.starsSprite.getFrameCount() - 1 && FruitMathGame.state != -1) {
                        FruitMathGame.state = 2;
                    }
                }
                BaseCanvas.setFont(graphic, Assets.scoreFont);
                BaseCanvas.drawString(graphic, "Score  " + FruitMathGame.score, 10, Assets.scoreboard.getHeight() >> 1, Graphics.VCENTER | Graphics.LEFT);
                // Outside the tutorial the level is shown one-based; in the tutorial it shows the
                // raw level, which step 0 set to 0.
                BaseCanvas.drawString(graphic, "Level  " + ((FruitMathGame.state != -1) ? (FruitMathGame.level + 1) : FruitMathGame.level), BaseCanvas.getScreenWidth() - 10, Assets.scoreboard.getHeight() >> 1, Graphics.VCENTER | Graphics.RIGHT);
            }
        }
    }

    /**
     * Advances the panel animations and copies position and size into the box fields. The end test
     * runs before advancing, so when either helper reaches its end both are nulled on the next
     * call, with the box fields keeping their last values.
     */
    private static void updateTransitions() {
        if (FruitMathGame.boxResize != null && FruitMathGame.boxMove != null && (FruitMathGame.boxMove.isAtEnd() || FruitMathGame.boxResize.isAtEnd())) {
            FruitMathGame.boxMove = null;
            FruitMathGame.boxResize = null;
        }
        if (FruitMathGame.boxResize != null && FruitMathGame.boxMove != null) {
            FruitMathGame.boxMove.advance();
            FruitMathGame.boxResize.advance();
            FruitMathGame.boxX = FruitMathGame.boxMove.getX();
            FruitMathGame.boxY = FruitMathGame.boxMove.getY();
            FruitMathGame.boxWidth = FruitMathGame.boxResize.currentX();
            FruitMathGame.boxHeight = FruitMathGame.boxResize.currentY();
        }
    }

    /**
     * Fills the panel inset by 1 px and draws two rounded outlines, the inner one also inset by 1
     * px; a 0 by 0 box gives a negative inner size.
     */
    private static void drawPanel(final Graphics graphic, final int x, final int y, final int width, final int height) {
        BaseCanvas.fillQuad(graphic, x + 1, y + 1, width - 2, height - 2, 255, 16742144);
        BaseCanvas.setColor(graphic, 11265566);
        graphic.drawRoundRect(x, y, width, height, 10, 10);
        BaseCanvas.setColor(graphic, 16776960);
        graphic.drawRoundRect(x + 1, y + 1, width - 2, height - 2, 10, 10);
    }

    /**
     * Prepares one fruit for slot offset / 100 (callers pass slot * 100). It picks a column, a
     * start height above the screen, a speed and a decoy number near the current answer.
     */
    private void spawnFruit(final MenuCursor target, final int offset) {
        int columnIdx = Math.abs(MathProblem.getInstance().adjustOperand(0, FruitMathGame.columnX.length));
        int guard = offset / 100;
        int spawnX = FruitMathGame.columnX[columnIdx];
        // When the previous slot's fruit is in the same column, this fruit moves one column right,
        // wrapping from 5 to 0. Slots must therefore be spawned in ascending order.
        if (guard != 0 && spawnX == this.fruits[guard - 1].getX()) {
            spawnX = ((columnIdx == 5) ? FruitMathGame.columnX[0] : FruitMathGame.columnX[columnIdx + 1]);
        }
        // Slot k starts at least k * 100 px above the top, plus a random amount, so fruits arrive
        // staggered; e.g. slot 3 starts at -(r + 300).
        target.reset(spawnX, -(Math.abs(MathProblem.getInstance().adjustOperand(1, offset)) + guard * 100));
        target.setSpeed(Math.abs(TextUtils.randomInt(1, 3)) + 1);
        // Decoys come from adjustOperand(answer - 5, answer + 10). A decoy equal to the answer is
        // raised by 2, e.g. answer 7 gives 9, so only the chosen slot carries the answer.
        int labelNumber = MathProblem.getInstance().adjustOperand(this.answer - 5, this.answer + 10);
        if (labelNumber == this.answer) {
            labelNumber += 2;
        }
        target.setValue(labelNumber);
    }

    /**
     * Fills each messageLines slot with the translation of prefix + index, e.g. TUTORIAL_30 to
     * TUTORIAL_32 for prefix TUTORIAL_3. A result that is the same String object as the id becomes
     * an empty line.
     */
    private void loadMessages(final String prefix) {
        int end = FruitMathGame.messageLines.length - 1;
        for (int i = 0; i <= end; ++i) {
            final String id = (!this.hintLong && i == 0) ? (prefix + "3") : (prefix + i);
            String text = Localization.translate(id);
            if (text == id) {
                text = "";
            }
            FruitMathGame.messageLines[i] = text;
        }
    }

    /**
     * Draws the lines centred at centerX, starting at startY and spaced by one and a half font
     * heights, e.g. 18 px for a 12 px font. The loop length comes from messageLines, so callers
     * pass that same array.
     */
    private static void drawMessages(final Graphics graphic, final String[] lines, final int centerX, final int startY) {
        final int step = ((BaseCanvas.getFontHeight(Assets.valueFont) >> 1) * 3);
        for (int i = 0; i < FruitMathGame.messageLines.length; ++i) {
            if (lines[i] != "" || lines[i] != null) {
                BaseCanvas.drawString(graphic, lines[i], centerX, startY + step * i, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }
}
