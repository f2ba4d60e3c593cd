/*
 * Keeps the whole int for getValue but writes two bytes: 513 gives 02 01, while 65536 gives 00 00.
 */
package kmsg;

/**
 * The data is two bytes, the low 16 bits of the value, big-endian.
 */
public class KTagUInt16 extends KTag {

	private int mValue;

	public KTagUInt16(short iTagID, int value)
	{
		super(iTagID, KTagType.KT_UINT16);
		mValue = value;
		setData(KTagUInt32.bigEndian(value, 2));
	}

	public int getValue()
	{
		return mValue;
	}
}
