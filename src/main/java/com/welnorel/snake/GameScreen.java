/*
 * Holds one GameWorld as its only child. begin forwards the AI, replay-saving and color-theme
 * options to the world, and setSize passes the screen's size down so the world always matches it.
 */
package com.welnorel.snake;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.welnorel.snake.game.ColorTheme;
import com.welnorel.snake.game.GameWorld;

public class GameScreen extends Group {

	private final SnakeGame app;
	private final GameWorld world;

	public GameScreen(SnakeGame app) {
		this.app = app;

		setTransform(false);

		world = new GameWorld(app);
		addActor(world);
	}

	public GameWorld getWorld() {
		return world;
	}
	
	public void begin(boolean AI, boolean saveReplay, ColorTheme colorTheme) {
		world.begin(AI, saveReplay, colorTheme);
	}
	
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);

		world.setSize(width, height);
	}

}
