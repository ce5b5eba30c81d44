/*
 * Handles the plugin's commands: opening chests, ender chests and workbenches by coordinates, by
 * line of sight or by a saved name; acting on other players; and showing, saving, loading and
 * editing the 27 slots of a chest block. onEnable registers the event listener, creates the data
 * folder and its chest-content subfolder, writes the bundled config files when they are missing,
 * and can check the remote version. onCommand picks a branch by command name and takes many
 * message texts from config keys, prefixed with msgprefix. The save branch writes slots as text
 * lines into chest-content, and load parses those lines back into items, so the two formats must
 * change together. Static helpers build JSON tellraw text and dispatch it as console commands to
 * show help and paged news.
 */
package me.tallaza.ChestActions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang.UnhandledException;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry class: Bukkit calls onEnable, onCommand and onDisable on it. Message lookups use
 * getConfig, which keeps the last loaded copy of config.yml until chestactions-reload calls
 * reloadConfig.
 */
public class ChestActions extends JavaPlugin {
	//Plugin variables
	public static final String VersionNumber = "2.8";
	/**
	 * Plugin logger, used for console status lines and for config errors that players are told to
	 * look up in the console.
	 */
	Logger log = this.getLogger();
	public final ChestActionsListener pl = new ChestActionsListener();
	@Override
	public void onEnable() {
		// The listener is registered before any file setup, so event handling is active even if
		// the folder or config steps below fail.
		Bukkit.getPluginManager().registerEvents(new ChestActionsListener(), this);
		log.info("ChestActions enabled");
		// All three paths sit under the plugin's data folder; save, load and files all build their
		// paths from the same chest-content folder.
		File config = new File(getDataFolder(), "config.yml");
		File configCmdInfo = new File(getDataFolder(), "config_cmd_info.yml");
		File contentFolder = new File(getDataFolder()+File.separator+"chest-content");
		if(!contentFolder.exists()) {
			try {
				// mkdirs also creates the data folder itself when it does not exist yet.
				contentFolder.mkdirs();
				contentFolder.createNewFile();
			} catch (IOException e1) {
				// A failure is only logged; enabling continues, and later save or load calls
				// report their own errors.
				log.info("Failed to create folder \"chest-content\"");
			}
			
		}
		// The bundled config_cmd_info.yml is copied only when no copy exists, so a server owner's
		// edits survive restarts even though saveResource is told to replace. pluginInfo reads
		// this file for its hover texts.
		if(!configCmdInfo.exists()) {
			configCmdInfo.getParentFile().mkdirs();
			saveResource("config_cmd_info.yml", true);
			log.info("Config (config_cmd_info.yml) file created");
		}
		//Creating a config file if it is not exist
		if(!config.exists()) {
			log.info("Creating new config file...");
			// copyDefaults followed by saveDefaultConfig writes the bundled config.yml to disk
			// when none exists, so the existence check below succeeds on first start.
			getConfig().options().copyDefaults(true);
			saveDefaultConfig();
			log.info("Config file created");
		}
		//Checking the config file for existence
		if(config.exists()) {
			log.info("Config found");
			//Configuration
			getConfig().options().copyDefaults(true);
			// The key must hold the text "true". A missing key yields "null", which skips the
			// check. The version fetch runs during enable and waits on the network.
			if(getConfig().getString("update-message-on-start","null").equalsIgnoreCase("true")) {
				checkVersionFromConsole();
			}
		}
	}
	@Override
	public void onDisable() {
		log.info("ChestActions disabled");
	}

