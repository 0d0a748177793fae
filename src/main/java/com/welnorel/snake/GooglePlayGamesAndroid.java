/*
 * Adapts a GameHelper to GamesInterface on Android. signIn stores one pending delegate and starts
 * sign-in on the UI thread. The helper's listener then sets signedIn and hands that delegate its
 * result on the libGDX thread through postRunnable. Score, leaderboard and achievement calls throw
 * IllegalStateException unless signedIn is true. Apart from uploadScore, they run on the UI thread
 * through reusable runnables, and the achievement ones queue ids between runs. The activity must
 * forward onStart, onStop and onActivityResult to the helper.
 */
package com.welnorel.snake;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.my.utils.interfaces.GamesInterface;

public class GooglePlayGamesAndroid implements GamesInterface {

	private final AndroidApplication application;

	private final GameHelper gameHelper;
	/**
	 * signedIn is set only by the helper listener and gates every score and achievement call.
	 * waitForSignIn stops a second sign-in from starting while one is in flight.
	 */
	private boolean signedIn;
	private boolean waitForSignIn;
	private Delegate signInDelegate;

	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;

	private final Runnable runShowLeaderboards = new Runnable() {

		@Override
		public void run() {
			application.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()),
					RC_UNUSED);
		}
	};

	private final Runnable runShowAchievementsScreen = new Runnable() {

		@Override
		public void run() {
			application.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()),
					RC_UNUSED);
		}
	};

	/**
	 * The float amount is cast back to an int, so an amount of 3 is stored as 3.0f and sent as 3.
	 */
	private final NumberRunnable runIncrementAchievement = new NumberRunnable() {

		@Override
		public void run(String id, float number) {
			Games.Achievements.increment(gameHelper.getApiClient(), id, (int) number);
		}
	};

	private final IdRunnable runUnlockAchievement = new IdRunnable() {

		@Override
		public void run(String id) {
			Games.Achievements.unlock(gameHelper.getApiClient(), id);
		}
	};

	private final Runnable runSignIn = new Runnable() {
		
		@Override
		public void run() {
			gameHelper.beginUserInitiatedSignIn();
		}
	};
	
	public GooglePlayGamesAndroid(AndroidApplication application) {
		this(application, 2);
	}

	public GooglePlayGamesAndroid(AndroidApplication application, int maxAutoSignInAttempts) {
		this.application = application;

		gameHelper = new GameHelper(application, GameHelper.CLIENT_GAMES);
		gameHelper.setMaxAutoSignInAttempts(0);
		gameHelper.setup(new GameHelper.GameHelperListener() {

			@Override
			public void onSignInFailed() {
				signedIn = false;
				waitForSignIn = false;
				if (signInDelegate != null) {
					// The delegate is copied and the field cleared before posting. Each delegate
					// is then told only once, and a later signIn can install a new one.
					final Delegate delegate = signInDelegate;
					signInDelegate = null;
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							delegate.onSignInFailed(GooglePlayGamesAndroid.this);
						}
					});
				}
			}

			@Override
			public void onSignInSucceeded() {
				signedIn = true;
				waitForSignIn = false;
				if (signInDelegate != null) {
					final Delegate delegate = signInDelegate;
					signInDelegate = null;
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							delegate.onSignedIn(GooglePlayGamesAndroid.this);
						}
					});
				}
			}
		});
	}

	public void onStart() {
		gameHelper.onStart(application);
	}

	public void onStop() {
		gameHelper.onStop();
	}

	public void onActivityResult(int request, int response, Intent data) {
		gameHelper.onActivityResult(request, response, data);
	}

	@Override
	public void uploadScore(String leaderboardId, int score) {
		if (!signedIn)
			throw new IllegalStateException("Not signed in.");
		
		// Unlike the other calls, this one runs on the calling thread rather than being posted to
		// the UI thread.
		Games.Leaderboards.submitScore(gameHelper.getApiClient(), leaderboardId, score);
	}

	@Override
	public void showLeaderboards() {
		if (!signedIn)
			throw new IllegalStateException("Not signed in.");

		application.runOnUiThread(runShowLeaderboards);
	}

	@Override
	public void signIn(Delegate signInDelegate) {
		this.signInDelegate = signInDelegate;
		// This checks the helper's own state rather than signedIn. A call made while sign-in is
		// pending only replaces the delegate, so only the latest delegate hears the result.
		if (!gameHelper.isSignedIn() && !waitForSignIn) {
			waitForSignIn = true;
			application.runOnUiThread(runSignIn);
		}
	}

	@Override
	public boolean isSignedIn() {
		return gameHelper.isSignedIn();
	}

	@Override
	public void unlockAchievement(String id) {
		if (!signedIn)
			throw new IllegalStateException("Not signed in.");

		// add returns the runnable itself. Several ids queued before the UI thread runs are
		// unlocked in one pass, and later posted runs find the queue already empty.
		application.runOnUiThread(runUnlockAchievement.add(id));
	}

	@Override
	public void incrementAchievement(String id, int ammount, int target) {
		if (!signedIn)
			throw new IllegalStateException("Not signed in.");

		application.runOnUiThread(runIncrementAchievement.add(id, ammount));
	}

	@Override
	public void showAchievements() {
		if (!signedIn)
			throw new IllegalStateException("Not signed in.");

		application.runOnUiThread(runShowAchievementsScreen);
	}

	/**
	 * Collects ids from any thread and handles them all in one run. Both add and run lock the same
	 * instance, so an id cannot be added halfway through a drain.
	 */
	private static abstract class IdRunnable implements Runnable {
		private final Array<String> ids;

		public IdRunnable() {
			this.ids = new Array<String>();
		}

		public final synchronized IdRunnable add(String id) {
			ids.add(id);
			return this;
		}

		@Override
		public final synchronized void run() {
			final Array<String> ids = this.ids;
			for (String id : ids)
				run(id);
			ids.clear();
		}

		public abstract void run(String id);
	}

	/**
	 * Keeps ids and numbers as parallel arrays: entry i of each belongs to the same call. Both are
	 * cleared together after a run so they stay aligned.
	 */
	private static abstract class NumberRunnable implements Runnable {
		private final FloatArray numbers;
		private final Array<String> ids;

		public NumberRunnable() {
			this.numbers = new FloatArray();
			this.ids = new Array<String>();
		}

		public final synchronized NumberRunnable add(String id, float number) {
			ids.add(id);
			numbers.add(number);
			return this;
		}

		@Override
		public synchronized void run() {
			final Array<String> ids = this.ids;
			final FloatArray numbers = this.numbers;
			for (int i = 0, n = ids.size; i < n; i++)
				this.run(ids.get(i), numbers.get(i));
			ids.clear();
			numbers.clear();
		}

		public abstract void run(String id, float number);
	}

}
