/*
 * Declares an empty interface; implementing it requires no methods.
 */
package com.telrilio.am;

public interface AdManager {
}
