/*
 * Plain event carrying a resident's id and name as public fields.
 */
package com.dallerio.event;

public class SendDrugEvent {
	public String residentid;
	public String residentname;
}
