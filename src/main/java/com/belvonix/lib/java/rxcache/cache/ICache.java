/*
 * Contract for a string-keyed byte-array store with get, put, remove, contains and clear
 * operations.
 */
package com.belvonix.lib.java.rxcache.cache;

public interface ICache {

	byte[] get(String key, boolean list);

	boolean put(String key, byte[] entity);

	boolean remove(String key);

	boolean contains(String key);

	boolean clear();
}
