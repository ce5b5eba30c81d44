// Stand-in of the game server's API: runs a plugin's tasks on a thread of their own, or on the
// server's main thread at its next tick.
package org.bukkit.scheduler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Queue<Runnable> mainThreadTasks = new ConcurrentLinkedQueue<>();

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
	}

	public void runTask(JavaPlugin plugin, Runnable task) {
		mainThreadTasks.add(task);
	}

	/** One tick of the main thread: runs the tasks that wait for it. */
	public void tick() {
		for (Runnable task = mainThreadTasks.poll(); task != null; task = mainThreadTasks.poll()) {
			task.run();
		}
	}
}