	/**
	 * Dispatches on command.getName(), ignoring case. A last argument of "true" usually means
	 * silent mode and suppresses the confirmation message. Returns false when the name matches
	 * none of the branches, which makes Bukkit print the command's usage line.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	    
		//Opening specific coordinates of a block chest
		if (command.getName().equalsIgnoreCase("chest")) {
			//Permission checking
			if (sender.hasPermission("chestactions.chestopen") == true) {
				//Arguments checking
				if (args.length == 3 || args.length == 4) {
					// Relative coordinates and opening an inventory both need the sender as a
					// Player, for its position, world and open view.
					Player p = (Player) sender;	//Returns the Player object from CommandSender
					//Coordinates starting with '~' are relative to the player
					Boolean FlagX = false;
					Boolean FlagY = false;
					Boolean FlagZ = false;
					char PlayerPos = '~';
					if (args[0].charAt(0) == PlayerPos) {
						FlagX = true;
					}
					if (args[1].charAt(0) == PlayerPos) {
						FlagY = true;
					}
					if (args[2].charAt(0) == PlayerPos) {
						FlagZ = true;
					}
					// Every '~' is removed, so "~5" becomes "5" and "~-3" becomes "-3", leaving a
					// plain integer text to parse.
					String sn0 = args[0].replace("~","");
					String sn1 = args[1].replace("~","");
					String sn2 = args[2].replace("~","");
					// A bare "~" is empty after removal and would not parse, so it is set to "0",
					// meaning the player's own coordinate.
					if (args[0].equalsIgnoreCase("~")) {
						sn0 = "0";
					}
					if (args[1].equalsIgnoreCase("~")) {
						sn1 = "0";
					}
					if (args[2].equalsIgnoreCase("~")) {
						sn2 = "0";
					}
					
					// The parses only validate here; the values are parsed again after the catch.
					// One bad coordinate rejects the whole command.
					try {
						Integer.parseInt(sn0);
						Integer.parseInt(sn1);
						Integer.parseInt(sn2);
					} catch (NumberFormatException e) {
						// With three arguments the error is always shown. With four it is shown
						// unless the fourth is "true", and the command ends either way.
						if (args.length == 3) {
							p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-crds-error", "null"));
							return true;
						} 
						if (args.length == 4) {
							String argSilent = args[3];
							if (!argSilent.equalsIgnoreCase("true")) {
								p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-crds-error", "null"));
								return true;
							}
						}
						return true;
					}
					//Collecting xyz data into variables
					World curWorld = p.getWorld();	//Gets the world the player is in
					int locx = Integer.parseInt(sn0);
					int locy = Integer.parseInt(sn1);
					int locz = Integer.parseInt(sn2);
					
					// Worked example: a player standing at block X 100 who types "~5" gets sn0 "5"
					// and locx 105; an absolute "40" stays 40.
					if (FlagX == true) {
						locx = p.getLocation().getBlockX() + locx;
					}
					if (FlagY == true) {
						locy = p.getLocation().getBlockY() + locy;
					}
					if (FlagZ == true) {
						locz = p.getLocation().getBlockZ() + locz;
					}
					//Creating a new location from coordinate data
					Location nloc = new Location(curWorld, locx, locy, locz);
				    //Block info from location "nloc" (see above)
					Block b = nloc.getBlock();
					//String-type for checking whether a block is a chest
					String bType = String.valueOf(b.getType());
					//Open the chest
					// Both modern and legacy material names are accepted, and "allow-chest" must
					// be the text "true".
					if ((bType.equalsIgnoreCase("CHEST") || bType.equalsIgnoreCase("LEGACY_CHEST")) && getConfig().getString("allow-chest", "null").equalsIgnoreCase("true")) {
						// getBlockInventory gives only this block's 27 slots, not the joined view
						// of a double chest. The type check above makes the cast to Chest match
						// the block.
						Chest chest = (Chest) b.getState();
						p.openInventory(chest.getBlockInventory());
						//Printing of scripts
						if (args.length == 3) {
							p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-crds", "null")); //Generates a text script
						}
						// With four arguments the message is shown unless the fourth argument is
						// "true"; any other text counts as not silent.
						if (args.length == 4) {
							String argSilent = args[3];
							if (!argSilent.equalsIgnoreCase("true")) {
								p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-crds", "null")); //Generates a text script
							}
						}
					} else {
						//Not open the chest, generates a script that informs the player that there is something else in this place or nothing
						//block
						if (args.length == 3) {
							// The message template receives the actual block type and the resolved
							// absolute coordinates, so relative input is reported as final
							// numbers.
							p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("block-not-chest-in-crds", "null").replace("{WRONG_BLOCK}", bType).replace("{BLOCK_X}", locx + "").replace("{BLOCK_Y}", locy + "").replace("{BLOCK_Z}", locz + "")); //Generates a text script
						}
						//silent
						if (args.length == 4) {
							String argSilent = args[3];
							if (!argSilent.equalsIgnoreCase("true")) {
								p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("block-not-chest-in-crds", "null").replace("{WRONG_BLOCK}", bType).replace("{BLOCK_X}", locx + "").replace("{BLOCK_Y}", locy + "").replace("{BLOCK_Z}", locz + "")); //Generates a text script
							} 
						}
					}
					
				} else {
					//Wrong number of arguments
					Player p = (Player) sender;
					p.getLocation().setPitch(0.0F);
					// Reached with fewer than three or more than four arguments; {ARGS_COUNT}
					// shows how many were given.
					p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("required-all-args", "null").replace("{ARGS_COUNT}", args.length + ""));
				}
				return true;  
			} else {
				//If the player does not have permission to open a chest
				Player p = (Player) sender;
				// The permission message is sent to the sender cast as a player, not through
				// sendMessage.
				p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
				return true;
			}
		}
		//Opening the chest at which the user points the crosshair
		if (command.getName().equalsIgnoreCase("chest-target")) {
			//Permission checking
			if (sender.hasPermission("chestactions.chesttarget") == true) {
				if (args.length > -1) {
					Player p = (Player) sender;
					try {
						// target-distance is read as text with a default of "5". A non-numeric
						// value stops the command and is reported both in chat and in the console.
						Integer.parseInt(getConfig().getString("target-distance", "5")); //Gets the maximum distance from the config file
					} catch (NumberFormatException e) {
						p.sendRawMessage("§c[ChestActions] Error distance. Look at the console");
						log.info("ERROR DISTANCE. You have set a non-numeric value for distance in the plugin config.");
						return true;  
					}
					//Current player block information
					int maxDist = Integer.parseInt(getConfig().getString("target-distance", "5")); //Gets the maximum distance from the config file
					// A null transparency set means only air is looked through, so the first solid
					// block within maxDist blocks is returned.
					Block b = p.getTargetBlock(null, maxDist);
					//Chest check
					String bType = String.valueOf(b.getType());
					// A chest opened in silent mode does not return here. It falls through the
					// later checks into the final else, where the silent argument keeps that
					// branch quiet too. When allow-chest is not "true", a chest is reported as not
					// a chest.
					if ((bType.equalsIgnoreCase("CHEST")  || bType.equalsIgnoreCase("LEGACY_CHEST")) && getConfig().getString("allow-chest", "null").equalsIgnoreCase("true")) {
						//Open chest
						Chest chest = (Chest) b.getState();
						p.openInventory(chest.getBlockInventory());
						//When opening scripts
						if (args.length == 0) {
							// With no arguments the confirmation is sent and the command ends, so
							// the later block checks are skipped.
							p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-target", "null"));
							return true;  
						}
						if (args.length > 0) {
							// Any first argument other than "true" sends the message and returns;
							// "true" continues to the checks below.
							String argSilent = args[0];
							if (!argSilent.equalsIgnoreCase("true")) {
								p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-target", "null"));
								return true;  
							}
						}
					}
					// An ender chest block opens the sender's own ender chest inventory, whichever
					// ender chest block is targeted, when allow-ender-chest is "true".
					if ((bType.equalsIgnoreCase("ENDER_CHEST") || bType.equalsIgnoreCase("LEGACY_ENDER_CHEST")) && getConfig().getString("allow-ender-chest", "null").equalsIgnoreCase("true")) {
						//Openin Enderchest
						p.openInventory(p.getEnderChest());
						//When opening scripts
						if (args.length == 0) {
							p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-target", "null"));
							return true;  
						}
						if (args.length > 0) {
							String argSilent = args[0];
							if (!argSilent.equalsIgnoreCase("true")) {
								p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-target", "null"));
								return true;  
							}
						}
					}
					
					// Workbenches need three things: the matching type, allow-workbench set to
					// "true", and the extra chestactions.allow.workbench permission.
					if ((bType.equalsIgnoreCase("WORKBENCH") || bType.equalsIgnoreCase("LEGACY_WORKBENCH")) && getConfig().getString("allow-workbench", "null").equalsIgnoreCase("true") && p.hasPermission("chestactions.allow.workbench")) {
						// Looks up the same target block again to get the location where the
						// crafting view opens.
						Block blockW = p.getTargetBlock(null, maxDist);
						//=WORKBENCH
						p.openWorkbench(blockW.getLocation(), isEnabled());
						if (args.length == 0) {
							p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-target", "null"));
							return true;  
						}
						if (args.length > 0) {
							String argSilent = args[0];
							if (!argSilent.equalsIgnoreCase("true")) {
								p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-target", "null"));
								return true;  
							}
						}
					} else {
						//If this is not a chest -_-
						if (args.length == 0) {
							// Also reached for a chest or ender chest that was not opened because
							// its allow key is off, or that was opened silently with one "true"
							// argument.
							p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("block-not-chest-in-target", "null"));
							return true;  
						}
						// Only exactly one argument is checked here; with two or more arguments
						// and "true" first, no message is sent.
						if (args.length == 1) {
							String argSilent = args[0];
							if (!argSilent.equalsIgnoreCase("true")) {
								p.sendRawMessage(getConfig().getString("msgprefix", "Default value") + getConfig().getString("block-not-chest-in-target", "null"));
								return true;  
							}
						}
					}
					// Every path through the target branch reports the command as handled.
					return true;
				}
			} else {
				//If the player does not have permission to open a nearby chest
				Player p = (Player) sender;
				// No chestactions.chesttarget permission: the permission message is sent and the
				// command ends.
				p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
				return true;  
			}
		} else
		//Opening a chest saved in the config file
		if (command.getName().equalsIgnoreCase("chest-open")) {
			//Check if arguments or player's permission to open this chest
			if (args.length > 0 && sender.hasPermission("chestactions.chestname.open.all") == true || args.length > 0 && sender.hasPermission("chestactions.chestname.open." + getConfig().getString("saved-chests." + args[0], "null")) == true ) {
			
				// Access needs either the .all node or a node ending in the config value at
				// saved-chests.<name>. A missing value gives the text "null" in that node. The
				// chest name is args[0].
				Player p = (Player) sender;
				try {
					// Missing coordinates default to "0", so an unknown saved name resolves to 0,
					// 0, 0 in the player's current world instead of failing here.
					Integer.parseInt(getConfig().getString("saved-chests." + args[0] + ".x", "0"));
				    Integer.parseInt(getConfig().getString("saved-chests." + args[0] + ".y", "0"));
				    Integer.parseInt(getConfig().getString("saved-chests." + args[0] + ".z", "0"));
				} catch (NumberFormatException e) {
					p.sendRawMessage("§c[ChestActions] Error coordinates. Look at the console");
					log.info("ERROR COORDINATES. You have set a non-numeric value for the saved chest in the plugin config.");
					return true;  
				}
				//The saved chest coordinates in location
				int locX = Integer.parseInt(getConfig().getString("saved-chests." + args[0] + ".x", "0"));
				int locY = Integer.parseInt(getConfig().getString("saved-chests." + args[0] + ".y", "0"));
				int locZ = Integer.parseInt(getConfig().getString("saved-chests." + args[0] + ".z", "0"));
				// Saved chests have no stored world; the coordinates are always applied to the
				// world the player is in.
				Location nloc = new Location(p.getWorld(), locX, locY, locZ);
			    //Block info from location "nloc" (see above)
				Block b = nloc.getBlock();
				//String-type for checking whether a block is a chest
				String bType = String.valueOf(b.getType());
				//The block type is checked again, as the block may have been changed since it was saved
				if ((bType.equalsIgnoreCase("CHEST") || bType.equalsIgnoreCase("LEGACY_CHEST")) && getConfig().getString("allow-chest", "null").equalsIgnoreCase("true")) {
					// Opens only this block's own 27 slots, as in the coordinate branch.
					Chest chest = (Chest) b.getState();
					p.openInventory(chest.getBlockInventory());
					// One argument means a name only, so the confirmation is always shown.
					if (args.length == 1) {
						p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-saved-chest", "null"));
						return true;  
					}
					// A second argument of "true" suppresses the message; the command still counts
					// as handled by the return true after the chain.
					if (args.length > 1) {
						String argSilent = args[1];
						if (!argSilent.equalsIgnoreCase("true")) {
							p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-saved-chest", "null"));
							return true;  
						}
					}
					
				} else if ((bType.equalsIgnoreCase("ENDER_CHEST") || bType.equalsIgnoreCase("LEGACY_ENDER_CHEST")) && getConfig().getString("allow-ender-chest", "null").equalsIgnoreCase("true")) {
					// A saved position that now holds an ender chest opens the sender's own ender
					// chest.
					p.openInventory(p.getEnderChest());
					if (args.length == 1) {
						p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-saved-chest", "null"));
						return true;  
					}
					if (args.length > 1) {
						String argSilent = args[1];
						if (!argSilent.equalsIgnoreCase("true")) {
							p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-saved-chest", "null"));
							return true;  
						}
					}
					
				} else if ((bType.equalsIgnoreCase("WORKBENCH") || bType.equalsIgnoreCase("LEGACY_WORKBENCH")) && p.hasPermission("chestactions.allow.workbench") && getConfig().getString("allow-workbench", "null").equalsIgnoreCase("true")) {
					//WORKBENCH
					p.openWorkbench(b.getLocation(), isEnabled());
					// The same silent rule as the chest branch: the message is skipped only when
					// args[1] is "true".
					if (args.length == 1) {
						p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-saved-chest", "null"));
						return true;  
					}
					if (args.length > 1) {
						String argSilent = args[1];
						if (!argSilent.equalsIgnoreCase("true")) {
							p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-saved-chest", "null"));
							return true;  
						}
					}
				} else {
					//If there was a chest at these coordinates, but the block was changed for a another block
					if (args.length == 0) {
						// Only reached if no name was given.
						p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("absent-arguments-in-saved-chest-opening", "null"));
						return true;  
					}
					// With two or more arguments the no-chest message is shown unless args[1] is
					// "true", and the command ends either way.
					if (args.length > 1) {
						String argSilent = args[1];
						if (!argSilent.equalsIgnoreCase("true")) {
							p.sendRawMessage(getConfig().getString("msgprefix", "Default value") + getConfig().getString("no-chest", "null"));
							return true;  
						}
						return true;
					}
					// With just the name given, the no-chest message is always shown here.
					if (args.length == 1 || getConfig().isString(args[0]) == false) {
						p.sendRawMessage(getConfig().getString("msgprefix", "Default value") + getConfig().getString("no-chest", "null"));
						return true;  
					}
				}
				return true;
			}
			//If the player does not have permission to open this specific chest
			if (args.length > 0 && sender.hasPermission("chestactions.chestname.open.all") == false && sender.hasPermission("chestactions.chestname.open." + getConfig().getString("saved-chests." + args[0], "null")) == false) {
				// Runs when a name was given but the sender has neither the .all node nor the
				// per-chest node.
				Player p = (Player) sender;
				p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
				return true;  
			}
			//If there are not enough arguments for opening
			if (args.length == 0) {
				// No chest name given: the missing-argument message is shown.
				Player p = (Player) sender;
				p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("absent-arguments-in-saved-chest-opening", "null"));
				return true;  
			}
		} else
		if (command.getName().equalsIgnoreCase("chestactions-execute") == true) {
			//Executing a command by a player without a player having operator rights
			if (sender.hasPermission("chestactions.execute") == true) {
				// At least a player name and one word of command are needed. Everything after
				// args[0] forms the command text.
				if (args.length > 1) {
					// Name used to look up the online target player.
					String argPlayer = args[0];
					// getPlayer also accepts the start of a name, so "Ste" finds Steve.
					if (Bukkit.getPlayer(argPlayer) != null) {
						// The player is looked up twice; the first lookup only decides the branch.
						Player targPlayer = Bukkit.getPlayer(argPlayer);
						//Retrieve tail arguments
						StringBuilder sb = new StringBuilder();
						// Joins the remaining arguments with single spaces. Example:
						// ["Steve","give","Steve","stone"] gives "give Steve stone ".
						for(int i=1; i<args.length;i++){
							sb.append(args[i]).append(' ');
						}
						// Drops the trailing space left by the loop; the builder is never empty
						// here because at least one word was appended.
						if(sb.length()>0){
							sb.deleteCharAt(sb.length()-1);
						}
						String cmdForPl = sb.toString();
						// The target chats "/" plus the text, so the command runs as that player
						// with that player's own permissions. "-&" becomes "§" so colour codes can
						// be typed in chat.
						targPlayer.chat("/" + cmdForPl.replace("-&","§"));
						sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("cmd-launched-by-player", "null").replace("{TARGET_PLAYER}", args[0])); //Summary
						return true;  
					}
					// No online player matched the name, so {TARGET_PLAYER} shows the name as
					// typed.
					if (Bukkit.getPlayer(argPlayer) == null) {
						sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("player-not-found", "null").replace("{TARGET_PLAYER}", args[0])); //The script informs the owner that the player who checks the exist was not found
						return true; 
					}
				}
				// Covers zero or one argument: a player name alone is not enough.
				if (args.length < 2) {
					sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("cmd-required-all-args", "null")); //The script informs the owner that not all arguments are specified
					return true;  
				}
				return true;
			} else {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null")); //Player does not have required permission
				return true;  
			}
		} else
		if (command.getName().equalsIgnoreCase("chestactions-update") == true) {
			//Plugin version check
			if (sender.hasPermission("chestactions.update") == true) {
				try {
					// Fetches the remote version text; the first line is compared with this
					// build's version.
					URL myUrl = new URL("https://updates.example/raw/version");
					java.util.Scanner scanner = new java.util.Scanner(myUrl.openStream());
					//The first three lines of the document
					String scan0 = scanner.nextLine();
					// Three lines are read: the version line, a line whose first character picks
					// the message style, and a news line.
					String scan1 = scanner.nextLine();
					String scanNewMessage = scanner.nextLine();
					//Closing the network connection
					scanner.close();
					//Checking the version of the plugin
					if (scan0.equalsIgnoreCase("Actual version: " + VersionNumber)) {
						// The remote line matches "Actual version: " plus VersionNumber, ignoring
						// case, so nothing newer is offered.
						log.info("You have the latest version of the plugin.");
						sender.sendMessage("§6[ChestAct] §7You have the latest version of the plugin.");
					}
					
					// Any other text, newer or older, is treated as needing an update.
					if (!scan0.equalsIgnoreCase("Actual version: " + VersionNumber)) {
						log.info("Plugin needs an update! Visit https://plugins.example/resources/plugin");
						// When the second remote line starts with a space, the longer message is
						// used and includes the third line, with "*" turned into "§" and "|n" into
						// a line break.
						if (scan1.charAt(0) == " ".charAt(0)) {
							sender.sendMessage("§6[ChestAct] §c[!] §7Plugin needs an update!\n§6| §7Visit https://plugins.example/resources/plugin \n§6| §7Your version: §c" + VersionNumber + "§7. " + scan0 + " " + scanNewMessage.replace("*", "§").replace("|n", "\n"));
						} else {
							sender.sendMessage("§6[ChestAct] §7Plugin needs an update! Visit https://plugins.example/resources/plugin \n§6| §7Your version: " + VersionNumber + "\n§6| §7" + scan0);
						}
						log.info("Sending tellraw message to player " + sender.getName());
						// Also sends a clickable line that runs /chest-news, through a console
						// tellraw addressed to the sender's name.
						pluginNews(sender.getName(), scan0);
					}
	
					return true;  
				} catch (MalformedURLException e) {
					// Network or URL failures are reported in chat with a fixed text; the command
					// is still handled.
					sender.sendMessage(getConfig().getString("msgprefix", "§6[ChestActions] §7") + "Failed to get information about the current version of the plugin. Visit https://plugins.example/resources/plugin");
				} catch (IOException e) {
					sender.sendMessage(getConfig().getString("msgprefix", "§6[ChestActions] §7") + "Failed to get information about the current version of the plugin. Visit https://plugins.example/resources/plugin");
				}
				return true;
			}
			// Reached only without the chestactions.update permission, since the permitted path
			// returns above.
			if (sender.hasPermission("chestactions.update") == false) {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null")); //Player does not have required permission
				return true;  
			}
		}
		// Starts a new if rather than continuing the else chain, so this name is tested even after
		// earlier branches fail to match.
		if (command.getName().equalsIgnoreCase("enderchest") || command.getName().equalsIgnoreCase("echest")) {
			// With no arguments, either the .me or the .other node lets the sender open their own
			// ender chest. This path does not return here; the checks below do not apply to it,
			// and the final return ends it.
			if (args.length == 0 && sender.hasPermission("chestactions.player.enderchest.me") || args.length == 0 && sender.hasPermission("chestactions.player.enderchest.other")) {
				Player p = (Player) sender;
				p.openInventory(p.getEnderChest());
			}
			// Opening another player's ender chest needs the .other node and an online target; the
			// sender views the target's inventory directly.
			if (args.length > 0 && sender.hasPermission("chestactions.player.enderchest.other")) {
				Player p = (Player) sender;
				String argPlayer = args[0];
				if (Bukkit.getPlayer(argPlayer) != null) {
					Player targPlayer = Bukkit.getPlayer(argPlayer);
					p.openInventory(targPlayer.getEnderChest());
					return true;
				}
				if (Bukkit.getPlayer(argPlayer) == null) {
					sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("player-not-found", "null").replace("{TARGET_PLAYER}", args[0])); //The script informs the owner that the player who checks the exist was not found
				}
				
				return true;
			}
			// No arguments and neither node: the permission message is shown.
			if (args.length == 0 && sender.hasPermission("chestactions.player.enderchest.me") == false && sender.hasPermission("chestactions.player.enderchest.other") == false) {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
			}
			// A player name was given without the .other node.
			if (args.length > 0 && sender.hasPermission("chestactions.player.enderchest.other") == false) {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
			}
			return true;  
		}
		if (command.getName().equalsIgnoreCase("chest-close")) {
			// Closes whatever inventory view the target currently has open and confirms to the
			// sender.
			if (args.length > 0 && sender.hasPermission("chestactions.chestclose")) {
				String argPlayer = args[0];
				if (Bukkit.getPlayer(argPlayer) != null) {
					Player targPlayer = Bukkit.getPlayer(argPlayer);
					targPlayer.closeInventory();
					sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("player-inv-closed", "null").replace("{TARGET_PLAYER}", args[0])); //Summary
					return true;
				}
				if (Bukkit.getPlayer(argPlayer) == null) {
					sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("player-not-found", "null").replace("{TARGET_PLAYER}", args[0])); //The script informs the owner that the player who checks the exist was not found
					return true;
				}
				return true;
			}
			// With the permission but no player name, a not-enough-arguments message is shown.
			if (args.length == 0 && sender.hasPermission("chestactions.chestclose")) {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("default-not-enoug-args", "null"));
				return true;
			}
			// Any call without chestactions.chestclose ends here with the permission message.
			if (!sender.hasPermission("chestactions.chestclose")) {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
			}
			return true;
		} else
		if (command.getName().equalsIgnoreCase("chest-content") || command.getName().equalsIgnoreCase("ch-c") || command.getName().equalsIgnoreCase("chc")) {
			// Each subcommand block below is a separate if, so after one runs, the later ones are
			// still tested against args[0].
			if (args.length > 0 && sender.hasPermission("chestactions.chest-content")) {
				// The prefix is read once and reused by every subcommand message.
				String prefix = getConfig().getString("msgprefix", "null");
				// show needs x, y and z after the word, so at least four arguments.
				if (args.length > 3 && args[0].equalsIgnoreCase("show")) {
					// The sender is looked up as an online player by name; for the console this
					// gives null.
					Player p = getServer().getPlayer(sender.getName());
						try {
							Integer.parseInt(args[1]);
							Integer.parseInt(args[2]);
							Integer.parseInt(args[3]);
						} catch (NumberFormatException e) {
							sender.sendMessage(prefix + getConfig().getString("non-numeric-coords", "non-numeric coords"));
							return true;  
						}
						World curWorld = null;
						// String.valueOf turns a null player into the text "null", so this tests
						// whether the sender is an online player. Only a player's world is used
						// here.
						if (!String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")) {
							curWorld = p.getWorld();
						}
						if (String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")) {
							// The console has no world of its own and uses the first world in the
							// server's list.
							curWorld = Bukkit.getWorlds().get(0);
						}
						// Coordinates are always absolute here; '~' is not supported and fails the
						// parse above.
						Location nloc = new Location(curWorld, Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
						Block b = nloc.getBlock();
						String bType = String.valueOf(b.getType());
						if (bType.equalsIgnoreCase("CHEST") || bType.equalsIgnoreCase("LEGACY_CHEST")) {
							// Reads slots through this block's own inventory, covering one chest
							// half.
							Chest chest = (Chest) b.getState();
							sender.sendMessage(prefix + getConfig().getString("show-content-title", "null"));
							// Counts empty slots so that a fully empty chest gets a single message
							// instead of nothing.
							Integer SlotsNull = 0;
							// Indices 0 to 26 cover the 27 slots of a single chest.
							for (int i = 0; i < 27; i++) {
							    if (!String.valueOf(chest.getBlockInventory().getItem(i)).contentEquals("null")) {
							    	// Two-digit indices get one space and single-digit ones two,
							    	// which keeps the colons lined up: "  3: " and " 12: ".
							    	if (i > 9) {
							    		sender.sendMessage("§6|§7 " + i + ": " + String.valueOf(chest.getBlockInventory().getItem(i)).replace("ItemStack","")
							    				.replace("UNSPECIFIC_META:","")
							    				.replace("TILE_ENTITY_META:","")
							    				.replace("SPAWN_EGG_META:","")
							    				.replace("ENCHANTED_META:","")
							    				.replace("POTION_META:","")
							    				.replace("BANNER_META:",""));
							    	} else
							    	sender.sendMessage("§6|§7  " + i + ": " + String.valueOf(chest.getBlockInventory().getItem(i)).replace("ItemStack","")
							    			.replace("UNSPECIFIC_META:","")
				    				.replace("TILE_ENTITY_META:","")
				    				.replace("SPAWN_EGG_META:","")
				    				.replace("ENCHANTED_META:","")
				    				.replace("POTION_META:","")
				    				.replace("BANNER_META:",""));
							    } else {
							    	// getItem returns null for an empty slot, which prints as
							    	// "null" and lands here.
							    	SlotsNull += 1;
							    	// Only when all 27 slots were empty is the empty message sent,
							    	// once, on the last slot.
							    	if (SlotsNull == 27) {
							    		sender.sendMessage(prefix + getConfig().getString("show-content-empty", "null"));
							    	}
							    }
							}
						}
						// Not a chest at the given spot: the block one step lower on X is checked,
						// since that neighbour may be the intended chest.
						if (!bType.equalsIgnoreCase("CHEST") && !bType.equalsIgnoreCase("LEGACY_CHEST")) {
							// Worked example: for x 10 this checks x 9 with the same y and z.
							Location nloc0 = new Location(curWorld, Integer.parseInt(args[1])-1, Integer.parseInt(args[2]), Integer.parseInt(args[3]));
							Block b0 = nloc0.getBlock();
							// When the neighbour is not a chest either, only the plain not-a-chest
							// message goes out. Otherwise a second line suggests {BLOCK_X_PROPMT},
							// the x minus one.
							if (!String.valueOf(b0.getType()).equalsIgnoreCase("CHEST") && !String.valueOf(b0.getType()).equalsIgnoreCase("LEGACY_CHEST")) {
								sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
							} else
							sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType) + "\n" + prefix + getConfig().getString("not-block-propmt", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_X_PROPMT}", (Integer.parseInt(args[1])-1) + "").replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
						}
				}
				// show with fewer than four arguments prints its usage line.
				if (args.length < 4 && args[0].equalsIgnoreCase("show")) {
					sender.sendMessage(prefix + getConfig().getString("cmd-usage", "null").replace("{COMMAND_USAGE}", "§7/chest-content show <§fx§7> <§fy§7> <§fz§7>"));
				}
				// save stores a chest's slots as text under the name given in args[4].
				if (args[0].equalsIgnoreCase("save")) {
					Player p = getServer().getPlayer(sender.getName());
					// Fewer than five arguments means coordinates or the file name are missing.
					if (args.length < 5) {
						sender.sendMessage(prefix + getConfig().getString("cmd-usage", "null").replace("{COMMAND_USAGE}", "§7/chest-content save <§fx§7> <§fy§7> <§fz§7> <§fANY_NAME§7>"));
					}
					// Parse and world choice follow the same rules as show: absolute integers, and
					// the console uses the first world.
					if (args.length > 4) {
						try {
							Integer.parseInt(args[1]);
							Integer.parseInt(args[2]);
							Integer.parseInt(args[3]);
						} catch (NumberFormatException e) {
							sender.sendMessage(prefix + getConfig().getString("non-numeric-coords", "null"));
							return true;  
						}
						World curWorld = null;
						if (!String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")) {
							curWorld = p.getWorld();
						}
						if (String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")) {
							curWorld = Bukkit.getWorlds().get(0);
						}
						// The location is built from the validated integer arguments.
						Location nloc = new Location(curWorld, Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
						Block b = nloc.getBlock();
						String bType = String.valueOf(b.getType());
						// Only a chest block is saved; other types fall to the neighbour hint
						// below.
						if (String.valueOf(b.getType()).equalsIgnoreCase("CHEST") || String.valueOf(b.getType()).equalsIgnoreCase("LEGACY_CHEST")) {
							Chest chest = (Chest) b.getState();
							sender.sendMessage(prefix + getConfig().getString("save-process", "null").replace("{CHEST_X}", args[1]).replace("{CHEST_Y}", args[2]).replace("{CHEST_Z}", args[3]));
							// First line of every saved file; load skips it and the "Empty
							// content" marker.
							String content = "Saved chest";
							Integer SlotsNull = 0;
							for (int i = 0; i < 27; i++) {
							    // A slot is written only when it holds an item, as "<slot> <text>,
							    // dur=<durability>".
							    if (!String.valueOf(chest.getBlockInventory().getItem(i)).contentEquals("null")) {
							    	// Worked example: ItemStack{STONE x 64} becomes "STONE x 64 "
							    	// after the braces turn into spaces and "ItemStack " is
							    	// removed, giving the line "3 STONE x 64 , dur=0".
							    	content += "\n" +i+ " " + String.valueOf(chest.getBlockInventory().getItem(i)).replace("{"," ").replace("}", " ").replace("ItemStack ","") + ", dur=" + chest.getBlockInventory().getItem(i).getDurability();
							    	// When meta is present the two closing braces leave two
							    	// spaces, and this joins them into ", dur=". A line then ends
							    	// like "display-name=Box, dur=0", which load parses.
							    	content = content.replace("  , dur=", ", dur=");
							    } else {
							    	SlotsNull += 1;
							    	if (SlotsNull == 27) {
							    		// An all-empty chest replaces the whole text, including
							    		// the header, with this single marker line.
							    		content = "Empty content";
							    	}
							    }
							    // The write happens inside the loop on the last slot, after all 27
							    // slots have been added to the text.
							    if (i == 26) {
							    	
							    	// The file name is args[4] plus saved-chests-format, default
							    	// ".txt", so "box" becomes chest-content/box.txt.
							    	String path = getDataFolder() + File.separator + "chest-content"+File.separator+args[4]+getConfig().getString("saved-chests-format", ".txt");
							    	// isInsideFolder refuses names that resolve outside
							    	// chest-content, such as "../box", and nothing is written.
							    	if (!isInsideFolder(new File(getDataFolder(), "chest-content"), path)) {
							    		sender.sendMessage(prefix + getConfig().getString("save-error", "null"));
							    		return true;
							    	}
							    	try {
							    	    // Files.write creates the file or overwrites an existing
							    	    // one with the same name. Backslashes in the path are
							    	    // shown as "/" in the reply.
							    	    Files.write(Paths.get(path), content.getBytes());
							    	    sender.sendMessage(prefix + getConfig().getString("save-process-success", "null").replace("{PATH}", path.replace("\\", "/") + ""));
								    	return true;
							    	} catch (IOException e) {
							    		sender.sendMessage(prefix + getConfig().getString("save-error", "null"));
							    	}
							    }
							}
						}
						// Same neighbour hint as show when the target block is not a chest.
						if (!String.valueOf(b.getType()).equalsIgnoreCase("CHEST") && !String.valueOf(b.getType()).equalsIgnoreCase("LEGACY_CHEST")) {
							Location nloc0 = new Location(curWorld, Integer.parseInt(args[1])-1, Integer.parseInt(args[2]), Integer.parseInt(args[3]));
							Block b0 = nloc0.getBlock();
							if (!String.valueOf(b0.getType()).equalsIgnoreCase("CHEST") && !String.valueOf(b0.getType()).equalsIgnoreCase("LEGACY_CHEST")) {
								sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
							} else
							sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType) + "\n" + prefix + getConfig().getString("not-block-propmt", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_X_PROPMT}", (Integer.parseInt(args[1])-1) + "").replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
						}
					}
				}
				// load only sets the slots named in the file; loadfull first clears the chest, so
				// slots missing from the file end up empty.
				if (args.length > 0 && args[0].equalsIgnoreCase("load") || args.length > 0 && args[0].equalsIgnoreCase("loadfull")) {
					Player p = getServer().getPlayer(sender.getName());
					// Fewer than five arguments prints usage; the usage text names only load.
					if (args.length < 5) {
						sender.sendMessage(prefix + getConfig().getString("cmd-usage", "null").replace("{COMMAND_USAGE}", "§7/chest-content load <§fx§7> <§fy§7> <§fz§7> <§fCHEST_FILE_NAME§7>"));
					}
					if (args.length > 4) {
						try {
							Integer.parseInt(args[1]);
							Integer.parseInt(args[2]);
							Integer.parseInt(args[3]);
						} catch (NumberFormatException e) {
							sender.sendMessage(prefix + getConfig().getString("non-numeric-coords", "null"));
							return true;  
						}
						World curWorld = null;
						if (!String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")) {
							curWorld = p.getWorld();
						}
						if (String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")) {
							curWorld = Bukkit.getWorlds().get(0);
						}
						Location nloc = new Location(curWorld, Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
						Block b = nloc.getBlock();
						String bType = String.valueOf(b.getType());
						if (String.valueOf(b.getType()).equalsIgnoreCase("CHEST") || String.valueOf(b.getType()).equalsIgnoreCase("LEGACY_CHEST")) {
							Chest chest = (Chest) b.getState();
							// The path is built exactly as in save, so the same name and format
							// key find the file save wrote.
							String path = getDataFolder() + File.separator + "chest-content"+File.separator+args[4]+getConfig().getString("saved-chests-format", ".txt");
							File fileCheck = new File(path);
							boolean inFolder = isInsideFolder(new File(getDataFolder(), "chest-content"), path);
							// The file must resolve inside chest-content and exist; otherwise the
							// load-exist-error message below names the requested file.
							if (inFolder && fileCheck.exists()) {
								try (InputStream fileStream = new FileInputStream(path);
									  InputStreamReader fileReader = new InputStreamReader(fileStream, Charset.forName("UTF-8"));
									  BufferedReader br = new BufferedReader(fileReader)) {
									    String line;
									    sender.sendMessage(prefix + getConfig().getString("load-process", "null"));
									    // Clearing happens only after the file opened, so a
									    // missing file leaves the chest unchanged.
									    if (args[0].equalsIgnoreCase("loadfull")) {
									    	// Empties all slots of this chest block before the
									    	// saved items are placed.
									    	chest.getBlockInventory().clear();
									    }
									    while ((line = br.readLine()) != null) {
									    	//Each line: "<slot> <material> x <amount>, <meta...>, dur=<durability>"
									    	if (!line.equalsIgnoreCase("Saved chest") && !line.equalsIgnoreCase("Empty content")) {
									    		// Splits on single spaces: "3 STONE x 64 , dur=0"
									    		// gives slot "3", material "STONE", "x" and amount
									    		// "64".
									    		String[] element =  line.split(" ");
									    		// With meta the amount token is "1," and the comma
									    		// is stripped. The material name is upper-cased
									    		// before lookup.
									    		ItemStack itemForReplace0 = new ItemStack(Material.getMaterial(element[1].toUpperCase()), Integer.parseInt(element[3].replace(",", "")));
									    		ItemMeta itemMeta = itemForReplace0.getItemMeta();
									    		// Display name: the text after "display-name=" is
									    		// cut at the next "=", and the piece before ", " is
									    		// kept.
									    		if (line.indexOf("display-name=") > 0) {
									    			
									    			// Worked example: "display-name=Box, dur=0" gives
									    			// "Box, dur" and "0"; adding "=" and splitting on ",
									    			// " leaves "Box".
									    			String[] NameParts = line.substring(line.indexOf("display-name=")+"display-name=".length(), line.length()).trim().split("=");
									    			String NameField = NameParts[0] + "=";
									    			
									    			String[] NameEnd = NameField.split(", ");
									    			itemMeta.setDisplayName(NameEnd[0]);
									    		}
									    		if (line.indexOf("lore=[") > 0) {
									    			// Lore is the text between "lore=[" and the first
									    			// "]", split on ", ": "lore=[a, b]" gives the lines
									    			// "a" and "b".
									    			String Lore = line.substring(line.indexOf("lore=[")+"lore=[".length(), line.indexOf("]")).trim();
									    			String[] Lores =  Lore.split(", ");
									    			List<String> Lores2 = Arrays.asList(Lores);
									    			itemMeta.setLore(Lores2);
									    		}
									    		// Only the text "Unbreakable=true" sets the flag;
									    		// other items keep the default meta value.
									    		if (line.indexOf("Unbreakable=true") > 0) {
									    			itemMeta.setUnbreakable(true);
									    		}
									    		itemForReplace0.setItemMeta(itemMeta);
									    		// Durability is everything after "dur=" to the end
									    		// of the line, trimmed and narrowed to a short.
									    		itemForReplace0.setDurability((short) Integer.parseInt(line.substring(line.indexOf("dur=")+"dur=".length(), line.length()).trim()));
									    		
									    		// The slot number is the first token, so a file can
									    		// place items in any order.
									    		chest.getBlockInventory().setItem(Integer.parseInt(element[0].replace(",", "")), itemForReplace0);
									    		
									    	}
									    }
								} catch (FileNotFoundException e) {
									sender.sendMessage(prefix + getConfig().getString("load-error", "null"));
									} catch (IOException e) {
										sender.sendMessage(prefix + getConfig().getString("load-error", "null"));
									}
							}
							// Names that resolve outside the folder and files that do not exist
							// get the same message.
							if (!inFolder || !fileCheck.exists()) {
								sender.sendMessage(prefix + getConfig().getString("load-exist-error", "null").replace("{NAME}", args[4]));
							}
						}
						if (!String.valueOf(b.getType()).equalsIgnoreCase("CHEST") && !String.valueOf(b.getType()).equalsIgnoreCase("LEGACY_CHEST")) {
							Location nloc0 = new Location(curWorld, Integer.parseInt(args[1])-1, Integer.parseInt(args[2]), Integer.parseInt(args[3]));
							Block b0 = nloc0.getBlock();
							if (!String.valueOf(b0.getType()).equalsIgnoreCase("CHEST") && !String.valueOf(b0.getType()).equalsIgnoreCase("LEGACY_CHEST")) {
								sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
							} else
							sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType) + "\n" + prefix + getConfig().getString("not-block-propmt", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_X_PROPMT}", (Integer.parseInt(args[1])-1) + "").replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
						}
					}
				}
				// Lists every entry in chest-content with its index, name and extension.
				if (args[0].equalsIgnoreCase("files")) {
					File dir = new File(getDataFolder() + File.separator + "chest-content");
					// Fixed-size list view of the directory entries.
					File[] arrFiles = dir.listFiles();
					List<File> lst = Arrays.asList(arrFiles);
					String fileLine = null;
					String fileLineName = null;
					String filesText = "";
					// The header is sent only when there is at least one file.
					if (lst.size() > 0) {
					sender.sendMessage(prefix + getConfig().getString("list-of-files", "null"));
					}
					// Each entry adds one coloured line to a single combined message.
					for (int i = 0; i < lst.size(); i++) {
						dir = new File(lst.get(i) + "");
						// The file's own name, without its folder.
						fileLine = lst.get(i).getName();
						// Drops the extension and its dot, when there is a dot. Example: "box.txt" gives
						// "box", and "box" stays "box".
						fileLineName = fileLine.substring(0,fileLine.length()-getFileExtension(dir).length()-(fileLine.lastIndexOf(".") > 0 ? 1 : 0));
						// The extension is shown after a grey dot, so "box.txt" prints as "box"
						// then ".txt".
						filesText += "§6" + i + ": §f" + fileLineName + "§8." + getFileExtension(dir) + "\n";
						// The whole list is sent in one message after the last entry, and the
						// command ends.
						if (i == lst.size() - 1) {
							sender.sendMessage(filesText);
							filesText = null;
							return true;
						}
					}
					// Only reached for an empty folder, since a non-empty list returns in the
					// loop.
					if (lst.size() == 0) {
						sender.sendMessage(prefix  + getConfig().getString("no-chest-content-files", "null"));
					}
				}
				// replace needs x, y, z, a slot number, and then an item id or the word "hand"; an
				// optional count and data may follow.
				if (args.length > 5 && args[0].equalsIgnoreCase("replace")) {
					Player p = getServer().getPlayer(sender.getName());
					try {
						Integer.parseInt(args[1]);
						Integer.parseInt(args[2]);
						Integer.parseInt(args[3]);
						// The slot number is validated with the coordinates, so a non-numeric slot
						// gives the coordinates error.
						Integer.parseInt(args[4]);
					} catch (NumberFormatException e) {
						sender.sendMessage(prefix + getConfig().getString("non-numeric-coords", "null"));
						return true;  
					}
					World curWorld = null;
					if (!String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")) {
						curWorld = p.getWorld();
					}
					if (String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")) {
						curWorld = Bukkit.getWorlds().get(0);
					}
					Location nloc = new Location(curWorld, Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
					Block b = nloc.getBlock();
					String bType = String.valueOf(b.getType());
					if (bType.equalsIgnoreCase("CHEST") || bType.equalsIgnoreCase("LEGACY_CHEST")) {
						Chest chest = (Chest) b.getState();
						// Valid slots are 0 to 26; anything else gets the wrong-slot message and
						// no change.
						if (Integer.parseInt(args[4]) <= -1 || Integer.parseInt(args[4]) >= 27) {
							sender.sendMessage(prefix + getConfig().getString("wrong-slot", "null").replace("{SLOT}", args[4]));
						}
						// "hand" from the console has no held item to use.
						if (Integer.parseInt(args[4]) > -1 && Integer.parseInt(args[4]) < 27 && args[5].equalsIgnoreCase("hand") && String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")) {
							sender.sendMessage(prefix + getConfig().getString("console-use-hand-error", "null"));
						}
						if (Integer.parseInt(args[4]) > -1 && Integer.parseInt(args[4]) < 27 && args[5].equalsIgnoreCase("hand") && !String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")) {
								// Copies the sender's held item into the slot and reports its
								// type, numeric id, durability and amount.
								chest.getBlockInventory().setItem(Integer.parseInt(args[4]), p.getItemInHand());
								sender.sendMessage(prefix + getConfig().getString("item-replaced", "null").replace("{SLOT}", args[4]).replace("{NEW_ITEM}", p.getItemInHand().getType() + "").replace("{NEW_ITEM_ID}", p.getItemInHand().getTypeId() + "").replace("{DATA}", p.getItemInHand().getDurability() + "").replace("{COUNT}", p.getItemInHand().getAmount() + ""));
						}
						
						// Numeric id path: the item is built from a legacy numeric material id.
						if (Integer.parseInt(args[4]) > -1 && Integer.parseInt(args[4]) < 27 && !args[5].equalsIgnoreCase("hand")) {
							try {
								Integer.parseInt(args[5]);
							} catch (NumberFormatException e) {
								sender.sendMessage(prefix + getConfig().getString("non-numeric-id", "null"));
								return true;  
							}
							// With six arguments the id constructor gives a stack of one, which
							// matches the reported count "1" and data "0".
							@SuppressWarnings("deprecation")
							ItemStack itemForReplace = new ItemStack(Integer.parseInt(args[5]));
							if (args.length == 6) {
								chest.getBlockInventory().setItem(Integer.parseInt(args[4]), itemForReplace);
								sender.sendMessage(prefix + getConfig().getString("item-replaced", "null").replace("{SLOT}", args[4]).replace("{NEW_ITEM}", chest.getBlockInventory().getItem(Integer.parseInt(args[4])).getType() + "").replace("{NEW_ITEM_ID}", args[5]).replace("{DATA}", "0").replace("{COUNT}", "1"));
							}
							// Seven arguments add a count; a non-numeric count stops with its own
							// message.
							if (args.length == 7) {
								try {
									Integer.parseInt(args[6]);
								} catch (NumberFormatException e) {
									sender.sendMessage(prefix + getConfig().getString("non-numeric-count", "null"));
									return true;  
								}
								try {
									// Builds the item from id and count and puts it in the slot;
									// errors from either are caught and reported.
									ItemStack itemForReplace0 = new ItemStack(Integer.parseInt(args[5]), Integer.parseInt(args[6]));
									chest.getBlockInventory().setItem(Integer.parseInt(args[4]), itemForReplace0);
								} catch (NumberFormatException e) {
									sender.sendMessage(prefix + getConfig().getString("non-numeric-count", "null"));
									return true;
								} catch (UnhandledException e) {
									sender.sendMessage(prefix + getConfig().getString("id-bug", "Error: id bug :("));
									return true;
								}
								
								
								sender.sendMessage(prefix + getConfig().getString("item-replaced", "null").replace("{SLOT}", args[4]).replace("{NEW_ITEM}", chest.getBlockInventory().getItem(Integer.parseInt(args[4])).getType() + "").replace("{NEW_ITEM_ID}", args[5]).replace("{DATA}", "0").replace("{COUNT}", args[6]));
							}
							// Eight arguments add a data value, narrowed to a short and used as
							// the item's durability.
							if (args.length == 8) {
								try {
									Integer.parseInt(args[7]);
								} catch (NumberFormatException e) {
									sender.sendMessage(prefix + getConfig().getString("non-numeric-data", "null"));
									return true;  
								}
								@SuppressWarnings("deprecation")
								ItemStack itemForReplace1 = new ItemStack(Integer.parseInt(args[5]), Integer.parseInt(args[6]), (short) Integer.parseInt(args[7]));
								// The reply takes the material name from the slot after the write,
								// not from the typed id.
								chest.getBlockInventory().setItem(Integer.parseInt(args[4]), itemForReplace1);
								sender.sendMessage(prefix + getConfig().getString("item-replaced", "null").replace("{SLOT}", args[4]).replace("{NEW_ITEM}", chest.getBlockInventory().getItem(Integer.parseInt(args[4])).getType() + "").replace("{NEW_ITEM_ID}", args[5]).replace("{DATA}", args[7]).replace("{COUNT}", args[6]));
							}
						}
					}
					// Same neighbour hint as the other subcommands when no chest is found.
					if (!bType.equalsIgnoreCase("CHEST") && !bType.equalsIgnoreCase("LEGACY_CHEST")) {
						Location nloc0 = new Location(curWorld, Integer.parseInt(args[1])-1, Integer.parseInt(args[2]), Integer.parseInt(args[3]));
						Block b0 = nloc0.getBlock();
						if (!String.valueOf(b0.getType()).equalsIgnoreCase("CHEST") && !String.valueOf(b0.getType()).equalsIgnoreCase("LEGACY_CHEST")) {
							sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
						} else
						sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType) + "\n" + prefix + getConfig().getString("not-block-propmt", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_X_PROPMT}", (Integer.parseInt(args[1])-1) + "").replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
					}
					
				}
				// Fewer than six arguments for replace prints its full usage, including the
				// optional count and data.
				if (args.length < 6 && args[0].equalsIgnoreCase("replace")) {
					sender.sendMessage(prefix + getConfig().getString("cmd-usage", "null").replace("{COMMAND_USAGE}", "§7/chest-content replace <§fx§7> <§fy§7> <§fz§7> <§fslot number§7> <§fid of item§7/§fhand§7> [§fcount§7] [§fdata§7]"));
				}
			}
			// Usage for /chest-content with no arguments or an unknown subcommand. The permission
			// test comes first in the second half, so args[0] is read only when an argument
			// exists.
			if (args.length == 0 && sender.hasPermission("chestactions.chest-content") || sender.hasPermission("chestactions.chest-content") && !args[0].equalsIgnoreCase("show") && !args[0].equalsIgnoreCase("replace") && !args[0].equalsIgnoreCase("save") && !args[0].equalsIgnoreCase("load") && !args[0].equalsIgnoreCase("loadfull") && !args[0].equalsIgnoreCase("files")) {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("cmd-usage", "null").replace("{COMMAND_USAGE}", "§7/chest-content <§fshow§7/§freplace§7/§fsave§7/§fload§7/§floadfull§7/§ffiles§7>"));
			}
			// Every call without chestactions.chest-content gets the permission message.
			if (!sender.hasPermission("chestactions.chest-content")) {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
			}
			return true;
		} else
		if (command.getName().equalsIgnoreCase("chest-remover")) {
			if (sender.hasPermission("chestactions.chest-remover")) {
				Player p = (Player) sender;
				// Opens a holderless inventory sized by slots-count, default 9, and titled by
				// remover-name. Bukkit requires the size to be a multiple of 9.
				p.openInventory(Bukkit.createInventory(null,  Integer.parseInt(getConfig().getString("slots-count", "9")), getConfig().getString("remover-name", "[ChestActions] chest-remover")));
				return true;
			} else {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
				return true;
			}
		} else
		if (command.getName().equalsIgnoreCase("chestactions-do")) {
			// Needs a target player name and an action name; the action's parameter, when used, is
			// args[2].
			if (args.length > 1 && sender.hasPermission("chestactions.chestactions-do")) {
				String argPlayer = args[0];
				if (Bukkit.getPlayer(argPlayer) != null) {
					Player targPlayer = Bukkit.getPlayer(argPlayer);
					// Action names are matched ignoring case; unknown ones are reported by the
					// check near the end.
					String DoAction = args[1];
					// ---- SetHealth ----------
					if (DoAction.equalsIgnoreCase("SetHealth")) {
						if (args.length > 2) {
							// Commas become dots, so "7,5" is read as 7.5.
							Double ParamAction = Double.parseDouble(args[2].replace(",","."));
							// Values above 0 and up to the target's maximum health are applied as
							// given.
							if (!(ParamAction > targPlayer.getMaxHealth()) && ParamAction > 0) {
								targPlayer.setHealth(ParamAction);
								sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("act-set-health", "null").replace("{TARGET_PLAYER}", args[0]).replace("{ACT_PARAM}", args[2].replace(",",".") + "")); //Summary
								return true; 
							}
							// Values above the maximum are clamped to it, and the reply shows the
							// maximum, not the typed value.
							if (ParamAction > targPlayer.getMaxHealth()) {
								targPlayer.setHealth(targPlayer.getMaxHealth());
								sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("act-set-health", "null").replace("{TARGET_PLAYER}", args[0]).replace("{ACT_PARAM}", String.valueOf(targPlayer.getMaxHealth()))); //Summary
								return true; 
							}
							// Zero or negative sets health to 0.
							if (ParamAction <= 0) {
								targPlayer.setHealth(0.0);
								sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("act-set-health", "null").replace("{TARGET_PLAYER}", args[0]).replace("{ACT_PARAM}", "0")); //Summary
								return true; 
							}
						}
						// SetHealth without a value gets the not-enough-arguments message.
						if (args.length < 3) {
							sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("default-not-enoug-args", "null"));
						}
					}
					// ---- OpenInv ----------
					if (DoAction.equalsIgnoreCase("OpenInv") || DoAction.equalsIgnoreCase("OpenInventory")) {
						// Opens the target's main player inventory in the sender's view; the
						// sender must be a player.
						Player p = (Player) sender;
						p.openInventory(targPlayer.getInventory());
					}
					// ---- AddHealth ----------
					if (DoAction.equalsIgnoreCase("AddHealth")) {
						if (args.length > 2) {
							// If the change would drop health below zero, health becomes 0 and the
							// reply reports the negative of the old health. Example: health 4,
							// "-10" reports -4.0.
							if (targPlayer.getHealth()+Double.parseDouble(args[2].replace(",",".")) < 0) {
								sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("act-add-health", "null").replace("{TARGET_PLAYER}", args[0]).replace("{ACT_PARAM}", -targPlayer.getHealth()  + "")); //Summary
								targPlayer.setHealth(0);
							}	
							else
							{
							Double ParamAction = Double.parseDouble(args[2].replace(",","."));
							// Otherwise the sum is capped at maximum health: health 18, max 20,
							// "+5" gives 20. The reply still shows the typed amount.
							targPlayer.setHealth(Math.min(targPlayer.getHealth()+ParamAction, targPlayer.getMaxHealth()));
							sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("act-add-health", "null").replace("{TARGET_PLAYER}", args[0]).replace("{ACT_PARAM}", args[2].replace(",",".") + "")); //Summary
							return true; 
							}
							
						}
						if (args.length < 3) {
							sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("default-not-enoug-args", "null"));
						}
					}
					// ---- Glowing ----------
					if (DoAction.equalsIgnoreCase("Glowing")) {
						if (args.length > 2) {
							
							// Only "1" turns glowing on and only "0" turns it off; any other value
							// changes nothing and sends no reply.
							if (args[2].equalsIgnoreCase("1")) {
								targPlayer.setGlowing(true);
								sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("act-glow", "null").replace("{TARGET_PLAYER}", args[0]).replace("{ACT_PARAM}", args[2] + "")); //Summary
							}
							 if (args[2].equalsIgnoreCase("0")) {
								targPlayer.setGlowing(false);
								sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("act-glow", "null").replace("{TARGET_PLAYER}", args[0]).replace("{ACT_PARAM}", args[2] + "")); //Summary
							}
							// Returns whenever a parameter was given, whether or not it was 1 or
							// 0.
							return true; 
						}
						if (args.length < 3) {
							sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("default-not-enoug-args", "null"));
						}
					}
					// ---- CloseInv ----------
					if (DoAction.equalsIgnoreCase("CloseInv")) {
						// Closes the target's open inventory view.
						targPlayer.closeInventory();
						sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("act_closeinv", "null").replace("{TARGET_PLAYER}", args[0])); //Summary
						return true; 
					}
					// Any action outside the six known names gets act-not-found with the typed
					// action and player.
					if (!DoAction.equalsIgnoreCase("SETHEALTH") && !DoAction.equalsIgnoreCase("GLOWING") && !DoAction.equalsIgnoreCase("ADDHEALTH") && !DoAction.equalsIgnoreCase("CLOSEINV") && !DoAction.equalsIgnoreCase("OPENINV") && !DoAction.equalsIgnoreCase("OPENINVENTORY")) {
						sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("act-not-found", "null (act-not-found)").replace("{YOUR_ACTION}", args[1]).replace("{TARGET_PLAYER}", args[0])); //Summary
						return true; 
					}
				}
				// The target name matched no online player.
				if (Bukkit.getPlayer(argPlayer) == null) {
					sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("player-not-found", "null").replace("{TARGET_PLAYER}", args[0])); //The script informs the owner that the player who checks the exist was not found
					return true; 
				}
				return true;
			}
			// Reached with the permission only when fewer than two arguments were given, since two
			// or more are handled above.
			if (args.length < 3 && sender.hasPermission("chestactions.chestactions-do")) {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("default-not-enoug-args", "null"));
				return true; 
			}
			if (!sender.hasPermission("chestactions.chestactions-do")) {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
			}
			
			return true;
		} else
		if (command.getName().equalsIgnoreCase("chestactions-reload")) {
			if (sender.hasPermission("chestactions.reload")) {
				log.info("plugin config reload...");
				// Reloads config.yml from disk into memory; later getConfig calls see the new
				// values.
				this.reloadConfig();
				log.info("plugin config reloaded");
				// The reply is read from the freshly loaded config; the fallback text appears when
				// the loaded config has no plugin-reload key.
				sender.sendMessage(getConfig().getString("msgprefix", "§6[ChestAct] ") + getConfig().getString("plugin-reload", "§7Plugin reloaded. §c(Error in configuration!) Don't use tabs and don't leave characters or words just like that."));
				// After reloading, a missing config.yml is reported in the console and in chat.
				File config = new File(getDataFolder(), "config.yml");
				if (!config.exists()) {
					log.warning("Plugin configuration not found!");
					sender.sendMessage("§6[ChestAct] §cPlugin configuration not found!");
				}
				return true;
			
			
			} else {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));//Player does not have required permission
			return true;
			}
		} else
		//List of actions for /chestactions-do
		if (command.getName().equalsIgnoreCase("chestactions-list")) {
			if (sender.hasPermission("chestactions.list")) {
				// Lists the actions accepted by /chestactions-do, each followed by its description
				// text from the act_0 to act_4 keys.
				sender.sendMessage(getConfig().getString("msgprefix", "§6[ChestAct] ") + "ChestActions plugin §fv" + VersionNumber
						+ "\n§6| §7" + getConfig().getString("act_list", "List of available actions") 
						+ "\n§6|§f SetHealth§7" + getConfig().getString("act_0", " - act_0")
						+ "\n§6|§f AddHealth§7" + getConfig().getString("act_1", " - act_1")
						+ "\n§6|§f Glowing §7" + getConfig().getString("act_2", " - act_2")
						+ "\n§6|§f CloseInv§7" + getConfig().getString("act_3", " - act_3")
						+ "\n§6|§f OpenInv§7" + getConfig().getString("act_4", " - act_4")
						);
				return true;  
			} else {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));//Player does not have required permission
				return true;  
			}
		} else
		//Plugin information and help (without arguments)
			if (command.getName().equalsIgnoreCase("chestactions")) {
				if (sender.hasPermission("chestactions.info")) {
					// The console gets plain help text, because the tellraw output of pluginInfo
					// targets a player by name.
					if (sender.getName().equalsIgnoreCase("CONSOLE") || sender.getName().equalsIgnoreCase("@CONSOLE")) {
						sender.sendMessage(getConfig().getString("msgprefix", "§6[ChestAct] ") + "ChestActions plugin §fv" + VersionNumber );
						sender.sendMessage("§6|§f /chestactions §7- info and help"
								 + "\n§6|§f /chestactions-reload §7- reload config"
								 + "\n§6|§f /chestactions-update §7- check if there are new versions of the plugin"
								 + "\n§6|§f /chestactions-execute <player> <command> §7- execute a command on behalf of a player"
								 + "\n§6|§f /chest-open <any_name> [hide message:true] §7- Open the chest saved in the config"
								 + "\n§6|§f /chestactions-do <player> <action> [parameter] §7- perform an action on the player"
								 + "\n§6|§f /chestactions-list §7- List of actions for the §l/chestactions-do §7command"
								 + "\n§6|§f /chest-target [hide message:true] §7- open the chest you are looking at"
								 + "\n§6|§f /chest-remover §7- opens a special chest that cleans things when closed"
								 + "\n§6|§f /chest-content §7- This is a very useful command for working with the contents of chests (and §f/ch-c §7OR §f/chc§7)"
								 + "\n§6|§f /chest-close <player> §7- close the player's inventory"
								 + "\n§6|§f /chest <x> <y> <z> [hide message:true] §7- open chest at XYZ"
								 + "\n§6|§f /enderchest  §7- open your enderchest");
					}
					else {
					// Players get the clickable help built from config_cmd_info.yml in the data
					// folder.
					pluginInfo(sender.getName(), getDataFolder() + "", getConfig().getString("msgprefix", "§6[ChestAct] "));
					}
					return true;  
				} else {
					sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));//Player does not have required permission
					return true;  
				}
			} else
				//Plugin news pages
				if (command.getName().equalsIgnoreCase("chest-news")) {
					if (!sender.hasPermission("chestactions.news")) {
						sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));//Player does not have required permission
						return true;  
					}
					else {
						// The news pages are sent to the sender as a player.
						Player p = (Player) sender;
						// No argument shows the first page, index 0.
						if (args.length == 0) {
							showMePluginNews(p, 0);
							return true;  
						}
						if (args.length > 0) {
							try {
								// Pages are typed counting from 1 and passed counting from 0:
								// "/chest-news 2" shows index 1. A typed 0 or less gives a
								// negative index, which shows nothing.
								showMePluginNews(p, Integer.parseInt(args[0])-1);
							} catch (NumberFormatException a) {
								p.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("msg-non-numeric", "null").replace("{INPUT_VALUE}", args[0]));
							}
							return true;  
						}
					}
				}
		return false;
	}
	private net.minecraft.server.v1_12_R1.Block location(World world, String text1, String text2, String text3) {
		return null;
	}

	/**
	 * Resolves both paths to absolute normalized form, so "." and ".." segments are applied first.
	 * The target must lie strictly under the base: the folder itself is refused, and
	 * Path.startsWith compares whole segments, so a sibling named "chest-content2" is refused too.
	 * A path string the platform cannot parse also returns false.
	 */
	private static boolean isInsideFolder(File base, String path) {
		try {
			Path basePath = base.toPath().toAbsolutePath().normalize();
			Path target = Paths.get(path).toAbsolutePath().normalize();
			return target.startsWith(basePath) && !target.equals(basePath);
		} catch (InvalidPathException e) {
			return false;
		}
	}

