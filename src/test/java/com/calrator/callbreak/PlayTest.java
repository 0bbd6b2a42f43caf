/*
 * Plays Call Break through the real game under GameHarness. One test opens the table, bids 3 and
 * keeps tapping a random undimmed card in the first-seated hand until the score panel appears,
 * pausing and resuming once on the way, then checks the tricks and the score row. The other test,
 * inside a single h.call, checks several fresh deals, trick winners with Hearts as trump, which
 * cards dimUnplayableCards leaves playable (reached by reflection), and the score formula. Helpers
 * turn text such as "S12" into CardViews made by a Dealer and back, collect the seated hands in
 * seat order, tap actors through the stage's hit test and search the actor tree.
 */
package com.calrator.callbreak;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.calrator.callbreak.about.GameScreen;
import com.calrator.callbreak.dialog2.PauseDialog;
import com.calrator.callbreak.gametable.*;
import com.calrator.callbreak.model.CardPreset;
import com.calrator.callbreak.model2.*;

import java.lang.reflect.Method;
import java.util.*;
import java.util.stream.Collectors;

import org.junit.Test;

public class PlayTest {
    @Test
    public void playsARoundByTappingAndScoresTheRow() throws Exception {
        // try-with-resources closes the harness even when an assertion fails mid-round.
        try (GameHarness h = GameHarness.start(GameHarness.answeredGates("firstTime", "false", "speed", "2"))) {
            GameScreen gs = openTable(h);
            h.run(() -> GameHarness.click(find(gs.getBidPanel(), TextButton.class, "3")));
            // hands() sorts by seat, so index 0 is always the same seat; the test plays that hand
            // and leaves the other three to the game.
            List<PlayerHand> hands = hands(gs.getTrickGroup());
            PlayerHand me = hands.get(0);
            // A fixed seed makes each pick depend only on how many legal cards there are at each
            // turn.
            Random rnd = new Random(7);
            boolean paused = false;
            long end = System.currentTimeMillis() + 120000;
            // The round is over once the score panel is attached to the stage; the loop polls
            // every 30 ms against a two-minute deadline.
            while (!h.call(() -> gs.getScorePanel().hasParent())) {
                assertTrue("round did not end", System.currentTimeMillis() < end);
                // It is our turn when input is on, the hand still has cards and no card has
                // scene2d actions still running, so a tap never lands on a card that is moving.
                if (h.call(() -> GameState.isInputEnabled() && !me.hasNoCards() && me.getCards().stream().allMatch(c -> c.getActions().isEmpty()))) {
                    // The pause check runs on the first turn only: BACK must open a PauseDialog
                    // titled PAUSED, and RESUME must remove it before any card is tapped.
                    if (!paused) {
                        paused = true;
                        PauseDialog pause = h.call(() -> { gs.getStage().keyDown(Input.Keys.BACK); return find(gs.getStage().getRoot(), PauseDialog.class, null); });
                        assertEquals("PAUSED", h.call(() -> pause.getTitleLabel().getText().toString()));
                        h.run(() -> GameHarness.click(find(pause, TextButton.class, "RESUME")));
                        h.await(() -> !pause.hasParent());
                    }
                    h.run(() -> {
                        List<CardView> dimmed = me.getCards().stream().filter(CardView::isDimmed).collect(Collectors.toList());
                        // Tapping a dimmed card must leave it in the hand; only the first dimmed
                        // card is tried.
                        if (!dimmed.isEmpty()) {
                            tap(dimmed.get(0));
                            assertTrue("dimmed card played", me.getCards().contains(dimmed.get(0)));
                        }
                        List<CardView> legal = me.getCards().stream().filter(c -> !c.isDimmed()).collect(Collectors.toList());
                        // nextInt(size) gives an index from 0 to size-1 in the undimmed list.
                        CardView card = legal.get(rnd.nextInt(legal.size()));
                        tap(card);
                        assertFalse("legal card not played", me.getCards().contains(card));
                    });
                }
                Thread.sleep(30);
            }
            h.run(() -> {
                assertEquals(3, me.getBid());
                // Four hands share 13 tricks in a round.
                assertEquals(13, hands.stream().mapToInt(PlayerHand::getTricksTaken).sum());
                assertEquals(1, gs.getScorePanel().getRoundCount());
                List<Float> row = gs.getScorePanel().getScorePresets().get(0).getScores();
                for (int i = 0; i < 4; i++) {
                    int bid = hands.get(i).getBid(), took = hands.get(i).getTricksTaken();
                    // A met bid scores the bid plus 0.1 per extra trick, e.g. bid 3, took 5 gives
                    // 3.2; a missed bid scores minus the bid, e.g. bid 4, took 2 gives -4. The
                    // float delta absorbs rounding.
                    assertEquals(took >= bid ? bid + (took - bid) * 0.1f : -bid, row.get(i), 0.001f);
                }
            });
        }
    }

