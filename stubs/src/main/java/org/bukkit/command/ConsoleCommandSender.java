// Stand-in of the game server's API: the server's console, named CONSOLE, which holds every
// permission. What it receives is shown one line each as "[CONSOLE] text".
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
	private final Server server;

	public ConsoleCommandSender(Server server) {
		this.server = server;
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public void sendMessage(String message) {
		server.showReceived(getName(), message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}
}
