/*
 * Runs one snake game on a 21 by 31 tile map, either as a demo that replays recorded turns and
 * apples or as a player game steered by a controller. begin resets the snake, apple, score and
 * controller. The snake then calls onStep on every move; onStep applies the demo's turns or
 * records the player's, and reports whether the move eats the apple. onDied saves the score and,
 * after the snake disappears, shows the menu and starts a new demo. A Box2D world with no gravity
 * backs the RayHandler and is passed to the snake; the map's draw override puts a white floor
 * under the actors and the apple's light over them.
 */
package com.welnorel.snake.game;

import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.my.utils.Log;
import com.my.utils.SpriteActor;
import com.welnorel.snake.ControlType;
import com.welnorel.snake.SnakeGame;
import com.welnorel.snake.UserData;
import com.welnorel.snake.game.Snake.Direction;

/**
 * The map with the snake and its apple, lit by a light at the apple, and the controller below it.
 * An AI game replays a Recording; a player game steers the snake with the saved control type.
 */
public class GameWorld extends Group {

	private static final int MAP_WIDTH = 21;
	private static final int MAP_HEIGHT = 31;

	private final SnakeGame app;
	/**
	 * Zero gravity; the second argument lets bodies sleep.
	 */
	private final World world = new World(new Vector2(0, 0), true);
	private final RayHandler rayHandler;
	private final PointLight light;
	private final ShapeRenderer shapes = new ShapeRenderer();
	/**
	 * Reused on every draw for the light's projection.
	 */
	private final Matrix4 lightMatrix = new Matrix4();
	/**
	 * Holds the map's stage position from the start of map.draw until drawLight, so nothing else
	 * may write it in between.
	 */
	private final Vector2 tmp = new Vector2();

	/**
	 * One tile's side, taken from the circle region's pref width.
	 */
	private final float tileSize;
	private final Group map;
	private final Snake snake;
	private final SpriteActor apple = new SpriteActor();
	private final Label scoreLabel;

	private final ClassicController classicController;
	private final WideController wideController;
	private final SwypeController swypeController = new SwypeController();
	private SnakeController controller;
	/**
	 * The height of the banner under the controller, or 0 when none is shown.
	 */
	private int bannerHeight;

	private boolean AI;
	private boolean saveReplay;
	private ColorTheme colorTheme;
	private int score;
	/**
	 * A map index, or -1 when no apple is placed.
	 */
	private int applePosition;
	/**
	 * Reused by placeRandomApple on each call.
	 */
	private final IntArray freePositions = new IntArray();

	/* Demo */
	private int recordingIndex = -1;
	/**
	 * recordingIndex starts at -1, so the first demo uses recording 0; appleIndex and actionIndex
	 * point to the next entries of the current recording.
	 */
	private Recording recording;
	private int appleIndex;
	private int actionIndex;

	/* Replay of a player game */
	private final IntArray recordedApples = new IntArray();
	/**
	 * The player's turns while saveReplay is on: the head position where each turn was given, and
	 * the direction then taken, kept at the same index.
	 */
	private final IntArray recordedActionPositions = new IntArray();
	private final Array<Direction> recordedActions = new Array<Direction>();
	/**
	 * The previous step's position and direction, used to find where a turn happened.
	 */
	private int lastPosition;
	private Direction lastDirection;

