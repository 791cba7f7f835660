package com.rennemex.ui.tools;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * Combo box model backed by a plain array that is replaced on every change, with in-place sorting
 * on demand.
 */
public class SortableComboBoxModel extends AbstractListModel implements MutableComboBoxModel {
	private Object[] values = null;
	private Object selectedObject = null;

	// SortableComboBoxModel constructor
	public SortableComboBoxModel() {
		super();
		values = new Object[0];
	}

	// set selected item
	public void setSelectedItem(Object anObject) {
		// Fires only when the selection actually changes by equals. The -1,-1 range is the Swing
		// convention for a selection change.
		if ((selectedObject != null && !selectedObject.equals(anObject)) ||
		    selectedObject == null && anObject != null) {
			selectedObject = anObject;
			fireContentsChanged(this, -1, -1);
		}
	}

	// get selected item
	public Object getSelectedItem() {
		return selectedObject;
	}

	// getSize
	public int getSize() {
		return values.length;
	}

	// get item at a specified position in this ComboBox's item list
	public Object getElementAt(int index) {
		Object item = null;

		if (index >= 0 && index < values.length) {
			item = values[index];
		}
		return item;
	}

	// Find the index for a specific item in this combo box
	public int getIndexOf(Object anObject) {
		int index = -1;

		if (anObject != null) {
			for (int i = 0; i < values.length && index < 0; i++) {
				// Returns the first match by equals.
				if (anObject.equals(values[i])) {
					index = i;
				}
			}
		}
		return index;
	}

	// add a new item to the combo box
	public void addElement(Object anObject) {
		// Nulls are ignored. The first item added to an empty model with no selection becomes
		// selected.
		if (anObject == null) {
			return;
		}
		Object temp[] = new Object[values.length + 1];
		System.arraycopy(values, 0, temp, 0, values.length);
		temp[values.length] = anObject;
		values = temp;

		if (values.length == 1 && selectedObject == null && anObject != null) {
			setSelectedItem(anObject);
		}
		fireIntervalAdded(this, values.length - 1, values.length - 1);
	}

	// insert a new item to the combo box
	public void insertElementAt(Object anObject, int index) {
		// index must lie between 0 and the size inclusive, or arraycopy throws. Inserting never
		// changes the selection.
		Object temp[] = new Object[values.length + 1];
		System.arraycopy(values, 0, temp, 0, index);
		temp[index] = anObject;
		System.arraycopy(values, index, temp, index + 1, values.length - index);
		values = temp;
		fireIntervalAdded(this, index, index);
	}

	// remove item
	public void removeElementAt(int index) {
		if (index < 0 || index >= values.length) {
			return;
		}
		if (values.length < 1) {
			return;
		}
		Object removed = values[index];
		Object temp[] = new Object[values.length - 1];
		if (index > 0) {
			System.arraycopy(values, 0, temp, 0, index);
		}
		// Copies the tail after index. When the last item is removed, the length is 0.
		System.arraycopy(values, index + 1, temp, index, temp.length - index);

		values = temp;
		// Removing the selected item moves the selection to the first remaining item, or null when
		// the model is empty.
		if (removed.equals(selectedObject)) {
			if (values.length > 0) {
				selectedObject = values[0];
			} else {
				selectedObject = null;
			}
		}
		fireIntervalRemoved(this, index, index);
	}

	// remove an item
	public void removeElement(Object anObject) {
		// find it..
		int index = getIndexOf(anObject);

		if (index < 0) {
			return;
		}
		// and remove it
		removeElementAt(index);
	}

	// remove all elements
	public void removeAllElements() {
		if (values.length > 0) {
			int firstIndex = 0;
			int lastIndex = values.length - 1;
			values = new Object[0];
			selectedObject = null;

			fireIntervalRemoved(this, firstIndex, lastIndex);
		}
	}

	// sort
	public void sort() {
		// Without a comparator, every item must be Comparable to the others, or the sort throws
		// ClassCastException. The selection is kept as an object, not as an index.
		Arrays.sort(values);

		// notify
		fireContentsChanged(this, 0, values.length);
	}

	// sort
	public void sort(Comparator c) {
		Arrays.sort(values, c);

		// notify
		fireContentsChanged(this, 0, values.length);
	}
}
