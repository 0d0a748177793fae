/*
 * Runs a grid-based snake as a scene2d Group whose head and body parts each carry a Box2D circle
 * body kept in step with the drawn sprite. act advances a fractional step counter, and each whole
 * step runs makeStep, which moves the head tile, recycles or grows the body and asks the Listener
 * whether the entered tile makes it grow; update then interpolates every actor between tiles. A
 * colour theme must be applied before begin, begin must run before live starts movement, and a
 * blocked next tile starts a short grace period that ends either in onDied or in a turn away.
 */
package com.welnorel.snake.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pools;
import com.welnorel.snake.SnakeGame;
import com.my.utils.Region;
import com.my.utils.SpriteActor;
import com.my.utils.steps.Steps;
import com.my.utils.steps.scene.ActorSteps;

public class Snake extends Group {

	/**
	 * Seconds per tile: act adds delta / STEP_SPEED to stepPercent, so a 0.016 s frame advances
	 * 0.16 of a tile.
	 */
	private static final float STEP_SPEED = 0.1f;
	private final SnakeGame app;
	private final World world;

	private final Region headRegion;

	private final Region tailRegion;

	public static class BodyPart extends SpriteActor {
		private Body body;
		private boolean apple;
		private Direction direction;
		private float originalRadius;

		private int tileX, tileY;

		/**
		 * Reads body, so setBody must have run first; the radius is rescaled from the one captured
		 * in setBody, so with tileSize 32 the radius 16 at scale 0.9 becomes 14.4 rather than
		 * compounding over calls.
		 */
		@Override
		public void setScale(float scaleX, float scaleY) {
			super.setScale(scaleX, scaleY);
			// keep the physics circle in sync with the drawn size
			body.getFixtureList().first().getShape()
					.setRadius(originalRadius * scaleX);
		}

		public void setBody(Body body) {
			this.body = body;
			originalRadius = body.getFixtureList().first()
					.getShape().getRadius();
		}

		public Body getBody() {
			return body;
		}

		public void setApple(boolean apple) {
			this.apple = apple;
		}

		public boolean isApple() {
			return apple;
		}

		public void setDirection(Direction direction) {
			this.direction = direction;
		}

		public Direction getDirection() {
			return direction;
		}

		public void setTileX(int tileX) {
			this.tileX = tileX;
		}

		public int getTileX() {
			return tileX;
		}

		public void setTileY(int tileY) {
			this.tileY = tileY;
		}

		public int getTileY() {
			return tileY;
		}
	}

	public static enum Direction {
		left(-1, 0) {
			@Override
			public Direction invert() {
				return right;
			}
		},
		right(1, 0) {
			@Override
			public Direction invert() {
				return left;
			}
		},
		up(0, 1) {
			@Override
			public Direction invert() {
				return down;
			}
		},
		down(0, -1) {
			@Override
			public Direction invert() {
				return up;
			}
		};

		private final int xDelta;
		private final int yDelta;

		private Direction(int xDelta, int yDelta) {
			this.xDelta = xDelta;
			this.yDelta = yDelta;
		}

		public abstract Direction invert();

		public int getXDelta() {
			return xDelta;
		}

		public int getYDelta() {
			return yDelta;
		}

		@Override
		public String toString() {
			return this == left ? "Direction.left" : this == right ? "Direction.right" : this == up ? "Direction.up" : this == down ? "Direction.down"
					: "BUG";
		}

	}

	/**
	 * doesGrow is asked with the tile the head is about to enter, before it moves; onDied fires
	 * only after the death grace period runs out.
	 */
	public interface Listener {
		boolean doesGrow(int tileX, int tileY);

		void onDied(Snake snake);
	}

	private boolean alive = false;

	private final BodyPart head = new BodyPart();

	/**
	 * Index 0 is the part right behind the head and the last index is the tail end; addBodyPart
	 * inserts at 0 and makeStep takes from the end.
	 */
	private final Array<BodyPart> bodyParts = new Array<BodyPart>();
	private final BodyDef bodyPartDefinition = new BodyDef();
	private int tileX, tileY;
	private Direction currentDirection;
	/**
	 * A requested turn waits here and becomes currentDirection only inside hasBadFuture, which
	 * runs after a completed step or during the death delay.
	 */
	private Direction pendingDirection;
	private float stepPercent;

