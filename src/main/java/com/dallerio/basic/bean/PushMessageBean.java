/*
 * Serializable pairing of an alert with its message payload; either may be null.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;

public class PushMessageBean implements Serializable {
	public PushMessageAlertBean alert;
	public PushMessagemsgBean msg;

}
