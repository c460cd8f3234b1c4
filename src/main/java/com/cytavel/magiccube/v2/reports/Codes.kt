/*
 * Integer code constants in ten-apart blocks within a 1xx and a 5xx range; most blocks pair a base
 * value ending in 0 with companions ending in 8 and 9, and 120/130 and 520/530 each share one
 * pair.
 */
package com.cytavel.magiccube.v2.reports

internal object Codes {
    const val CODE_100 = 100 //加载日志区间范围
    const val CODE_198 = 198
    const val CODE_199 = 199

    const val CODE_110 = 110 //加载组件网络耗时
    const val CODE_118 = 118
    const val CODE_119 = 119

    const val CODE_120 = 120 //加载assets耗时
    const val CODE_128 = 128 //加载assets耗时log
    const val CODE_129 = 129 //加载assets耗时reason
    const val CODE_130 = 130 //加载文件耗时

    const val CODE_138 = 138 //native解析首次渲染耗时
    const val CODE_139 = 139

    /**
     * The 5xx blocks use the same 0, 8 and 9 endings and label text as the 1xx blocks.
     */
    const val CODE_500 = 500 //加载组件网络耗时
    const val CODE_598 = 598
    const val CODE_599 = 599

    const val CODE_510 = 510 //加载组件网络耗时
    const val CODE_518 = 518
    const val CODE_519 = 519

    const val CODE_520 = 520 //解析VM耗时
    const val CODE_528 = 528
    const val CODE_529 = 529
    const val CODE_530 = 530

    const val CODE_538 = 538 //native解析首次渲染耗时
    const val CODE_539 = 539
}
