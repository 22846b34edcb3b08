/*
 * Purchase outcomes stored on the game; consuming a purchase resets the result to NONE.
 */
package com.meldelix.inis.edentogreen;

public enum PurchaseResult {
	
	NONE,
	OK,
	CANCEL,
	ERROR
}
