/*
 * Tracks a cursor with an x position and a y position that moves by a set speed each time advance
 * is called, plus a stored value. buildMenu turns an XML "menu" node into a Menu of items, and
 * builds submenus recursively from sibling nodes found by id.
 */
package unnamed;

public class MenuCursor
{
	private int x;
	private int startY;
	private int y;
	private int speed;
	private int value;

	
	public MenuCursor(int maxItems, int totalRows, int rowsPerItem, int visibleRows)
	{
		y = startY;
		reset(0, 0);
		speed = 0;
		value = 0;
	}
	
	public final void reset(int x, int startY)
	{
		this.x = x;
		this.startY = startY;
		// y starts one row below startY. For example, reset(0, 10) sets y to 11.
		y = (startY + 1);
	}
	
	public final void setSpeed(int speed)
	{
		this.speed = speed;
	}
	
	public final void setValue(int value)
	{
		this.value = value;
	}
	
	public final int getX()
	{
		return x;
	}
	
	public final int getY()
	{
		return y;
	}
	
	public final int advance()
	{
		// For example, y = 11 and speed = 3 give 14. A negative speed moves the cursor up.
		y += speed;
		return y;
	}
	
	public final int getValue()
	{
		return value;
	}
	
	public MenuCursor() {
	
	}
	/**
	 * Returns null unless the node is named "menu", compared case-insensitively. Item types are
	 * "item" (also used when no type is given), "submenu" and "edititem". Any other type is
	 * skipped.
	 */
	public static Menu buildMenu(XmlNode menuNode, ItemListener2 listener, ItemListener owner) {
		if (menuNode != null && menuNode.getName().toLowerCase().equals("menu")) {
			Menu menu = new Menu(listener);
			if (menuNode.getAttribute("id") != null)
				menu.setName(menuNode.getAttribute("id"));

			if (menuNode.getAttribute("caption=") != null)
				menuNode.getAttribute("caption=");

			if (menuNode.hasNoChildren() || menuNode.getChildCount() <= 0)
				return menu;

			XmlNode[] items = menuNode.getChildrenByName("item");
			for (int i = 0; i < items.length; i++) {
				String caption = items[i].getAttribute("caption");
				int action = -1;
				String cmd = items[i].getAttribute("cmd");
				// A missing action gives -1. A non-numeric action makes parseInt throw
				// NumberFormatException.
				if (items[i].getAttribute("action") != null)
					action = Integer.parseInt(items[i].getAttribute("action"));

				if (items[i].getAttribute("type") == null || items[i].getAttribute("type").equals("item")) {
					Item item = new Item(owner, action, caption);
					if (cmd != null)
						item.defaultCommand.setName(cmd);
					menu.append(item);
					continue;
				}
				if (items[i].getAttribute("type").equals("submenu")) {
					// The submenu is found by id among the direct children of this menu node only.
					// If no node has that id, an empty Menu is attached instead.
					XmlNode submenuNode = menuNode.findById(items[i].getAttribute("menu"));
					Menu submenu;
					if (submenuNode != null)
						submenu = buildMenu(submenuNode, listener, owner);
					else
						submenu = new Menu(listener);
					SubmenuItem submenuItem = new SubmenuItem(owner, action, caption);
					submenuItem.setSubmenu(submenu);
					menu.append(submenuItem);
					continue;
				}
				if (items[i].getAttribute("type").equals("edititem")) {
					EditItem editItem = new EditItem(owner, action, caption);
					// The edit text defaults to an empty string when no value attribute is given.
					String value = "";
					if (items[i].getAttribute("value") != null)
						value = items[i].getAttribute("value");
					editItem.setText(value);
					menu.append(editItem);
					continue;
				}
				if (items[i].getAttribute("type").equals("switchitem")) {
					continue;
				}
				if (items[i].getAttribute("type").equals("slotitem")) {
					continue;
				}
			}

			return menu;
		} else {
			return null;
		}
	}
}
