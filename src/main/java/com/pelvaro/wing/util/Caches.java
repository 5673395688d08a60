/*
 * Wraps any Cache so that its put and get run synchronized on the one wrapper object, which
 * serializes calls from different threads that share this wrapper.
 */
package com.pelvaro.wing.util;

public final class Caches
{
	private Caches()
	{	
	}
	
	public final static Cache synchronizedCache(final Cache wrap)
	{
		return new SynchronizedCache(wrap);
	}
	
	private final static class SynchronizedCache implements Cache
	{
		/**
		 * Calls made directly on this wrapped cache do not take the wrapper's lock.
		 */
		private Cache wrapped = null;
		
		public SynchronizedCache(final Cache wrap)
		{
			this.wrapped = wrap;
		}	

		public synchronized void put(Object validityTag, Object key, Object value) 
		{
			this.wrapped.put(validityTag, key, value);
		}

		public synchronized Object get(Object validityTag, Object key) 
		{
			return this.wrapped.get(validityTag, key);
		}
	}
}
