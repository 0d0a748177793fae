/*
 * Keeps the player's scores, theme, sound and sign-in flags, control type and ad-removal flag in
 * memory, loaded once from a preferences store when constructed. Setters change only the fields;
 * nothing persists until save() writes every field back and flushes, so callers must call save()
 * after changes they want to keep.
 */
package com.welnorel.snake;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class UserData {
    /**
     * Opened when the object is built, so UserData must be created after Gdx.app exists, as
     * SnakeGame.create() does.
     */
    private final Preferences prefs = Gdx.app.getPreferences("mga");
    
    private int score;
    private int best;
    private int colorThemeIndex;
    private boolean sounds;
    private boolean autoSignIn;
    private boolean promtGamesSignIn;
    private ControlType controlType;
    private boolean removeAds;
    
    /**
     * Missing keys fall back to defaults: sounds on, sign-in prompt on, auto sign-in off, ads not
     * removed, control index 0.
     */
    public UserData() {
    	score            = prefs.getInteger("s",   0);
    	best             = prefs.getInteger("b",   0);
        colorThemeIndex  = prefs.getInteger("cti", 0);
    	sounds           = prefs.getBoolean("snd", true);
        autoSignIn       = prefs.getBoolean("asi", false);
        promtGamesSignIn = prefs.getBoolean("pgs", true);
        // The control type is stored as an int and mapped back through ControlType.valueOf; save()
        // writes controlType.index.
        controlType      = ControlType.valueOf(prefs.getInteger("ct", 0));
        removeAds        = prefs.getBoolean("ra", false);
    }

    /* Remove ads */
    public void setRemoveAds(final boolean removeAds) {
        this.removeAds = removeAds;
    }

    public boolean getRemoveAds() {
        return removeAds;
    }

    /* Color theme */
    public void setColorThemeIndex(final int colorThemeIndex) {
        this.colorThemeIndex = colorThemeIndex;
    }

    public int getColorThemeIndex() {
        return colorThemeIndex;
    }
    
    /* Score */
    public void setScore(final int score) {
    	this.score = score;
    }
    
    public int getScore() {
    	return score;
    }
    
    /* Score best */
    public void setBest(final int best) {
    	this.best = best;
    }
    
    public int getBest() {
    	return best;
    }
    
    /* Sounds */
    public void setSounds(final boolean sounds) {
    	this.sounds = sounds;
    }
    
    public boolean getSounds() {
    	return sounds;
    }

    /* Auto sign in */
    public void setAutoSignIn(final boolean autoSignIn) {
        this.autoSignIn = autoSignIn;
    }

    public boolean getAutoSignIn() {
        return autoSignIn;
    }

    /* Promt to sign in */
    public void setPromtGamesSignIn(final boolean promtGamesSignIn) {
        this.promtGamesSignIn = promtGamesSignIn;
    }

    public boolean getPromtGamesSignIn() {
        return promtGamesSignIn;
    }

    /* Control type */
    public void setControlType(final ControlType controlType) {
        this.controlType = controlType;
    }

    public ControlType getControlType() {
        return controlType;
    }

    /* Save data to preferences */
    public void save() {
    	prefs.putInteger("s", score);
    	prefs.putInteger("b", best);
        prefs.putBoolean("snd", sounds);
        prefs.putInteger("cti", colorThemeIndex);
        prefs.putBoolean("asi", autoSignIn);
        prefs.putBoolean("pgs", promtGamesSignIn);
        prefs.putInteger("ct", controlType.index);
        prefs.putBoolean("ra", removeAds);
    	// Puts are buffered until flush(), so skipping it could lose the values just written.
    	prefs.flush();
    }
}