	private final int mapWidth;
	private final int mapHeight;
	private final float tileSize;
	private Listener listener;
	private ColorTheme colorTheme;

	private boolean paused;

	public Snake(SnakeGame app, World world, int mapWidth, int mapHeight, float tileSize) {
		this.app = app;
		setTransform(false);

		this.world = world;

		headRegion = app.assets.circle;
		tailRegion = app.assets.circle;

		this.mapWidth = mapWidth;
		this.mapHeight = mapHeight;
		this.tileSize = tileSize;

		bodyPartDefinition.type = BodyDef.BodyType.DynamicBody;

		Body headBody = world.createBody(bodyPartDefinition);
		headBody.createFixture(createCircle(1), 1);

		head.setRegion(headRegion);
		head.setBody(headBody);
		head.setScale(START_SCALE, START_SCALE);
		head.setOrigin(head.getWidth() / 2, head.getHeight() / 2);

		addActor(head);
	}

	/**
	 * Apple-marked parts get the eat colour and the rest the body colour; addBodyPart and makeStep
	 * also read colorTheme, so this must be called before begin.
	 */
	public void applyColorTheme(ColorTheme colorTheme) {
		this.colorTheme = colorTheme;
		head.setColor(colorTheme.snakeHeadColor);
		for (int i = 0; i < bodyParts.size; i++) {
			BodyPart bodyPart = bodyParts.get(i);
			if (bodyPart.isApple()) {
				bodyPart.setColor(colorTheme.snakeEatColor);
			} else {
				bodyPart.setColor(colorTheme.snakeBodyColor);
			}
		}
	}

	public int getTileX() {
		return tileX;
	}

	public int getTileY() {
		return tileY;
	}

	/**
	 * Radius is half a tile times scale, and the centre is offset by that radius so the circle
	 * sits inside the tile whose lower-left corner is the body position that update sets.
	 */
	private CircleShape createCircle(float scale) {
		CircleShape circle = new CircleShape();
		float radius = tileSize * scale / 2;
		circle.setRadius(radius);
		circle.setPosition(new Vector2(radius, radius));

		return circle;
	}

	/**
	 * Removes the head tile, the tile the head enters next and every body tile, each as a y *
	 * mapWidth + x index; removeValue drops only the first match of each value.
	 */
	public void clearUsedPositions(IntArray validPositions) {
		validPositions.removeValue(calculatePosition(tileX, tileY));
		validPositions.removeValue(calculatePosition(tileX + currentDirection.xDelta, tileY + currentDirection.yDelta));

		for (int i = 0, n = bodyParts.size; i < n; i++) {
			BodyPart bodyPart = bodyParts.get(i);
			validPositions.removeValue(calculatePosition(bodyPart.getTileX(), bodyPart.getTileY()));
		}
	}

	/**
	 * Row-major tile index: with mapWidth 21, tile (3, 2) gives 45, and calculateX(45) = 3,
	 * calculateY(45) = 2.
	 */
	public int calculatePosition(int x, int y) {
		return mapWidth * y + x;
	}

	public int calculateX(int position) {
		return position % mapWidth;
	}

