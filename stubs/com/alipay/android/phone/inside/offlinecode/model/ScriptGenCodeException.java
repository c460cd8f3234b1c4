// Stand-in for the Inside SDK's offline-code model (not served): a card's code script gave no code.
package com.alipay.android.phone.inside.offlinecode.model;

public class ScriptGenCodeException extends Exception {
}
