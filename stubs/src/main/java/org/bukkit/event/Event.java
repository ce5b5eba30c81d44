// Stand-in of the game server's API: something that happens, handed to the listeners.
package org.bukkit.event;

public abstract class Event {
}
