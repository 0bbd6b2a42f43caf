/*
 * Runs one round of a four-seat trick card game as a scene2d Group holding the hands, the trick
 * board, the trump and lead-suit indicators and the header buttons. The constructor deals unless a
 * saved game is resumed, adds every actor and installs one touch listener for dragging or tapping
 * cards. relayout positions everything and moves the phase forward: a fresh round shuffles,
 * reaches onShuffleFinished and then bidding, while a resumed round is rebuilt by
 * restoreSavedRound. Play then loops through playCard, continueTurn, scheduleWinnerResolution,
 * moveCardsToWinner, finishPlayerTurn and advanceTurn. Turn, dealer, speed and input state live in
 * GameState.Companion and are shared with other screens.
 */
package com.calrator.callbreak.gametable;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.GameState;
import com.calrator.callbreak.SoundEffect;
import com.calrator.callbreak.about.GameScreen;
import com.calrator.callbreak.model2.Dealer;
import com.calrator.callbreak.model2.Direction;
import com.calrator.callbreak.model2.DragState;
import com.calrator.callbreak.model2.InputMode;
import com.calrator.callbreak.model2.Orientation;
import com.calrator.callbreak.model2.Status;
import com.calrator.callbreak.model2.Suit;
import com.calrator.callbreak.model2.Trick;
import com.calrator.callbreak.preset.PresetStore;
import com.calrator.callbreak.model.Player;
import com.calrator.callbreak.model.TurnPreset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.random.Random;

public final class TrickGroup extends Group {
	/**
	 * Inset used for the header buttons and the round label from the table edges.
	 */
	private static final float GAMEPLAY_AREA_MARGIN = 6.0F;
	/**
	 * Extra lift applied to every seat when left-hand layout is chosen; the bottom seat gets twice
	 * this value.
	 */
	private static final float PLAYER_VERTICAL_OFFSET = 25.0F;
	/**
	 * Right-hand gap kept between the ad icon and the table edge in portrait.
	 */
	private static final float HAND_MARGIN = 30.0F;

	/**
	 * Set when a trick has filled. With tap-to-clear on, the next touchUp clears it and resolves
	 * the trick.
	 */
	private boolean waitingForTurn;
	/**
	 * Becomes true once bots have bid or a saved round is restored; saveRoundIfReady writes
	 * nothing until then.
	 */
	private boolean biddingDone;

	private final GameMain game;
	private final Dealer cardFactory;
	private final List<PlayerHand> players;
	private final Trick board;
	/**
	 * Touch point in the dragged card's own coordinates, so the card keeps the same grab point
	 * under the finger.
	 */
	private final Vector2 dragOffset;

	private final Image turnIndicator;
	private final TrumpIndicator trumpIndicator;
	private final SuitIndicator suitIndicator;
	private final ImageButton scoreButton, backButton;
	private final Label roundLabel;

	/**
	 * Starts as NOT_STARTED (fresh deal) or NOT_REQUIRED (resume). relayout turns these into
	 * RUNNING or DONE, so a later relayout neither reshuffles nor reloads.
	 */
	private Status phase;
	private final DragState dragState;

