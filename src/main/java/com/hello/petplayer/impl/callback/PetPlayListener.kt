/*
 * Declares a listener type that extends the ExoPlayer Player.Listener callbacks without adding
 * members.
 */
package com.hello.petplayer.impl.callback

import com.google.android.exoplayer2.Player

interface PetPlayListener  : Player.Listener {


}
