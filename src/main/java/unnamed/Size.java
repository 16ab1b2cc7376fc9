/*
 * Holds a changeable x position and a width; setX stores the new x and returns it.
 */
package unnamed;

public final class Size
{
	private int x;
	private int width;
	
	public Size(int size, int x, int width, int height)
	{
		this.x = x;
		this.width = width;
	}
	
	public final int getX()
	{
		return x;
	}
	
	public final int getWidth()
	{
		return width;
	}
	
	public final int setX(int x)
	{
		this.x = x;
		return this.x;
	}
}
