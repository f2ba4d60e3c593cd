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
		Buffer buf = new Buffer();
		buf.Add(value);
		setData(buf);
	}

	public short getValue()
	{
		return mValue;
	}
}
