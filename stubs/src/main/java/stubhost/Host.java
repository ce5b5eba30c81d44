// Stand-in of the game server's program: a short host that loads a part's plugin jar as a server
// does, with the current folder as the server's folder, and then does what a server does with
// each typed line. Its main thread ticks every 50 ms, as a server's does, and runs the lines as
// they come. Everything shown goes to standard output, one line each.
package stubhost;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class Host {
	private Host() {
	}

	/** Enables the plugin of the jar, runs each line of standard input, and disables it at the end or at "stop". */
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -jar stubs/target/server.jar <plugin jar>");
			System.exit(2);
		}
		Server server = new Server(new File("."), System.out);
		JavaPlugin plugin = JavaPlugin.load(server, new File(args[0]));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			try {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line.trim());
				}
			} catch (IOException e) {
				System.err.println("Could not read the input: " + e);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		for (String line = ""; !"stop".equals(line); line = lines.poll(50, TimeUnit.MILLISECONDS)) {
			server.getScheduler().tick();
			if (line != null) {
				run(server, line);
			}
		}
		plugin.setEnabled(false);
	}

	/**
	 * Does what the server does with one line: join, quit, as, click, setblock, tp, give and op
	 * act for players and the world; any other line is a console command.
	 */
	public static void run(Server server, String line) {
		String[] w = line.split(" ");
		World world = server.getWorlds().get(0);
		try {
			switch (w[0]) {
			case "":
				break;
			case "join":
				Player joining = new Player(server, w[1], new Location(world, 0.5, 64, 0.5));
				joining.setOp(w.length > 2 && w[2].equals("op"));
				server.getOnlinePlayers().add(joining);
				server.show("[Server] " + w[1] + " joined the game");
				server.getPluginManager().callEvent(new PlayerJoinEvent(joining));
				break;
			case "quit":
				Player quitting = player(server, w[1]);
				server.getPluginManager().callEvent(new PlayerQuitEvent(quitting));
				quitting.closeInventory();
				server.getOnlinePlayers().remove(quitting);
				server.show("[Server] " + w[1] + " left the game");
				break;
			case "as":
				player(server, w[1]).chat(line.split(" ", 3)[2]);
				break;
			case "click":
				Player clicking = player(server, w[1]);
				clicking.setSneaking(w.length > 6 && w[6].equals("sneak"));
				Action action = w[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
				Block clicked = world.getBlockAt(Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
				PlayerInteractEvent click = new PlayerInteractEvent(clicking, action, clicked, EquipmentSlot.HAND);
				server.getPluginManager().callEvent(click);
				// A right click comes once more for the other hand.
				if (action == Action.RIGHT_CLICK_BLOCK) {
					server.getPluginManager().callEvent(new PlayerInteractEvent(clicking, action, clicked, EquipmentSlot.OFF_HAND));
				}
				server.show("[Server] the click was " + (click.isCancelled() ? "cancelled" : "not cancelled"));
				break;
			case "setblock":
				world.setTypeAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Material.valueOf(w[4].toUpperCase()));
				break;
			case "tp":
				player(server, w[1]).teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
						w.length > 5 ? Float.parseFloat(w[5]) : 0, w.length > 6 ? Float.parseFloat(w[6]) : 0));
				break;
			case "give":
				player(server, w[1]).setItemInHand(new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1));
				break;
			case "op":
				player(server, w[1]).setOp(true);
				break;
			default:
				server.dispatchCommand(server.getConsoleSender(), line);
			}
		} catch (RuntimeException e) {
			server.show("[Server] Could not do '" + line + "': " + e);
		}
	}

	private static Player player(Server server, String name) {
		Player player = server.getPlayerExact(name);
		if (player == null) {
			throw new IllegalArgumentException("no player named " + name + " is online");
		}
		return player;
	}
}
