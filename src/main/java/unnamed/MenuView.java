/*
 * Draws a menu screen on the canvas and turns key actions into scroll and popup state for text
 * items. start() builds the effect list and the title slide-in. update() advances every
 * AnimationHelper in that list once per frame and bumps the shared GameState.tick. paint() reads
 * the helpers' current positions and drops each helper from the list and its field once it reports
 * isAtEnd. handleKey and slideInSoftKey only create and register helpers, and the next paint draws
 * them, so start() must run before either of them because they add to effects without a null
 * check.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import fruit.Assets;
import fruit.Fonts;

/**
 * Displays and handles Menu input
 */
public final class MenuView {
    /**
     * Any menu of the tree; paint and drawSoftKeys always climb to its root with getRoot, and
     * handleKey goes through getCurrentItem, which climbs the same way.
     */
    private Menu menu = null;

    //FX
    private AnimationHelper titleSlide = null;
    /**
     * The soft key label helpers exist only while a slide-in runs; drawSoftKeys nulls each one at
     * its end and then falls back to a fixed resting position.
     */
    private AnimationHelper leftSoftKey = null;
    private AnimationHelper rightSoftKey = null;
    private AnimationHelper centerSoftKey = null;
    /**
     * While both popup helpers are non-null, paint draws only the animating frame and the soft
     * keys and skips the menu items.
     */
    private AnimationHelper popupBox = null;
    private AnimationHelper popupFrame = null;
    /**
     * Only helpers listed here are advanced by update(), so a helper kept in a field but never
     * added would stay at its start point.
     */
    private Vector effects = null;

    //textbox popup related
    private int scrollIndex = 0;

    /**
     * Upper bounds for scrollIndex when scrolling down; handleKey picks between them by where the
     * current item's parent is.
     */
    private int visibleRowsShort = 2;
    private int visibleRowsLong = 15;

    //misc
    private int frameCount = 0;

    /**
     * Set when the opening animation starts and cleared when the closing one starts; only the
     * close key reads it.
     */
    private boolean popupOpen = false;

    public MenuView(Menu menu) {
        this.menu = menu;
    }

    /**
     * Performs initialization tasks
     */
    public final void start() {
        //init FX
        // Capacity 0 with increment 1 grows the Vector one slot per added helper.
        effects = new Vector(0, 1);

        // The title slides at the screen's horizontal centre from y 0 down to title height + 10.
        // Because paint anchors it at its bottom, it starts fully above the screen. The end point
        // matches the fixed position in paint's else branch, so nothing jumps when the helper is
        // dropped.
        titleSlide = new AnimationHelper(BaseCanvas.getCenterX(), 0,
                                        BaseCanvas.getCenterX(),
                                        Assets.menuTitle.getHeight() + 10, 10,
                                        false);
        effects.addElement(titleSlide);
    }

    /**
     * Updates FX etc
     */
    public final void update() {
        frameCount++;
        // Masking with 0xffff keeps tick in 0..65535, so the % and & uses while drawing never see
        // a negative value; for example 65535 + 1 becomes 0.
        GameState.tick = (GameState.tick + 1) & 0xffff;
        if (effects != null && effects.size() > 0) {
            AnimationHelper effect;
            for (int e = 0; e < effects.size(); e++) {
                effect = (AnimationHelper) effects.elementAt(e);
                // Each registered helper moves one step per update call, whether or not a paint
                // follows.
                effect.advance();
            }
        }
    }

