package com.cytavel.middle.securitycenter.util

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract

/**
 * Reads the contact the system contact picker returned: [name, phone] (either may be null), the
 * first phone number of the contact; null when the uri is missing or can't be read.
 */
fun getContactNameAndPhone(context: Context, uri: Uri?): Array<String?>? {
    if (uri == null) return null
    return try {
        context.contentResolver.query(uri, null, null, null, null)?.use { contact ->
            if (!contact.moveToFirst()) return null
            val name = contact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                .takeIf { it >= 0 }?.let { contact.getString(it) }
            // A phone-picker uri carries the number itself; a contact uri is looked up by its id.
            val numberColumn = contact.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val phone = if (numberColumn >= 0) {
                contact.getString(numberColumn)
            } else {
                val id = contact.getColumnIndex(ContactsContract.Contacts._ID)
                    .takeIf { it >= 0 }?.let { contact.getString(it) }
                id?.let { firstPhone(context, it) }
            }
            arrayOf(name, phone)
        }
    } catch (e: SecurityException) {
        null
    }
}

private fun firstPhone(context: Context, contactId: String): String? =
    context.contentResolver.query(
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
        arrayOf(contactId), null
    )?.use { if (it.moveToFirst()) it.getString(0) else null }
