/*
 * Reads the device's phone contacts into ContactInfo entries and orders them for an alphabetical
 * list with letter headers. loadPhoneContacts queries the contacts provider, normalises each
 * number and keeps only 11-character ones, and gives each entry an uppercase A–Z first letter or
 * "#". A single shared comparator serves both sortContacts and addIndexEntries, so contacts and
 * headers are ordered by the same rule. addIndexEntries mixes in one entry per SlideBar character,
 * sorts, and drops those with no contact of the same letter after them.
 */
package com.cytavel.userbundle.business.contact.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.cytavel.userbundle.business.contact.model.entity.ContactInfo;
import com.cytavel.userbundle.business.contact.view.SlideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactInfoUtils {

    private ContactInfoUtils() {

    }

    /**
     * Orders entries with letter "#" after every lettered entry, otherwise by first letter; ties
     * fall back to user name, where a null name sorts before any non-null one. Example:
     * ("B","Zoe") < ("C","Ann") < ("#","123").
     */
    private static Comparator<ContactInfo> contactComparator = new Comparator<ContactInfo>() {
        private int compareUserNames(ContactInfo c1, ContactInfo c2) {
            if (c1.getUserName() == null && c2.getUserName() == null) {
                return 0;
            } else if (c1.getUserName() == null) {
                return -1;
            } else if (c2.getUserName() == null) {
                return 1;
            } else {
                return c1.getUserName().compareTo(c2.getUserName());
            }
        }

        public int compareContacts(ContactInfo c1, ContactInfo c2) {
            // Both first letters must be non-null here, or equals throws.
            if (c1.getFirstLetterOfName().equals("#")) {
                if (!c2.getFirstLetterOfName().equals("#")) {
                    return 1;
                } else {
                    return compareUserNames(c1, c2);
                }
            } else if (c2.getFirstLetterOfName().equals("#")) {
                return -1;
            } else {
                int cp = c1.getFirstLetterOfName().compareTo(c2.getFirstLetterOfName());
                if (cp == 0) {
                    return compareUserNames(c1, c2);
                }
                return cp;
            }
        }

        @Override
        public int compare(ContactInfo lhs, ContactInfo rhs) {
            return compareContacts(lhs, rhs);
        }
    };

    /**
     * 加载联系人名单(手机系统联系人名单)
     */
    public static List<ContactInfo> loadPhoneContacts(Context context) {
        List<ContactInfo> allInfos = new ArrayList<>();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        String[] keys = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key",};
        // On API 19 and up, a probe query checks whether the provider accepts the phonebook_label
        // column; if it throws, the query falls back to sort_key. The probe cursor is only closed,
        // never read.
        if (Build.VERSION.SDK_INT >= 19) {
            keys[2] = "phonebook_label";
            try {
                Cursor label_cursor = resolver.query(uri,
                        new String[]{"phonebook_label"}, null, null, null);
                if (null != label_cursor) {
                    label_cursor.close();
                }
            } catch (Exception e) {
                keys[2] = "sort_key";
            }
        }
        // Rows come back ordered by the same column that later supplies the first letter.
        Cursor cursor = resolver.query(uri, keys, null, null, keys[2]);
        if (cursor == null) {
            return Collections.EMPTY_LIST;
        }
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String phoneNumber = cursor.getString(1);
            // Example: "+357 99-123456" becomes "+35799123456" (12 chars), then keeps the last 11,
            // "35799123456", which passes the length check.
            phoneNumber = phoneNumber.replaceAll(" ", "");
            phoneNumber = phoneNumber.replaceAll("-", "");
            /**
             * 只关心11位数字以上的手机号，超过11位的只取后11位
             * */
            if (phoneNumber.length() > 11) {
                phoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
            }
            // Rows with a null name, or a number shorter than 11 characters after stripping, are
            // skipped.
            if (name == null || !isMobileNumber(phoneNumber)) {
                continue;
            }
            String sortKey = cursor.getString(2);
            ContactInfo contactInfo = new ContactInfo();
            contactInfo.setUserName(name);
            String firstLetter = null;
            if (name.length() > 0) {
                // A non-empty sort key decides alone: if its first character is not A–Z the letter
                // stays "#", and the pinyin path is not tried.
                if (sortKey != null && sortKey.length() > 0) {
                    String firstl = sortKey.toUpperCase();
                    if ((firstl.charAt(0) >= 'A' && firstl.charAt(0) <= 'Z')) {
                        firstLetter = firstl.substring(0, 1);
                    }
                } else {
                    // Only with an empty or null sort key is the first character of the name
                    // converted with CharacterParser.toPinyin and its first letter used.
                    String pinyin = CharacterParser.toPinyin(name.substring(0, 1));
                    if (pinyin != null && pinyin.length() > 0) {
                        String firstl = pinyin.substring(0, 1).toUpperCase();
                        if ((firstl.charAt(0) >= 'A' && firstl.charAt(0) <= 'Z')) {
                            firstLetter = firstl;
                        }
                    }
                }
            }
            if (firstLetter == null) {
                firstLetter = "#";
            }
            contactInfo.setFirstLetterOfName(firstLetter);
            contactInfo.setMobilePhone(phoneNumber);
            if (contactInfo.getUserName() == null || contactInfo.getMobilePhone() == null) {
                continue;
            }
            allInfos.add(contactInfo);
        }
        cursor.close();
        return allInfos;
    }

    /**
     * 排序
     */
    public static void sortContacts(List<ContactInfo> infoList) {
        Collections.sort(infoList, contactComparator);
    }

    /**
     * 判断是不是手机号，11位的
     */
    private static boolean isMobileNumber(String phoneNumber) {
        return phoneNumber.length() == 11;
    }

    /**
     * 添加索引项，排序后移除没有对应联系人的索引项
     */
    public static void addIndexEntries(List<ContactInfo> allContacts) {
        // After the sort each letter's entries sit together, so an entry without a mobile phone is
        // kept only when the next entry has the same first letter; one that ends the list or is
        // followed by another letter is dropped.
        for (String index : SlideBar.CHARACTERS) {
            allContacts.add(ContactInfo.createCharacterInfo(index));
        }
        Collections.sort(allContacts, contactComparator);
        // Removals are gathered and applied after the loop so the index walk is not disturbed.
        List<ContactInfo> removeList = new ArrayList<>();
        for (int index = 0; index < allContacts.size(); index++) {
            ContactInfo contact = allContacts.get(index);
            if (contact.getMobilePhone() != null) {
                continue;
            }
            if (index + 1 < allContacts.size() && allContacts.get(index + 1).getFirstLetterOfName().equals(contact.getFirstLetterOfName())) {
                continue;
            }
            removeList.add(contact);
        }
        allContacts.removeAll(removeList);
    }

}
