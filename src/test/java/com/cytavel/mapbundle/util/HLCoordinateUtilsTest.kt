package com.cytavel.mapbundle.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class HLCoordinateUtilsTest {

    @Test
    fun gpsPointInChinaGetsTheGaodeOffsetAndComesBack() {
        val gps = HLCoordinate(39.9087, 116.3975)
        val gcj = HLCoordinateUtils.wgs84ToGcj02(gps)
        // the offset is a few hundred metres, north-east around Beijing
        assertTrue(gcj.latitude - gps.latitude in 0.0005..0.01)
        assertTrue(gcj.longitude - gps.longitude in 0.0005..0.01)
        val back = HLCoordinateUtils.gcj02ToWgs84(gcj)
        assertEquals(gps.latitude, back.latitude, 1e-4)
        assertEquals(gps.longitude, back.longitude, 1e-4)
    }

    @Test
    fun baiduRoundTripAndPointsOutsideChina() {
        val gcj = HLCoordinate(31.2304, 121.4737)
        val bd = HLCoordinateUtils.gcj02ToBd09(gcj)
        assertTrue(bd.longitude - gcj.longitude > 0.005)
        val back = HLCoordinateUtils.bd09ToGcj02(bd)
        assertEquals(gcj.latitude, back.latitude, 1e-5)
        assertEquals(gcj.longitude, back.longitude, 1e-5)

        val london = HLCoordinate(51.5, -0.12)
        assertTrue(HLCoordinateUtils.isOutOfChina(london))
        assertSame(london, HLCoordinateUtils.wgs84ToGcj02(london))
    }
}
