/*
 * Reads a sprite's layout from bytes, pairs it with an image, draws frames and measures their
 * size. Data with a "NIBE" header holds a table of cell rectangles, then frames made of parts that
 * each place one cell at an offset. Any other data is read as 12-byte records, each giving one
 * cell and a single-part frame. frameOrder maps a frame index to a stored frame; it is set to the
 * identity.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite
{
	private Image image;
	private int sequenceCount;
	private int[] frameOrder;
	private int currentFrame;
	private Bounds[] cells;
	private SpriteFrame[] frames;

	
	private static int readShort(byte[] data, int offset)
	{
		// Reads a big-endian signed 16-bit value. For example, bytes 0x00 0x05 give 5 and bytes
		// 0xFF 0xFE give -2.
		return (short)((data[offset] & 0xFF) << 8 | data[offset + 1] & 0xFF);
	}
	
	/**
	 * Layout after the 4-byte header: a cell count, then four shorts per cell (left, top, right,
	 * bottom). Next comes a frame count, then for each frame a part count followed by three shorts
	 * per part (cell index, x offset, y offset).
	 */
	private boolean readNibeFormat(byte[] data, int offset)
	{
		int pos = 4;
		if (pos >= data.length) {
			return false;
		}
		int boundCount = readShort(data, 4);
		pos += 2;
		cells = new Bounds[boundCount];
		for (int i = 0; i < boundCount; i++)
		{
			Bounds bounds = new Bounds(this);
			bounds.left = readShort(data, pos);
			bounds.top = readShort(data, pos + 2);
			bounds.right = readShort(data, pos + 4);
			bounds.bottom = readShort(data, pos + 6);
			pos += 8;
			cells[i] = bounds;
		}
		sequenceCount = readShort(data, pos);
		pos += 2;
		frames = new SpriteFrame[sequenceCount];
		for (int i = 0; i < sequenceCount; i++)
		{
			int partCount = readShort(data, pos);
			pos += 2;
			FramePart[] parts = new FramePart[partCount];
			for (int j = 0; j < partCount; j++)
			{
				FramePart part = new FramePart(this);
				part.cellIndex = readShort(data, pos);
				part.offsetX = readShort(data, pos + 2);
				part.offsetY = readShort(data, pos + 4);
				pos += 6;
				parts[j] = part;
			}
			frames[i] = new SpriteFrame(this);
			frames[i].parts = parts;
		}
		return true;
	}
	
	private boolean readRawFormat(byte[] data, int offset)
	{
		int pos = 0;
		if (data.length % 12 != 0) {
			return false;
		}
		// For example, 36 bytes give three cells and three frames. Frame i always uses cell i.
		sequenceCount = (data.length / 12);
		cells = new Bounds[sequenceCount];
		frames = new SpriteFrame[sequenceCount];
		for (int i = 0; i < sequenceCount; i++)
		{
			Bounds bounds = new Bounds(this);
			bounds.left = readShort(data, pos);
			bounds.top = readShort(data, pos + 2);
			bounds.right = readShort(data, pos + 4);
			bounds.bottom = readShort(data, pos + 6);
			FramePart part = new FramePart(this);
			part.cellIndex = i;
			part.offsetX = readShort(data, pos + 8);
			part.offsetY = readShort(data, pos + 10);
			SpriteFrame frame = new SpriteFrame(this);
			frame.parts = new FramePart[1];
			frame.parts[0] = part;
			cells[i] = bounds;
			frames[i] = frame;
			pos += 12;
		}
		return true;
	}
	
	/**
	 * Throws NullPointerException if image or data is null, or if data is shorter than the 4-byte
	 * header.
	 */
	public Sprite(Image image, byte[] data)
	{
		if ((image == null) || (data == null) || (data.length < 4)) {
			throw new NullPointerException("Sprite: wrong arguments");
		}
		// The header bytes are decoded with the platform's default charset before they are
		// compared with "NIBE".
		String header = new String(data, 0, 4);
		if (header.equals("NIBE")) {
			readNibeFormat(data, 4);
		} else {
			readRawFormat(data, 0);
		}
		this.image = image;
		currentFrame = 0;
		frameOrder = new int[frames.length];
		for (int i = 0; i < frames.length; i++) {
			frameOrder[i] = i;
		}
	}
	
	public final int getFrameCount()
	{
		return frameOrder.length;
	}
	
	/**
	 * Draws each part of the frame in order, so later parts are painted over earlier ones.
	 */
	public final void paint(Graphics g, int x, int y, int frameIndex)
	{
		SpriteFrame frame = frames[frameOrder[frameIndex]];
		for (int i = 0; i < frame.parts.length; i++)
		{
			FramePart part = frame.parts[i];
			Bounds cell = cells[part.cellIndex];
			int drawX = x + part.offsetX;
			int drawY = y + part.offsetY;
			BaseCanvas.drawImageClipped(g, image, cell.left, cell.top, cell.right, cell.bottom, drawX, drawY);
		}
	}
	
	/**
	 * Measures from the smallest offsetX + left to the largest offsetX + right over all parts. For
	 * example, parts at offsets 0 and 5 that both use a cell with left 0 and right 10 give 15 - 0
	 * = 15.
	 */
	public final int getWidth(int frameIndex)
	{
		int maxX = Integer.MIN_VALUE;
		SpriteFrame frame = frames[frameOrder[frameIndex]];
		for (int i = 0; i < frame.parts.length; i++)
		{
			FramePart part = frame.parts[i];
			Bounds cell = cells[part.cellIndex];
			maxX = Math.max(maxX, part.offsetX + cell.right);
		}
		int minX = Integer.MAX_VALUE;
		frame = frames[frameOrder[frameIndex]];
		for (int i = 0; i < frame.parts.length; i++)
		{
			FramePart part = frame.parts[i];
			Bounds cell = cells[part.cellIndex];
			minX = Math.min(minX, part.offsetX + cell.left);
		}
		return maxX - minX;
	}
	
	/**
	 * Takes the largest offsetY + bottom over all parts, minus the smallest offsetY.
	 */
	public final int getHeight(int frameIndex)
	{
		int maxY = Integer.MIN_VALUE;
		SpriteFrame frame = frames[frameOrder[frameIndex]];
		for (int i = 0; i < frame.parts.length; i++)
		{
			FramePart part = frame.parts[i];
			Bounds cell = cells[part.cellIndex];
			maxY = Math.max(maxY, part.offsetY + cell.bottom);
		}
		int minY = Integer.MAX_VALUE;
		frame = frames[frameOrder[frameIndex]];
		for (int i = 0; i < frame.parts.length; i++)
		{
			FramePart part = frame.parts[i];
			minY = Math.min(minY, part.offsetY);
		}
		return maxY - minY;
	}
}
