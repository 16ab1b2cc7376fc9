/*
 * Menu item holding a text string that switches between viewing and editing through commands. A
 * MultiTapHelper created in the constructor writes keypad characters into the text through
 * appendChar and replaceLastChar. handleCommand switches the editing flag, saving the text on edit
 * and restoring it on cancel. getCommands offers soft-key commands according to that flag, and
 * each change of the flag is reported to the owner.
 */
package unnamed;

/**
 * Represents a text editing menu item for use with the Menu class.
 */
public final class EditItem extends Item implements Editable
{
    String text = null;

    /**
     * Copy of the text taken when editing starts; cancel puts it back.
     */
    private String savedText = null;
    public MultiTapHelper editor = null;

    private boolean editing = false;

    private byte inputMode = 0;
    /**
     * Limit read by MultiTapHelper, which stops appending once the text reaches this length.
     */
    private int maxLength = 12;

    private Command editCommand = new Command(3);
    private Command confirmCommand = new Command(4);
    private Command deleteCommand;

    public EditItem(
            ItemListener owner, int id, String label)
    {
        super(owner, id, label);
        deleteCommand = new Command(Command.CMD_EDIT_CLEAR);
        text = "";
        editor = new MultiTapHelper(this);
    }

    public final void appendChar(char c)
    {
        text = new StringBuffer(text).append(c).toString();
    }

    public final void replaceLastChar(char c)
    {
        // Empty text has no last character to replace, so the call is ignored.
        if(text.length() == 0)
        {
            return;
        }
        StringBuffer sb = new StringBuffer(text);
        sb.deleteCharAt(sb.length() - 1);
        sb.append(c);
        text = sb.toString();
    }

    public final String getText()
    {
        return text;
    }

    public final byte getInputMode()
    {
        return inputMode;
    }

    public final int getMaxLength()
    {
        return maxLength;
    }

    public final void setText(String text)
    {
        this.text = text;
    }

    public final Command[] getCommands(int commandsMax)
    {
        // The array length is commandsMax and the Menu key constants index it directly, so
        // commandsMax must exceed those indices.
        Command[] commands = new Command[commandsMax];
        
        if(!editing)
        {
            commands[Menu.KEY_CENTER] =
                editCommand;
       }
        else
        {
            // With only two slots, the confirm command goes in slot 0 instead of the center slot.
            if(commandsMax > 2)
            {
                commands[Menu.KEY_CENTER] =
                    confirmCommand;
            }
            else
            {
                commands[0] =
                    confirmCommand;
            }
            commands[Menu.KEY_RIGHT] =
                deleteCommand;
        }

        return commands;
    }

    public final void handleCommand(Command cmd)
    {
        switch(cmd.getCode())
        {
        // Confirm leaves editing mode and then passes the command to Item, which activates the
        // item for code 4.
        case 4: // confirm
            setEditing(false);
            super.handleCommand(cmd);
            break;

        case Command.CMD_EDIT_CLEAR: // delete
            // Deletion is ignored outside editing mode and on empty text.
            if(editing && text.length() != 0)
            {
                StringBuffer buffer = new StringBuffer(text);
                buffer.deleteCharAt(buffer.length() - 1);
                text = buffer.toString();
            }
            break;

        // Cancel restores the text saved by the most recent edit command.
        case 5: // cancel
            text = savedText;
            setEditing(false);
            break;

        case 3: // edit
            savedText = text;
            setEditing(true);
            break;

        default:
            super.handleCommand(cmd);
        }
    }

    public final String toString()
    {
        return "com.wareous.menu.EditItem(" +
                getDescription() + ")";
    }

    private void setEditing(boolean value)
    {
        // Repeated requests for the state already set do not notify the owner again.
        if(value == editing)
        {
            return;
        }
        editing = value;
        notifyOwner();
    }

    public final boolean isEditing()
    {
        return editing;
    }
}
