/*
 * Builds an on-screen direction pad from a frame sprite and four arrow sprites that share one
 * texture and are rotated about their centers. A touch on the frame is sorted into one of four
 * triangles, turns the snake that way, and tints that arrow toward black until release. setSize
 * fits and places the frame and arrows. init must supply the snake before the first touch.
 */
package com.welnorel.snake.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Scaling;
import com.welnorel.snake.SnakeGame;
import com.my.utils.SpriteActor;
import com.my.utils.TouchListener;
import com.my.utils.steps.Steps;
import com.my.utils.steps.scene.ActorSteps;

public final class WideController extends Group implements SnakeController {

    private final SnakeGame app;
    /**
     * Only the frame takes touches; the arrows are set untouchable so that taps over them reach
     * the frame.
     */
    private final SpriteActor frame = new SpriteActor();
    private final SpriteActor upArrow = new SpriteActor();
    private final SpriteActor downArrow = new SpriteActor();
    private final SpriteActor leftArrow = new SpriteActor();
    private final SpriteActor rightArrow = new SpriteActor();
    private Snake snake;
    /**
     * The arrow chosen by the last touch, kept so that release untints the same one. It is null
     * when the touch hit no triangle.
     */
    private SpriteActor animatedArrow;
    
    public WideController(SnakeGame app) {
        this.app = app;
        
        frame.setRegion(app.assets.wideControl);
        upArrow.setRegion(app.assets.wideControlArrow);
        downArrow.setRegion(app.assets.wideControlArrow);
        leftArrow.setRegion(app.assets.wideControlArrow);
        rightArrow.setRegion(app.assets.wideControlArrow);

        // Centering the origin makes the rotations below spin each arrow in place. It uses the
        // size the arrow has right after setRegion.
        upArrow.setOrigin(upArrow.getWidth() / 2, upArrow.getHeight() / 2);
        downArrow.setOrigin(downArrow.getWidth() / 2, downArrow.getHeight() / 2);
        leftArrow.setOrigin(leftArrow.getWidth() / 2, leftArrow.getHeight() / 2);
        rightArrow.setOrigin(rightArrow.getWidth() / 2, rightArrow.getHeight() / 2);

        leftArrow.setRotation(90f);
        rightArrow.setRotation(-90f);
        downArrow.setRotation(180f);
        
        addActor(frame);
        addActor(upArrow);
        addActor(downArrow);
        addActor(leftArrow);
        addActor(rightArrow);
        
        upArrow.setTouchable(Touchable.disabled);
        downArrow.setTouchable(Touchable.disabled);
        leftArrow.setTouchable(Touchable.disabled);
        rightArrow.setTouchable(Touchable.disabled);
        
        frame.addListener(new TouchListener() {

            @Override
            public void touched() {
                float x = getX();
                float y = getY();
                animatedArrow = null;
                float width = frame.getWidth();
                float height = frame.getHeight();

                // These fractions of the frame width place the inner tips of the left and right
                // triangles. For example, a 300x200 frame puts the tips at (128,100) and
                // (173,100). The point (140,100) then lies outside all four triangles.
                float leftDiv = 0.42666662f;
                float rightDiv = 0.5766666f;

                float centerX = width / 2;
                float centerY = height / 2;
                
                // Coordinates are frame-local with y up. Left and right run the full height from a
                // side edge to a tip on the center line, while up and down run the full width from
                // the top or bottom edge to the center.
                float leftTapX1 = 0;// 0
                float leftTapY1 = 0;// 0
                float leftTapX2 = 0;// 0
                float leftTapY2 = height;// 1
                float leftTapX3 = width * leftDiv;// 0.43
                float leftTapY3 = centerY;// 0.5

                float rightTapX1 = width * rightDiv;// 0.58
                float rightTapY1 = centerY;// 0.5
                float rightTapX2 = width;// 1
                float rightTapY2 = height;// 1
                float rightTapX3 = width;// 1
                float rightTapY3 = 0;// 0

                float upTapX1 = 0;// 0
                float upTapY1 = height;// 1
                float upTapX2 = centerX;// 0.5
                float upTapY2 = centerY;// 0.5
                float upTapX3 = width;// 1
                float upTapY3 = height;// 1

                float downTapX1 = 0;// 0
                float downTapY1 = 0;// 0
                float downTapX2 = centerX;// 0.5
                float downTapY2 = centerY;// 0.5
                float downTapX3 = width;// 1
                float downTapY3 = 0;// 0
                
                // Only the first match is used, tested in the order left, right, down, up.
                if (Intersector.isPointInTriangle(x, y, leftTapX1, leftTapY1, leftTapX2, leftTapY2, leftTapX3, leftTapY3)) {
                    animatedArrow = leftArrow;
                    // snake comes from init, so a touch before init fails here.
                    snake.goLeft();
                } else if (Intersector.isPointInTriangle(x, y, rightTapX1, rightTapY1, rightTapX2, rightTapY2, rightTapX3, rightTapY3)) {
                    animatedArrow = rightArrow;
                    snake.goRight();
                } else if (Intersector.isPointInTriangle(x, y, downTapX1, downTapY1, downTapX2, downTapY2, downTapX3, downTapY3)) {
                    animatedArrow = downArrow;
                    snake.goDown();
                } else if (Intersector.isPointInTriangle(x, y, upTapX1, upTapY1, upTapX2, upTapY2, upTapX3, upTapY3)) {
                    animatedArrow = upArrow;
                    snake.goUp();
                }

                // a touch in the gap between the triangles selects no arrow
                if (animatedArrow != null) animateFill(animatedArrow);
            }

            @Override
            public void untouched() {
                // A release after a touch that hit no triangle does nothing.
                if (animatedArrow != null) animateUnfill(animatedArrow);
            }
            
        });
    }

