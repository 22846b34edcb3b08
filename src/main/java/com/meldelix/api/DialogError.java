package com.meldelix.api;

/** Why a social dialog failed: a code and its message. */
public class DialogError extends Exception {

	private final int code;

	public DialogError(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