    @Test
    public void dealingTrickWinnerDimmingAndScoringFollowTheRules() throws Exception {
        try (GameHarness h = GameHarness.start(GameHarness.answeredGates("firstTime", "false", "speed", "2",
                "trumpCard", "true", "faceCard", "true", "suit", "2"))) {
            GameScreen gs = openTable(h);
            // All checks run in one call on the harness's side, and null is returned only to
            // satisfy the callable.
            h.call(() -> {
                GameMain game = h.game;
                TrickGroup group = gs.getTrickGroup();
                List<PlayerHand> hands = hands(group);
                Dealer dealer = new Dealer(game);
                // both guarantees ("suit"=2: Hearts): the table's deal, then fresh deals, which give
                // each seat its trump first and its face card second
                for (int deal = 0; deal < 10; deal++) {
                    // Deal 0 checks the hands already on the table; each later deal builds four
                    // new PlayerHands and deals them with a new Dealer.
                    List<PlayerHand> seats = deal == 0 ? hands : new ArrayList<>();
                    for (Direction d : Direction.values()) if (deal > 0) seats.add(new PlayerHand(d, game));
                    if (deal > 0) new Dealer(game).deal(seats);
                    Set<String> seen = new HashSet<>();
                    for (PlayerHand p : seats) {
                        assertEquals(13, p.getCards().size());
                        // Keys are suit plus pip across all four seats, so a card that appears
                        // twice makes add return false.
                        p.getCards().forEach(x -> assertTrue("dealt twice", seen.add(x.getSuit() + "" + x.getPip())));
                        // The table's hands may be sorted, so their whole hand is searched; fresh
                        // deals are checked only at the first two cards.
                        List<CardView> firsts = deal == 0 ? p.getCards() : p.getCards().subList(0, 2);
                        assertTrue("no trump", deal == 0 ? p.hasSuit(Suit.Hearts) : firsts.get(0).getSuit() == Suit.Hearts);
                        // A face card has a pip value of at least the jack's; skip(1) looks only
                        // at the second card of a fresh deal.
                        assertTrue("no face card", firsts.stream().skip(deal == 0 ? 0 : 1).anyMatch(x -> x.getPip().getValue() >= Rank.Jack.getValue()));
                    }
                }
                // trick winner, trump Hearts: any trump beats the led suit, an off-suit ace never wins
                assertEquals("P3", winner(dealer, hands, "S5 S13 H2 D14"));
                // No trump is played and the led suit is spades, so S13 beats S5, while D14 and
                // C14 lose as off-suit cards.
                assertEquals("P2", winner(dealer, hands, "S5 S13 D14 C14"));
                // Two trumps are played, so the higher one, H9, wins over H3 and over the led
                // spades.
                assertEquals("P3", winner(dealer, hands, "S5 H3 H9 S14"));
                // Hearts are led and are trump, so the highest heart, H11, wins.
                assertEquals("P2", winner(dealer, hands, "H4 H11 S14 H2"));
                // dimming: {strict, bottom hand, board (led first), cards left undimmed}
                assertSame(Suit.Hearts, find(group, TrumpIndicator.class, null).getTrump());
                // Example: with strict play, a hand of S4 S9 S12 and a board of S10 leaves only
                // S12, the one spade above S10. With no spade higher, S4 and S9 both stay
                // playable. With no spades and H5 on the board, strict play leaves only H13, and
                // no heart above H5 frees every card.
                String[][] cases = {
                        {"false", "S4 S9 S12 H3 H13 D5", "S10", "S4 S9 S12"},
                        {"true", "S4 S9 S12 H3 H13 D5", "S10", "S12"},
                        {"true", "S4 S9 H3 H13 D5", "S10", "S4 S9"},
                        {"true", "S4 S9 S12 H3 H13 D5", "S10 H5", "S4 S9 S12"},
                        {"false", "H3 H13 D5 C7", "S10 H5", "H3 H13"},
                        {"true", "H3 H13 D5 C7", "S10 H5", "H13"},
                        {"true", "H3 D5 C7", "S10 H5", "H3 D5 C7"},
                        {"false", "H3 H13 D5", "S10", "H3 H13"},
                        {"false", "D5 C7", "S10", "D5 C7"}};
                // dimUnplayableCards is private, so setAccessible lifts the access check before
                // invoke.
                Method dimUnplayable = TrickGroup.class.getDeclaredMethod("dimUnplayableCards", PlayerHand.class);
                dimUnplayable.setAccessible(true);
                SuitIndicator led = find(group, SuitIndicator.class, null);
                for (String[] c : cases) {
                    // Column 0 sets throwTopCards, which turns strict play on.
                    game.getPrefs().setThrowTopCards(Boolean.parseBoolean(c[0]));
                    hands.get(0).replaceCards(cards(dealer, c[1]));
                    // The previous case's board goes through collectTo with a callback returning
                    // kotlin.Unit, as a Kotlin function type requires, before the new board is
                    // laid.
                    group.getBoard().collectTo(p -> kotlin.Unit.INSTANCE, hands.get(0), Speed.FAST);
                    led.deactivate();
                    List<CardView> board = cards(dealer, c[2]);
                    // The led suit is taken from the first board card after deactivation, so a
                    // case never inherits the previous lead.
                    led.setFromCard(board.get(0));
                    // Board card i is credited to seat i+1, leaving seat 0 to play last.
                    for (int i = 0; i < board.size(); i++) group.getBoard().addCard(board.get(i), hands.get(i + 1));
                    dimUnplayable.invoke(group, hands.get(0));
                    // The message names the case, and the expected text lists the undimmed cards
                    // in hand order.
                    assertEquals(Arrays.toString(c), c[3], names(hands.get(0).getCards().stream().filter(x -> !x.isDimmed())));
                }
                // scoring: bid + 0.1 per extra trick, else minus the bid
                List<PlayerHand> scored = new ArrayList<>();
                // Traced: {3,5} gives 3+0.2=3.2, {4,2} gives -4, {1,12} gives 1+1.1=2.1, {5,5}
                // gives exactly 5.
                for (int[] bidTook : new int[][]{{3, 5}, {4, 2}, {1, 12}, {5, 5}}) {
                    // Seats follow Direction order as the hands are added.
                    PlayerHand p = new PlayerHand(Direction.values()[scored.size()], game);
                    p.setBid(bidTook[0], false);
                    p.setTricks(bidTook[1]);
                    scored.add(p);
                }
                // These four made-up hands become the first row of the score panel.
                gs.showResultPanel(scored);
                assertTrue(gs.getScorePanel().hasParent());
                assertEquals(Arrays.asList(3.2f, -4f, 2.1f, 5f), gs.getScorePanel().getScorePresets().get(0).getScores());
                return null;
            });
        }
    }

