/*
 * Checks tag conversions in both directions: a Codec built on a four-entry dictionary makes tags
 * by ID and reads them back as each type, KTagFactory copies a tag, and every tag type is written
 * with getTag and parsed back with KTag.parseTag.
 */
package kmsg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.kses.kmsg.kourier.KourierDictDef;
import com.kses.kmsg.kourier.KourierTagDef;
import kmsg.KTag.KTagType;

import java.util.Arrays;

import org.junit.Test;

public class KTagTest {

	/**
	 * IDs 1 to 4 are typed UINT16, STRING, BYTES and UINT8; every other ID is absent.
	 */
	final Codec codec = new Codec(new KourierDictDef(Arrays.asList(
		new KourierTagDef((short) 1, KTagType.KT_UINT16),
		new KourierTagDef((short) 2, KTagType.KT_STRING),
		new KourierTagDef((short) 3, KTagType.KT_BYTES),
		new KourierTagDef((short) 4, KTagType.KT_UINT8))));

	@Test
	public void codecBuildsTheDictionaryTypeAndReadsItBack()
	{
		// ID 1 is UINT16 in the dictionary, so the long 513 is expected to become a UINT16 tag
		// whose data is 0x0201, the bytes 2, 1.
		KTag tag = codec.getTag(1, 513L);
		assertEquals(KTagType.KT_UINT16, tag.getTagType());
		assertEquals("513", codec.getString(tag));
		assertEquals(513L, codec.getUInt32(tag));
		assertEquals(513f, codec.getFloat(tag), 0f);
		assertArrayEquals(new byte[] {2, 1}, codec.getBytes(tag));

		// A number's bytes read back at its tag type's width; a float goes in as its IEEE bits
		assertEquals(513, codec.getUInt16(codec.getTag(3, codec.getBytes(tag))));
		assertEquals(200, codec.getUInt8(codec.getTag(3, codec.getBytes(KTagFactory.createKTag(3, (short) 200)))));
		assertEquals(200, codec.getUInt8(codec.getTag(4, new byte[] {(byte) 200})));
		// 4000000000 is above the int range, so getting it back shows that all four bytes are read
		// as unsigned.
		assertEquals(4000000000L, codec.getUInt32(codec.getTag(3, codec.getBytes(KTagFactory.createKTag(3, 4000000000L)))));
		assertEquals(2.75f, codec.getFloat(codec.getTag(3, codec.getBytes(KTagFactory.createKTag(3, 2.75f)))), 0f);
		assertEquals(2.75f, codec.getFloat(codec.getTag(3, 2.75f)), 0f);

		// ID 2 is a string in the dictionary, yet the int 7 is still expected to come back through
		// getUInt8 as 7.
		assertEquals((short) 7, codec.getUInt8(codec.getTag(2, 7)));
		// An ID the dictionary lacks gives a tag with no value
		assertEquals(KTagType.KT_NULL, codec.getTag(9, "x").getTagType());
	}

	@Test
	public void factoryCopiesATag()
	{
		// The -1 checks that a byte with its top bit set survives the copy.
		KTag tag = KTagFactory.createKTag(3, new byte[] {1, -1});
		KTag copy = KTagFactory.createKTag(tag);
		assertNotSame(tag, copy);
		assertEquals(3, copy.getTagID());
		assertArrayEquals(new byte[] {1, -1}, codec.getBytes(copy));
	}

	@Test
	public void everyTypeGoesOnTheWireAndComesBack()
	{
		KTag[] tags = {
			KTagFactory.createKTag(1),
			KTagFactory.createKTag(2, "ab"),
			KTagFactory.createKTag(3, 4000000000L),
			KTagFactory.createKTag(4, 65535),
			KTagFactory.createKTag(5, (short) 200),
			KTagFactory.createKTag(6, 0.1f),
			KTagFactory.createKTag(7, new byte[] {0, -128, 127}) };
		for(KTag tag : tags)
		{
			Buffer buf = new Buffer();
			// getTag is expected to return the number of bytes it wrote, which must equal
			// getLength.
			assertEquals(tag.getLength(), tag.getTag(buf, tag.getLength()));
			// parseTag reads from current_pos, so the cursor goes back to the start; the last
			// check then shows that parsing used up exactly this tag's bytes.
			buf.current_pos = 0;
			KTag back = KTag.parseTag(buf, buf.Length());
			assertEquals(tag.getTagID(), back.getTagID());
			assertEquals(tag.getTagType(), back.getTagType());
			assertEquals(codec.getString(tag), codec.getString(back));
			assertEquals(buf.Length(), buf.current_pos);
		}

		// The header: ID, type code, 16-bit length, then the data
		byte[] bytes = new byte[6];
		tags[1].getTag(bytes, 6);
		// "ab" is two bytes, so the 16-bit length is written big-endian as 0, 2.
		assertArrayEquals(new byte[] {2, KTag.KTAG_TYPE_STRING, 0, 2, 'a', 'b'}, bytes);

		// Data past KTAG_DATA_LIMIT is left off, so the bytes agree with the header's length
		KTag big = KTagFactory.createKTag(7, new byte[KTag.KTAG_DATA_LIMIT + 1]);
		Buffer buf = new Buffer();
		big.getTag(buf, big.getLength());
		assertEquals(big.getLength(), buf.Length());
	}
}
