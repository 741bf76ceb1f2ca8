// Stand-in for the game-center SDK (not available here): told when the player leaves the game.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
