/*
 * Keeps the short for getValue and writes one byte: 200 gives C8, and 300 would give 2C.
 */
package kmsg;

/**
 * The data is one byte, the low 8 bits of the value.
 */
public class KTagUInt8 extends KTag {

	private short mValue;

	public KTagUInt8(short iTagID, short value)
	{
		super(iTagID, KTagType.KT_UINT8);
		mValue = value;
		setData(KTagUInt32.bigEndian(value, 1));
	}

	public short getValue()
	{
		return mValue;
	}
}
