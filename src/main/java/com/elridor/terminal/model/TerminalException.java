/*
 * Unchecked exception holding only a message, thrown where play cannot go on.
 */
package com.elridor.terminal.model;

/**
 * Unchecked exception for states the game cannot continue from, such as an action or a sound
 * without a matching resource.
 */
public class TerminalException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public TerminalException(String message) {
		super(message);
	}
}