	/**
	 * Returns the text after the last dot, as "txt" for "a.b.txt", or "" when the name has no dot
	 * or its only dot is the first character, as in ".cfg".
	 */
	private static String getFileExtension(File file) {
		String fileName = file.getName();
		if(fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0)
		return fileName.substring(fileName.lastIndexOf(".")+1);
		else return "";
	}
	/**
	 * Sends one clickable line to the named player: gold "| ", grey brackets, and a green label
	 * that runs /chest-news when clicked. actualVer is the remote version line; its "Actual
	 * version: " prefix is removed for the label.
	 */
	public static void pluginNews(String playername, String actualVer) {
		String whatNew = "What's new in version " + actualVer.replace("Actual version: ", "");
		// The version text is placed directly inside the JSON string value.
		String updInfo = "[{\"text\":\"| \",\"color\":\"gold\"},{\"text\":\"[\",\"color\":\"gray\"},{\"text\":\"" + whatNew + "\",\"color\":\"green\",\"bold\":false,\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Click to show in chat\"},\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/chest-news\"}},{\"text\":\"]\",\"color\":\"gray\"}]";
		// tellraw is run as the console so the JSON text reaches the player regardless of that
		// player's own permissions.
		Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + playername + " " + updInfo);
		
	}
	/**
	 * Builds the clickable help list for one player. Hover texts come from config_cmd_info.yml,
	 * and each click puts the command into the player's chat box.
	 */
	public static void pluginInfo(String playername, String dataFolderInfo, String configPrefix) {
		// Fourteen entries, index 0 to 13; the same index links a command name, its argument text
		// and its description.
		String[] cmdList = new String[14];
		String[] cmdListArgs = new String[14];
		String[] cmdDescription = new String[14];
		// Without config_cmd_info.yml every description stays empty.
		Arrays.fill(cmdDescription, "");
		String pathForCmdInfo = dataFolderInfo + File.separator + "config_cmd_info.yml";
		// Shown under every hover text; the default names the missing file and is replaced when
		// the file has a click-prompt line.
		String promptClick = "§eClick to automatically print the command\n§cconfig_cmd_info not found";
		File fileCheckCmdInfo = new File(pathForCmdInfo);
		// When the file is missing the player is told so and descriptions stay empty.
		if (fileCheckCmdInfo.exists()) {
			try (InputStream fileStream = new FileInputStream(pathForCmdInfo);
					  InputStreamReader fileReader = new InputStreamReader(fileStream, Charset.forName("UTF-8"));
					  BufferedReader br = new BufferedReader(fileReader)) {
					    String line;
					    // At most 15 lines are read, enough for 14 numbered descriptions and one
					    // click-prompt line.
					    for (int i = 0; i < 15; i++) {
					    	line = br.readLine();
					    	// Lines without ":" are ignored.
					    	if (line.contains(":")) {
					    		if (!line.contains("click-prompt:")) {
					    			// A line such as 5:"Open a saved chest" stores that text,
					    			// without its quotes, as description 5. The number before the
					    			// colon must be 0 to 13.
					    			cmdDescription[Integer.parseInt(line.substring(0,line.indexOf(":")))] = line.substring(line.indexOf(":")+1,line.length()).replace("\"", "");
					    		} else {
					    			// Only a key exactly equal to click-prompt, ignoring case,
					    			// replaces the prompt.
					    			if (line.substring(0,line.indexOf(":")).equalsIgnoreCase("click-prompt")) {
					    				promptClick = line.substring(line.indexOf(":")+1,line.length()).replace("\"", "");
					    			}
					    		}
					    		
					    	}
					    }
			} catch (FileNotFoundException e) {
				Bukkit.getPlayer(playername).sendMessage("File with descriptions not found (WTF)");
				} catch (IOException e) {
					Bukkit.getPlayer(playername).sendMessage("ChestActions Error"); //Summary
				}
		} else {
			// The player must be online, since messages go through Bukkit.getPlayer.
			Bukkit.getPlayer(playername).sendMessage("File with descriptions not found"); //Summary
		}
		
		// Separator between a command name and its argument text.
		String clr = " ";
		cmdList[0] = "chacts";
		cmdList[1] = "chacts-reload";
		cmdList[2] = "chacts-update";
		cmdList[3] = "chacts-news";
		cmdList[4] = "chacts-exec";
		cmdList[5] = "chest-open";
		cmdList[6] = "chacts-do";
		cmdList[7] = "chacts-list";
		cmdList[8] = "chest-target";
		cmdList[9] = "chest-content";
		cmdList[10] = "chest";
		cmdList[11] = "chest-close";
		cmdList[12] = "enderchest";
		cmdList[13] = "chest-remover";
		//Automatic generation of tellraw commands for the selected player 
		String cmdName = "";
		// Builds entries 0 to 12 with their trailing line break. Any "{FU}" in a description
		// becomes a "Full use" heading.
		for (int i = 0; i < cmdList.length-1; i++) {
			// Each entry is a grey text element with a hover text and a suggest_command click. The
			// argument slots are never filled, so String.valueOf gives "null", which is then
			// replaced by nothing.
			cmdName += ",{\"text\":\" /" + cmdList[i] + clr + String.valueOf(cmdListArgs[i]).replace("null", "") + "\n"
					+ "\",\"color\":\"gray\",\"hoverEvent\":"
					+ "{\"action\":\"show_text\",\"value\":\"" + cmdDescription[i].replace("{FU}", "\n\n§7Full use: \n") + "\n" + promptClick + "\"},"
					+ "\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/" + cmdList[i] + "\"}}";
		}
		// The last entry is built on its own, without a trailing line break and without the {FU}
		// replacement.
		cmdName += ",{\"text\":\" /" + cmdList[13] + clr + String.valueOf(cmdListArgs[13]).replace("null", "") + "\","
				+ "\"color\":\"gray\",\"hoverEvent\":"
				+ "{\"action\":\"show_text\",\"value\":\"" + cmdDescription[13] + "\n" + promptClick + "\"},"
				+ "\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/" + cmdList[13] + "\"}}";
		// The empty gold element comes first so the list can start with a comma-prefixed entry and
		// still form a valid JSON array.
		String info = "[{\"text\":\"\",\"color\":\"gold\"}" + cmdName + "]";
		// A plain version header is sent before the tellraw list.
		Bukkit.getPlayer(playername).sendMessage(configPrefix + "ChestActions plugin §fv" + VersionNumber);
		// Line breaks are turned into the two characters backslash and n, so the JSON stays on one
		// command line and the client still breaks lines.
		Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + playername + " " + info.replace("\n","\\n"));
		cmdList = null;
	}
	/**
	 * Reads only the first line of the remote version text and logs the result. Failures are
	 * logged, not thrown, so enabling continues.
	 */
	public void checkVersionFromConsole() {
		try {
			URL myUrl = new URL("https://updates.example/raw/version");
			java.util.Scanner scanner = new java.util.Scanner(myUrl.openStream());
			//The first line of the document
			String scan0 = scanner.nextLine();
			//Closing the network connection
			scanner.close();
			//Checking the version of the plugin
			if (scan0.equalsIgnoreCase("Actual version: " + VersionNumber)) {
				// Exact match with this build's version, ignoring case.
				log.info("You have the latest version of the plugin.");
			}
			if (!scan0.equalsIgnoreCase("Actual version: " + VersionNumber)) {
				log.info("Plugin needs an update! Visit https://plugins.example/resources/plugin");	
			}
		} catch (MalformedURLException e) {
			log.info("Failed to get information about the current version of the plugin. Visit https://plugins.example/resources/plugin");
		} catch (IOException e) {
			log.info("Failed to get information about the current version of the plugin. Visit https://plugins.example/resources/plugin");
		}
	}
	/**
	 * Fetches the news text and shows one page of up to six lines, followed by previous and next
	 * buttons sent as tellraw. page counts from 0; negative values do nothing.
	 */
	public static void showMePluginNews(Player p, Integer page) {
		
		// Negative pages come from typed values of 0 or less and are skipped without a message.
		if (page >= 0) {
			try {
				URL myUrl = new URL("https://updates.example/raw/news");
				java.util.Scanner scanner = new java.util.Scanner(myUrl.openStream());
				//The first line holds the line count, the rest are news lines (6 per page)
				String allText = "";
				// The first remote line holds a count N; N-1 news lines follow.
				Integer linesCount = Integer.parseInt(scanner.nextLine());
				// The array holds exactly the N-1 lines after the count.
				String[] newsLines = new String[linesCount-1];
				for (int i = 0; i < linesCount-1; i++) {
				    newsLines[i] = scanner.nextLine();
				}
				Integer pageEnd = Math.min(page*6+6, linesCount-1);
				for (int i = page*6; i < pageEnd; i++) {
					// Lines that are exactly "---" are left out, so a page can show fewer than six
					// lines.
					if (!newsLines[i].equalsIgnoreCase("---")) {
						allText += newsLines[i] + "\n";
					}
				}
				//Closing the network connection
				scanner.close();
				// Nothing was added, either because the page lies past the end or because it held
				// only "---" lines.
				if (allText == "") {
					allText = "§6| §7Page "+(page+1)+" is empty.";
				}
				// "*" becomes "§", "|n" becomes a line break, and the {PSTBN} placeholder is
				// expanded before sending.
				p.sendMessage("§a_______________________\n" + allText.replace("*", "§").replace("|n", "\n").replace("{PSTBN}", "https://pastebin.com"));
				allText = null;
				newsLines = null;
				// On the first page the previous button only has a hover text and no click action.
				if (page == 0) {
					String buttonTextPrevious = "§7[«]";
					String buttonTextNext = "§7[§a»§7]";
					// Grey button with a hover explaining that no earlier page exists.
					String showOtherPageButtonFirst = "{\"text\":\"" + buttonTextPrevious + "\",\"color\":\"green\",\"bold\":false,"
					+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You cannot open the previous page because you are on the first\"}}";
					// The next button runs /chest-news with page+2, the next page counted from 1:
					// index 0 links to "/chest-news 2".
					String showOtherPage = "[{\"text\":\"| \",\"color\":\"gold\"}," + showOtherPageButtonFirst
							+ ",{\"text\":\" \"},"
							+ "{\"text\":\"" + buttonTextNext + "\",\"color\":\"green\",\"bold\":false,"
							+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Click to go to the next page\"},"
							+ "\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/chest-news " + (page+2) + "\"}}"
							+ "]";
					Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + p.getName() + " " + showOtherPage);
				}
				// From the second page on, both buttons are clickable; a next button is offered
				// even on the last page.
				if (page > 0) {
					String buttonTextPrevious = "§7[§a«§7]";
					String buttonTextNext = "§7[§a»§7]";
					String showOtherPageButtonSecond = "{\"text\":\" \"},"
							+ "{\"text\":\"" + buttonTextNext + "\",\"color\":\"green\",\"bold\":false,"
							+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Click to go to the next page\"},"
							+ "\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/chest-news "+(page+2)+"\"}}";
					// The previous button runs /chest-news with page, the previous page counted
					// from 1: index 2 links to "/chest-news 2", showing index 1.
					String showOtherPage = "[{\"text\":\"| \",\"color\":\"gold\"},"
							+ "{\"text\":\"" + buttonTextPrevious + "\",\"color\":\"green\",\"bold\":false,"
							+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Click to go to the previous page\"},"
							+ "\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/chest-news "+ page +"\"}},"
							+ showOtherPageButtonSecond
							+ "]";
					Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + p.getName() + " " + showOtherPage);
				}
			} catch (MalformedURLException e) {
				p.sendMessage("§6[ChestActions] §7Failed to get update information. Visit https://plugins.example/resources/plugin");
			} catch (IOException e) {
				p.sendMessage("§6[ChestActions] §7Failed to get update information. Visit https://plugins.example/resources/plugin");
			}
			
		}
	}
}
