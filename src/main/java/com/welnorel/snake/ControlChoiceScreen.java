/*
 * Builds and lays out the control-scheme picker: a centered title above a vertical stack of three
 * buttons, one per ControlType, drawn with the app's fonts and icons. begin() makes the group fade
 * in. setSize positions the title and buttons from the group's size and the app's spacing.
 * Touching a button's frame plays a click, then stores and saves the chosen type in user data. It
 * then fades this group out, removes it from its parent, and adds and shows the menu screen on the
 * stage.
 */
package com.welnorel.snake;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.my.utils.Region;
import com.my.utils.SpriteActor;
import com.my.utils.TouchListener;

public final class ControlChoiceScreen extends Group {

	private final Array<ChoiceButton> choices;
	private final Label title;

	private final SnakeGame app;

	public ControlChoiceScreen(SnakeGame app) {
		this.choices = new Array<ChoiceButton>();
		this.app = app;

		setTransform(false);

		title = new Label("CONTROLS", new Label.LabelStyle(app.assets.font, new Color(1f, 1f, 1f, 1f)));
		title.pack();

		choices.add(new ChoiceButton(app.assets.classicControlIcon, ControlType.Classic));
		choices.add(new ChoiceButton(app.assets.wideControlIcon, ControlType.Wide));
		choices.add(new ChoiceButton(app.assets.swypeControlIcon, ControlType.Swype));
		// Reversing puts Swype at index 0. setSize stacks buttons upward from index 0, so Swype
		// sits lowest and Classic ends up on top.
		choices.reverse();

		addActor(title);
		for (int i = 0; i < choices.size; i++) {
			addActor(choices.get(i));
		}
	}

	public void begin() {
		// Clearing first drops a fade-out and removal still pending from an earlier touch, so they
		// cannot run after this fade-in starts.
		clearActions();
		getColor().a = 0;
		addAction(Actions.fadeIn(0.3f));
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);

		title.setX(width / 2 - title.getWidth() / 2);
		title.setY(height - title.getHeight());

		// Height of the whole stack, assuming every button is as tall as the first. For example,
		// three buttons 100 high with a gap of 20 give 3*100 + 2*20 = 340.
		float total = choices.get(0).getHeight() * choices.size + app.space.decispace(3f) * (choices.size - 1);
		// Centers the stack on the midpoint of the space between the bottom and title.y plus one
		// gap. With title.y 900, a gap of 20 and a total of 340, the center is 460 and the first
		// button starts at 460 - 170 = 290.
		float y = (this.title.getY() + app.space.decispace(3f)) * 0.5f - total / 2;
		for (int i = 0; i < choices.size; i++) {
			ChoiceButton button = choices.get(i);
			button.setX(width / 2 - button.getWidth() / 2);
			button.setY(y);

			y += button.getHeight() + app.space.decispace(3f);
		}
	}

	/**
	 * A single control-type button: a frame, with the type's name at its top and its icon below
	 * that. Only the frame listens for touches.
	 */
	private final class ChoiceButton extends Group {

		private final SpriteActor frame;
		private final SpriteActor icon;
		private final Label title;

		public ChoiceButton(Region icon, final ControlType controlType) {
			this.frame = new SpriteActor();
			this.icon = new SpriteActor();
			this.title = new Label(controlType.name, new Label.LabelStyle(app.assets.smallFont, new Color(1f, 1f, 1f, 1f)));

			frame.setRegion(app.assets.controlFrame);
			this.icon.setRegion(icon);
			this.title.pack();

			// With touches disabled, a tap over the icon or the title is not caught by them and
			// can reach the frame underneath.
			this.icon.setTouchable(Touchable.disabled);
			this.title.setTouchable(Touchable.disabled);

			setTransform(false);

			addActor(this.title);
			addActor(this.frame);
			addActor(this.icon);
			frame.addListener(new TouchListener() {

				@Override
				public void touched() {
					app.playSound(app.assets.clickSound, 0.1f);
					app.userData.setControlType(controlType);
					app.userData.save();

					// Clearing first stops any running fade-in from begin(), so it cannot fight
					// the fade-out.
					ControlChoiceScreen.this.clearActions();
					ControlChoiceScreen.this.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor()));

					app.stage.addActor(app.menuScreen);
					app.menuScreen.show(false);
				}

			});

			this.icon.setSizeScale(0.8f);

			// The button is 90% of the frame's own size, and setSize then shrinks the frame to
			// match.
			setSize(frame.getWidth() * 0.9f, frame.getHeight() * 0.9f);
		}

		@Override
		public void setSize(float width, float height) {
			super.setSize(width, height);

			frame.setSize(width, height);

			title.setX(width / 2 - title.getWidth() / 2);
			// The title's top sits a tenth of its height above the button's top edge. With a
			// height of 200 and a 30-high title, y = 173 and the top is at 203.
			title.setY(height - title.getHeight() * 0.9f);

			icon.setX(width / 2 - icon.getWidth() / 2);
			// The icon hangs directly below the title, centered horizontally.
			icon.setY(title.getY() - icon.getHeight());
		}

	}

}
