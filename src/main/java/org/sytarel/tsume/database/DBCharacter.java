package org.sytarel.tsume.database;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A kanji character with its readings and meanings.
 */
public class DBCharacter
{
	/**
	 * Character ID of this character.
	 */
	public int characterId;

	/**
	 * Unique Element ID of the element that corresponds
	 *  to this Kanji character.
	 */
	public int elementId;

	/**
	 * Note that all Japanese strings are Java-Unicode.
	 * Japanese strings are all stored in Unicode!
	 */
	public String[][] readings;
	public String[] meanings;

	/**
	 * Orders by group first, then by index within a group; equals compares the same two fields.
	 */
	public static class ReadingIndex implements Comparable
	{
		public int group;
		public int index;
		
		public boolean equals(Object obj)
		{
			if (obj != null)
			{
				if (obj.getClass() == ReadingIndex.class)
				{
					ReadingIndex compareIndex = (ReadingIndex) obj;
					return (compareIndex.group == group && compareIndex.index == index);
				}
			}
			return false;
		}
		
		/**
		 * Only an exact ReadingIndex is accepted; null or a subclass throws ClassCastException.
		 */
		public int compareTo(Object obj) throws ClassCastException
		{
			if (obj != null)
			{
				if (obj.getClass() == ReadingIndex.class)
				{
					ReadingIndex compareIndex = (ReadingIndex) obj;
					if (compareIndex.group == group)
					{
						return (index - compareIndex.index);
					}
					else
					{
						return (group - compareIndex.group);
					}
				}
			}
			
			throw new ClassCastException();
		}
		
		public ReadingIndex(int group, int index)
		{
			this.group = group;
			this.index = index;
		}		
	}
	
	/**
	 * Debug dump: the two ID lines, the group count, one line per reading group with each reading
	 * followed by '|', then all meanings on one line.
	 */
	public String toString()
	{
		String dump = "";
		
		dump += "C" + characterId + "\n";
		dump += "E" + elementId + "\n";
		
		dump += readings.length + " {\n";
		
		for (int i = 0; i < readings.length; ++i)
		{
			dump += "  ";
			for (int j = 0; j < readings[i].length; ++j)
			{
				dump += readings[i][j] + "|";
			}
			dump += "\n";
		}
		dump += "}\n";
		
		for (int k = 0; k < meanings.length; ++k)
		{
			dump += meanings[k] + "|";
		}
		dump += "\n";
		
		return dump;
	}
	
	private DBCharacter() { }

	/**
	 * Loads a single DBCharacter object from <code>characters.db</code>
	 */
	public static DBCharacter readCharacter(DataInputStream dataInputStream) throws IOException
	{
		DBCharacter character = new DBCharacter();
		
		character.characterId = dataInputStream.readShort();
		character.elementId = dataInputStream.readShort();

		// readings and meanings run in parallel: meanings[i] belongs to reading group i.
		int nReadingMeaningLists = dataInputStream.readByte();
		character.readings = new String[nReadingMeaningLists][];
		character.meanings = new String[nReadingMeaningLists];

		for (int i = 0; i < nReadingMeaningLists; ++i)
		{
			// The count includes the meaning, which precedes the readings
			int nReadingMeanings = dataInputStream.readByte();
			// A count of 3 gives one meaning and two readings; a count of 0 makes this allocation
			// throw.
			character.readings[i] = new String[nReadingMeanings - 1];
			
			character.meanings[i] = dataInputStream.readUTF();
			for (int j = 0; j < nReadingMeanings - 1; j++)
				character.readings[i][j] = dataInputStream.readUTF();
		}

		return character;
	}
}
