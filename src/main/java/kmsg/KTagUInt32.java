/*
 * Keeps the long for getValue and writes four big-endian bytes through bigEndian, which the other
 * number tags also use.
 */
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
		setData(bigEndian(value, 4));
	}

	public long getValue()
	{
		return mValue;
	}

	/**
	 * The low width bytes of value, big-endian; the number tags and KTagFloat write their data so.
	 */
	static Buffer bigEndian(long value, int width)
	{
		Buffer buf = new Buffer();
		// Shifts run from 8*(width-1) down to 0: for 4000000000 (0xEE6B2800) and width 4 they are
		// 24, 16, 8 and 0, which give EE 6B 28 00, since Add keeps each low byte.
		for(int shift = 8 * (width - 1); shift>=0; shift -= 8)
			buf.Add( (short) (value >> shift) );
		return buf;
	}
}
