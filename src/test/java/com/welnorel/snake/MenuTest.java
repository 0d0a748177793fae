/*
 * Presses menu buttons on a fresh headless game and checks what ends up saved in UserData and
 * shown: play, the control choice, sound, theme, signing in before the leaderboard and
 * achievements screens open, sharing the best score, and buying, restoring and cancelling ad
 * removal. Buttons are found as Labels by exact text and pressed at their center. Tests that need
 * their own share, games or IAP services replace the game with one built from them;
 * Headless.game() clears preferences each time.
 */
package com.welnorel.snake;

import static com.welnorel.snake.Headless.act;
import static com.welnorel.snake.Headless.find;
import static com.welnorel.snake.Headless.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.my.utils.interfaces.GamesInterface;
import com.my.utils.interfaces.IapInterface;
import com.my.utils.interfaces.ShareInterface;
import com.welnorel.snake.game.ClassicController;
import com.welnorel.snake.game.Snake;

public class MenuTest {

	/**
	 * JUnit makes a new instance for each test, so every test starts with its own game.
	 */
	private SnakeGame game = Headless.game();

	private Label button(String text) {
		// Looks only at the menu's direct children. A missing text gives null, and press then
		// fails on it.
		for (Actor actor : game.menuScreen.getChildren()) {
			if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return (Label) actor;
		}
		return null;
	}

	private void press(String text) {
		touch(button(text), 0.5f, 0.5f);
	}

	@Test
	public void playStartsAPlayerGameWithTheSavedControls() {
		press("PLAY");
		// The checks hold only after 0.4 s of ticks.
		act(game.stage, 0.4f);
		assertNull(game.menuScreen.getStage());
		assertNotNull(find(game.stage.getRoot(), ClassicController.class));
	}

	@Test
	public void controlsShowsTheControlChoice() {
		press("CONTROLS");
		assertNull(game.menuScreen.getStage());
		assertSame(game.stage, game.controlChoice.getStage());
	}

	@Test
	public void soundTogglesAndIsSaved() {
		press("SOUND ON");
		// The label shows the current state, so pressing "SOUND ON" saves sounds as off.
		assertFalse(new UserData().getSounds());
		assertNotNull(button("SOUND OFF"));
		press("SOUND OFF");
		assertTrue(new UserData().getSounds());
	}

	@Test
	public void themeStepsToTheNextThemeAndRestartsTheDemo() {
		press("THEME");
		// Each press saves the next theme index; the demo restarts at x 6 with that theme's head
		// color, and a second press brings the index back to 0.
		assertEquals(1, new UserData().getColorThemeIndex());
		Snake snake = find(game.stage.getRoot(), Snake.class);
		assertEquals(game.assets.colorThemes[1].snakeHeadColor, snake.getChildren().first().getColor());
		assertEquals(6, snake.getTileX());
		press("THEME");
		assertEquals(0, new UserData().getColorThemeIndex());
	}

	/**
	 * Signs in as told, and records the screens shown.
	 */
	private static final class Games extends GamesInterface.Universal {
		final boolean signInWorks;
		boolean signedIn;
		final List<String> shown = new ArrayList<String>();

		Games(boolean signInWorks) {
			this.signInWorks = signInWorks;
		}

		@Override
		public void signIn(Delegate delegate) {
			// Success is recorded before the delegate is called, so isSignedIn is already correct
			// inside the callback.
			signedIn = signInWorks;
			if (signInWorks) delegate.onSignedIn(this);
			else delegate.onSignInFailed(this);
		}

		@Override
		public boolean isSignedIn() {
			return signedIn;
		}

		@Override
		public void showLeaderboards() {
			shown.add("leaderboards");
		}

		@Override
		public void showAchievements() {
			shown.add("achievements");
		}
	}

	@Test
	public void leaderboardAndAchievementsSignInFirst() {
		Games games = new Games(true);
		game = Headless.game(new ShareInterface.Universal(), games, new IapInterface.IapUniversal());
		press("LEADERBOARD");
		// The leaderboard press signs in first, and a success saves auto sign-in as on.
		assertTrue(new UserData().getAutoSignIn());
		press("ACHIEVEMENTS");
		// Once signed in, the achievements press opens its screen, so both screens are recorded.
		assertEquals("[leaderboards, achievements]", games.shown.toString());
	}

	@Test
	public void aFailedSignInOpensNothing() {
		Games games = new Games(false);
		game = Headless.game(new ShareInterface.Universal(), games, new IapInterface.IapUniversal());
		press("LEADERBOARD");
		// A failed sign-in saves auto sign-in as off and opens neither screen.
		assertFalse(new UserData().getAutoSignIn());
		assertTrue(games.shown.isEmpty());
	}

	@Test
	public void shareSendsTheBestScore() {
		final List<String> shared = new ArrayList<String>();
		game = Headless.game(new ShareInterface() {
			@Override
			public void share(String title, String shareMessage) {
				shared.add(shareMessage);
			}
		}, new GamesInterface.Universal(), new IapInterface.IapUniversal());
		game.userData.setBest(17);
		press("SHARE");
		// The share message contains the best score of 17.
		assertTrue(shared.get(0).contains("17"));
	}

	/**
	 * A store that pays every purchase and answers a restore with the given sku.
	 */
	private static final class Store extends IapInterface.IapUniversal {
		/**
		 * Either sku may be null, which skips that callback; restore reports the restore before
		 * the cancel.
		 */
		final String restored, cancelled;

		Store(String restored, String cancelled) {
			this.restored = restored;
			this.cancelled = cancelled;
		}

		@Override
		public void restore(Delegate delegate) {
			if (restored != null) delegate.onSkuRestored(this, restored);
			if (cancelled != null) delegate.onSkuCancelled(this, cancelled);
		}

		@Override
		public void buyNonConsumable(String sku, Delegate delegate) {
			delegate.onNonConsumablePurchased(this, sku);
		}
	}

	private void assertAdsRemoved(boolean removed) {
		assertEquals(removed, new UserData().getRemoveAds());
		// The banner is 60 high while ads are shown and 0 once they are removed.
		assertEquals(removed ? 0 : 60, game.banner.getVisibleHeight());
		assertEquals(!removed, button("REMOVE ADS").isVisible());
	}

	@Test
	public void removeAdsIsBoughtRestoredAndCancelled() {
		// Checked first on the default game with the default store.
		assertAdsRemoved(false);
		// The purchase is answered at once, so ad removal is saved right after the press.
		game = Headless.game(new ShareInterface.Universal(), new GamesInterface.Universal(), new Store(null, null));
		press("REMOVE ADS");
		assertAdsRemoved(true);

		game = Headless.game(new ShareInterface.Universal(), new GamesInterface.Universal(), new Store(MenuScreen.REMOVE_ADS_SKU, null));
		// Preferences start cleared here, so ad removal can only come from the restore the game
		// runs when it starts.
		assertAdsRemoved(true);

		game = Headless.game(new ShareInterface.Universal(), new GamesInterface.Universal(), new Store("other", MenuScreen.REMOVE_ADS_SKU));
		game.userData.setRemoveAds(true);
		game.userData.save();
		game.iap.restore();
		// With removal saved as true, a restore that cancels the remove-ads sku turns it off;
		// restoring "other" does not count.
		assertAdsRemoved(false);
	}
}