    /**
     * Paints the menu UI
     * @param g
     * @param clear when true only the selected item is drawn
     */
    public final void paint(Graphics g, boolean clear) {
        Menu root = menu.getRoot();
        if (root == null) {
            return;
        }

        int x = BaseCanvas.getCenterX();
        // Top of the first item row. The background is bottom-anchored, so the part taller than
        // the screen is subtracted, and the title height is added below it. For example, origin
        // 100, background 400, screen 320 and title 40 give 100 - 80 + 40 = 60.
        int y = Fonts.menuOrigin.y - (Assets.menuBg.getHeight() -
                BaseCanvas.getScreenHeight()) + Assets.menuTitle.getHeight();

        // Start from the default clip so a clip set earlier, such as the popup's, does not cut the
        // background.
        RunLoop.getInstance().resetClip(g);

        //background image
        BaseCanvas.drawImage(g, Assets.menuBg, x, BaseCanvas.getScreenHeight(),
                             Graphics.BOTTOM | Graphics.HCENTER);
        //title image
        if (titleSlide != null) {
            BaseCanvas.drawImage(g, Assets.menuTitle, titleSlide.getX(),
                                 titleSlide.getY(),
                                 Graphics.BOTTOM | Graphics.HCENTER);
            // Once the slide ends the helper leaves both the list and the field, and from the next
            // frame the title is drawn by the fixed branch.
            if (titleSlide.isAtEnd()) {
                effects.removeElement(titleSlide);
                titleSlide = null;
            }
        } else {
            //if the title slide is not running
            BaseCanvas.drawImage(g, Assets.menuTitle, BaseCanvas.getCenterX(),
                                 Assets.menuTitle.getHeight() + 10,
                                 Graphics.BOTTOM | Graphics.HCENTER);
        }

        if (popupFrame != null && popupBox != null) {
            // The box helper gives the frame's top-left corner and the frame helper its current
            // width and height, so the frame grows or shrinks around a moving corner.
            drawScrollFrame(g, popupBox.getX(), popupBox.getY(),
                            popupFrame.currentX(), popupFrame.currentY(),
                            false, false);

            // Both helpers are built with the same fifth argument and are dropped together as soon
            // as either one finishes.
            if (popupBox.isAtEnd() || popupFrame.isAtEnd()) {
                effects.removeElement(popupBox);
                effects.removeElement(popupFrame);

                popupBox = null;
                popupFrame = null;
            }
            drawSoftKeys(g);
            // Returning here means no item is drawn during a popup transition.
            return;
        }

        if (clear) {
            // With clear set, only the selected item is repainted, at the starting y; a TextItem
            // places itself in the popup rectangle whatever y is.
            drawItem(g, (Item) root.items.elementAt(root.getSelectedIndex()),
                     x, y, true);
        } else {
            Item item;
            for (int i = 0; i < root.items.size(); i++) {
                item = (Item) root.items.elementAt(i);
                drawItem(g, item, x, y, (i == root.getSelectedIndex()));
                // Rows are stacked with a 1 px gap: selectHeight + 1 for plain items, 2 *
                // selectHeight + 1 for switch and edit items.
                y += itemHeight(item) + 1;
            }
        }
        // Drawn last so the soft key labels sit on top of the items.
        drawSoftKeys(g);

    }

