/*
 * Shows the pending action queue as a strip of action icons. A second queue of widgets mirrors the
 * model queue through listener callbacks. Each draw lays the widgets out in equal slots, along x
 * in portrait and along y in landscape.
 */
package com.elridor.terminal.entity.ui;

import android.content.Context;
import android.content.res.Configuration;

import com.elridor.terminal.entity.ui.layout.Composite;
import com.elridor.terminal.model.game.Action;
import com.elridor.terminal.model.game.Queue;
import com.elridor.terminal.model.game.QueueListener;
import com.elridor.terminal.view.SurfaceDetails;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * A composite element displaying a queue of actions.
 * 
 */
public class ActionQueueComposite extends Composite implements QueueListener<Action> {
	private final Queue<Action> actionQueue;
	private final Queue<ActionWidget> actionWidgets;
	/**
	 * Holds one shared widget per action, so an action queued twice reuses the same instance. Draw
	 * resets its size and position before each use.
	 */
	private final HashMap<Action, ActionWidget> actionMapping;

	/**
	 * Creates a new {@link ActionQueueComposite} at the given parent
	 * {@link Composite} to display the contents of the given {@link Action}
	 * {@link Queue}.
	 * 
	 * @param parent
	 *            Parent {@link Composite} containing this {@link Composite}.
	 * @param actionQueue
	 *            {@link Action} {@link Queue} to display contents of.
	 */
	public ActionQueueComposite(final Composite parent, final Queue<Action> actionQueue) {
		super(parent);
		this.actionQueue = actionQueue;
		// Takes the full parent width and a tenth of its height.
		layoutData.setWidthRatio(1);
		layoutData.setHeightRatio(0.10f);
		setTextureId("action_queue.png");
		actionQueue.addQueueListener(this);
		// The capacity matches the model queue, so the mirror can hold every element.
		actionWidgets = new Queue<ActionWidget>(actionQueue.getSize());
		actionMapping = new HashMap<Action, ActionWidget>();
		actionMapping.put(Action.MOVE, new ActionWidget(null, Action.MOVE));
		actionMapping.put(Action.TURN_CCW, new ActionWidget(null, Action.TURN_CCW));
		actionMapping.put(Action.TURN_CW, new ActionWidget(null, Action.TURN_CW));
		actionMapping.put(Action.TURN_REVERSE_CCW, new ActionWidget(null, Action.TURN_REVERSE_CCW));
		actionMapping.put(Action.TURN_REVERSE_CW, new ActionWidget(null, Action.TURN_REVERSE_CW));
	}

	@Override
	public void load(final Context context, final GL10 gl) {
		super.load(context, gl);
		for (final Map.Entry<Action, ActionWidget> entry : actionMapping.entrySet()) {
			entry.getValue().load(context, gl);
		}
		// Adds the actions that were already queued before load, in queue order.
		for (int i = 0; i < actionQueue.getNumberOfElements(); ++i) {
			actionWidgets.offer(actionMapping.get(actionQueue.peek(i)));
		}
	}

	@Override
	public void draw(final GL10 gl) {
		super.draw(gl);
		if (SurfaceDetails.orientation == Configuration.ORIENTATION_PORTRAIT) {
			drawActionsPortrait(gl);
		} else {
			drawActionsLandscape(gl);
		}
	}

	private void drawActionsLandscape(final GL10 gl) {
		final float increment = availableHeight / actionQueue.getSize();
		// Centres the slots on the origin. For example, with a size of 4 and availableHeight 200,
		// increment is 50 and widgets land at -75, -25, 25 and 75, each 45 tall.
		float y = -increment * (actionQueue.getSize() / 2 - 0.5f);
		ActionWidget actionWidget;
		for (int i = 0; i < actionWidgets.getNumberOfElements(); ++i) {
			actionWidget = actionWidgets.peek(i);
			// The first empty slot ends the loop.
			if (actionWidget == null) {
				break;
			}
			actionWidget.availableWidth = increment * 0.9f;
			actionWidget.availableHeight = increment * 0.9f;
			actionWidget.y = y;
			y += increment;
			gl.glPushMatrix();
			gl.glTranslatef(actionWidget.x, actionWidget.y, 0);
			actionWidget.draw(gl);
			gl.glPopMatrix();
		}
	}

	private void drawActionsPortrait(final GL10 gl) {
		final float increment = availableWidth / actionQueue.getSize();
		// Uses the same centring along x; y keeps each widget's current value.
		float x = -increment * (actionQueue.getSize() / 2 - 0.5f);
		ActionWidget actionWidget;
		for (int i = 0; i < actionWidgets.getNumberOfElements(); ++i) {
			actionWidget = actionWidgets.peek(i);
			if (actionWidget == null) {
				break;
			}
			actionWidget.availableWidth = increment * 0.9f;
			actionWidget.availableHeight = increment * 0.9f;
			actionWidget.x = x;
			x += increment;
			gl.glPushMatrix();
			gl.glTranslatef(actionWidget.x, actionWidget.y, 0);
			actionWidget.draw(gl);
			gl.glPopMatrix();
		}
	}

	@Override
	public void elementInserted(final Action element) {
		// Appends the shared widget for this action to the tail, as the model queue does.
		actionWidgets.offer(actionMapping.get(element));
	}

	@Override
	public void elementPopped(final Action element) {
		// Drops the head without looking at element, which relies on both queues staying in the
		// same order.
		actionWidgets.pop();
	}

	@Override
	public void reset(final int numberOfElements) {
		// Pops as many widgets as the model reports removed.
		for (int i = 0; i < numberOfElements; ++i) {
			actionWidgets.pop();
		}
	}

}
