/*
 * Builds the main menu as a stack of text lines over the running demo: two score labels, then word
 * buttons that start a game, open the control choice, toggle sound, cycle the theme, open
 * game-service screens, share the best score and buy ad removal. Each button writes its change to
 * app.userData and saves at once. refresh rereads userData into the labels and restacks the lines;
 * it runs after every change and on each show. A billing listener keeps the saved ad-removal flag,
 * the button and the banner in step with purchases, restores and cancellations.
 */
package com.welnorel.snake;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.my.utils.TouchListener;
import com.my.utils.interfaces.GamesInterface;
import com.my.utils.interfaces.IapController;
import com.welnorel.snake.game.ColorTheme;
import com.welnorel.snakeshadowedition.BuildConfig;

/**
 * Word buttons over the demo, with the best score and, after a game, its score.
 */
public final class MenuScreen extends Group {

	/**
	 * Compared with the sku in every billing callback; other skus are ignored.
	 */
	public static final String REMOVE_ADS_SKU = "com.welnorel.snakeshadowedition.removeads";

	private final SnakeGame app;
	/**
	 * Kept in the order added, which is also the top-to-bottom order on screen.
	 */
	private final Array<Label> lines = new Array<Label>();
	private final Label score;
	private final Label best;
	private final Label sound;
	private final Label removeAds;

