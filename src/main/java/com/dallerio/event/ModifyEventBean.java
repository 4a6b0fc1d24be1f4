/*
 * Plain event holding a flag and some text, both as public mutable fields.
 */
package com.dallerio.event;

public class ModifyEventBean {
	public String flag;
	public String txt;
}
