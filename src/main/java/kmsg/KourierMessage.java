package kmsg;

import com.kses.kmsg.kourier.KourierDictDef;

import java.util.ArrayList;

public class KourierMessage {

	short mMessageID;
	ArrayList <KTag> mTags;
	ArrayList <KourierObject> mObjects;
	KourierErrors mLastErrors;
	
	public KourierMessage(short iMessageID)
	{
		mTags = new ArrayList <KTag>();
		mObjects = new ArrayList <KourierObject>();
		
		mMessageID = iMessageID;
		mTags.clear(); // init to zero contained tags
		mObjects.clear(); // init to zero contained objects
	}
	
	public KourierMessage()
	{
		mTags = new ArrayList <KTag>();
		mObjects = new ArrayList <KourierObject>();

		mMessageID = 0;
		mTags.clear(); // init to zero contained tags
		mObjects.clear(); // init to zero contained objects
	}
	
	public short getID()
	{
		return mMessageID;
	}

	/**
	 * The counts are narrowed to short, so more than 32767 entries wrap.
	 */
	public short getTagCount()
	{
		return (short) mTags.size();
	}

	public short getObjectCount()
	{
		return (short) mObjects.size();
	}

	public ArrayList <KTag> getTags()
	{
		return mTags;
	}

	public ArrayList <KourierObject> getObjects()
	{
		return mObjects;
	}

	/**
	 * Builds and returns a new message from kmsg. This instance only keeps the errors. With a null
	 * dict or kmsg it records a null-pointer error and returns null. Otherwise getLastErrors is
	 * null afterwards.
	 */
	public KourierMessage parseKMsg(KourierDictDef dict, KMsg kmsg)
	{
		KourierMessage message = null;
		KourierObject object;
		ArrayList <KTag> tagvect = new ArrayList <KTag>();

		if(mLastErrors != null)
		{
			mLastErrors = null;
		}

		if(dict==null || kmsg==null)
		{
			mLastErrors = new KourierErrors();
			mLastErrors.addError(new KErrorNullPointer());
			return null;
		}

		// Create the new parsed message
		message = new KourierMessage(kmsg.getMsgID());

		tagvect.clear();
		// Rewinds kmsg so that getTag walks from the first tag; the walk stops at null. Tags that
		// cannot be copied are dropped.
		kmsg.gotoFirst();
		KTag ktagcopy;

		// Create a vect of key tags from KMsg by copy
		KTag ktag = kmsg.getTag();

		while( ktag != null)
		{
			ktagcopy = KTagFactory.createKTag(ktag);
			if(ktagcopy != null)
			{
				tagvect.add(ktagcopy);
			}
			ktag = kmsg.getTag();
		}

		object = null;
		// Order matters. A meta tag opens a new object, and the non-meta tags after it go into
		// that object until the next meta tag. Tags before the first meta tag belong to the
		// message itself.
		for(int i = 0; i<tagvect.size(); i++)
		{
			KTag tag = tagvect.get(i);
			Kourier kourier = new Kourier(dict);
			if( kourier.isMeta(dict, tag.getTagID() ))
			{
				// Start a new object; following tags belong to it
				object = new KourierObject( tag );
				message.addObject(object);
			} else {
				// If object has not been created yet, add tag to message
				if(object == null)
				{
					message.addTag(tag);
				} else {
					// Add tag to the current object
					object.addTag(tag);
				}
			}
		}

		return message;
	}

	public KourierErrors getLastErrors()
	{
		return mLastErrors;
	}

	public void addTag(KTag ktag)
	{
		mTags.add(ktag);
	}

	public void addObject(KourierObject object)
	{
		mObjects.add(object);
	}

	public void clearKTagVect(ArrayList<KTag> vect)
	{
		if(vect != null)
			vect.clear();
	}
}
