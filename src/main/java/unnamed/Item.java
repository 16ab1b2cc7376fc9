/*
 * Base menu item holding an id, an optional label, a parent Menu and an owner listener. Commands
 * from getCommands come back through handleCommand, where codes 0 and 4 call activate, which
 * reports the item to the owner. Subclasses override these methods to add their own commands.
 */
package unnamed;

/**
 * Represents a command-capable menu item for use with the Menu class.
 */
public class Item
{
    protected ItemListener owner;
    private int id;
    private String label;
    protected Menu parent;
    public Command defaultCommand;

    public Item(ItemListener owner, int id, String label)
    {
        this.owner = owner;

        defaultCommand =
            new Command(0);

        // An empty label is stored as null, so getLabel returns null for both null and empty
        // input.
        if(label == null || label.equals(""))
        {
            this.label = null;
        }
        else
        {
            this.label = label;
        }

        this.id = id;
    }

    public final void setParent(Menu parent)
    {
        this.parent = parent;
    }

    public final String getLabel()
    {
        return label;
    }

    public final String getDescription()
    {
        // The display text is asked of the owner rather than taken from the label.
        return owner.getText(this);
    }

    public final int getId()
    {
        return id;
    }

    public final Menu getParent()
    {
        return parent;
    }

    /**
     * Activates this item.
     */
    public void activate()
    {
        if(owner != null)
        {
            owner.onItemChanged(this);
        }
    }

    public final void notifyOwner()
    {
        if(owner != null)
        {
            owner.onItemActivated(this);
        }
    }
    
    public Command[] getCommands(int commandsMax)
    {
        Command[] commands = new Command[commandsMax];

        // Only slot 0 is filled; the other slots stay null.
        commands[0] = defaultCommand;

        return commands;
    }

    public void handleCommand(Command cmd)
    {
        switch(cmd.getCode())
        {
            case 0:
            case 4:
                activate();
                break;
        }
    }

    public String toString()
    {
        return "com.wareous.menu.Item(" +
                getDescription() + ")";
    }
}
