/*
 * Wraps raw bytes as a KT_BYTES tag; getbufValue hands out the data buffer itself.
 */
package kmsg;

/**
 * The data is the buffer, stored as given.
 */
public class KTagBytes extends KTag {

	public KTagBytes(short iTagID, Buffer value)
	{
		super(iTagID, KTagType.KT_BYTES);
		setData(value);
	}

	public byte[] getValue()
	{
		byte[] bytes = new byte[mData.Length()];
		// Get gives 0 to 255, and the cast restores the signed byte: 255 becomes -1.
		for(int i = 0; i<bytes.length; i++)
			bytes[i] = (byte) mData.Get(i);
		return bytes;
	}

	public Buffer getbufValue()
	{
		return mData;
	}
}
