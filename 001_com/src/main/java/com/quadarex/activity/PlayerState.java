package com.quadarex.activity;

/**
 * Player lifecycle: idle, then preparing, then prepared.
 */
enum PlayerState {
	/**
	 * Player is currently idle.
	 */
	PLAYER_IDLE,
	/**
	 * Player is currently preparing.
	 */
	PLAYER_PREPARING,
	/**
	 * Player had been prepared.
	 */
	PLAYER_PREPARED
}
