/*
 * Lets a screen bind an input actor to a snake and reserve layout height.
 */
package com.welnorel.snake.game;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface SnakeController {
	void init(Snake snake);
	
	Actor getActor();
	
	float getControllerHeight();
}
