/*
 * Plain menu item that adds nothing to Item beyond its own toString text.
 */
package unnamed;

public final class SlotItem extends Item
{
    public SlotItem(ItemListener owner, int id, String label)
    {
        super(owner, id, label);
    }

    public final String toString()
    {
        return "com.wareous.menu.SlotItem(" +
                getDescription() +
                ")";
    }
}