    public final void handleKey(int keyCode) {
        Item item;
        // Keys are mapped to negative action codes. Only TextItems react to scroll and open, and
        // any other item or key ends at a break with no state change.
        final int keyAction = KeyMapper.mapKey(keyCode);
        item = menu.getCurrentItem();

        switch (keyAction) {
            case -3:
                return;
            case -1: // scroll up
                if (item instanceof TextItem) {
                    // scrollIndex never goes below 0.
                    if (scrollIndex > 0) {
                        scrollIndex--;
                    } else {
                        scrollIndex = 0;
                    }
                    return;
                }
                break;
            case -2: // scroll down
                if (item instanceof TextItem) {
                    // The short limit applies when the item's parent is
                    // GameState.rootMenu(), the long one otherwise.
                    int limit = (item.getParent() == GameState.rootMenu()) ? visibleRowsShort : visibleRowsLong;
                    // This limit is independent of the text length; drawItem pulls scrollIndex
                    // back to the last entry on the next paint.
                    if (scrollIndex < limit) {
                        scrollIndex++;
                    }
                    return;
                }
                break;
            case -6:
            case -5: // open text popup
                if (item instanceof TextItem) {
                    // Opening: the frame grows from 4x4 to the popup size while its corner moves
                    // from the screen centre to the centred top-left, so the popup expands from
                    // the middle. For example, screen width 240 and popupWidth 200 give a corner x
                    // of (240 - 200) >> 1 = 20.
                    popupFrame = new AnimationHelper(4, 4,
                            GameState.popupWidth, GameState.popupHeight, 5,
                            false);
                    effects.addElement(popupFrame);

                    popupBox = new AnimationHelper(BaseCanvas.getCenterX(),
                            BaseCanvas.getCenterY(),
                            (BaseCanvas.getScreenWidth() - GameState.popupWidth) >>
                            1,
                            (BaseCanvas.getScreenHeight() - GameState.popupHeight) >>
                            1,
                            5, false);
                    effects.addElement(popupBox);

                    popupOpen = true;
                    return;
                }
                break;
            case -7: // close text popup
                if (popupOpen) {
                    // Closing plays the open animation in reverse and resets scrollIndex, so the
                    // next popup starts at the top.
                    scrollIndex = 0;
                    popupFrame = new AnimationHelper(GameState.popupWidth,
                                                     GameState.popupHeight, 4, 4,
                            5, false);
                    effects.addElement(popupFrame);

                    popupBox = new AnimationHelper((BaseCanvas.getScreenWidth() -
                            GameState.popupWidth) >> 1,
                            (BaseCanvas.getScreenHeight() -
                             GameState.popupHeight) >> 1,
                            BaseCanvas.getCenterX(), BaseCanvas.getCenterY(), 5,
                                                   false);
                    effects.addElement(popupBox);

                    popupOpen = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the slide-in animation for a soft key label.
     *
     * @param slot Menu.KEY_LEFT, Menu.KEY_RIGHT or Menu.KEY_CENTER
     */
    public final void slideInSoftKey(int slot) {
        if (slot == Menu.KEY_LEFT) {
            // Each label rises from one command-font height below the screen to its resting
            // baseline at screenHeight - 1, the same spot drawSoftKeys uses once the helper is gone.
            leftSoftKey = new AnimationHelper(1,
                                            BaseCanvas.getScreenHeight() +
                                            BaseCanvas.getFontHeight(Fonts.commandFont),
                                            1,
                                            BaseCanvas.getScreenHeight() - 1, 5,
                                            false);
            effects.addElement(leftSoftKey);
        }

        if (slot == Menu.KEY_CENTER) {
            centerSoftKey = new AnimationHelper(BaseCanvas.getScreenWidth() >> 1,
                                              BaseCanvas.getScreenHeight() +
                                              BaseCanvas.getFontHeight(Fonts.
                    commandFont),
                                              BaseCanvas.getScreenWidth() >> 1,
                                              BaseCanvas.getScreenHeight() - 1,
                    5, false);
            effects.addElement(centerSoftKey);
        }

        if (slot == Menu.KEY_RIGHT) {
            rightSoftKey = new AnimationHelper(BaseCanvas.getScreenWidth() - 1,
                                             BaseCanvas.getScreenHeight() +
                                             BaseCanvas.getFontHeight(Fonts.
                    commandFont) - 1,
                                             BaseCanvas.getScreenWidth() - 1,
                                             BaseCanvas.getScreenHeight() - 1, 5,
                                             false);
            effects.addElement(rightSoftKey);
        }
    }

    /**
     * Dispatches on the item's runtime type. Edit and switch items take two text rows, and a
     * TextItem draws as a popup in the centred popup rectangle.
     */
    private void drawItem(Graphics g,
                          Item item,
                          int x,
                          int y,
                          boolean selected) {
        //draw the menu item
        if (item instanceof EditItem) {
            EditItem editItem = (EditItem) item;
            String value;
            // Twice selectHeight: the label sits in the top half and the value starts at ih / 2.
            int ih = itemHeight(editItem);
            int w = BaseCanvas.getScreenWidth();

            if (selected) {
                if (editItem.isEditing()) {
                    BaseCanvas.setColor(g, 0xaf0000);
                    // While editing, the selected row is filled with 0xff7700 across the full
                    // screen width.
                    BaseCanvas.fillQuad(g, 0, y, w,
                                        ih, 0xcf, 0xff7700 );
                } else {
                    // selection colour cycle, of the one fill colour used while editing
                    int[] selectionColors = {0xff7700};
                    BaseCanvas.fillQuad(g, 0, y, w,
                                        ih, 0xcf,
                                        selectionColors[GameState.tick %
                                        selectionColors.length]);
                }
            }
            BaseCanvas.setFont(g, Fonts.selectFont);
            // draw item label
            BaseCanvas.drawString(g, editItem.getDescription(), w / 2, y,
                                  Graphics.TOP | Graphics.HCENTER);
            // draw item value
            value = (editItem.getText() == null) ? "" : editItem.getText();
            if (!editItem.isEditing()) {
                BaseCanvas.setFont(g, Fonts.font);
                BaseCanvas.drawString(g, value, w / 2, y + ih / 2,
                                      Graphics.TOP | Graphics.HCENTER);
            } else {
                // draw blinking cursor
                int endOfText = (w + BaseCanvas.getTextWidth(Fonts.font,
                        value)) >> 1;
                BaseCanvas.setFont(g, Fonts.font);
                BaseCanvas.drawString(g, value, w / 2, y + ih / 2,
                                      Graphics.TOP | Graphics.HCENTER);
                BaseCanvas.setColor(g, 0xffd400);
                // tick % 7 < 4 shows the cursor for 4 of every 7 ticks.
                if ((GameState.tick % 7) < 4) { // draw blinking cursor
                    g.drawLine(endOfText, y + ih / 2, endOfText, y + ih - 1);
                }
            }
        } else if (item instanceof TextItem) {
            TextItem textItem = (TextItem) item;

            // Keeps the first drawn entry within the content when the text is shorter than the
            // scroll limit.
            if (scrollIndex > (textItem.size() - 1)) {
                scrollIndex = textItem.size() - 1;
            }

            int x1 = (BaseCanvas.getScreenWidth() - GameState.popupWidth) >> 1;
            int y1 = (BaseCanvas.getScreenHeight() - GameState.popupHeight) >>
                     1;

            // The frame sits 2 px outside the text area on every side. The up arrow shows once
            // scrolled, and the down arrow while the last entry is not the first drawn.
            drawScrollFrame(g, x1 - 2, y1 - 2, GameState.popupWidth + 4,
                            GameState.popupHeight + 4,
                            (scrollIndex > 0),
                            (scrollIndex < (textItem.size() - 1)));

            // Saving the state before clipping to the popup rectangle lets restore undo the clip,
            // so later drawing is not cut.
            GraphicsState.save(g);
            g.setClip(x1, y1, GameState.popupWidth, GameState.popupHeight);
            int yy = y1;
            int xx = BaseCanvas.getCenterX();
            Object po;

            BaseCanvas.setFont(g, Fonts.font);

            // Entries stack downward from scrollIndex: images advance by their height, strings by
            // one font height, and other types are skipped without moving.
            for (int i = scrollIndex; i < textItem.size(); i++) {
                po = textItem.getItem(i);
                if (po instanceof Image) {
                    BaseCanvas.drawImage(g, (Image) po, xx, yy - 7,
                                         Graphics.TOP | Graphics.HCENTER);
                    yy += BaseCanvas.getImageHeight((Image) po);
                } else if (po instanceof String) {
                    BaseCanvas.drawString(g, (String) po, xx, yy,
                                          Graphics.TOP | Graphics.HCENTER);
                    yy += BaseCanvas.getFontHeight(Fonts.font);
                }
            }
            GraphicsState.restore(g);
        } else if (item instanceof SlotItem) {
            SlotItem slotItem = (SlotItem) item;
            BaseCanvas.setFont(g, Fonts.font);
            BaseCanvas.drawString(g, slotItem.getDescription(), x, y,
                                  Graphics.TOP | Graphics.LEFT);
            BaseCanvas.drawString(g, null, x, y,
                                  Graphics.TOP | Graphics.RIGHT);
        } else if (item instanceof SwitchItem) {
            SwitchItem switchItem = (SwitchItem) item;
            int ih = itemHeight(switchItem);
            int w = BaseCanvas.getScreenWidth();
            String value;
            if (selected) {
                int ww = Assets.arrowsSprite.getWidth(0);
                int index;

                //draw left arrow
                if (switchItem.getIndex() > 0) {
                    // Left arrow, sprite frame 0, shown only when the index is above 0. It shifts
                    // 0 to 3 px with tick & 3 and is centred vertically in the row.
                    Assets.arrowsSprite.paint(g, GameState.tick & 3,
                                              y + (ih -
                            Assets.arrowsSprite.getHeight(0)) /
                            2, 0);
                }
                //draw right arrow
                index = switchItem.getIndex();
                if (index < -1) {
                    // Subtracting ww keeps the whole right arrow sprite inside the screen's right
                    // edge, and tick & 3 makes it shift inward by 0 to 3 px.
                    Assets.arrowsSprite.paint(g, w - (GameState.tick & 3) - ww,
                                              y + (ih -
                            Assets.arrowsSprite.getHeight(0)) /
                            2, 1);
                }
            }
            // draw item label
            BaseCanvas.setFont(g, Fonts.selectFont);
            // Label at the row top; the value below it starts a third of the row height down.
            BaseCanvas.drawString(g, switchItem.getDescription(), x, y,
                                  Graphics.TOP | Graphics.HCENTER);

            // draw item value
            BaseCanvas.setFont(g, Fonts.font);
            value = Localization.translate(null);
            BaseCanvas.drawString(g, value, x, y + (ih / 3),
                                  Graphics.TOP | Graphics.HCENTER);
        } else {
            // Plain items use the bold select font when selected and are anchored at their
            // vertical centre on y, unlike the top-anchored types above.
            if (selected) {
                BaseCanvas.setFont(g, Fonts.selectFont);
            } else {
                BaseCanvas.setFont(g, Fonts.font);
            }
            BaseCanvas.drawString(g, item.getDescription(), x, y,
                                  Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * One selectHeight per text row; switch and edit items have two rows.
     */
    private static int itemHeight(Item item) {
        int h = Fonts.selectHeight;
        if (item instanceof SwitchItem || item instanceof EditItem) {
            h += Fonts.selectHeight;
        }
        return h;
    }

    private void drawSoftKeys(Graphics g) {
        Menu root = menu.getRoot();
        Item item = (Item) root.items.elementAt(root.getSelectedIndex());
        if (root == null) {
            return;
        }
        // Reset the clip so labels at the bottom edge are not cut by a popup clip.
        RunLoop.getInstance().resetClip(g);

        // draw command strings
        BaseCanvas.setFont(g, Fonts.commandFont);
        // draw left command
        if ((Menu.softKeys[Menu.KEY_LEFT] != null) && !(item instanceof SwitchItem)) {
            if (leftSoftKey != null) {
                BaseCanvas.drawString(g,
                                      Localization.translate(Menu.softKeys[Menu.KEY_LEFT].
                        getName()), leftSoftKey.getX(), leftSoftKey.getY(),
                                      Graphics.BOTTOM | Graphics.LEFT);
                // When the slide ends, the helper is removed, and later frames use the fixed
                // position in the else branch, at the same place.
                if (leftSoftKey.isAtEnd()) {
                    effects.removeElement(leftSoftKey);
                    leftSoftKey = null;
                }
            } else {
                BaseCanvas.drawString(g,
                                      Localization.translate(Menu.softKeys[Menu.KEY_LEFT].
                        getName()), 1, BaseCanvas.getScreenHeight() - 1,
                                      Graphics.BOTTOM | Graphics.LEFT);
            }
        }
        // draw center command
        if ((Menu.softKeys[Menu.KEY_CENTER] != null) && !(item instanceof SwitchItem)) {
            if (centerSoftKey != null) {
                BaseCanvas.drawString(g,
                                      Localization.translate(Menu.softKeys[Menu.KEY_CENTER].
                        getName()), centerSoftKey.getX(), centerSoftKey.getY(),
                                      Graphics.BOTTOM | Graphics.HCENTER);
                if (centerSoftKey.isAtEnd()) {
                    effects.removeElement(centerSoftKey);
                    centerSoftKey = null;
                }
            } else {
                BaseCanvas.drawString(g,
                                      Localization.translate(Menu.softKeys[Menu.KEY_CENTER].
                        getName()), BaseCanvas.getCenterX(),
                                      BaseCanvas.getScreenHeight() - 1,
                                      Graphics.BOTTOM | Graphics.HCENTER);
            }
        }

        // draw right command
        if (Menu.softKeys[Menu.KEY_RIGHT] != null) {
            if (rightSoftKey != null) {
                BaseCanvas.drawString(g,
                                      Localization.translate(Menu.softKeys[Menu.KEY_RIGHT].
                        getName()), rightSoftKey.getX(), rightSoftKey.getY(),
                                      Graphics.BOTTOM | Graphics.RIGHT);
                if (rightSoftKey.isAtEnd()) {
                    effects.removeElement(rightSoftKey);
                    rightSoftKey = null;
                }
            } else {
                BaseCanvas.drawString(g,
                                      Localization.translate(Menu.softKeys[Menu.KEY_RIGHT].
                        getName()), BaseCanvas.getScreenWidth() - 1,
                                      BaseCanvas.getScreenHeight() - 1,
                                      Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }

    // filled, rounded frame with optional scroll arrows above and below
    private static void drawScrollFrame(Graphics g,
                                        int x,
                                        int y,
                                        int w,
                                        int h,
                                        boolean up,
                                        boolean down) {
        // The fill is inset 1 px. A black outer rounded rectangle and a light inner one then make
        // a 2 px border. The scroll arrows, sprite frames 2 and 3, are placed by screen width
        // rather than x and bob 0 to 3 px with tick.
        BaseCanvas.fillQuad(g, x + 1, y + 1, w - 2, h - 2, 0xff, 0xff7700 );
        BaseCanvas.setColor(g, 0x0);
        g.drawRoundRect(x, y, w, h, 10, 10);
        BaseCanvas.setColor(g, 0xffcc44);
        g.drawRoundRect(x + 1, y + 1, w - 2, h - 2, 10, 10);
        if (up) {
            Assets.arrowsSprite.paint(g, (BaseCanvas.getScreenWidth() -
                                          Assets.arrowsSprite.getWidth(0)) >>
                                      1, y - 1 - (GameState.tick & 3), 2);
        }
        if (down) {
            Assets.arrowsSprite.paint(g,
                                      (BaseCanvas.getScreenWidth() -
                                       Assets.arrowsSprite.getWidth(0)) >> 1,
                                      y + h + 2 +
                                      Assets.arrowsSprite.getHeight(0) +
                                      (GameState.tick & 3), 3);
        }
    }
}