	public GameWorld(SnakeGame app) {
		this.app = app;
		setTransform(false);

		// Every map measure below is a number of tiles times this.
		tileSize = app.assets.circle.getPrefWidth();

		// Diffuse mode is a static RayHandler setting, so it is set before the handler is created.
		RayHandler.useDiffuseLight(true);
		rayHandler = new RayHandler(world);
		// 128 rays reaching 14 tiles; the start position is replaced when an apple is placed.
		light = new PointLight(rayHandler, 128, Color.WHITE, tileSize * 14, 0, 0);

		map = new Group() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// The floor and the light both need the map's place on the stage.
				localToStageCoordinates(tmp.set(0, 0));
				// The floor is drawn first so the actors appear on it, and the light last so it
				// shades both.
				drawFloor(batch);
				super.draw(batch, parentAlpha);
				drawLight(batch);
			}
		};
		map.setTransform(false);
		// The map takes no input, so touches pass through to the controllers.
		map.setTouchable(Touchable.disabled);
		map.setSize(MAP_WIDTH * tileSize, MAP_HEIGHT * tileSize);

		snake = new Snake(app, world, MAP_WIDTH, MAP_HEIGHT, tileSize);
		snake.setListener(new Snake.Listener() {
			@Override
			public boolean doesGrow(int tileX, int tileY) {
				return onStep(tileX, tileY);
			}

			@Override
			public void onDied(Snake snake) {
				GameWorld.this.onDied();
			}
		});
		// The apple uses the same circle region and is tinted by the theme in begin.
		apple.setRegion(app.assets.circle);

		map.addActor(apple);
		map.addActor(snake);
		addActor(map);

		classicController = new ClassicController(app);
		wideController = new WideController(app);

		scoreLabel = new Label("0", new Label.LabelStyle(app.assets.font, new Color(1f, 1f, 1f, 1f)));
		scoreLabel.setTouchable(Touchable.disabled);
		addActor(scoreLabel);
	}

	/**
	 * The light falls on a white floor, so the map shows the theme's light and shade.
	 */
	private void drawFloor(Batch batch) {
		// ShapeRenderer cannot draw while the batch is drawing, so the batch is ended and
		// restarted around it.
		batch.end();
		// Uses the stage camera so the rectangle at tmp lands under the map in stage coordinates.
		shapes.setProjectionMatrix(getStage().getCamera().combined);
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		shapes.setColor(Color.WHITE);
		shapes.rect(tmp.x, tmp.y, map.getWidth(), map.getHeight());
		shapes.end();
		batch.begin();
	}

	/**
	 * The light is drawn after the map's actors, in the stage's camera space moved to where the
	 * map is.
	 */
	private void drawLight(Batch batch) {
		batch.end();
		// Translating by the map's stage position lets the light keep map-local coordinates: an
		// apple at map (0, 0) is lit at the map's corner on screen.
		lightMatrix.set(getStage().getCamera().combined).translate(tmp.x, tmp.y, 0);
		rayHandler.setCombinedMatrix(lightMatrix);
		rayHandler.updateAndRender();
		batch.begin();
	}

	public void begin(boolean AI, boolean saveReplay, ColorTheme colorTheme) {
		this.AI = AI;
		this.saveReplay = saveReplay;
		this.colorTheme = colorTheme;

		// A disappearance still running must not start another game over this one.
		snake.clearActions();
		snake.applyColorTheme(colorTheme);
		apple.setColor(colorTheme.appleColor);
		light.setColor(colorTheme.lightColor);
		rayHandler.setAmbientLight(colorTheme.shadeColor);

		// placeRandomApple reads the snake through clearUsedPositions, so the snake is reset
		// first.
		snake.begin(MAP_WIDTH, MAP_HEIGHT);
		snake.live();

		score = 0;
		scoreLabel.setText("0");
		// The demo shows no score.
		scoreLabel.setVisible(!AI);

		if (controller != null) {
			// The old controller's actor leaves first, because the saved control type may pick a
			// different controller.
			controller.getActor().remove();
		}
		// A controller is chosen in demo games too, because layout uses its height to place the
		// map; only player games add its actor.
		controller = controllerFor(app.userData.getControlType());

		if (AI) {
			// Cycles through the recordings: from -1 the first demo plays recording 0, then 1 and
			// so on, wrapping at the end.
			recordingIndex = (recordingIndex + 1) % Recording.RECORDINGS.length;
			recording = Recording.RECORDINGS[recordingIndex];
			appleIndex = 0;
			actionIndex = 0;
			placeNextRecordedApple();
		} else {
			// The controller is bound to the snake and put on screen only for a player game.
			controller.init(snake);
			addActor(controller.getActor());

			recordedApples.clear();
			recordedActionPositions.clear();
			recordedActions.clear();
			// null means no step has been taken yet, so the first step records no turn.
			lastDirection = null;
			placeRandomApple();
		}

		// Placed again because the new controller may have a different height.
		layout();
	}

	private SnakeController controllerFor(ControlType controlType) {
		// Classic is the fallback for every control type other than Wide and Swype.
		switch (controlType) {
		case Wide:
			return wideController;
		case Swype:
			return swypeController;
		default:
			return classicController;
		}
	}

	/**
	 * Called once a step, before the head moves to (tileX, tileY). Gives the demo's recorded turns,
	 * records the player's turns, and answers whether the apple is eaten.
	 */
	private boolean onStep(int tileX, int tileY) {
		// The head's position before this step, as a map index.
		int position = snake.calculatePosition(snake.getTileX(), snake.getTileY());

		if (AI) {
			int[] actionPositions = recording.getActionPositions();
			// A recorded turn fires when the head stands on its position; the actions are used
			// strictly in order, at most one per step.
			if (actionIndex < actionPositions.length && actionPositions[actionIndex] == position) {
				turn(recording.getActions()[actionIndex]);
				actionIndex++;
			}
		} else if (saveReplay) {
			// A step in a new direction means the turn was given one step before, on lastPosition.
			Direction direction = directionOf(tileX - snake.getTileX(), tileY - snake.getTileY());
			// The first step only sets lastDirection; each later change of direction is stored as
			// a pair of position and new direction.
			if (lastDirection != null && direction != lastDirection) {
				recordedActionPositions.add(lastPosition);
				recordedActions.add(direction);
			}
			lastPosition = position;
			lastDirection = direction;
		}

		// Any tile other than the apple's is a plain move.
		if (snake.calculatePosition(tileX, tileY) != applePosition) {
			return false;
		}

		if (AI) {
			// A demo eat only moves to the next recorded apple, with no score or sound.
			placeNextRecordedApple();
		} else {
			score++;
			scoreLabel.setText(String.valueOf(score));
			// Pitch rises by 0.02 per apple from 1 and stops at 2: score 10 plays at 1.2, and
			// score 50 or more at 2.
			app.playSoundWithPitch(app.assets.eatSound, Math.min(2f, 1f + score * 0.02f));
			placeRandomApple();
		}
		return true;
	}

	private void turn(Direction direction) {
		switch (direction) {
		case left:
			snake.goLeft();
			break;
		case right:
			snake.goRight();
			break;
		case up:
			snake.goUp();
			break;
		case down:
			snake.goDown();
			break;
		}
	}

	/**
	 * Matches the step's deltas against each Direction and returns null when none has them.
	 */
	private static Direction directionOf(int xDelta, int yDelta) {
		for (Direction direction : Direction.values()) {
			if (direction.getXDelta() == xDelta && direction.getYDelta() == yDelta) {
				return direction;
			}
		}
		return null;
	}

	private void placeNextRecordedApple() {
		int[] applePositions = recording.getApplePositions();
		// Once the recording runs out of apples, -1 hides the apple and turns off the light.
		placeApple(appleIndex < applePositions.length ? applePositions[appleIndex++] : -1);
	}

	private void placeRandomApple() {
		freePositions.clear();
		// Every index of the 21 x 31 map, 0 to 650, goes in before the snake's positions are
		// cleared out.
		for (int i = 0, n = MAP_WIDTH * MAP_HEIGHT; i < n; i++) {
			freePositions.add(i);
		}
		snake.clearUsedPositions(freePositions);

		// MathUtils.random(n) includes n, so size - 1 can pick any entry; a full map gives -1.
		int position = freePositions.size > 0 ? freePositions.get(MathUtils.random(freePositions.size - 1)) : -1;
		// Only real placements are recorded, so the list holds the apples in the order they
		// appeared.
		if (saveReplay && position >= 0) {
			recordedApples.add(position);
		}
		placeApple(position);
	}

	private void placeApple(int position) {
		applePosition = position;
		// For -1 the apple is hidden and its light switched off, and the position is left as it
		// was.
		apple.setVisible(position >= 0);
		light.setActive(position >= 0);
		if (position < 0) {
			return;
		}
		apple.setPosition(snake.calculateX(position) * tileSize, snake.calculateY(position) * tileSize);
		// The light sits at the apple's centre, half a tile in from its corner.
		light.setPosition(apple.getX() + tileSize / 2, apple.getY() + tileSize / 2);
	}

	private void onDied() {
		if (AI) {
			// A demo death only plays the disappearance, then starts the next demo with the same
			// theme.
			snake.disappear(new Runnable() {
				@Override
				public void run() {
					begin(true, false, colorTheme);
				}
			});
			return;
		}

		app.playSound(app.assets.deathSound);
		if (saveReplay) {
			// Logs the recorded apples, turn positions and directions as the text of a Recording
			// constructor call.
			Log.trace(this, "new Recording(" + MAP_WIDTH + ", " + MAP_HEIGHT + ", new int[] { " + recordedApples.toString(", ")
					+ " }, new int[] { " + recordedActionPositions.toString(", ") + " }, new Direction[] { "
					+ recordedActions.toString(", ") + " })");
		}

		final UserData userData = app.userData;
		userData.setScore(score);
		// Example: a score of 12 over a best of 10 makes the best 12; the score itself is saved
		// either way for the menu.
		if (score > userData.getBest()) {
			userData.setBest(score);
		}
		userData.save();
		// Game-service data is updated only when signed in.
		if (app.games.isSignedIn()) {
			app.updateGamesData();
		}

		// The controller leaves at once, so it is gone while the snake disappears.
		controller.getActor().remove();

		snake.disappear(new Runnable() {
			@Override
			public void run() {
				// Runs after the disappearance: an interstitial unless ads were removed, then the
				// menu with this game's score, then a new demo behind it.
				if (!userData.getRemoveAds()) {
					app.interstitial.show();
				}
				app.stage.addActor(app.menuScreen);
				app.menuScreen.show(true);
				begin(true, false, colorTheme);
			}
		});
	}

	public void onBannerShown() {
		// Reads the banner's visible height so the controller and map move up above it.
		bannerHeight = app.banner.getVisibleHeight();
		layout();
	}

	public void onBannerHidden() {
		bannerHeight = 0;
		layout();
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);

		// The classic and wide controllers get the height left under the map.
		classicController.setSize(width, height - map.getHeight());
		wideController.setSize(width, height - map.getHeight());
		// The swipe pad takes touches anywhere on the screen.
		swypeController.setSize(width, height);

		layout();
	}

	/**
	 * The controller sits on the banner, the map on the controller, and the score at the top.
	 */
	private void layout() {
		// Before the first begin there is no controller to measure, so nothing is placed.
		if (controller == null) {
			return;
		}
		controller.getActor().setY(bannerHeight);
		// Example: a banner 100 high and a controller 300 high put the map's bottom edge at 400,
		// centred across the width.
		map.setPosition(getWidth() / 2 - map.getWidth() / 2, bannerHeight + controller.getControllerHeight());

		// Packed first so the label is centred by the width of its current text.
		scoreLabel.pack();
		scoreLabel.setPosition(getWidth() / 2 - scoreLabel.getWidth() / 2, getHeight() - scoreLabel.getHeight());
	}

}
