/*
 * Groups tags under a meta tag: it keeps only that tag's ID, not the tag itself, and holds the
 * added tags in order in a list that getTags returns directly.
 */
package kmsg;

import java.util.ArrayList;

/**
 * An object of a message: the tags that follow a meta tag, under the meta tag's ID.
 */
public class KourierObject {

	short mID;
	ArrayList <KTag> mTags;

	public KourierObject(KTag meta)
	{
		mID = meta.getTagID();
		mTags = new ArrayList <KTag>();
	}

	public short getID()
	{
		return mID;
	}

	public void addTag(KTag tag)
	{
		mTags.add(tag);
	}

	public ArrayList <KTag> getTags()
	{
		return mTags;
	}

	public short getTagCount()
	{
		return (short) mTags.size();
	}
}
