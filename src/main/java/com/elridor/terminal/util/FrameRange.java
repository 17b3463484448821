/*
 * Stores two frame indices fixed at construction. getNumberOfFrames gives the steps between them,
 * 0 when start equals end.
 */
package com.elridor.terminal.util;

/**
 * A range of key frames of an MD2 model. Both ends are frames of the animation: the end frame is
 * the pose it stops on, so neighbouring ranges may share a frame.
 */
public class FrameRange {
	private final int start;
	private final int end;

	public FrameRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	/**
	 * Frame steps from start to end, which is how many frame durations the animation lasts. For
	 * example, frames 251 to 266 take 15 steps.
	 */
	public int getNumberOfFrames() {
		return end - start;
	}
}
