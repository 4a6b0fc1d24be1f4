/*
 * Plain event carrying a result string along with a flag value.
 */
package com.dallerio.event;

public class ZxingEvent {
	public String flag;
	public String result;
}
