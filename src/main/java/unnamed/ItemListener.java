/*
 * Callbacks that receive an Item: one supplies text for it, and two report events on it.
 */
package unnamed;

public interface ItemListener {

    public abstract String getText(Item item);

    public abstract void onItemChanged(Item item);

    public abstract void onItemActivated(Item item);
}
