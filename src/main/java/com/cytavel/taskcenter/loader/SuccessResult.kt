/*
 * Holds a task entity together with an optional typed payload.
 */
package com.cytavel.taskcenter.loader

import com.cytavel.taskcenter.service.response.HBTaskEntity

/**
 * 请求成功结果包装
 */
class SuccessResult<T> {
    var entity: HBTaskEntity? = null
    var data: T? = null
}
