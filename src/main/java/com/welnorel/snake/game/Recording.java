/*
 * Holds replayable game data: a map size, an array of apple positions, an array of action
 * positions and an array of directions, bundled per recording. RECORDINGS supplies three built-in
 * instances, each on a 21 by 31 map. The class only stores what it is given and hands it back.
 */
package com.welnorel.snake.game;

import static com.welnorel.snake.game.Snake.Direction.*;

import com.welnorel.snake.game.Snake.Direction;

public class Recording {
    /**
     * Shared static table with inline arrays; since the getters return these same arrays, a write
     * through one of them changes the table for every later reader.
     */
    public static final Recording[] RECORDINGS = {
	    new Recording(21, 31,
		    new int[] { 357, 439, 528, 430, 258, 404, 518, 523, 281, 381, 252, 534, 316, 519, 321, 448, 421, 315 },
		    new int[] { 456, 268, 232, 483, 521, 438, 418, 524, 545, 271, 235, 528, 555, 451, 435, 289, 256, 192,
			    173, 237, 257, 382, 404, 510, 539, 393, 372, 539, 556, 555, 544, 377, 356, 565, 575, 322, 308,
			    288, 261, 365, 381, 191, 169, 504, 541, 227, 190, 294, 319, 488, 521, 417, 385, 132, 111, 425,
			    452, 474, 485, 148, 148 },
		    new Direction[] { down, left, up, right, down, right, up, left, down, left, up, right, down, right,
			    down, left, down, right,
			    up, left, up, right, up, right, down, left, up, left, down, right, down, left, up, left, down,
			    right, down, left, up, left, down, left, up, right, down, left, up, right, up, right,
			    down, left, down, left, up, right, up, left, down, left, up }),
	    new Recording(21, 31,
		    new int[] { 491, 416, 327, 527, 255, 269, 465, 496, 284, 418, 502, 267, 496, 504, 362, 325, 302, 492,
			    400, 440, 266, 321, 299 },
		    new int[] { 456, 520, 534, 470, 457, 248, 223, 327, 351, 520, 527, 337, 317, 150, 142, 479, 487, 276,
			    255, 464, 499, 290, 263, 262, 288,
			    394, 417, 565, 584, 289, 258, 488, 516, 475, 457, 248, 211, 546, 571, 362, 340, 234, 216, 280,
			    304, 410, 431, 367, 340, 339, 331,
			    311, 282, 470, 498, 373, 338, 463, 501, 313, 292, 524, 539, 286, 269, 207, 175, 300, 315 },
		    new Direction[] { up, left, down, right, down, left, up, right, up, left, down, right, down, right,
			    up, left, down, left, up, right, down,
			    left, up, right, up, right, up, left, down, left, up, right, down, right, down, left, up, right,
			    down, left, down, right, up, right,
			    up, left, down, left, down, right, down, left, up, right, down, left, up, right, down, right,
			    up, left, down, right, down, left, up,
			    left, down }),
	    new Recording(21, 31,
		    new int[] { 370, 332, 437, 332, 486, 419, 521, 452, 522, 323, 259, 288, 477, 494, 497, 513, 541, 347,
			    501, 475, 407, 377 },

		    new int[] { 447, 457, 395, 370, 243, 226, 500, 519, 413, 395, 207, 185, 310, 333, 481, 486, 254, 238,
			    250, 524, 542, 394, 373, 542, 558,
			    452, 425, 277, 269, 522, 535, 345, 321, 152, 133, 239, 256, 276, 308, 183, 160, 243, 267, 457,
			    468, 467, 500, 396, 373, 435, 454,
			    516, 534, 428, 404, 277, 264, 496, 510, 446, 434, 519, 543, 397, 369, 200, 182, 456, 480, 502,
			    511, 510, 501, 271, 249, 458, 471,
			    386, 361, 276, 259, 272 },

		    new Direction[] { right, down, left, down, right, up, left, down, right, down, left, up, right, up,
			    left, down, right, right, up,
			    left, down, right, up, left, down, left, down, right, up, left, down, left, down, right, up,
			    left, up, right, down, left, up, right, up,
			    left, up, right, down, left, up, left, up, left, down, left, down, right, up, left, down, right,
			    up, right, down, left, down,
			    right, up, right, up, left, down, right, down, left, up, left, down, left, down, right, right,
			    up }) };

    /**
     * Map dimensions are stored as given; nothing here checks them against the position values.
     */
    private final int mapWidth;
    private final int mapHeight;
    private final int[] applePositions;
    /**
     * actionPositions and actions are two separate arrays, and no length check ties them together,
     * so any pairing between them is left to the code that reads them.
     */
    private final int[] actionPositions;
    private final Direction[] actions;

    /**
     * Keeps the passed array references without copying them, so the caller's arrays and this
     * recording share contents.
     */
    public Recording(int mapWidth, int mapHeight, int[] applePositions, int[] actionPositions, Direction[] actions) {
	this.mapWidth = mapWidth;
	this.mapHeight = mapHeight;
	this.applePositions = applePositions;
	this.actionPositions = actionPositions;
	this.actions = actions;
    }

    /**
     * Plain accessors follow, and there are no setters, so a recording can change only through the
     * contents of its arrays.
     */
    public int getMapWidth() {
	return mapWidth;
    }

    public int getMapHeight() {
	return mapHeight;
    }

    /**
     * Returns the stored array itself, not a copy; the same holds for the action position and
     * action getters.
     */
    public int[] getApplePositions() {
	return applePositions;
    }

    public int[] getActionPositions() {
	return actionPositions;
    }

    public Direction[] getActions() {
	return actions;
    }

}
