/*
 * Immutable holder of one help page's name, text and drawable resource id; getImageId returns the
 * id passed as drawableId.
 */
package com.elridor.terminal.dialog;

/**
 * One page of the board elements help: the element's name, its description and its picture.
 */
public class BoardElementHelpEntry {

	private final String name;
	private final String text;
	private final int drawableId;

	public BoardElementHelpEntry(String name, String text, int drawableId) {
		this.name = name;
		this.text = text;
		this.drawableId = drawableId;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public int getImageId() {
		return drawableId;
	}
}
