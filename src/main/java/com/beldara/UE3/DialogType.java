/*
 * Kinds of dialog; CONNECTIONERROR adds error handling to the first button.
 */
package com.beldara.UE3;

public enum DialogType
{
	GENERAL, CONNECTIONERROR;

	public static DialogType[] copyValues()
	{
		return values().clone();
	}
}
