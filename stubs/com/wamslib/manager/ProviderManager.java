/*
 * Stand-in for the WAMS ad network's provider manager, which no registry serves; nothing uses its
 * members.
 */
package com.wamslib.manager;

public class ProviderManager {
}
