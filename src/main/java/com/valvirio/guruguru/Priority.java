/*
 * Priority levels that GGS.priorityToId maps to 100, 102 and 104.
 */
package com.valvirio.guruguru;

enum Priority {
    High,
    Mid,
    Low,
}
