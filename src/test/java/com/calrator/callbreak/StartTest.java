/*
 * Starts GameHarness with answeredGates, waits until the home screen exists and is the game's
 * current screen, then checks that harness.screen() returns that same object.
 */
package com.calrator.callbreak;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {
    @Test
    public void loadsTheAssetsAndOpensTheMainMenu() throws Exception {
        try (GameHarness harness = GameHarness.start(GameHarness.answeredGates())) {
            harness.await(() -> harness.game.getHomeScreen() != null
                    && harness.game.getScreen() == harness.game.getHomeScreen());
            assertSame(harness.game.getHomeScreen(), harness.screen());
        }
    }
}
