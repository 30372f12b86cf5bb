package com.valviTec.commons.constants.lib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A class that implements a list of IndexedStrings that is always kept sorted
 * by index.
 * 
 * Objects implementing IndexedString should be inserted into this class.
 */
public class IndexedStringList implements java.util.List<IndexedString> {
	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Private Static Member Data          *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	private static IndexedStringComparator comparator = null;

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Protected Member Data               *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on
	protected final ArrayList<IndexedString> internalList = new ArrayList<IndexedString>();
	/**
	 * listChanged sorts only while this flag is true. The no-argument constructor sets it, so
	 * every other constructor already sorts on each add.
	 */
	protected boolean initialized = false;
	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Constructor                         *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	public IndexedStringList() {
		initialized = true;
	}

	/**
	 * Constructor: Creates a list from the given java Collection. The list will
	 * (correctly) be sorted by index order.
	 * 
	 * @param c
	 *            a collection to initialize to a sorted list of IndexedStrings.
	 * @throws NullPointerException
	 *             thrown if the specified collection is null
	 */
	public <T extends Collection<? extends IndexedString>> IndexedStringList(T c) {
		this();
		// A null collection throws NullPointerException from the backing list.
		addAll(c);
		initialized = true;
	}

	/**
	 * Constructor: Creates a list from the given java array. The list will
	 * (correctly) be sorted by index order.
	 * 
	 * @param a
	 *            an array to initialize to a sorted list of IndexedStrings;
	 *            a null array yields an empty list.
	 */
	public IndexedStringList(IndexedString[] a) {
		this();
		if (a != null) {
			for (IndexedString thisItem : a) {
				add(thisItem);
			}
		}
		initialized = true;
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Protected/Private Methods            *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * Sorts the list using the provided IndexedStringComparator.
	 */
	protected synchronized void listChanged() {
		// Sort via the IndexedStringComparator (sort by index).
		if (initialized) {
			// Collections.sort is stable, so entries with equal indexes keep their insertion
			// order. The whole list is re-sorted after every change.
			Collections.sort(internalList, getComparator());
		}
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Public Methods                       *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on
	@Override
	public synchronized boolean add(IndexedString o) {
		boolean result = internalList.add(o);
		if (result) {
			listChanged();
		}
		return result;
	}

	@Override
	public synchronized boolean addAll(Collection<? extends IndexedString> c) {
		boolean result = internalList.addAll(c);
		if (result) {
			listChanged();
		}
		return result;
	}

	@Override
	public synchronized void clear() {
		internalList.clear();
		listChanged();
	}

	@Override
	public boolean contains(Object o) {
		return internalList.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return internalList.containsAll(c);
	}

	@Override
	public boolean isEmpty() {
		return internalList.isEmpty();
	}

	@Override
	public Iterator<IndexedString> iterator() {
		return internalList.iterator();
	}

	@Override
	public synchronized boolean remove(Object o) {
		boolean result = internalList.remove(o);
		if (result) {
			listChanged();
		}
		return result;
	}

	@Override
	public synchronized boolean removeAll(Collection<?> c) {
		boolean result = internalList.removeAll(c);
		if (result) {
			listChanged();
		}
		return result;
	}

	@Override
	public synchronized boolean retainAll(Collection<?> c) {
		// Removal alone keeps the remaining entries in index order, so no re-sort is needed.
		return internalList.retainAll(c);
	}

	@Override
	public int size() {
		return internalList.size();
	}

	@Override
	public Object[] toArray() {
		return internalList.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return internalList.toArray(a);
	}

	/**
	 * Adds an empty element to this list, if and only if one does not
	 * already exist.
	 * 
	 * @param noneString
	 *            The text to associate with an empty element (can be HTML).
	 *            Defaults to Use -1 Index with value "[ None ]".
	 * @return true if and only if an empty IndexedString element was added to
	 *         this list.
	 */
	public synchronized boolean addEmpty(String noneString) {

		// The empty element is added through this list's add, so it is sorted into place; index -1
		// comes before any non-negative index.
		return IndexedStringImpl
				.addEmptyIndexedStringToList(this, noneString);
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Protected Static Methods            *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on
	/**
	 * Creates (and initializes) the internal comparator for sorting
	 * IndexedStrings, if none already exists.
	 * 
	 * @return The IndexedStringComparator for this IndexedStringList class.
	 */
	protected synchronized static IndexedStringComparator getComparator() {
		// One comparator is shared by all lists. It is created on first use under the class lock,
		// which is a different lock from the one each instance method holds.
		if (comparator == null) {
			comparator = new IndexedStringComparator();
		}
		return comparator;
	}

	@Override
	public synchronized void add(int index, IndexedString element) {
		// The requested position only decides where the element goes in. The sort then moves it to
		// its place by index, so get(index) may return another element.
		internalList.add(index, element);
		listChanged();
	}

	@Override
	public synchronized boolean addAll(int index, Collection<? extends IndexedString> c) {
		boolean result = internalList.addAll(index, c);
		if (result) {
			listChanged();
		}
		return result;
	}

	@Override
	public IndexedString get(int index) {
		return internalList.get(index);
	}

	@Override
	public int indexOf(Object o) {
		return internalList.indexOf(o);
	}

	@Override
	public int lastIndexOf(Object o) {
		return internalList.lastIndexOf(o);
	}

	@Override
	public ListIterator<IndexedString> listIterator() {
		return internalList.listIterator();
	}

	@Override
	public ListIterator<IndexedString> listIterator(int index) {
		return internalList.listIterator(index);
	}

	@Override
	public synchronized IndexedString remove(int index) {
		IndexedString result = internalList.remove(index);
		listChanged();
		return result;
	}

	@Override
	public synchronized IndexedString set(int index, IndexedString element) {
		// As with add at a position, the replaced slot does not keep the new element once the list
		// is re-sorted.
		IndexedString result = internalList.set(index, element);
		listChanged();
		return result;
	}

	@Override
	public List<IndexedString> subList(int fromIndex, int toIndex) {
		return internalList.subList(fromIndex, toIndex);
	}
}
