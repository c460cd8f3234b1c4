package com.cytavel.userbundle.business.contact.utils

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The invite screen lists the phone's contacts that have a mobile number, grouped by letter.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactInfoUtilsTest {

    /** The phone's contacts: name, number as typed, phonebook label. */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                           selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(projection)
            // The label probe asks for one column only; the list query asks for three.
            if (projection?.size == 3) {
                cursor.addRow(arrayOf("张三", "138 0013-8000", "Z"))
                cursor.addRow(arrayOf("bob", "+86 139-0013-9000", "b"))
                cursor.addRow(arrayOf("短号", "12345", "D"))
                cursor.addRow(arrayOf("1号", "13700137000", "1"))
            }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    @Test
    fun loadsMobileContactsAndGroupsThemByLetter() {
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        val contacts = ContactInfoUtils.loadPhoneContacts(RuntimeEnvironment.getApplication())

        // Spaces, dashes and a country prefix are dropped; a short number is no mobile number.
        assertEquals(listOf("13800138000", "13900139000", "13700137000"), contacts.map { it.mobilePhone })
        // The label gives the letter (upper-cased); one outside A-Z puts the contact under "#".
        assertEquals(listOf("Z", "B", "#"), contacts.map { it.firstLetterOfName })

        ContactInfoUtils.addIndexEntries(contacts)
        // Letter headers come first in their group, "#" last; headers with no contact are dropped.
        assertEquals(listOf("B", "bob", "Z", "张三", "#", "1号"), contacts.map { it.userName })
    }
}
