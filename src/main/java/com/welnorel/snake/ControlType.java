/*
 * Lists the three control schemes. Each has an integer index and the label shown on its choice
 * button, and valueOf(int) maps an index back to a scheme.
 */
package com.welnorel.snake;

public enum ControlType {

	Classic(0, "CLASSIC"), Wide(1, "WIDE"), Swype(2, "SWIPE");

	public final int index;
	public final String name;

	private ControlType(int index, String name) {
		this.index = index;
		this.name = name;
	}

	/**
	 * Any index other than those of the three constants throws a RuntimeException.
	 */
	public static ControlType valueOf(int index) {
		if (index == Classic.index)
			return Classic;
		else if (index == Wide.index)
			return Wide;
		else if (index == Swype.index)
			return Swype;
		else
			throw new RuntimeException("bad index");
	}

}
