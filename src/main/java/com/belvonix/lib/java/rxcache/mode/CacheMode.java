/*
 * Enumerates four cache placements: none, memory only, disk only, or both.
 */
package com.belvonix.lib.java.rxcache.mode;

public enum CacheMode {

	NONE,

	ONLY_MEMORY,

	ONLY_DISK,

	BOTH
}
