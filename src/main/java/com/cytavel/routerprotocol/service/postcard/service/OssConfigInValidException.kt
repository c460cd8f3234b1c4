/*
 * Exception with a fixed message, raised to signal an invalid OSS configuration.
 */
package com.cytavel.routerprotocol.service.postcard.service

class OssConfigInValidException : Exception("oss config Invalid!!")
