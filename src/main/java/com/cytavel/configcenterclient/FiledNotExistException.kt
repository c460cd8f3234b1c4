package com.cytavel.configcenterclient

/**
 * 数据访问的时候，缺失字段报的异常
 */
class FiledNotExistException(key: String) : ConfigAccessorException(key + " doesn't exist")
