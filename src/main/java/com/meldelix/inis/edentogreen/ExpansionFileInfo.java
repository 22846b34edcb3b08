/*
 * Immutable value that FntDownloaderActivity builds from the package version code and its
 * ItemCount and ExpansionSize extras, then hands to ExpansionUnzipTask in a one-element array.
 */
package com.meldelix.inis.edentogreen;

/**
 * One expansion file (OBB): the app version it belongs to, the number of data files it holds and
 * its size in bytes.
 */
final class ExpansionFileInfo {

	final int versionCode;
	final long itemCount;
	final long size;

	ExpansionFileInfo(int versionCode, long itemCount, long size) {
		this.versionCode = versionCode;
		this.itemCount = itemCount;
		this.size = size;
	}
}
