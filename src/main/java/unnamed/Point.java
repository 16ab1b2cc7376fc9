/*
 * Holds an x and y pair with fixed initial values 6 and 60, and prints them as text.
 */
package unnamed;

public final class Point
{
	private int x = 6;
	public int y = 60;

	public Point(int pos, int temp)
	{
	}

	public final String toString()
	{
		return "Point[" + x + ", " + y + "]";
	}
}
