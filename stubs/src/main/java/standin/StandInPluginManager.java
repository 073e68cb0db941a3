/* Stand-in (stubs/): a small server that loads LanvanoLands as a Bukkit server does; no Minecraft server is rebuilt. */
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/** Enables and disables the plugin and calls its event handlers, from LOWEST to MONITOR. */
public class StandInPluginManager implements PluginManager {
	private final StandInServer server;
	private final Map<String, Plugin> enabled = new HashMap<>();
	private final List<Object[]> handlers = new ArrayList<>(); // {listener, method, annotation}

	StandInPluginManager(StandInServer server) {
		this.server = server;
	}

	void enable(Plugin plugin) {
		enabled.put(plugin.getName(), plugin);
		try {
			plugin.onEnable();
		} catch (Throwable e) {
			server.logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
			disablePlugin(plugin);
		}
	}

	boolean isEnabled(Plugin plugin) {
		return plugin != null && enabled.containsValue(plugin);
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		if (enabled.remove(plugin.getName()) == null) {
			return;
		}
		server.logger.info("Disabling " + plugin.getName());
		try {
			plugin.onDisable();
		} catch (Throwable e) {
			server.logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
		}
		// Clears every handler, where Bukkit unregisters only the listeners of the plugin being
		// disabled.
		handlers.clear();
		server.scheduler.cancelAll();
	}

	@Override
	public Plugin getPlugin(String name) {
		return enabled.get(name);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// The plugin argument is ignored and no check is made; Bukkit throws
		// IllegalPluginAccessException when a plugin that is not enabled registers listeners.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Object[] { listener, method, annotation });
			}
		}
	}

	@Override
	public void callEvent(Event event) {
		for (EventPriority priority : EventPriority.values()) {
			for (Object[] handler : new ArrayList<>(handlers)) {
				Method method = (Method) handler[1];
				EventHandler annotation = (EventHandler) handler[2];
				if (annotation.priority() != priority || !method.getParameterTypes()[0].isInstance(event)
						|| annotation.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
					continue;
				}
				try {
					method.invoke(handler[0], event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					server.logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
							+ " to " + handler[0].getClass().getName(), e.getCause() == null ? e : e.getCause());
				}
			}
		}
	}
}
