/*
 * On-screen four-arrow pad that steers a Snake. Each direction has an outline arrow, a fill arrow
 * that fades in while pressed, and an invisible Actor that receives touches. init() must supply
 * the snake before any touch, since every listener calls into the snake field. setSize() lays the
 * arrows out in a cross near the bottom, then grows the invisible hit areas to split the space
 * around them, so presses between or beside arrows still count.
 */
package com.welnorel.snake.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.welnorel.snake.SnakeGame;
import com.my.utils.SpriteActor;
import com.my.utils.TouchListener;
import com.my.utils.steps.Steps;
import com.my.utils.steps.scene.ActorSteps;

public final class ClassicController extends Group implements SnakeController {
    private final SpriteActor upGraphic         = new SpriteActor();
    private final SpriteActor downGraphic       = new SpriteActor();
    private final SpriteActor leftGraphic       = new SpriteActor();
    private final SpriteActor rightGraphic      = new SpriteActor();
    private final SpriteActor upFillGraphic     = new SpriteActor();
    private final SpriteActor downFillGraphic   = new SpriteActor();
    private final SpriteActor leftFillGraphic   = new SpriteActor();
    private final SpriteActor rightFillGraphic  = new SpriteActor();

    private final Actor up                      = new Actor();
    private final Actor down                    = new Actor();
    private final Actor left                    = new Actor();
    private final Actor right                   = new Actor();
    
    private final SnakeGame app;
    private Snake snake;
    
    public ClassicController(final SnakeGame snakeGame) {
        super();
        this.app = snakeGame;

        // Children are drawn without the group's rotation or scale, and only its position is
        // applied, which keeps batching simple.
        setTransform(false);
        
        /* Arrows */
        upGraphic.setRegion(app.assets.arrow);
        downGraphic.setRegion(app.assets.arrow);
        leftGraphic.setRegion(app.assets.arrow);
        rightGraphic.setRegion(app.assets.arrow);
        upFillGraphic.setRegion(app.assets.arrowFill);
        downFillGraphic.setRegion(app.assets.arrowFill);
        leftFillGraphic.setRegion(app.assets.arrowFill);
        rightFillGraphic.setRegion(app.assets.arrowFill);
        
        /* Rotation/origin setup */
        downGraphic.setOrigin(downGraphic.getWidth() / 2f, 0f);
        downFillGraphic.setOrigin(downFillGraphic.getWidth() / 2f, 0f);

        leftGraphic.setOrigin(leftGraphic.getWidth() / 2f, 0f);
        leftFillGraphic.setOrigin(leftFillGraphic.getWidth() / 2f, 0f);

        rightGraphic.setOrigin(rightGraphic.getWidth() / 2f, 0f);
        rightFillGraphic.setOrigin(rightFillGraphic.getWidth() / 2f, 0f);

        // A 180 degree turn about the bottom-centre flips the arrow below its position, which is
        // why setSize() places it at down's top edge.
        downGraphic.setRotation(180f);
        downFillGraphic.setRotation(180f);

        leftGraphic.setRotation(90f);
        leftFillGraphic.setRotation(90f);

        rightGraphic.setRotation(-90f);
        rightFillGraphic.setRotation(-90f);
        
        // Left turns a quarter turn, so its hit box swaps the graphic's width and height.
        up.setSize(upGraphic.getWidth(), upGraphic.getHeight());
        down.setSize(downGraphic.getWidth(), downGraphic.getHeight());
        left.setSize(leftGraphic.getHeight(), leftGraphic.getWidth());
        right.setSize(rightGraphic.getHeight(), rightGraphic.getHeight());

        // Fills are added before outlines so outlines draw on top. Hit actors go last, so scene2d,
        // which hit-tests the last-added children first, gives them the touch.
        addActor(upFillGraphic);
        addActor(downFillGraphic);
        addActor(leftFillGraphic);
        addActor(rightFillGraphic);
        
        addActor(upGraphic);
        addActor(downGraphic);
        addActor(leftGraphic);
        addActor(rightGraphic);

        addActor(up);
        addActor(down);
        addActor(left);
        addActor(right);
        
        // A press turns the snake and fades the fill in; a release fades it back out.
        up.addListener(new TouchListener() {
            @Override
            public void touched() {
                snake.goUp();
                animateFill(upFillGraphic);
            }

            @Override
            public void untouched() {
                animateUnfill(upFillGraphic);
            }
        });
        
        down.addListener(new TouchListener() {
            @Override
            public void touched() {
                snake.goDown();
                animateFill(downFillGraphic);
            }

            @Override
            public void untouched() {
                animateUnfill(downFillGraphic);
            }
        });
        
        left.addListener(new TouchListener() {
            @Override
            public void touched() {
                snake.goLeft();
                animateFill(leftFillGraphic);
            }

            @Override
            public void untouched() {
                animateUnfill(leftFillGraphic);
            }
        });
        
        right.addListener(new TouchListener() {
            @Override
            public void touched() {
                snake.goRight();
                animateFill(rightFillGraphic);
            }

            @Override
            public void untouched() {
                animateUnfill(rightFillGraphic);
            }
        });
        
        up.setTouchable(Touchable.enabled);
        down.setTouchable(Touchable.enabled);
        left.setTouchable(Touchable.enabled);
        right.setTouchable(Touchable.enabled);
    }
    
