/*
 * Builds typed tags in two ways. createKTag(KTag) makes a new tag of the same kind with the same
 * ID and value, chosen by the tag's declared type. The other overloads pick the tag kind from the
 * Java type of the value: none gives a null tag, String a string tag, long UInt32, float a float
 * tag, int UInt16, short UInt8, and a Buffer or byte array a bytes tag. Each overload taking an
 * int ID narrows it to short and delegates, keeping only the low 16 bits, so 65537 becomes 1.
 */
package kmsg;

public class KTagFactory {

	/**
	 * Returns null for a null tag or an unmatched type. Each cast relies on getTagType agreeing
	 * with the object's class; a mismatch throws ClassCastException.
	 */
	public static KTag createKTag(KTag tag)
	{
		if(tag == null)
		{
			return null;
		}
		
		switch(tag.getTagType())
		{
		case KT_NULL:
			return new KTagNull(tag.getTagID());
		case KT_STRING:
			KTagString tagS = (KTagString) tag;
			return new KTagString(tag.getTagID(), tagS.getValue());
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
			return new KTagBytes(tag.getTagID(), tagBytes.getbufValue());
		default:
		}
		
		return null;
	}
	
	public static KTag createKTag(short iTagID)
	{
		return new KTagNull(iTagID);
	}
	
	public static KTag createKTag(int iTagID)
	{
		return createKTag((short) iTagID);
	}
	
	public static KTag createKTag(short iTagID, String value)
	{
		return new KTagString(iTagID, value);
	}

	public static KTag createKTag(int iTagID, String value)
	{
		return createKTag((short) iTagID, value);
	}
		
	public static KTag createKTag(short iTagID, long value)
	{
		return new KTagUInt32(iTagID, value);
	}
	
	public static KTag createKTag(int iTagID, long value)
	{
		return createKTag((short) iTagID, value);
	}
	
	public static KTag createKTag(short iTagID, float value)
	{
		return new KTagFloat(iTagID, value);
	}
	
	public static KTag createKTag(int iTagID, float value)
	{
		return createKTag((short)iTagID, value);
	}
	
	/**
	 * An int value makes a 16-bit tag, not a 32-bit one; pass a long to get UInt32.
	 */
	public static KTag createKTag(short iTagID, int value)
	{
		return new KTagUInt16(iTagID, value);
	}

	public static KTag createKTag(int iTagID, int value)
	{
		return createKTag((short)iTagID, value);
	}
	
	public static KTag createKTag(short iTagID, short value)
	{
		return new KTagUInt8(iTagID, value);
	}
	
	public static KTag createKTag(int iTagID, short value)
	{
		return createKTag((short)iTagID, value);
	}
	
	public static KTag createKTag(short iTagID, Buffer bytes, int len)
	{
		return new KTagBytes(iTagID, bytes);
	}
	
	public static KTag createKTag(int iTagID, Buffer bytes, int len)
	{
		return createKTag((short)iTagID, bytes, len);
	}
	/**
	 * Wraps the array in a new Buffer before building the bytes tag.
	 */
	public static KTag createKTag(short iTagID, byte[]bytes, int len)
	{
		return new KTagBytes(iTagID, new Buffer(bytes));
	}
	
	public static KTag createKTag(int iTagID, byte[]bytes, int len)
	{
		return createKTag((short)iTagID, bytes, len);
	}
	
	/**
	 * Takes the length from the array itself; a null array throws NullPointerException.
	 */
	public static KTag createKTag(int iTagID, byte[]bytes)
	{
		return createKTag((short)iTagID, bytes, bytes.length);
	}
}
