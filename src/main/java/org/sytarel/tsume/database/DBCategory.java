package org.sytarel.tsume.database;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

/**
 * An object that stores which kanji belong to a given category.
 */
public class DBCategory
{
	/**
	 * Unique Category ID Code
	 */
	public int categoryId;

	/**
	 * Category name
	 */
	public String categoryName;

	/**
	 * Character IDs of the kanji in this category.
	 */
	public int[] members;
	
	private DBCategory(int _categoryId, String _categoryName, int nMembers)
	{
		categoryId = _categoryId;
		categoryName = _categoryName;
		members = new int[nMembers];
	}

	/**
	 * Shuffle the <code>members</code> array.
	 */
	public void shuffle()
	{
		Random random = new Random();
		
		// Fisher-Yates shuffle: position i swaps with a random index in 0..i, itself included, so
		// every order is equally likely.
		for (int i = members.length - 1; i > 0; --i)
		{
			int r = random.nextInt(i + 1);
			
			int temp;
			temp = members[i];
			members[i] = members[r];
			members[r] = temp;
		}
	}
	
	/**
	 * Loads a DBCategory object from <code>categories.db</code>
	 */
	public static DBCategory readCategory(DataInputStream dataInputStream) throws IOException
	{
		// The ID and member count are signed shorts; a negative count makes the array allocation
		// throw.
		int categoryId = dataInputStream.readShort();
		String categoryName = dataInputStream.readUTF();
		
		int nMembers = dataInputStream.readShort();
		
		DBCategory category = new DBCategory(categoryId, categoryName, nMembers);
		for (int i = 0; i < nMembers; ++i)
		{
			category.members[i] = dataInputStream.readShort();
		}
		
		return category;
	}
}
