/*
 * Handles three player events for a Bukkit plugin, reading the plugin's config on each event and
 * keeping no state of its own. When an operator joins and the config allows it, a remote text page
 * is read off the main thread; if its first line does not match the running version, an update
 * notice is sent and ChestActions.pluginNews is called. When a player quits, other players' views
 * of that player's inventory and ender chest can be closed. When a block is clicked, the block's
 * settings are looked up under "chest-actions-settings.X/Y/Z", and matching clicks run commands
 * and may cancel the click.
 */
package me.tallaza.ChestActions;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;

public class ChestActionsListener implements Listener {

	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent event) {
		// This key has no default, and the check passes only when its value is "true" in any case
		// and the joining player is an operator.
		if (ChestActions.getProvidingPlugin(this.getClass()).getConfig().getString("notify-update-for-ops")
				.equalsIgnoreCase("true") && event.getPlayer().isOp() == true) {
			// The page is read on a thread of its own, so a slow page does not hold up the server,
			// and what it says is sent on the main thread.
			Bukkit.getScheduler().runTaskAsynchronously(ChestActions.getProvidingPlugin(this.getClass()), () -> {
			URL myUrl;
			try {
				myUrl = new URL("https://pastebin.com/raw/CAcA8sHS");
				Scanner scanner = new Scanner(myUrl.openStream());
				// Three lines are read in order: the first is the version text compared below, the
				// second is a marker line, and the third is an extra message.
				String scan0 = scanner.nextLine();
				String scan1 = scanner.nextLine();// It's a dummy string, for check, on 1 symbol
				String scanNewMessage = scanner.nextLine();
				scanner.close();

				Bukkit.getScheduler().runTask(ChestActions.getProvidingPlugin(this.getClass()), () -> {
				// Nothing is sent when the first line equals "Actual version: " plus
				// VersionNumber, ignoring case, so for version 1.2 a line of "actual version: 1.2"
				// sends nothing.
				if (!scan0.equalsIgnoreCase("Actual version: " + ChestActions.VersionNumber)) {

					// When the marker line starts with a space, the third line is appended with
					// "*" turned into the colour sign and "|n" into a line break, so "*aNew|nfix"
					// becomes "§aNew", a new line, then "fix".
					if (scan1.charAt(0) == " ".charAt(0)) { // If second line is empty (" "):
						event.getPlayer()
								.sendMessage("§6[ChestAct] §c[!] §7Plugin needs an update!" + "\n§6| "
										+ "§7Visit https://www.spigotmc.org/resources/95829 " + "\n§6| "
										+ "§7Your version: §c" + ChestActions.VersionNumber + "§7. " + scan0 + " "
										+ scanNewMessage.replace("*", "§").replace("|n", "\n"));
					} else {
						// Otherwise only the version text from the first line follows the running
						// version.
						event.getPlayer()
								.sendMessage("§6[ChestAct] §7Plugin needs an update! Visit https://www.spigotmc.org/resources/95829 "
										+ "\n§6| §7Your version: " + ChestActions.VersionNumber + "\n§6| §7" + scan0);
					}
					// This runs after either message, and only when the versions differ.
					ChestActions.pluginNews(event.getPlayer().getName(), scan0);
				}
				});

			} catch (MalformedURLException e) {
				// A failed read only prints the trace, and the player gets no message.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			});
		}
	}

	@EventHandler
	public void onPlayerQuitEvent(PlayerQuitEvent event) {
		// A missing key reads as "true", so closing is on unless the config turns it off.
		if (ChestActions.getProvidingPlugin(this.getClass()).getConfig().getString("auto-close-if-left", "true")
				.equalsIgnoreCase("true")) {
			// This closes the views of other players who still have the quitting player's
			// inventory or ender chest open. A closed view leaves the list, so it is walked from
			// the end.
			for (Integer i = event.getPlayer().getInventory().getViewers().size() - 1; i >= 0; i--) {
				event.getPlayer().getInventory().getViewers().get(i).closeInventory();
			}

			for (Integer i = event.getPlayer().getEnderChest().getViewers().size() - 1; i >= 0; i--) {
				event.getPlayer().getEnderChest().getViewers().get(i).closeInventory();
			}
		}
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		Action action = event.getAction();
		// A right click comes once for each hand; only the main hand's runs the block's commands.
		if (event.getClickedBlock() != null && event.getHand() == EquipmentSlot.HAND) {
			Block block = event.getClickedBlock();
			// Holds the material's name, for example "CHEST", for the type check below.
			String bType = block.getType() + "";
			Boolean right_shifting = false;

			// A ".shift" of "true" needs the player to be sneaking and "false" needs them not to
			// be; a missing key reads as "null" and matches neither.
			if (ChestActions.getProvidingPlugin(this.getClass()).getConfig().getString(
					"chest-actions-settings." + block.getX() + "/" + block.getY() + "/" + block.getZ() + ".shift",
					"null").equalsIgnoreCase("true") && event.getPlayer().isSneaking()
					|| ChestActions.getProvidingPlugin(this.getClass()).getConfig()
							.getString("chest-actions-settings." + block.getX() + "/" + block.getY() + "/"
									+ block.getZ() + ".shift", "null")
							.equalsIgnoreCase("false") && !event.getPlayer().isSneaking()) {
				right_shifting = true;
			}

			// Any other ".shift" value, missing included, allows both states, so a value of "yes"
			// also sets right_shifting to true.
			if (!ChestActions.getProvidingPlugin(this.getClass()).getConfig().getString(
					"chest-actions-settings." + block.getX() + "/" + block.getY() + "/" + block.getZ() + ".shift",
					"null").equalsIgnoreCase("true")
					&& !ChestActions.getProvidingPlugin(this.getClass()).getConfig()
							.getString("chest-actions-settings." + block.getX() + "/" + block.getY() + "/"
									+ block.getZ() + ".shift", "null")
							.equalsIgnoreCase("false")) {
				right_shifting = true;
			}

			// The ".click" setting must name the pressed button, "RIGHT" or "LEFT" in any case,
			// and clicks in the air never match.
			if ((action.equals(Action.RIGHT_CLICK_BLOCK) && ChestActions.getProvidingPlugin(this.getClass())
					.getConfig().getString(
							"chest-actions-settings." + block.getX() + "/" + block.getY() + "/" + block.getZ() + ".click",
							"null")
					.equalsIgnoreCase("RIGHT") && right_shifting)
					|| (action.equals(Action.LEFT_CLICK_BLOCK) && ChestActions.getProvidingPlugin(this.getClass())
							.getConfig().getString("chest-actions-settings." + block.getX() + "/" + block.getY() + "/"
									+ block.getZ() + ".click", "null")
							.equalsIgnoreCase("LEFT") && right_shifting)) {

				// The block's type must equal ".block" either as written or with "LEGACY_" in
				// front, so a setting of "CHEST" also matches a type named "LEGACY_CHEST".
				if (bType.equalsIgnoreCase(ChestActions.getProvidingPlugin(this.getClass()).getConfig()
						.getString("chest-actions-settings." + block.getX() + "/" + block.getY() + "/" + block.getZ()
								+ ".block", "null"))
						|| bType.equalsIgnoreCase("LEGACY_" + ChestActions.getProvidingPlugin(this.getClass()).getConfig()
								.getString("chest-actions-settings." + block.getX() + "/" + block.getY() + "/"
										+ block.getZ() + ".block", "null"))) {

					Player p = event.getPlayer();

					// A missing key and a value written as "null" both skip this command.
					if (!ChestActions.getProvidingPlugin(this.getClass()).getConfig()
							.getString("chest-actions-settings." + block.getX() + "/" + block.getY() + "/"
									+ block.getZ() + ".cmd-by-player", "null")
							.equalsIgnoreCase("null")) {
						// A leading slash is added and the text is sent as chat, so the command
						// runs as the player; placeholders are filled in, so at x 10 "{BLOCK_X}"
						// becomes "10".
						p.chat("/" + ChestActions.getProvidingPlugin(this.getClass()).getConfig()
								.getString("chest-actions-settings." + block.getX() + "/" + block.getY() + "/"
										+ block.getZ() + ".cmd-by-player", "null")
								.replace("{PLAYER}", p.getName()).replace("{BLOCK_X}", block.getX() + "")
								.replace("{BLOCK_Y}", block.getY() + "").replace("{BLOCK_Z}", block.getZ() + ""));

					}

					if (!ChestActions.getProvidingPlugin(this.getClass()).getConfig()
							.getString("chest-actions-settings." + block.getX() + "/" + block.getY() + "/"
									+ block.getZ() + ".cmd-by-console", "null")
							.equalsIgnoreCase("null")) {
						// The console command is run without a slash and gets the same
						// placeholders, after the player's command.
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
								ChestActions.getProvidingPlugin(this.getClass()).getConfig()
										.getString(
												"chest-actions-settings." + block.getX() + "/" + block.getY() + "/"
														+ block.getZ() + ".cmd-by-console",
												"null")
										.replace("{PLAYER}", p.getName()).replace("{BLOCK_X}", block.getX() + "")
										.replace("{BLOCK_Y}", block.getY() + "").replace("{BLOCK_Z}", block.getZ() + ""));

					}

					if (ChestActions.getProvidingPlugin(this.getClass()).getConfig()
							.getString("chest-actions-settings." + block.getX() + "/" + block.getY() + "/"
									+ block.getZ() + ".undo-click", "null")
							.equalsIgnoreCase("true")) {
						// Cancelling after both commands have been sent blocks the block's normal
						// use, such as a chest opening.
						event.setCancelled(true);
					}
				}
			}
		}
	}
}
