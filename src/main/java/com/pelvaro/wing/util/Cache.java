/*
 * Declares a key-value cache whose put and get each also take a validity tag; Entry is a small
 * holder pairing such a tag with stored data.
 */
package com.pelvaro.wing.util;

public interface Cache
{
	public static class Entry
	{
		private Object validityTag = null;
		private Object data = null;
		
		public Entry(Object newValidityTag, Object newData)
		{
			this.validityTag = newValidityTag;
			this.data = newData;
		}
		
		public Object getValidityTag()
		{
			return this.validityTag;
		}
		
		public Object getData()
		{
			return this.data;
		}
	}
	
	public void put(Object validityTag, Object key, Object value);
	public Object get(Object validityTag, Object key);
}
