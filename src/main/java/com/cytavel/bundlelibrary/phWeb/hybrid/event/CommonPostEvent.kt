/*
 * Event object carrying a string payload, empty by default.
 */
package com.cytavel.bundlelibrary.phWeb.hybrid.event

class CommonPostEvent(val data : String = "")
