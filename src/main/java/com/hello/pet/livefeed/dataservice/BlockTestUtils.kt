/*
 * Supplies fixed media URLs chosen by position, and overwrites the leading rooms of a list with
 * cat house ids picked by EnvironmentManger's environment name. Environments other than "pro" and
 * "fat" fall back to a single id of 1.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.cytavel.gateway.EnvironmentManger

class BlockTestUtils {

  companion object {
    val mp4UrlList = arrayListOf(
        "http://media.example/test/test.mp4",
        "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4",
        "http://vjs.zencdn.net/v/oceans.mp4",
        "https://media.w3.org/2010/05/sintel/trailer.mp4",
        "http://mirror.aarnet.edu.au/pub/TED-talks/911Mothers_2010W-480p.mp4",
        "http://vod.example/test/v.mp4",
    )
    val liveUrlList = arrayListOf(
        "http://live.example/live/3499012480575236688_1.flv",
        "http://live.example/live/4096110963337017916_1.flv",
        "http://live.example/live/3961597157373506824_1.flv",
        "http://live.example/live/4080683269008218911_1.flv",
    )

    /**
     * Uses position modulo 4, so only the first four of the six entries can be returned: position
     * 9 gives index 1. A negative position keeps its sign under % and indexes out of bounds.
     */
    fun getMp4Url(position: Int): String {
      return mp4UrlList[position % 4]
    }

    /**
     * Same modulo-4 lookup, and this list has exactly four entries.
     */
    fun getLiveUrl(position: Int): String {
      return liveUrlList[position % 4]
    }

    fun assignBusinessIds(list: MutableList<BlockRoomData>?) {
      // This default applies to any other environment: with a list of 5 rooms, min(4, 1) = 1, so
      // only room 0 gets businessId "1".
      var baseCatHouseList = arrayOf(1L)

      // 按环境选择测试用的猫窝
      if (EnvironmentManger.getInstance().getEnvironmentName() == "pro") {
        baseCatHouseList = arrayOf(
            4033658668487943096,
            4033605273454071341,
            4033601734402053007,
            4033539474555504538,
            4033469071451121050,
            4032976009205348255,
            4032852176708213116,
            4032572419718345403,
            4032440925000627451,
            4032279812186840149,
            4031571967217271618,
            4031570558467947227,
            4031553516037715372,
            4031331689565788762,
            4031006715161755568,
            4030497057162341198,
            4030494308383271551,
            4030183318390648348,
            4030182115799804714,
            4029942903301706644,
        )
      }
      // This is a separate check rather than an else-if, but a name can equal only one of the two
      // strings, so at most one list replaces the default.
      if (EnvironmentManger.getInstance().getEnvironmentName() == "fat") {
        baseCatHouseList = arrayOf(
            4042356806118801457,
            4039477082053411081,
            4039435850368418054,
            4039428188145713401,
            4039336585084272876,
            4015044249827935053,
            3985912001818263711,
            3949723568967254033,
            4042929479897055238,
            4042365361693655091,
        )
      }

      // The last room is never touched: size 5 assigns indices 0 to 3. A null list gives an empty
      // range. Rooms beyond the environment's ids keep their own values.
      for (i in 0 until minOf((list?.size ?: 1) - 1, baseCatHouseList.size)) {
        // Rooms are changed in place: businessId becomes the id's decimal string, and type and
        // blockCode are set to the same fixed values on every room that is touched.
        list?.get(i)?.let {
          it.businessId = baseCatHouseList[i].toString()
          it.type = 3
          it.blockCode = "6"
        }
      }
    }
  }
}
