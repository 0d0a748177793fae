package com.welnorel.snake;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.my.utils.interfaces.AnalyticsInterface;
import com.my.utils.interfaces.GamesInterface;
import com.my.utils.interfaces.IBannerInterface;
import com.my.utils.interfaces.IapInterface;
import com.my.utils.interfaces.InterstitialCollection;
import com.my.utils.interfaces.InterstitialInterface;
import com.my.utils.interfaces.ShareInterface;

/**
 * A headless libGDX app with a mocked GL and a 540 x 960 screen, and helpers to drive a stage.
 */
public final class Headless {

	public static final int WIDTH = 540, HEIGHT = 960;

	private Headless() {
	}

	public static void start() {
		// Only the first call creates an application; every call installs the fixed-size graphics
		// and the mocked GL again.
		if (!(Gdx.app instanceof HeadlessApplication)) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative rate keeps the app's own loop from rendering, so tests step frames
			// themselves.
			config.updatesPerSecond = -1;
			new HeadlessApplication(new ApplicationAdapter() {
			}, config);
		}
		// Fixed 540x960 sizes give every test the same layout.
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return WIDTH;
			}

			@Override
			public int getHeight() {
				return HEIGHT;
			}

			@Override
			public int getBackBufferWidth() {
				return WIDTH;
			}

			@Override
			public int getBackBufferHeight() {
				return HEIGHT;
			}
		};
		// Mockito answers every unstubbed call with 0 or null. The stubs hand out a handle of 1
		// and report a complete framebuffer, so shader and framebuffer setup go through.
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
		// Writes 1 into the IntBuffer passed as the third argument, so compile and link checks
		// report success.
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
	}

	/**
	 * Starts the game as a launcher does, on fresh preferences: create, then the first resize.
	 */
	public static SnakeGame game(ShareInterface share, GamesInterface games, IapInterface iap) {
		start();
		// Clearing and flushing before create means the game starts from default user data.
		Gdx.app.getPreferences("mga").clear();
		Gdx.app.getPreferences("mga").flush();
		SnakeGame game = new SnakeGame(share, new AnalyticsInterface.Universal(), games, new IBannerInterface.Universal(),
				new InterstitialCollection().add(InterstitialInterface.Provider.UNKNOWN, new InterstitialInterface.Universal()), iap);
		// create must come before resize, the same order a launcher uses.
		game.create();
		game.resize(WIDTH, HEIGHT);
		return game;
	}

	public static SnakeGame game() {
		// The Universal implementations are used for every service.
		return game(new ShareInterface.Universal(), new GamesInterface.Universal(), new IapInterface.IapUniversal());
	}

	public static void act(Stage stage, float seconds) {
		// Float accumulation of 0.02 may add one tick to the count; 1.5 s runs about 75 ticks.
		for (float t = 0; t < seconds; t += 0.02f) {
			stage.act(0.02f);
		}
	}

	/**
	 * Touches the stage at (x, y) in stage coordinates, then lets go.
	 */
	public static void touch(Stage stage, float x, float y) {
		// touchDown takes screen coordinates, which count y from the top, so y is flipped; pointer
		// and button are 0.
		stage.touchDown((int) x, (int) (HEIGHT - y), 0, 0);
		stage.touchUp((int) x, (int) (HEIGHT - y), 0, 0);
	}

	/**
	 * Touches the actor's point at fractions (fx, fy) of its size.
	 */
	public static void touch(Actor actor, float fx, float fy) {
		// The fraction point is turned into stage coordinates, then touched through the stage
		// overload.
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() * fx, actor.getHeight() * fy));
		touch(actor.getStage(), at.x, at.y);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Actor> T find(Group group, Class<T> type) {
		for (Actor child : group.getChildren()) {
			if (type.isInstance(child)) return (T) child;
			if (child instanceof Group) {
				T found = find((Group) child, type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
