package kmsg;

/**
 * Overloads pick the tag class from the Java type of the value: long gives UInt32, int gives
 * UInt16, short gives UInt8, float gives Float, String gives String, and Buffer or byte[] give
 * Bytes. The int-ID overloads narrow to short before delegating, so IDs above 32767 wrap to
 * negative.
 */
public class KTagFactory {

	/**
	 * Makes a new tag of the same kind and ID as the given one. Returns null for a null tag or an
	 * unrecognised type.
	 */
	public static KTag createKTag(KTag tag)
	{
		Buffer buf = new Buffer();;
		
		if(tag == null)
		{
			return null;
		}
		
		switch(tag.getTagType())
		{
		case KT_NULL:
			return new KTagNull(tag.getTagID());
		case KT_STRING:
			// Each cast relies on mType matching the subclass. A mismatch throws
			// ClassCastException.
			KTagString tagS = (KTagString) tag;
			String temp = tagS.getValue();
			return new KTagString(tag.getTagID(), temp);
		case KT_UINT32:
			KTagUInt32 tagU32 = (KTagUInt32) tag;
			return new KTagUInt32(tag.getTagID(), tagU32.getValue());
		case KT_FLOAT:
			KTagFloat tagF = (KTagFloat) tag;
			return new KTagFloat(tag.getTagID(), tagF.getValue());
		case KT_UINT16:
			KTagUInt16 tagU16 = (KTagUInt16) tag;
			return new KTagUInt16(tag.getTagID(), tagU16.getValue());
		case KT_UINT8:
			KTagUInt8 tagU8 = (KTagUInt8) tag;
			return new KTagUInt8(tag.getTagID(), tagU8.getValue());
		case KT_BYTES:
			KTagBytes tagBytes = (KTagBytes) tag;
			buf = tagBytes.getbufValue();
			return new KTagBytes(tag.getTagID(),buf);
		default:
		}
		
		return null;
	}
	
	public static KTag createKTag(short iTagID)
	{
		KTagNull tag = new KTagNull(iTagID);
		return tag;
	}
	
	public static KTag createKTag(int iTagID)
	{
		return createKTag((short) iTagID);
	}
	
	public static KTag createKTag(short iTagID, String value)
	{
		KTagString tag = new KTagString(iTagID, value);
		return tag;
	}

	public static KTag createKTag(int iTagID, String value)
	{
		return createKTag((short) iTagID, value);
	}
		
	public static KTag createKTag(short iTagID, long value)
	{
		KTagUInt32 tag = new KTagUInt32(iTagID, value);
		return tag;
	}
	
	public static KTag createKTag(int iTagID, long value)
	{
		return createKTag((short) iTagID, value);
	}
	
	public static KTag createKTag(short iTagID, float value)
	{
		KTagFloat tag = new KTagFloat(iTagID, value);
		return tag;
	}
	
	public static KTag createKTag(int iTagID, float value)
	{
		return createKTag((short)iTagID, value);
	}
	
	public static KTag createKTag(short iTagID, int value)
	{
		KTagUInt16 tag = new KTagUInt16(iTagID, value);
		return tag;
	}

	public static KTag createKTag(int iTagID, int value)
	{
		return createKTag((short)iTagID, value);
	}
	
	public static KTag createKTag(short iTagID, short value)
	{
		KTagUInt8 tag = new KTagUInt8(iTagID, value);
		return tag;
	}
	
	public static KTag createKTag(int iTagID, short value)
	{
		return createKTag((short)iTagID, value);
	}
	
	public static KTag createKTag(short iTagID, Buffer bytes, int len)
	{
		KTagBytes tag = new KTagBytes(iTagID, bytes);
		return tag;
	}
	
	public static KTag createKTag(int iTagID, Buffer bytes, int len)
	{
		return createKTag((short)iTagID, bytes, len);
	}
	public static KTag createKTag(short iTagID, byte[]bytes, int len)
	{
		Buffer buf = new Buffer(bytes);
		KTagBytes tag = new KTagBytes(iTagID, buf);
		return tag;
	}
	
	public static KTag createKTag(int iTagID, byte[]bytes, int len)
	{
		return createKTag((short)iTagID, bytes, len);
	}
	
	/**
	 * bytes must be non-null because its length is read here.
	 */
	public static KTag createKTag(int iTagID, byte[]bytes)
	{
		return createKTag((short)iTagID, bytes, bytes.length);
	}
}
