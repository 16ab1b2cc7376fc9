/*
 * Callbacks for a change of soft-key slot and for switching to a new child menu.
 */
package unnamed;

public interface ItemListener2
{
    void onSoftKeyChanged(int slot);
    void onChildChanged(Menu newChild);
}
