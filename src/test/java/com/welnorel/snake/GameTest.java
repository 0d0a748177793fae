/*
 * Plays SnakeGame headlessly and checks its rules: the demo replay at start, eating and scoring,
 * saving the best score, turning with each controller type, replaying a recorded game, and the
 * banner shifting the layout. Tests advance the stage in 0.02 s ticks and read the head's tile,
 * collecting tile changes as "x,y" paths. Headless.game() clears preferences before each test, so
 * new UserData() reads only what that game saved. play() starts a player game with a chosen
 * controller.
 */
package com.welnorel.snake;

import static com.welnorel.snake.Headless.act;
import static com.welnorel.snake.Headless.find;
import static com.welnorel.snake.Headless.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.welnorel.snake.game.ClassicController;
import com.welnorel.snake.game.ColorTheme;
import com.welnorel.snake.game.Recording;
import com.welnorel.snake.game.Snake;
import com.welnorel.snake.game.SwypeController;
import com.welnorel.snake.game.WideController;

public class GameTest {

	private SnakeGame game;
	private Snake snake;
	private ColorTheme theme;

	@Before
	public void startGame() {
		game = Headless.game();
		snake = find(game.stage.getRoot(), Snake.class);
		// The first theme, used for every game these tests begin.
		theme = game.assets.colorThemes[0];
	}

	private String tile() {
		return snake.getTileX() + "," + snake.getTileY();
	}

	/**
	 * The head's tiles over the next steps, the current one first.
	 */
	private List<String> path(int steps) {
		List<String> path = new ArrayList<String>(Collections.singletonList(tile()));
		// The loop is capped at 10 ticks (0.2 s) per wanted step, so a snake that stops moving
		// gives a short path instead of a loop without end.
		for (int i = 0; i < steps * 10 && path.size() <= steps; i++) {
			game.stage.act(0.02f);
			if (!tile().equals(path.get(path.size() - 1))) path.add(tile());
		}
		return path;
	}

	private void play(ControlType controlType) {
		// The control type is set before begin so that the new game builds that controller. Both
		// flags false means neither replaying nor recording, going by how begin is called
		// elsewhere in this test.
		game.userData.setControlType(controlType);
		game.menuScreen.remove();
		game.gameScreen.begin(false, false, theme);
	}

	private int bodyParts() {
		// One child is the head; the rest count as body parts.
		return snake.getChildren().size - 1;
	}

	@Test
	public void startBuildsTheScreensBootsIapAndRunsTheDemo() {
		assertSame(game.stage, game.gameScreen.getStage());
		assertSame(game.stage, game.menuScreen.getStage());
		assertNotNull(game.controlChoice);
		assertTrue(game.iap.isBooted());
		assertEquals("6,21", tile());
		// The demo starts at 6,21 and first moves right.
		assertEquals("7,21", path(1).get(1));
	}

	@Test
	public void demoFollowsRecordingZero() {
		List<String> expected = new ArrayList<String>();
		for (int x = 6; x <= 16; x++) expected.add(x + ",21");
		for (int y = 20; y >= 11; y--) expected.add("16," + y);
		expected.add("15,11");
		// Recording zero goes right along row 21 to x 16, then down to y 11, then one tile left:
		// 11 + 10 + 1 = 22 tiles, so 21 steps.
		assertEquals(expected, path(expected.size() - 1));
	}

	@Test
	public void eatingGrowsAndScoresAndABeatenBestIsSavedOnDeath() {
		Actor apple = null;
		// Restarts with new seeds until the apple lies in row 21 between columns 8 and 14. That is
		// ahead of a snake that keeps moving right from the start without input, so it will eat
		// it. Pixel positions are compared as tile times tileSize.
		for (long seed = 0; apple == null || apple.getY() != 21 * tileSize() || apple.getX() < 8 * tileSize() || apple.getX() > 14 * tileSize(); seed++) {
			MathUtils.random.setSeed(seed);
			play(ControlType.Classic);
			apple = snake.getParent().getChildren().first();
		}
		Label score = find(game.gameScreen.getWorld(), Label.class);
		assertEquals("0", score.getText().toString());

		act(game.stage, 1.5f);
		assertEquals("1", score.getText().toString());
		// Eating raises the score to 1 and leaves 3 body parts.
		assertEquals(3, bodyParts());

		act(game.stage, 1.5f);
		assertEquals(1, game.userData.getScore());
		assertEquals(1, game.userData.getBest());
		assertSame(game.stage, game.menuScreen.getStage());
		// With no steering the game ends within another 1.5 s. The score of 1 is saved as the new
		// best because it beat 0, the menu returns and the controller is removed.
		assertNull(find(game.stage.getRoot(), ClassicController.class));
	}

	@Test
	public void aBestThatIsNotBeatenStays() {
		game.userData.setBest(5);
		play(ControlType.Classic);
		act(game.stage, 3f);
		assertSame(game.stage, game.menuScreen.getStage());
		assertEquals(5, new UserData().getBest());
		// The game ends within 3 s with a score below 5, and the saved best stays 5.
		assertTrue(new UserData().getScore() < 5);
	}

	private float tileSize() {
		// One tile is as wide as the circle's preferred width.
		return game.assets.circle.getPrefWidth();
	}

