/*
 * Encodes one tag into a byte stream and decodes it back. On the wire a tag is four header entries
 * followed by its data bytes: a tag ID, a type code, and a 16-bit big-endian data length split
 * over two entries. getTag writes this layout from the fields set by the constructor and setData.
 * parseTag reads the same layout from a Buffer's current position and builds the matching typed
 * tag through KTagFactory. Tags can be chained one after another through mNextTag.
 */
package kmsg;

public class KTag {
	
	public enum KTagType
	{
		KT_NULL,
		KT_STRING,
		KT_UINT32,
		KT_UINT16,
		KT_UINT8,
		KT_BYTES,
		KT_FLOAT 
	};
	
	/**
	 * Numeric type codes written into the header. getTag maps each KTagType to one of these and
	 * parseTag maps them back, so the two switches must stay in step.
	 */
	public static final int KTAG_TYPE_NULL = 0;
	public static final int KTAG_TYPE_STRING = 1;
	public static final int KTAG_TYPE_UINT32 = 2; 
	public static final int KTAG_TYPE_UINT16 = 3; 
	public static final int KTAG_TYPE_UINT8 = 4;
	public static final int KTAG_TYPE_BYTES = 5; 
	public static final int KTAG_TYPE_FLOAT = 6; 
	public static final int KTAG_DATA_LIMIT = 1024;
	public static final int KTAG_META_LEN = 4;
	
	public static final int KMSG_DATA_LIMIT = 1024;
	public static final int KMSG_META_LEN = 2;

	protected short mTagID;
	
	/**
	 * Number of data bytes getTag will write. It is set by setData and never exceeds
	 * KTAG_DATA_LIMIT.
	 */
	protected int mDataLength;
	
	public KTagType mType;
	
	protected Buffer mData;
	
	/**
	 * Next tag in a singly linked chain; null ends the chain.
	 */
	protected KTag mNextTag;

	protected KTag(short iTagID, KTagType iType)
	{
		mTagID = iTagID;
		mDataLength = 0;
		mType = iType;
		mData = null;
		mNextTag = null;
	}
	
	protected void setData(Buffer bs)
	{
		// The recorded length is capped at KTAG_DATA_LIMIT (1024), and getTag writes only that many
		// bytes. The buffer is stored as given.
		if( bs.Length() > KTAG_DATA_LIMIT )
			mDataLength = KTAG_DATA_LIMIT;
		else
			mDataLength = bs.Length();
		mData = bs;
	}
	
	public int getLength() 
	{
		// Whole encoded size is the data bytes plus the four header entries; for example, a
		// 10-byte value gives 14.
		return mDataLength + KTAG_META_LEN;
	}
	
	public int getDataLength()
	{ 
		return mDataLength; 
	}

	public KTagType getTagType()
	{ 
		return mType; 
	}

	public short getTagID()
	{ 
		return mTagID; 
	}

	/**
	 * Encodes into a fresh Buffer and copies every entry into bytes, so the array must hold at
	 * least getLength() entries. Returns what the Buffer overload returned, which is 0 when
	 * nothing was encoded.
	 */
	public int getTag(byte[] bytes, int len)
	{
		Buffer buf = new Buffer();
		int temp;
		
		temp = getTag(buf, len);
		
		for(int i = 0; i<buf.Length(); i++)
			bytes[i] = (byte) buf.Get(i);
			
		return temp;
	}
	
	public int getTag(Buffer buf, int len) 
	{
		// Returns 0 without writing when there is no buffer, no room, or the whole tag (header
		// included) would not fit in len.
		if( (buf == null) || (len <= 0) )
			return 0;
		
		if( (getLength()) > len )
			return 0;
		
		// First put the Tag ID number
		buf.Add( mTagID );
		buf.current_pos++;
		
		// Then put the Tag Type code
		switch(mType)
		{
		case KT_STRING:
			buf.Add( (short) KTAG_TYPE_STRING );
			break;
		case KT_UINT32:
			buf.Add( (short) KTAG_TYPE_UINT32);
			break;
		case KT_UINT16:
			buf.Add( (short) KTAG_TYPE_UINT16);
			break;
		case KT_UINT8:
			buf.Add( (short) KTAG_TYPE_UINT8);
			break;
		case KT_BYTES:
			buf.Add( (short) KTAG_TYPE_BYTES);
			break;
		case KT_FLOAT:
			buf.Add( (short) KTAG_TYPE_FLOAT);
			break;
		default:
			buf.Add( (short) KTAG_TYPE_NULL);
			break;
		}
		buf.current_pos++;
		
		// Then put the count of bytes comprising the data portion
		// First High byte		
		buf.Add( (short) (mDataLength / 0x100) );
		buf.current_pos++;
		
		// Now the lower byte i.e. no shift
		buf.Add( (short) (mDataLength - ((mDataLength / 0x100)*256) ) );
		buf.current_pos++;
		
		// Finally, put all valid data bytes to accommodate the Tag Type
		if( mDataLength > 0)
			for(int i = 0; i<mDataLength; i++)
				buf.Add( mData.Get(i) );
		
		// Returns the full encoded size. Only the first mDataLength bytes of mData were written
		// above, so data beyond KTAG_DATA_LIMIT is dropped.
		return this.getLength();
	}
	
