/*
 * Top-level application that builds the rendering stage, assets, saved user data and purchase
 * controller in create(), then builds the screens on the first resize() once real sizes are known.
 * libGDX calls create(), then resize(), then render(), and render() relies on that order because
 * it calls gameScreen, which only resize() creates. Each frame, render() resets timing when asked,
 * tells the game world when the banner's visible height changes, clears the screen and advances
 * the stage with the value from DeltaTime. UserData is shared state: sign-in callbacks and
 * updateGamesData() read it to push the best score and unlock score-threshold achievements.
 */
package com.welnorel.snake;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.my.utils.DeltaTime;
import com.my.utils.ResolutionResolver;
import com.my.utils.ResolutionType;
import com.my.utils.Space;
import com.my.utils.interfaces.AnalyticsInterface;
import com.my.utils.interfaces.GamesInterface;
import com.my.utils.interfaces.IBannerInterface;
import com.my.utils.interfaces.IapController;
import com.my.utils.interfaces.IapInterface;
import com.my.utils.interfaces.InterstitialCollection;
import com.my.utils.interfaces.InterstitialInterface;
import com.my.utils.interfaces.InterstitialsController;
import com.my.utils.interfaces.ShareInterface;

public class SnakeGame extends ApplicationAdapter {
    public final Color backgroundColor   = new Color(0, 0, 0, 1);
    public final Space space             = new Space();
    /**
     * Feeds stage.act() in render(); resetDelta asks render() to reset it before the next
     * update().
     */
    public final DeltaTime deltaTime     = new DeltaTime(8);

    /**
     * Vertical offset given to the stage root in resize() and subtracted from every screen's
     * height.
     */
    private float padding = 0f;
    /**
     * Guards the one-time screen creation and first game start in resize(), so later resizes only
     * relayout.
     */
    private boolean appStarted;
    private boolean resetDelta;
    /**
     * Last visible banner height seen by render(); it starts at 0, so a first nonzero height
     * triggers onBannerShown().
     */
    private int bannerHeight;

    public Stage stage;
    public SpriteBatch batch;
    public UserData userData;
    public Assets assets;
    public IapController iap;
    public ResolutionType resolution;

    /* Screens */
    public MenuScreen menuScreen;
    public GameScreen gameScreen;
    public ControlChoiceScreen controlChoice;

    public final ShareInterface share;
    public final AnalyticsInterface analytics;
    public final GamesInterface games;
    private IapInterface iapInterface;
    private final InterstitialCollection collection;
    public final InterstitialsController interstitial;
    public final IBannerInterface banner;

    public SnakeGame(final ShareInterface share, final AnalyticsInterface analytics, final GamesInterface games,
                     final IBannerInterface banner, final InterstitialCollection collection, final IapInterface iapInterface) {
        super();
        this.share = share;
        this.analytics = analytics;
        this.games = games;
        this.banner = banner;
        this.iapInterface = iapInterface;
        this.collection = collection;
        // The controller receives the collection and an ordered provider list.
        this.interstitial = new InterstitialsController(collection);
        this.interstitial.setProviders(new InterstitialInterface.Provider[]{
                InterstitialInterface.Provider.ADMOB, InterstitialInterface.Provider.UNKNOWN
        });
    }

