/*
 * Serializable list type for MineMessage entries, keeping all ArrayList behaviour.
 */
package com.cytavel.advertbundle.business.messagelist.model.entity

import java.io.Serializable

class MineMessageList : ArrayList<MineMessage>(), Serializable
