package com.hello.pet.support.scope

/**
 * 统一全局协程作用域
 */
object PetGlobalScope : PetScope()
