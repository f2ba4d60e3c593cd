/*
 * Pairs a wire tag ID with its KTagType; RSM_Mock builds one per tag, and Kourier.isMeta reads a
 * KT_NULL type as a meta tag.
 */
package com.kses.kmsg.kourier;

import kmsg.KTag.KTagType;

/**
 * Defines one tag of a dictionary: its ID on the wire and the type of its value.
 */
public class KourierTagDef {

	private short mTagId;

	private KTagType mTagType;

	public KourierTagDef(short iTagId, KTagType iTagType)
	{
		mTagId = iTagId;
		mTagType = iTagType;
	}

	public short getTagId()
	{
		return mTagId;
	}

	public KTagType getTagType()
	{
		return mTagType;
	}
}
