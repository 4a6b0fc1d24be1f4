/*
 * One member a group question failed for, holding the resident id, name and error message.
 */
package com.dallerio.basic.bean;

public class GroukMemberDefeatedInfo {
	public String residentId; 
	public String name;
	public String errorMsg; 
}
