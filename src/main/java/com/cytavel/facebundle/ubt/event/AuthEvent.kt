package com.cytavel.facebundle.ubt.event

/**
 * Event事件
 */
open class AuthEvent
