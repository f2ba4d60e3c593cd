/*
 * Checks Kourier end to end with RSM_Mock's dictionary: a message goes out through sendMessage and
 * bytesOut and comes back through bytesIn and getMessage, cut-short or null input gives the
 * matching error, and KourierMessage.parseKMsg is expected to sort a message's tags into top-level
 * tags and objects.
 */
package kmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import kmsg.RSM_Mock.RSM_TagID;

public class KourierTest {

	final RSM_Mock rsm = new RSM_Mock();

	/**
	 * TAG_SITE_LABEL comes before any meta tag and so stays at message level; TAG_NET_IF_NAME
	 * falls under TAG_NET_IF_CFG and TAG_SITE_STATE under TAG_SITE_CFG, as the parseKMsg test
	 * expects.
	 */
	KMsg message()
	{
		KMsg msg = new KMsg(1);
		msg.addTag(KTagFactory.createKTag(RSM_TagID.TAG_SITE_LABEL.ordinal(), 99L));
		msg.addTag(KTagFactory.createKTag(RSM_TagID.TAG_NET_IF_CFG.ordinal()));
		msg.addTag(KTagFactory.createKTag(RSM_TagID.TAG_NET_IF_NAME.ordinal(), "usb0"));
		msg.addTag(KTagFactory.createKTag(RSM_TagID.TAG_SITE_CFG.ordinal()));
		msg.addTag(KTagFactory.createKTag(RSM_TagID.TAG_SITE_STATE.ordinal(), (short) 2));
		return msg;
	}

	byte[] encode(KMsg msg)
	{
		Kourier kourier = new Kourier(rsm.DictDef);
		assertNull(kourier.sendMessage(msg));
		byte[] bytes = new byte[msg.getMsgBytes()];
		// bytesOut moves at most len bytes; the rest come with the next call
		byte[] head = new byte[3];
		assertNull(kourier.bytesOut(head, 3));
		// tail is sized for the whole message but only receives what is left after the first 3
		// bytes, so only that much is copied out of it.
		byte[] tail = new byte[bytes.length];
		assertNull(kourier.bytesOut(tail, tail.length));
		System.arraycopy(head, 0, bytes, 0, 3);
		System.arraycopy(tail, 0, bytes, 3, bytes.length - 3);
		return bytes;
	}

	@Test
	public void messageGoesOutAndComesBack()
	{
		KMsg msg = message();
		byte[] bytes = encode(msg);
		Kourier kourier = new Kourier(rsm.DictDef);
		assertNull(kourier.bytesIn(bytes, bytes.length));
		KMsg back = kourier.getMessage();
		// The second null shows the bytes held exactly one message.
		assertNull(kourier.getMessage());

		assertEquals(1, back.getMsgID());
		assertEquals(5, back.getTagCount());
		// Equal sizes show that each parsed tag takes as many bytes as the tag that was sent.
		assertEquals(msg.getMsgBytes(), back.getMsgBytes());
		msg.gotoFirst();
		back.gotoFirst();
		for(KTag tag = msg.getTag(); tag != null; tag = msg.getTag())
		{
			KTag got = back.getTag();
			assertEquals(tag.getTagID(), got.getTagID());
			assertEquals(tag.getTagType(), got.getTagType());
		}
		assertNull(back.getTag());
	}

	@Test
	public void cutShortOrMissingBytesAreErrors()
	{
		byte[] bytes = encode(message());
		Kourier kourier = new Kourier(rsm.DictDef);
		// One byte short cuts off the last tag, TAG_SITE_STATE, so its message is not queued;
		// since it was the only message, getMessage has nothing to return.
		KourierErrors err = kourier.bytesIn(bytes, bytes.length - 1);
		assertTrue(err.toString().contains("KErrorBadMessage"));
		assertNull(kourier.getMessage());
		assertTrue(kourier.bytesIn(null, 0).toString().contains("KErrorNullPointer"));
		assertTrue(kourier.sendMessage(null).toString().contains("KErrorNullPointer"));
	}

	@Test
	public void parseKMsgGroupsTagsUnderMetaTags()
	{
		KourierMessage km = new KourierMessage().parseKMsg(rsm.DictDef, message());
		assertEquals(1, km.getID());
		assertEquals(1, km.getTagCount());
		assertEquals(RSM_TagID.TAG_SITE_LABEL.ordinal(), km.getTags().get(0).getTagID());
		assertEquals(2, km.getObjectCount());
		KourierObject net = km.getObjects().get(0);
		assertEquals(RSM_TagID.TAG_NET_IF_CFG.ordinal(), net.getID());
		assertEquals("usb0", ((KTagString) net.getTags().get(0)).getValue());
		KourierObject site = km.getObjects().get(1);
		assertEquals(RSM_TagID.TAG_SITE_CFG.ordinal(), site.getID());
		assertEquals(1, site.getTagCount());
	}

	@Test
	public void parseKMsgWithoutDictionaryOrMessageIsNull()
	{
		KourierMessage parser = new KourierMessage();
		// The same parser is reused, so getLastErrors is expected to reflect the latest call each
		// time.
		assertNull(parser.parseKMsg(null, message()));
		assertTrue(parser.getLastErrors().toString().contains("KErrorNullPointer"));
		assertNull(parser.parseKMsg(rsm.DictDef, null));
		assertTrue(parser.getLastErrors().toString().contains("KErrorNullPointer"));
	}
}
