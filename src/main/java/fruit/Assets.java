/*
 * Holds the game's art, fonts and MIDI tunes in static fields that the screens read directly. The
 * menu background, title and arrow sprite load as soon as the class is first used, and they stay
 * loaded. The game fields are filled by loadGame and cleared again by unloadGame, which also
 * closes the tunes. Any code that reads a game field must run between these two calls, or it sees
 * null. Each sprite is built from a PNG and a .bin file that share one base name.
 */
package fruit;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

import unnamed.BitmapFont;
import unnamed.MidiPlayer;
import unnamed.ResourceLoader;
import unnamed.Sprite;

/**
 * The art, fonts and sounds. The menu's art stays loaded; the game's comes with loadGame and
 * goes with unloadGame.
 */
public final class Assets {

    /**
     * These static initialisers run the first time Assets is touched, even when that touch is only
     * a call to loadGame, so the menu images are read before any game image.
     */
    public static Image menuBg = ResourceLoader.loadImage("/menu_bg.png");
    public static Image menuTitle = ResourceLoader.loadImage("/menu_title.png");
    public static Sprite arrowsSprite = loadSprite("/arrows");

    public static Image gameBg;
    public static Image scoreboard;
    public static Image apple;
    public static Image appleLost;
    public static Image resultScreen;
    public static Image winImage;
    public static Image winerImage;
    public static Image loseImage;
    public static Image gameoverImage;
    public static Image finishImage;
    public static Image skGamer;

    public static Sprite basketTrueSprite;
    public static Sprite basketFalseSprite;
    public static Sprite chuteSprite;
    public static Sprite fruitsSprite;
    public static Sprite starsSprite;

    public static BitmapFont valueFont;
    public static BitmapFont scoreFont;
    public static BitmapFont testFont;

    /** Right answer, wrong answer, round start and bonus. */
    public static MidiPlayer music1;
    public static MidiPlayer music2;
    public static MidiPlayer music3;
    public static MidiPlayer music5;

    /**
     * Loads images, then sprites, then fonts, then tunes. If a call throws partway through, the
     * fields set before it stay set and the later ones keep their old values, which are null on a
     * first load or after unloadGame.
     */
    public static void loadGame() throws IOException, MediaException {
        gameBg = ResourceLoader.loadImage("/game_bg.png");
        scoreboard = ResourceLoader.loadImage("/scoreboard.png");
        apple = ResourceLoader.loadImage("/apple.png");
        appleLost = ResourceLoader.loadImage("/apple_lost.png");
        resultScreen = ResourceLoader.loadImage("/result.png");
        winImage = ResourceLoader.loadImage("/win.png");
        winerImage = ResourceLoader.loadImage("/winer.png");
        loseImage = ResourceLoader.loadImage("/lose.png");
        gameoverImage = ResourceLoader.loadImage("/gameover.png");
        finishImage = ResourceLoader.loadImage("/finish.png");
        skGamer = ResourceLoader.loadImage("/sk_gamer.png");

        basketTrueSprite = loadSprite("/basket_true");
        basketFalseSprite = loadSprite("/basket_false");
        chuteSprite = loadSprite("/chute");
        fruitsSprite = loadSprite("/fruits");
        starsSprite = loadSprite("/stars");

        valueFont = BitmapFont.load("/value.xml", 0);
        scoreFont = BitmapFont.load("/score.xml", 0);
        testFont = BitmapFont.load("/test.xml", 0);

        // Last, so that the art is in place even where no sound can be played.
        music1 = MidiPlayer.create("/music1.mid");
        music2 = MidiPlayer.create("/music2.mid");
        music3 = MidiPlayer.create("/music3.mid");
        music5 = MidiPlayer.create("/music5.mid");
    }

    /**
     * Only the game fields are dropped, so the menu art stays usable. Each tune is closed before
     * its reference is set to null, because close needs the reference. A second call does no harm,
     * since close skips the null fields.
     */
    public static void unloadGame() {
        gameBg = scoreboard = apple = appleLost = resultScreen = null;
        winImage = winerImage = loseImage = gameoverImage = finishImage = skGamer = null;
        basketTrueSprite = basketFalseSprite = chuteSprite = fruitsSprite = starsSprite = null;
        valueFont = scoreFont = testFont = null;
        close(music1);
        close(music2);
        close(music3);
        close(music5);
        music1 = music2 = music3 = music5 = null;
    }

    /**
     * The null check lets unloadGame run before any loadGame, or after one that failed before the
     * tunes were created.
     */
    private static void close(MidiPlayer music) {
        if (music != null) {
            music.close();
        }
    }

    /**
     * For example, "/arrows" reads "/arrows.png" as the image and "/arrows.bin" as the bytes that
     * go with it.
     */
    private static Sprite loadSprite(String name) {
        return new Sprite(ResourceLoader.loadImage(name + ".png"), ResourceLoader.loadBytes(name + ".bin"));
    }
}
