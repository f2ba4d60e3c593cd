/*
 * Keeps two queues across calls: mBytesOut, which each sendMessage appends to and bytesOut drains
 * from the front, and mMessagesIn, which bytesIn fills and getMessage empties in arrival order.
 * Each bytesIn call starts from a fresh buffer, so no partial message carries over from one call
 * to the next.
 */
package kmsg;

import com.kses.kmsg.kourier.KourierDictDef;
import com.kses.kmsg.kourier.KourierTagDef;

import java.util.ArrayDeque;

/**
 * The protocol engine. sendMessage encodes a message onto the bytes waiting to go out, and
 * bytesOut hands them on. bytesIn decodes received bytes into messages that getMessage hands out
 * in order. On the wire a message is its ID and its number of tags, one byte each, then each tag
 * as KTag.getTag writes it. Each call returns null on success and the errors otherwise.
 */
public class Kourier {

	Buffer mBytesOut;
	ArrayDeque <KMsg> mMessagesIn;

	/**
	 * The tags on the wire carry their own types, so only isMeta consults a dictionary.
	 */
	public Kourier(KourierDictDef dict)
	{
		mBytesOut = new Buffer();
		mMessagesIn = new ArrayDeque <KMsg>();
	}

	/**
	 * A meta tag is one that the dictionary defines as KT_NULL; it opens an object.
	 */
	public boolean isMeta(KourierDictDef dict, short tagID)
	{
		// The scan runs in order, so when IDs repeat the first definition decides; an ID missing
		// from the dictionary is not meta. dict must not be null.
		for(KourierTagDef def : dict.getTagDefinitions())
		{
			if(def.getTagId() == tagID)
				return def.getTagType() == KTag.KTagType.KT_NULL;
		}
		return false;
	}

	public KourierErrors sendMessage(KMsg msg)
	{
		if(msg == null)
			return error(new KErrorNullPointer());

		// The ID and the count each go out as one byte, their low 8 bits; ID 1 with 5 tags gives
		// 01 05.
		mBytesOut.Add(msg.getMsgID());
		mBytesOut.Add(msg.getTagCount());
		// Resets the message's cursor, so a caller walking the same message loses its place.
		msg.gotoFirst();
		for(KTag tag = msg.getTag(); tag != null; tag = msg.getTag())
			tag.getTag(mBytesOut, tag.getLength());
		return null;
	}

	/**
	 * Moves up to len of the waiting bytes into bytes; the rest wait for the next call.
	 */
	public KourierErrors bytesOut(byte[] bytes, int len)
	{
		if(bytes == null)
			return error(new KErrorNullPointer());

		Buffer rest = new Buffer();
		// With 10 bytes waiting and len 3, bytes gets the first three and the other 7 stay queued;
		// the return value does not say how many bytes moved.
		for(int i = 0; i<mBytesOut.Length(); i++)
		{
			if(i < len)
				bytes[i] = (byte) mBytesOut.Get(i);
			else
				rest.Add(mBytesOut.Get(i));
		}
		mBytesOut = rest;
		return null;
	}

	/**
	 * Decodes the first len bytes of data, which hold whole messages. Decoding stops at a message
	 * whose tags do not parse; the messages before it are kept.
	 */
	public KourierErrors bytesIn(byte[] data, int len)
	{
		if(data == null)
			return error(new KErrorNullPointer());

		Buffer buf = new Buffer(data);
		// Runs while a whole header fits before len; a shorter fragment at the end is dropped
		// without an error.
		while(buf.current_pos + KTag.KMSG_META_LEN <= len)
		{
			KMsg msg = new KMsg(buf.Get(buf.current_pos));
			int tagCount = buf.Get(buf.current_pos + 1);
			buf.current_pos += KTag.KMSG_META_LEN;
			for(int i = 0; i<tagCount; i++)
			{
				// The limit is the number of bytes left before len, so a tag cut off by len parses
				// to null.
				KTag tag = KTag.parseTag(buf, len - buf.current_pos);
				if(tag == null)
					return error(new KErrorBadMessage());
				msg.addTag(tag);
			}
			mMessagesIn.add(msg);
		}
		return null;
	}

	/**
	 * Returns the oldest decoded message, or null when none is left.
	 */
	public KMsg getMessage()
	{
		return mMessagesIn.poll();
	}

	static KourierErrors error(Exception error)
	{
		KourierErrors errors = new KourierErrors();
		errors.addError(error);
		return errors;
	}
}
