/*
 * Turns drag gestures into snake turns, and init must supply the snake before any drag. Each drag
 * update is measured from the touch-down point, and a turn fires once the drag has moved 20 units
 * on either axis since the last accepted turn, using the axis with the larger change.
 */
package com.welnorel.snake.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.my.utils.TouchListener;

public final class SwypeController extends Actor implements SnakeController {
	private Snake snake;

	private float lastDeltaX, lastDeltaY;

	public SwypeController() {
		addListener(new TouchListener() {

			private float touchX, touchY;

			@Override
			public void touched() {
				touchX = getX();
				touchY = getY();
			}

			@Override
			public void dragged() {
				SwypeController.this.handle(getX() - touchX, getY() - touchY);
			}

			@Override
			public void untouched() {
				lastDeltaX = 0;
				lastDeltaY = 0;
			}
		});
	}

	/**
	 * From a last point of (0, 0), a drag to (30, -5) turns right and stores (30, -5); a further
	 * drag to (35, -30) then changes y by 25, so the snake turns down.
	 */
	private void handle(float deltaX, float deltaY) {
		float diffX = Math.abs(lastDeltaX - deltaX);
		float diffY = Math.abs(lastDeltaY - deltaY);

		if (diffX < 20 && diffY < 20) {
			return;
		}

		float realDeltaX = deltaX - lastDeltaX;
		float realDeltaY = deltaY - lastDeltaY;

		if (Math.abs(realDeltaX) > Math.abs(realDeltaY)) {
			if (realDeltaX < 0) {
				snake.goLeft();

				lastDeltaX = deltaX;
				lastDeltaY = deltaY;
			} else {
				snake.goRight();

				lastDeltaX = deltaX;
				lastDeltaY = deltaY;
			}
		} else {
			if (realDeltaY < 0) {
				snake.goDown();

				lastDeltaX = deltaX;
				lastDeltaY = deltaY;
			} else {
				snake.goUp();

				lastDeltaX = deltaX;
				lastDeltaY = deltaY;
			}
		}
	}

	@Override
	public void init(Snake snake) {
		this.snake = snake;
	}

	@Override
	public Actor getActor() {
		return this;
	}

	@Override
	public float getControllerHeight() {
		return 0;
	}

}
