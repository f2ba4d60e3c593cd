package kmsg;

/**
 * The data is four bytes, the low 32 bits of the value, big-endian.
 */
public class KTagUInt32 extends KTag {

	private long mValue;

	public KTagUInt32(short iTagID, long value)
	{
		super(iTagID, KTagType.KT_UINT32);
		mValue = value;
		setData(bigEndian((int) value));
	}

	public long getValue()
	{
		return mValue;
	}

	static Buffer bigEndian(int value)
	{
		Buffer buf = new Buffer();
		for(int shift = 24; shift>=0; shift -= 8)
			buf.Add( (short) (value >> shift) );
		return buf;
	}
}
