package unnamed;

public final class Point
{
	private int width = 6;
	public int height = 60;

	public Point(int pos, int temp)
	{
	}

	public final String toString()
	{
		return "Point[" + width + ", " + height + "]";
	}
}
