/*
 * The menu tree is built on the first show only and is reused after that. Each show restarts the
 * view and keeps the shown menu's selection, moving a negative index up to the first row. Keys go
 * to KeyHandler.dispatchKey first and to the view second. Chosen items are told apart by numeric
 * id ranges. A setting chosen in a submenu is saved to Preferences and returns to the menu above.
 * New game, continue and tutorial set FruitMathGame.state before switching the scene to the game.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import fruit.Fonts;

/**
 * The main menu. Builds the menu tree from /menu.xml, draws it with a MenuView, passes keys to
 * the KeyHandler and acts on the chosen items by their action id.
 */
public final class MenuScreen implements Screen, ItemListener, ItemListener2 {

    private static final int ID_NEW_GAME = 1;
    private static final int ID_CONTINUE = 2;
    private static final int ID_TUTORIAL = 3;
    private static final int ID_EXIT = 4;
    /** Operations 10..13, difficulties 20..22, languages 40 + locale index. */
    private static final int ID_OPERATION = 10;
    private static final int ID_DIFFICULTY = 20;
    private static final int ID_SOUND_ON = 30;
    private static final int ID_SOUND_OFF = 31;
    private static final int ID_LANGUAGE = 40;

    private static MenuScreen instance = null;

    /**
     * This field is package-private so GameState.rootMenu can reach it. It stays null until the
     * first show.
     */
    Menu menu = null;
    private MenuView view = null;

    public static MenuScreen getInstance() {
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    public final void show() {
        if (menu == null) {
            XmlNode root = new XmlParser().parse(ResourceLoader.loadText("/menu.xml"));
            menu = MenuCursor.buildMenu(root.getChild(0), this, this);
            fillTexts();
            view = new MenuView(menu);
            // The KeyHandler instance is not stored here. Keys reach it through the static
            // dispatchKey in onKey.
            new KeyHandler(menu);
        }
        view.start();
        Menu shown = menu.getRoot();
        // A menu with no selection reports a negative index, which becomes 0 here.
        shown.setSelected(Math.max(0, shown.getSelectedIndex()));
    }

    /**
     * Puts the wrapped help and about texts, in the current language, into their submenus.
     */
    private void fillTexts() {
        // Each pair holds the label of a submenu item and the key of the text to show inside it.
        String[][] texts = {{"ID_HELP", "ID_HELP_TEXT"}, {"ID_ABOUT", "ID_ABOUT_TEXT"}};
        for (int i = 0; i < texts.length; i++) {
            Menu submenu = ((SubmenuItem) menu.findItem(texts[i][0])).getSubmenu();
            TextItem text = new TextItem(this, 0, null, null);
            // The text is wrapped 8 pixels narrower than the popup, so it is 192 pixels wide with
            // the default popup width of 200.
            Vector lines = BaseCanvas.wrapText(null, Localization.translate(texts[i][1]),
                    GameState.popupWidth - 8, Fonts.font);
            for (int l = 0; l < lines.size(); l++) {
                text.addItem(lines.elementAt(l));
            }
            // Clearing first means that a refill after a language change replaces the old text
            // instead of adding a second copy.
            submenu.clear();
            submenu.append(text);
        }
    }

    public final void update() {
        view.update();
    }

    public final void paint(Graphics g) {
        view.paint(g, false);
    }

    public final void onKey(int k) {
        KeyHandler.dispatchKey(k);
        view.handleKey(k);
    }

    public final void keyRepeated(int keyCode) {
    }

    public final long getFrameDelay() {
        return 60;
    }

    public final void showNotify() {
    }

    public final void hideNotify() {
    }

    public final void hide() {
    }

    public final void sizeChanged(int width, int height) {
    }

    public final String getText(Item item) {
        return Localization.translate(item.getLabel());
    }

    public final void onItemChanged(Item item) {
        int id = item.getId();
        if (id == ID_NEW_GAME) {
            startGame(0);
        } else if (id == ID_CONTINUE) {
            // Continuing acts only when the stored state is 6, which is the state the game saves.
            // Otherwise nothing is started.
            if (Preferences.getInstance().getInt("STATE", 0) == 6) {
                // the pause box opens from the centre, as when the game was left
                FruitMathGame.boxResize = new AnimationHelper(4, 4, 70, 40, 5, false);
                // The box grows from 4 by 4 to 70 by 40 while moving from the screen centre to the
                // centred spot. On a 240 by 320 screen it moves from (120, 160) to ((240 - 70) >>
                // 1, (320 - 40) >> 1) = (85, 140). The shift binds more loosely than the minus, so
                // the subtraction happens first.
                FruitMathGame.boxMove = new AnimationHelper(BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), BaseCanvas.getScreenWidth() - 70 >> 1, BaseCanvas.getScreenHeight() - 40 >> 1, 5, false);
                startGame(7);
            }
        } else if (id == ID_TUTORIAL) {
            startGame(-1);
        } else if (id == ID_EXIT) {
            RunLoop.getInstance().stop();
        } else if (id >= ID_LANGUAGE) {
            Localization.setLocale(id - ID_LANGUAGE);
            fillTexts();
        } else if (id == ID_SOUND_ON || id == ID_SOUND_OFF) {
            MidiPlayer.setEnabled(id == ID_SOUND_ON);
        } else if (id >= ID_DIFFICULTY) {
            // putInt takes the value first and the key second.
            Preferences.getInstance().putInt(id - ID_DIFFICULTY, "DIFF");
        } else if (id >= ID_OPERATION) {
            Preferences.getInstance().putInt(id - ID_OPERATION, "OP");
        } else {
            // Ids below 10 that match none of the cases above return here, without saving or going
            // back.
            return;
        }
        // a choice in a submenu is kept and leads back to the menu above
        if (item.getParent() != menu) {
            Preferences.getInstance().save();
            item.getParent().goBack();
        }
    }

    public final void onItemActivated(Item item) {
    }

    public final void onSoftKeyChanged(int slot) {
        view.slideInSoftKey(slot);
    }

    public final void onChildChanged(Menu newChild) {
    }

    private static void startGame(int state) {
        // The tests here use 0 for a new game, 7 to resume a saved one and -1 for the tutorial.
        FruitMathGame.state = state;
        RunLoop.getInstance().switchScene(FruitMathGame.getInstance());
    }
}
