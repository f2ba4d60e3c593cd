/*
 * Holds a dictionary as a list of tag definitions, kept as given and not copied; Kourier.isMeta
 * scans it in order to learn a tag ID's type.
 */
package com.kses.kmsg.kourier;

import java.util.List;

/**
 * A dictionary: the tag definitions that give each tag ID its type.
 */
public class KourierDictDef {

	private List<KourierTagDef> mTagDefinitions;

	public KourierDictDef(List<KourierTagDef> tagDefinitions)
	{
		mTagDefinitions = tagDefinitions;
	}

	public int getTagCount()
	{
		return mTagDefinitions.size();
	}

	public List<KourierTagDef> getTagDefinitions()
	{
		return mTagDefinitions;
	}
}