	public MenuScreen(final SnakeGame app) {
		this.app = app;

		setTransform(false);

		score = line(new Label("", style(app.assets.font)));
		// Hidden until show(true) follows a finished game.
		score.setVisible(false);
		best = line(new Label("", style(app.assets.smallFont)));

		line(new WordButton("PLAY") {
			@Override
			void pressed() {
				// Drops a fade-in still running from show, so it cannot undo the fade-out.
				MenuScreen.this.clearActions();
				MenuScreen.this.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor()));
				// The second argument turns on replay recording only in debug builds.
				app.gameScreen.begin(false, BuildConfig.DEBUG, currentTheme());
			}
		});
		line(new WordButton("CONTROLS") {
			@Override
			void pressed() {
				// Removed at once, with no fade, and the control choice screen takes its place on
				// the stage.
				MenuScreen.this.remove();
				app.stage.addActor(app.controlChoice);
				app.controlChoice.begin();
			}
		});
		sound = line(new WordButton("") {
			@Override
			void pressed() {
				app.userData.setSounds(!app.userData.getSounds());
				app.userData.save();
				refresh();
			}
		});
		line(new WordButton("THEME") {
			@Override
			void pressed() {
				// With two themes, index 1 becomes (1 + 1) % 2 = 0, back to the first theme.
				app.userData.setColorThemeIndex((app.userData.getColorThemeIndex() + 1) % app.assets.colorThemes.length);
				app.userData.save();
				// Restarts the demo so the new theme shows behind the menu right away.
				app.gameScreen.begin(true, false, currentTheme());
			}
		});
		line(new WordButton("LEADERBOARD") {
			@Override
			void pressed() {
				withGames(new Runnable() {
					@Override
					public void run() {
						app.games.showLeaderboards();
					}
				});
			}
		});
		line(new WordButton("ACHIEVEMENTS") {
			@Override
			void pressed() {
				withGames(new Runnable() {
					@Override
					public void run() {
						app.games.showAchievements();
					}
				});
			}
		});
		line(new WordButton("SHARE") {
			@Override
			void pressed() {
				app.share.share("Snake", "My best score in Snake is " + app.userData.getBest() + "!");
			}
		});
		removeAds = line(new WordButton("REMOVE ADS") {
			@Override
			void pressed() {
				// The result comes later through the listener below, not from this call.
				app.iap.purchaseNonConsumable(REMOVE_ADS_SKU);
			}
		});

		app.iap.addListener(new IapController.Listener() {
			@Override
			public void onNonConsumablePurchased(IapController iap, String sku) {
				onRemoveAds(sku, true);
			}

			@Override
			public void onSkuRestored(IapController iap, String sku) {
				// A restore counts the same as a purchase.
				onRemoveAds(sku, true);
			}

			@Override
			public void onSkuCancelled(IapController iap, String sku) {
				// A cancellation clears the flag, which brings back the REMOVE ADS button and the
				// banner through refresh.
				onRemoveAds(sku, false);
			}
		});

		// The group's size is still zero here, so the lines are placed around the origin until
		// setSize gets the real size.
		refresh();
	}

	private static Label.LabelStyle style(BitmapFont font) {
		return new Label.LabelStyle(font, new Color(1f, 1f, 1f, 1f));
	}

	private Label line(Label label) {
		lines.add(label);
		addActor(label);
		return label;
	}

	private ColorTheme currentTheme() {
		return app.assets.colorThemes[app.userData.getColorThemeIndex()];
	}

	/**
	 * Runs the games action at once when signed in, otherwise after a successful sign-in.
	 */
	private void withGames(final Runnable action) {
		if (app.games.isSignedIn()) {
			action.run();
			return;
		}
		// The delegate may run before signIn returns, as GamesInterface.Universal does, or later;
		// either way the action runs only on success.
		app.games.signIn(new GamesInterface.Delegate() {
			@Override
			public void onSignedIn(GamesInterface games) {
				app.userData.setAutoSignIn(true);
				app.userData.save();
				app.updateGamesData();
				// userData is saved and updateGamesData runs before the requested screen opens.
				action.run();
			}

			@Override
			public void onSignInFailed(GamesInterface games) {
				// On failure the action is dropped, and the button must be pressed again.
				app.userData.setAutoSignIn(false);
				app.userData.save();
			}
		});
	}

	private void onRemoveAds(String sku, boolean removed) {
		if (!REMOVE_ADS_SKU.equals(sku)) {
			return;
		}
		app.userData.setRemoveAds(removed);
		app.userData.save();
		if (removed) {
			app.banner.hide();
			// The game world is told too, so it lays itself out with no banner height.
			app.gameScreen.getWorld().onBannerHidden();
		}
		refresh();
	}

	/**
	 * @param afterGame true shows the score of the game just ended.
	 */
	public void show(boolean afterGame) {
		score.setVisible(afterGame);
		refresh();

		// Cancels a fade-out and removal left over from PLAY, which would otherwise take the menu
		// off the stage again.
		clearActions();
		// Starts fully transparent, so the fade-in always runs from zero.
		getColor().a = 0;
		addAction(Actions.fadeIn(0.3f));
	}

	private void refresh() {
		score.setText("SCORE " + app.userData.getScore());
		best.setText("BEST " + app.userData.getBest());
		sound.setText(app.userData.getSounds() ? "SOUND ON" : "SOUND OFF");
		// When ads are removed the button leaves the stack, and setSize below closes the gap.
		removeAds.setVisible(!app.userData.getRemoveAds());
		if (!app.userData.getRemoveAds()) {
			// This runs on every refresh, so any button press shows the banner again while ads are
			// not removed.
			app.banner.show();
		}
		// Restacks the lines at the current size, because new texts change label widths and which
		// lines are visible.
		setSize(getWidth(), getHeight());
	}

	/**
	 * The visible lines are stacked from the top down, centred on the screen.
	 */
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);

		// The gap between lines is 3 hundredths of app.space's reference size.
		float gap = app.space.decispace(3f);
		float total = 0;
		for (Label line : lines) {
			// Hidden labels are packed as well, so they have the right size as soon as they are
			// shown.
			line.pack();
			if (line.isVisible()) total += line.getHeight() + gap;
		}
		float y = height / 2 + total / 2;
		for (Label line : lines) {
			if (!line.isVisible()) continue;
			y -= line.getHeight() + gap;
			// Each line is centred horizontally by its own packed width.
			line.setPosition(width / 2 - line.getWidth() / 2, y);
		}
	}

	/**
	 * A label that acts as a button: a touch down plays the click sound and calls pressed at once,
	 * without waiting for the touch to end.
	 */
	private abstract class WordButton extends Label {

		WordButton(String text) {
			super(text, style(app.assets.font));
			setTouchable(Touchable.enabled);
			addListener(new TouchListener() {
				@Override
				public void touched() {
					app.playSound(app.assets.clickSound, 0.1f);
					pressed();
				}
			});
		}

		abstract void pressed();
	}

}
