/*
 * Payload of one page. A null records list is treated as a page with no items.
 */
package com.pet.business.house.model.entity

class CatHouseListResult {
    var records: List<CatHouseItem>? = null
}
