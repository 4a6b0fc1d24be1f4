/*
 * One-method contract: an implementer returns a string for a given tag.
 */
package com.dallerio.basic.bean;

public interface StringValueOnAppend {

	public String getAppendStringValue(String tag);
}