    @Override
    public void create() {
        analytics.start();
        batch = new SpriteBatch(1000);
        
        // The viewport starts at the backbuffer size and the stage draws with the shared batch.
        stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), batch);
        Gdx.input.setInputProcessor(stage);
        // Catching the back key keeps Android from closing the app and passes the key to the input
        // processor instead.
        Gdx.input.setCatchBackKey(true);

        final ResolutionResolver resResolver = new ResolutionResolver();
        resResolver.setWidth(Gdx.graphics.getWidth()).setHeight(Gdx.graphics.getHeight());
        resResolver.setSupportedTypes(ResolutionType.LIST);

        userData   = new UserData();

        // The resolution type is picked from ResolutionType.LIST using the screen size, and it
        // decides which asset set Assets loads.
        resolution = resResolver.resolve();
        assets = new Assets(resolution);

        iap = new IapController(iapInterface);
        // The first render() resets delta time, so loading time is not fed into the first stage
        // step.
        resetDelta = true;

        banner.load();

        stage.getRoot().setTransform(true);

        // Sign-in is tried silently only if the flag is set. Success keeps the flag and pushes
        // score data, and failure clears it so later launches stop trying.
        if(userData.getAutoSignIn()) {
            games.signIn(new GamesInterface.Delegate() {
                @Override
                public void onSignedIn(GamesInterface games) {
                    userData.setAutoSignIn(true);
                    userData.save();
                    updateGamesData();
                }

                @Override
                public void onSignInFailed(GamesInterface games) {
                    userData.setAutoSignIn(false);
                    userData.save();
                }
            });
        }
    }

    /**
     * Does nothing when the best score is 0 or lower, or on platforms other than Android and iOS.
     * The thresholds add up: a best of 35 uploads the score and unlocks the achievements for 10,
     * 20 and 30.
     */
    public void updateGamesData() {
        if (userData.getBest() > 0) {
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                games.uploadScore("CgkIk7SgpvYeEAIQBg", userData.getBest());

                if (userData.getBest() >= 10) {
                    games.unlockAchievement("CgkIk7SgpvYeEAIQAQ");
                }

                if (userData.getBest() >= 20) {
                    games.unlockAchievement("CgkIk7SgpvYeEAIQAg");
                }

                if (userData.getBest() >= 30) {
                    games.unlockAchievement("CgkIk7SgpvYeEAIQAw");
                }

                if (userData.getBest() >= 40) {
                    games.unlockAchievement("CgkIk7SgpvYeEAIQBA");
                }

                if (userData.getBest() >= 50) {
                    games.unlockAchievement("CgkIk7SgpvYeEAIQBQ");
                }

            } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                games.uploadScore("CgkIk7SgpvYeEAIQBg", userData.getBest());

                if (userData.getBest() >= 10) {
                    games.unlockAchievement("CgkIk7SgpvYeEAIQAQ");
                }

                if (userData.getBest() >= 20) {
                    games.unlockAchievement("CgkIk7SgpvYeEAIQAg");
                }

                if (userData.getBest() >= 30) {
                    games.unlockAchievement("CgkIk7SgpvYeEAIQAw");
                }

                if (userData.getBest() >= 40) {
                    games.unlockAchievement("CgkIk7SgpvYeEAIQBA");
                }

                if (userData.getBest() >= 50) {
                    games.unlockAchievement("CgkIk7SgpvYeEAIQBQ");
                }
            }
        }
    }
    
    @Override
    public void render() {
        // Set by create() and resume(), so the next frame starts timing fresh.
        if(resetDelta) {
            resetDelta = false;
            deltaTime.reset();
        }

        /* Handle banner repositioning */
        if(userData.getRemoveAds() != true && banner.getVisibleHeight() != bannerHeight) {
            bannerHeight = banner.getVisibleHeight();

            if(bannerHeight == 0) {
                gameScreen.getWorld().onBannerHidden();
            } else {
                gameScreen.getWorld().onBannerShown();
            }
        }

        Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // update() must come before get() so act() receives this frame's value.
        deltaTime.update();
        stage.act(deltaTime.get());
        stage.draw();
    }

	@Override
	public void resize(int width, int height) {
	    // Spacing is based on the shorter side: a 1080x1920 window gives 1080.
	    space.setReferenceSize(width > height ? height : width);
	    
	    // Passing true centres the camera on the new viewport.
	    stage.getViewport().update(width, height, true);

        // Screens need the app's assets and space, so they are built here on the first resize
        // rather than in create().
        if(appStarted != true) {
            menuScreen = new MenuScreen(this);
            gameScreen = new GameScreen(this);
            controlChoice = new ControlChoiceScreen(this);

            // Registers the single remove-ads product, then restores earlier purchases.
            iap.boot(new IapInterface.SkuListBuilder().addSku(MenuScreen.REMOVE_ADS_SKU).build());
            iap.restore();

            // scene2d draws children in the order they were added, so the menu is drawn over the
            // game screen.
            stage.addActor(gameScreen);
            stage.addActor(menuScreen);

            if(Gdx.app.getType() == Application.ApplicationType.iOS) {
                // iOS signs in at startup with no delegate, so no success or failure handling
                // runs.
                games.signIn(null);
            }
        }

        stage.getRoot().setY(padding);

        // Each screen fills the window minus the padding taken by the root offset.
        menuScreen.setSize(width, height - padding);
        gameScreen.setSize(width, height - padding);
        controlChoice.setSize(width, height - padding);
        
        // The first game starts only after every screen has its size, using the theme at the saved
        // index.
        if(appStarted != true) {
	        appStarted = true;
	        
	        gameScreen.begin(true, false, assets.colorThemes[userData.getColorThemeIndex()]);
        }
	}
	
	/**
	 * Every playSound variant stays silent while the user has sounds turned off.
	 */
	public void playSound(final Sound sound) {
        if(userData.getSounds() == true) {
            sound.play();
        }
    }
    
    public void playSound(final Sound sound, final float volume) {
        if(userData.getSounds() == true) {
        	sound.play(volume);
        }
    }

    public void playSoundWithPitch(final Sound sound, final float pitch) {
        if(userData.getSounds() == true) {
            // Plays at full volume with centred pan, changing only the pitch.
            sound.play(1f, pitch, 0f);
        }
    }
    
	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		// Time spent paused is not passed to the stage; render() resets delta time first.
		resetDelta = true;
	}
	
	/**
	 * Ends analytics, then frees the stage, batch and assets this class created.
	 */
	@Override
	public void dispose() {
		analytics.end();
		stage.dispose();
		batch.dispose();
		assets.dispose();
	}
}
