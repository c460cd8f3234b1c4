/*
 * Three player kinds, as constants with no fields or behavior.
 */
package com.hello.petplayer;

public enum PlayerType {
    MEDIA_PLAYER,
    EXO_PLAYER,
    IJK_PLAYER,
}