	/**
	 * The head's move on the second step, the first one after a turn is taken.
	 */
	private String turnAfter() {
		List<String> path = path(2);
		String[] from = path.get(1).split(","), to = path.get(2).split(",");
		// The difference between tiles 1 and 2; for example 7,21 then 7,22 gives "0,1".
		return (Integer.parseInt(to[0]) - Integer.parseInt(from[0])) + "," + (Integer.parseInt(to[1]) - Integer.parseInt(from[1]));
	}

	@Test
	public void eachControllerTurnsTheSnake() {
		play(ControlType.Classic);
		ClassicController classic = find(game.stage.getRoot(), ClassicController.class);
		// A touch 5 pixels below the top edge of the classic controller turns the snake so that y
		// grows.
		touch(game.stage, Headless.WIDTH / 2, classic.getY() + classic.getControllerHeight() - 5);
		assertEquals("0,1", turnAfter());

		play(ControlType.Wide);
		assertNull(find(game.stage.getRoot(), ClassicController.class));
		snake.goUp();
		// Going up first means the horizontal turn below changes direction.
		path(2);
		Actor frame = find(game.stage.getRoot(), WideController.class).getChildren().first();
		float frameHeight = frame.getHeight();
		game.resize(Headless.WIDTH, Headless.HEIGHT);
		// A resize to the same screen must keep the frame's height.
		assertEquals(frameHeight, frame.getHeight(), 0.01f);
		touch(frame, 0.1f, 0.5f);
		// A touch in the left tenth of the frame, at half height, turns left.
		assertEquals("-1,0", turnAfter());

		play(ControlType.Swype);
		assertNotNull(find(game.stage.getRoot(), SwypeController.class));
		game.stage.touchDown(270, 500, 0, 0);
		game.stage.touchDragged(270, 490, 0);
		// A 10 pixel drag leaves the new game's rightward move unchanged; the 30 pixel drag and
		// release turn the snake so that y grows.
		assertEquals("1,0", turnAfter());
		game.stage.touchDragged(270, 470, 0);
		game.stage.touchUp(270, 470, 0, 0);
		assertEquals("0,1", turnAfter());
	}

	@Test
	public void aRecordedGameReplaysTheSameTiles() {
		final List<String> logged = new ArrayList<String>();
		ApplicationLogger logger = Gdx.app.getApplicationLogger();
		Gdx.app.setApplicationLogger(new ApplicationLogger() {
			// Keeps only the "new Recording(" line the game logs for a recorded game.
			public void log(String tag, String message) { if (message.startsWith("new Recording(")) logged.add(message); }
			public void log(String tag, String message, Throwable exception) { }
			public void error(String tag, String message) { }
			public void error(String tag, String message, Throwable exception) { }
			public void debug(String tag, String message) { }
			public void debug(String tag, String message, Throwable exception) { }
		});
		game.menuScreen.remove();
		game.gameScreen.begin(false, true, theme);
		List<String> played = new ArrayList<String>(Collections.singletonList(tile()));
		// Plays until the game ends and the menu is back, turning at fixed path lengths.
		while (game.menuScreen.getStage() == null) {
			if (played.size() == 4) snake.goUp();
			if (played.size() == 7) snake.goLeft();
			if (played.size() == 9) snake.goUp();
			game.stage.act(0.02f);
			// Once the menu is back the tile is no longer recorded.
			if (game.menuScreen.getStage() == null && !tile().equals(played.get(played.size() - 1))) played.add(tile());
		}
		Gdx.app.setApplicationLogger(logger);

		// The logged text holds brace lists: two lists of ints, then the actions as "Direction."
		// names.
		Matcher lists = Pattern.compile("\\{([^}]*)\\}").matcher(logged.get(0));
		int[][] numbers = new int[2][];
		for (int i = 0; i < 2 && lists.find(); i++) {
			String[] values = lists.group(1).trim().split(", ");
			numbers[i] = new int[values.length];
			for (int j = 0; j < values.length; j++) numbers[i][j] = Integer.parseInt(values[j]);
		}
		assertTrue(lists.find());
		String[] names = lists.group(1).trim().split(", ");
		Snake.Direction[] actions = new Snake.Direction[names.length];
		for (int i = 0; i < names.length; i++) actions[i] = Snake.Direction.valueOf(names[i].substring("Direction.".length()));

		Recording[] recordings = Recording.RECORDINGS.clone();
		try {
			// Every slot gets the logged recording, so whichever one the demo picks replays this
			// game.
			for (int i = 0; i < recordings.length; i++) Recording.RECORDINGS[i] = new Recording(21, 31, numbers[0], numbers[1], actions);
			game.gameScreen.begin(true, false, theme);
			assertEquals(played, path(played.size() - 1));
		} finally {
			// RECORDINGS is static; putting the originals back keeps other tests on the real demo.
			System.arraycopy(recordings, 0, Recording.RECORDINGS, 0, recordings.length);
		}
	}

	@Test
	public void theBannerMovesTheControllerUpAndBack() {
		play(ControlType.Classic);
		Actor controller = find(game.stage.getRoot(), ClassicController.class);
		Group map = snake.getParent();
		float mapY = map.getY();

		game.render();
		// After a render with the 60 pixel banner showing, the controller and the map both sit 60
		// higher.
		assertEquals(60, controller.getY(), 0);
		assertEquals(mapY + 60, map.getY(), 0);

		game.banner.hide();
		game.render();
		assertEquals(0, controller.getY(), 0);
		// Hiding the banner puts both back.
		assertEquals(mapY, map.getY(), 0);
	}
}