    private static GameScreen openTable(GameHarness h) throws Exception {
        // PLAY is tapped only once the home screen exists and is current, and the table counts as
        // open once its bid panel is attached.
        h.await(() -> h.game.getHomeScreen() != null && h.game.getScreen() == h.game.getHomeScreen());
        h.run(() -> GameHarness.click(find(h.game.getHomeScreen().getStage().getRoot(), TextButton.class, "PLAY")));
        GameScreen gs = h.game.getGameScreen();
        h.await(() -> h.game.getScreen() == gs && gs.getBidPanel().hasParent());
        return gs;
    }

    /**
     * Builds a four-card trick credited to seats 0 to 3 in order, with Hearts as trump and the
     * first card's suit as the led suit, and returns the winning player's name.
     */
    private static String winner(Dealer dealer, List<PlayerHand> hands, String played) {
        Trick trick = new Trick();
        List<CardView> cards = cards(dealer, played);
        for (int i = 0; i < 4; i++) trick.addCard(cards.get(i), hands.get(i));
        return trick.getPlayerOnBoard(trick.findWinner(Suit.Hearts, cards.get(0).getSuit())).getName();
    }

    /** "S12" is the queen of spades. */
    private static List<CardView> cards(Dealer dealer, String text) {
        List<CardView> list = new ArrayList<>();
        for (String s : text.split(" ")) {
            // The suit is matched by the first letter of its name; the number minus 2 indexes
            // Rank, so 2 to 14 map to indices 0 to 12, e.g. S12 gives index 10.
            Suit suit = Arrays.stream(Suit.values()).filter(x -> x.name().charAt(0) == s.charAt(0)).findFirst().get();
            list.add(dealer.createCard(new CardPreset(suit, Rank.values()[Integer.parseInt(s.substring(1)) - 2])));
        }
        return list;
    }

