package com.meldelix.api;

/** Why a social dialog failed. */
public class DialogError extends Exception {
}
