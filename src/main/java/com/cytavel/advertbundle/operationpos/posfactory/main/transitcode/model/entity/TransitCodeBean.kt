/*
 * Data holder for one transit-code banner: id, title, picture URL and link, all nullable and
 * defaulting to null.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.transitcode.model.entity

data class TransitCodeBean(

    var guid: String? = null,

    var title: String? = null,


    var posPicUrl: String? = null,


    var url: String? = null
)
