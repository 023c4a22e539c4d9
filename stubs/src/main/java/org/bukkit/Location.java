// Stand-in for the Bukkit API: a place in a world; nothing here reads its coordinates.
package org.bukkit;

public class Location {
}
