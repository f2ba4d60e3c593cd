/*
 * Keeps the float for getValue and writes its bits as data: 2.75f has bits 0x40300000, so the
 * bytes are 40 30 00 00.
 */
package kmsg;

/**
 * The data is the four bytes of the value's IEEE 754 bits, big-endian.
 */
public class KTagFloat extends KTag {

	private float mValue;

	public KTagFloat(short iTagID, float value)
	{
		super(iTagID, KTagType.KT_FLOAT);
		mValue = value;
		setData(KTagUInt32.bigEndian(Float.floatToIntBits(value), 4));
	}

	public float getValue()
	{
		return mValue;
	}
}
