// Stand-in for Glide 4 (com.bumptech.glide): request priorities.
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
