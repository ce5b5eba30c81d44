/*
 * Implements a Bukkit plugin whose onEnable prepares the data folder and default config files, and
 * whose single onCommand routes each command by name to an inline handler. The handlers open
 * chests, ender chests and workbenches by coordinates, by the block the player looks at, or by a
 * name saved in config. Others act on other players, or show, save, load and edit the 27 slots of
 * a chest block. Chest contents travel as text lines that the save path writes and two loaders
 * read back: the file loader in onCommand and LoadChestContentFromNet, which fetches the same line
 * format from a remote list. Most reply texts come from config keys appended to the msgprefix
 * value, and remote text pages also feed the version check and the news pager.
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
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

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
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class ChestActions extends JavaPlugin
{
	public static final String VersionNumber = "2.9"; // the version number compared with the remote version on update checks
	/**
	 * Plugin logger used for startup, reload, update and remote-page messages.
	 */
	Logger log = getLogger();
    public final ChestActionsListener pl = new ChestActionsListener();
	/**
	 * Startup order: register the listener, make the chest-content folder that save, load and
	 * files use, copy config_cmd_info.yml that pluginInfo reads, write the default config.yml if
	 * absent, then run the version check when update-message-on-start reads "true". Each file step
	 * runs only when its target is missing, so files edited by the server owner survive restarts.
	 */
	@Override
    public void onEnable()
    {
    	Bukkit.getServer().getPluginManager().registerEvents(new ChestActionsListener(), this); // Registering Listener
    	log.info("ChestActions enabled");	
    	File config = new File(this.getDataFolder(), "config.yml");
    	File configCmdInfo = new File(this.getDataFolder(), "config_cmd_info.yml");
    	File contentFolder = new File (this.getDataFolder() + File.separator + "chest-content");
    	
		// mkdirs creates chest-content together with any missing parent folders; an IOException
		// here is only logged and startup continues.
		if (!contentFolder.exists()) {
			try {
				contentFolder.mkdirs();
				contentFolder.createNewFile();
			} catch (IOException e1) {
				log.info("Failed to create folder \"chest-content\"");
			}
		}
		
		// Copied from the plugin jar with overwrite on, but only when absent, so edited command
		// descriptions used by pluginInfo are kept.
		if (!configCmdInfo.exists()) {
			configCmdInfo.getParentFile().mkdirs();
			saveResource("config_cmd_info.yml", true);
			log.info("Config (config_cmd_info.yml) file created");
		}

		// copyDefaults marks the bundled defaults for inclusion, and saveDefaultConfig writes the
		// bundled config.yml into the data folder when it is not there yet.
		if (!config.exists()) {
			log.info("Creating new config file...");
            this.getConfig().options().copyDefaults(true); // write values into config.yml
            this.saveDefaultConfig();
            log.info("Config file created");
		}
		
		// Also true right after the default file was written above. getString falls back to the
		// text "null" when update-message-on-start is missing, which never equals "true", so the
		// remote check is then skipped.
		if (config.exists()) {
			log.info("Config found");
			this.getConfig().options().copyDefaults(true);
        	if (getConfig().getString("update-message-on-start", "null").equalsIgnoreCase("true")) {
        		checkVersionFromConsole();
			}
		}
    }
	
	@Override
    public void onDisable()
    {
		log.info("ChestActions disabled");
    }
	/**
	 * Dispatches on command.getName(), the registered command name rather than the alias that was
	 * typed, compared ignoring case. Branches reply through config texts and return true; the
	 * final return false, which makes Bukkit print the command's usage, is reached only when no
	 * branch returned.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
		if(command.getName().equalsIgnoreCase("chest"))
		{
			if (sender.hasPermission("chestactions.chestopen"))
			{
				if (args.length == 3 || args.length == 4) //x, y, z OR x, y, z, hidingMessageInChat:true
				{				
				// The sender is cast to Player, so this command expects a player as sender; the
				// player's world and position feed the location below.
				Player p = (Player) sender;
					/* проверка на тильду "~" */
				Boolean FlagX = false; //задаём флаги для координат
				Boolean FlagY = false;
				Boolean FlagZ = false;
				char PlayerPos = '~'; //знак для определения координат
				// A leading tilde marks a coordinate as relative. Example: "~5" sets FlagX and
				// strips to "5"; "~" alone strips to an empty string, which the lines below turn
				// into "0".
				if(args[0].charAt(0) == PlayerPos){FlagX = true;}
				if(args[1].charAt(0) == PlayerPos){FlagY = true;}
				if(args[2].charAt(0) == PlayerPos){FlagZ = true;}	
				String sn0 = args[0].replace("~", ""); //строки для проверки на число
				String sn1 = args[1].replace("~", "");
				String sn2 = args[2].replace("~", "");
				if(args[0].equalsIgnoreCase("~")){sn0 = "0";} //просто тильда заменяется на нулевую координату
				if(args[1].equalsIgnoreCase("~")){sn1 = "0";}
				if(args[2].equalsIgnoreCase("~")){sn2 = "0";}
				
				// Only validates; the values are parsed again once all three pass. A bad value
				// such as "abc" or "~x" ends the command here, with the open-crds-error reply
				// unless the fourth argument is "true".
				try //проверка на число
				    { 
					Integer.parseInt(sn0); 
					Integer.parseInt(sn1);
					Integer.parseInt(sn2);
				    } 
					  catch (NumberFormatException e)
					{
						 if (args.length == 3) 
						 {
							p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-crds-error", "null"));
							return true;
						 }
						 else if (args.length == 4)
						 {
							String argSilent = args[3];
							if (!argSilent.equalsIgnoreCase("true"))
							{
								p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-crds-error", "null"));
								return true; 
							}
							else {return true;}							
						 }
						return true;
					} 
				
				World curWorld = p.getWorld(); //задаём текущий мир для локации сундука

				//считываем введённые координаты игроком
				int locx = Integer.parseInt(sn0);
				// After parsing, relative offsets are added to the player's block position.
				// Example: standing at block X 100 and typing "~-3" gives 100 + -3 = 97, while an
				// absolute "12" stays 12.
				int locy = Integer.parseInt(sn1); 
				int locz = Integer.parseInt(sn2);
				//координаты с тильдой отсчитываются от позиции игрока
				if (FlagX){locx = p.getLocation().getBlockX()+locx;}
				if (FlagY){locy = p.getLocation().getBlockY()+locy;}
				if (FlagZ){locz = p.getLocation().getBlockZ()+locz;}
				
				Location nloc = new Location (curWorld, locx, locy, locz); //объединяем всё в локацию
								
				Block b = nloc.getBlock();
				// The Material name as text, such as CHEST; comparing names lets both CHEST and
				// LEGACY_CHEST match. Opening also needs allow-chest to read "true"; a missing key
				// reads as "null" and blocks opening.
				String bType = "" + b.getType();
				
				/* блок == сундук и в конфиге разрешено открывать сундуки */
				if ((bType.equalsIgnoreCase("CHEST") || bType.equalsIgnoreCase("LEGACY_CHEST")) && getConfig().getString("allow-chest", "null").equalsIgnoreCase("true"))
				{
						// getBlockInventory is the inventory of this one chest block, so a double
						// chest shows only the half at the given coordinates.
						Chest chest = (Chest)b.getState();
						p.openInventory(chest.getBlockInventory());
						if(args.length == 3) //Если 3 аргумента, выводим сообщение в чат. если 4 - смотрим слово на 4
						{
							p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-crds", "null"));
						}
						if(args.length == 4) //если 4 аргумента (например: /chest 15 -56 0 true)
						{
							String argSilent = args[3];
							if(argSilent.equalsIgnoreCase("true")){return true;}
							else{p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-crds", "null"));return true;}
						}		
				}
				/* блок не является сундуком или сундуки запрещены */
				else 
				{
						if (args.length == 3) // если 3 аргумента, то пишем. если 4 - проверка на четвёртое слово
						{
							// Placeholders are filled from resolved values: {WRONG_BLOCK} gets the
							// Material name, and the coordinate tokens get absolute numbers, so
							// "~2" is reported as the computed block position.
							p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("block-not-chest-in-crds", "null").replace("{WRONG_BLOCK}", bType).replace("{BLOCK_X}", locx+"").replace("{BLOCK_Y}", locy+"").replace("{BLOCK_Z}", locz+""));
						}
						if (args.length == 4)
						{
							String argSilent = args[3];
							if(argSilent.equalsIgnoreCase("true")){return true;}
							else{p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("block-not-chest-in-crds", "null").replace("{WRONG_BLOCK}", bType).replace("{BLOCK_X}", locx+"").replace("{BLOCK_Y}", locy+"").replace("{BLOCK_Z}", locz+""));return true;}
						}	
				}
				}
				else
				{
					// Any argument count other than 3 or 4 lands here; {ARGS_COUNT} reports how
					// many were given.
					Player p = (Player) sender;
					p.getLocation().setPitch(0.0F);
					p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("required-all-args", "null").replace("{ARGS_COUNT}", args.length + ""));
					return true;
				}
				return true;
				}
				/* отсутствует право */
				Player p = (Player) sender;
				// Reached only without chestactions.chestopen, since every path inside the
				// permission block returns.
				p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
				return true;
		}
		
		/* TARGET ACTION -- */
		else if (command.getName().equalsIgnoreCase("chest-target"))	{
			if (sender.hasPermission("chestactions.chesttarget")) {
				/* имеем разрешение */
				if (args.length > -1){ //хотя бы 0 аргументов
					Player p = (Player) sender;
					// target-distance is read as text and parsed twice: first only to catch a
					// non-number, which is reported to the player and logged, then for use. It
					// falls back to 5 when the key is missing.
					try {Integer.parseInt(getConfig().getString("target-distance", "5"));} 
					catch (NumberFormatException e)
					{
						p.sendRawMessage("§c[ChestActions] Error distance. Look at the console");
						log.info("ERROR DISTANCE. You have set a non-numeric value for distance in the plugin config.");
						return true;
					}
					int maxDist = Integer.parseInt(getConfig().getString("target-distance", "5"));
					// A null transparent set makes only air see-through, so the ray stops at the
					// first non-air block within maxDist.
					Block b = p.getTargetBlock(null, maxDist);
					String bType = "" + b.getType();
					// Tested in order chest, ender chest, workbench; each needs its allow-* key
					// set to "true", and the workbench also needs chestactions.allow.workbench on
					// the player.
					if ((bType.equalsIgnoreCase("CHEST") || bType.equalsIgnoreCase("LEGACY_CHEST")) && //если блок == сундуку
							getConfig().getString("allow-chest", "null").equalsIgnoreCase("true")) //если в конфиге разрешается открывать сундук
					{
						Chest chest = (Chest)b.getState();
						p.openInventory(chest.getBlockInventory()); 
					if(args.length == 0){p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-target", "null"));return true;}
					else if(args.length > 0)
					{
						String argSilent = args[0];
						// With first argument "true" the reply is skipped and control falls
						// through to the shared return true after the chain.
						if(argSilent.equalsIgnoreCase("true")){;}
						else{p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-target", "null"));return true;}
					}
					}
					else if ((bType.equalsIgnoreCase("ENDER_CHEST") || bType.equalsIgnoreCase("LEGACY_ENDER_CHEST")) && //если блок == эндер сундуку
							getConfig().getString("allow-ender-chest", "null").equalsIgnoreCase("true")) //если в конфиге разрешается открывать эндер сундук
					{
						// Opens the player's own ender chest inventory; the targeted block only
						// decides that this branch runs, since ender chest contents belong to the
						// player.
						p.openInventory(p.getEnderChest());
						if(args.length == 0){p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-target", "null"));return true;}
						else if(args.length > 0)
						{
							String argSilent = args[0];
							if(argSilent.equalsIgnoreCase("true")){;}
							else{p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-target", "null"));return true;}
						}
					}
					else if ((bType.equalsIgnoreCase("WORKBENCH") || bType.equalsIgnoreCase("LEGACY_WORKBENCH"))
							&& getConfig().getString("allow-workbench", "null").equalsIgnoreCase("true")
							&& p.hasPermission("chestactions.allow.workbench")) //проверка разрешает ли конфиг открывать верстаки и на право игрока
					{
						// Traces the target again and opens a crafting view at its location.
						// isEnabled() is true while the plugin runs, so it is passed as the force
						// flag, which opens the view without requiring a workbench block there.
						p.openWorkbench(p.getTargetBlock(null, maxDist).getLocation(), isEnabled());
						if(args.length == 0){p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-target", "null"));return true;}
						else if(args.length > 0)
						{
							String argSilent = args[0];
							if(argSilent.equalsIgnoreCase("true")){;}
							else{p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-with-target", "null"));return true;}
						}	
					}
					else //блок не является сундуком
					{
						// Not-chest reply for zero arguments, or for one argument that is not
						// "true"; with two or more arguments neither branch runs and the command
						// ends without a message.
						if (args.length == 0) {p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("block-not-chest-in-target", "null"));return true;}
						else if (args.length == 1) 
						{
							String argSilent = args[0];
							if(argSilent.equalsIgnoreCase("true")){return true;}
							else{p.sendRawMessage(getConfig().getString("msgprefix", "Default value") + getConfig().getString("block-not-chest-in-target", "null"));return true;}
						}
					} 
					return true;
				}
				}
			else {
				Player p = (Player) sender;
				p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
				return true;
				}
		}
		
		/* chest-open by NAME*/
		else if (command.getName().equalsIgnoreCase("chest-open")) {
			// Needs a saved name plus either chestactions.chestname.open.all or
			// chestactions.chestname.open.<text>, where <text> is what getString returns for
			// saved-chests.<name>, or "null" when that key is absent.
			if ((args.length > 0) && 
					(sender.hasPermission("chestactions.chestname.open.all") || 
					 sender.hasPermission("chestactions.chestname.open." + getConfig().getString("saved-chests." + args[0], "null"))
					)
				){
				/* имеем разрешение */
					Player p = (Player) sender;
				try //проверка на число
				    { 
					// Coordinates come from saved-chests.<name>.x, .y and .z and default to "0",
					// so an unknown name resolves to block 0,0,0 in the player's world rather than
					// failing here.
					Integer.parseInt(getConfig().getString("saved-chests." + args[0] + ".x", "0"));
					Integer.parseInt(getConfig().getString("saved-chests." + args[0] + ".y", "0"));
					Integer.parseInt(getConfig().getString("saved-chests." + args[0] + ".z", "0"));
				    } 
					  catch (NumberFormatException e)
					{
						p.sendRawMessage("§c[ChestActions] Error coordinates. Look at the console");
						log.info("ERROR COORDINATES. You have set a non-numeric value for the saved chest in the plugin config.");
						return true;
					} 
					
					 int locX = Integer.parseInt(getConfig().getString("saved-chests." + args[0] + ".x", "0"));
					 int locY = Integer.parseInt(getConfig().getString("saved-chests." + args[0] + ".y", "0"));
					 int locZ = Integer.parseInt(getConfig().getString("saved-chests." + args[0] + ".z", "0"));	
					 Location nloc = new Location (p.getWorld(), locX, locY, locZ);
					 Block b = nloc.getBlock();
					 String bType = "" + b.getType();
					// Same chest, ender chest and workbench order as chest-target, but the
					// optional silence flag is the second argument because the first is the saved
					// name.
					if ((bType.equalsIgnoreCase("CHEST") && getConfig().getString("allow-chest", "null").equalsIgnoreCase("true")) || //если блок == сундуку
						 (bType.equalsIgnoreCase("LEGACY_CHEST") && getConfig().getString("allow-chest", "null").equalsIgnoreCase("true")))
					{
						Chest chest = (Chest)b.getState();
						p.openInventory(chest.getBlockInventory()); 
					 	if(args.length == 1){p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-saved-chest", "null"));return true;}
						else if(args.length > 1)
						{
							String argSilent = args[1];
							if(argSilent.equalsIgnoreCase("true")){return true;}
							else{p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-saved-chest", "null"));return true;}
						}						
					}
					else if ((bType.equalsIgnoreCase("ENDER_CHEST") && getConfig().getString("allow-ender-chest", "null").equalsIgnoreCase("true")) ||    //если блок == эндер сундуку
							 (bType.equalsIgnoreCase("LEGACY_ENDER_CHEST") && getConfig().getString("allow-ender-chest", "null").equalsIgnoreCase("true")))
					{
						p.openInventory(p.getEnderChest()); 
					 	if(args.length == 1){p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-saved-chest", "null"));return true;}
						else if(args.length > 1)
						{
							String argSilent = args[1];
							if(argSilent.equalsIgnoreCase("true")){return true;}
							else{p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-saved-chest", "null"));return true;}
						}						
					}
					else if ((bType.equalsIgnoreCase("WORKBENCH") || bType.equalsIgnoreCase("LEGACY_WORKBENCH"))
							&& getConfig().getString("allow-workbench", "null").equalsIgnoreCase("true")
							&& p.hasPermission("chestactions.allow.workbench")) //проверка разрешает ли конфиг открывать верстаки и на право игрока
					{
						p.openWorkbench(b.getLocation(), isEnabled());
						if(args.length == 1){p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-saved-chest", "null"));return true;}
						else if(args.length > 1)
						{
							String argSilent = args[1];
							if(argSilent.equalsIgnoreCase("true")){return true;}
							else{p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("open-saved-chest", "null"));return true;}
						}	
					}
					else if (args.length > 1)
					{
						// Reached when the saved block is none of the openable types. With a
						// second argument the no-chest reply depends on it not being "true"; with
						// exactly one argument the next branch replies. This block requires at
						// least one argument, so the two branches cover every count.
						String argSilent = args[1];
						if(argSilent.equalsIgnoreCase("true")){return true;}
						else{p.sendRawMessage(getConfig().getString("msgprefix", "Default value") + getConfig().getString("no-chest", "null"));return true;}
					}
					else if (
							(args.length == 1) ||
							(getConfig().isString(args[0]) != true))
						{p.sendRawMessage(getConfig().getString("msgprefix", "Default value") + getConfig().getString("no-chest", "null"));return true;}
				return true;
				}
			
				//проверки на права
				else if ((args.length > 0) && 
						(!sender.hasPermission("chestactions.chestname.open.all") || !sender.hasPermission("chestactions.chestname.open." + getConfig().getString("saved-chests." + args[0], "null")))
					)
					{
					// Reached with arguments only after the combined permission test above failed,
					// which means both the .all node and the per-name node are missing.
					Player p = (Player) sender;
					p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null")); 
					return true;
					}
				// No saved name was given.
				if	
				(args.length == 0)
				{
					Player p = (Player) sender;
					p.sendRawMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("absent-arguments-in-saved-chest-opening", "null")); 
					return true;
				}
				
		}
		else if (command.getName().equalsIgnoreCase("chestactions-execute"))
		{
			if (sender.hasPermission("chestactions.execute")) {	//проверка на разрешение пользователю
				if (args.length > 1)	{ //если аргументов больше 1
					// Joins every argument after the player name with single spaces, turns "-&"
					// into the section sign used for colour codes, and makes the target chat the
					// text with a leading slash so it runs as that player's command. Example:
					// "Steve give @p dirt 5" becomes "/give @p dirt 5" sent by Steve.
					String argPlayer = args[0]; //задать ник игрока для команды
					if (Bukkit.getPlayer(argPlayer) != null)	{
						Player targPlayer = Bukkit.getPlayer(argPlayer);
							StringBuilder sb = new StringBuilder();
				        for (int i = 1; i < args.length; i++)	{
				        sb.append(args[i]).append(' ');
				        }
				        // Drops the trailing space the loop leaves after the last word.
				        if (sb.length() > 0) {sb.deleteCharAt(sb.length()-1);}
				        

				        String cmdForPl = sb.toString();
				        targPlayer.chat("/" + cmdForPl.replace("-&", "§"));
				        // The confirmation goes to the sender; the target player receives nothing
				        // beyond what the command itself sends.
				        sender.sendMessage((getConfig().getString("msgprefix", "null") + getConfig().getString("cmd-launched-by-player", "null").replace("{TARGET_PLAYER}", args[0])));
			        return true;}

			        if (Bukkit.getPlayer(argPlayer) == null)	{
			        	sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("player-not-found", "null").replace("{TARGET_PLAYER}", args[0]));
				        return true;}
				}
					// With one or no argument there is no command to run.
					if (args.length < 2)//если кол-во аргументов меньше двух
					{
						sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("cmd-required-all-args", "null"));
						return true;
					}
			}
			else {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
				return true;
			}
		}
		
		else	if (command.getName().equalsIgnoreCase("chestactions-update")) //проверка на актуальность плагина
			{
			if (sender.hasPermission("chestactions.update")) {
			
			        	try {
			        		URL myUrl = new URL("https://pastebin.com/raw/CAcA8sHS"); //ссылка на страничку что бы по ней чекнуть версию
			        		Scanner scanner = new Scanner(myUrl.openStream());
			        		// The remote page gives three lines: a version line, a flag line and a
			        		// message line. Only the first decides the result; it must equal
			        		// "Actual version: " plus VersionNumber, ignoring case.
			        		String scan0 = scanner.nextLine();//сканер нэкст лайн присваивает локальной переменной информацию о версии
			        		String scan1 = scanner.nextLine();//новые строки из паст бина
			        		String scanNewMessage = scanner.nextLine();
			        		scanner.close();//закрываем сканер
			        		    if (scan0.equalsIgnoreCase("Actual version: " + VersionNumber))//если скан 0 == актуальной версии
			        		    {
				        			log.info("You have the latest version of the plugin.");
				        			sender.sendMessage("§6[ChestAct] §7You have the latest version of the plugin.");	
			        		    }	
					        	if (!scan0.equalsIgnoreCase("Actual version: " + VersionNumber)) //если не актуальная версия
					        	{	
					        		log.info("Plugin needs an update! Visit https://www.spigotmc.org/resources/95829");
					        		// If the second line starts with a space, the long reply is
					        		// sent with the third line, where "*" becomes the colour-code
					        		// sign and "|n" a line break; otherwise a short reply quotes
					        		// the remote version line.
					        		if (scan1.charAt(0) ==  " ".charAt(0)) {sender.sendMessage("§6[ChestAct] §c[!] §7Plugin needs an update!\n§6| §7Visit https://www.spigotmc.org/resources/95829 \n§6| §7Your version: §c"+VersionNumber+"§7. " + scan0 + " " + scanNewMessage.replace("*", "§").replace("|n","\n"));}
					        		else {sender.sendMessage("§6[ChestAct] §7Plugin needs an update! Visit https://www.spigotmc.org/resources/95829 \n§6| §7Your version: "+VersionNumber+"\n§6| §7"+scan0);}
					        		log.info("Sending tellraw message to player " + sender.getName());
					        		// Then sends a clickable tellraw line through pluginNews that
					        		// runs /chest-news.
					        		pluginNews(sender.getName(), scan0);
					        		}			
					     
			        		return true;
			        	} catch (MalformedURLException e) {
			        		// Both failures send the same reply; the prefix falls back to a
			        		// built-in text when msgprefix is missing.
			        		sender.sendMessage(getConfig().getString("msgprefix", "§6[ChestActions] §7") + "Failed to get information about the current version of the plugin. Visit https://www.spigotmc.org/resources/95829");
			        	} catch (IOException e) {
			        		sender.sendMessage(getConfig().getString("msgprefix", "§6[ChestActions] §7") + "Failed to get information about the current version of the plugin. Visit https://www.spigotmc.org/resources/95829");
			        	}
			        	return true;
			}
			else if (!sender.hasPermission("chestactions.update") )	{
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
				return true;
			}
			}
		/* enderchest & echest aliases */
		else	if (command.getName().equalsIgnoreCase("enderchest") || command.getName().equalsIgnoreCase("echest"))
		{
			// Without arguments either ender permission opens the sender's own ender chest; with a
			// player name only chestactions.player.enderchest.other opens that player's. The
			// own-chest path does not return, so it passes the denial checks below, which do not
			// match it, and ends at return true.
			if (((args.length == 0) && (sender.hasPermission("chestactions.player.enderchest.me") || (sender.hasPermission("chestactions.player.enderchest.other"))))) {
		        	Player p = (Player) sender;
					p.openInventory(p.getEnderChest());
			}
			if ((args.length > 0) && ((sender.hasPermission("chestactions.player.enderchest.other")))) {
					Player p = (Player) sender;
					String argPlayer = args[0];
					if (Bukkit.getPlayer(argPlayer) != null) 
					{
						Player targPlayer = Bukkit.getPlayer(argPlayer);
					    p.openInventory(targPlayer.getEnderChest());
					    return true;
					}
					if (Bukkit.getPlayer(argPlayer) == null)	{sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("player-not-found", "null").replace("{TARGET_PLAYER}", args[0]));}
					return true;
				}
				// Denial replies: no arguments and neither permission, or a name without the
				// .other permission.
				if ((args.length == 0) && ((!sender.hasPermission("chestactions.player.enderchest.me")) && (!sender.hasPermission("chestactions.player.enderchest.other")) )) {sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));}
				if ((args.length > 0) && ((!sender.hasPermission("chestactions.player.enderchest.other")) )) {sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));}
				return true;
		}
		else if (command.getName().equalsIgnoreCase("chest-close"))
		{
			// Closes whatever inventory view the named online player has open and confirms to the
			// sender; an offline or unknown name gives player-not-found.
			if ((args.length > 0) && ((sender.hasPermission("chestactions.chestclose"))))	{
				String argPlayer = args[0];
				if (Bukkit.getPlayer(argPlayer) != null) 	{
					Player targPlayer = Bukkit.getPlayer(argPlayer);
					targPlayer.closeInventory();
					sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("player-inv-closed", "null").replace("{TARGET_PLAYER}", args[0]));
				    return true;}
				
				if (Bukkit.getPlayer(argPlayer) == null)	{
					sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("player-not-found", "null").replace("{TARGET_PLAYER}", args[0]));
					return true;}
				return true;
			}
				// Permission but no name gives the not-enough-arguments reply; without permission
				// the denial is sent whatever the arguments.
				if ((args.length == 0) && (sender.hasPermission("chestactions.chestclose")))	{sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("default-not-enoug-args", "null"));return true;}
				if ((!sender.hasPermission("chestactions.chestclose")) )	{sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));}
				return true;
		}
		else if (command.getName().equalsIgnoreCase("chest-content"))
		{
			// Subcommands are tested one after another rather than as one chain, each with its own
			// argument-count rule, and share the prefix read once here. Console senders are
			// handled: world-based subcommands use the first loaded world when the sender is not
			// an online player.
			if ((args.length > 0) && (sender.hasPermission("chestactions.chest-content")))
			{
				String prefix = getConfig().getString("msgprefix", "null");
				// show needs x y z as args[1] to args[3]; any further arguments are ignored.
				if (args.length > 3)
				{ 
					if (args[0].equalsIgnoreCase("show"))
					{

						// Null for the console, since getPlayer by the sender's name finds no
						// online player.
						Player p = getServer().getPlayer(sender.getName());						
						try //проверка на число
					    { 
						Integer.parseInt(args[1]);
						Integer.parseInt(args[2]); 
						Integer.parseInt(args[3]);
					    } 
						  catch (NumberFormatException e)
						{
							sender.sendMessage(prefix + getConfig().getString("non-numeric-coords", "non-numeric coords"));
							return true;
						} 					
						
						World curWorld = null;
						// String.valueOf turns a null Player into the text "null", so
						// this tests whether the sender is an online player. Other senders use the
						// first loaded world.
						if (!String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null"))
						{
							curWorld = p.getWorld();
						}
						
						if (String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")) //отправитель не игрок - берём первый мир
						{
							curWorld = getServer().getWorlds().get(0);
						}
						
						Location nloc = new Location (curWorld, Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3])); //задаём локацию по координатам в аргументах
						Block b = nloc.getBlock();
						String bType = "" + b.getType();
						if (bType.equalsIgnoreCase("CHEST") || bType.equalsIgnoreCase("LEGACY_CHEST"))
						{
							Chest chest = (Chest)b.getState();
							sender.sendMessage(prefix+getConfig().getString("show-content-title", "null"));
							Integer SlotsNull = 0;
							// Covers slots 0 to 26, the size of a single chest. SlotsNull counts
							// empty slots, and the empty reply is sent once, when the 27th empty
							// slot is counted.
							for (int i = 0; i < 27; i++)
							{ 
								// An empty slot holds null, which String.valueOf turns into "null".
								if(String.valueOf(chest.getBlockInventory().getItem(i)).contentEquals("null")) {
										SlotsNull++;
										if (SlotsNull == 27)
										{ 
											sender.sendMessage(prefix + getConfig().getString("show-content-empty", "null"));
										}
										}
								else 
									{
										// Each filled slot is printed from the ItemStack text with
										// the class name and meta-type labels removed. Example:
										// slot 12 holding five dirt prints "12: {DIRT x 5}".
										if (i > 9) {sender.sendMessage("§6|§7 " + i + ": " + ("" + chest.getBlockInventory().getItem(i)).replace("ItemStack", "").replace("UNSPECIFIC_META:", "").replace("TILE_ENTITY_META:", "").replace("SPAWN_EGG_META:", "").replace("ENCHANTED_META:", "").replace("POTION_META:", "").replace("BANNER_META:", ""));}
										else              {sender.sendMessage("§6|§7  " + i + ": " + (chest.getBlockInventory().getItem(i) + "").replace("ItemStack", "").replace("UNSPECIFIC_META:", "").replace("TILE_ENTITY_META:", "").replace("SPAWN_EGG_META:", "").replace("ENCHANTED_META:", "").replace("POTION_META:", "").replace("BANNER_META:", ""));} // extra space aligns single-digit slots
									}
							}
							

						}		
						// For a non-chest, the block one step lower in X is checked too, and if it
						// is a chest the reply adds a hint. Example: asking for 10 64 5 while the
						// chest stands at 9 64 5 adds not-block-propmt with {BLOCK_X_PROPMT} set
						// to 9.
						if (!bType.equalsIgnoreCase("CHEST") && !bType.equalsIgnoreCase("LEGACY_CHEST")){
							Block b0 = new Location (curWorld, Integer.parseInt(args[1])-1, Integer.parseInt(args[2]), Integer.parseInt(args[3])).getBlock();
							if (!String.valueOf(b0.getType()).equalsIgnoreCase("CHEST") && !String.valueOf(b0.getType()).equalsIgnoreCase("LEGACY_CHEST")){
								sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
								}
							else{
								sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType) + "\n" + prefix + getConfig().getString("not-block-propmt", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_X_PROPMT}", Integer.parseInt(args[1])-1 + "").replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
							}
						}
					}
				}
				// show with fewer than four arguments gets its usage line.
				if (args.length < 4)
				{
					if (args[0].equalsIgnoreCase("show"))
					{
						sender.sendMessage(prefix + getConfig().getString("cmd-usage", "null").replace("{COMMAND_USAGE}", "§7/chest-content show <§fx§7> <§fy§7> <§fz§7>"));
					}	
				}
				
				// save needs x y z and a name: fewer than five arguments get the usage line, and a
				// name starting with "net:" is refused because that prefix selects remote loading
				// in load.
				if (args[0].equalsIgnoreCase("save"))
				{
					Player p = getServer().getPlayer(sender.getName());	
				if (args.length < 5)
				{
					sender.sendMessage(prefix + getConfig().getString("cmd-usage", "null").replace("{COMMAND_USAGE}", "§7/chest-content save <§fx§7> <§fy§7> <§fz§7> <§fANY_NAME§7>"));
				}
				if (args.length > 4)
				{
					try //проверка на число
				    { 
					Integer.parseInt(args[1]);
					Integer.parseInt(args[2]); 
					Integer.parseInt(args[3]);
				    } 
					  catch (NumberFormatException e)
					{
						sender.sendMessage(prefix + getConfig().getString("non-numeric-coords", "null"));
						return true;
					} 
					World curWorld = null;
					if (!String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null"))
					{
						curWorld = p.getWorld();
					}
					
					if (String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")) //отправитель не игрок - берём первый мир
					{
						curWorld = getServer().getWorlds().get(0);
					}
				Location nloc = new Location (curWorld, Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3])); //задаём локацию по координатам в аргументах
				Block b = nloc.getBlock();
				String bType = "" + b.getType();	
				if (String.valueOf(b.getType()).equalsIgnoreCase("CHEST") || String.valueOf(b.getType()).equalsIgnoreCase("LEGACY_CHEST")){
					Chest chest = (Chest)b.getState();
					sender.sendMessage(prefix +getConfig().getString("save-process", "null").replace("{CHEST_X}", args[1]).replace("{CHEST_Y}", args[2]).replace("{CHEST_Z}", args[3]));
					// The file starts with the header line "Saved chest", which load recognises
					// and skips.
					String content = "Saved chest";
					Integer SlotsNull = 0;
					if (!args[4].startsWith("net:"))
					{
						// the name becomes a file name, so path and reserved characters are rejected
						if(!args[4].contains(":") & !args[4].contains("/") & !args[4].contains("\\") & !args[4].contains("*") & !args[4].contains("\"") & !args[4].contains("<") & !args[4].contains(">") & !args[4].contains("|"))
						{
							for (int i = 0; i < 27; i++){
							if(!String.valueOf(chest.getBlockInventory().getItem(i)).contentEquals("null"))
							{		
									// One line per filled slot: index, the ItemStack text with
									// braces turned to spaces and "ItemStack " removed, then ",
									// dur=" and the durability. Example: five dirt in slot 3 gives
									// "3 DIRT x 5 , dur=0". When item meta adds an inner closing
									// brace the text ends in two spaces before ", dur=", and the
									// last replace collapses them.
									content += ("\n" + i + " " + String.valueOf(chest.getBlockInventory().getItem(i)).replace("{", " ").replace("}", " ").replace("ItemStack ", "") + ", dur=" + chest.getBlockInventory().getItem(i).getDurability()).replace("  , dur=", ", dur=");
									}	
							else 
							{
								SlotsNull++;
								// When all 27 slots are empty the whole text becomes "Empty
								// content", replacing the header; load skips that line too.
								if (SlotsNull == 27)
								{ 
								content = "Empty content";
								}
							}
								// The write happens inside the loop after the last slot.
								// Files.write creates the file or truncates an existing one, so
								// saving under a name already used replaces it. The extension
								// comes from saved-chests-format, default ".txt".
								if (i == 26) {
									String path = getDataFolder() + File.separator + "chest-content" + File.separator + args[4] + getConfig().getString("saved-chests-format", ".txt");
									try {
										Files.write(Paths.get(path), content.getBytes());
										// The reported path uses forward slashes whatever the
										// platform separator is.
										sender.sendMessage(prefix +getConfig().getString("save-process-success", "null").replace("{PATH}", path.replace("\\", "/")));
									    return true;
									} catch (IOException e) {sender.sendMessage(prefix + getConfig().getString("save-error", "null"));}	
								}

							}
						}
						else {sender.sendMessage(getConfigMsg("msgprefix") + getConfigMsg("save-unacceptable-symbols"));}
					 }
						else {sender.sendMessage(getConfigMsg("msgprefix") + getConfigMsg("save-net-impossible"));}
					}
				// Same neighbour hint as in show: the block one step lower in X is suggested when
				// it is a chest.
				if (!bType.equalsIgnoreCase("CHEST") && !bType.equalsIgnoreCase("LEGACY_CHEST")){
					Block b0 = new Location (curWorld, Integer.parseInt(args[1])-1, Integer.parseInt(args[2]), Integer.parseInt(args[3])).getBlock();
					if (!String.valueOf(b0.getType()).equalsIgnoreCase("CHEST") && !String.valueOf(b0.getType()).equalsIgnoreCase("LEGACY_CHEST")){
						sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
						}
					else{
						sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType) + "\n" + prefix + getConfig().getString("not-block-propmt", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_X_PROPMT}", Integer.parseInt(args[1])-1 + "").replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
					}
				}
				}
				}
				if (args.length > 0) {
				// load writes the saved slots over the chest and leaves other slots as they are;
				// loadfull first clears the chest. A name starting with "net:" goes, without the
				// prefix and lowercased, to LoadChestContentFromNet.
				if (args[0].equalsIgnoreCase("load") || (args[0].equalsIgnoreCase("loadfull")))
				{
					Player p = getServer().getPlayer(sender.getName());	
				// Fewer than five arguments get the usage line plus the net-prompt hint.
				if (args.length < 5)
				{
					sender.sendMessage(prefix + getConfig().getString("cmd-usage", "null").replace("{COMMAND_USAGE}", "§7/chest-content load <§fx§7> <§fy§7> <§fz§7> <§fCHEST_FILE_NAME§7>") + "\n" + getConfigMsg("net-prompt"));
				}
				if (args.length > 4)
				{
					try //проверка на число
				    { 
					Integer.parseInt(args[1]);
					Integer.parseInt(args[2]); 
					Integer.parseInt(args[3]);
				    } 
					  catch (NumberFormatException e)
					{
						sender.sendMessage(prefix + getConfig().getString("non-numeric-coords", "null"));
						return true;
					} 
					World curWorld = null;
					if (!String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null"))
					{
						curWorld = p.getWorld();
					}
					
					if (String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")) //отправитель не игрок - берём первый мир
					{
						curWorld = getServer().getWorlds().get(0);
					}
					Location nloc = new Location (curWorld, Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3])); //задаём локацию по координатам в аргументах
					Block b = nloc.getBlock();
					String bType = "" + b.getType();
				if (String.valueOf(b.getType()).equalsIgnoreCase("CHEST") || String.valueOf(b.getType()).equalsIgnoreCase("LEGACY_CHEST")){
					Chest chest = (Chest)b.getState();
					if (args[4].startsWith("net:")){
						LoadChestContentFromNet(p, args[4].replace("net:","").toLowerCase(), args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
					}
					else
					{
					String path = getDataFolder() + File.separator + "chest-content" + File.separator + args[4] + getConfig().getString("saved-chests-format", ".txt");
					File fileCheck = new File(path);
					// The file must exist and, after canonical resolution, lie under
					// chest-content. Example: the name "../config" resolves to the data folder
					// itself and gets load-exist-error.
					if (fileCheck.exists() && isInsideFolder(new File(getDataFolder(), "chest-content"), fileCheck)){
					try (
						  // create an InputStream for the file
						  InputStream fileStream = new FileInputStream(path);
						  // create an InputStreamReader for the InputStream
						  InputStreamReader fileReader = new InputStreamReader(fileStream, Charset.forName("UTF-8"));
						  // create an BufferedReader for the InputStreamReader
						  BufferedReader br = new BufferedReader(fileReader)) {
						  String line;
								sender.sendMessage(prefix +getConfig().getString("load-process", "null"));
								// Clearing happens before any line is read, so loadfull with a
								// file holding only the header leaves the chest empty.
								if(args[0].equalsIgnoreCase("loadfull")){chest.getBlockInventory().clear();}
						      while ((line = br.readLine()) != null) {
						    	// The header line and the text of an empty chest, both written by
						    	// save, are skipped; every other line is parsed as an item line.
						    	if(!line.equalsIgnoreCase("Saved chest") && !line.equalsIgnoreCase("Empty content"))
						    	{
								  String[] element = line.split(" ");
								  // Fields split on single spaces: element[0] is the slot,
								  // element[1] the Material name and element[3] the amount.
								  // Example: "3 DIRT x 5 , dur=0" gives slot 3, DIRT and amount 5;
								  // with meta the amount reads "5," and the comma is removed.
								  ItemStack itemForReplace0 = new ItemStack (Material.getMaterial(element[1].toUpperCase()), Integer.parseInt(element[3].replace(",", "")));
				        		  	ItemMeta itemMeta = itemForReplace0.getItemMeta();
				        		  	
					        	   if(line.indexOf("display-name=") > 0) {
					        		   // The display name is the text after "display-name=" up to
					        		   // the next ", ". Trace: "Foo, lore=[a, b], dur=0" splits at
					        		   // "=" into "Foo, lore", gets "=" appended, and splitting at
					        		   // ", " leaves "Foo".
					        		   String[] NameParts = line.substring(line.indexOf("display-name=") + "display-name=".length(), line.length()).trim().split("=");
					        		   String NameField = NameParts[0] + "=";
					        		   String[] NameEnd = NameField.split(", ");
					        		   itemMeta.setDisplayName(NameEnd[0]);//имя
					        	   }
					        	   
					        	   if(line.indexOf("lore=[") > 0) {
					        		   // Lore is everything between "lore=[" and the first "]" in
					        		   // the line, split at ", ". Example: "lore=[a, b]" gives the
					        		   // lines "a" and "b".
					        		   String Lore = line.substring(line.indexOf("lore=[") + "lore=[".length(), line.indexOf("]")).trim();
					        		   String[] Lores = Lore.split(", ");
					        		   List<String> Lores2 = Arrays.asList(Lores);
					        		   itemMeta.setLore(Lores2);
					        	   }
					        	   
					        	   if(line.indexOf("Unbreakable=true") > 0) {
											  itemMeta.setUnbreakable(true);
					        	   }
					        	   
					        	   if(line.indexOf("skull-owner=") > 0) {
						        		   // The owner name runs from "skull-owner=" to the next
						        		   // comma. Trace: "skull-owner=Steve, dur=0" loses its
						        		   // tail from the comma, then the key, leaving "Steve";
						        		   // the meta is then cast to SkullMeta.
						        		   String TheOwner =  line.substring(line.indexOf("skull-owner="));
						        		   TheOwner = TheOwner.replace(TheOwner.substring(TheOwner.indexOf(",")), "");
						        		   TheOwner = TheOwner.replace("skull-owner=", "");
											  SkullMeta itemMetaSkull = (SkullMeta) itemMeta;
											  itemMetaSkull.setOwner(TheOwner);
							        		   itemForReplace0.setItemMeta(itemMetaSkull);
					        	   }
					        	   
					        		// Durability is the text after "dur=" up to the end of the
					        		// line, so dur must be the last field, as save writes it.
					        		itemForReplace0.setItemMeta(itemMeta);
					        		itemForReplace0.setDurability((short)Integer.parseInt(line.substring(line.indexOf("dur=") + "dur=".length(), line.length()).trim()));
							  // The slot comes from the line's first field, so lines can appear in
							  // any order and a later line for the same slot overwrites an earlier
							  // one.
							  chest.getBlockInventory().setItem(Integer.parseInt(element[0].replace(",", "")), itemForReplace0);
						    	}
						    }
						    } catch (FileNotFoundException e) {
						    	sender.sendMessage(prefix + getConfig().getString("load-error", "null"));
						    }
						      catch (IOException e) {
						    	sender.sendMessage(prefix + getConfig().getString("load-error", "null"));
						    }
					}
					else
					{
						sender.sendMessage(prefix + getConfig().getString("load-exist-error", "null").replace("{NAME}", args[4]));
					}
					
					}}
				// Same neighbour hint as in show and save.
				if (!bType.equalsIgnoreCase("CHEST") && !bType.equalsIgnoreCase("LEGACY_CHEST")){
					Block b0 = new Location (curWorld, Integer.parseInt(args[1])-1, Integer.parseInt(args[2]), Integer.parseInt(args[3])).getBlock();
					if (!String.valueOf(b0.getType()).equalsIgnoreCase("CHEST") && !String.valueOf(b0.getType()).equalsIgnoreCase("LEGACY_CHEST")){
						sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
					}
					else{
						sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType) + "\n" + prefix + getConfig().getString("not-block-propmt", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_X_PROPMT}", Integer.parseInt(args[1])-1 + "").replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
				}
			}
				}
				}
				}
				// Lists the files in chest-content with index, base name and extension, sending
				// the whole list as one message once the last entry is added; an empty folder gets
				// no-chest-content-files.
				if (args[0].equalsIgnoreCase("files"))
				{
				       File dir = new File(getDataFolder() + File.separator + "chest-content");
				       File[] arrFiles = dir.listFiles();
				    List<File> lst = Arrays.asList(arrFiles);
				    String fileLine = null;
				    String fileLineName = null;
				    String filesText = "";
				    if (lst.size() > 0) {sender.sendMessage(prefix + getConfig().getString("list-of-files", "null"));}
				       for (int i = 0; i < lst.size(); i++) {
				    	   dir = new File (lst.get(i)+"");
				    	   // The file's own name, without its folder.
				    	   fileLine = lst.get(i).getName();
				    	   // Cuts the extension and its dot: "base.txt" has extension "txt", so
				    	   // 8-3-1 = 4 characters remain, giving "base". A name with no dot keeps all of it.
				    	   fileLineName = fileLine.substring(0,fileLine.length()-getFileExtension(dir).length()-(fileLine.lastIndexOf(".") > 0 ? 1 : 0));
				    	   
				    	   // A file with no extension still shows a trailing dot, since its
				    	   // extension text is empty.
				    	   filesText += "§6" + i +": " + "§f" + fileLineName+"§8."+getFileExtension(dir) + "\n";
				    	   if (i == lst.size()-1)
				    	   {
				    		   sender.sendMessage(filesText);
				    		   filesText = null;
				    	       return true;
				    	   }
				    	   
				       }       
					if (lst.size() == 0) {
						sender.sendMessage(prefix + getConfig().getString("no-chest-content-files", "null"));
						}
				}
				// replace needs x y z, a slot and an item: args[5] is either "hand" or a numeric
				// legacy item id, optionally followed by a count and a data value. The four
				// numbers are checked before any world lookup.
				if (args.length > 5)
				{
					if (args[0].equalsIgnoreCase("replace"))
					{
					Player p = getServer().getPlayer(sender.getName());	
					try //проверка на число
				    { 
					Integer.parseInt(args[1]);
					Integer.parseInt(args[2]); 
					Integer.parseInt(args[3]);
					Integer.parseInt(args[4]);
				    } 
					  catch (NumberFormatException e)
					{
						sender.sendMessage(prefix + getConfig().getString("non-numeric-coords", "null"));
						return true;
					} 
					World curWorld = null;
					if (!String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null"))
					{
						curWorld = p.getWorld();
					}
					
					if (String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")) //отправитель не игрок - берём первый мир
					{
						curWorld = getServer().getWorlds().get(0);
					}
					Location nloc = new Location (curWorld, Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3])); //задаём локацию по координатам в аргументах
					Block b = nloc.getBlock();
					String bType = "" + b.getType();
					if (bType.equalsIgnoreCase("CHEST") || bType.equalsIgnoreCase("LEGACY_CHEST")){
						Chest chest = (Chest)b.getState();
						// Slots outside 0 to 26 get wrong-slot; the later branches repeat the
						// range test, so none of them runs.
						if (Integer.parseInt(args[4]) <= -1|| Integer.parseInt(args[4]) >= 27)  {sender.sendMessage(prefix + getConfig().getString("wrong-slot", "null").replace("{SLOT}", args[4]));}
						
						// hand needs an online player; the console is told it cannot use it.
						if ((Integer.parseInt(args[4]) > -1 && Integer.parseInt(args[4]) < 27) && args[5].equalsIgnoreCase("hand") && String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")){
							sender.sendMessage(prefix + getConfig().getString("console-use-hand-error", "null"));
						}
						
						if ((Integer.parseInt(args[4]) > -1 && Integer.parseInt(args[4]) < 27) && args[5].equalsIgnoreCase("hand") && !String.valueOf(getServer().getPlayer(sender.getName())).equalsIgnoreCase("null")){
							// Puts the stack the player holds into the slot and reports its type,
							// numeric id, durability and count.
							chest.getBlockInventory().setItem(Integer.parseInt(args[4]), p.getItemInHand());
							sender.sendMessage(prefix + getConfig().getString("item-replaced", "null").replace("{SLOT}", args[4]).replace("{NEW_ITEM}", p.getItemInHand().getType() + "").replace("{NEW_ITEM_ID}", p.getItemInHand().getTypeId() + "").replace("{DATA}", p.getItemInHand().getDurability() + "").replace("{COUNT}", p.getItemInHand().getAmount() + ""));
						}
						
						if ((Integer.parseInt(args[4]) > -1 && Integer.parseInt(args[4]) < 27) && !args[5].equalsIgnoreCase("hand")){
							try //проверка на число
						    { 
							Integer.parseInt(args[5]);
						    } 
							  catch (NumberFormatException e)
							{
								sender.sendMessage(prefix + getConfig().getString("non-numeric-id", "null"));
								return true;
							}
							

      						// Builds the item from a numeric id through the deprecated id
      						// constructor with amount 1; this stack is placed only when there are
      						// exactly six arguments.
      						ItemStack itemForReplace = new ItemStack (Integer.parseInt(args[5]));
      						
      						// The argument count selects the form: six gives count 1 and data 0,
      						// seven adds a count, eight adds count and data. Example: "replace 10
      						// 64 5 0 264 3" puts a stack of id 264 with amount 3 into slot 0. More
      						// than eight arguments match none of these forms, so the slot stays
      						// unchanged.
      						if(args.length == 6){
								chest.getBlockInventory().setItem(Integer.parseInt(args[4]), itemForReplace);
								sender.sendMessage(prefix + getConfig().getString("item-replaced", "null").replace("{SLOT}", args[4]).replace("{NEW_ITEM}", chest.getBlockInventory().getItem(Integer.parseInt(args[4])).getType() + "").replace("{NEW_ITEM_ID}", args[5]).replace("{DATA}", "0").replace("{COUNT}", "1"));
							}
													
      						if(args.length == 7){
      							
          						try //проверка на число
          					    { 
          						Integer.parseInt(args[6]);
          					    } 
          						  catch (NumberFormatException e)
          						{
          							sender.sendMessage(prefix + getConfig().getString("non-numeric-count", "null"));
          							return true;
          						}
          						
          						try
          						{
          				      		// A second parse guard; a commons-lang UnhandledException from
          				      		// building or placing the stack is reported with id-bug.
          				      		ItemStack itemForReplace0 = new ItemStack (Integer.parseInt(args[5]), Integer.parseInt(args[6]));
          							chest.getBlockInventory().setItem(Integer.parseInt(args[4]), itemForReplace0);
          						}
          						catch (NumberFormatException e)
          						{
          							sender.sendMessage(prefix + getConfig().getString("non-numeric-count", "null"));
          							return true;
          						}
          						catch (UnhandledException e)
          						{
          							sender.sendMessage(prefix + getConfig().getString("id-bug","Error: id bug :("));
          							return true;
          						}
								sender.sendMessage(prefix + getConfig().getString("item-replaced", "null").replace("{SLOT}", args[4]).replace("{NEW_ITEM}", chest.getBlockInventory().getItem(Integer.parseInt(args[4])).getType() + "").replace("{NEW_ITEM_ID}", args[5]).replace("{DATA}", "0").replace("{COUNT}", args[6]));
							}
      						
      						if(args.length == 8){
      							
          						try //проверка на число
          					    { 
          						Integer.parseInt(args[7]);
          					    } 
          						  catch (NumberFormatException e)
          						{
          							sender.sendMessage(prefix + getConfig().getString("non-numeric-data", "null"));
          							return true;
          						}
								
      				      	// The data value is cast to short, the type ItemStack takes for damage
      				      	// values.
      				      	ItemStack itemForReplace1 = new ItemStack (Integer.parseInt(args[5]), Integer.parseInt(args[6]), (short) Integer.parseInt(args[7]));
							chest.getBlockInventory().setItem(Integer.parseInt(args[4]), itemForReplace1);
							sender.sendMessage(prefix + getConfig().getString("item-replaced", "null").replace("{SLOT}", args[4]).replace("{NEW_ITEM}", chest.getBlockInventory().getItem(Integer.parseInt(args[4])).getType() + "").replace("{NEW_ITEM_ID}", args[5]).replace("{DATA}", args[7]).replace("{COUNT}", args[6]));
							}
							}
					}
					// Same neighbour hint as in the other subcommands.
					if (!bType.equalsIgnoreCase("CHEST") && !bType.equalsIgnoreCase("LEGACY_CHEST")){
						Block b0 = new Location (curWorld, Integer.parseInt(args[1])-1, Integer.parseInt(args[2]), Integer.parseInt(args[3])).getBlock();
						if (!String.valueOf(b0.getType()).equalsIgnoreCase("CHEST") && !String.valueOf(b0.getType()).equalsIgnoreCase("LEGACY_CHEST")){
							sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
						}
						else{
							sender.sendMessage(prefix + getConfig().getString("not-block", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType) + "\n" + prefix + getConfig().getString("not-block-propmt", "null").replace("{BLOCK_X}", args[1]).replace("{BLOCK_X_PROPMT}", Integer.parseInt(args[1])-1 + "").replace("{BLOCK_Y}", args[2]).replace("{BLOCK_Z}", args[3]).replace("{WRONG_BLOCK}", bType));
					}
				}
				}
				}
				// replace with fewer than six arguments gets its usage line.
				if ((args.length < 6) && (args[0].equalsIgnoreCase("replace"))) {
					sender.sendMessage(prefix + getConfig().getString("cmd-usage", "null").replace("{COMMAND_USAGE}", "§7/chest-content replace <§fx§7> <§fy§7> <§fz§7> <§fslot number§7> <§fid of item§7/§fhand§7> [§fcount§7] [§fdata§7]"));
				}
				
				// Lists the remote contents that load accepts with the net: prefix.
				if (args[0].equalsIgnoreCase("netlist"))
				{
					showNetList(sender);
				}
				}
				// Usage fallback for no arguments or an unknown subcommand. In the second
				// alternative the permission test runs first, so args[0] is read only when
				// arguments exist: with no arguments and permission the first alternative already
				// matched.
				if ((args.length == 0 && sender.hasPermission("chestactions.chest-content")) ||
					(sender.hasPermission("chestactions.chest-content") &&
						!(args[0].equalsIgnoreCase("show"))  &&
						!(args[0].equalsIgnoreCase("replace")) &&
						!(args[0].equalsIgnoreCase("save")) &&
						!(args[0].equalsIgnoreCase("load")) &&
						!(args[0].equalsIgnoreCase("loadfull")) &&
						!(args[0].equalsIgnoreCase("files")) &&
						!(args[0].equalsIgnoreCase("netlist"))
						)
					)
				{
						sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("cmd-usage", "null").replace("{COMMAND_USAGE}", "§7/chest-content <§fshow§7/§freplace§7/§fsave§7/§fload§7/§floadfull§7/§ffiles§7/§fnetlist§7>"));
				}
				// Denial for any chest-content call without chestactions.chest-content.
				if (!sender.hasPermission("chestactions.chest-content")) 
				{
					sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
				}
				return true;

		}
		else if (command.getName().equalsIgnoreCase("chest-remover")) {
		    if (sender.hasPermission("chestactions.chest-remover")) { 
		    	Player p = (Player) sender; //создаём переменную игрока
		    	// Opens a new inventory with no holder, sized by slots-count (default 9; Bukkit
		    	// accepts only multiples of 9) and titled by remover-name.
		    	p.openInventory(Bukkit.createInventory(null, Integer.parseInt(getConfig().getString("slots-count", "9")), "" + getConfig().getString("remover-name", "[ChestActions] chest-remover")));/* инвентарь, очищаемый при закрытии */
		    	return true;
		    }
		    else {
		    	sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
		    	return true;
		    }
		}
		
		else	if (command.getName().equalsIgnoreCase("chestactions-do"))
		{
			// Needs a target name and an action; the action is matched ignoring case against
			// SetHealth, AddHealth, Glowing, CloseInv and OpenInv or OpenInventory.
			if ((args.length > 1) && (sender.hasPermission("chestactions.chestactions-do")))	{
				String argPlayer = args[0];
				if (Bukkit.getPlayer(argPlayer) != null) 	{
					Player targPlayer = Bukkit.getPlayer(argPlayer);
					String DoAction = args[1];
					if	(DoAction.equalsIgnoreCase("SetHealth")){
						if (args.length > 2){
						// SetHealth keeps the value between 0 and max health, with a comma
						// accepted as the decimal point. Example with max 20: "7,5" sets 7.5, "25"
						// sets 20 and reports 20.0, and "-3" sets 0.
						Double ParamAction =  Double.parseDouble(args[2].replace(",", "."));//	act-set-health
						if(!(ParamAction > targPlayer.getMaxHealth()) && ParamAction > 0){targPlayer.setHealth(ParamAction);sender.sendMessage((getConfig().getString("msgprefix", "null") + getConfig().getString("act-set-health", "null").replace("{TARGET_PLAYER}", args[0]).replace("{ACT_PARAM}", args[2].replace(",", "."))));return true;}
						else if(ParamAction > targPlayer.getMaxHealth())  {targPlayer.setHealth(targPlayer.getMaxHealth());sender.sendMessage((getConfig().getString("msgprefix", "null") + getConfig().getString("act-set-health", "null").replace("{TARGET_PLAYER}", args[0]).replace("{ACT_PARAM}", targPlayer.getMaxHealth() + "")));return true;}
						else if(ParamAction < 0 || ParamAction == 0){targPlayer.setHealth(0);sender.sendMessage((getConfig().getString("msgprefix", "null") + getConfig().getString("act-set-health", "null").replace("{TARGET_PLAYER}", args[0]).replace("{ACT_PARAM}", "0")));return true;}
						}
						if (args.length < 3){sender.sendMessage((getConfig().getString("msgprefix", "null") + getConfig().getString("default-not-enoug-args", "null")));}
					}
					
					else if	(DoAction.equalsIgnoreCase("OpenInv") || DoAction.equalsIgnoreCase("OpenInventory"))	{
				    	// Opens the target player's inventory for the sender, who is cast to
				    	// Player.
				    	Player p = (Player) sender; //создаём переменную игрока
				    	p.openInventory(targPlayer.getInventory());
				    }
					
					else if	(DoAction.equalsIgnoreCase("AddHealth")){
						if (args.length > 2){
						// AddHealth adds the value but never exceeds max health or goes below 0.
						// Example at 10 health with max 20: "5" gives 15; "-15" would give -5, so
						// health is set to 0 and the reported change is -10.0.
						if (!(targPlayer.getHealth() + Double.parseDouble(args[2].replace(",", ".")) < 0))
						{
							Double ParamAction =  Double.parseDouble(args[2].replace(",", "."));//	act-add-health
					    	targPlayer.setHealth(Math.min(targPlayer.getHealth() + ParamAction, targPlayer.getMaxHealth()));sender.sendMessage((getConfig().getString("msgprefix", "null") + getConfig().getString("act-add-health", "null").replace("{TARGET_PLAYER}", args[0]).replace("{ACT_PARAM}", args[2].replace(",", "."))));return true;
						}
						else if	(targPlayer.getHealth() + Double.parseDouble(args[2].replace(",", ".")) < 0){sender.sendMessage((getConfig().getString("msgprefix", "null") + getConfig().getString("act-add-health", "null").replace("{TARGET_PLAYER}", args[0]).replace("{ACT_PARAM}", -targPlayer.getHealth() + "")));targPlayer.setHealth(0);}
						}
						if (args.length < 3){sender.sendMessage((getConfig().getString("msgprefix", "null") + getConfig().getString("default-not-enoug-args", "null")));}
				    }
					else if	(DoAction.equalsIgnoreCase("Glowing")){
						if (args.length > 2){
						// Only "1" and "0" change glowing; any other value sends nothing but still
						// returns true.
						if (args[2].equalsIgnoreCase("1")){targPlayer.setGlowing(true);sender.sendMessage((getConfig().getString("msgprefix", "null") + getConfig().getString("act-glow", "null").replace("{TARGET_PLAYER}", args[0]).replace("{ACT_PARAM}", args[2])));}
						if (args[2].equalsIgnoreCase("0")){targPlayer.setGlowing(false);sender.sendMessage((getConfig().getString("msgprefix", "null") + getConfig().getString("act-glow", "null").replace("{TARGET_PLAYER}", args[0]).replace("{ACT_PARAM}", args[2])));}
					    	return true;
						}
						else if(args.length < 3){sender.sendMessage((getConfig().getString("msgprefix", "null") + getConfig().getString("default-not-enoug-args", "null")));}
				    }
					
				    else if	(DoAction.equalsIgnoreCase("CloseInv"))
				    {
				    	targPlayer.closeInventory();sender.sendMessage((getConfig().getString("msgprefix", "null") + getConfig().getString("act_closeinv", "null").replace("{TARGET_PLAYER}", args[0])));
					    return true;				
				    }
				    
				    else if ((!DoAction.equalsIgnoreCase("SETHEALTH")) && (!DoAction.equalsIgnoreCase("GLOWING")) && (!DoAction.equalsIgnoreCase("ADDHEALTH")) && (!DoAction.equalsIgnoreCase("CLOSEINV")) && (!DoAction.equalsIgnoreCase("OPENINV")))
				    {
				    	sender.sendMessage((getConfig().getString("msgprefix", "null") + getConfig().getString("act-not-found", "null (act-not-found)").replace("{YOUR_ACTION}", args[1]).replace("{TARGET_PLAYER}", args[0])));
				    	return true;
				    }
				}
				
				// The target name matched no online player.
				if (Bukkit.getPlayer(argPlayer) == null)
				{
					sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("player-not-found", "null").replace("{TARGET_PLAYER}", args[0]));
					return true;
				}
			}
			else if ((args.length < 3) && (sender.hasPermission("chestactions.chestactions-do")))
			{
				// Zero or one argument with permission gets not-enough-args.
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("default-not-enoug-args", "null"));
				return true;
			}
			// Without the permission the denial is sent whatever the arguments.
			if (!sender.hasPermission("chestactions.chestactions-do"))
			{
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
			}
			return true;
		}
		else if (command.getName().equalsIgnoreCase("chestactions-reload"))	{
			if (sender.hasPermission("chestactions.reload")) {
				// reloadConfig reads config.yml from disk again, and the reply uses the reloaded
				// values, so the built-in plugin-reload text, which warns of a config error,
				// appears only when the reloaded config lacks that key.
				log.info("plugin config reload...");
				reloadConfig();
				log.info("plugin config reloaded");
				sender.sendMessage(getConfig().getString("msgprefix", "§6[ChestAct] ") + getConfig().getString("plugin-reload", "§7Plugin reloaded. §c(Error in configuration!) Don't use tabs and don't leave characters or words just like that.") );
				// Checked after the reload, so a deleted config.yml gives an extra warning to both
				// the log and the sender.
				File config = new File(this.getDataFolder(), "config.yml");
		    	if (!config.exists()) {
		    		log.warning("Plugin configuration not found!");
		    		sender.sendMessage("§6[ChestAct] §cPlugin configuration not found!");		
		    	}
				return true;
			}
			if (!sender.hasPermission("chestactions.reload")) {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
				return true;
			}
			}
		else if (command.getName().equalsIgnoreCase("chestactions-list")) {
			if (sender.hasPermission("chestactions.list")) {
		        	// The action list is built from act_list and act_0 to act_4, each with a
		        	// fallback text naming its own key.
		        	sender.sendMessage( getConfig().getString("msgprefix", "§6[ChestAct] ") + "ChestActions plugin §fv" + VersionNumber +"\n§6| §7" + getConfig().getString("act_list", "List of available actions") + "\n§6|§f SetHealth§7" + getConfig().getString("act_0", " - act_0") + "\n§6|§f AddHealth§7" + getConfig().getString("act_1", " - act_1") + "\n§6|§f Glowing §7" + getConfig().getString("act_2", " - act_2") + "\n§6|§f CloseInv§7" + getConfig().getString("act_3", " - act_3") + "\n§6|§f OpenInv§7" + getConfig().getString("act_4", " - act_4"));
					return true;
			}
			if (!sender.hasPermission("chestactions.list")) {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
				return true;
			}
			}
		else if (command.getName().equalsIgnoreCase("chestactions")) {
			if (sender.hasPermission("chestactions.info")) {	
			// Players get the clickable list built by pluginInfo; a sender named CONSOLE or
			// @CONSOLE gets a plain text list, since tellraw addresses a player by name.
			if (!(sender.getName().equalsIgnoreCase("CONSOLE") || sender.getName().equalsIgnoreCase("@CONSOLE"))) {pluginInfo(sender.getName(), getDataFolder() + "", getConfig().getString("msgprefix", "§6[ChestAct] "));
			return true;
			}
			else {sender.sendMessage( getConfig().getString("msgprefix", "§6[ChestAct] ") + "ChestActions plugin §fv" + VersionNumber);
		        	sender.sendMessage("§6|§f /chestactions §7- info and help" + "\n§6|§f /chestactions-reload §7- reload config" + "\n§6|§f /chestactions-update §7- " + "check if there are new versions of the plugin" + "\n§6|§f /chestactions-execute <player> <command> §7- " + "execute a command on behalf of a player" + "\n§6|§f /chest-open <any_name> [hide message:true] §7- " + "Open the chest saved in the config" + "\n§6|§f /chestactions-do <player> <action> [parameter] §7- " + "perform an action on the player" + "\n§6|§f /chestactions-list §7- " + "List of actions for the §l/chestactions-do §7command" + "\n§6|§f /chest-target [hide message:true] §7- " + "open the chest you are looking at" + "\n§6|§f /chest-remover §7- " + "opens a special chest that cleans things when closed" + "\n§6|§f /chest-content §7- This is a very useful command for working with the contents of chests (and §f/ch-c §7OR §f/chc§7)"  + "\n§6|§f /chest-close <player> §7- " + "close the player's inventory" + "\n§6|§f /chest <x> <y> <z> [hide message:true] §7- " + "open chest at XYZ" + "\n§6|§f /enderchest  §7- " + "open your enderchest");
					return true;
			}
			}
			if (!sender.hasPermission("chestactions.info")) {
			sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
			return true;
			}
		}
		else if (command.getName().equalsIgnoreCase("chest-news")) {
			if (sender.hasPermission("chestactions.news")) {
			Player p = (Player) sender; //создаём переменную игрока
			if (args.length == 0){
				// No argument shows the first page. A given number is 1-based: "2" shows page
				// index 1, and "0" or less gives a negative index, for which showMePluginNews
				// sends nothing.
				showMePluginNews(p, 0);
			return true;
			}
			if (args.length > 0){
				try { showMePluginNews(p, Integer.parseInt(args[0])-1); } catch (NumberFormatException e) { p.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("msg-non-numeric", "null").replace("{INPUT_VALUE}", args[0]));}
			return true;
			}
			}
			else {
				sender.sendMessage(getConfig().getString("msgprefix", "null") + getConfig().getString("permission-required", "null"));
				return true;
			}
		}
		return false;
    }
	
    /**
     * Returns the text after the last dot. Examples: "base.txt" gives "txt"; "noext" and ".hidden"
     * give "" because a dot at index 0 does not count.
     */
    private static String getFileExtension(File file) {
        String fileName = file.getName();
        // If fileName do not contain "." or starts with "." then it is not a valid file
        if(fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0)
        return fileName.substring(fileName.lastIndexOf(".")+1);
        else return "";
    }
    
    /**
     * Resolves both paths canonically, removing ".." steps and following links, then uses
     * Path.startsWith, which compares whole name elements, so a sibling such as chest-content2 is
     * not inside chest-content. An IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            return file.getCanonicalFile().toPath().startsWith(folder.getCanonicalFile().toPath());
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Builds a JSON text component and runs tellraw through the console sender to the named
     * player. Example: "Actual version: 3.0" yields the label "What's new in version 3.0";
     * clicking it runs /chest-news, and hovering shows a hint.
     */
    public static void pluginNews(String playername, String actualVer) {
    	String whatNew = "What's new in version " + actualVer.replace("Actual version: ", "");
    	String updInfo = "[{\"text\":\"| \",\"color\":\"gold\"},{\"text\":\"[\",\"color\":\"gray\"},{\"text\":\"" + whatNew + "\",\"color\":\"green\",\"bold\":false,\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Click to show in chat\"},\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/chest-news\"}},{\"text\":\"]\",\"color\":\"gray\"}]";
        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + playername + " " + updInfo);
    }
    
    /**
     * Builds the clickable command list: hover descriptions come from config_cmd_info.yml, the
     * list goes out through tellraw run by the console, and a version header is sent directly to
     * the player.
     */
    public static void pluginInfo(String playername, String dataFolderInfo, String configPrefix) { //By default folder data is plugins/ChestActions

    	String[] cmdList =			new String[14];
    	String[] cmdListArgs =		new String[14];
    	String[] cmdDescription =	new String[14];
    	// Without config_cmd_info.yml every description stays empty.
    	Arrays.fill(cmdDescription, "");
    	// Default hover hint, replaced when the descriptions file has a click-prompt line.
    	String promptClick = "§eClick to automatically print the command\n§cconfig_cmd_info not found";

    	String pathForCmdInfo = dataFolderInfo + File.separator + "config_cmd_info.yml";
    	File fileCheckCmdInfo = new File(pathForCmdInfo);
    	if (fileCheckCmdInfo.exists()){
    	try (
              InputStream fileStream = new FileInputStream(pathForCmdInfo);
              InputStreamReader fileReader = new InputStreamReader(fileStream, Charset.forName("UTF-8"));
              BufferedReader br = new BufferedReader(fileReader)) {
              	int i = 0; String line0;
              	// Reads 15 lines. A line with a colon is either click-prompt, which sets the hover
              	// hint, or "N: text", which stores the text as the description of entry N; double
              	// quotes are removed from both.
              	while (i < 15) {
              		line0 = br.readLine();
              		if(line0.contains(":")){
              			if(line0.contains("click-prompt:")) {
                  			if(line0.substring(0, line0.indexOf(":")).equalsIgnoreCase("click-prompt")) {
                  				promptClick = line0.substring(line0.indexOf(":") + 1, line0.length()).replace("\"", "");
                  			}
                  		}
              		else {
                      // Example: the line "5: Open a saved chest" stores " Open a saved chest",
                      // leading space included, as cmdDescription[5].
                      cmdDescription[Integer.parseInt(line0.substring(0, line0.indexOf(":")))] = line0.substring(line0.indexOf(":") + 1, line0.length()).replace("\"", "");
              		}
              		}
              	i++;
              	}
            } catch (FileNotFoundException e) {
          	  Bukkit.getPlayer(playername).sendMessage("File with descriptions not found (WTF)");
            }
            catch (IOException e) {
            Bukkit.getPlayer(playername).sendMessage("ChestActions Error");
            }
    	}
    	
    	else {
    		Bukkit.getPlayer(playername).sendMessage("File with descriptions not found");
    	}
			
			// clr separates a command name from its argument text; the cmdListArgs entries are
			// null here, and the text "null" they produce is removed in the loop.
			String clr = " ";
			// Entries from index 3 on are placed relative to SvInfoNum; with 3 they fill slots 3
			// to 13, so all 14 array slots hold a name.
			int SvInfoNum = 3;
        cmdList[0] = "chacts";    		cmdList[1] = "chacts-reload"; cmdList[2] = "chacts-update"; 	cmdList[SvInfoNum+0] = "chacts-news"; cmdList[SvInfoNum+1] = "chacts-exec"; cmdList[SvInfoNum+2] = "chest-open"; cmdList[SvInfoNum+3] = "chacts-do"; cmdList[SvInfoNum+4] = "chacts-list";cmdList[SvInfoNum+5] = "chest-target";cmdList[SvInfoNum+6] = "chest-content";		cmdList[SvInfoNum+7] = "chest";    cmdList[SvInfoNum+8] = "chest-close"; cmdList[SvInfoNum+9] = "enderchest"; cmdList[SvInfoNum+10] = "chest-remover";
        	String cmdName = "";
        for (int i=0; i<13;i++) {
        	// Each of the first 13 entries becomes a JSON component ending in a line break, with
        	// hover text that expands {FU} into a "Full use" heading and a click that puts the
        	// command into the chat box.
        	cmdName += (",{\"text\":\" /" + cmdList[i] + clr + (cmdListArgs[i] + "").replace("null", "") + "\n\",\"color\":\"gray\",\"hoverEvent\":" + "{\"action\":\"show_text\",\"value\":\"" + cmdDescription[i].replace("{FU}", "\n\n§7Full use: \n") + "\n" + promptClick + "\"},\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/" + cmdList[i] + "\"}}");
        }
        // The 14th entry is added the same way but without the trailing line break, and without
        // the {FU} expansion.
        cmdName += (",{\"text\":\" /" + cmdList[13] + clr + (cmdListArgs[13] + "").replace("null", "") + "\",\"color\":\"gray\",\"hoverEvent\":" + "{\"action\":\"show_text\",\"value\":\"" + cmdDescription[13] + "\n" + promptClick + "\"},\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/" + cmdList[13] + "\"}}");

           String info = "[{\"text\":\"\",\"color\":\"gold\"}"
                   + cmdName
                   + "]";
           Bukkit.getPlayer(playername).sendMessage(configPrefix + "ChestActions plugin §fv" + VersionNumber);
           // Raw line breaks become the two characters backslash and n, because a JSON string
           // literal cannot hold a literal line break; tellraw then shows them as new lines.
           Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + playername + " " + info.replace("\n", "\\n"));
           cmdList = null;
    }

    /**
     * Logs whether the first line of the remote version page equals "Actual version: " plus
     * VersionNumber; only that line is read, and a network failure is logged with a fixed message.
     */
    public void checkVersionFromConsole()  {
		try {
    		URL myUrl = new URL("https://pastebin.com/raw/CAcA8sHS"); //ссылка на страничку что бы по ней чекнуть версию
    		Scanner scanner = new Scanner(myUrl.openStream());
    		String scan0 = scanner.nextLine();//сканер нэкст лайн присваивает локальной переменной информацию о версии
    		scanner.close();//закрываем сканер
    		    if (scan0.equalsIgnoreCase("Actual version: " + VersionNumber))//если скан 0 == актуальной версии
    		    {
        			log.info("You have the latest version of the plugin.");	
    		    }	
	        	if (!scan0.equalsIgnoreCase("Actual version: " + VersionNumber)) //если не актуальная версия
	        	{	
	        		log.info("Plugin needs an update! Visit https://www.spigotmc.org/resources/95829");
	        		
	        	}
    	} catch (MalformedURLException e) {
    		log.info("Failed to get information about the current version of the plugin. Visit https://www.spigotmc.org/resources/95829");
    	} catch (IOException e) {
    		log.info("Failed to get information about the current version of the plugin. Visit https://www.spigotmc.org/resources/95829");
    	}
    }
    /**
     * Config text for a key, with a fixed fallback asking for a reload when the key is missing.
     */
    private String getConfigMsg(String YourOption){
        return getConfig().getString(YourOption, "(No message in config. Reload plugin ChestActions)");
    }
    
    /**
     * The remote list starts with "The contents of the chest from the Internet:" followed by a
     * count N; each of the next N lines is "name:id", and only the name part is shown, prefixed
     * "net:" as load expects.
     */
    public void showNetList(CommandSender sender)  {
		try {
    		URL myUrl = new URL("https://pastebin.com/raw/UsiXAh5d"); // список содержимого сундуков из сети
    		Scanner scanner = new Scanner(myUrl.openStream());
    		// Example: a first line ending in "2" gives a count of 2, so two name lines are read.
    		int NumberOfContents = Integer.parseInt(scanner.nextLine().replace("The contents of the chest from the Internet:", ""));
    		String AllNames = "";
    		for (int i = 0; i < NumberOfContents; i++)
    		{
    			String line = scanner.nextLine();
    			AllNames += "\n§7 - net:§f" + line.substring(0, line.indexOf(":"));
    		}
      		sender.sendMessage(getConfigMsg("msgprefix") + getConfigMsg("net-list") + AllNames);
    		scanner.close();//закрываем сканер
    	} catch (MalformedURLException e) {
    		log.info("Failed to get information about the current version of the plugin. Visit https://www.spigotmc.org/resources/95829");
    	} catch (IOException e) {
    		log.info("Failed to get information about the current version of the plugin. Visit https://www.spigotmc.org/resources/95829");
    	}
    }
    
    /**
     * Finds the entry whose name matches NameOfContent ignoring case, fetches the page named by
     * its id, and writes each of its lines into the chest at X Y Z in the player's world, using
     * the line format that save writes. The caller has already checked that the block is a chest.
     */
    private void LoadChestContentFromNet(Player p, String NameOfContent, String LoadOrLoadfull, int X, int Y, int Z)  {
		try {
    		URL myUrl = new URL("https://pastebin.com/raw/UsiXAh5d"); // список содержимого сундуков из сети
    		try (Scanner scanner = new Scanner(myUrl.openStream())) {
    		int NumberOfContents = Integer.parseInt(scanner.nextLine().replace("The contents of the chest from the Internet:", ""));
    		for (int i = 0; i < NumberOfContents; i++)
    		{
    			String ContentListLine = scanner.nextLine();
    			if(ContentListLine.substring(0, ContentListLine.indexOf(":")).equalsIgnoreCase(NameOfContent)){
    				URL myUrlContent = new URL("https://pastebin.com/raw/" + ContentListLine.substring(ContentListLine.indexOf(":") + 1));
    				try (Scanner scannerContent = new Scanner(myUrlContent.openStream())) {
            		Location nloc = new Location (p.getWorld(), X, Y, Z);
            		Block b = nloc.getBlock();
            		Chest chest = (Chest)b.getState();
            		
            		// Clears for loadfull or its short form lf before writing; plain load keeps
            		// slots the content does not mention.
            		if(LoadOrLoadfull.equalsIgnoreCase("loadfull") || LoadOrLoadfull.equalsIgnoreCase("lf")){chest.getBlockInventory().clear();}
	            	// Unlike the file loader, no header line is skipped here, so the remote
	            	// content is expected to hold item lines only.
	            	while (scannerContent.hasNext()) {
					  String line = scannerContent.nextLine();
					  String[] element = line.split(" ");
					  // Same field layout as the file loader: slot, Material name, then amount in
					  // the fourth field with any comma removed.
					  ItemStack itemForReplace0 = new ItemStack (Material.getMaterial(element[1].toUpperCase()), Integer.parseInt(element[3].replace(",", "")));
	        		    	ItemMeta itemMeta = itemForReplace0.getItemMeta();
	        	   if(line.indexOf("display-name=") > 0) {
	        		   String[] NameParts = line.substring(line.indexOf("display-name=") + "display-name=".length(), line.length()).trim().split("=");
	        		   String NameField = NameParts[0] + "=";
	        		   String[] NameEnd = NameField.split(", ");
	        		   itemMeta.setDisplayName(NameEnd[0]);//имя
	        	   }
	        	   
	        	   if(line.indexOf("lore=[") > 0) {
	        		   String Lore = line.substring(line.indexOf("lore=[") + "lore=[".length(), line.indexOf("]")).trim();
	        		   String[] Lores = Lore.split(", ");
	        		   List<String> Lores2 = Arrays.asList(Lores);
	        		   itemMeta.setLore(Lores2);
	        	   }
	        	   
	        	   if(line.indexOf("Unbreakable=true") > 0) {
							  itemMeta.setUnbreakable(true);
	        	   }
	        	   
	        	   if(line.indexOf("skull-owner=") > 0) {
		        		   String TheOwner =  line.substring(line.indexOf("skull-owner="));
		        		   TheOwner = TheOwner.replace(TheOwner.substring(TheOwner.indexOf(",")), "");
		        		   TheOwner = TheOwner.replace("skull-owner=", "");
							  SkullMeta itemMetaSkull = (SkullMeta) itemMeta;
							  itemMetaSkull.setOwner(TheOwner);
			        		   itemForReplace0.setItemMeta(itemMetaSkull);
	        	   }
	        	   
	        		itemForReplace0.setItemMeta(itemMeta);
	        		itemForReplace0.setDurability((short)Integer.parseInt(line.substring(line.indexOf("dur=") + "dur=".length(), line.length()).trim()));
					  chest.getBlockInventory().setItem(Integer.parseInt(element[0].replace(",", "")), itemForReplace0);
		            }
    				}
            		p.sendMessage(getConfigMsg("msgprefix") + getConfigMsg("net-found").replace("{NET_NAME}", NameOfContent));
            		// Stops at the first match. The not-found reply is sent only after the last
            		// entry fails to match, so a count of 0 sends neither reply.
            		break;
    			}
    			if(i == NumberOfContents-1){
            		p.sendMessage(getConfigMsg("msgprefix") + getConfigMsg("net-not-found").replace("{NET_NAME}", NameOfContent));
    			}
    		}
    		}
    	} catch (MalformedURLException e) {
    		p.sendMessage(getConfigMsg("msgprefix") + getConfigMsg("net-error"));
    	} catch (IOException e) {
    		p.sendMessage(getConfigMsg("msgprefix") + getConfigMsg("net-error"));
    	}
    }
    
    /**
     * Pages a remote news text six lines at a time. Its first line holds a number whose value
     * minus one is how many news lines follow; lines equal to "---" are dropped, "*" becomes the
     * colour-code sign and "|n" a line break. A negative page index sends nothing.
     */
    public static void showMePluginNews(Player p, Integer page) {
		if(page >= 0) {
			try {
				URL myUrl = new URL("https://pastebin.com/raw/9xk1Gj1f"); // страница с новостями плагина
				Scanner scanner = new Scanner(myUrl.openStream());
				String allText = "";
		 		
				// Example: a first line of "13" means 12 news lines are read into newsLines.
				Integer linesCount = Integer.parseInt(scanner.nextLine())-1;
				String[] newsLines = new String[linesCount];

				for (int i = 0; i < linesCount; i++) {newsLines[i] = scanner.nextLine();}

				// 6 lines per page
				Integer pageEnd = Math.min(page*6+6, linesCount);
				for (int i = page*6; i < pageEnd; i++) { 
					if (!newsLines[i].equalsIgnoreCase("---")){allText +=  newsLines[i] + "\n";}
				}	
		 		
				scanner.close();
				// allText is still the starting literal when nothing was appended, so the
				// reference comparison is true exactly for an empty page; the reply then carries
				// blank padding lines.
				if (allText == "") { allText = "§6| §7Page " + (page+1) + " is empty.\n \n \n \n \n \n \n \n ";}
				p.sendMessage("\n \n \n \n \n§a_______________________\n" + allText.replace("*", "§").replace("|n","\n").replace("{PSTBN}", "https://pastebin.com"));
				allText = null;
				newsLines = null;
	
				// Page index 0 gets a grey previous button with only a hover note, while later
				// pages get a working one. Next buttons run /chest-news with page+2, the 1-based
				// number of the following page: from index 2 (page 3), next runs /chest-news 4 and
				// previous runs /chest-news 2.
				if (page == 0){
					String buttonTextPrevious = "§7[«]";
					String buttonTextNext = "§7[§a»§7]";
					String showOtherPageButtonFirst = "{\"text\":\"" + buttonTextPrevious + "\",\"color\":\"green\",\"bold\":false,\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You cannot open the previous page because you are on the first\"}}";
					String showOtherPage = "[{\"text\":\"| \",\"color\":\"gold\"}," + showOtherPageButtonFirst + ",{\"text\":\" \"},{\"text\":\"" + buttonTextNext + "\",\"color\":\"green\",\"bold\":false,\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Click to go to the next page\"},\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/chest-news " + (page+2) + "\"}}]";
			        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + p.getName() + " " + showOtherPage);
				}
				
				if (page > 0){
					String buttonTextPrevious = "§7[§a«§7]";
					String buttonTextNext = "§7[§a»§7]";
					String showOtherPageButtonSecond = "{\"text\":\" \"},{\"text\":\"" + buttonTextNext + "\",\"color\":\"green\",\"bold\":false,\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Click to go to the next page\"},\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/chest-news " + (page+2) + "\"}}";
					String showOtherPage = "[{\"text\":\"| \",\"color\":\"gold\"},{\"text\":\"" + buttonTextPrevious + "\",\"color\":\"green\",\"bold\":false,\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Click to go to the previous page\"},\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/chest-news " + page + "\"}}," + showOtherPageButtonSecond + "]";
			        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + p.getName() + " " + showOtherPage);
				}

			} catch (MalformedURLException e) {
				p.sendMessage("§6[ChestActions] §7Failed to get update information. Visit https://www.spigotmc.org/resources/95829" );
			} catch (IOException e) {
				p.sendMessage("§6[ChestActions] §7Failed to get update information. Visit https://www.spigotmc.org/resources/95829" );
			}
		}																
	}
    
    
}
