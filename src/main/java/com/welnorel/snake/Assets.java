/*
 * Loads everything the game draws and plays for one resolution type: atlas regions fetched through
 * a RegionFetcher, two scaled copies of libGDX's default font, three sounds, and the colour themes
 * the menu cycles through. This object owns those resources, so dispose must be called once when
 * the game ends, and none of the fields may be used after that.
 */
package com.welnorel.snake;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.my.utils.Region;
import com.my.utils.RegionFetcher;
import com.my.utils.ResolutionType;
import com.welnorel.snake.game.ColorTheme;

/**
 * Art, fonts, sounds and colour themes for one resolution type. The atlas is made for the
 * smallest type; its pref sizes are scaled by the type's scale. The circle's pref size is the
 * map's tile size.
 */
public class Assets {

    /**
     * Kept only so dispose can free the textures behind every region fetched from it.
     */
    private final TextureAtlas atlas;

    public final Region circle;
    public final Region arrow;
    public final Region arrowFill;
    public final Region wideControl;
    public final Region wideControlArrow;
    public final Region controlFrame;
    public final Region classicControlIcon;
    public final Region wideControlIcon;
    public final Region swypeControlIcon;

    public final BitmapFont font;
    public final BitmapFont smallFont;

    public final Sound clickSound;
    public final Sound eatSound;
    public final Sound deathSound;

    public final ColorTheme[] colorThemes;

    public Assets(ResolutionType resolution) {
        atlas = new TextureAtlas(Gdx.files.internal("art/game.atlas"));
        final RegionFetcher fetcher = new RegionFetcher(atlas, resolution.scale);
        fetcher.setUsesIntMetrics(true);

        circle             = fetcher.fetch("circle");
        arrow              = fetcher.fetch("arrow");
        arrowFill          = fetcher.fetch("arrowFill");
        wideControl        = fetcher.fetch("wideControl");
        wideControlArrow   = fetcher.fetch("wideControlArrow");
        controlFrame       = fetcher.fetch("controlFrame");
        classicControlIcon = fetcher.fetch("classicControlIcon");
        wideControlIcon    = fetcher.fetch("wideControlIcon");
        swypeControlIcon   = fetcher.fetch("swypeControlIcon");

        // libGDX's own font, scaled for the resolution type.
        font = new BitmapFont();
        // With Large's scale of 2 this is 4, and smallFont gets 2.4; with Normal it is 2 and 1.2.
        font.getData().setScale(2f * resolution.scale);
        // Linear filtering smooths the glyphs when the scale draws them larger than their texture.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        smallFont = new BitmapFont();
        smallFont.getData().setScale(1.2f * resolution.scale);
        smallFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        clickSound = Gdx.audio.newSound(Gdx.files.internal("sounds/click.wav"));
        eatSound   = Gdx.audio.newSound(Gdx.files.internal("sounds/eat.wav"));
        deathSound = Gdx.audio.newSound(Gdx.files.internal("sounds/death.wav"));

        // The menu's THEME button steps through this array modulo its length, and the saved index
        // picks from it directly, so the saved index must stay below the array's length.
        colorThemes = new ColorTheme[] {
                colorTheme(new Color(1f, 0.92f, 0.7f, 1f), new Color(0.12f, 0.12f, 0.22f, 1f), new Color(0.95f, 0.2f, 0.2f, 1f),
                        new Color(0.3f, 0.9f, 0.3f, 1f), new Color(0.6f, 0.95f, 0.5f, 1f), new Color(1f, 0.85f, 0.2f, 1f)),
                colorTheme(new Color(0.55f, 0.9f, 1f, 1f), new Color(0.22f, 0.08f, 0.25f, 1f), new Color(1f, 0.3f, 0.85f, 1f),
                        new Color(1f, 0.55f, 0.1f, 1f), new Color(1f, 0.85f, 0.5f, 1f), new Color(1f, 1f, 1f, 1f))
        };
    }

    /**
     * Copies each colour into the theme's own Color objects with set, so later changes to the
     * arguments do not reach the theme.
     */
    private static ColorTheme colorTheme(Color light, Color shade, Color apple, Color head, Color body, Color eat) {
        ColorTheme theme = new ColorTheme();
        theme.lightColor.set(light);
        theme.shadeColor.set(shade);
        theme.appleColor.set(apple);
        theme.snakeHeadColor.set(head);
        theme.snakeBodyColor.set(body);
        theme.snakeEatColor.set(eat);
        return theme;
    }

    /**
     * The regions are not disposed one by one; they share the atlas textures freed here.
     */
    public void dispose() {
        atlas.dispose();
        font.dispose();
        smallFont.dispose();
        clickSound.dispose();
        eatSound.dispose();
        deathSound.dispose();
    }
}
