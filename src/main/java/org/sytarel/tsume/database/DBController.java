package org.sytarel.tsume.database;

import java.io.DataInputStream;
import java.util.HashMap;

/**
 * Database Controller, loads database data into memory and
 * provides methods to access database entries
 *
 */
public class DBController
{
	/**
	 * Category, character, and element maps.
	 */
	private HashMap categoriesMap = new HashMap();
	private HashMap charactersMap = new HashMap();
	private HashMap elementsMap = new HashMap();
	
	/**
	 * Load all categories from categories.db into memory
	 */
	private void loadAllCategories()
	{
		// try-with-resources closes the stream. Any failure, including a missing resource on the
		// first read, is only printed, and entries read before it stay in the map.
		try (DataInputStream dataInputStream = 
				new DataInputStream(getClass().getResourceAsStream("/data/categories.db")))
		{
			int nCategories = dataInputStream.readShort();
			for (int i = 0; i < nCategories; ++i)
			{
				DBCategory category = DBCategory.readCategory(dataInputStream);
				// A later entry with the same ID replaces the earlier one.
				categoriesMap.put(new Integer(category.categoryId), category);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns a single category
	 */
	public DBCategory getCategory(int categoryId)
	{
		// Returns null for an unknown ID or before loading.
		DBCategory category = (DBCategory)categoriesMap.get(new Integer(categoryId));
		return category;
	}

	/**
	 * Load all characters from characters.db into memory
	 */
	private void loadAllCharacters()
	{
		try (DataInputStream dataInputStream = 
				new DataInputStream(getClass().getResourceAsStream("/data/characters.db")))
		{
			// The character count is a four-byte int, unlike the two-byte counts in the other two
			// files.
			int nCharacters = dataInputStream.readInt();
			
			for (int i = 0; i < nCharacters; ++i)
			{
				DBCharacter character = DBCharacter.readCharacter(dataInputStream);
				charactersMap.put(new Integer(character.characterId), character);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns a single character
	 */
	public DBCharacter getCharacter(int characterId)
	{
		DBCharacter character = (DBCharacter)charactersMap.get(new Integer(characterId));
		return character;
	}
	
	/**
	 * Load all elements from elements.db into memory
	 */
	private void loadAllElements()
	{
		try (DataInputStream dataInputStream = 
				new DataInputStream(getClass().getResourceAsStream("/data/elements.db")))
		{
			int nElements = dataInputStream.readShort();
			for (int i = 0; i < nElements; ++i)
			{
				DBElement element = DBElement.readElement(dataInputStream);
				elementsMap.put(new Integer(element.elementId), element);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns a single element
	 */
	public DBElement getElement(int elementId)
	{
		DBElement element = (DBElement)elementsMap.get(new Integer(elementId));
		return element;
	}
	
	/**
	 * Calls all the load__() functions
	 */
	private void loadAll()
	{
		loadAllCategories();
		loadAllCharacters();
		loadAllElements();
	}
	
	static DBController controllerInstance = null;
	private DBController() { }
	
	/**
	 * Returns a reference to the current DBController object in the system.
	 */
	public static DBController getInstance()
	{
		// Returns null until createInstance has been called.
		return controllerInstance;
	}	

	/**
	 * This method creates a new DBController and initializes it.
	 */
	public static void createInstance()
	{
		// Assigned before loadAll, so DBElement objects built during loading get this controller
		// from getInstance.
		controllerInstance = new DBController();
		controllerInstance.loadAll();
	}
}
