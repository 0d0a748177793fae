/*
 * Six colours a theme supplies for light, shade, apple and snake head, body and eating. Each is
 * final but mutable and starts as opaque white.
 */
package com.welnorel.snake.game;

import com.badlogic.gdx.graphics.Color;

public class ColorTheme {
    public final Color lightColor = new Color(1, 1, 1, 1);
    public final Color shadeColor = new Color(1, 1, 1, 1);
    public final Color appleColor = new Color(1, 1, 1, 1);
    public final Color snakeHeadColor = new Color(1, 1, 1, 1);
    public final Color snakeBodyColor = new Color(1, 1, 1, 1);
    public final Color snakeEatColor = new Color(1, 1, 1, 1);
}