	public TrickGroup(GameMain game, int round) {
		this.game = game;
		cardFactory = new Dealer(game);
		players = new ArrayList<>();
		board = new Trick();
		dragOffset = new Vector2();

		turnIndicator = new Image(game.getAssets().getPixelTexture());

		trumpIndicator = new TrumpIndicator(
				Suit.values()[game.getPrefs().suitIndex()],
				game.getAssets().getGameAtlas().findRegions("trump")
		);

		suitIndicator = new SuitIndicator(
				game.getAssets().getGameAtlas().findRegions("suit")
		);

		scoreButton = new ImageButton(game.getAssets().getSkin(), "score");
		backButton  = new ImageButton(game.getAssets().getSkin(), "back");

		roundLabel = new Label("Round : " + round + "/" + game.getPrefs().roundsToPlay(), game.getAssets().getSkin(), "font24");

		// A resumed game skips dealing and shuffling; relayout will load the saved cards instead.
		phase = (GameScreen.Companion.isResumeSavedGame() ? Status.NOT_REQUIRED : Status.NOT_STARTED);

		dragState = new DragState();

		// Input stays off through shuffle and bidding; advanceTurn turns it on only when the human
		// bottom seat is due to play.
		GameState.Companion.setInputEnabled(false);

		// Hands are created in Direction.values() order. That list index is the seat index used by
		// placeBid, pickedIndex and dealerIndex.
		for (Direction position : Direction.values()) {
			players.add(new PlayerHand(position, game));
		}

		if (!GameScreen.Companion.isResumeSavedGame()) {
			cardFactory.deal(players);
		}

		// Runs on resume too; restoreSavedRound later swaps these cards for the saved ones.
		for (PlayerHand player : players) {
			player.setup();
			player.addCardsTo(this);
			player.toFront();
		}

		scoreButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getGame().getSoundManager().playSound(SoundEffect.CLICK);
				TrickGroup.this.getGame().getGameScreen().showScorePanel();
				super.clicked(event, x, y);
			}
		});

		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				TrickGroup.this.getGame().getSoundManager().playSound(SoundEffect.CLICK);
				TrickGroup.this.getGame().getGameScreen().showPausePanel();
				super.clicked(event, x, y);
			}
		});

		// The ad icon stays hidden until bidding ends or a saved round is loaded, and then only in
		// portrait.
		game.getGameScreen().setAdIconVisible(false);

		addActor(game.getGameScreen().getAdIconGroup());

		addActor(roundLabel);
		roundLabel.setSize(150, 30);
		roundLabel.setAlignment(Align.right);

		suitIndicator.setSize(72, 72);
		trumpIndicator.setSize(72, 72);

		addActor(backButton);
		addActor(scoreButton);

		addActor(trumpIndicator);

		addActor(suitIndicator);

		turnIndicator.setColor(game.getAssets().getPalette().get(game.getPrefs().getBackgroundIndex()));

		addActor(turnIndicator);
		turnIndicator.setVisible(false);

		// Returning true from touchDown makes scene2d send the matching touchDragged and touchUp
		// events to this listener.
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				GameState.Companion state = GameState.Companion;

				if (!state.isInputEnabled()) return true;

				// Swipe mode starts a drag on touch down; tap mode acts only on touch up.
				if (state.getMode() == InputMode.SWIPING) {
					Actor target = hit(x, y, true);

					if (target instanceof CardView) {
						CardView card = (CardView)target;
						if (card.isFaceDown()) return true;

						// Cards that are not in a hand are consumed here and never dragged.
						if (tryHandleCardTap(card)) {
							return true;
						}

						dragOffset.set(x, y);
						target.parentToLocalCoordinates(dragOffset);
						dragState.setCard(card);
						dragState.setDragging(true);
						// Remembers where the card sat, so touchUp can slide it back if it was not
						// thrown far enough.
						dragState.getOffset().set(card.getX(), card.getY());
					}
				}

				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				GameState.Companion state = GameState.Companion;

				if (!state.isInputEnabled()) return;

				if (state.getMode() == InputMode.SWIPING && dragState.isDragging()) {
					dragState.getCard().setPosition(x - dragOffset.x, y - dragOffset.y);
					// The card is thrown once it rises past the current seat's center y plus 100
					// plus 110.8. For the bottom seat the center y is -100 + 2*leftOffset, so the
					// limit is 110.8, or 160.8 in left-hand layout.
					if (dragState.getCard().getY() > findCurrentPlayer().getCenterPosition().y + 100 + (110.8F)) {
						playCard(dragState.getCard());
						// Input is switched off at once so the same touch cannot throw a second
						// card before the turn moves on.
						state.setInputEnabled(false);
						dragState.setDragging(false);
					}
				}
				super.touchDragged(event, x, y, pointer);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int buttons) {
				// Checked before the input gate, because input is already off while a full trick
				// waits to be cleared.
				if (game.getPrefs().isTapToClear() && isWaitingForTurn() && board.isFull()) {
					// Resolves after 0.1 s without the win animation; clearing waitingForTurn
					// stops a second tap from resolving the same trick again.
					scheduleWinnerResolution(0.1f, false);
					setWaitingForTurn(false);
				} else {
					GameState.Companion state = GameState.Companion;

					if (!state.isInputEnabled()) return;

					if (state.getMode() == InputMode.SWIPING) {
						if (dragState.isDragging()) {
							// A drag released below the throw line animates the card back to the
							// position saved on touch down.
							dragState.getCard().addAction(Actions.moveTo(dragState.getOffset().x, dragState.getOffset().y));
							dragState.setDragging(false);
						}
					} else if (state.getMode() == InputMode.TAPPING) {
						Actor target = hit(x, y, true);

						if (target instanceof CardView) {
							CardView card = (CardView) target;
							if (card.isFaceDown()) return;

							// In tap mode a hand card is played on release. Board cards only shake
							// through tryHandleCardTap.
							if (tryHandleCardTap(card)) return;

							playCard(card);
							state.setInputEnabled(false);
						}
					}
				}
				super.touchUp(event, x, y, pointer, buttons);
			}
		});
	}

	public final boolean isWaitingForTurn() {
		return waitingForTurn;
	}

	/**
	 * Queues the trick result on the stage, so the group must be attached to one. After delay
	 * seconds the winner is found from the trump and lead suit. With animateWin the winner's
	 * animation runs first, and its end action moves the cards. A null winner, or a winner with no
	 * seat on the board, leaves the trick where it is.
	 */
	public final void scheduleWinnerResolution(float delay, final boolean animateWin) {
		getStage().addAction(Actions.delay(
				delay,
				Actions.run(() -> {
					// When a trick is full, choose the winning card and move the trick to that player.
					CardView winner = getBoard().findWinner(trumpIndicator.getTrump(), suitIndicator.getSuit());
					if (winner == null) {
						return;
					}
					if (animateWin) {
						RunnableAction winAction = Actions.run(() -> {
							PlayerHand winnerPlayer = getBoard().getPlayerOnBoard(winner);
							if (winnerPlayer != null) {
								moveCardsToWinner(winnerPlayer);
							}
						});
						winner.playWinAnimation(winAction, GameState.Companion.getSpeed());
					} else {
						PlayerHand winnerPlayer = getBoard().getPlayerOnBoard(winner);
						if (winnerPlayer != null) {
							moveCardsToWinner(winnerPlayer);
						}
					}
				})
		));
	}

	/**
	 * Called with the screen's size and hand setting. It sizes the table and places seats and
	 * header items, then acts on phase exactly once per phase change. It ends by syncing board
	 * cards to the new seat positions.
	 */
	public final void relayout(Orientation deviceOrientation, boolean leftHand) {
		// Update table size.
		setSize(deviceOrientation.getWidth(), deviceOrientation.getHeight());
		// The strip is 50 wider than the table and shifted left by 25, so it hangs over both edges
		// equally; its y is 165, or 115 when not left-handed.
		turnIndicator.setSize(deviceOrientation.getWidth() + 50, deviceOrientation.getHeight());
		turnIndicator.setPosition(0 - 50.0F / 2, 165 - (leftHand ? 0 : 50.0F));

		// Update side elements
		setOrigin(Align.center);
		layoutPlayers(leftHand);

		// Update header elements
		roundLabel.setPosition(getWidth() - GAMEPLAY_AREA_MARGIN - 150, getHeight() - 85);
		backButton.setPosition(getWidth() - backButton.getWidth() - GAMEPLAY_AREA_MARGIN, getHeight() - backButton.getHeight() - GAMEPLAY_AREA_MARGIN);
		scoreButton.setPosition(getWidth() - scoreButton.getWidth() - 3 - 55, getHeight() - scoreButton.getHeight() - GAMEPLAY_AREA_MARGIN);

		trumpIndicator.setPosition(0, getHeight() - trumpIndicator.getHeight());
		suitIndicator.setPosition(65, getHeight() - suitIndicator.getHeight());

		if (deviceOrientation == Orientation.PORTRAIT){
			game.getGameScreen().getAdIconGroup().setPosition(getWidth() - game.getGameScreen().getAdIcon().getWidth() - HAND_MARGIN, backButton.getY() - game.getGameScreen().getAdIcon().getHeight() - 90);
		} else {
			game.getGameScreen().setAdIconVisible(false);
		}

		// RUNNING has no case: a relayout during the shuffle only repositions things.
		switch (phase) {
			case DONE: {
				for (PlayerHand player : players) {
					player.gatherCards(false);
				}

				game.getGameScreen().setAdIconVisible(deviceOrientation == Orientation.PORTRAIT);
				break;
			}
			case NOT_REQUIRED: {
				restoreSavedRound();
				phase = Status.DONE;
				break;
			}
			case NOT_STARTED: {

				PlayerHand dealer = getDealerPlayer();


				for (PlayerHand player : players) {
					player.centerCards();
					// Every hand shuffles toward the dealer seat over 1.5 times the speed
					// duration. The delayed action below starts finishShuffle just as that time
					// ends.
					player.animateShuffle(dealer, true, GameState.Companion.getSpeed().getDuration()*1.5f);
					// Each hand reports to onShuffleFinished when its shuffle ends. Bidding opens
					// only after every hand has reported.
					addAction(Actions.delay(GameState.Companion.getSpeed().getDuration()*1.5f, Actions.run(() -> player.finishShuffle(hand -> {
						onShuffleFinished(hand);
						return Unit.INSTANCE;
					}, GameState.Companion.getSpeed()))));
				}

				// Set right away, so a rotation during the shuffle does not start a second
				// shuffle.
				phase = Status.RUNNING;
				break;
			}
		}

		board.syncPositions();
	}

	/**
	 * index follows Direction.values() order, as the players list does.
	 */
	public final void placeBid(int index, int bid, boolean manual) {
		players.get(index).setBid(bid, manual);
	}

	public final void setWaitingForTurn(boolean waitingForTurn) {
		this.waitingForTurn = waitingForTurn;
	}

	/**
	 * Updates the lead-suit indicator from the card, starts the throw animation and logs the card
	 * on the board with its seat. continueTurn is passed as the animation's end callback, so the
	 * next turn waits for the card to land. Cards thrown by other seats are made untouchable so
	 * the human cannot drag them.
	 */
	public final void playCard(CardView selected) {
		suitIndicator.setFromCard(selected);

		PlayerHand activePlayer = findCurrentPlayer();

		if (!activePlayer.isBottom()) {
			selected.setTouchable(Touchable.disabled);
		}


		selected.playCard(
				activePlayer,
				() -> {
					continueTurn();
					return Unit.INSTANCE;
				},
				GameState.Companion.getSpeed()
		);

		game.getSoundManager().playSound(SoundEffect.CARD_THROW);

		board.addCard(selected, activePlayer);

		// Re-lays the thrower's remaining cards to close the gap left by the card.
		activePlayer.refreshLayout(true, false, true);
		selected.toFront();
	}

	public final void saveRoundIfReady() {
		// Writes nothing before bidding ends or once the game is over or a restart is pending; the
		// preference records whether the save succeeded.
		if (biddingDone && !game.getGameScreen().getScorePanel().isGameOver() && !game.getGameScreen().getScorePanel().isRestartPending()) {
			boolean res = PresetStore.Companion.save(buildRoundState());
			game.getPrefs().setHasSavedGame(res);
		}
	}

	/**
	 * Seat i bids after i * delay, where delay is twice the speed duration; the bottom seat is
	 * skipped because it bids through the bid panel. The closing action at 5 * delay runs after
	 * every staggered bid when there are at most five seats, since the last starts at 4 * delay.
	 * It then marks bidding done and calls advanceTurn.
	 */
	public final void placeBotBids() {
		turnIndicator.setVisible(false);

		float delay = GameState.Companion.getSpeed().getDuration()*2.0f;
		int index = 0;
		for (final PlayerHand player : players) {
			int i = index++;
			if (!player.isBottom()) {
				player.addAction(Actions.delay(i * delay, Actions.sequence(Actions.run(() -> player.placeBid(true, trumpIndicator.getTrump())))));
			}
		}

		addAction(Actions.delay(delay*5, Actions.run(() -> {
			System.out.println("bidding done" + game.getGameScreen().getOrientation());
			game.getGameScreen().setAdIconVisible(game.getGameScreen().getOrientation() == Orientation.PORTRAIT);
			biddingDone = true;
			advanceTurn();
		})));
	}

	public final Trick getBoard() {
		return board;
	}

	public final GameMain getGame() {
		return game;
	}

	public final DragState getDragState() {
		return dragState;
	}

	public final Vector2 getDragOffset() {
		return dragOffset;
	}

	/**
	 * Returns false for a hand card so the caller may play or drag it. Any other card is consumed,
	 * and shakes unless it is dimmed.
	 */
	public final boolean tryHandleCardTap(CardView card) {
		if (card.isInHand()) {
			return false;
		}
		if (!card.isDimmed()) {
			card.shake();
		}
		return true;
	}

	/**
	 * Runs 0.3 s after the last hand finishes shuffling: it opens the bid panel and shows the turn
	 * strip, which placeBotBids hides again.
	 */
	private final void startBidding() {
		game.getSoundManager().playSound(SoundEffect.DRAW);
		game.getGameScreen().showBidPanel();
		turnIndicator.setVisible(true);
	}

	// Collects the trick into the winner's pile, then hands the turn to the winner.
	private final void moveCardsToWinner(PlayerHand winner) {
		// The lead-suit indicator is switched off first, so the next card played starts a new lead
		// and chooseCard and dimUnplayableCards treat the next seat as leading.
		suitIndicator.deactivate();
		board.collectTo(player -> {
			finishPlayerTurn(player);
			return Unit.INSTANCE;
		}, winner, GameState.Companion.getSpeed());
	}

	/**
	 * Credits the trick and sets pickedIndex one seat before the winner, because advanceTurn
	 * increments it before reading. Example with four seats: winner at index 0 gives -1, which
	 * wraps to 3, and the increment brings it to 0.
	 */
	private final void finishPlayerTurn(PlayerHand winner) {
		winner.incrementTricks();

		GameState.Companion state = GameState.Companion;
		state.setPickedIndex(players.indexOf(winner) - 1);

		if (state.getPickedIndex() < 0) state.setPickedIndex(players.size() - 1);

		advanceTurn();
	}

	/**
	 * After each card lands, an unfinished trick passes the turn on. A full trick waits: with
	 * tap-to-clear it waits for a touch, otherwise it resolves with animation after one speed
	 * duration.
	 */
	private final void continueTurn() {
		if (board.isIncomplete()) {
			advanceTurn();
		} else {
			waitingForTurn = true;
			if (!game.getPrefs().isTapToClear()) {
				scheduleWinnerResolution(GameState.Companion.getSpeed().getDuration(), true);
			}
		}
	}

	/**
	 * Each hand calls this when its shuffle ends. The DONE check ignores calls that arrive after
	 * bidding is already set up. Bidding starts only when every hand reports canPlay.
	 */
	private final void onShuffleFinished(PlayerHand player) {
		if (phase == Status.DONE) return;

		player.setCanPlay(true);

		if (players.stream().allMatch(p -> p.canPlay())) {
			phase = Status.DONE;
			addAction(Actions.delay(0.3f, Actions.run(() -> startBidding())));

			for (PlayerHand hand : players) {
				hand.gatherCards(false);
			}
		}
	}

	/**
	 * Does nothing while no lead suit is active, so a leader may play anything. With
	 * isThrowTopCards, a seat holding the lead suit must beat the board's best card of that suit
	 * when possible, unless a trump is already on the board and the lead is not trump. A seat void
	 * in the lead with trumps must overtrump a board trump when it can, and must trump if none is
	 * there. If it cannot overtrump, nothing is dimmed. Without the setting only following suit,
	 * then trumping, is enforced.
	 */
	private final void dimUnplayableCards(PlayerHand player) {
		if (!suitIndicator.isActive()) return;

		if (game.getPrefs().isThrowTopCards()) {
			if (player.hasSuit(suitIndicator.getSuit())) {
				boolean onBoardTrump = board.containsSuit(trumpIndicator.getTrump());

				if (suitIndicator.getSuit() == trumpIndicator.getTrump() || !onBoardTrump) {
					CardView highestOnBoard = board.getHighestOfSuit(suitIndicator.getSuit());

					if (player.hasHigherCardOfSuit(highestOnBoard)) {
						player.dimLowerSuit(suitIndicator.getSuit(), highestOnBoard);
					} else {
						player.dimOtherSuits(suitIndicator.getSuit());
					}
				} else {
					player.dimOtherSuits(suitIndicator.getSuit());
				}
			} else {
				if (player.hasSuit(trumpIndicator.getTrump())) {
					if (board.containsSuit(trumpIndicator.getTrump())) {
						CardView highestOnBoard = board.getHighestOfSuit(trumpIndicator.getTrump());
						if (player.hasHigherCardOfSuit(highestOnBoard)) {
							player.dimLowerSuit(trumpIndicator.getTrump(), highestOnBoard);
						}
					} else {
						player.dimOtherSuits(trumpIndicator.getTrump());
					}
				}
			}
		} else {
			if (player.hasSuit(suitIndicator.getSuit())) {
				player.dimOtherSuits(suitIndicator.getSuit());
			} else if (player.hasSuit(trumpIndicator.getTrump())) {
				if (board.containsSuit(trumpIndicator.getTrump())) {
					if (player.hasHigherCardOfSuit(board.getHighestOfSuit(trumpIndicator.getTrump()))) {
						player.dimOtherSuits(trumpIndicator.getTrump());
					}
				} else {
					player.dimOtherSuits(trumpIndicator.getTrump());
				}
			}
		}
	}

	/**
	 * Moves the turn first and then reads the new player. An empty hand ends the round, since
	 * every hand holds the same number of cards. Hands reporting isBotPlayed, and any hand with
	 * one card left, play chooseCard's pick at once.
	 */
	private final void advanceTurn() {
		advanceTurnIndex();
		PlayerHand current = findCurrentPlayer();

		// Every hand holds the same number of cards, so the first empty hand reached ends the
		// round.
		if (current.hasNoCards()) {
			game.getGameScreen().showResultPanel(players);
		} else {
			if (current.isBottom()) {
				if (!current.isBotPlayed()) {
					GameState.Companion.setInputEnabled(true);
				}
				// Dimming is applied before any automatic play so the bottom seat's hand shows
				// what is allowed.
				dimUnplayableCards(current);
			}
			// A hand with one card left plays it at once, bot or human.
			if (current.isBotPlayed() || current.hasSingleCard()) {
				playCard(chooseCard(current));
			}
		}
	}

	/**
	 * Moves pickedIndex forward and wraps to 0 when it reaches the seat count, e.g. 3 becomes 0
	 * with four seats.
	 */
	private final void advanceTurnIndex() {
		GameState.Companion state = GameState.Companion;
		state.setPickedIndex(state.getPickedIndex() + 1);
		if (state.getPickedIndex() == players.size()) {
			state.setPickedIndex(0);
		}
	}

	/**
	 * Rebuilds a saved round in place of the shuffle. It relies on saved players being listed in
	 * the same seat order as players. The saved getTotalBid becomes each seat's bid and
	 * getCurrentBid becomes its trick count.
	 */
	private final void restoreSavedRound() {
		com.calrator.callbreak.model.GameState saved = PresetStore.Companion.resolvePreset(buildRoundState());

		for (int idx = 0, size = players.size(); idx < size; idx++) {
			players.get(idx).replaceCards(cardFactory.createCards(saved.getPlayers().get(idx).getCards()));
			players.get(idx).setBid(saved.getPlayers().get(idx).getTotalBid(), false);
			players.get(idx).setTricks(saved.getPlayers().get(idx).getCurrentBid());
		}

		GameState.Companion stateCompanion = GameState.Companion;
		stateCompanion.setDealerIndex(saved.getShufflePlayer());
		stateCompanion.setPickedIndex(saved.getCurrentPlayer());
		// Restoring the lead suit lets chooseCard and dimUnplayableCards treat a partly played
		// trick correctly.
		suitIndicator.setSuitIndex(saved.getCurrentSuit());

		// Rebuild hands
		for (PlayerHand player : players) {
			for (CardView card : player.getCards()) {
				addActor(card);
			}
			player.layoutCardsInPlace();
			player.refreshLayout(false, true, false);
			player.toFront();
		}

		// Rebuild board
		Map<Actor, PlayerHand> restored = new LinkedHashMap<>();
		for (TurnPreset round : saved.getBoard().getCard()) {
			Actor actor = cardFactory.createCard(round.getCard());
			// A board card faces opposite its thrower's seat, so it gets the seat rotation plus
			// 180.
			actor.setRotation(players.get(round.getPlayer()).getRotation() + 180);
			restored.put(actor, players.get(round.getPlayer()));
			addActor(actor);
			actor.toFront();
		}

		board.restoreCards(restored);

		// Rebuild stats
		int index = game.getGameScreen().getScorePanel().loadScorePreset(saved.getRounds());
		// loadScorePreset returns a zero-based round index, shown here as one-based.
		roundLabel.setText("Round : " + (index + 1) + "/" + game.getPrefs().roundsToPlay());

		// After six speed durations the game continues from the restored pickedIndex: an
		// unfinished trick moves to the next seat, and a full one is resolved.
		addAction(Actions.delay(GameState.Companion.getSpeed().getDuration()*6, Actions.run(() -> continueTurn())));

		// Rebuild UI
		game.getGameScreen().setAdIconVisible(game.getGameScreen().getOrientation() == Orientation.PORTRAIT);
		// Clearing the flag makes the next TrickGroup deal a fresh round.
		GameScreen.Companion.setResumeSavedGame(false);

		// Bidding is done
		biddingDone = true;
	}

	/**
	 * For each seat this sets a center point (used by the shuffle and, for the bottom seat, the
	 * drag throw line), a rest point, the hand's own position and a start point offset from it.
	 * The left-hand offset of 25 lifts every seat except TOP's center and position; the bottom
	 * seat gets 50.
	 */
	private final void layoutPlayers(boolean leftHand) {
		float centerX = getWidth()/2;
		float centerY = getHeight()/2;
		float leftOffset = leftHand ? PLAYER_VERTICAL_OFFSET : 0.0F;

		for (PlayerHand player : players) {
			Direction position = player.getSeat();
			switch (position) {
				case BOTTOM: {
					player.getCenterPosition().set(centerX, -100 + 2*leftOffset);
					player.getRestPosition().set(centerX - 40, centerY - 92 + leftOffset);
					player.setPosition(centerX + 55, 60 + 55 + 2*leftOffset);
					// The bottom hand is then raised by its own lift, and its start point is taken
					// from the raised position.
					player.moveBy(0, player.getBottomLift());
					player.getStartPosition().set(player.getX() - 150, player.getY() + 55);
					break;
				}
				case RIGHT: {
					player.getCenterPosition().set(getWidth() + 20, centerY - 130 + leftOffset);
					player.getRestPosition().set(centerX + 60, centerY - 25 + leftOffset);
					player.setPosition(getWidth() - player.getWidth() - 3, centerY + 46 + leftOffset);
					player.getStartPosition().set(player.getX() - 75, player.getY() - 55);
					break;
				}
				case TOP: {
					player.getCenterPosition().set(centerX + 30, getHeight() - 90);
					player.getRestPosition().set(centerX - 40, centerY + 22 + leftOffset);
					player.setPosition(centerX - 85, getHeight() - player.getHeight() - 3);
					player.getStartPosition().set(player.getX() + 150, player.getY() - 55);
					break;
				}
				case LEFT: {
					player.getCenterPosition().set(-20, centerY - 70 + leftOffset);
					player.getRestPosition().set(centerX - 140, centerY - 25 + leftOffset);
					player.setPosition(3, centerY - 55 + leftOffset);
					player.getStartPosition().set(player.getX() + player.getWidth() + 75, player.getY() + player.getHeight() + 55);
					break;
				}
			}
		}
	}

	/**
	 * Picks a card for an automatic play. With no lead active it uses chooseBestCard. When
	 * following suit it plays its highest card at or above the board's best of that suit, else its
	 * lowest of the suit. Example: board best 10, holding 4, 11 and 13, it plays 13; holding 4 and
	 * 7, it plays 4. If no card of the suit is on the board, it plays a random card of the suit.
	 */
	private final CardView chooseCard(PlayerHand player) {
		if (!suitIndicator.isActive()) {
			return player.chooseBestCard(trumpIndicator.getTrump());
		}

		List<CardView> sameSuit = player.cardsOfSuit(suitIndicator.getSuit());
		CardView chosen;
		if (!sameSuit.isEmpty()) {
			CardView maxCard = board.getHighestOfSuit(suitIndicator.getSuit());
			if (maxCard == null) return CollectionsKt.random(sameSuit, Random.Default);

			List<CardView> list = new ArrayList<>();

			for (CardView item : sameSuit) {
				if (item.getPip().getValue() >= maxCard.getPip().getValue()) {
					list.add(item);
				}
			}

			CardView pick;
			if (!list.isEmpty()) {
				Iterator<CardView> iterator = list.iterator();
				CardView cardView;
				if (iterator.hasNext()) {
					CardView max = iterator.next();
					cardView = max;
					int maxValue = cardView.getPip().getValue();
					while (iterator.hasNext()) {
						cardView = iterator.next();
						int v = cardView.getPip().getValue();
						if (maxValue < v) {
							max = cardView;
							maxValue = v;
						}
					}
					cardView = max;
				} else {
					cardView = null;
				}

				pick = cardView;
				if (pick == null) {
					pick = CollectionsKt.random(list, Random.Default);
				}
			} else {
				Iterator<CardView> iterator = sameSuit.iterator();
				CardView cardView;
				if (iterator.hasNext()) {
					CardView min = iterator.next();
					cardView = min;
					int minValue = cardView.getPip().getValue();
					while (iterator.hasNext()) {
						cardView = iterator.next();
						int v = cardView.getPip().getValue();
						if (minValue > v) {
							min = cardView;
							minValue = v;
						}
					}
					cardView = min;
				} else {
					cardView = null;
				}

				pick = cardView;
				if (pick == null) {
					pick = CollectionsKt.random(sameSuit, Random.Default);
				}
			}
			return pick;
		}

		// Void in the lead suit: play the lowest trump that reaches the board's best trump. If
		// none reaches it, play the lowest non-trump card, then the lowest trump. With no trump on
		// the board, play the lowest trump.
		final List<CardView> trumps = player.cardsOfSuit(trumpIndicator.getTrump());
		if (!trumps.isEmpty()) {
			if (board.containsSuit(trumpIndicator.getTrump())) {
				CardView trumpCard = board.getHighestOfSuit(trumpIndicator.getTrump());

				if (trumpCard == null) {
					trumpCard = CollectionsKt.first(trumps);
				}

				List<CardView> filtered = new ArrayList<>();

				for (CardView item : trumps) {
					if (item.getPip().getValue() >= trumpCard.getPip().getValue()) {
						filtered.add(item);
					}
				}

				if (!filtered.isEmpty()) {
					Iterator<CardView> iterator = filtered.iterator();
					CardView cardView = null;
					if (iterator.hasNext()) {
						CardView min = iterator.next();
						CardView next = min;
						int minValue = next.getPip().getValue();
						while (iterator.hasNext()) {
							next = iterator.next();
							int v = next.getPip().getValue();
							if (minValue > v) {
								min = next;
								minValue = v;
							}
						}
						cardView = min;
					}
					chosen = cardView;
					if (chosen != null) {
						return chosen;
					}

					return CollectionsKt.random(filtered, Random.Default);
				}

				// No trump beats the board, so it throws the lowest card outside trumps rather
				// than waste one.
				List<CardView> restAll = player.cardsExcludingSuit(trumpIndicator.getTrump());

				{
					Iterator<CardView> iterator = restAll.iterator();
					CardView lowest = null;
					if (iterator.hasNext()) {
						CardView min = iterator.next();
						CardView cardView = min;
						int minValue = cardView.getPip().getValue();
						while (iterator.hasNext()) {
							cardView = iterator.next();
							int v = cardView.getPip().getValue();
							if (minValue > v) {
								min = cardView;
								minValue = v;
							}
						}
						lowest = min;
					}
					chosen = lowest;
					if (chosen != null) {
						return chosen;
					}
				}

				{
					Iterator<CardView> iterator = player.cardsOfSuit(trumpIndicator.getTrump()).iterator();
					CardView lowest = null;
					if (iterator.hasNext()) {
						CardView min = iterator.next();
						CardView cardView = min;
						int minValue = cardView.getPip().getValue();
						while (iterator.hasNext()) {
							cardView = iterator.next();
							int v = cardView.getPip().getValue();
							if (minValue > v) {
								min = cardView;
								minValue = v;
							}
						}
						lowest = min;
					}
					chosen = lowest;
					if (chosen != null) {
						return chosen;
					}
				}

				return player.getMaxCard();
			}

			Iterator<CardView> iterator = trumps.iterator();
			CardView lowest = null;
			if (iterator.hasNext()) {
				CardView min = iterator.next();
				CardView cardView = min;
				int minValue = cardView.getPip().getValue();
				while (iterator.hasNext()) {
					cardView = iterator.next();
					int v = cardView.getPip().getValue();
					if (minValue > v) {
						min = cardView;
						minValue = v;
					}
				}
				lowest = min;
			}

			chosen = lowest;
			if (chosen != null) {
				return chosen;
			}

			return CollectionsKt.random(trumps, Random.Default);
		}

		// Holding neither the lead suit nor trumps, it plays getWeakestCard, or getMaxCard if that
		// returns null.
		chosen = player.getWeakestCard();

		return chosen == null ? player.getMaxCard() : chosen;
	}

	private final PlayerHand findCurrentPlayer() {
		return players.get(GameState.Companion.getPickedIndex());
	}

	/**
	 * Serializes every seat in list order together with the board, lead suit, dealer and score
	 * history, for saving and for resolvePreset when restoring.
	 */
	private final com.calrator.callbreak.model.GameState buildRoundState() {
		List<Player> serialized = new ArrayList<>();

		for (PlayerHand player : players) {
			serialized.add(player.toState());
		}

		return new com.calrator.callbreak.model.GameState(
				board.leaderIndex(),
				GameState.Companion.getDealerIndex(),
				suitIndicator.getSuitIndex(),
				serialized,
				board.toSnapshot(),
				game.getGameScreen().getScorePanel().getScorePresets()
		);
	}

	private final PlayerHand getDealerPlayer() {
		return players.get(GameState.Companion.getDealerIndex());
	}
}
