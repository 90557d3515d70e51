package com.google.android.gms.games.request;

/**
 * Stand-in for the Play Games GameRequest (gift or wish).
 */
public interface GameRequest {
    GameRequest freeze();
}
