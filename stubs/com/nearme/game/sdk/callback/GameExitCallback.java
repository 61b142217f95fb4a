// Stand-in for the OPPO game centre's exit callback (com.nearme.game.sdk.callback).
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
	void exitGame();
}
