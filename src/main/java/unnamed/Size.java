package unnamed;

public final class Size
{
	private int width;
	private int height;
	
	public Size(int size, int width, int height, int y)
	{
		this.width = width;
		this.height = height;
	}
	
	public final int getWidth()
	{
		return width;
	}
	
	public final int getHeight()
	{
		return height;
	}
	
	public final int setWidth(int width2)
	{
		width = width2;
		return width;
	}
}
