/*
 * Creates a live player, choosing the Tencent or the hello implementation through
 * PetLivePlayerConfig.shouldUseTencentPlayer, so the config checks run again on every call.
 */
package com.hello.pet.media.live;

import android.content.Context;

import com.hello.pet.media.live.custom.hello.HelloMediaLivePlayer;
import com.hello.pet.media.live.custom.tencent.TencentMediaLivePlayer;

public class PetMediaLivePlayerBuilder {

    public static PetMediaLivePlayer createPlayer(Context context) {
        if (PetLivePlayerConfig.shouldUseTencentPlayer()) {
            return new TencentMediaLivePlayer(context);
        } else {
            return new HelloMediaLivePlayer(context);
        }
    }

    public static PetMediaLivePlayer createPlayerOfType(Context context, PetMediaLivePlayerType type) {
        // the requested type is ignored; the player config decides
        return createPlayer(context);
    }
}
