/*
 * Parses an XML string into a menu tree with XmlParser and MenuCursor.buildMenu, then checks
 * labels, ids, submenu links and parents. It also drives the tree with key codes through
 * KeyHandler. The test class is passed to buildMenu as both listeners, and it records each changed
 * item's id in changedId so that key presses can be checked by their effect.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MenuTest implements ItemListener, ItemListener2 {

    /**
     * The OPTIONS item names its submenu in the menu attribute, matching the nested menu's id.
     * Each action attribute becomes the item's id.
     */
    private static final String XML = "<menu id=\"main\">\n"
            + "  <item caption=\"PLAY\" action=\"7\"/>\n"
            + "  <item caption=\"OPTIONS\" type=\"submenu\" menu=\"options\"/>\n"
            + "  <menu id=\"options\">\n"
            + "    <item caption=\"SOUND\" action=\"8\"/>\n"
            + "    <item caption=\"MUSIC\" action=\"9\"/>\n"
            + "  </menu>\n"
            + "</menu>";

    /**
     * Starts at 0, which no item in the XML uses, so a change is always visible.
     */
    private int changedId = 0;

    private Menu build() {
        XmlNode root = new XmlParser().parse(XML);
        // The outer menu element is child 0 of the parsed root, so that child is passed rather
        // than the root itself.
        return MenuCursor.buildMenu(root.getChild(0), this, this);
    }

    @Test
    public void buildMenuMakesItemsAndSubmenusFromXml() {
        Menu menu = build();
        assertEquals("main", menu.getName());
        assertEquals(2, menu.items.size());
        Item play = (Item) menu.items.elementAt(0);
        assertEquals("PLAY", play.getLabel());
        assertEquals(7, play.getId());
        Menu options = ((SubmenuItem) menu.items.elementAt(1)).getSubmenu();
        assertEquals("options", options.getName());
        assertEquals("MUSIC", ((Item) options.items.elementAt(1)).getLabel());
        assertSame(options, ((Item) options.items.elementAt(1)).getParent());
    }

    @Test
    public void elementNamesInCapitalsAndACommentLeftOpenStillMakeAMenu() {
        // Upper-case tag names and an unterminated comment after the menu must still yield the
        // menu.
        XmlNode root = new XmlParser().parse("<MENU id=\"m\"><ITEM caption=\"A\" action=\"5\"/></MENU>\n<!-- left open");
        Menu menu = MenuCursor.buildMenu(root.getChild(0), this, this);
        assertEquals(1, menu.items.size());
        assertEquals(5, ((Item) menu.items.elementAt(0)).getId());
    }

    @Test
    public void keysMoveActivateOpenASubmenuAndComeBack() {
        Menu menu = build();
        // The handler is built on this menu before any static dispatchKey call.
        new KeyHandler(menu);
        menu.setSelected(0);

        // Key -5 on PLAY must reach onItemChanged with PLAY's action, 7.
        KeyHandler.dispatchKey(-5);
        assertEquals(7, changedId);

        // Key -1 moves up and key -2 moves down. Up from index 0 stays at 0.
        KeyHandler.dispatchKey(-1);
        assertEquals("no wrap-around above the first item", 0, menu.getSelectedIndex());
        KeyHandler.dispatchKey(-2);
        assertEquals(1, menu.getSelectedIndex());

        // Key -5 on OPTIONS makes the submenu the root. Then -2 selects MUSIC and -6 reports it,
        // giving 9.
        KeyHandler.dispatchKey(-5);
        Menu options = ((SubmenuItem) menu.items.elementAt(1)).getSubmenu();
        assertSame(options, menu.getRoot());
        KeyHandler.dispatchKey(-2);
        KeyHandler.dispatchKey(-6);
        assertEquals(9, changedId);

        // Key -7 returns to the main menu with OPTIONS, index 1, still selected.
        KeyHandler.dispatchKey(-7);
        assertSame(menu, menu.getRoot());
        assertEquals(1, menu.getSelectedIndex());
    }

    public String getText(Item item) {
        return item.getLabel();
    }

    public void onItemChanged(Item item) {
        changedId = item.getId();
    }

    public void onItemActivated(Item item) {
    }

    public void onSoftKeyChanged(int slot) {
    }

    public void onChildChanged(Menu newChild) {
    }
}
