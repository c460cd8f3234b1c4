/*
 * Mutable holder for an optional File, null unless one is passed or assigned later.
 */
package com.hello.pet.support.utils

import java.io.File

internal class FileHolder{
    var file:File?=null
    constructor(file: File? = null){
        this.file = file
    }
}