	public int calculateY(int position) {
		return position / mapWidth;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	private float delayStateTime;
	private boolean delayingDeath;

	private static final float START_SCALE = 0.9f;
	private static final float END_SCALE = 0.6f;

	@Override
	public void act(float delta) {
		// super.act is skipped too, so child actions such as the disappear animation freeze while
		// paused.
		if (paused) {
			return;
		}

		super.act(delta);

		if (delayingDeath) {
			delayStateTime += delta;

			// Grace period is 3 * 0.1 * 0.5 = 0.15 s; if the way is still blocked after that, the
			// snake is marked dead and the listener is told.
			if (delayStateTime > 3 * STEP_SPEED * 0.5f) {
				delayingDeath = false;
				alive = false;
				listener.onDied(this);
			} else {
				// hasBadFuture applies any pending turn, so turning away during the grace period
				// cancels it and stepping resumes next frame; stepPercent is not advanced
				// meanwhile.
				if (!hasBadFuture()) {
					delayingDeath = false;
				}

				update();
			}
		} else if (alive) {
			// A 0.25 s frame adds 2.5, so the loop below makes two steps and leaves 0.5; a value
			// of exactly 1 is not stepped until it exceeds 1.
			stepPercent += delta / STEP_SPEED;

			// One makeStep runs per whole tile elapsed, until a step starts the death delay; the
			// remainder stays for interpolation.
			while (stepPercent > 1) {
				if (alive && !delayingDeath) {
					makeStep();

				}
				stepPercent -= 1;
			}

			update();
		}
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void live() {
		alive = true;
	}

	public void die() {
		alive = false;
	}

	/**
	 * The head is drawn at its tile plus stepPercent of a tile along currentDirection, and each
	 * part at its tile plus the same fraction along its own stored direction; each physics body is
	 * then moved to match.
	 */
	private void update() {
		float headInterpolationX = (tileSize * currentDirection.getXDelta()) * stepPercent;
		float headInterpolationY = (tileSize * currentDirection.getYDelta()) * stepPercent;
		head.setX(tileX * tileSize + headInterpolationX);
		head.setY(tileY * tileSize + headInterpolationY);
		head.getBody().setTransform(head.getX(), head.getY(), 0);

		for (int i = 0, n = bodyParts.size; i < n; i++) {
			BodyPart tailPart = bodyParts.get(i);
			Direction direction = tailPart.getDirection();

			float tailInterpolationX = (tileSize * direction.getXDelta()) * stepPercent;
			float tailInterpolationY = (tileSize * direction.getYDelta()) * stepPercent;
			tailPart.setX(tailPart.getTileX() * tileSize + tailInterpolationX);
			tailPart.setY(tailPart.getTileY() * tileSize + tailInterpolationY);
			tailPart.getBody().setTransform(tailPart.getX(), tailPart.getY(), 0);

		}

		// Scales shrink linearly toward the tail without reaching END_SCALE: with two parts the
		// step is 0.1, giving scales 0.8 and 0.7.
		float step = (START_SCALE - END_SCALE) / (bodyParts.size + 1);
		for (int i = 0, n = bodyParts.size; i < n; i++) {
			float scale = START_SCALE - (( i + 1) * step);
			bodyParts.get(i).setScale(scale, scale);
		}
	}

	private boolean isOutsideMap(int x, int y) {
		return x < 0 || x >= mapWidth || y < 0 || y >= mapHeight;
	}

	private boolean isHittingSelf(int x, int y) {
		for (int i = 0, n = bodyParts.size; i < n; i++) {
			BodyPart bodyPart = bodyParts.get(i);
			if (bodyPart.getTileX() == x && bodyPart.getTileY() == y) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Commits pendingDirection before testing the next tile against the body parts and the map
	 * edges, so calling it changes the heading.
	 */
	private boolean hasBadFuture() {
		if (pendingDirection != null) {
			currentDirection = pendingDirection;
			pendingDirection = null;
		}

		int futureX = tileX + currentDirection.getXDelta();
		int futureY = tileY + currentDirection.getYDelta();
		return isHittingSelf(futureX, futureY) || isOutsideMap(futureX, futureY);
	}

	/**
	 * Needs at least one body part. If the tail part carries an apple marker, it stays and a new
	 * part is added at the front, so the snake grows by one; otherwise the tail part is popped and
	 * reused at the front. A part marked by doesGrow moves down the list each step, so growth
	 * happens once it reaches the tail.
	 */
	private void makeStep() {
		BodyPart lastBodyPart = bodyParts.get(bodyParts.size - 1);
		if (lastBodyPart.isApple()) {
			lastBodyPart.setApple(false);
			lastBodyPart.setColor(colorTheme.snakeBodyColor);
			boolean doesGrow = listener.doesGrow(tileX + currentDirection.xDelta, tileY + currentDirection.yDelta);

			tileX += currentDirection.getXDelta();
			tileY += currentDirection.getYDelta();
			addBodyPart(createBodyPart(), doesGrow);
		} else {
			boolean doesGrow = listener.doesGrow(tileX + currentDirection.xDelta, tileY + currentDirection.yDelta);

			tileX += currentDirection.getXDelta();
			tileY += currentDirection.getYDelta();
			addBodyPart(bodyParts.pop(), doesGrow);

		}

		// Tests the tile after the one just entered, so the grace period begins while the head
		// still sits on a free tile.
		if (hasBadFuture()) {
			delayingDeath = true;
			delayStateTime = 0;
		}
	}

	/**
	 * Puts the head at column 5 and row positionMapHeight / 4 * 3, so a height of 31 gives row 21
	 * by integer division, heading right. Old parts are destroyed in the world, detached and
	 * returned to the pool.
	 */
	public void begin(int positionMapWidth, int positionMapHeight) {
		paused = false;
		delayingDeath = false;
		delayStateTime = 0;

		tileX = 5;
		tileY = positionMapHeight / 4 * 3;

		currentDirection = Direction.right;
		pendingDirection = null;

		for (int i = 0, n = bodyParts.size; i < n; i++) {
			BodyPart bodyPart = bodyParts.get(i);

			world.destroyBody(bodyPart.getBody());

			bodyPart.remove();
			Pools.free(bodyPart);
		}

		bodyParts.clear();

		// Adding a part, stepping, then adding another leaves parts at columns 5 and 4 behind a
		// head at column 6.
		addBodyPart(createBodyPart(), false);

		tileX += currentDirection.getXDelta();
		tileY += currentDirection.getYDelta();

		addBodyPart(createBodyPart(), false);

		stepPercent = 0;

		update();
	}

	/**
	 * Only body parts shrink to zero, over END_SCALE / 2 = 0.3 s with circleOut, while the head
	 * keeps its size; END_SCALE is also used as the time value for the callback action.
	 */
	public void disappear(final Runnable callback) {

		for (int i = bodyParts.size - 1; i >= 0; i--) {
			animateDisappearance(bodyParts.get(i));
		}

		addAction(Steps.action(END_SCALE, Steps.run(callback)));

	}

	private void animateDisappearance(Actor actor) {
		actor.addAction(Steps.action(ActorSteps.scaleTo(0, 0, END_SCALE / 2, Interpolation.circleOut)));
	}

	private BodyPart createBodyPart() {
		BodyPart bodyPart = Pools.obtain(BodyPart.class);

		Body body = world.createBody(bodyPartDefinition);
		body.createFixture(createCircle(1), 1);
		bodyPart.setBody(body);
		bodyPart.setRegion(tailRegion);
		bodyPart.setOrigin(bodyPart.getWidth() / 2, bodyPart.getHeight() / 2);

		return bodyPart;
	}

	/**
	 * Places the part one tile behind the head, sliding along currentDirection: with the head at
	 * (6, 21) heading right, the part sits at (5, 21) and moves toward (6, 21).
	 */
	private void addBodyPart(BodyPart bodyPart, boolean apple) {
		bodyPart.setTileX(tileX + currentDirection.invert().getXDelta());
		bodyPart.setTileY(tileY + currentDirection.invert().getYDelta());
		bodyPart.setDirection(currentDirection);
		bodyPart.setApple(apple);
		if (apple) {
			bodyPart.setColor(colorTheme.snakeEatColor);
		} else {
			bodyPart.setColor(colorTheme.snakeBodyColor);
		}

		bodyParts.insert(0, bodyPart);
		addActor(bodyPart);
	}

	/**
	 * Only a reversal of currentDirection, not of the pending turn, is rejected; a later call
	 * before the next step overwrites an earlier request.
	 */
	public void goLeft() {
		if (currentDirection.invert() == Direction.left) {
			return;
		}
		pendingDirection = Direction.left;
	}

	public void goRight() {
		if (currentDirection.invert() == Direction.right) {
			return;
		}
		pendingDirection = Direction.right;
	}

	public void goUp() {
		if (currentDirection.invert() == Direction.up) {
			return;
		}
		pendingDirection = Direction.up;
	}

	public void goDown() {
		if (currentDirection.invert() == Direction.down) {
			return;
		}
		pendingDirection = Direction.down;
	}

}
