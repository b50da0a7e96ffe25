/*
 * Declares an empty package-private class with no members.
 */
package com.valvirio.guruguru;

class ReservedHolder {
}
