package de.lanvano.travorialands.properties.storage;

import de.lanvano.travorialands.LanvanoLandsPlugin;
import de.lanvano.travorialands.properties.Property;
import de.lanvano.travorialands.util.TLUtils;
import de.lanvano.travorialands.util.WorldLocation3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Sorted {@link Collection} of {@link Property}s with a location cache.
 *
 */
public abstract class PropertyStorage<E extends Property> implements
		Collection<E> {

	/**
	 * Kept ordered by TLUtils.COMPERATOR after every add, so iteration and getProperty scan
	 * properties by ascending low x, then low z, and getProperty returns the first match in that
	 * order.
	 */
	protected final ArrayList<E> sortedProperties = new ArrayList<>();
	/* Caching structure */
	protected final HashMap<WorldLocation3, E> cache = new HashMap<>(1024);

	@Override
	public boolean add(final E e) {
		if (e == null) {
			return false;
		}

		// The cache is emptied first because an added property can cover locations already cached,
		// including ones cached as empty.
		this.cache.clear();
		final boolean add = this.sortedProperties.add(e);
		this.sort();
		return add;
	}

	@Override
	public boolean addAll(final Collection< ? extends E> c) {
		if (c == null) {
			return false;
		}

		this.cache.clear();
		final boolean add = this.sortedProperties.addAll(c);
		this.sort();
		return add;
	}

	@Override
	public void clear() {
		this.cache.clear();
		this.sortedProperties.clear();
	}

	@Override
	public boolean contains(final Object o) {
		return this.sortedProperties.contains(o);
	}

	@Override
	public boolean containsAll(final Collection< ? > c) {

		return this.sortedProperties.containsAll(c);
	}

	/**
	 * @return {@link #sortedProperties}
	 */
	public ArrayList<E> getAll() {
		// This is the backing list itself, so changes made through it skip both the re-sort and
		// the cache clearing done by this class.
		return this.sortedProperties;
	}

	/**
	 * Iterates all stored {@link Property}, returning the {@link Property} on
	 * {@link WorldLocation3} l.
	 * 
	 * @param l
	 *            the {@link WorldLocation3}
	 * @return the property at the given {@link WorldLocation3}; null, if there
	 *         is no such {@link Property}
	 */
	public E getProperty(final WorldLocation3 l) {
		E result = null;

		// containsKey is used instead of a null check on get because locations with no property
		// are cached as null, so repeated lookups of empty ground also skip the scan.
		if (this.cache.containsKey(l)) {
			// get from cache
			result = this.cache.get(l);
		} else {
			// search in all stored locations

			for (final E p : this.sortedProperties) {
				if (p.hasLocation(l)) {
					result = p;
					break;
				}
			}

			// clear cache if needed
			if (this.cache.size() >= 750) {
				// Caps the cache at 750 entries, below the resize threshold of the 1024-slot map
				// (1024 * 0.75 = 768), so the map never rehashes.
				LanvanoLandsPlugin.logger.info("Cleared "
						+ this.getClass().getSimpleName() + " cache");
				this.cache.clear();
			}

			// add location to cache
			this.cache.put(l, result);
		}

		return result;
	}

	@Override
	public boolean isEmpty() {
		return this.sortedProperties.isEmpty();
	}

	@Override
	public Iterator<E> iterator() {
		return this.sortedProperties.iterator();
	}

	@Override
	public boolean remove(final Object o) {
		// Cleared even when nothing is removed, so any remove costs a fresh scan on the next
		// lookups.
		this.cache.clear();
		return this.sortedProperties.remove(o);
	}

	@Override
	public boolean removeAll(final Collection< ? > c) {
		this.cache.clear();
		return this.sortedProperties.removeAll(c);
	}

	@Override
	public boolean retainAll(final Collection< ? > c) {
		this.cache.clear();
		return this.sortedProperties.retainAll(c);
	}

	@Override
	public int size() {
		return this.sortedProperties.size();
	}

	@Override
	public Object[] toArray() {
		return this.sortedProperties.toArray();
	}

	@Override
	public <T> T[] toArray(final T[] a) {
		return this.sortedProperties.toArray(a);
	}

	/**
	 * Sorts using {@link TLUtils#COMPERATOR}.
	 */
	private void sort() {
		Collections.sort(this.sortedProperties, TLUtils.COMPERATOR);
	}

}