    private static String names(java.util.stream.Stream<CardView> cards) {
        // The inverse of cards(): suit initial plus pip value, joined by spaces, e.g. "S12 H3".
        return cards.map(c -> c.getSuit().name().charAt(0) + "" + c.getPip().getValue()).collect(Collectors.joining(" "));
    }

    private static List<PlayerHand> hands(TrickGroup group) {
        List<PlayerHand> list = new ArrayList<>();
        for (Actor a : group.getChildren()) if (a instanceof PlayerHand) list.add((PlayerHand) a);
        list.sort(Comparator.comparing(PlayerHand::getSeat));
        return list;
    }

    /** A real touch at the card's visible left edge, through the stage's hit test. */
    /** A tap on the card's visible left strip; the whole card shows in the window. */
    private static void tap(Actor card) {
        Stage stage = card.getStage();
        assertTrue("card cut at the window's bottom", card.localToStageCoordinates(new Vector2()).y >= 0);
        // The point 8 px in from the left at half height is converted to screen coordinates, which
        // is what Stage.touchDown expects before it unprojects them.
        Vector2 v = stage.stageToScreenCoordinates(card.localToStageCoordinates(new Vector2(8, card.getHeight() / 2)));
        stage.touchDown((int) v.x, (int) v.y, 0, 0);
        // Down then up at the same point completes a click for the card's listeners.
        stage.touchUp((int) v.x, (int) v.y, 0, 0);
    }

    /** The first actor of the type under root; a button also by its text. */
    private static <T extends Actor> T find(Group root, Class<T> type, String text) {
        for (Actor a : root.getChildren()) {
            // The search is depth-first, and a node is tested before its children. With text
            // given, the match is cast to TextButton, so text must only be used with button types.
            if (type.isInstance(a) && (text == null || ((TextButton) a).getText().toString().equals(text))) return type.cast(a);
            T found = a instanceof Group ? find((Group) a, type, text) : null;
            if (found != null) return found;
        }
        return null;
    }
}
