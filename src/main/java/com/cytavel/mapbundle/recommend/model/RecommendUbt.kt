/*
 * Holds a POI's name, id and position, each as a string that starts empty.
 */
package com.cytavel.mapbundle.recommend.model

class RecommendUbt() {
    var POI_name = ""
    var POI_id = ""
    var lon = ""
    var lat = ""
}