    /**
     * Clearing actions drops any unfinished fade, so a fade-out from the last release cannot
     * override the new fade-in.
     */
    private void animateFill(final SpriteActor fillArrow) {
        fillArrow.clearActions();
        fillArrow.addAction(Steps.action(ActorSteps.alphaTo(0.5f, 0.25f, Interpolation.circleOut)));
    }
    
    private void animateUnfill(final SpriteActor fillArrow) {
        fillArrow.clearActions();
        fillArrow.addAction(Steps.action(ActorSteps.alphaTo(0f, 0.25f, Interpolation.circleOut)));
    }

    /**
     * Binds the snake for the listeners, stops any running fades and hides all fills, so a new
     * game starts with an idle pad.
     */
    @Override
    public void init(final Snake snake) {
        this.snake = snake;
        
        upFillGraphic.clearActions();
        downFillGraphic.clearActions();
        leftFillGraphic.clearActions();
        rightFillGraphic.clearActions();
        
        upFillGraphic.getColor().a = 0f;
        downFillGraphic.getColor().a = 0f;
        leftFillGraphic.getColor().a = 0f;
        rightFillGraphic.getColor().a = 0f;
    }
    
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        
        // Hit areas are reset to graphic size first, because the sizeBy calls below enlarge them
        // and repeated resizes would otherwise keep growing them.
        up.setSize(upGraphic.getWidth(), upGraphic.getHeight());
        down.setSize(downGraphic.getWidth(), downGraphic.getHeight());
        left.setSize(leftGraphic.getHeight(), leftGraphic.getWidth());
        right.setSize(rightGraphic.getHeight(), rightGraphic.getHeight());
        
        // Down sits 3 decispaces above the bottom, and up sits 8 decispaces above down's top.
        down.setPosition(width / 2f - down.getWidth() / 2f, app.space.decispace(3f));
        up.setPosition(width / 2f - up.getWidth() / 2f, down.getTop() + app.space.decispace(8f));
        
        // This is the midpoint of the gap between down and up: with down's top at 100 and up at
        // 180 it is 140, and the side arrows centre on it.
        float sidesAlign = down.getTop() + (up.getY() - down.getTop()) / 2f;
        
        // The side arrows stand 12 decispaces out from down's left and right edges.
        left.setPosition(down.getX() - app.space.decispace(12f) - left.getWidth(), sidesAlign - left.getHeight() / 2f);
        right.setPosition(down.getRight() + app.space.decispace(12f), sidesAlign - right.getHeight() / 2f);
        
        upGraphic.setPosition(up.getX(), up.getY());
        upFillGraphic.setPosition(upGraphic.getX(), upGraphic.getY());
        
        // Placed at down's top because the 180 degree turn about its base swings it down over
        // down's box.
        downGraphic.setPosition(down.getX(), down.getTop());
        downFillGraphic.setPosition(downGraphic.getX(), downGraphic.getY());
        
        // The pivot lands at left's right edge and vertical centre, so the quarter turn lays the
        // arrow across left's box.
        leftGraphic.setPosition(left.getRight() - leftGraphic.getWidth() / 2f, left.getY() + left.getHeight() / 2f);
        leftFillGraphic.setPosition(leftGraphic.getX(), leftGraphic.getY());
        
        rightGraphic.setPosition(right.getX() - rightGraphic.getWidth() / 2f, right.getY() + right.getHeight() / 2f);
        rightFillGraphic.setPosition(rightGraphic.getX(), rightGraphic.getY());
        
        /* Big touchable areas */
        final float verticalDiff = (up.getY() - down.getTop());
        final float horizontalDiff = (up.getX() - left.getRight());
        final float bottomSize = (down.getY());
        final float leftSize = (left.getX());
        final float rightSize = (width - right.getRight());
        final float horizontalSize = (up.getTop());
        
        // Up moves down and left by half of each gap and grows by a whole gap, so it claims half
        // of each neighbouring gap on both sides.
        up.moveBy(-horizontalDiff / 2f, -verticalDiff / 2f);
        up.sizeBy(horizontalDiff, verticalDiff);
        
        // Down drops to y 0 and grows upward to meet up's new bottom. With down at y 30, height 60
        // and up at 170, the gap is 80, down becomes 0 to 130, and up starts at 130.
        down.moveBy(-horizontalDiff / 2f, -bottomSize);
        down.sizeBy(horizontalDiff, verticalDiff / 2f + bottomSize);
        
        // Left drops to the group's origin and stretches from the left edge to half the gap, and
        // up to the old top of up.
        left.moveBy(-leftSize, -left.getY());
        left.sizeBy(horizontalDiff / 2f + leftSize, horizontalSize - left.getHeight());
        
        // Right shifts left by half the gap and stretches from there to the group's right edge,
        // sharing the height used by left.
        right.moveBy(-horizontalDiff / 2f, -right.getY());
        right.sizeBy(rightSize + horizontalDiff, horizontalSize - right.getHeight());
    }

    @Override
    public Actor getActor() {
        return this;
    }

    /**
     * Returns the top of the enlarged up area, which is the full height of the pad above the
     * group's bottom.
     */
    @Override
    public float getControllerHeight() {
        return up.getTop();
    }
}
