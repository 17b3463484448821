package com.elridor.terminal.entity.ui;

import com.elridor.terminal.SoundManager;
import com.elridor.terminal.entity.ui.layout.Composite;
import com.elridor.terminal.entity.ui.layout.GridLayout;
import com.elridor.terminal.model.game.Game;
import com.elridor.terminal.model.game.GameState;
import com.elridor.terminal.model.game.Player;

/**
 * A clickable {@link Composite} to represent a card.
 * 
 */
public class CardComposite extends Composite {
	private final Player player;
	/**
	 * Index into the player's card stack that this card stands for.
	 */
	private final int cardStackIndex;
	private final Game game;

	/**
	 * Creates a new {@link CardComposite} for the given {@link Player},
	 * {@link CardStack} and {@link Game}.
	 * 
	 * @param parent
	 *            Parent {@link Composite} containing this {@link Composite}.
	 * @param layout
	 *            {@link GridLayout} for this {@link Composite}.
	 * @param player
	 *            {@link Player} to which the assigned card belongs to.
	 * @param cardStackIndex
	 *            Specification of the {@link CardStack} index the
	 *            {@link CardComposite} references to.
	 * @param game
	 *            Current {@link Game}.
	 */
	public CardComposite(final Composite parent, final GridLayout layout, final Player player, final int cardStackIndex, final Game game) {
		super(parent, layout);
		this.player = player;
		this.cardStackIndex = cardStackIndex;
		this.game = game;
		layoutData.setHeightRatio(1);
		layoutData.setWidthRatio(0.67f);
		setTextureId("card.png");
	}

	@Override
	public boolean onTouchEvent(final float originX, final float originY) {
		// The base handler always runs, but its result is ignored. The touch counts as handled
		// only while cards are being chosen and the player accepts the card.
		super.onTouchEvent(originX, originY);
		boolean handled = false;
		if (GameState.CHOOSE_CARDS.equals(game.getGameState())) {
			handled = player.chooseCard(cardStackIndex);
			if (handled) {
				// The sound plays only for a card the player actually took.
				SoundManager.getInstance().playSound(SoundManager.CHOOSE_CARD);
			}
		}
		return handled;
	}

	@Override
	public boolean onMoveEvent(final float originX, final float originY) {
		// Move events are always reported as handled.
		return true;
	}
}
