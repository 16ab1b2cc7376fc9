/*
 * Represents one node of a parsed XML tree: a lower-cased name, a parent link, child nodes,
 * attributes and text. Creating a node with a parent appends it to that parent's children, so
 * child order is the order of construction. Attribute keys are lower-cased both when stored and
 * when looked up, which makes attribute access case-insensitive. The children list and the
 * attribute table are created only when first needed.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class XmlNode
{
	private String name = null;
	private XmlNode parent;
	private Vector children;
	private Hashtable attributes;
	private String text;

	
	public XmlNode() {}
	
	public XmlNode(String name, XmlNode parent)
	{
		this.name = name;
		if (name != null) {
			this.name = name.toLowerCase();
		}
		this.parent = parent;
		if (parent != null)
		{
			if (parent.children == null) {
				parent.children = new Vector();
			}
			parent.children.addElement(this);
			// The children list is trimmed after each append to keep its storage at the exact
			// size.
			parent.children.trimToSize();
		}
	}
	
	public final int getChildCount()
	{
		if (children == null) {
			return 0;
		}
		return children.size();
	}
	
	public final XmlNode getChild(int index)
	{
		if (children == null) {
			return null;
		}
		// An index outside 0 to getChildCount() - 1 throws ArrayIndexOutOfBoundsException.
		return (XmlNode)children.elementAt(index);
	}
	
	/**
	 * Searches only direct children, not the whole tree, and returns the first child whose id
	 * matches exactly.
	 */
	public final XmlNode findById(String id)
	{
		XmlNode n = null;
		
		if (hasNoChildren()	|| id == null)
			return null;

		for (int i = 0; i < getChildCount(); i++) {
			XmlNode node = getChild(i);
			if (node.getAttribute("id") == null)
				continue;
			
			if (node.getAttribute("id").equals(id)) {
				n = node;
				break;
			}
		}
		return n;
	}
	
	/**
	 * Returns null rather than an empty array when no child matches, so callers must check for
	 * null.
	 */
	public final XmlNode[] getChildrenByName(String name)
	{
		XmlNode[] nodes = null;
		if (name == null) {
			return null;
		}
		Vector vector = new Vector();
		for (int i = 0; i < getChildCount(); i++)
		{
			XmlNode node;
			if (((node = getChild(i)).name != null) && (node.name.equals(name.toLowerCase()))) {
				vector.addElement(node);
			}
		}
		if (vector.size() > 0)
		{
			nodes = new XmlNode[vector.size()];
			vector.copyInto(nodes);
		}
		return nodes;
	}
	
	/**
	 * True only when no child has ever been added.
	 */
	public final boolean hasNoChildren()
	{
		if (children == null) {
			return true;
		}
		return false;
	}
	
	public final String getAttribute(String key)
	{
		if ((key == null) || (attributes == null) || (!attributes.containsKey(key.toLowerCase()))) {
			return null;
		}
		return (String)attributes.get(key.toLowerCase());
	}
	
	public final void setAttribute(String key, String value)
	{
		if ((key == null) || (value == null)) {
			return;
		}
		if (attributes == null) {
			attributes = new Hashtable();
		}
		attributes.put(key.toLowerCase(), value);
	}
	
	public final String getName()
	{
		return name;
	}
	
	public final String getText()
	{
		return text;
	}
	
	public final void setText(String text)
	{
		this.text = text;
	}
	
	public final String toString()
	{
		return "[name:" + name + "]";
	}
}
