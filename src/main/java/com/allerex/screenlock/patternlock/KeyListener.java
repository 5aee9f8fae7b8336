package com.allerex.screenlock.patternlock;

/**
 * NumericKeyboard's listener; the keyboard reads it but calls nothing on it yet.
 */
interface KeyListener {
}
