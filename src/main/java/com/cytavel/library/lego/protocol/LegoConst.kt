package com.cytavel.library.lego.protocol

//尾部的后缀
const val FOOTER_SUFFIX = "_footer"
