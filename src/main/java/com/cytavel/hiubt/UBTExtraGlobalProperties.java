package com.cytavel.hiubt;

import java.util.HashMap;

/**
 * Fixed extra properties added to every UBT record.
 */
public class UBTExtraGlobalProperties extends HashMap<String, String> {
}
