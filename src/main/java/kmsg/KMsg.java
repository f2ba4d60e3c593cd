/*
 * Builds a message by appending tags while keeping a running byte size, which callers use to size
 * the array they pass to Kourier.bytesOut; Kourier.sendMessage reads the chain back with gotoFirst
 * and then getTag.
 */
package kmsg;

/**
 * A message: its ID and a chain of tags linked through KTag.setNextTag. gotoFirst and getTag walk
 * the chain.
 */
public class KMsg {

	short mMsgID;
	/**
	 * Kourier.sendMessage writes this count as one byte, so only its low 8 bits go out.
	 */
	short mTagCount;
	int mMsgBytes;
	KTag mFirstTag;
	KTag mLastTag;
	/**
	 * Starts null, so getTag returns null until gotoFirst has been called.
	 */
	KTag mCurrentTag;

	public KMsg(int messageID)
	{
		mMsgID = (short) messageID;
		mTagCount = 0;
		mMsgBytes = KTag.KMSG_META_LEN;
		mFirstTag = null;
		mLastTag = null;
		mCurrentTag = null;
	}

	public void addTag(KTag tag)
	{
		// The new tag ends the chain, whatever chain it was in before
		tag.setNextTag(null);
		if(mFirstTag == null)
			mFirstTag = tag;
		else
			mLastTag.setNextTag(tag);
		mLastTag = tag;
		mTagCount++;
		mMsgBytes += tag.getLength();
	}

	public short getMsgID()
	{
		return mMsgID;
	}

	public short getTagCount()
	{
		return mTagCount;
	}

	/**
	 * The size on the wire: the KMSG_META_LEN header bytes, then each tag.
	 */
	public int getMsgBytes()
	{
		return mMsgBytes;
	}

	public void gotoFirst()
	{
		mCurrentTag = mFirstTag;
	}

	/**
	 * Returns the current tag and moves on to the next; null past the last.
	 */
	public KTag getTag()
	{
		KTag tag = mCurrentTag;
		if(tag != null)
			mCurrentTag = tag.getNextTag();
		return tag;
	}
}