	/**
	 * Reads one tag starting at buf.current_pos and leaves the position after what it consumed.
	 * Returns null when len is under the header size, when len cannot hold the header plus the
	 * announced data, or when the type code is unknown. In the last two cases the header has
	 * already been consumed.
	 */
	public static KTag parseTag(Buffer buf, int len)
	{
		KTag tag = null;
		short id;
		short type;
		int size = 0;
		
		if(len < KTAG_META_LEN)
			return null;
			
		
		id = buf.Get(buf.current_pos);
		buf.current_pos++;
		type = buf.Get(buf.current_pos);
		buf.current_pos++;
		
		// Get the total size of the data to follow: a 16-bit big-endian value,
		// each byte masked with 0xFF so it is read as unsigned
		size += ( buf.Get(buf.current_pos) & 0xFF ) * 256; 
		buf.current_pos ++;			
		// For header bytes 0x01 then 0x2C this yields 256 + 44 = 300.
		size += ( buf.Get(buf.current_pos) & 0xFF );
		buf.current_pos++;
		
		if( len < (KTAG_META_LEN+size) )
			return null;
		
			
		
		byte[] sbytes;
		String s;
		long intl;
		int inti;
		short ints;
		Buffer bdata;
		float asFloat;
		
		switch (type) {
		case KTAG_TYPE_STRING:
			sbytes = new byte[size];
			for(int i = 0; i<size; i++)
			{
				sbytes[i] = (byte) buf.Get(buf.current_pos);
				buf.current_pos++;
			}
		    // Decodes with the platform default charset; any trailing NUL bytes stay in the
		    // string.
		    s = new String(sbytes);
			tag = KTagFactory.createKTag(id, s);
			break;
		case KTAG_TYPE_UINT32:
			// Assembled in a long so values with the top bit set stay positive; for example, FF FF
			// FF FF gives 4294967295. The long argument makes the factory build a UInt32 tag.
			intl = ((long) (buf.Get(buf.current_pos) & 0xFF) << 24);
			buf.current_pos++;
			intl += ((buf.Get(buf.current_pos) & 0xFF) << 16);
			buf.current_pos++;
			intl += ((buf.Get(buf.current_pos) & 0xFF) << 8);
			buf.current_pos++;
			intl += ((buf.Get(buf.current_pos) & 0xFF));
			buf.current_pos++;
			tag = KTagFactory.createKTag(id, intl);
			break;
		case KTAG_TYPE_UINT16:
			// Stored in an int, which selects the factory's UInt16 overload.
			inti = (buf.Get(buf.current_pos) & 0xFF)<<8;
			buf.current_pos++;
			inti = inti + ((buf.Get(buf.current_pos) & 0xFF));
			buf.current_pos++;
			tag = KTagFactory.createKTag(id, inti);
			break;
		case KTAG_TYPE_UINT8:
			// Masked to 0..255 and kept as a short, which selects the factory's UInt8 overload.
			ints = (short)(0x0FF & buf.Get(buf.current_pos));
			buf.current_pos++;
			tag = KTagFactory.createKTag(id, ints);
			break;
		case KTAG_TYPE_BYTES:
			bdata = new Buffer();
			
			for(int i=0; i<size; i++)
			{
				bdata.Add(buf.Get(buf.current_pos));
				buf.current_pos++;
			}
			tag = KTagFactory.createKTag(id, bdata, size);
			break;
		case KTAG_TYPE_FLOAT:
			intl = (buf.Get(buf.current_pos)<<24) & (0xff000000);
			buf.current_pos++;
			intl = intl | ((buf.Get(buf.current_pos)<<16 )& (0xff0000));
			buf.current_pos++;
			intl = intl | ((buf.Get(buf.current_pos)<<8 )& (0xff00));
			buf.current_pos++;
			intl = intl | ((buf.Get(buf.current_pos)));
			buf.current_pos++;
			// The four bytes are taken as big-endian IEEE 754 bits and reinterpreted as a float.
			asFloat = Float.intBitsToFloat( (int) intl);
			tag = KTagFactory.createKTag(id, asFloat);
			break;
			
		case KTAG_TYPE_NULL:
			tag = KTagFactory.createKTag(id);
			break;
		default:
			tag = null;
			break;
		}
				
		return tag;
	}
	
	public int getMaxDataLength()
	{
	 // The base tag reports a maximum data length of zero.
	 return 0;	
	};

	public KTag getNextTag()
	{
		return mNextTag;
	}
	
	public void setNextTag( KTag tag)
	{
		mNextTag = tag;
	}
}