    private void animateFill(SpriteActor actor) {
        // Clearing first stops an unfinished fill or unfill, so the two color tweens never run
        // together on one arrow.
        actor.clearActions();
        actor.addAction(Steps.action(ActorSteps.colorTo(Color.BLACK, 0.25f, Interpolation.circleOut)));
    }
    
     private void animateUnfill(SpriteActor actor) {
        actor.clearActions();
        actor.addAction(Steps.action(ActorSteps.colorTo(Color.WHITE, 0.25f, Interpolation.circleOut)));
     }
    
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height); 
        
        // Fits the preferred size, with its height stretched by 1.2, into 90% of the width and the
        // full height while keeping the aspect ratio. For example, a 200x100 preferred size
        // becomes 200x120. In a 400x400 group the scale is min(360/200, 400/120) = 1.8, which
        // gives 360x216.
        Vector2 frameSize = Scaling.fit.apply(frame.getRegion().getPrefWidth(), frame.getRegion().getPrefHeight() * 1.2f, width * .9f, height);
        frame.setSize(frameSize.x, frameSize.y);
        // Centered horizontally; the bottom offset comes from decispace(5).
        frame.setPosition(width / 2 - frame.getWidth() / 2, app.space.decispace(5));
        
        // Each arrow is centered on a fixed fraction of the frame: up at 85% and down at 15% of
        // the height on the vertical center line. Left and right sit at 12% and 85% of the width,
        // at 55% of the height.
        upArrow.setPosition(frame.getX() + frame.getWidth() / 2 - upArrow.getWidth() / 2, frame.getY() + frame.getHeight() * .85f - upArrow.getHeight() / 2);
        downArrow.setPosition(frame.getX() + frame.getWidth() / 2 - downArrow.getWidth() / 2, frame.getY() + frame.getHeight() * .15f - downArrow.getHeight() / 2);
        leftArrow.setPosition(frame.getX() + frame.getWidth() * .12f - leftArrow.getHeight() / 2, frame.getY() + frame.getHeight() * .55f - leftArrow.getWidth() / 2);
        rightArrow.setPosition(frame.getX() + frame.getWidth() * .85f - rightArrow.getHeight() / 2, frame.getY() + frame.getHeight() * .55f - rightArrow.getWidth() / 2);
    }
    
    @Override
    public void init(Snake snake) {
        this.snake = snake;
    }

    @Override
    public Actor getActor() {
        return this;
    }

    @Override
    public float getControllerHeight() {
        // The frame's top edge in group coordinates, which is its y plus its height, so it
        // includes the bottom offset.
        return frame.getTop();
    }
}
