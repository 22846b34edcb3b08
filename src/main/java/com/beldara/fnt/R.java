package com.beldara.fnt;

public final class R {
	public static final class xml {
	}
}
