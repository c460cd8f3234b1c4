/*
 * Describes the extra attributes of one location fix as mutable properties an implementation must
 * hold. These run from satellite count and GPS accuracy to address parts and the scenario of the
 * fix.
 */
package com.cytavel.recommend.model

/**
 * Course, bearing, altitude and the accuracy values are typed as nullable strings while speed is
 * Float, so implementers convert numbers when filling them.
 */
interface LocationFeatureModel {
    /**
     * 航向
     */
    var course: String?

    /**
     * 卫星数
     */
    var satellites: Int

    /**
     * GPS精度状态
     */
    var gpsAccuracyStatus: Int

    /**
     * 定位详情信息
     */
    var locationDetail: String?

    /**
     * 运动角度（方向）
     */
    var bearing: String?

    /**
     * 海拔高度
     */
    var altitude: String?

    /**
     * 速度
     */
    var speed: Float

    /**
     * 定位精度
     */
    var accuracy: String?

    /**
     * 省份
     */
    var province: String?

    /**
     * 地址
     */
    var address: String?

    /**
     * aoi名
     */
    var aoiName: String?

    /**
     * 街道
     */
    var street: String?

    /**
     * 街道号
     */
    var streetNum: String?

    /**
     * 水平精度
     */
    var horizontalAccuracy: String?

    /**
     * 垂直精度
     */
    var verticalAccuracy: String?

    /**
     * 楼号
     */
    var buildingId: String?

    /**
     * 描述
     */
    var description: String?

    /**
     * 坐标的类型
     */
    var coordType: String?

    /**
     * 场景
     */
    var conScenario: Int
}
