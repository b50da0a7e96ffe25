/*
 * Empty package-private class with no members or behavior.
 */
package com.valvirio.nativecrypto;

class Placeholder { }
