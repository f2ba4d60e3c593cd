/*
 * Backs both Kourier's queue of outgoing bytes and each tag's data; writers append with Add while
 * parsers read by index from current_pos.
 */
package kmsg;

import java.util.Arrays;

/**
 * A growable store of bytes. Add always appends at the end; Get gives each byte unsigned, 0 to 255.
 * current_pos is a cursor for readers such as KTag.parseTag, which move it themselves.
 */
public class Buffer {

	public int current_pos;

	private byte[] mBytes;

	private int mLength;

	public Buffer()
	{
		mBytes = new byte[16];
		mLength = 0;
		current_pos = 0;
	}

	public Buffer(byte[] bytes)
	{
		mBytes = bytes.clone();
		mLength = bytes.length;
		current_pos = 0;
	}

	/**
	 * Appends the low 8 bits of value.
	 */
	public void Add(short value)
	{
		// When full, the array grows to 2n+16: 16 bytes become 48, and an empty array given to the
		// constructor becomes 16.
		if( mLength == mBytes.length )
			mBytes = Arrays.copyOf(mBytes, 2 * mLength + 16);
		mBytes[mLength] = (byte) value;
		mLength++;
	}

	public short Get(int index)
	{
		return (short) (mBytes[index] & 0xFF);
	}

	public int Length()
	{
		return mLength;
	}
}
