/*
 * Menu item that opens a submenu. After the normal activation it links the submenu to the menu
 * this item sits in, and then passes the submenu to that menu's setParent. Each step is skipped
 * when the reference it uses is null.
 */
package unnamed;

public final class SubmenuItem extends Item
{
    private Menu submenu;

    public SubmenuItem(ItemListener owner, int id, String label)
    {
        super(owner, id, label);
    }

    public final Menu getSubmenu()
    {
        return submenu;
    }

    public final void setSubmenu(Menu submenu)
    {
        this.submenu = submenu;
    }

    public final void activate()
    {
        super.activate();
        if(submenu != null)
        {
            submenu.setLinkedMenu(parent);
        }

        if(parent != null)
        {
            parent.setParent(submenu);
        }
    }

    public final String toString()
    {
        return "com.wareous.menu.SubmenuItem(" +
                getDescription() +
                ")";
    }

}
