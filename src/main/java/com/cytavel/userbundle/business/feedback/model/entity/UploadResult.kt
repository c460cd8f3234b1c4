/*
 * Result object holding one URL string, which stays empty until set.
 */
package com.cytavel.userbundle.business.feedback.model.entity

class UploadResult {
    var url: String = ""
}
