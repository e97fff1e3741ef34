/*
 * Stand-in for Fast Android Networking's request priority (see AndroidNetworking): the one value
 * the app uses. Requests here are not queued by priority.
 */
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
